/*
 * Draws and drives a focusable push button inside a scrolling Mode screen, optionally with a
 * wrapped title above it or a progress-bar look in place of the normal button. The text and title
 * are pre-split into pixel-fitted lines at construction, and again whenever the text, title or
 * font changes; paint reads only those arrays. Touch and key input both end in the registered
 * AQButtonListener. buttonAction runs on a tap inside the button or on the fire key, and
 * buttonFocusing runs from focusingCommand. Painting and touch tests subtract par.curH, so the
 * button follows the parent's scroll offset.
 */
package com.dortatra.common;

import com.dortatra.Font;
import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;

public class AQButton extends AQItem {
    /**
     * Height and screen top of the button body, recomputed by every paint after any title lines
     * are taken off.
     */
    int drawHeight;
    int top;
    int notifyIndex;
    public String text;
    public String title = null;
    public Font fontsm;
    public boolean needChangeFont = false;
    AQButtonListener buttonLis;
    /**
     * Text and title pre-wrapped to fit the button; paint draws only textAS[0], and as many
     * titleAS lines as fit.
     */
    public String[] textAS = null;
    public String[] titleAS = null;
    public int titleWidth = 0;
    /**
     * LEFT and RIGHT inset the text by 4 pixels; any other value centers it.
     */
    public int ali = Graphics.HCENTER;
    // progress in percent; -1 draws a normal button instead of a progress bar
    int process = -1;

    public AQButton(Mode mode, int x, int y, int w, int h, String text) {
        super(mode, x, y, w, h);
        this.text = text;
        // A single focus rectangle covers the whole button and is made current at index 0.
        focusItems.addElement(new AQFocusItem(x, y, w, h));
        focusIndex = 0;
        
        fontsm = PlatformInfo.usingSmallFontForButton?MainView.fontSM:MainView.fontMID;
        
        // Text is wrapped 4 pixels narrower than the button.
        textAS = Core.splitPixString(text, w - 4, fontsm);
        // Localized string 0 becomes the middle soft key label when focusingCommand runs.
        focusingCommandName = Core.localizationContent.getStringFromDat(0);
    }

    public AQButton(Mode mode, String title, int titleWidth, int x, int y,
            int w, int h, String text) {
        super(mode, x, y, w, h);
        this.text = text;
        this.title = title;
        this.titleWidth = titleWidth;
        focusItems.addElement(new AQFocusItem(x, y, w, h));
        focusIndex = 0;
        
        // The title always uses the medium font, while the text still follows the small-font
        // platform flag.
        fontsm = MainView.fontMID;
        textAS = Core.splitPixString(text, w - 4, PlatformInfo.usingSmallFontForButton?MainView.fontSM:fontsm);
        titleAS = Core.splitPixString(title, titleWidth - 4, fontsm);
        focusingCommandName = Core.localizationContent.getStringFromDat(0);
    }

    @Override
    public void clear() {
        text = null;
        title = null;
        buttonLis = null;
        fontsm = null;
        textAS = null;
        titleAS = null;
    }

    public void setTitle(String title) {
        this.title = title;
        // Wraps to the full button width, not to titleWidth.
        titleAS = Core.splitPixString(this.title, width, fontsm);
    }

    public void setText(String text) {
        this.text = text;
        textAS = Core.splitPixString(this.text, width - 4,PlatformInfo.usingSmallFontForButton?MainView.fontSM:fontsm);
    }

    public void addButtonListener(AQButtonListener aqbl) {
        buttonLis = aqbl;
    }

    public void setFont(Font tf) {
        // Re-wraps only on a real font change; the title is re-wrapped only when it has a positive
        // width of its own.
        if (fontsm != tf) {
            needChangeFont = true;
            fontsm = tf;
            
            if (text != null)
                textAS = Core.splitPixString(text, width - 4, fontsm);
            PlatformInfo.log("setFont: " + title + " " + titleWidth);
            if (title != null && titleWidth > 0)
                titleAS = Core.splitPixString(title, titleWidth - 4, fontsm);
        }
    }

