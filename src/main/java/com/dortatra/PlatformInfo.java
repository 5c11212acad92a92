package com.dortatra;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dortatra.common.AQCommand;
import com.dortatra.common.ConnectNode;
import com.dortatra.common.ConnectionManagement;
import com.dortatra.common.Core;
import com.dortatra.common.FileSingler;
import com.dortatra.sexyman2in1lite.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

public class PlatformInfo {
	public static final String TXTEDIT_BUTTON_CANCEL = "ButtonCancel";
	public static final String TXTEDIT_BUTTON_CONFIRM = "ButtonConfirm";
	public static final String TXTEDIT_KEY_BODY = "EditContent";
	public static final String TXTEDIT_KEY_TITLE = "EditTitle";
	public static final String TXTEDIT_TYPE = "Type";

	public static final int VERSION_FULL = 0;//full version
	public static final int VERSION_LITE = 1;//lite version

	public static HttpURLConnection conHttp;
	public static Socket conSocket;
	public static DataInputStream ip;// Data stream
	public static OutputStream os;// Data stream

	public static String getVersionURL = "http://game-server.example/getVersion?app=com.dortatra.tarot";
	public static String getPlayersChartURL = "http://game-server.example/getPlayerChart";
	public static String verifyGiftCodeURL = "http://game-server.example/verifyGiftCode";
	public static String getCardPackagesURL = "http://game-server.example/getCardPackagesList";
	
	public static String faceURL = "/data/data/com.dortatra.tarot/head_img/face";

	public static boolean pauseIgnore=false;

	static MyContext context;
	public static int appVersion = VERSION_LITE;

	static TelephonyManager tm;
	public static String ConnectType = "Socket";
	public static String normalConnectType = "Socket";
	public static String POST = "POST";
	public static String GET = "GET";

	public static int textFieldHeight = 20;
	public static int textFieldWidth = 20;

	/**
	 * 300*1024 - 1 = 307199 bytes; getFileMaxSize raises it to 1820*1024 = 1863680.
	 */
	public static long maxSize = 300 * 1024 - 1;
	public static boolean canRoam = true;
	public static boolean canService = false;

	public static String[] photoD = new String[] { "/sdcard/" };

	public static final String SENDPROMPT_TITLE = null;
	public static final String SENDPROMPT_BUTTON_YES = null;
	public static final String SENDPROMPT_BUTTON_NO = null;

	public static boolean hasNewPhotos = false;
	public static boolean alarmUpload = false;
	public static boolean needLongPressedKey = false;
	public static boolean needReleaseMenuResource = false;
	public static boolean needTextFieldResource = true;
	public static boolean needBlankLineBetweenChooseItems = true;
	public static boolean cacheThemeData = true;
	public static boolean simplePaint = false;
	public static boolean releaseBackgroundImageWhenInit = false;
	public static boolean releaseBackgroundImageWhenShowBig = false;
	public static boolean needDecodingDialog = false;
	public static boolean needBigViewDecoding = true;
	public static boolean usingSmallFontForButton = false;
	public static boolean needFlushAfterOutputData = true;
	public static boolean dailyAndHourlyForUpload = true;
	public static boolean canNotViewWhenUploading = false;
	public static boolean needPhoneNumberPage = true;
	public static boolean needShadow = true;

	PlatformInfo() {
	}

	public static byte[] getBytesForAQImage(MyImage thumbnail) {
		byte[] tempAI = null;
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bao);
			// PNG is lossless, so the quality argument 80 has no effect. The method returns null
			// if compression fails.
			thumbnail.bitmap
					.compress(Bitmap.CompressFormat.PNG, 80, dos);
			tempAI = bao.toByteArray();

			bao.close();

