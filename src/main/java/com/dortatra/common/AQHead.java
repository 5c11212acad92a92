/*
 * A header bar made of two commands, both at y 10: a full-width title cell whose icon depends on
 * the current game, and a help button with icon 5 pinned to the right edge. Touch goes to help
 * first and then to the title. Tapping the title pushes a ModeAbout onto the foreground control,
 * and tapping help opens a MyHelpDialog. paint can also draw a panel of news lines before the two
 * commands.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyHelpDialog;
import com.dortatra.PlatformInfo;
import com.dortatra.sexyman2in1lite.ModeAbout;

public class AQHead implements AQCommandListener{
	public static boolean headFocusing = false;
	AQCommand headC, helpC;
	int run_count = -1;
	
	MainView par;
	/**
	 * Indexed by Core.currentGameIndex, so that index must be 0 to 3.
	 */
	int[] titleIndex = {20, 18, 6, 19};
	
	public AQHead(MainView mm){
		par = mm;
		helpC = new AQCommand(new String[]{"help"},
				new int[]{5}, AQCommand.RIGHT,
				AQCommand.COMMAND_SINGLE);
		helpC.addCommandListener(this);
		helpC.setPosition(MainView.width-helpC.getWidth(), 10);
		
		headC = new AQCommand(new String[]{""}, 
				new int[]{titleIndex[Core.currentGameIndex]}, AQCommand.LEFT,
				AQCommand.COMMAND_SINGLE);
		headC.setWidth(MainView.width);
		headC.setPosition(0, 10);
		headC.addCommandListener(this);
	}
	
	/**
	 * Must run after the screen width changes, so the title cell is split again to full width and
	 * help is moved back to the right edge.
	 */
	public void resize(){
		if(headC!=null)
			headC.setWidth(MainView.width);
		
		PlatformInfo.log("headC.allWidth: "+headC.allWidth);
		
		if(helpC!=null)
			helpC.setPosition(MainView.width-helpC.getWidth(), 10);
	}
	
	public void clear(){
		if(headC!=null){
			headC.clear();
			headC = null;
		}
		if(helpC!=null){
			helpC.clear();
			helpC = null;
		}
	}
	
	public void paint(Graphics g, String[] headNews, int color){
		if(headNews!=null){
			g.setColor(127, 0, 0, 0);
			g.fillRoundRect(10, MainView.backGroundHeadHeight/2, 
					MainView.width-20, 
					MainView.backGroundHeadHeight/2+
					headNews.length*(MainView.fontSM.getHeight()+1)+10,
					10, 10);
			ForegroundControl.drawPageSplitStrik(g, 5, MainView.backGroundHeadHeight/2, 
					MainView.width-10, 
					MainView.backGroundHeadHeight/2+
					headNews.length*(MainView.fontSM.getHeight()+1)+10+5);
			g.setColor(color);
			g.setFont(MainView.fontBoSM);
			// News lines are drawn from a fixed x at half the screen width, one fontSM height plus
			// 1 apart, starting 4 pixels below the head background.
			for(int i=0; i<headNews.length; i++)
				g.drawString(headNews[i], MainView.width/2, 
						MainView.backGroundHeadHeight+4+(MainView.fontSM.getHeight()+1)*i, 
						20);
		}
		headC.paint(g);
		helpC.paint(g);
	}
	
	/**
	 * Help is tested first, so where the two overlap the help button wins.
	 */
	public boolean point(){
		if(helpC.pointPressed())
			return true;
		else if(headC.pointPressed())
			return true;
		else
			return false;
	}

	public void commandAction(AQCommand c) {
		if(headC == c){
			ModeAbout ma = new ModeAbout(par);
			par.foregroundControl.addMode(ma);
		}
		else if(c == helpC)
			new MyHelpDialog(par);
	}
}
