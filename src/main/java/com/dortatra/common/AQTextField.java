/*
 * A labelled single-line input widget: it wraps the label and the shown text into lines that fit a
 * pixel width, draws them over a skinned or plain frame, and hands editing to the parent's edit
 * dialog. Fire or touch on the field opens that dialog through showEdit. The entered string comes
 * back later through the grandparent's txtContent, which paint picks up, stores and clears.
 * Password fields keep the real text in text but only wrap and draw asterisks. Listeners are told
 * when focus arrives, when editing starts and when a result is taken.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;

public class AQTextField extends AQItem {
public static final int NORMAL = 0;
public static final int PASSWORD = 1;
public static final int NUM = 2;
public static final int TIME = 3;
public String lable;
public String text;
public boolean textIsOpen;
public int textFieldType;
/**
 * Maximum length passed to the edit dialog for every type except NUM.
 */
public int textLengthLimit = 70;
/**
 * Rows held back below the label: paint lets the label use at most height / fontHeight minus this
 * many rows.
 */
public int line;

public int timeIndex = 0;
public int timeData[] = new int[4];

public MyImage helpImage = null;

/**
 * Label wrapped to W - 4 pixels in the bold font; paint may change its last visible entry in
 * place.
 */
public String lableAS[] = null;
/**
 * Display lines of the text, masked for PASSWORD, rebuilt whenever the text changes.
 */
public String textAS[] = null;
/**
 * Height used to centre the text vertically in the frame, chosen on each paint from the active
 * font.
 */
int fontH = 0;

public AQTextField(Mode m, int x, int y, int W, int H, String lable, String text, int textFieldType, int line, MyImage helpImage) {
	super(m, x, y, W, H);
	this.lable = lable;
	this.text = text;
	this.textFieldType = textFieldType;
	this.textIsOpen = false;
	this.line = line;
	this.helpImage = helpImage;
	
	// The field has a single focus area covering all of it, selected at index 0.
	focusItems.addElement(new AQFocusItem(x, y, W, H));
	focusIndex = 0;
	lableAS = Core.splitPixString(lable, W - 4, MainView.fontBoMID);
	
	String tempString = text;
	// For PASSWORD the text must be non-null, since its length sets the number of asterisks; "abc"
	// is wrapped as "***".
	if(textFieldType == PASSWORD) {
		tempString = "";
		for(int i=0;i<text.length();++i) {
			tempString += "*";
		}
	}
	textAS = Core.splitPixString(tempString, W);
}

public void setText(String s) {
	text = s;
	// text briefly holds the masked string so the wrap uses asterisks, then it is set back to s so
	// callers still read the real value.
	if(textFieldType == PASSWORD) {
		text = "";
		for(int i=0;i<s.length();++i) {
			text += "*";
		}
	}
	textAS = Core.splitPixString(text, width);
	text = s;
}

@Override
public void clear() {
	lable = null;
	text = null;
	timeData = null;
	helpImage = null;
	lableAS = null;
	textAS = null;
}

AQTextFieldListener textListener;
public void addTextFieldListener(AQTextFieldListener textListener) {
	this.textListener = textListener;
}

