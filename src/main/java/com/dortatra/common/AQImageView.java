/*
 * An item that draws one image at the middle of its rectangle, shifted up by the parent's scroll
 * offset curH, with a single focus area covering the whole rectangle. Content is either the
 * caller's image or a private copy, and only the copy is closed on clear or replacement. A tap
 * inside focuses the item and calls the click listener, while a move inside only focuses it.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MyImage;

public class AQImageView extends AQItem {
	
	AQClickListener clickListen;
	MyImage content;
	boolean createBackUpImage = false;
	public boolean needFrame = false;
	
	int hei;
	int top;
	
	public AQImageView(Mode parent, int x, int y, int width, int height, MyImage mc){
		super(parent, x, y, width, height);
		content = mc;
		// This constructor leaves createBackUpImage false, so the view holds the caller's image.
		focusItems.addElement(new AQFocusItem(x, y, width, height));
		this.focusIndex = 0;
	}
	
	public AQImageView(Mode parent, int x, int y, int width, int height, 
			MyImage mc, boolean createBackUpImage){
		super(parent, x, y, width, height);
		focusItems.addElement(new AQFocusItem(x, y, width, height));
		this.focusIndex = 0;
		// With createBackUpImage the view owns a copy, which clear and setImage close; otherwise it
		// holds the caller's image.
		this.createBackUpImage = createBackUpImage;
		if(createBackUpImage){
			content = new MyImage();
			content.copy(mc);
		}else
			content = mc;
	}
	
	public void clear(){
		if(content!=null){
			// only a copy of its own is closed; the caller's image stays the caller's
			if(createBackUpImage)
				content.close();
			content = null;
		}
	}
	
	public void setImage(MyImage c){
		if(createBackUpImage){
			if(content!=null)
				content.close();
			content = null;
			content = new MyImage();
			content.copy(c);
		}else
			content = c;
	}
	
	public void addClickListener(AQClickListener ckl){
		this.clickListen = ckl;
	}
	
	public void paint(Graphics g){
		if(needFrame){
			g.setColor(ResourceThemeUI.wordColor);
			// A wordColor block with a white fill inset by 2 pixels leaves a 2-pixel frame. When
			// unfocused, two white blocks two-thirds in size cover all of it except the top-right
			// and bottom-left corners.
			g.fillRect(x, y-par.curH, width, height);
			g.setColor(-1);
			g.fillRect(x+2, y-par.curH+2, width-4, height-4);
			if(!canfocus || !focusing){
				g.fillRect(x, y-par.curH, width*2/3, height*2/3);
				g.fillRect(x+width/3+1, y+height/3+1-par.curH, width*2/3, height*2/3);
			}
			// The clip is inset 4 pixels so the image cannot cover the frame.
			g.setClip(x+4, y-par.curH+4, width-8, height-8);
		}else{
			g.setColor(-1);
			g.setClip(x, y-par.curH, width, height);
		}
		// Needs non-null content, so paint must not run after clear.
		g.drawImage(content.bitmap, x+width/2, y-par.curH+height/2, 48);
		g.setClip(0, 0, par.SCREENWIDTH, par.SCREENHEIGHT);
		if(canfocus && focusing && !needFrame){
			g.setColor(ResourceThemeUI.wordColor);
			g.drawRect(x, y-par.curH, width, height);
		}	
	}
	
	/**
	 * Works only while the parent's MainView has needPoint set. A tap needs a listener already
	 * added, because onClickAction is called without a null check.
	 */
	public void pointPressed(){
		if(this.par.par.needPoint){
			if(ForegroundControl.isInRect(this.par.par.pointX, 
					this.par.par.pointY, x, y-par.curH, width, height)){
				if(canfocus){
					focusing = true;
					setFocusing(true);
					clickListen.onClickAction(this);
				}
			}
			
			if(ForegroundControl.isInRect(this.par.par.moveTouchX, this.par.par.moveTouchY, 
					x, y-par.curH, width, height, false)){
				if(ForegroundControl.isInRect(this.par.par.moveTouchX, this.par.par.moveTouchY, 
						x, y-par.curH, width, height, false)){
					if(canfocus)
						setFocusing(true);
				}	
			}
		}
		
	}
}
