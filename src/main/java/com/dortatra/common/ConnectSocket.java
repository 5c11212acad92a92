/*
 * Sends hand-built HTTP/1.1 requests over the platform's raw socket and collects the reply into
 * response. connectInit closes the shared streams and starts run inline or on a thread; run probes
 * the host, then GET-style requests go through doGetConnection and the players chart through a
 * POST in doGetPlayersChart. Streams live in shared PlatformInfo fields, so a new connectInit
 * closes whatever an earlier request left open. getResponse returns null while startNet is set,
 * and errors leave an "ERROR: " message.
 */
package com.dortatra.common;

import com.dortatra.PlatformInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ConnectSocket implements Runnable {
boolean startNet = false; 
ConnectNode cNode;
public byte response[];

public ConnectSocket(){
}

public void connectInit(ConnectNode cNode, boolean needThread) {
	clearConnection();
	this.response = null;
	this.cNode = cNode;
	startNet = true;
	if(needThread) {
		Thread thread = new Thread(this);
		thread.start();
	} else {
		run();
	}
}

public void run() {
    try {
    	// Pause handling is suppressed for the connection and restored at the end of run whatever
    	// happens.
    	PlatformInfo.pauseIgnore = true;
    	PlatformInfo.socketTest(getUrlHost(cNode.connectionURL));
    	cNode.process = 0;

		// Request types not listed, such as UPLOAD and AUTHENTICATE, only get the host probe.
		switch(cNode.requestType) {
		case ConnectNode.GET_PLAYERS_CHART:
			doGetPlayersChart();
			break;
		case ConnectNode.VERIFY_GIFT_CODE:
		case ConnectNode.GET_CARD_PACKAGES_LIST:
		case ConnectNode.GET_CARD_PACKAGES:
		case ConnectNode.VERSIONUPDATE:
			doGetConnection();
			break;
		default:
			break;
		}
    } catch (SecurityException ex) {
    	startNet = false;
    	response = ("ERROR: " + Core.localizationContent.getStringFromDat(18)).getBytes();
    } catch (Exception ex) {
    	startNet = false;
    	response = ("ERROR: " + Core.localizationContent.getStringFromDat(19)).getBytes();
    }
    Core.GameSleep = Core.normalSleep;
    PlatformInfo.pauseIgnore = false;
}

public String getUrlHost(String url) {
	if(url.startsWith("http://")) {
		url = url.substring(7);
	}
	return url.substring(0, url.indexOf("/"));
}

public String getUrlBody(String url) {
	if(url.startsWith("http://")) {
		url = url.substring(7);
	}
	return url.substring(url.indexOf("/"));
}

public void doGetConnection() {
	try {
		startNet = true;
		cNode.process = 1;
		cNode.process = 2;
		PlatformInfo.log(cNode.connectionURL);
		StringBuffer httpString = new StringBuffer();
		// The headers end with an empty line, which closes a body-less GET.
		httpString.append("GET " + getUrlBody(cNode.connectionURL) + " HTTP/1.1\r\n");
		httpString.append("Accept: */*\r\n");
		httpString.append("Host: " + getUrlHost(cNode.connectionURL) + "\r\n");
		httpString.append("Connection: keep-alive\r\n");
		httpString.append("\r\n");
		cNode.process = 3;
		PlatformInfo.pauseIgnore = true;
		PlatformInfo.os = PlatformInfo.openSocketOutputStream();
		PlatformInfo.outRequestMessageSocket(httpString.toString().getBytes("UTF-8"));
		cNode.process = 4;
		if (PlatformInfo.needFlushAfterOutputData) {
			PlatformInfo.os.flush();
		}
		// A short wait before checking that the socket is still connected; if it is not, the
		// request fails.
		Thread.sleep(50);
		
		if(PlatformInfo.isConnectedSocket()) {
			PlatformInfo.ip = PlatformInfo.openSocketInputStream();
		} else {
			throw new Exception();
		}
		PlatformInfo.pauseIgnore = false;
		// The check below reads this object's response, so a null or empty one counts as failure;
		// with a null response the logging line throws into the same error branch.
		PlatformInfo.getReturnMessageSocket(cNode);
		PlatformInfo.log("response: " + new String(response));
		if(response == null || response.length == 0) {
			throw new Exception();
		}

		startNet = false;
	} catch (SecurityException ex) {
		startNet = false;
		response = ("ERROR: " + Core.localizationContent.getStringFromDat(18)).getBytes();
	} catch (Exception ex) {
		startNet = false;
		response = ("ERROR: " + Core.localizationContent.getStringFromDat(19)).getBytes();
	}
}

public void doGetPlayersChart() {
	ByteArrayOutputStream message = new ByteArrayOutputStream();
	DataOutputStream dataos = new DataOutputStream(message);
	
	try {
		startNet = true;
		cNode.process = 1;
		
		// Body field order is fixed: phone ID, user name, level, experience, points,
		// length-prefixed 40x40 icon bytes, three mini-game scores and chart type; the receiving
		// side must read them in the same order.
		dataos.writeUTF(PlatformInfo.getPhoneID());
		dataos.writeUTF(Core.userName);
		PlatformInfo.log(Core.userName);
		dataos.writeInt(Core.level);
		dataos.writeLong(Core.Exp);
		dataos.writeLong(Core.point);
		byte[] iconByte = PlatformInfo.getBytesForAQImage(PlatformInfo.zoomImage(Core.face, 40, 40, false, false, true));
		dataos.writeInt(iconByte.length);
		dataos.write(iconByte);
		// A missing mini-game array is sent as three zeros; a present one needs at least three
		// entries.
		if(Core.miniGame != null) {
			for (int i = 0; i < 3; i++) {
				dataos.writeLong(Core.miniGame[i]);
			}
		} else {
			for (int i = 0; i < 3; i++) {
				dataos.writeLong(0);
			}
		}
		dataos.writeInt(cNode.playChartType);
		
		byte[] data = message.toByteArray();
		cNode.process = 2;
		
		int len = data.length;
			
		StringBuffer httpString = new StringBuffer();
		httpString.append("POST " + getUrlBody(cNode.connectionURL) + " HTTP/1.1\r\n");
		httpString.append("Accept: */*\r\n");
		httpString.append("Host: " + getUrlHost(cNode.connectionURL) + "\r\n");
		// Content-Length is the body's byte count, taken after every field has been written.
		httpString.append("Content-Length: " + len + "\r\n");
		httpString.append("Content-Type: */*\r\n");
		httpString.append("Connection: keep-alive\r\n");
		httpString.append("\r\n");
			
		cNode.process = 3;
		PlatformInfo.pauseIgnore = true;
		PlatformInfo.os = PlatformInfo.openSocketOutputStream();
		
		PlatformInfo.outRequestMessageSocket(httpString.toString().getBytes("UTF-8"));
		cNode.process = 4;
		// Header and body go out as two writes on the same stream, with process set to 4 between
		// them.
		PlatformInfo.outRequestMessageSocket(data);
		if (PlatformInfo.needFlushAfterOutputData) {
			PlatformInfo.os.flush();
		}
		Thread.sleep(50);
		if(PlatformInfo.isConnectedSocket()) {
			PlatformInfo.ip = PlatformInfo.openSocketInputStream();
		} else {
			throw new Exception();
		}
		PlatformInfo.pauseIgnore = false;
		PlatformInfo.getReturnMessageSocket(cNode);
		if(response == null || response.length == 0) {
			throw new Exception();
		}
		startNet = false;
		// 100 marks a finished chart request.
		cNode.process = 100;
	} catch (SecurityException ex) {
		PlatformInfo.log("doGetPlayersChart: " + ex.toString());
		startNet = false;
		response = ("ERROR: " + Core.localizationContent.getStringFromDat(18)).getBytes();
	} catch (Exception ex) {
		startNet = false;
		response = ("ERROR: " + Core.localizationContent.getStringFromDat(19)).getBytes();
	}
}

public byte[] getResponse() {
	if (startNet == false) {
		return response;
	}
	return null;
}

public void clear() {
	response = null;
	ConnectionManagement.iWSBoundary = null;
	ConnectionManagement.iWSHttpEnd = null;
	System.gc();
}

public void clearConnection() {
	try {
		if (PlatformInfo.ip != null) {
			PlatformInfo.ip.close();
			PlatformInfo.ip = null;
		}
	} catch (Exception e) {
	}

	try {
		if (PlatformInfo.os != null) {
			PlatformInfo.os.close();
			PlatformInfo.os = null;
		}
	} catch (Exception e) {
	}
	try {
		// Unlike the HTTP variant, this also closes and drops the raw socket itself.
		if(PlatformInfo.conSocket != null) {
			PlatformInfo.conSocket.close();
			PlatformInfo.conSocket = null;
		}
	} catch (Exception e) {
	}

	try {
		clear();
		System.gc();
	} catch (Exception exe) {
		exe.printStackTrace();
	}
}
}
