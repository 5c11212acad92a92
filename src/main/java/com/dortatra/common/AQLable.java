/*
 * Shows a block of text wrapped to the label's pixel width, either as plain lines or, with
 * STRING_TYPE_ADVANCE, as RichString lines. The constructors, setFont and setText all wrap the
 * text the same way and set showLine; for NOSCORL they also cut the last visible line with "...".
 * paint draws as many lines as fit, starting at notifyIndex, plus a scroll bar when there are more
 * lines. keyPressed, pointPressed and screenScroller move notifyIndex within 0 to showLine minus
 * the visible lines, by key, by drag or by fling speed kept on par.par. NOSCORL labels instead
 * scroll the parent's curH by 20 pixels.
 */
package com.dortatra.common;

import com.dortatra.Font;
import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;

public class AQLable extends AQItem {
	/**
	 * Set once setFont runs; from then on the visible-line counts use the chosen font's height
	 * instead of Mode.fontHeight, and paint restores MainView.fontMID on the Graphics afterwards.
	 */
	boolean needToSetFont = false;    
	
	/**
	 * When true, paint outlines the label's full rectangle after the text.
	 */
	public  boolean haveFrame = false; 

	public static final int  SCORL_LINE = 0;   /// some string to scorl by line
	public static final int  SCORL_PAGE = 1;   /// some string to scorl by Page
	public static final int  NOSCORL =    2;   /// some sting will cut to "       ..."  and the string will show directly
	
	/**
	 * Passed to Core.splitPixString by the second constructor, setFont and setText; the first
	 * constructor wraps with the three-argument form.
	 */
	boolean needConnectCha = false;
	
	public static final int  STRING_TYPE_NORMAL = 0;   /// some string show directly
	public static final int  STRING_TYPE_ADVANCE =  1;   /// some sting will show by markkey

	/**
	 * One of STRING_TYPE_NORMAL or STRING_TYPE_ADVANCE; with ADVANCE the lines live in richString and
	 * tempSA is null, so every reader must branch on this.
	 */
	int stringType = STRING_TYPE_NORMAL;
	
	String text = null;
	String[] tempSA = null;
	/**
	 * Number of wrapped lines, taken from the plain split before any RichString conversion; the
	 * scroll limits compare it with the visible line count.
	 */
	int showLine = 0;
	RichString richString = null;
	/**
	 * Index of the first wrapped line shown; paint draws from here, and every scroll path clamps
	 * it to 0 to showLine minus the visible lines.
	 */
	int notifyIndex;
	int lableType;
	int lableBGColor;
	int lableWordColor;
	int lineH = 0;
	/**
	 * Visible line count stored only by screenScroller; the other methods use a local of the same
	 * name.
	 */
	int tempH;
	/**
	 * Font used for wrapping and drawing; MainView.fontMID until setFont replaces it.
	 */
	Font fontsm;

    /**
     * Wraps text to width minus 2 for NOSCORL, or minus 9 for the scrolling types, which keeps 9
     * pixels free on the right. Any exception is swallowed, leaving the label only as far set up
     * as it got.
     */
    public AQLable(Mode f, int x, int y, int width, int height, String text, int lableType,  int stringType) {
		super(f, x, y, width, height);
		try {
			this.text = text;
			this.lableType = lableType;
	    	
	    	this.stringType = stringType;
			// A single focus area covering the whole label; keyPressed reads it for NOSCORL to
			// decide whether the label is wholly on screen.
			AQFocusItem ft = new AQFocusItem(x, y , width , height);
			focusItems.addElement(ft);
			focusIndex = 0;
	    	
			
			lableBGColor = 0xFFFFFF;
			fontsm = MainView.fontMID;
			if (lableType == NOSCORL) {
				tempSA = Core.splitPixString(text, width - 2, fontsm);
		    }
			else {
				tempSA = Core.splitPixString(text, width - 9, fontsm);
			}
			// Counted before the ADVANCE conversion below, which drops tempSA.
			showLine = tempSA.length;
			if(stringType == STRING_TYPE_ADVANCE) {
				richString = new RichString(par.par, text);
				richString.convertTheArray(tempSA);
				tempSA = null;
			}
			// Visible line count, e.g. height 60 with fontHeight 20 gives 3 lines; a height under
			// one line gives 0, and then no line is cut.
			int tempH = (height / Mode.fontHeight);
			if (lableType == NOSCORL) {
				if(stringType == STRING_TYPE_ADVANCE) {
					if (tempH > 0 && richString.splitString.length > tempH) {
						// The last visible line loses its last three characters to make room for
						// "..."; a line shorter than three characters loses all of them.
						richString.splitString[tempH-1] = richString.splitString[tempH-1].substring(0, Math.max(0, richString.splitString[tempH-1].length() - 3)) + "...";
					}
				}
				else {
					if (tempH > 0 && tempSA.length > tempH) {
						tempSA[tempH-1] = tempSA[tempH-1].substring(0, Math.max(0, tempSA[tempH-1].length() - 3)) + "...";
					}
				}
			}
		}
		catch (Exception e) {
		}
	}
    
