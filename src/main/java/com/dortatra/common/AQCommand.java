/*
 * A horizontal row of soft-key cells placed at (x, y), each showing an icon when its iconIndex
 * entry is not -1 and its text otherwise. Cell widths come either from content (countWidth) or
 * from an even split (setWidth). paint and pointPressed both walk the cells left to right from x
 * with the same widths, so drawing and hit-testing line up. paintStatus drives the skin of each
 * cell, and the one registered listener is called when a cell is activated.
 */
package com.dortatra.common;

import com.dortatra.Font;
import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;

public class AQCommand {
	public String[] menuText;
	public int[] iconIndex;
	public int x, y;
	public int align = LEFT;
	public int commandType = COMMAND_SINGLE;
	public boolean needChangeFont = false;
	public int[] paintStatus;
	public Font fontsm;
	
	int focusingIndex = 0;
	AQCommandListener commandLis;
	
	public static final int COMMAND_SINGLE = 0;
	public static final int COMMAND_GROUP = 1;
	public static final int COMMAND_BACK = 2;
	public static final int PAINT_NORMAL = 0;
	public static final int PAINT_FOCUS = 1;
	public static final int PAINT_GRAY = 2;
	public static final int PAINT_HIDE = 3;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/**
	 * Static, so all instances share it, and every constructor overwrites it with the first skin
	 * image's height; it is the clip and hit-test height of every cell.
	 */
	public static int height;
	
	public boolean keepFocusing = false;
	int allWidth;
	int[] width;
	int index=0;
	int tWid=0;
	int left=0;
	int step=0;
	
	public AQCommand(String[] text, int[] iconIndex, int align, int commandType){
		try{
			this.menuText = text;
			this.align = align;
			this.commandType = commandType;
			this.iconIndex = iconIndex;
			// Both per-cell arrays are sized from iconIndex, so menuText must have at least as
			// many entries for paint to work.
			this.paintStatus = new int[iconIndex.length];
			this.fontsm = MainView.fontMID;
			this.width = new int[iconIndex.length];
			height = ForegroundControl.softbuttonImage[0].height;
			countWidth();
		}catch (Exception e) {
			PlatformInfo.log("AQCommand: "+e.toString());
		}
	}
	/**
	 * Splits wid evenly with integer division, so the remainder is dropped: 100 across 3 cells
	 * gives 33 each and allWidth 99.
	 */
	public void setWidth(int wid){
		allWidth = 0;
		int cellW = wid/width.length;
		for(int i=0; i<width.length; i++){
			width[i] = cellW;
			allWidth += cellW;
			PlatformInfo.log("setWidth: "+width[i]+" "+allWidth);
		}
	}
	public int getWidth(){
		return allWidth;
	}
	/**
	 * Each cell gets its icon width, or its text's pixel width in fontsm, plus 20 of padding. The
	 * sum goes into allWidth, and any exception is only logged.
	 */
	public void countWidth(){
		try{
			allWidth = 0;
			for (int i = 0; i < iconIndex.length; i++) {
				int tw = 0;
				if(iconIndex[i]!=-1)
					tw += ForegroundControl.iconImage[iconIndex[i]].width;
				else
					tw += PlatformInfo.getStringPixWidth(menuText[i], fontsm);
				tw += 20;
				allWidth += tw;
				width[i] = tw;
			}
		}catch (Exception e) {
			PlatformInfo.log("countWidth: "+e.toString());
		}
	}
	public void clear(){
		commandLis = null;
		iconIndex = null;
		menuText = null;
		commandLis = null;
		paintStatus = null;
		fontsm = null;
	}
	public void setText(String[] text, int[] iconIndex){
		this.menuText = text;
		this.iconIndex = iconIndex;
		countWidth();
	}
	public void addCommandListener(AQCommandListener lis){
		this.commandLis = lis;
	}
	public void setFont(Font font){
		if(this.fontsm != font){
			this.needChangeFont = true;
			this.fontsm = font;
			countWidth();
		}
	}
	public void setPosition(int x, int y){
		this.x = x;
		this.y = y;
	}
	public void paint(Graphics g){
		g.setColor(-1);
		g.setFont(fontsm);
		left = x;
		for(int i=0; i<menuText.length; i++){
			// The status times 3 is the base of a left, middle and right skin triple; PAINT_GRAY,
			// for example, uses images 6, 7 and 8.
			index = paintStatus[i]*3;
			// Focus lasts one paint: the cell falls back to normal for the next frame unless
			// setFocusing or pointPressed sets it again.
			if(paintStatus[i] == PAINT_FOCUS)
				paintStatus[i] = PAINT_NORMAL;
			tWid = width[i]; 
			// Only the first cell gets the left cap, and its width is taken out of the space left
			// for tiling.
			if(i==0){
				g.drawImage(ForegroundControl.softbuttonImage[index+0].bitmap,
						left, y, 5);
				tWid -= ForegroundControl.softbuttonImage[index+0].width;
				left += ForegroundControl.softbuttonImage[index+0].width;
			}
			if(i==menuText.length-1){
				tWid-=ForegroundControl.softbuttonImage[index+2].width;
				g.drawImage(ForegroundControl.softbuttonImage[index+2].bitmap,
						left+tWid, y, 5);
			}
			if(tWid>0){
				// Ceiling division: 50 pixels with a 16-pixel middle image gives 3 + 1 = 4 tiles,
				// and the clip trims the last one.
				step = tWid/ForegroundControl.softbuttonImage[index+1].width+
				(tWid%ForegroundControl.softbuttonImage[index+1].width==0?0:1);
				g.setClip(left, y, tWid, height);
				for(int j=0; j<step; j++)
					g.drawImage(ForegroundControl.softbuttonImage[index+1].bitmap,
							left+ForegroundControl.softbuttonImage[index+1].width*j, 
							y, 5);
				left += tWid;
				g.setClip(0, 0, MainView.width, MainView.height);
			}
			// After this, left is the cell's right edge, so left - width[i]/2 is the cell's
			// horizontal midpoint, where the icon or text goes.
			if(i==menuText.length-1)
				left+=ForegroundControl.softbuttonImage[index+2].width;
			if(iconIndex[i]!=-1){
				g.drawImage(ForegroundControl.iconImage[iconIndex[i]].bitmap,
						left-width[i]/2, 
						y+ForegroundControl.softbuttonImage[index+1].height/2, 
						48);
			}else{	
				g.setColor(ResourceThemeUI.commandColor);
				g.drawString(menuText[i], 
						left-width[i]/2, 
						y+ForegroundControl.softbuttonImage[index+1].height/2, 
						48);
			}
			// Image 9 is drawn as a divider on each cell's right edge, except after the last cell.
			if(i!=menuText.length-1)
				g.drawImage(ForegroundControl.softbuttonImage[9].bitmap, 
						left, y+ForegroundControl.softbuttonImage[index+1].height/2, 
						48);
		}
	}
	
