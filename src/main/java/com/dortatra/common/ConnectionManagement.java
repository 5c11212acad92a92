/*
 * Runs a queue of network requests one at a time, either on its own thread (run) or by a caller
 * polling noThreadRun, and each pass goes through doConnection. On a pass where no connection is
 * open, doConnection starts the request at the head of the queue on a shared static HTTP or socket
 * connection, picked through PlatformInfo.ConnectType. On later passes it polls that connection,
 * makes error bytes after a timeout, and passes the response to the listener. The head is removed
 * only when the listener returns true. The static singletons and isNetWork are shared by every
 * instance.
 */
package com.dortatra.common;

import com.dortatra.PlatformInfo;

import java.util.Vector;

public class ConnectionManagement implements Runnable{
	
	/**
	 * Static, so only the first instance fills it; the first two names come from the localization
	 * table.
	 */
	public static String[] conName;
	public static ConnectHttp singleton_http;
	public static ConnectSocket singleton_socket;
	public static int uploadPhotoSize;
	public static String uploadFileName;
	public static String iWSBoundary="";
	public static String iWSHttpEnd="";
	/**
	 * True from a successful connectInit until a response is handed on or clearConnection runs; it
	 * picks whether doConnection starts a connection or polls one.
	 */
	public static boolean isNetWork=false;
	ConnectionListener myConnectionListener;
	
	/** 线程是否暂停 **/
	public boolean pauseFlag=false;
	/** 线程是否退出 **/
	public boolean exit = false;
	
	/**
	 * Set each time a connection starts; polls measure the timeout from it.
	 */
	long socketTimeOut=0;//socket连接计时
	/**
	 * 1000*60*8 = 480000 ms, eight minutes, for requests that are not uploads; uploads use a fixed
	 * 1200000 ms instead.
	 */
	long timeOutNum = 1000*60*8;//连接超时时间
	
	/**
	 * A request waiting to go to the head of the queue; doConnection applies it after a poll that
	 * returns nothing.
	 */
	boolean insertM=false;//是否插入
	ConnectNode insertNode=null;
	
	/**
	 * 连接预处理,是否有后台请求,连接的顺序
	 */
	public Vector<ConnectNode> connectMission = new Vector<ConnectNode>();
	
    public ConnectionManagement()
    {
    	//连接名称
    	if(conName==null){
        	conName = new String[]{
        			Core.localizationContent.getStringFromDat(4),
        			Core.localizationContent.getStringFromDat(14),
        			"Get Version Number",
        			"Get Players Chart",
        			"Verify Gift Code",
        			"Get Card Packages List",
        			"Get Card Packages"};
    	}
    }
    
    //插入连接
    public void insertConnectMission(ConnectNode cn){
    	// Null is ignored. An empty queue takes the node at once; otherwise only one pending node
    	// is kept, so a second call before it is applied replaces the first.
    	if(cn!=null){
    		if(connectMission.size()>0){
    			insertM=true;
    			insertNode=null;
    			insertNode=cn;
    		}else{
    			connectMission.insertElementAt(cn,0);
    		}
    	}
    }
    
    /**
	 * 清除链表
	 */
	public static void clearConnection(){
		isNetWork=false;
		// Only the singleton for the current ConnectType is closed. If its clearConnection throws,
		// the exception is swallowed and the field keeps its object.
		if(PlatformInfo.ConnectType.equals("Http")){
			try {
				if( singleton_http!=null ) {
					singleton_http.clearConnection();
					singleton_http = null;
				}
			} catch(Exception e) {
			}			
		}else{
			try {
				if( singleton_socket!=null ) {
					singleton_socket.clearConnection();
					singleton_socket=null;
				}
			} catch(Exception e) {
			}			
		}
		System.gc();
	}
	
	/**
	 * 增加连接层接口
	 * @param tempC
	 */
	public void addConnectionListener(ConnectionListener tempC){
		this.myConnectionListener=tempC;
	}
	/**
	 * 删除连接层接口
	 */
	public void removeConnectionListener(){
		this.myConnectionListener=null;
	}
	/**
	 * 无线程联网
	 */
	public void noThreadRun(){
		// One pass with the same conditions as the run loop, for callers that poll without a
		// thread.
		try{
			if(exit)return;
			if(!pauseFlag&&connectMission.size()!=0 && PlatformInfo.hasMobileService()) {
				doConnection();
			}
		}catch(Exception e){
			PlatformInfo.log("ConnectManageMent: "+e.toString());
		}
	}
	
	public void run(){
		// The outer loop restarts polling after a logged exception and is left only once exit is
		// seen.
		while(true) {
			try {
				while(!exit) {
					if(pauseFlag) {
						Thread.sleep(1500);
						continue;
					}

					if (connectMission.size()==0)	{
						Thread.sleep(1500);
						continue;
					} else if (!PlatformInfo.hasMobileService()) {
						Thread.sleep(1500);
						continue;
					} else {
						doConnection();
					}
					
					Thread.sleep(300);
				}
				return;
			}catch(Exception e){
				PlatformInfo.log("ConnectManageMent: "+e.toString());
			}
		}
	}
	    