    /**
     * Same as the first constructor, except that needConnectCha is kept and passed to the
     * splitter, so later setFont and setText calls wrap the same way.
     */
    public AQLable(Mode f, int x, int y, int width, int height, String text, int lableType, boolean needConnectCha, int stringType) {
		super(f, x, y, width, height);
		try {
			this.text = text;
			this.lableType = lableType;
	    	this.stringType = stringType;
			this.needConnectCha = needConnectCha;
			AQFocusItem ft = new AQFocusItem(x, y , width , height);
			focusItems.addElement(ft);
			focusIndex = 0;
	    	
			
			lableBGColor = 0xFFFFFF;
			fontsm = MainView.fontMID;
			if (lableType == NOSCORL) {
				tempSA = Core.splitPixString(text, width - 2, fontsm, needConnectCha);
		    }
			else {
				tempSA = Core.splitPixString(text, width - 9, fontsm, needConnectCha);
			}
			showLine = tempSA.length;
			if(stringType == STRING_TYPE_ADVANCE) {
				richString = new RichString(par.par, text);
				richString.convertTheArray(tempSA);
				tempSA = null;
			}
			int tempH = (height / Mode.fontHeight);
			if (lableType == NOSCORL) {
				if(stringType == STRING_TYPE_ADVANCE) {
					if (tempH > 0 && richString.splitString.length > tempH) {
						richString.splitString[tempH-1] = richString.splitString[tempH-1].substring(0, Math.max(0, richString.splitString[tempH-1].length() - 3)) + "...";
					}
				}
				else {
					if (tempH > 0 && tempSA.length > tempH) {
						tempSA[tempH-1] = tempSA[tempH-1].substring(0, Math.max(0, tempSA[tempH-1].length() - 3)) + "...";
					}
				}
			}
		}
		catch (Exception e) {
		}
	}

	
	@Override
	public void clear() {
		text = null;
		fontsm = null;
		if(richString != null)  {
			richString.clear();
			richString = null;
		}
		if(tempSA != null)
			tempSA = null;
	}
	