	/**
	 * Acts only for COMMAND_BACK: it focuses the last cell and calls the listener, so a listener
	 * must have been added.
	 */
	public boolean backEventForCommand(){
		boolean c = false;
		if(commandType == COMMAND_BACK){
			this.focusingIndex = iconIndex.length-1;
			setFocusing(iconIndex.length-1);
			this.commandLis.commandAction(this);
			c = true;
		}
		return c;
	}
	
	/**
	 * Gray and hidden cells are skipped but still move left on. When pointX is -1, the drag and
	 * move positions only focus the cell they fall on. Otherwise a press inside a cell focuses it,
	 * calls the listener and resets the old drag point to -1. The first cell hit returns true.
	 */
	public boolean pointPressed(){
		left = x;
		
		for(int i=0; i<width.length; i++){
			if(paintStatus[i] == PAINT_GRAY || paintStatus[i] == PAINT_HIDE){
				left += width[i];
				continue;
			}
			if(MainView.pointX!=-1){
				if(ForegroundControl.isInRect(MainView.pointX, MainView.pointY,
						left, y, width[i], height)){
					focusingIndex = i;
					setFocusing(i);
					commandLis.commandAction(this);
					MainView.pointDragOldX = -1;
                	MainView.pointDragOldY = -1;
					return true;
				}
			}else{
				if(ForegroundControl.isInRect(MainView.pointDragOldX, MainView.pointDragOldY,
						left, y, width[i], height, false) ||
					ForegroundControl.isInRect(MainView.pointDragX, MainView.pointDragY,
							left, y, width[i], height, false) ||
					ForegroundControl.isInRect(MainView.moveTouchX, MainView.moveTouchY,
							left, y, width[i], height, false)){
					setFocusing(i);
					focusingIndex = i;
					return true;
				}else if(!keepFocusing)
					paintStatus[i] = PAINT_NORMAL;
			}	
			left += width[i];
		}
		return false;
	}
	
	public int getFocusing(){
		return focusingIndex;
	}
	
	/**
	 * Exactly one cell becomes focused; an index out of range leaves every cell normal.
	 */
	public void setFocusing(int index){
		for(int i=0; i<width.length; i++){
			if(i==index)
				paintStatus[i] = PAINT_FOCUS;
			else
				paintStatus[i] = PAINT_NORMAL;
		}
	}
}
