/*
 * Draws a titled background box at the parent's scroll offset and passes taps inside it to a
 * single click listener. The title's pixel width is measured with MainView.fontSM in the
 * constructor and in setTitle, the same font paint sets, and is handed to
 * ForegroundControl.drawTextBackground. The panel registers a focus area but is marked not
 * focusable.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;

public class AQPanel extends AQItem {
	String title;
	int titleWidth;
	
	int hei;
	int top;
	
	AQClickListener clickLis;

	public AQPanel(Mode f, int x, int y, int width, int height, String title) {
		super(f, x, y, width, height);
		this.title = title;
		titleWidth = PlatformInfo.getStringPixWidth(this.title,MainView.fontSM);
		
		AQFocusItem ft=new AQFocusItem(x,y,width,height);
		focusItems.addElement(ft);
		focusIndex=0;
		canfocus = false;
	}

	@Override
	public void clear() {
		title = null;
		clickLis = null;
	}
	
	public void setTitle(String title){
		this.title = title;
		titleWidth = PlatformInfo.getStringPixWidth(this.title,MainView.fontSM);
	}
	
	public void addClickListener(AQClickListener lis){
		// Replaces any earlier listener; only one is kept.
		clickLis = lis;
	}
	
	@Override
	public void paint(Graphics g){
      	g.setFont(MainView.fontSM);
		g.setColor(ResourceThemeUI.wordColor);
      	ForegroundControl.drawTextBackground(g, x, y - par.curH, width, height, title, titleWidth);	
	}
	
	@Override
	public void pointPressed(){
    	if(MainView.needPoint){
    		if(clickLis != null){
    			// The hit test shifts y by curH, matching where paint drew the panel.
    			if(ForegroundControl.isInRect(MainView.pointX,MainView.pointY ,x, y-par.curH, width, height, false)){
    				// The point is consumed only when the listener returns true; otherwise it is
    				// left for other items.
    				if(clickLis.onClickAction(this)){
    					MainView.pointX=-1;
    					MainView.pointY=-1;
        			}   			
    			}
    		}
    	}
	}

}