    /**
     * Re-wraps the current text with the new font.
     */
    public void setFont( Font font) {
    	try {
			// Flag first, so the line counts in keyPressed, pointPressed, screenScroller and
			// setText switch to this font's height.
			needToSetFont = true;
			fontsm = font;
			if(richString != null)   
				richString.clear();
			if(tempSA != null)   
				tempSA = null;
			if (lableType == NOSCORL) {
				// Wraps the current text, so text added by append since the last wrap is picked up
				// here.
				tempSA = Core.splitPixString(text, width - 2, fontsm, needConnectCha);
		    }
			else {
				tempSA = Core.splitPixString(text, width - 9, fontsm, needConnectCha);
			}
			showLine = tempSA.length;
			PlatformInfo.log("showLine = " + showLine);
			if(stringType == STRING_TYPE_ADVANCE) {
				// the text stays, as the constructors keep it, for the next setFont or append
				richString = new RichString(par.par, text);
				PlatformInfo.log("convertTheArray");
				richString.convertTheArray(tempSA);
				tempSA = null;
			}
			PlatformInfo.log("RichString");
			// Here the visible count always uses the new font's height, e.g. height 60 with a
			// 15-pixel font gives 4 lines.
			int tempH = (height / fontsm.getHeight());
			if (lableType == NOSCORL) {
				if(stringType == STRING_TYPE_ADVANCE) {
					if (tempH > 0 && richString.splitString.length > tempH) {
						richString.splitString[tempH-1] = richString.splitString[tempH-1].substring(0, Math.max(0, richString.splitString[tempH-1].length() - 3)) + "...";
					}
				}
				else {
					if (tempH > 0 && tempSA.length > tempH) {
						tempSA[tempH-1] = tempSA[tempH-1].substring(0, Math.max(0, tempSA[tempH-1].length() - 3)) + "...";
					}
				}
			}
    	}
    	catch (Exception e) {
    		// Failures are only logged; the fields keep whatever state they had reached.
    		PlatformInfo.log("AQLable setFont: " + e.toString());
		}
    }
    
    
    public void setFrame(boolean frame) {
    	this.haveFrame = frame;
    }
    
    
    @Override
    public void paint(Graphics g) {
    	g.setFont(fontsm);
    	// Lines are lineH pixels apart, starting 2 pixels below the label's top, shifted by the
    	// parent's scroll offset curH.
    	lineH = fontsm.getHeight();
    	int tempH = (height / lineH);
    	g.setColor(ResourceThemeUI.wordColor);
		if(stringType == STRING_TYPE_ADVANCE) {
			for (int i = 0; i < tempH && i + notifyIndex < richString.splitString.length; i++) {
				richString.paintArrayLine(g, i + notifyIndex, x + 1, y - par.curH + 2 + lineH * i, fontsm);
			}
			// The scroll bar sits against the label's right edge and appears only when the lines
			// outnumber the visible count; NOSCORL labels never get one.
			if(lableType == SCORL_LINE || lableType == SCORL_PAGE) {
				if(richString.splitString.length > tempH)
					ForegroundControl.drawNewScorlV(g, notifyIndex, tempH, richString.splitString.length, x+width - ForegroundControl.scrollBarImage[0].width, y - par.curH, height);
			}
		}
		else {
	    	for (int i = 0; i < tempH && i + notifyIndex < tempSA.length; i++) {
	    		int tempLX = x + 1;
	    		int tempLY = y - par.curH + 2 + lineH * i;
	            g.drawString(tempSA[i + notifyIndex], tempLX, tempLY, 5);
	        }
	    	if(lableType == SCORL_LINE || lableType == SCORL_PAGE) {
	    		if(tempSA.length > tempH)
	    			ForegroundControl.drawNewScorlV(g, notifyIndex, tempH, tempSA.length, x+width - ForegroundControl.scrollBarImage[0].width, y - par.curH, height);
	    	}
		}
    	
    	if(haveFrame) {
			g.setColor(ResourceThemeUI.wordColor);
    		g.drawRect(x, y - par.curH, width, height);
    	}
    	// Restores MainView.fontMID, so the custom font does not carry over to whatever draws next
    	// with this Graphics.
    	if(needToSetFont)
    		g.setFont(MainView.fontMID);
    }
    