    @Override
    public void paint(Graphics g) {
        g.setFont(MainView.fontMID);
        top = y - par.curH;
        drawHeight = height;
        if (title != null) {
            g.setColor(ResourceThemeUI.wordColor);
            // Counts the title lines that fit after reserving one font line for the body and a
            // 10-pixel gap, e.g. height 60 and font height 15 give (60 - 15 - 10) / 15 = 2.
            int textH = (height - MainView.fontMID.getHeight() - 10)
                    / MainView.fontMID.getHeight();
            for (int i = 0; i < titleAS.length; i++) {
                if (i == textH) {
                    break;
                }
                // the last visible line is shortened with "..." when the title does not fit
                if (titleAS.length > textH && i == textH - 1) {
                    g.drawString(titleAS[i].substring(0, Math.max(0, titleAS[i].length() - 3))
                            + "...", x, y + Mode.fontHeight * i - par.curH,
                            5);
                } else {
                    g.drawString(titleAS[i], x, y + Mode.fontHeight
                            * i - par.curH, 5);
                }
                drawHeight -= MainView.fontMID.getHeight();
            }

            // The body starts below the drawn title lines plus the 10-pixel gap, and drawHeight
            // loses the same gap.
            top = y
                    + (titleAS.length > textH ? textH : titleAS.length)
                    * MainView.fontMID.getHeight() - par.curH + 10;
            drawHeight -= 10;
        }

        if (process != -1) {
            g.setColor(0xff000000);
            g.fillRoundRect(x, top, width, drawHeight, 10, 10);
            g.setColor(0xffffffff);
            g.drawRoundRect(x, top, width, drawHeight, 10, 10);

            // The clip lets the fill cover only process percent of the width, e.g. 40 on a
            // 200-pixel button shows 80 pixels; the clip is then reset to the full screen.
            g.setClip(x, top, process * width / 100, drawHeight);
            g.setColor(0xaa84fffb);
            g.fillRoundRect(x, top, width, drawHeight, 10, 10);
            g.setClip(0, 0, par.SCREENWIDTH, par.SCREENHEIGHT);

        } else {
            g.setFont(fontsm);
            ForegroundControl.drawButton(g, x, top, width, drawHeight, focusing);
        }

        g.setColor(ResourceThemeUI.buttonWordColor);
        // With no wrapped text only the body is drawn; otherwise just the first line appears,
        // vertically centered in the body.
        if (textAS == null || textAS.length <= 0)
            return;
        if (ali == Graphics.LEFT)
            g.drawString(textAS[0], x + 4, top + drawHeight / 2
                    - Mode.fontHeight / 2, 5);
        else if (ali == Graphics.RIGHT)
            g.drawString(textAS[0], x + width - 4, top + drawHeight / 2
                    - Mode.fontHeight / 2, 6);
        else
            g.drawString(textAS[0], x + width / 2, top + drawHeight / 2
                    - Mode.fontHeight / 2, 20);

    }

    @Override
    public void pointPressed() {
        if (MainView.needPoint) {
            // A tap inside the scrolled button area focuses the button and fires buttonAction at
            // once; items with canfocus false ignore the tap.
            if (ForegroundControl.isInRect(MainView.pointX, MainView.pointY, x, y - par.curH, width, height) && this.canfocus) {
                focusing = true;
                setFocusing(true);
                if (buttonLis != null) {
                    buttonLis.buttonAction(this);
                }
            }
            // A touch inside the content area, which leaves out a tenth of the screen width on
            // each side, the header and the soft keys, only moves focus here and does not fire the
            // action.
            if (ForegroundControl.isInRect(MainView.moveTouchX, MainView.moveTouchY,
                            par.SCREENWIDTH / 10, MainView.backGroundHeadHeight + 4+ Mode.displayMargineH,
                            par.SCREENWIDTH - par.SCREENWIDTH / 10 * 2,
                            par.SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight - 8-Mode.displayMargineH - 1, false)) {
                if (ForegroundControl.isInRect(MainView.moveTouchX, MainView.moveTouchY, x, y - par.curH, width, height, false) && this.canfocus) {
                    setFocusing(true);
                }
            }
        }
    }

    @Override
    public void keyPressed() {
        boolean needToChangeFocus = false;
        // KEY_UP and KEY_DOWN move focus away; KEY_FIRE fires the action. The key is always consumed by
        // resetting pressKey to -1.
        if (MainView.pressKey == MainView.KEY_UP) {
            needToChangeFocus = true;
        }
        if (MainView.pressKey == MainView.KEY_DOWN) {
            needToChangeFocus = true;
        }
        if (MainView.pressKey == MainView.KEY_FIRE) {
            if (buttonLis != null) {
                buttonLis.buttonAction(this);
            }
        }
        if (needToChangeFocus) {
            needToChangeFocusing();
        }
        MainView.pressKey = -1;
    }

    @Override
    public void focusingCommand() {
        if (focusingCommandName != null) {
            // The label goes to both ForegroundControl and the parent so the middle soft key shows
            // it.
            ForegroundControl.buttonMidle = par.buttonMidle = focusingCommandName;
        }
        if (buttonLis != null) {
            buttonLis.buttonFocusing(this);
        }
    }

    public void setProcess(int process) {
        // The remainder by 101 keeps non-negative values within 0 to 100, e.g. 150 becomes 49. The
        // value -1 stays -1 and restores normal button drawing.
        this.process = process % 101;
    }
}