@Override
public void paint(Graphics g) {
	// Paint starts and ends with a full-screen clip because the frame helpers and the text drawing
	// narrow it.
	g.setClip(0, 0, par.SCREENWIDTH, par.SCREENHEIGHT);
	
	int lableCount = 0;
	int bottomBar;
	// Any exception while drawing the label or text is swallowed, so the clip reset and result
	// pickup below still run.
	try {
		bottomBar = height / Mode.fontHeight;
		if(lable != null) {
			g.setFont(MainView.fontBoMID);
			if(bottomBar - line< lableAS.length) {
				// mark the last visible label line as cut off, only once
				if(!lableAS[bottomBar - line-1].endsWith("...:")) {
					lableAS[bottomBar - line-1] = lableAS[bottomBar - line-1] + "...:";
				}
				lableCount += (bottomBar - line);
			} else {
				lableCount += lableAS.length;
			}
			g.setColor(ResourceThemeUI.wordColor);
			for(int i=0;i<lableAS.length;++i) {
				if(i == (bottomBar - line)) {
					break;
				}
				g.drawString(lableAS[i], x, y - par.curH + MainView.fontBoMID.getHeight() * i, 5);
			}
			g.setFont(MainView.fontMID);
		}

		if(focusing) {
			// The frame sits just under the drawn label rows, 3 pixels lower.
			paintFocusFrame(g, x, y - par.curH + MainView.fontBoMID.getHeight() * lableCount + 3, width - 1);
		} else {
			paintNoFocusFrame(g, x, y - par.curH + MainView.fontBoMID.getHeight() * lableCount + 3, width - 1);
		}

		if(text != null) {
			g.setColor(ResourceThemeUI.TextFieldColor);
			if(PlatformInfo.usingSmallFontForButton) {
				g.setFont(MainView.fontSM);
				fontH = MainView.fontSM.getHeight();
			} else {
				fontH = Mode.fontHeight;
			}
			// The clip keeps the text inside the frame, 1 pixel in from the left edge and
			// textFieldHeight - 2 tall.
			g.setClip(x + 1, y - par.curH + MainView.fontBoMID.getHeight() * lableCount, width - 2 - 1, PlatformInfo.textFieldHeight - 2);
			for(int i=0;i<textAS.length;++i) {
				// Text rows share the bottomBar budget with the label rows.
				if((lableCount + i) >= bottomBar) {
					break;
				}
				g.drawString(textAS[i], x + PlatformInfo.textFieldWidth, y - par.curH + MainView.fontBoMID.getHeight() * lableCount + PlatformInfo.textFieldHeight / 2 - fontH / 2, 5);
			}
			
			if(PlatformInfo.usingSmallFontForButton) {
				g.setFont(MainView.fontMID);
			}
		}
	} catch (Exception e) {}
	
	g.setClip(0, 0, par.SCREENWIDTH, par.SCREENHEIGHT);
	// Only the focused field takes a finished edit, and clearing txtContent afterwards stops it
	// being applied twice or to another field.
	if(par.par.txtContent != null && focusing) {
		text = par.par.txtContent;
		String tempString = text;
		if(textFieldType == PASSWORD) {
			tempString = "";
			for(int i=0;i<text.length();++i) {
				tempString += "*";
			}
		}
		// The listener runs before textAS is rebuilt, so it sees the new text with the old display
		// lines.
		if(textListener != null) {
			textListener.editOverEvent(this);
		}
		textAS = Core.splitPixString(tempString, width);
		par.par.txtContent = null;
		MainView.repaintAll();
	}
}

public void paintNoFocusFrame(Graphics g, int x, int y, int width) {
	int frameHeight;
	// Centres the unfocused image on the focused image's height, so the frame does not shift
	// vertically when focus changes.
	y = y + ForegroundControl.textFieldImage[2].height / 2 - ForegroundControl.textFieldImage[0].height / 2;
	// Simple mode draws a plain grey rounded box 20 pixels tall instead of images.
	if(PlatformInfo.simplePaint) {
		g.setColor(0x939598);
		g.drawRoundRect(x, y, width, 20, 5, 5);
		return;
	}
		
	frameHeight = ForegroundControl.textFieldImage[0].height;
	int widthStart;
	// The cap width is limited to half the frame so the left and right caps never overlap.
	if(ForegroundControl.textFieldImage[0].width > width/2) {
		widthStart = width / 2;
	} else {
		widthStart = ForegroundControl.textFieldImage[0].width;
	}
	
	g.setClip(x, y, width/2, frameHeight);
	g.drawImage(ForegroundControl.textFieldImage[0].bitmap, x, y, 5);
			
	int drawX = x + widthStart;
	int span = width - widthStart - widthStart;
	if(span > 0) {
		// Tile count is span divided by tile width, rounded up: span 80 with tile 8 gives 10, span
		// 81 gives 11, and the clip trims the overhang.
		int length = span / ForegroundControl.textFieldImage[1].width + ((span % ForegroundControl.textFieldImage[1].width == 0) ? 0 : 1);
		g.setClip(drawX, y, span, frameHeight);
		for(int i=0;i<length;++i) {
			g.drawImage(ForegroundControl.textFieldImage[1].bitmap, drawX + ForegroundControl.textFieldImage[1].width * i, y, 5);
		}
		drawX += span;
	}
			
	g.setClip(width / 2 + x, y, width / 2, frameHeight);
	drawX = drawX + ForegroundControl.textFieldImage[0].width / 2;
	// The right cap is the left cap mirrored and is placed by its centre point, hence the
	// half-size offsets.
	g.drawImage(ForegroundControl.textFieldImage[0], drawX, ForegroundControl.textFieldImage[0].height / 2 + y, MyImage.TRANS_MIRROR);
	g.setClip(0, 0, par.par.width, par.par.height);
} 