    /**
     * KEY_UP moves up and KEY_DOWN moves down; when the label cannot scroll further it hands focus on,
     * and the key is always consumed at the end.
     */
    @Override
    public void keyPressed() {
        boolean needToChangeFocus = false;
        if (lableType == SCORL_LINE) {
            int tempH = height / Mode.fontHeight;
			if(needToSetFont) 
				tempH = height / fontsm.getHeight();
            // Example: showLine 10 and tempH 3 let notifyIndex run from 0 to 7; a KEY_UP at 0 or a
            // KEY_DOWN at 7 stays put and passes focus on.
            if (showLine > tempH) { // need notify
                if (MainView.pressKey == MainView.KEY_UP) {
                    notifyIndex--;
                    if (notifyIndex < 0) {
                        notifyIndex = 0;
                        needToChangeFocus = true;
                    }
                }
                if (MainView.pressKey == MainView.KEY_DOWN) {
                    notifyIndex++;
                    if (notifyIndex > showLine - tempH) {
                        notifyIndex = showLine - tempH;
                        needToChangeFocus = true;
                    }
                }
            }
            else { // can not drag notify let main notify get the key
                needToChangeFocus = true;
            }
        }
        else if (lableType == SCORL_PAGE) {
            int tempH = height / Mode.fontHeight;
			if(needToSetFont) 
				tempH = height / fontsm.getHeight();
            if (showLine > tempH) { // need notify
                if (MainView.pressKey == MainView.KEY_UP) {
                    // Page up. Landing exactly on minus tempH means the index was already 0, so
                    // focus passes on; from a partial page, e.g. 2 with tempH 3, the index only
                    // clamps to 0.
                    notifyIndex -= tempH;
                    if (notifyIndex == 0-tempH) {
                        notifyIndex = 0;
                        needToChangeFocus = true;
                    }
                    else if (notifyIndex < 0) {
                        notifyIndex = 0;
                    }
                }
                if (MainView.pressKey == MainView.KEY_DOWN) {
                    // Page down. From the last page, e.g. 7 with showLine 10 and tempH 3, the sum
                    // hits showLine exactly and focus passes on; from 5 the sum is 8, which clamps
                    // to 7 without passing focus.
                    notifyIndex += tempH;
                    if (notifyIndex == showLine) {
                        needToChangeFocus = true;
                        notifyIndex = showLine - tempH;
                    }
                    else if (notifyIndex > showLine - tempH) {
                        notifyIndex = showLine - tempH;
                    }
                }
            }
            else { // can not drag notify let main notify get the key
                needToChangeFocus = true;
            }
        } else { // NOSCORL
			// NOSCORL text does not scroll inside the label; the parent view scrolls instead.
			AQFocusItem ft = focusItems.elementAt(focusIndex);
        	int bottom = ft.y + ft.height;
        	// If the focus area already lies wholly inside the visible part of the view, the key
        	// goes straight to the next item.
        	if(bottom <= par.curH + (par.SCREENHEIGHT - MainView.softkeyHeight - MainView.backGroundHeadHeight - 8 - Mode.displayMargineH*2 ) &&
        			ft.y >= par.curH) {
                needToChangeFocus = true;
        	}
        	else {
		        if (MainView.pressKey == MainView.KEY_UP) {
		        	if(ft.y < par.curH) {
		                // Scrolls the view 20 pixels up while the label's top is above it; at curH
		                // 0 focus passes on.
		                par.curH -= 20;
		                if (par.curH < 0) {
		                    par.curH = 0;
		                    needToChangeFocus = true;
		                }
		        	}
		        	else {
		        		needToChangeFocus = true;
		        	}
		        }
		        if (MainView.pressKey == MainView.KEY_DOWN) {
		        	int bottom1 = ft.y + ft.height;
		        	if(bottom1 > par.curH + (par.SCREENHEIGHT - MainView.softkeyHeight - 4 - Mode.displayMargineH) ) {
		                // Scrolls 20 pixels down while the label's bottom is below the view; once
		                // the view would pass canvasHeight it is pinned to the last full screen
		                // and focus passes on.
		                par.curH += 20;
		                if (par.curH + (par.SCREENHEIGHT - MainView.softkeyHeight - 4 - Mode.displayMargineH) > par.canvasHeight) {
		                    par.curH = par.canvasHeight - (par.SCREENHEIGHT - MainView.softkeyHeight - 4 - Mode.displayMargineH);
		                    needToChangeFocus = true;
		                }
		        	}
		        	else {
		        		needToChangeFocus = true;
		        	}
		        }
        	}
        }
        if (needToChangeFocus == true) {
            needToChangeFocusing();
        }
        MainView.pressKey = -1;
    }

    @Override
    public void pointPressed() {
		if (ForegroundControl.isInRect(MainView.pointX, MainView.pointY, x, y, width, height, false)) {
	    	if(lableType == SCORL_LINE) {
	    		// A tap on a SCORL_LINE label stops any fling in progress and consumes the tap
	    		// point.
	    		if(MainView.pointX != -1) {
					if(par.par.screenScorllerSpeed != 0)
						par.par.screenScorllerSpeed = 0;
					MainView.pointX = -1;
					MainView.pointY = -1;
	    		}
	    	}
	        int tempH = (height / Mode.fontHeight);
			if(needToSetFont) 
				tempH = (height / fontsm.getHeight());
			if (MainView.pointDragX != -1) {
				if (showLine > tempH) {
					// The index at the start of a drag is recorded once on par.par, so each drag
					// event is measured from that start rather than added up.
					if(par.par.touchEventIndexRecordY == -1) {
						par.par.touchEventIndexRecordY = notifyIndex;
					}
					if (showLine > tempH) { // need notify
						// Every 20 pixels of drag moves one line, and dragging upward advances:
						// start 2, old Y 300 and Y 255 give 2 + 45/20 = 4. Java division truncates
						// toward zero, so minus 45 gives minus 2.
						int notifyValue = MainView.pointDragOldY - MainView.pointDragY;
						notifyIndex = (par.par.touchEventIndexRecordY + notifyValue/20);
						if (notifyIndex < 0) {
							notifyIndex = 0;
				        }
			            if (notifyIndex > showLine - tempH) {
			                notifyIndex = showLine - tempH;
			            }
						// Consumes the drag point once it has moved the index.
						MainView.pointDragX = -1;
						MainView.pointDragY = -1;
					}
				}
			}
		}
	}