	public void doConnection() {
		if(Core.myPowerManager!=null){
			Core.myPowerManager.appNoSleep();
		}
		if(myConnectionListener!=null)
			myConnectionListener.doingConnection();
		
		// 开始连接
		if(!isNetWork){
			//记录建立连接时间
			socketTimeOut=System.currentTimeMillis();

			try {					
				
				// The transport is chosen again each time a connection starts.
				if(PlatformInfo.needSocketToConnect()) 
					PlatformInfo.ConnectType="Socket";
				else
					PlatformInfo.ConnectType=PlatformInfo.normalConnectType;
				
				PlatformInfo.log("********start Conect*****" + PlatformInfo.ConnectType + "*****");
				if(PlatformInfo.ConnectType.equals("Http")) {
					if(singleton_http == null)
						singleton_http =new ConnectHttp();
					// If connectInit throws, isNetWork stays false, so the next pass starts the
					// same request again.
					singleton_http.connectInit(connectMission.elementAt(0),true);
				}else{
					if(singleton_socket == null)
						singleton_socket =new ConnectSocket();
					singleton_socket.connectInit(connectMission.elementAt(0),true);
				}

				isNetWork = true;
			}
			catch(Exception ex) {
				PlatformInfo.log("Handle Connection: " + ex.toString());
			}
		}
		else {
			// 已经连接的情况...
			byte[] temp = null;
			// A missing singleton resets isNetWork, so the next pass starts a new connection.
			if(PlatformInfo.ConnectType.equals("Http")) {
				if( singleton_http!=null )temp = singleton_http.getResponse();
				else {
					// 如果没有连接就不执行这一个
					isNetWork = false;					
				}
			}
			else{
				if( singleton_socket!=null )temp = singleton_socket.getResponse();
				else {
					// 如果没有连接就不执行这一个
					isNetWork = false;					
				}
			}

			//超时后自动生成错误数据
				if(temp==null&& myConnectionListener != null){
					// Timeouts apply only when a listener is set: a request started at t=0 that
					// still has no response at 480001 ms gets error bytes, while an upload waits
					// past 1200000 ms.
					if(connectMission.elementAt(0).requestType!=ConnectNode.UPLOAD){
						if(System.currentTimeMillis()-this.socketTimeOut>this.timeOutNum){
							temp=("ERROR: "+Core.localizationContent.getStringFromDat(19)).getBytes();
						}
					}else{
						if(System.currentTimeMillis()-this.socketTimeOut>1200000){
							temp=("ERROR: "+Core.localizationContent.getStringFromDat(19)).getBytes();
						}
					}
				
			}

			//处理插入的交易 - 中断之前的交易
			if(temp==null&& insertM){
				//中断正在处理的交易..
				ConnectionManagement.clearConnection();
				// clearConnection resets isNetWork, so the next pass connects for the inserted
				// node now at index 0, and the interrupted request waits behind it.
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();}
				//执行插入的处理
				if(insertNode!=null)connectMission.insertElementAt(insertNode,0);
				insertM=false;
			}
			
			
			// 如果已经成功获取到数据
			if(temp!=null && isNetWork && !pauseFlag){
				// While paused, the response is not handled and isNetWork stays true, so a later
				// pass polls again.
				PlatformInfo.log("handleConnectionResult: "+temp.length);
				// Reset before the listener runs: a false result or an exception leaves the head
				// queued, and the next pass reconnects for it.
				isNetWork = false;
				boolean result=false;

				try{
					if(myConnectionListener!=null){
						result=myConnectionListener.handleConnectionResult(temp);
					}
				} catch(Exception e){
					PlatformInfo.log("handleConnectionResult: "+e.toString());
				}
				
				// 如果 handleConnectionResult 正常，清除 buffer
				if(result){
					if(connectMission.size()>0 ){
						// overConnection and appCanSleep run only when the last queued request
						// completes.
						if(connectMission.size()==1){
							//完成连接
							if(myConnectionListener!=null)
								myConnectionListener.overConnection();
							if(Core.myPowerManager!=null)
								Core.myPowerManager.appCanSleep();
						}
						PlatformInfo.log("connectMission: "+connectMission.size());
						connectMission.removeElementAt(0);
						if(PlatformInfo.ConnectType.equals("Http")){
							singleton_http.clear();
						}else{
							singleton_socket.clear();
						}
					}
				}
			}
		}
	}

	/**
	 * Empties and drops the queue; nothing here stops the thread, which exit controls.
	 */
	public void close() {
		if(connectMission!=null)connectMission.removeAllElements();
		connectMission=null;
	}
}
