/*
 * Routes finished network replies to parsers that push new screens (Mode objects) onto
 * par.frameVector. It also manages that screen stack and loads and frees the theme images kept in
 * static fields, and static helpers draw scroll bars, tiled borders, panels and buttons from those
 * images. State is shared through Core statics (user data, gift-code timing, connection queue),
 * MainView statics (screen size, pressKey, pai) and this class's static image arrays. The draw
 * helpers need loadPicResourceWhenStart and loadPicResourceAfterSplash to have filled those
 * arrays, and exit() nulls them again. Each tick, handleStageRun drives the top screen. A version
 * check queued by checkApplicationUpdate comes back through handleConnectionResult into
 * RE_Version.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.sexyman2in1lite.DModeVersionUpdate;
import com.dortatra.sexyman2in1lite.ModePlayersChart;
import com.dortatra.sexyman2in1lite.Pai;
import com.dortatra.sexyman2in1lite.Player;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ForegroundControl  {
	public static final int SYSTEM_MAIN	= 0x00;
	public static final int SYSTEM_HELP	= 0x01;
	public static final int SYSTEM_SHOWSETTING = 0x02;
	public static final int SYSTEM_ABOUT = 0x03;
	
	public static final int SCROLL_STYLE_LIGHT = 0x00;
	public static final int SCROLL_STYLE_DARK = 0x01;
	
	public int rotateDir = -1;
	public int needToRotate = -1;
	public boolean showFromHide = false;
	MainView par;
	/**
	 * Consumed by checkApplicationUpdate, which resets it to false, so each time it is set at most
	 * one version request is queued.
	 */
	public static boolean needCheckApplicationUpdate=false;

	
	public ForegroundControl(MainView context){
		par=context;		
	}
	
	public void handleConnection(){
	}
	/**
	 * Reply bytes decoded as text with the platform default charset; RE_GetPlayersChart sets it
	 * back to null before returning.
	 */
	public String connectResponse;
	public String[] headNews;
	
	/**
	 * Assumes element 0 of the connection queue is the node that produced temp, and dispatches on
	 * its request type. Unmatched types are ignored, but a repaint still follows and true is still
	 * returned.
	 */
	public boolean handleConnectionResult(byte[] temp)
	{
		PlatformInfo.log("handleConnectionResult: ");
		ConnectNode cNode = Core.myConnectM.connectMission.elementAt(0);
		switch(cNode.requestType)
		{
			case ConnectNode.VERSIONUPDATE:{
				RE_Version(cNode,temp);
				break;
			}
			case ConnectNode.GET_PLAYERS_CHART:{
				RE_GetPlayersChart(cNode,temp);
				break;
			}

		}
		cNode = null;
		temp=null;
		System.gc();
		MainView.repaintAll();
		return true;
	}

	/**
	 * Expects fields split on "|". ts[0] is a version code, where "-1" means no version data.
	 * ts[1] is a server time in milliseconds. Replies with "ERROR:" or with no "|" are ignored.
	 */
	public void RE_Version(ConnectNode cNode, byte[] temp){
		try {
			connectResponse = new String(temp);
		} catch (Exception e) { }
		temp=null;
		if (connectResponse.indexOf("ERROR:") == -1
				&& connectResponse.indexOf("|") != -1) {
			try {
				String[] ts = Core.splitString(connectResponse, "|");
				boolean hasGiftCodeWindow=false;
				// Stored user data is loaded first while Core.Exp is still zero, so the gift-code
				// fields below come from saved values.
				if (Core.Exp == 0) {
					Core.loadUserData();
				}
				// Elapsed gift-code time is the larger of server-side and local elapsed time, and
				// giftCodeUsingTime only ever grows. Example: server elapsed 5000 and local
				// elapsed 3000 give t2 = 5000. A stored 4000 becomes 5000, which expires the code
				// if giftCodeValidTime is 5000.
				if(Core.giftCodeType!=99){
					long t1 = Long.parseLong(ts[1]);
					t1 = t1 - Core.giftCodeStartNetTime;
					long t2;
					t2 = System.currentTimeMillis()- Core.giftCodeStartLocalTime;
					if(t1>t2) t2=t1;
					if(t2>Core.giftCodeUsingTime)Core.giftCodeUsingTime=t2;
					if (Core.giftCodeUsingTime >= Core.giftCodeValidTime) {
						Core.giftCodeType=99;
						getAlert(null, "Your gift code is out of date!",-1);
						hasGiftCodeWindow=true;
					}
					Core.saveUserData();
				}
				// The update screen is skipped when the expiry alert was just added, so one reply
				// opens at most one of the two. Any parse failure ends processing silently, and
				// gift-code changes made before it are kept.
				if (!hasGiftCodeWindow && !ts[0].equals("-1")) {
					int versionCode=Integer.parseInt(ts[0]);
					if(versionCode>PlatformInfo.getVersionCode()){
						DModeVersionUpdate dmodeVersionUpdate = new DModeVersionUpdate(
								par );
						addMode(dmodeVersionUpdate);
					}
				}
			} catch (Exception e) { 
			}
		}
	}
	
	/**
	 * A text reply containing "ERROR:" is shown as an alert. Otherwise the bytes are read as: int
	 * playerPosition (zero-based rank of this user), int playersNum, then per player a UTF name,
	 * int level, int image length, image bytes and three longs.
	 */
	public void RE_GetPlayersChart(ConnectNode cNode, byte[] temp)
	{
		try {
			connectResponse = new String(temp);
		} catch (Exception e) { 
		}
		PlatformInfo.log(connectResponse);
		if(connectResponse.indexOf("ERROR:") != -1){
			getAlert(par, Core.localizationContent.getStringFromDat(34), connectResponse,-1);
		}else{
			connectResponse=null;
			ByteArrayInputStream bis = null;
			DataInputStream dis = null;
			try {
				bis = new ByteArrayInputStream(temp);
				dis = new DataInputStream(bis);
				int playerPosition = dis.readInt();
				int playersNum = dis.readInt();		
				PlatformInfo.log("RE_GetPlayersChart: "+playerPosition+" "+playersNum);
				// Counts of 0 or 1 skip the size check and read no records. A larger count cannot
				// exceed the remaining bytes, since every record takes more than one byte.
				if(playersNum < 0 || (playersNum > 1 && playersNum > dis.available())){
					throw new IOException("Invalid players number: "+playersNum);
				}
				Player[] players = null;
				// When the user's rank falls outside the returned list, one extra slot is added at
				// the end for the local user. Example: playerPosition 12 and playersNum 10 give 11
				// slots, and the last shows position 13.
				if(playerPosition < playersNum){
					players = new Player[playersNum];
				}else{
					players = new Player[playersNum+1];
				}
				for(int a=0;a<players.length;a++){
					players[a] = new Player();
				}
				// With no records to read, slot 0 holds the local user at position 1, using the
				// locally stored face and scores.
				if(playersNum <= 1){
					players[0].position = 1;
					players[0].name = Core.userName;
					players[0].level = Core.level;
					players[0].face = PlatformInfo.zoomImage(
							Core.face, Mode.fontHeight *2 + 2, Mode.fontHeight*2+2, false,false, true);
				
					players[0].minigame[0] = Core.miniGame[0];
					players[0].minigame[1] = Core.miniGame[1];
					players[0].minigame[2] = Core.miniGame[2];
				}else{
					for(int a=0;a<playersNum;a++){
						players[a].position = a+1;
						players[a].name = dis.readUTF();
						players[a].level = dis.readInt();	
						int ti = dis.readInt();
						// The image length is checked against the bytes left, so read() on this
						// byte-array stream fills the buffer. A length of zero or less leaves face
						// null.
						if(ti > dis.available()){
							throw new IOException("Invalid image length: "+ti);
						}
						if(ti > 0){
							byte repleayMasg[] = null;
							repleayMasg = new byte[ti];
							dis.read(repleayMasg);
							players[a].face = PlatformInfo.getAQImageForBytes(repleayMasg);;
							repleayMasg = null;
						}
						players[a].minigame[0] = dis.readLong();
						players[a].minigame[1] = dis.readLong();
						players[a].minigame[2] = dis.readLong();
					}
				}
				// Fills the extra slot with the local user, converting the zero-based rank to
				// one-based.
				if(players.length > playersNum){
					players[players.length-1].position = playerPosition+1;
					players[players.length-1].name = Core.userName;
					players[players.length-1].level = Core.level;
					players[players.length-1].face = PlatformInfo.zoomImage(
							Core.face, Mode.fontHeight *2 + 2, Mode.fontHeight*2+2, false,false, false);
					players[players.length-1].minigame[0] = Core.miniGame[0];
					players[players.length-1].minigame[1] = Core.miniGame[1];
					players[players.length-1].minigame[2] = Core.miniGame[2];
				}
				
				// An existing chart screen is refreshed in place only while it is still in
				// frameVector. It is cleared, given the new data, laid out and re-measured in that
				// order.
				if(cNode.callMode != null){
					if(par.frameVector.contains(cNode.callMode)){
						((ModePlayersChart)cNode.callMode).clearItems();
						((ModePlayersChart)cNode.callMode).init(players,playerPosition+1,cNode.playChartType);	
						((ModePlayersChart)cNode.callMode).initUI();
						((ModePlayersChart)cNode.callMode).updataCanvasHeight();
					}
				}else{
					// Either responseType value opens a new chart screen, and only while a
					// progress bar is still attached to the node.
					if(cNode.responseType == 0){
						if(cNode.myProcessBar != null){
							ModePlayersChart qmode = new ModePlayersChart(par, players,
									playerPosition + 1,cNode.playChartType);
							addMode(qmode);
						}
					}else {
						if(cNode.myProcessBar != null){
							ModePlayersChart qmode = new ModePlayersChart(par, players,
									playerPosition + 1,cNode.playChartType);
							addMode(qmode);
						}
					}
				}
				players = null;
			} catch (Exception e) {
				PlatformInfo.log("RE_GetPlayersChart: "+e.toString());
				getAlert(par, Core.localizationContent.getStringFromDat(34), "Get Chart Failed",-1);
			}finally{
				try{bis.close();dis.close();}catch(Exception e){}
			}
		}
		// Runs on every path, including the "ERROR:" text path, so the progress bar is always
		// closed once a reply arrives.
		if(cNode.myProcessBar != null){
			cNode.myProcessBar.dismiss();
			cNode.myProcessBar = null;
		}
		connectResponse=null;
		
	}
	public void changeMode(int mode,Mode dm) {
		changeMode(0, mode,dm);
	}

	/**
	 * Releases and removes element 0 first, then inserts dm at modeVectorIndex. With index 0 this
	 * swaps the bottom screen. dm must be non-null because commandBack is called on it. pressKey
	 * is cleared so the key that caused the change is not handled by the new screen.
	 */
	public void changeMode(int modeVectorIndex,int mode,Mode dm) {
		removeModeVector(0);
		par.systemModeFocus = mode;
		if(dm != null) dm.modeType = mode;
		MainView.pressKey = -1;
		dm.commandBack();
		
		par.frameVector.insertElementAt(dm, modeVectorIndex);
	}

	/**
	 * init runs before the push. handleStageRun only runs the last element, so the added screen
	 * becomes the active one.
	 */
	public void addMode(Mode dm) {
		dm.init();
		par.frameVector.addElement(dm);
	}

	/**
	 * Release happens only for a screen still in the stack, so removing one twice releases it
	 * once.
	 */
	public void removeModeVector(Mode tm) {
		if (par.frameVector.contains(tm)) {
			tm.release();
			par.frameVector.removeElement(tm);
		}
		System.gc();
	}

	/**
	 * Indexes past the end are ignored.
	 */
	public void removeModeVector(int index) {
		if (par.frameVector.size() > index) {
			par.frameVector.elementAt(index).release();
			par.frameVector.removeElementAt(index);
		}
		System.gc();
	}

	/**
	 * Static so the static draw helpers can reach them; each array is indexed by image position
	 * within its theme group.
	 */
	public static MyImage backgroundImage = null;
	public static MyImage[] splashImage=null;
	public static MyImage[] textFieldImage = null;	
	public static MyImage[] checkBoxImage = null;
	public static MyImage iconImage[] = null;
	public static MyImage[] groupButtonImage = null;
	public static MyImage[] scrollBarImage = null;
	public static MyImage[] arrowImage = null;
	public static MyImage[] softbuttonImage = null;
	public static MyImage finger = null;
	public static MyImage[] pageSplit = null;
	public static MyImage[] panel = null;
	
	/**
	 * Set by the title-setup thread; drawSplashPage polls it to end the splash.
	 */
	public boolean initTitleOver = false;
	/**
	 * Loads what the splash and basic widgets need. Splash and scroll-bar images load only once,
	 * while the text-field, checkbox and soft-button images reload on every call. The display
	 * margin is 2 + scroll-bar width + 12, e.g. 20 for a 6 px bar. Without text-field images the
	 * height defaults to 22. softkeyHeight only grows. Any exception silently skips the remaining
	 * loads.
	 */
	public void loadPicResourceWhenStart(){
		try {
			if (splashImage == null) {
				splashImage = MainView.themeContent
						.getImageFromDat(18, true);
			}
			if (scrollBarImage == null) {
				scrollBarImage = MainView.themeContent.getImageFromDat(
						16, true);
				Mode.displayMargineW = 2 + scrollBarImage[0].width + 12;
			}
			if(PlatformInfo.needTextFieldResource){
				textFieldImage = MainView.themeContent.getImageFromDat(19, true);
				for(int a=0;a<textFieldImage.length;a++){
					textFieldImage[a].updateToSprite();
				}				
				PlatformInfo.textFieldHeight = textFieldImage[2].getHeight();
				PlatformInfo.textFieldWidth = textFieldImage[2].getWidth();
			}else{
				PlatformInfo.textFieldHeight = 22;
			}
			checkBoxImage = MainView.themeContent.getImageFromDat(3, true);
			softbuttonImage = MainView.themeContent.getImageFromDat(17, true);			
			if(MainView.softkeyHeight<softbuttonImage[0].height) MainView.softkeyHeight = softbuttonImage[0].height;
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the 78 shared Pai objects with ids 0 to 77 once, then loads each later image group
	 * only if it is still null.
	 */
	public void loadPicResourceAfterSplash(){
		try {
			if(MainView.pai == null){
				MainView.pai = new Pai[78];
				for(int a=0;a<MainView.pai.length;a++){
					MainView.pai[a] = new Pai(a+0);
				}
			}
			if (arrowImage == null) {
				arrowImage = MainView.themeContent.getImageFromDat(
						1, true);
			}
			if (groupButtonImage == null) {
				groupButtonImage = MainView.themeContent
						.getImageFromDat(
								6, true);
			}
			if (iconImage == null) {
				iconImage = MainView.themeContent
						.getImageFromDat(7, true);
			}
			if (finger == null) {
				finger=MainView.themeContent.getImageFromDat(
						5, 0, true);
			}
			if (pageSplit == null) {
				pageSplit=MainView.themeContent.getImageFromDat(
						14, true);
				// the colour copies that drawStrikColor and drawPageSplitStrikColor draw
				for (int a = 0; a < pageSplit.length; a++) pageSplit[a].changeColor(0xFF0000);
			}
			if (panel == null) {
				panel=MainView.themeContent.getImageFromDat(
						15, true);
			}
			if(Core.face == null){
				PlatformInfo.getFaceImage();
			}
			System.gc();
		} catch (Exception e) {
		}
	}
	
	/**
	 * A loaded background is drawn at the screen centre; otherwise the whole screen is filled with
	 * one solid colour.
	 */
	public void drawBackground(Graphics g){
		if(backgroundImage != null){
			g.drawImage(backgroundImage.bitmap, MainView.width/2, MainView.height/2, 48);
		}else{
			g.setColor(-16777216);
			g.fillRect(0, 0, MainView.width, MainView.height);
		}
	}
	
	/**
	 * Index 1 means the splash is showing. Once title setup finishes, the splash ends: the index
	 * is set to 0, the splash image is freed, and the background is loaded and scaled to the
	 * current screen size.
	 */
	public void drawSplashPage(Graphics g){
		switch(par.splashPageIndex)
		{
		case 1:
			// Screen size changes are locked while the splash draws, so checkScreenSize skips
			// resizing until this frame finishes.
			par.lockScreenSizeChange = true;
			g.setColor(-16777216);
			g.fillRect(0, 0, MainView.width, MainView.height);
			try{
				g.drawImage(splashImage[0].bitmap, MainView.width/2,
						MainView.height/2, 48);						
				}catch(Exception e){}
			// Title setup runs on its own thread on the first run only, so the splash keeps
			// drawing. That thread is expected to set initTitleOver when it is done.
			if (par.runCount == 0) {
				initTitleOver = false;
				Thread f = new Thread() {
					public void run() {
						par.initTitle();
					}
				};
				f.start();
			}
			
			if(initTitleOver)
			{
				try{
					par.splashPageIndex = 0;		
					splashImage[0].close();
					splashImage[0] = null;
					System.gc();
				}
				catch(Exception e){}
				try{					
					if(backgroundImage==null){
						backgroundImage = MainView.themeContent.getImageFromDat(
								2, 0, PlatformInfo.cacheThemeData);
						if(backgroundImage.width != MainView.width || backgroundImage.height != MainView.height){
							backgroundImage = PlatformInfo.zoomImage(backgroundImage,MainView.width , MainView.height, true, true,false);
						}						
					}
				}
				catch(Exception e){}
				MainView.repaintAll();
			}
			par.lockScreenSizeChange = false;
			break;
		case 0:
		default:
			break;
		}
		// Cleared on every call, so keys pressed while the splash shows are dropped.
		MainView.pressKey=-1;
	}

	/**
	 * The top screen runs only after the splash ends. A key held for 3000 ms produces the
	 * synthetic code 19 or 20, and its timer restarts, so holding repeats the code every 3 s.
	 */
	public void handleStageRun(){
		if(par.splashPageIndex == 0 && par.frameVector.size() > 0){
			par.frameVector.lastElement().run();
		}

		//check long pressed event
		if (PlatformInfo.needLongPressedKey) {
			if (par.keyDownStart != -1) {
				long temp = (System.currentTimeMillis() - par.keyDownStart);
				if (temp >= 3000) {
					MainView.pressKey = 19;
					par.keyDownStart = System.currentTimeMillis();
				}
			}
			if (par.keyUpStart != -1) {
				long temp = (System.currentTimeMillis() - par.keyUpStart);
				if (temp >= 3000) {
					MainView.pressKey = 20;
					par.keyUpStart = System.currentTimeMillis();
				}
			}
		}
		// Gift Code check
		if(Core.giftCodeType!=99 && Core.giftCodeStartLocalTime!=0){
			long t;
			t=System.currentTimeMillis()- Core.giftCodeStartLocalTime;
			if(t>Core.giftCodeUsingTime)Core.giftCodeUsingTime=t;
			if (Core.giftCodeUsingTime >= Core.giftCodeValidTime) {
				Core.giftCodeType=99;
				getAlert(null, "Your gift code is out of date!",-1);
				Core.saveUserData();
			}
		}
		// A countdown: the value n triggers one repaint on the nth tick from now. Values of zero
		// or below do nothing.
		if (par.needRepaint > 0) {
			par.needRepaint--;
			if (par.needRepaint == 0) {
				MainView.repaintAll();
			}
		}
	}
	
	/**
	 * User data is saved and the connection manager paused before any resource is freed. Of the
	 * screens, only element 0 of frameVector is released.
	 */
	public void exit(){
		Core.saveUserData();
		Core.myConnectM.pauseFlag = true;
		Core.myConnectM.removeConnectionListener();
		
		if(par.applicationHead != null){
			par.applicationHead.clear();	
		}
		par.applicationHead = null;;
		
		if (MainView.themeContent != null) {
			MainView.themeContent.close();
		}
		MainView.themeContent = null;
		
		if (backgroundImage != null) {
			backgroundImage.close();
		}
		backgroundImage = null;
		
		if (textFieldImage != null) {
			for (int a = 0; a < textFieldImage.length; a++) {
				if (textFieldImage[a] != null)
					textFieldImage[a].close();
				textFieldImage[a] = null;
			}
			textFieldImage=null;
		}
		
		if (checkBoxImage != null) {
			for (int a = 0; a < checkBoxImage.length; a++) {
				if (checkBoxImage[a] != null)
					checkBoxImage[a].close();
				checkBoxImage[a] = null;
			}
			checkBoxImage=null;
		}
		
		if(softbuttonImage != null){
			for(int a=0;a<softbuttonImage.length;a++){
				if(softbuttonImage[a] != null)
					softbuttonImage[a].close();
					softbuttonImage[a] = null;
			}			
			softbuttonImage = null;
		}
		if (iconImage != null) {
			for (int a = 0; a < iconImage.length; a++) {
				if (iconImage[a] != null)
					iconImage[a].close();
				iconImage[a] = null;
			}
			iconImage=null;
		}
		if (splashImage != null) {
			if(splashImage[0] != null){
				splashImage[0].close();
				}
			splashImage[0] = null;
			splashImage = null;
			
		}
		
		if (arrowImage != null) {
			try {
				arrowImage[0].close();
				arrowImage[1].close();
				arrowImage[0] = null;
				arrowImage[1] = null;
				arrowImage = null;
			} catch (Exception e) {
			
			}
		}
		if (scrollBarImage != null) {
			for (int a = 0; a < scrollBarImage.length; a++) {
				if (scrollBarImage[a] != null)
					scrollBarImage[a].close();
				scrollBarImage[a] = null;
			}
			scrollBarImage=null;
		}
		
		if (groupButtonImage != null) {
			for (int a = 0; a < groupButtonImage.length; a++) {
				if (groupButtonImage[a] != null)
					groupButtonImage[a].close();
				groupButtonImage[a] = null;
			}
			groupButtonImage=null;
		}
		
		if(MainView.pai != null){
			for(int a=0;a<MainView.pai.length;a++){
				MainView.pai[a].clear();
				MainView.pai[a] = null;
			}
			MainView.pai = null;
		}
		
		if (par.frameVector.size() > 0) {
			par.frameVector.elementAt(0).release();
			par.frameVector.removeElementAt(0);
		}
	}

	//check screen size
	public void checkScreenSize(){
		// Returns without recording the new size while a resize is locked, so the change is picked
		// up on a later call.
		if (MainView.width != par.getNowWidth() || MainView.height != par.getNowHeight()) {
			if(par.lockScreenSizeChange == false){
				MainView.width = par.getNowWidth();
				MainView.height = par.getNowHeight();
			}else{
				return;
			}
		} else {
			return;
		}
			
		// The header height scales with screen height and never shrinks: 800 px gives 800*45/480 =
		// 75.
		int x=MainView.height*45/480;
		if(x>MainView.backGroundHeadHeight) MainView.backGroundHeadHeight=x;
			
		if(backgroundImage != null && (backgroundImage.width != MainView.width || backgroundImage.height != MainView.height)){
			backgroundImage = PlatformInfo.zoomImage(backgroundImage,MainView.width , MainView.height, true, true,false);
		}
		
		// Width classes: above 240 gives 5, 177 to 240 gives 0, 129 to 176 gives 1. At 128 or
		// less, a height above 128 gives 2, otherwise 3.
		if(MainView.width > 240){
			Core.platform_screensize = 5;
		}else if(MainView.width > 176 && MainView.width <= 240){
			Core.platform_screensize = 0;
		}else if(MainView.width > 128 && MainView.width <= 176){
			Core.platform_screensize = 1;
		}else if(MainView.width <= 128  && MainView.height > 128){
			Core.platform_screensize = 2;
		}else if(MainView.width <= 128  && MainView.height <= 128){
			Core.platform_screensize = 3;
		}
				
		MainView.repaintAll();
		PlatformInfo.log("Check screen size");
		// Screens are laid out again only after the splash, bottom to top, and each ends with
		// commandBack.
		if(par.splashPageIndex == 0){
			Mode tempMode;
			for (int a = 0; a < par.frameVector.size(); a++) {
				tempMode = (Mode) par.frameVector.elementAt(a);
				PlatformInfo.log("Check screen frameVector: "+a);
				if (tempMode != null) {
					tempMode.resized();
					tempMode.clearItems();
					tempMode.initUI();
					tempMode.updataCanvasHeight();
					tempMode.commandBack();
				}
			}

			if(par.applicationHead != null){
				par.applicationHead.resize();
			}
		}

	}	

	/**
	 * Defaults to consuming the touch point when it hits.
	 */
	public static boolean isInRect(int x1, int y1, int x2, int y2, int width,int height)
	{
		return isInRect( x1,  y1,  x2,  y2,  width, height,true);
	}
	//check whether the point lies in the box
	public static boolean isInRect(int x1, int y1, int x2, int y2, int width,int height,boolean clearPointData)
	{
		boolean inside=false;
		if (x1 >= x2 && x1 <= x2 + width && y1 >= y2 && y1 <= y2 + height) {
			if(clearPointData){MainView.pointX = -1; MainView.pointY = -1;}
			inside=true;
		}
		return inside;
	}
	
	public static int rotateProcess=0;
	/**
	 * Thumb length is (wid - 2*headH)*displayLen/len, and its offset is (track free
	 * space)*menuIndex/(len - displayLen). Example: wid 100, headH 5, displayLen 3, len 10 give a
	 * thumb of 27 and free space of 63, so menuIndex 7 puts it at 63. Image 3's height is the bar
	 * thickness and its width the end-cap length. menuIndex is returned unchanged unless len is 0
	 * or less, which gives 0.
	 */
	public static int drawNewScorlH(Graphics g, int menuIndex,int displayLen,int len,int x,int y,int wid){
		g.setColor(-1);
		scorlW = scrollBarImage[3].height;
		headH=scrollBarImage[3].width;
		if(len <= 0){
			menuIndex = 0;
		}else{
			int sHei = (wid - headH * 2) * displayLen / len;
			g.drawImage(scrollBarImage[3].bitmap, x + headH + (wid - sHei- headH * 2) * menuIndex / (len - displayLen), y, 6);
			g.drawImage(scrollBarImage[4].bitmap, x + headH + (wid - sHei- headH * 2) * menuIndex / (len - displayLen) + sHei, y, 5);
			if (sHei > 0) {
				g.setClip(x + headH + (wid - sHei - headH * 2)	* menuIndex / (len - displayLen) , y, sHei,		scorlW);
				for (int a = 0; a < sHei / scrollBarImage[5].height + 1; a++) {
					g.drawImage(scrollBarImage[5].bitmap, x + headH + (wid - sHei - headH * 2)
							* menuIndex / (len - displayLen) + scrollBarImage[5].width*a, y, 5);
				}
				g.setClip(0, 0, MainView.width, MainView.height);
			}
		}
		return menuIndex ;
	}
	/**
	 * Vertical form of drawNewScorlH using images 0, 1 and 2, with image 0's width as thickness
	 * and its height as the end-cap length.
	 */
	public static int drawNewScorlV(Graphics g, int menuIndex,int displayLen,int len,int x,int y,int hei){
		g.setColor(-1);
		scorlW = scrollBarImage[0].width;
		headH=scrollBarImage[0].height;
		if(len <= 0){
			menuIndex = 0;
		}else{
			int sHei = (hei - headH * 2) * displayLen / len;
			g.drawImage(scrollBarImage[0].bitmap, x, y + headH + (hei - sHei- headH * 2) * menuIndex / (len - displayLen), 9);
			g.drawImage(scrollBarImage[1].bitmap, x, y+headH + (hei - sHei- headH * 2) * menuIndex / (len - displayLen) + sHei, 5);
			if (sHei > 0) {
				g.setClip(x , y + headH + (hei - sHei - headH * 2)	* menuIndex / (len - displayLen) , scorlW,		sHei);
				for (int a = 0; a < sHei / scrollBarImage[2].height + 1; a++) {
					g.drawImage(scrollBarImage[2].bitmap, x, y + headH + (hei - sHei - headH * 2)
							* menuIndex / (len - displayLen) + scrollBarImage[2].height*a, 5);
				}
				g.setClip(0, 0, MainView.width, MainView.height);
			}
		}
		return menuIndex ;
	}
	
	static int sch = 0, tX = 0, tY = 0;

	/**
	 * Scratch values overwritten by every draw-helper call; nothing carries between calls.
	 */
	static int scorlW = 5, headH = 1;
	static int SCX, SCY, SCwidth, SCheight, cellW,
			cellH, blockHei, scrollerH, rangHeight;

	public static boolean newThemePackageCome=false;
	/**
	 * Draws a horizontal run at y1 when the x values differ, otherwise a vertical run at x1. Tiles
	 * number length/cell + 1 and are clipped to the run. Example: length 25 with 10 px cells draws
	 * 3 tiles covering 30, and the clip cuts this to 25.
	 */
	public static void drawStrikColor(Graphics g, int x1, int y1, int x2, int y2) {
		if (x1 - x2 != 0) {
			cellW = pageSplit[1].width;
			cellH = pageSplit[1].height;
			g.setClip(x1>x2?x2:x1, y1, Math.abs(x1-x2), cellH);
			for (int a = 0; a < Math.abs(x1-x2) / cellW+1; a++) {
				g.drawImage(pageSplit[1].colorBackup, cellW * a+(x1>x2?x2:x1), y1, 5);
			}
		} else {
			cellW = pageSplit[0].width;
			cellH = pageSplit[0].height;
			g.setClip(x1, y1>y2?y2:y1, cellW, Math.abs(y1-y2));
			for (int a = 0; a < Math.abs(y1-y2) / cellH+1; a++) {
				g.drawImage(pageSplit[0].colorBackup, x1, cellH * a+(y1>y2?y2:y1), 5);
			}
		}
		g.setClip(0, 0, MainView.width, MainView.height);
	}
	/**
	 * Corners 4, 5, 2 and 3 go at top-left, top-right, bottom-left and bottom-right, all sized by
	 * image 2. Edge tiles fill between them, clipped short of the far corners so those are not
	 * overdrawn.
	 */
	public static void drawPageSplitStrik(Graphics g, int x, int y, int wid,
			int hei) {
		g.setColor(-16777216);
		cellW = pageSplit[2].width;
		cellH = pageSplit[2].height;
		g.drawImage(pageSplit[4].bitmap, x, y, 5);
		g.drawImage(pageSplit[5].bitmap, x + wid - cellW, y, 5);
		g.drawImage(pageSplit[2].bitmap, x, y + hei - cellH, 5);
		g.drawImage(pageSplit[3].bitmap, x + wid - cellW,
				y + hei - cellH, 5);

		if (hei - pageSplit[2].height * 2 > 0) {
			cellW = pageSplit[0].width;
			cellH = pageSplit[0].height;
			g.setClip(x, y, wid, hei - pageSplit[2].height);
			for (int a = 0; a < (hei - pageSplit[2].height * 2) / cellH + 1; a++) {
				g.drawImage(pageSplit[0].bitmap, x, pageSplit[2].height + y
						+ cellH * a, 5);
				g.drawImage(pageSplit[0].bitmap, x + wid - cellW,
						pageSplit[2].height + y + cellH * a, 5);
			}
		}
		if (wid - pageSplit[2].width * 2 > 0) {
			cellW = pageSplit[1].width;
			cellH = pageSplit[1].height;
			g.setClip(x, y, wid - pageSplit[2].width, hei);
			for (int a = 0; a < (wid - pageSplit[2].width * 2) / cellW + 1; a++) {
				g.drawImage(pageSplit[1].bitmap, pageSplit[2].width + x + cellW
						* a, y, 5);
				g.drawImage(pageSplit[1].bitmap, pageSplit[2].width + x + cellW
						* a, y + hei - cellH, 5);
			}
		}
		g.setClip(0, 0, MainView.width, MainView.height);
	}
	/**
	 * Same layout as drawPageSplitStrik, drawn from the tinted copies.
	 */
	public static void drawPageSplitStrikColor(Graphics g, int x, int y, int wid,
			int hei) {
		g.setColor(-16777216);
		cellW = pageSplit[2].width;
		cellH = pageSplit[2].height;
		g.drawImage(pageSplit[4].colorBackup, x, y, 5);
		g.drawImage(pageSplit[5].colorBackup, x + wid - cellW, y, 5);
		g.drawImage(pageSplit[2].colorBackup, x, y + hei - cellH, 5);
		g.drawImage(pageSplit[3].colorBackup, x + wid - cellW,
				y + hei - cellH, 5);

		if (hei - pageSplit[2].height * 2 > 0) {
			cellW = pageSplit[0].width;
			cellH = pageSplit[0].height;
			g.setClip(x, y, wid, hei - pageSplit[2].height);
			for (int a = 0; a < (hei - pageSplit[2].height * 2) / cellH + 1; a++) {
				g.drawImage(pageSplit[0].colorBackup, x, pageSplit[2].height + y
						+ cellH * a, 5);
				g.drawImage(pageSplit[0].colorBackup, x + wid - cellW,
						pageSplit[2].height + y + cellH * a, 5);
			}
		}
		if (wid - pageSplit[2].width * 2 > 0) {
			cellW = pageSplit[1].width;
			cellH = pageSplit[1].height;
			g.setClip(x, y, wid - pageSplit[2].width, hei);
			for (int a = 0; a < (wid - pageSplit[2].width * 2) / cellW + 1; a++) {
				g.drawImage(pageSplit[1].colorBackup, pageSplit[2].width + x + cellW
						* a, y, 5);
				g.drawImage(pageSplit[1].colorBackup, pageSplit[2].width + x + cellW
						* a, y + hei - cellH, 5);
			}
		}
		g.setClip(0, 0, MainView.width, MainView.height);
	}
	
	/**
	 * Fills a rounded rectangle inset 5 px on every side so the fill sits inside the border drawn
	 * next.
	 */
	public static void drawPageSplit(Graphics g, int x, int y, int wid, int hei) {
		g.setColor(76,0,0,0);
		g.fillRoundRect(x+5, y+5, wid-10, hei-10, 10, 10);
		drawPageSplitStrik(g, x, y, wid, hei);
	}
	/**
	 * Panel images 0 to 3 are corners, 4 and 5 the top and bottom edges, 6 and 7 the left and
	 * right edges, all sized by image 0. A title is drawn on a filled box titleWidth+4 wide that
	 * covers part of the top edge.
	 */
	public static void drawTextBackground(Graphics g, int x, int y, int wid,
			int hei,String title,int titleWidth) {
		cellW = panel[0].width;
		cellH = panel[0].height;
		g.setColor(-1);
		g.fillRect(cellW + x, cellH + y, wid - cellW * 2, hei - cellH * 2);
		g.drawImage(panel[0].bitmap, x, y, 5);
		g.drawImage(panel[1].bitmap, x + wid - cellW, y, 5);
		g.drawImage(panel[2].bitmap, x, y + hei - cellH, 5);
		g.drawImage(panel[3].bitmap, x + wid - cellW, y + hei - cellH, 5);

		if (wid - cellW* 2 > 0) {
			g.setClip(x, y, wid-cellW, hei);
			for (int a = 0; a < (wid - cellW * 2) / cellW + 1; a++) {
				g.drawImage(panel[4].bitmap, cellW + x + cellW
						* a, y, 5);
				g.drawImage(panel[5].bitmap, cellW + x + cellW
						* a, y + hei - cellH, 5);
			}
		}
		if (hei - cellH* 2 > 0) {
			g.setClip(x, y, wid, hei-cellH);
			for (int a = 0; a < (hei - cellH * 2) / cellH + 1; a++) {
				g.drawImage(panel[6].bitmap, x,cellH + y + cellH * a, 5);
				g.drawImage(panel[7].bitmap, x + wid - cellW,cellH + y + cellH * a, 5);
			}
		}
		g.setClip(0, 0, MainView.width, MainView.height);
		if(title != null){
			g.setFont(MainView.fontSM);
			g.setClip(cellW+x, y+5, titleWidth+4, MainView.fontSM.getHeight());
			g.setColor(-1);
			g.fillRect(cellW+x, y+5, titleWidth+4, MainView.fontSM.getHeight());
			g.setColor(ResourceThemeUI.wordColor);
			g.drawString(title, cellW + x+2, y+2, 5);
			g.setClip(0,0, MainView.width, MainView.height);
		}
		
	}
	
	/**
	 * Same shape as drawPageSplit with a different fill colour.
	 */
	public static void drawDialogWindow(Graphics g, int x, int y, int wid, int hei) {
		g.setColor(255, 255, 255, 255);
		g.fillRoundRect(x+5, y+5, wid-10, hei-10, 10, 10);
		drawPageSplitStrik(g, x, y, wid, hei);
	}	
	
	public static String buttonLeft=null;
	public static String buttonMidle=null;
	public static String buttonRight=null;
	public static String buttonBackLeft=null;
	public static String buttonBackMidle=null;
	public static String buttonBackRigth=null;
	/**
	 * Fits a label into a third of the screen width minus 4 px. It drops two characters, then one
	 * at a time until the text plus ".." fits. Any exception, such as a label under two
	 * characters, returns the text as trimmed so far without "..".
	 */
	public static String checkButtonLong(String tempS){
		try{
			if(PlatformInfo.getStringPixWidth(tempS, MainView.fontMID) > MainView.width/3-4){
				tempS = tempS.substring(0, tempS.length()-2);
				while(PlatformInfo.getStringPixWidth(tempS+"..", MainView.fontMID) > MainView.width/3-4){
					tempS = tempS.substring(0, tempS.length()-1);
				}
				tempS = tempS+"..";
			}	
		}catch(Exception e){}
			return tempS;
	}
	
	/**
	 * Two gradients mirrored at the middle; focus adds a brighter pair over the middle half. Width
	 * 100 gives base spans 0 to 50 and 50 to 100, and focus spans 25 to 50 and 50 to 75.
	 */
	public static void drawButton(Graphics g,int x,int top,int width,int height,boolean focusing)
	{
		g.drawTransitionH(x, top, width / 2, height, ResourceThemeUI.buttonColor2,ResourceThemeUI.buttonColor1);
		g.drawTransitionH(x + width / 2, top, width / 2, height,
					ResourceThemeUI.buttonColor1, ResourceThemeUI.buttonColor2);
		if (focusing) {
				g.drawTransitionH(x + width / 4, top, width / 4, height,
						ResourceThemeUI.buttonFocusColor2, ResourceThemeUI.buttonFocusColor1);
				g.drawTransitionH(x + width / 4 + width / 4, top, width / 4, height,
						ResourceThemeUI.buttonFocusColor1, ResourceThemeUI.buttonFocusColor2);
		}
	}
	
	/**
	 * Sorts the shared array in place by ascending _id. Each pass swaps any smaller id found at b
	 * into slot a, so slot a ends with the smallest remaining id.
	 */
	public static void sortPai(){
		for(int a=0;a<MainView.pai.length;a++){
			int t = MainView.pai[a]._id;
			for(int b=a;b<MainView.pai.length;b++){
				if(t > MainView.pai[b]._id){
					Pai tempPai = MainView.pai[b];
					MainView.pai[b] = MainView.pai[a];
					MainView.pai[a] = tempPai;
					tempPai = null;
					t = MainView.pai[a]._id;
				}
			}
		}
	}
	
	/**
	 * Returns a new array holding references to the first paiNum shared objects, not copies.
	 * Returns null when the objects are not built yet or paiNum exceeds their count.
	 */
	public static Pai[] initPai(int paiNum){
		Pai[] tp = null;
		if(MainView.pai != null && paiNum <= MainView.pai.length){
			tp = new Pai[paiNum];
			System.arraycopy(MainView.pai, 0, tp, 0, paiNum);
			return tp;
		}else{
			return null;
		}		
	}
	
	public void getAlert(MainView context,String con){
		// Uses a time value of 20.
		getAlert(context,con,20);
	}
	
	public void getAlert(MainView context,String con,int time){
		AQDialog QmodeB = new AQDialog(context, con, null,
				time);
		addMode(QmodeB);
	}
	
	public void getAlert(MainView context,String title,String con,int time){
		AQDialog QmodeB = new AQDialog(context,title, con, null,
				time);
		addMode(QmodeB);
	}

	public void getAlert(MainView context,String title,String con,AQCommand customC){
		AQDialog QmodeB = new AQDialog(context, title, con, null,
				customC);
		addMode(QmodeB);
	}
	
	/**
	 * Only queues the request; the reply comes back later through handleConnectionResult to
	 * RE_Version.
	 */
	public void checkApplicationUpdate(){
		if(needCheckApplicationUpdate){
			//check update
			PlatformInfo.log("checkApplicationUpdate");
			ConnectNode ccd = new ConnectNode(ConnectNode.VERSIONUPDATE);
			ccd.connectionURL = PlatformInfo.getVersionURL;
			Core.myConnectM.connectMission.addElement(ccd);
			needCheckApplicationUpdate = false;
		}
	}
}