    @Override
    public boolean screenScroller() {
    	boolean result = false;
    	// Fling step called repeatedly: each call moves one line and cuts the speed by
    	// screenScorllerDragIndex, e.g. speed 10 with step 3 gives 7, 4, 1, 0 over four lines.
    	// Reaching either end sets the speed to zero.
    	tempH = (height / Mode.fontHeight);
		if(needToSetFont) 
			tempH = (height / fontsm.getHeight());
    	if(par.par.screenScorllerSpeed != 0 && showLine > tempH) {
    		if(par.par.screenScorllerSpeed > 0) {  // up to down
    			par.par.screenScorllerSpeed = par.par.screenScorllerSpeed - par.par.screenScorllerDragIndex;
    			if(par.par.screenScorllerSpeed < 0)
    				par.par.screenScorllerSpeed = 0;
    			notifyIndex++;
    			if(notifyIndex > showLine - tempH) {
    				notifyIndex = showLine - tempH;
    				par.par.screenScorllerSpeed = 0;
    			}
    		}
    		else {
    			par.par.screenScorllerSpeed = par.par.screenScorllerSpeed + par.par.screenScorllerDragIndex;
    			if(par.par.screenScorllerSpeed > 0)
    				par.par.screenScorllerSpeed = 0;
    			notifyIndex--;
    			if(notifyIndex < 0) {
    				notifyIndex = 0;
    				par.par.screenScorllerSpeed = 0;
    			}
    		}
    		// True whenever a fling was active on entry, even if clamping kept the index in place.
    		result = true;
    	}
    	return result;
    }
    
    public void setBGColor(int col) {
    	lableBGColor = col;
    }
    public void setWordColor(int col) {
    	lableWordColor = col;
    }
    
    /**
     * Only extends the stored text; the shown lines and showLine stay as they are until setFont
     * wraps again.
     */
    public void  append(String text) {
		String ss = this.text;
		ss = ss + text;
		this.text = ss;
    }
    
    /**
     * Resets scrolling to the top and re-wraps; unlike the constructors this is not wrapped in a
     * try.
     */
    public void setText(String text) {
		notifyIndex = 0;
        this.text = text;
        if(richString != null) 
			richString.clear();
		if(tempSA != null)   
			tempSA = null;
		

		if (lableType == NOSCORL) {
			tempSA = Core.splitPixString(text, width - 2, fontsm, needConnectCha);
	    }
		else {
			tempSA = Core.splitPixString(text, width - 9, fontsm, needConnectCha);
		}
		showLine = tempSA.length;

		if(stringType == STRING_TYPE_ADVANCE) {
			richString = new RichString(par.par, text);
			richString.convertTheArray(tempSA);
			tempSA = null;
		}
		// The visible count follows the same rule as keyPressed: Mode.fontHeight unless setFont
		// has run.
		int tempH = (height / Mode.fontHeight);
		if(needToSetFont) 
			tempH = (height / fontsm.getHeight());
		if (lableType == NOSCORL) {
			if(stringType == STRING_TYPE_ADVANCE) {
				if (tempH > 0 && richString.splitString.length > tempH) {
					richString.splitString[tempH-1] = richString.splitString[tempH-1].substring(0, Math.max(0, richString.splitString[tempH-1].length() - 3)) + "...";
				}
			}
			else {
				if (tempH > 0 && tempSA.length > tempH) {
					tempSA[tempH-1] = tempSA[tempH-1].substring(0, Math.max(0, tempSA[tempH-1].length() - 3)) + "...";
				}
			}
		}
	}
}
