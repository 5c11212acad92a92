/*
 * Lists ranked players as rows of position, face and a name line showing either the level or a
 * minigame score, and highlights the row at the requested position. The constructor runs init to
 * take the players, then initItemUI to build the rows, and paintBack draws the highlight band
 * behind them. In the first game a left command switches the chart type by queuing a request
 * behind a cancellable progress dialog.
 */
package com.dortatra.sexyman2in1lite;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.AQImageView;
import com.dortatra.common.AQLable;
import com.dortatra.common.ConnectNode;
import com.dortatra.common.ConnectionManagement;
import com.dortatra.common.Core;
import com.dortatra.common.Mode;

public class ModePlayersChart extends Mode implements AQCommandListener{
	
	MainView par;
	
	public ProgressDialog myProcessBar;
	
	Player [] players = null;
	int lineH = 0;
	int position;
	/**
	 * Screen y of the highlighted row; while it is -1 no row has matched and paintBack draws
	 * nothing.
	 */
	int playerTop = -1;
	/**
	 * 0 shows each player's level; 1 to 3 show minigame[chartType - 1], since minigame holds three
	 * scores.
	 */
	int chartType = 0;
	
	AQCommand backC,typeC;
	
	int currentWashTime = 0;
	
	MyImage defaultFace;
	
	public ModePlayersChart(MainView _parent,Player [] _players,int _position,int _chartType) {
		super(_parent, FULL_SCREEN_MODE);
		par = _parent;
		
		backC = new AQCommand(new String[]{"back"}, new int [1], AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(backC);
		backC.addCommandListener(this);
		
		// typeC exists only in this case, so init repeats this test before touching it and
		// commandAction compares by reference.
		if(Core.currentGameIndex == 0)
		{
			typeC = new AQCommand(new String[]{"G.Scrape","G.Stare"}, new int [] {7,9}, AQCommand.LEFT, AQCommand.COMMAND_BACK);
			addCommand(typeC);
			typeC.keepFocusing = true;
			typeC.addCommandListener(this);
		}
			
		// Each row is two text lines tall plus two pixels, and the face image is a square of this
		// size.
		lineH = fontHeight*2+2;
		
		init(_players,_position,_chartType);
		initItemUI();
	}
	
	public void init(Player [] _players,int _position,int _chartType)
	{
		// Clears each old Player before taking the new array, so a caller must not keep using the
		// old Player objects after this call.
		if(players != null)
		{
			for(int i=0;i<players.length;i++)
			{
				players[i].clear();
				players[i] = null;
			}
			players = null;
		}
		
		players = _players;
		position = _position;
		chartType = _chartType;
		
		if(Core.currentGameIndex == 0)
		{
			// Chart type 3 is focus slot 1 and type 1 slot 0, as commandAction maps them.
			typeC.setFocusing(_chartType==3?1:0);
		}
	}
	
	public void initItemUI() {
		int top = textMargineW + displayMargineW;

		int menuTop = MainView.backGroundHeadHeight + textMargineH + displayMargineH;

		lineH = fontHeight * 2 + 2;
		
		if(defaultFace == null)
			defaultFace = PlatformInfo.zoomImage(MainView.themeContent.getImageFromDat(4, 0, PlatformInfo.cacheThemeData), lineH, lineH, false,false,true);
			
		for (int i = 0; i < players.length; i++) {
			int left = top;
			AQLable bt = new AQLable(this, left, menuTop + lineH * i, 60, lineH,(players[i].position)+".", AQLable.NOSCORL, AQLable.STRING_TYPE_NORMAL);
			addItem(bt);
			
			left += 60;
			AQImageView img = new AQImageView(this, left, menuTop + lineH * i, lineH, lineH, players[i].face != null?players[i].face:defaultFace);
			addItem(img);
			
			left += lineH + 2;
			// Example: chartType 3 prints minigame[2] as the score, while chartType 0 prints the
			// level instead.
			if(chartType != 0)
					bt = new AQLable(this, left, menuTop + lineH * i, SCREENWIDTH - left - textMargineW - displayMargineW , lineH,"Name: "+players[i].name+" \nScore: "+players[i].minigame[chartType-1], AQLable.NOSCORL, AQLable.STRING_TYPE_NORMAL);
			else
				bt = new AQLable(this, left, menuTop + lineH * i, SCREENWIDTH - left - textMargineW - displayMargineW , lineH,"Name: "+players[i].name+" \nLevel: "+players[i].level, AQLable.NOSCORL, AQLable.STRING_TYPE_NORMAL);
			addItem(bt);
			
			// Only a row whose position equals the requested one sets the highlight; if several
			// match, the last one wins.
			if(players[i].position == position)
			{
				playerTop = (menuTop + lineH * i);
			}
		}
	}
	
	public void clear() {
		if(players != null)
		{
			for(int i=0;i<players.length;i++)
			{
				players[i].clear();
				players[i] = null;
			}
			players = null;
		}

		if(defaultFace != null)
		{
			defaultFace.close();
			defaultFace = null;
		}
		myProcessBar = null;
		backC = null;
		typeC = null;
	}
	
	int run_count = 0;
	public void init() {
		run_count = 0;
	}
	
	public void runBack() {
		run_count ++;
	}
	
	public void paintBack(Graphics g) {
		// The band is moved up by curH and spans the screen width minus the margin on both sides.
		if(playerTop != -1)
		{
			g.setColor(100,255,255,255);
			g.fillRect(textMargineW + displayMargineW - 1, playerTop-curH, (SCREENWIDTH - (textMargineW + displayMargineW - 1)*2), lineH);
			// Restores the drawing colour after the band so later painting is not tinted.
			g.setColor(-16777216);
		}
	}

	public void commandAction(AQCommand c) {
		if(c == typeC)
		{
			// Focus slot 1 means chart type 3 and anything else means type 1, the same mapping
			// init uses when it sets the focus.
			int newType = c.getFocusing() ==1? 3:1;
			// Reselecting the chart already shown sends no request.
			if(chartType != newType)
			{
				// request the chart of the newly selected type
				myProcessBar = ProgressDialog.show(par.mCxt.mCxt,
		            	 "Please waiting...", "Getting the top 30 players.",
		                    true, true, new DialogInterface.OnCancelListener() {
								// Cancelling drops the open connection and every queued mission,
								// not only this request.
								public void onCancel(DialogInterface dialog) {
									ConnectionManagement.clearConnection();
									Core.myConnectM.connectMission.removeAllElements();
								}
		                    });
		            // The node carries this mode and the dialog along with the request; it is only
		            // queued here, and nothing is sent from this method.
		            ConnectNode cn = new ConnectNode(ConnectNode.GET_PLAYERS_CHART);
					cn.playChartType = newType;
					cn.callMode = this;
					cn.myProcessBar = myProcessBar;
					cn.connectionURL = PlatformInfo.getPlayersChartURL;
					cn.responseType = ConnectNode.RETURN_ACCOUNT;
					Core.myConnectM.connectMission.addElement(cn);
			}
		}
		
		if(c == backC)
		{
			finish();
		}
		
	}
}