			dos.close();
		} catch (Exception e) {
		}
		return tempAI;
	}

	public static MyImage getAQImageForBytes(byte[] bytes) {
		MyImage image = null;
		try {
			// Null or undecodable bytes give null.
			image = MyImage.createImage(bytes, 0, bytes.length, false);
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Must run before any method that reaches context.mCxt.
	 */
	public static void getHandle(MyContext context) {
		PlatformInfo.context = context;
	}

	/**
	 * Needs the context from getHandle. The TelephonyManager is fetched once and cached.
	 */
	public static boolean isRoaming() {
		if (tm == null) {
			tm = (TelephonyManager) context.mCxt
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return tm.isNetworkRoaming();
	}

	/**
	 * Returns null when df has no /sdcard line, or when it fails before the extras are set.
	 */
	public static Intent getMemoryStatus() {
		Intent intent=null;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bo);
			Process process = Runtime.getRuntime().exec("df");
			InputStream ip = process.getInputStream();
			byte[] t = new byte[1024];
			int len = 0;
			while ((len = ip.read(t)) != -1) {
				dos.write(t, 0, len);
			}
			byte[] result = bo.toByteArray();
			try {
				ip.close();
				dos.close();
				bo.close();
			} catch (Exception e) {
			}
			String reS = new String(result, 0, result.length);
			// Expects df text like "/sdcard: 1000K total, 200K used", which gives TotalMemory
			// "1000" and UsedMemory "200" as strings in kilobytes.
			int sdCardIndex = reS.indexOf("/sdcard: ");
			if (sdCardIndex != -1) {

				sdCardIndex += "/sdcard: ".length();
				reS = reS.substring(sdCardIndex);
				String totalMemory = reS.substring(0, reS.indexOf("K"));
				int usedIndex = reS.indexOf("total, ");
				usedIndex += "total, ".length();
				reS = reS.substring(usedIndex);
				String usedMemory = reS.substring(0, reS.indexOf("K"));
				intent = new Intent();
				intent.putExtra("TotalMemory", totalMemory);
				intent.putExtra("UsedMemory", usedMemory);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return intent;
	}

	public static void log(String con) {

		android.util.Log.e("Classic Tarot", con);
	}

	public static void log(String title, String con) {
		Log.e(title, con);
	}

	public static void printMemory(String con) {
	}

	public static void writeLog(byte[] logData) {
		DataOutputStream os;
		try {
			String logRoot = "/sdcard/";
			log("logRoot: " + logRoot);
			File tempF = new File(logRoot + "log.txt");
			if (!tempF.exists()) {
				tempF.createNewFile();
			}
			// FileOutputStream is opened without append, so each call replaces log.txt.
			os = new DataOutputStream(new FileOutputStream(tempF));
			os.write(logData);
			os.flush();
			os.close();
		} catch (Exception e) {
			log("writeLog: " + e.toString());
		}

	}

	static Paint mpaintTxtWid = new Paint();
	static float[] ramForTextWidths = new float[1 << 8];
	static float textWidth = 0;
	static int count = 0;

	public static int getStringPixWidth(String tempS, Font tFont) {
		mpaintTxtWid.setTextSize(tFont.size);
		mpaintTxtWid.setTypeface(tFont.mTypeface);
		return PlatformInfo.getStringPixWidth(tempS, mpaintTxtWid);
	}

	/**
	 * Sums the per-character widths and truncates to int; an empty string gives 0. Results pass
	 * through the static count, textWidth and buffer, so calls must not overlap across threads.
	 */
	public static int getStringPixWidth(String tempS, Paint mpaint) {
		if (!tempS.equals("")) {
			count = tempS.length();
			// The shared 256-float buffer is reused for short strings; longer ones get a local
			// array sized to the string.
			if (count > ramForTextWidths.length) {
				float[] ramForTextWidths;
				ramForTextWidths = new float[count];
				mpaint.getTextWidths(tempS, ramForTextWidths);
				textWidth = 0;
				for (int i = 0; i < count; i++) {
					textWidth += ramForTextWidths[i];
				}
				return (int) textWidth;
			} else {
				mpaint.getTextWidths(tempS,
						PlatformInfo.ramForTextWidths);
				textWidth = 0;
				for (int i = 0; i < count; i++) {
					textWidth += ramForTextWidths[i];
				}
				return (int) textWidth;
			}
		}
		return 0;
	}

	public static int[] checkSystemPermission() {
		int[] permissions = new int[] { 1, 1, 1 };
		return permissions;

	}

	public static boolean hasMobileService() {
		return true;
	}

	static DataInputStream oi = null;

	public static void httpTest(String url) throws Exception {
		URL turl = new URL(url);
		conHttp = (HttpURLConnection) turl.openConnection();
		conHttp.setDoInput(true);
		conHttp.setDoOutput(true);
	}

	public static OutputStream openHttpOutputStream() {
		OutputStream outputStream;
		try {
			outputStream = conHttp.getOutputStream();
		} catch (Exception e) {
			PlatformInfo.log("openHttpOutputStream: " + e.toString());
			outputStream = null;
		}
		return outputStream;
	}

	public static DataInputStream openHttpInputStream(boolean isUploading){
		DataInputStream tds;
		try {
			tds = new DataInputStream(conHttp.getInputStream());
			while(tds==null){
				Thread.sleep(2000);
				tds = new DataInputStream(conHttp.getInputStream());
			}
		} catch (Exception e) {
			PlatformInfo.log("openHttpInputStream: " + e.toString());
			tds=null;
		}
		return tds;
	}

	/**
	 * Writes go to the shared static os, so it must already hold the current connection's stream.
	 * Write errors are dropped silently.
	 */
	public static void outRequestMessageHttp(byte[] con, int index, int length) {
		try {
			os.write(con, index, length);
		} catch (Exception e) {
		}
	}

	public static void outRequestMessageHttp(byte[] con) {
		try {
			os.write(con);
		} catch (Exception e) {
		}
	}

	/**
	 * Fills ConnectionManagement.singleton_http.response from the shared stream ip. Any failure
	 * leaves an "ERROR: " message there instead of throwing.
	 */
	public static void getReturnMessageHttp(){
		ConnectionManagement.singleton_http.response = null;
		try {
			int rLen=conHttp.getContentLength();
			log("Get return message => len = "+rLen);
			if(rLen<=0){
				// unknown length: read until the stream ends
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				byte[] tempD = new byte[2048];
				while (true) {
					rLen = ip.read(tempD);
					if (rLen > 0) {
						dos.write(tempD, 0, rLen);
					}
					if (rLen < 0) {
						break;
					}
					// Waits 800 ms between reads while the length is unknown.
					Thread.sleep(800);
				}
				ConnectionManagement.singleton_http.response=bos.toByteArray();
				dos.close();
				bos.close();
				bos=null;
			}else{
				ConnectionManagement.singleton_http.response=new byte[rLen];
				log("Get return message => PlatformInfo.ip = "+PlatformInfo.ip);
				ip.readFully(ConnectionManagement.singleton_http.response);
			}
		} catch (Exception e) {
			ConnectionManagement.singleton_http.response=("ERROR: "+Core.localizationContent.getStringFromDat(19)).getBytes();
		}
	}

	public static void httpClose() {
		conHttp.disconnect();
	}

	public static void socketTest(String url) throws Exception {
		// the setting gameserver.host points the URLs' host elsewhere, such as this machine
		conSocket=new Socket(System.getProperty("gameserver.host", url),80);
		conSocket.setReceiveBufferSize(30960);
		conSocket.setSendBufferSize(10*1024);
		conSocket.setTcpNoDelay(false);
		conSocket.setSoTimeout(300000);
		conSocket.setKeepAlive(true);
	}

	public static OutputStream openSocketOutputStream() {
		OutputStream stream = null;
		try {
			stream = conSocket.getOutputStream();
		} catch (Exception e) {
		}
		return stream;
	}

	public static DataInputStream openSocketInputStream() {
		DataInputStream stream = null;
		try {
			stream = new DataInputStream(conSocket.getInputStream());
		} catch (Exception e) {
		}
		return stream;
	}

	public static boolean isConnectedSocket(){
		return conSocket.isConnected();
	}

	public static void outRequestMessageSocket(byte[] con, int index, int length) {
		try {
			os.write(con, index, length);
		} catch (Exception e) {
		}
	}

	public static void outRequestMessageSocket(byte[] con) {

		try {
			os.write(con);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads one HTTP response off the socket into ConnectionManagement.singleton_socket.response
	 * and moves cNode.process from 4 toward 100. If there is no Content-Length header or header
	 * end, or the value does not parse, response stays null. On any exception it becomes "ERROR: "
	 * plus a localized message.
	 */
	public static void getReturnMessageSocket(ConnectNode cNode) {
		try {
			int readLen;
			ConnectionManagement.singleton_socket.response = null;

			int maxReadLen = 1024;
			int waitTimes = 50;
			// read the first chunk, which holds the HTTP header
			byte[] responseHead = new byte[maxReadLen];
			readLen = ip.read(responseHead);
			int t=0;
			// A read of zero or less is retried up to 50 more times, 100 ms apart. A count that is
			// still negative after that becomes the error response.
			while (readLen <= 0) {
				t++;
				readLen = ip.read(responseHead);
				if(t==waitTimes){
					break;
				}
				Thread.sleep(100);
			}

			if (readLen < 0) {
				throw new Exception();
			}

			// Trims the buffer to the bytes actually received, so the header searches below see no
			// leftover zeros.
			if (readLen < maxReadLen) {
				byte[] tempByte = new byte[readLen];
				System.arraycopy(responseHead, 0, tempByte, 0, readLen);
				responseHead = null;
				responseHead = tempByte;
			}

			log("Get return message => get image file: read head data "+readLen);
			byte[] leT="Content-Length: ".getBytes();
			byte[] leEN="\r".getBytes();
			byte[] enEN="\r\n\r\n".getBytes();
			int dataSizeIndex=Core.byteFind(responseHead,leT);
			if(dataSizeIndex!=-1){
				int dataSizeEndIndex=Core.byteFind(responseHead,dataSizeIndex,leEN);
				if(dataSizeEndIndex!=-1){
					// The value runs from just after "Content-Length: " up to the next carriage
					// return.
					byte[] dataSize=Core.byteGet(responseHead,dataSizeIndex+leT.length,(dataSizeEndIndex-dataSizeIndex)-leT.length);
					String stringSize=new String(dataSize);
					log("Get return message => get image file: get data size "+stringSize);
					int intSize;
					try {
						intSize = Integer.parseInt(stringSize);
					}catch (Exception e) {
						return;
					}
					int headEndIndex=Core.byteFind(responseHead,dataSizeEndIndex,enEN);
					int httpHeadEndIndex=headEndIndex+enEN.length;
					log("httpHeadEndIndex: "+httpHeadEndIndex);
					if(headEndIndex!=-1){
						int readDataLen=readLen-httpHeadEndIndex;
						// The declared size must cover the body bytes already read with the header
						// and must fit in the free heap; otherwise the allocation below is
						// refused.
						if(intSize<readDataLen||intSize>availableHeap()){
							throw new Exception("Invalid Content-Length: "+intSize);
						}
						ConnectionManagement.singleton_socket.response=new byte[intSize];
						System.arraycopy(responseHead,httpHeadEndIndex,ConnectionManagement.singleton_socket.response,0,readDataLen);
						
						log("Get return message => get image file: get first data "+readDataLen+" "+ConnectionManagement.singleton_socket.response.length);
						intSize-=readDataLen;
						int totalLen=intSize;
						// When the first chunk already held the whole body, intSize is 0 and
						// response is complete as copied.
						if(intSize>0){
							log("Get return message => get image file: moreDataLen "+intSize);
							while(true){
								// Reads at most 20 KB per call, writing at offset readDataLen so
								// the body fills response in order.
								if(intSize>20*1024){
									readLen=ip.read(ConnectionManagement.singleton_socket.response,readDataLen,20*1024);
								}else{
									readLen=ip.read(ConnectionManagement.singleton_socket.response,readDataLen,intSize);
								}
								log("Get return message => readLen: "+readLen+" "+intSize);
								if(readLen<0){
									throw new Exception();
								}
								// Measured before this read is subtracted. With totalLen 1000 and
								// 500 bytes left, process is 4 + 96*500/1000 = 52.
								cNode.process=4+((100-4)*(totalLen-intSize))/totalLen;
								if(readLen>=intSize){
									break;
								}
								intSize-=readLen;
								readDataLen+=readLen;
								Thread.sleep(50);
							}
							System.gc();
							log("Get return message => get image file: over ");
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			
			log("Get return message => "+e.toString());
			ConnectionManagement.singleton_socket.response=("ERROR: "+Core.localizationContent.getStringFromDat(19)).getBytes();
		}
	}

	public static void waitingReturnStream() throws InterruptedException {
	}

	/**
	 * Heap the VM can still grow into: the limit minus what is currently in use.
	 */
	private static long availableHeap() {
		Runtime rt = Runtime.getRuntime();
		return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
	}

	public static boolean needSocketToConnect() {
		return false;
	}

	public static void uploadFileHttp(FileSingler tempBF) throws Exception {

		oi = tempBF.openInputStream();

		// photo data
		int readFileChunkSize = 10 * 1024;
		int photoSize = (int) tempBF.getFileSize();
		if(photoSize<readFileChunkSize){
			readFileChunkSize=photoSize;
		}
		// Ceiling division. 25000 bytes in 10240-byte chunks gives 3 chunks, the last one 25000 -
		// 20480 = 4520 bytes. A zero-byte file makes the chunk size 0, and this division throws
		// ArithmeticException.
		int readFileChunkNum = (photoSize / readFileChunkSize)
				+ (((photoSize % readFileChunkSize)==0) ? 0 : 1);
		byte[] chunkBytes = new byte[readFileChunkSize];
		for (int chunkIndex = 0; chunkIndex < readFileChunkNum; chunkIndex++) {
			if ((chunkIndex == readFileChunkNum-1) && (readFileChunkNum>1)) {
				oi.read(chunkBytes, 0, photoSize - (chunkIndex * readFileChunkSize));
				outRequestMessageHttp(chunkBytes, 0,
						photoSize - (chunkIndex * readFileChunkSize));
			} else {
				oi.readFully(chunkBytes);
				outRequestMessageHttp(chunkBytes, 0, readFileChunkSize);
			}
			os.flush();
			PlatformInfo.log("do upload: " + chunkIndex + "/" + readFileChunkNum);
			
			// Progress is 1 + 97*chunkIndex/chunks; with 4 chunks it reports 1, 25, 49 and 73.
			Core.myConnectM.connectMission.firstElement().process = 1+(chunkIndex*97)/readFileChunkNum;
		}
		
		System.gc();
		chunkBytes = null;
	}

	public static void uploadFileSocket(FileSingler tempBF) throws Exception {
		oi = tempBF.openInputStream();

		int readFileChunkSize = 10 * 1024;
		if(ConnectionManagement.uploadPhotoSize<readFileChunkSize){
			readFileChunkSize=ConnectionManagement.uploadPhotoSize;
		}
		// Same ceiling division as in uploadFileHttp, but sized from
		// ConnectionManagement.uploadPhotoSize rather than from the file.
		int readFileChunkNum = (ConnectionManagement.uploadPhotoSize / readFileChunkSize)
				+ (((ConnectionManagement.uploadPhotoSize % readFileChunkSize)==0) ? 0 : 1);
		byte[] chunkBytes = new byte[readFileChunkSize];
		for (int chunkIndex = 0; chunkIndex < readFileChunkNum; chunkIndex++) {
			if ((chunkIndex == readFileChunkNum-1) && (readFileChunkNum>1)) {
				oi.readFully(chunkBytes, 0, ConnectionManagement.uploadPhotoSize - (chunkIndex * readFileChunkSize));
				outRequestMessageSocket(chunkBytes, 0,
						ConnectionManagement.uploadPhotoSize - (chunkIndex * readFileChunkSize));
			} else {
				oi.readFully(chunkBytes);
				outRequestMessageSocket(chunkBytes, 0, readFileChunkSize);
			}
			PlatformInfo.log("do upload: " + chunkIndex + "/" + readFileChunkNum);
			Core.myConnectM.connectMission.firstElement().process = 1+(chunkIndex*97)/readFileChunkNum;
			// Ends the upload with an exception once the socket reports it is not connected.
			if(!conSocket.isConnected()){
				throw new Exception();
			}
		}
		
		System.gc();
		chunkBytes = null;
	}

	public static void readBytesFromFileClose() {
		try {
			oi.close();
			oi = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static Bitmap zoomImage(Bitmap srcImg,int desW,int desH){
		return zoomImage( srcImg, desW, desH,false,false,false);
	}

	/**
	 * Returns srcImg unchanged when a target side is not positive, and null when scaling throws.
	 * processAlpha is only logged.
	 */
	public static Bitmap zoomImage(Bitmap srcImg,int desW,int desH,boolean zoomBig,boolean lostTrue,boolean processAlpha){
		Bitmap re=null;
		
		try {
		if(desW<=0||desH<=0){
			return srcImg;
		}
		
		

		int srcW=srcImg.getWidth();
		int srcH=srcImg.getHeight();
		
		// keep the aspect ratio unless lostTrue is set
		if(!lostTrue){
			// A source that already fits is returned as is unless zoomBig is set. With zoomBig it
			// grows along the side with the smaller gap, e.g. 100x50 into 200x200 gives 200x100.
			if(srcW<=desW&&srcH<=desH){
				if(zoomBig){
					if(desW-srcW<desH-srcH){
						desH=desW*srcH/srcW;
					}else {
						desW=desH*srcW/srcH;
					}
				}else{
					return srcImg;
				}
			}else{
				int newWidth;
				int newHeight;
				// The side that overshoots more is fitted first, e.g. 400x200 into 100x100 gives
				// 100x50. If the other side still overshoots, both are scaled down again.
				if(srcW-desW>srcH-desH){
					newWidth=desW;
					newHeight=newWidth*srcH/srcW;
					if(newHeight>desH){
						newWidth=desH*desW/newHeight;
						newHeight=desH;
					}
				}else{
					newHeight=desH;
					newWidth=newHeight*srcW/srcH;
					if(newWidth>desW){
						newHeight=desW*desH/newWidth;
						newWidth=desW;
					}
				}
				desW=newWidth;
				desH=newHeight;
			}
		}
		

		re=Bitmap.createScaledBitmap(srcImg, desW, desH,true);
		}catch (Exception e) {
			log("Zoom: "+" "+srcImg.getWidth()+" "+srcImg.getHeight()+" "+desW+" "+desH+" "+zoomBig+" "+lostTrue+" "+processAlpha+" "+e.toString());
		}
		return re;
	}

	public static MyImage zoomImage(MyImage srcImg,int desW,int desH){
		return zoomImage( srcImg, desW, desH,false,false,false);
	}

	public static MyImage zoomImage(MyImage srcImg,int desW,int desH,boolean zoomBig,boolean lostTrue,boolean processAlpha){
		MyImage re=new MyImage(zoomImage(srcImg.bitmap, desW, desH,zoomBig,lostTrue,processAlpha));
		return re;
	}

	public static void getFileMaxSize() {
		maxSize=1820*1024 ;
	}

	public static void getFileSystemRoot(String[] dirs) {
	}

	public static void getPhotoDir() {
	}

	public static String fileProtocal() {
		return "";
	}

	/**
	 * getFileStreamPath only builds a path inside the app's private files directory. The parent is
	 * created, and any leftover "temp" file is deleted.
	 */
	public static String getApplicationDir() {
		File f = context.mCxt.getFileStreamPath("temp");
		new File(f.getParent()).mkdirs();
		String result=f.getParent();
		f.delete();
		return result;
	}

	public static int getVersionCode() {
		return Integer.parseInt(context.mCxt.getString(R.string.version_code));
	}
	
	public static int usedMemoryPercent() {
		// getMemoryStatus can return null, and then getStringExtra throws NullPointerException.
		Intent it = PlatformInfo.getMemoryStatus();
		long totalMemory = Long.parseLong(it.getStringExtra("TotalMemory"));
		long usedMemory = Long.parseLong(it.getStringExtra("UsedMemory"));
		log("Total Memory: "+totalMemory+" usedMemory: "+usedMemory);
		// Multiplies before dividing so integer division keeps the percentage: 200*100/1000 = 20.
		int t=(int) ((usedMemory*100)/totalMemory);
		return t;
	}

	/**
	 * Walks foldTree as a stack, taking the last entry first, and adds matching file paths to tv.
	 * Returns true if any visited path existed; a SecurityException sets Core.readFilePermission.
	 */
	public static boolean readFileTree(Vector tv, Vector foldTree) {
		boolean resultS=false;
		Core.readFilePermission=false;
		while (foldTree.size() > 0) {
			String tempURL = (String) foldTree.lastElement();
			foldTree.removeElementAt(foldTree.size() - 1);
			try {
				
				File conn = new File(Core.formatFileAdd(tempURL));
				if (conn.exists()) {
					resultS=true;
					if (conn.isDirectory()) {


						String[] files = conn.list();
						for (String tn : files) {
							// names without a dot are treated as folders
							if (tn.indexOf('.') == -1) {
								// Paths are joined directly, so each foldTree entry must end with
								// a slash.
								foldTree.addElement(tempURL + tn +"/");
							}
						}
						files = conn
								.list(new JPGFilter());
						if (files != null) {
							for (String s : files) {
								tv.addElement(Core.formatFileAdd(tempURL)+s);
							}
						}
					}
				}
			}catch (SecurityException e) {
				Core.readFilePermission=true;
				PlatformInfo.log("Read tree security: " + e.toString());
				
			} catch (Exception e) {
				PlatformInfo.log("Read tree: " + e.toString());
				
			}
		}
		return resultS;
	}

	public static boolean available() {
		return true;
	}
	
	public static int getFreeMemory(){
		return 8*1024*1024;
	}

	public static boolean checkTheJPGFile(MyFile conn, FileSingler fileItem) {
		DataInputStream readSizeStream=null;
		// Loads the whole file into fileItem.tempB before Core.checkTheJPGFile inspects it. Any
		// read error yields false.
		Core.byteIndex=0;
		boolean re = false;

		try {
			readSizeStream = conn.openInputStream();
			fileItem.tempB = new byte[(int) conn.length()];
			readSizeStream.readFully(fileItem.tempB);
			re=Core.checkTheJPGFile(fileItem.tempB,fileItem);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				readSizeStream.close();
			} catch (Exception e) {
			}
			return false;
		}
		 
		try {
			readSizeStream.close();
		} catch (Exception e) {
		}
		return re;
	}

	public static String getPhoneID() {
		TelephonyManager tm = (TelephonyManager) context.mCxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		String re = tm.getDeviceId();
		PlatformInfo.log("getPhoneID: " + re);
		return re;
	}

	public static boolean checkUserNamePassword() {
		return false;
	}

	public static byte[] createJPGFileForAQImage(MyImage view) throws IOException {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bao);
		view.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, dos);
		byte[] tBA = bao.toByteArray();
		dos.close();
		bao.close();
		return tBA;
	}

	public static int fontHeightSetting(int fontHeight) {
		return fontHeight;
	}

	public static void doVibration(long time) {
		if (Core.vibration) {
			try {
				// The Vibrator is looked up once and reused; failures are ignored.
				if (vibrator == null) {
					vibrator = (Vibrator) context.mCxt
							.getSystemService(Service.VIBRATOR_SERVICE);
				}
				vibrator.vibrate(time);
			} catch (Exception e) {
			}
		}
	}

	static Vibrator vibrator;

	public static boolean doVIPcommand(AQCommand vipC) {
		boolean handled;
		// Focus 0 opens the store search and sets MainView.exit. It counts as handled even if the
		// launch throws.
		if(vipC.getFocusing() == 0) {
	        try {
	              Intent intent = new Intent(Intent.ACTION_VIEW);
	              intent.setData(Uri.parse("market://search?q=pub:\"Example Publisher\""));
	              context.mCxt.startActivity(intent);
				MainView.exit = true;
	        } catch (Exception e) {}
	        handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	public static void getFaceImage(){
		try {
			Core.face=new MyImage(BitmapFactory.decodeFile(faceURL));
		} catch (Exception e) {
			// Falls back to the theme image only when decoding throws.
			Core.face=MainView.themeContent.getImageFromDat(4, 0, PlatformInfo.cacheThemeData);
		}
	}
}