public void paintFocusFrame(Graphics g, int x, int y, int width) {
	int frameHeight;
	if(PlatformInfo.simplePaint) {
		g.setColor(0x2579F);
		g.drawRoundRect(x, y, width, 20, 5, 5);
		// A second, larger box makes the focused border two pixels thick.
		g.drawRoundRect(x-1, y-1, width + 2, 22, 5, 5);
		return;
	}
		
	// Same layout as the unfocused frame, with image 2 for the caps and image 3 for the middle
	// tiles.
	frameHeight = ForegroundControl.textFieldImage[2].height;
	int widthStart;
	if(ForegroundControl.textFieldImage[2].width > width/2) {
		widthStart = width / 2;
	} else {
		widthStart = ForegroundControl.textFieldImage[2].width;
	}
	
	g.setClip(x, y, width/2, frameHeight);
	g.drawImage(ForegroundControl.textFieldImage[2].bitmap, x, y, 5);
			
	int drawX = x + widthStart;
	int span = width - widthStart - widthStart;
	if(span > 0) {
		int length = span / ForegroundControl.textFieldImage[3].width + ((span % ForegroundControl.textFieldImage[3].width == 0) ? 0 : 1);
		g.setClip(drawX, y, span, frameHeight);
		for(int i=0;i<length;++i) {
			g.drawImage(ForegroundControl.textFieldImage[3].bitmap, drawX + ForegroundControl.textFieldImage[3].width * i, y, 5);
		}
		drawX += span;
	}
			
	g.setClip(width / 2 + x + 1, y, width / 2, frameHeight);
	drawX = drawX + ForegroundControl.textFieldImage[2].width / 2;
	g.drawImage(ForegroundControl.textFieldImage[2], drawX, ForegroundControl.textFieldImage[2].height / 2 + y, MyImage.TRANS_MIRROR);
	g.setClip(0, 0, par.par.width, par.par.height);
}

@Override
public void pointPressed() {
	// In Dmode, curH is lowered by dmodeY only for the hit test and restored afterwards.
	if(par.par.needPoint) {
		int tempX = MainView.pointX;
		int tempY = MainView.pointY;
		if(par.isDmode) {
			par.curH -= par.dmodeY;
		}
		if(ForegroundControl.isInRect(MainView.pointX, MainView.pointY, x, y - par.curH, width, height)) {
			// KEY_FIRE lets the next keyPressed open the editor right away.
			setFocusing(true);
			par.par.pressKey = MainView.KEY_FIRE;
		} else if(ForegroundControl.isInRect(MainView.moveTouchX, MainView.moveTouchY, x, y - par.curH, width, height, false)) {
			setFocusing(true);
		} else {
			MainView.pointX = tempX;
			MainView.pointY = tempY;
		}
		if(par.isDmode) {
			par.curH += par.dmodeY;
		}
	}
}

@Override
public void keyPressed() {
	// Opens the edit dialog on KEY_FIRE; NUM fields get no length limit and all other types use
	// textLengthLimit.
	if(textIsOpen == false) {
		// Focus handling runs before the fire check, whether or not the key opens the dialog.
		needToChangeFocusing();
		if(par.par.pressKey == MainView.KEY_FIRE) {
			switch(this.textFieldType) {
			case NUM:
				par.par.showEdit(Core.localizationContent.getStringFromDat(2), this.text, textFieldType);
				break;

			default:
				par.par.showEdit(Core.localizationContent.getStringFromDat(3), this.text, textFieldType, textLengthLimit);
				break;
			}
			if(this.textListener != null) {
				this.textListener.editEvent(this);
			}
		}
	}
	// The key is consumed in every case so it is not handled again.
	par.par.pressKey = -1;
}

@Override
public void focusingCommand() {
	// Sets the middle softkey label on both the global copy and the parent's copy.
	ForegroundControl.buttonMidle = par.buttonMidle = Core.localizationContent.getStringFromDat(0);
	if(textListener != null) {
		this.textListener.focusingEvent(this);
	}
}

}
