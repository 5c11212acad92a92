/*
 * Runs a reachability probe against a web-service endpoint, either inline or on a new thread.
 * connectInit closes any shared platform streams, resets the response and sets startNet; run
 * clears startNet when it finishes, and getResponse returns null until then. Failures leave an
 * "ERROR: " message in response.
 */
package com.dortatra.common;

import com.dortatra.PlatformInfo;

public class ConnectHttp implements Runnable {
boolean startNet = false; 
ConnectNode cNode;
public byte response[];

public ConnectHttp(){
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
		// UPLOAD probes the upload script; every other request type probes the service
		// description.
		if (cNode.requestType != ConnectNode.UPLOAD) {
			PlatformInfo.httpTest("http://www.photo-service.example/sendphotos-mobile/"+Core.version+"/ws/ws.sendphotos-mobile.php?wsdl");
		} else if(cNode.requestType == ConnectNode.UPLOAD) {
			PlatformInfo.httpTest("http://www.photo-service.example/sendphotos-mobile/"+Core.version+"/ws/fh.upload.php");
		} else {
			PlatformInfo.httpTest(cNode.connectionURL);
		}
	    cNode.process = 0;
	    startNet = false;
    }catch (SecurityException ex) {
		startNet = false;
		response = ("ERROR: " + Core.localizationContent.getStringFromDat(18)).getBytes();
    }catch (Exception ex) {
		startNet = false;
		response = ("ERROR: " + Core.localizationContent.getStringFromDat(19)).getBytes();
    }
    // Sleep time and pause handling are restored whether or not the probe failed.
    Core.GameSleep = Core.normalSleep;
    PlatformInfo.pauseIgnore = false;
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
}

public void clearConnection() {
	// Each resource is closed in its own try, so one failing close does not stop the rest.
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
		if(PlatformInfo.conHttp != null) {
			PlatformInfo.httpClose();
		}
		PlatformInfo.conHttp = null;
	} catch (Exception e) {
	}

	try {
		clear();
	} catch (Exception exe) {
		exe.printStackTrace();
	}
}
}
