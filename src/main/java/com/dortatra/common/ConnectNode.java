/*
 * Describes one network request: its type, target URL, progress counter and the caller's mode and
 * extras. Type constants index ConnectionManagement.conName, so a type must lie within that array.
 * The copy constructor carries over type, response type, name, file index, URL and progress only;
 * mode, dialog, package name and chart type keep their defaults.
 */
package com.dortatra.common;

import android.app.ProgressDialog;

public class ConnectNode {
public static final int RETURN_ACCOUNT = 0;
public static final int RETURN_MINIGAME = 1;

public static final int UPLOAD = 0;
public static final int AUTHENTICATE = 1;
public static final int VERSIONUPDATE = 2;
public static final int GET_PLAYERS_CHART = 3;
public static final int VERIFY_GIFT_CODE = 4;
public static final int GET_CARD_PACKAGES_LIST = 5;
public static final int GET_CARD_PACKAGES = 6;

public int requestType = -1;
public int responseType = -1;
public String connectionURL;
public String connectName;
public int fileIndex = -1;
public int process = 0;

public Mode callMode = null;

public ProgressDialog myProcessBar;

public String cardPackageName;
public int playChartType=0;

public ConnectNode(int requestType) {
	this.requestType = requestType;
	this.connectName = ConnectionManagement.conName[requestType];
}

public ConnectNode(ConnectNode cNode) {
	this.requestType = cNode.requestType;
	this.responseType = cNode.responseType;
	this.connectName = cNode.connectName;
	this.fileIndex = cNode.fileIndex;
	this.connectionURL = cNode.connectionURL;
	this.process = cNode.process;
}

public void setReturnStatus(int responseType) {
	this.responseType = responseType;
}
}
