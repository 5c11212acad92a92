/*
 * Base screen item that belongs to a Mode and keeps its own position, size, visibility,
 * focusability and a list of focus rectangles. Its paint, key, pointer and clear methods are empty
 * hooks. run scrolls the parent's curH offset so that the focused rectangle stays in view whenever
 * the parent sets refreshPageByFocusIndex. needToChangeFocusing reads the parent's pressKey on up
 * or down. It then either moves focus to the nearest focusable neighbour in the parent's
 * itemVector or scrolls the page by 20 pixels.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;

import java.util.Vector;

// -----------------------------------------------------------------------------
// 属性参数集 例如位置，宽度等
// visiable:是否显示
// focusing:是否聚焦
// x:X轴坐标
// y:Y轴坐标
// width:宽度
// height:高度
// line:行数
// -----------------------------------------------------------------------------

public class AQItem {

    /**
     * focusIndex picks the entry of focusItems that run keeps on screen; itemIndex must equal this
     * item's position in par.itemVector, because needToChangeFocusing counts neighbours from it.
     */
    public int x, y, width, height, line, focusIndex;
    public int itemIndex;
    public String focusingCommandName;
    public boolean visiable, canfocus, focusing;
    public Vector<AQFocusItem> focusItems;
    public Mode par;

    public AQItem(Mode parent, int x, int y, int width, int height) {
        this.par = parent;
        this.focusItems = new Vector<AQFocusItem>();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.visiable = true;
        this.canfocus = true;
        // Number of text rows that fit in the height, by integer division; for example, a height
        // of 50 with a fontHeight of 16 would give 3.
        this.line = this.height / Mode.fontHeight;
        this.focusing = false;
    }

    /**
     * Empties the focus rectangles and the command name, then calls the clear hook.
     */
    public void release() {
        if (this.focusItems != null) {
            this.focusItems.removeAllElements();
            this.focusingCommandName = null;
        }
        this.clear();
    }

    public void clear() {
    }

    /**
     * Rectangles are dropped silently while canfocus is false, so call this before any
     * setCanFocus(false).
     */
    public void addFocusItem(int x, int y, int width, int height) {
        if (this.canfocus) {
            this.focusItems.addElement(new AQFocusItem(x, y, width, height));
        }
    }

    public void paint(Graphics g) {

    }

    public void run() {
        // 选中项超出屏幕范围处理
        if (this.par.refreshPageByFocusIndex && this.focusing) {
            // Adjusts only when the content is taller than the visible area, which is the screen
            // minus the margin, the softkey bar and 4 pixels.
            if (this.par.canvasHeight > this.par.SCREENHEIGHT - Mode.displayMargineH - this.par.par.softkeyHeight - 4) {
                // focusIndex must be a valid index into focusItems here, or elementAt throws.
                AQFocusItem tAQFI = this.focusItems.elementAt(this.focusIndex);
                // If the rectangle lies above the view, scroll up so its top sits just below the
                // header and margin.
                if (tAQFI.y + tAQFI.height - this.par.par.backGroundHeadHeight - Mode.displayMargineH - 4 < this.par.curH) {
                    this.par.curH = tAQFI.y - this.par.par.backGroundHeadHeight - Mode.displayMargineH - 4;
                }
                // If the rectangle starts below the view, scroll down so its bottom lines up with
                // the bottom of the view.
                if (tAQFI.y > this.par.curH + this.par.SCREENHEIGHT - Mode.displayMargineH - this.par.par.softkeyHeight - 4) {
                    this.par.curH = tAQFI.y + tAQFI.height - (this.par.SCREENHEIGHT - this.par.par.softkeyHeight - Mode.displayMargineH - 4);
                }
            }
            // Cleared so that the adjustment happens once per request.
            this.par.refreshPageByFocusIndex = false;
        }
    }

    public void keyPressed() {

    }

    public void pointPressed() {

    }

    public boolean screenScroller() {
        return false;
    }

    /**
     * Hiding an item also makes it unfocusable; showing it again does not turn canfocus back on.
     */
    public void setVisiable(boolean isOrNot) {
        this.visiable = isOrNot;
        if (!this.visiable) {
            this.canfocus = false;
        }
    }

    public void setCanFocus(boolean isOrNot) {
        this.canfocus = isOrNot;
    }

    /**
     * Gaining focus first clears the flag on every item in the parent, this one included, so at
     * most one item stays focused; lineIndex takes this y even when focus is lost.
     */
    public void setFocusing(boolean isOrNot, boolean needListenerKnow) {
        if (isOrNot == true) {
            for (int a = 0; a < par.itemVector.size(); a++) {
                par.itemVector.elementAt(a).focusing = false;
            }
            focusingCommand();
        }
        this.par.lineIndex = this.y;
        this.focusing = isOrNot;
        if (isOrNot == true && needListenerKnow) {
            focusingListener();
        }
    }

    /**
     * The single-argument form always asks for the listener call.
     */
    public void setFocusing(boolean isOrNot) {
        setFocusing(isOrNot, true);
    }

    public void focusingListener() {
    }

    public void focusingCommand() {
        par.commandBack();
    }

    // 根据按键改变聚焦项或滚动页面 (pressKey 2：上 3：下)
    public void needToChangeFocusing() {
        // Up key: walk backwards past items that cannot take focus.
        if (this.par.par.pressKey == MainView.KEY_UP) {
            int tempCount = 0;
            do {
                tempCount++;
                // If the start of the list is reached, tempCount is reset to 0, so tempItem
                // becomes this item. For example, with itemIndex 3 and items 2 and 1 unfocusable,
                // tempCount ends at 3 if item 0 can take focus, and at 0 if it cannot.
                if (itemIndex - tempCount < 0) {
                    tempCount = 0;
                    break;
                }
            } while (!this.par.itemVector.elementAt(itemIndex - tempCount).canfocus);

            AQItem tempItem = this.par.itemVector.elementAt(itemIndex
                    - tempCount);

            // paintType 0 moves focus only when the target is at or below the top edge of the
            // view.
            if (this.par.paintType == 0) {
                if (tempItem.y >= this.par.curH + Mode.textMargineH
                        + this.par.par.backGroundHeadHeight
                        + Mode.displayMargineH) {
                    if (tempCount != 0) {
                        this.par.itemVector.elementAt(itemIndex)
                                .setFocusing(false);
                        tempItem.setFocusing(true);
                    }
                    // No target: scroll up by 20, clamped at 0.
                    if (tempCount == 0 && this.par.curH > 0) {
                        this.par.curH -= 20;
                        if (this.par.curH < 0) {
                            this.par.curH = 0;
                        }
                    }
                } else {
                    // Target above the view: scroll up by 20 instead of moving focus.
                    if (this.par.curH > 0) {
                        this.par.curH -= 20;
                        if (this.par.curH < 0) {
                            this.par.curH = 0;
                        }
                    }
                }
            } else {
                // Other paint types move focus without checking the scroll position.
                if (tempCount != 0) {
                    this.par.itemVector.elementAt(itemIndex).setFocusing(
                            false);
                    this.par.itemVector.elementAt(itemIndex - tempCount)
                            .setFocusing(true);
                }
            }
        }
        // Down key mirrors the up case, searching forward to the end of the list.
        if (this.par.par.pressKey == MainView.KEY_DOWN) {
            int tempCount = 0;
            do {
                tempCount++;
                if (itemIndex + tempCount >= this.par.itemVector.size()) {
                    tempCount = 0;
                    break;
                }
            } while (!this.par.itemVector.elementAt(itemIndex + tempCount).canfocus);

            AQItem tempItem = this.par.itemVector.elementAt(itemIndex
                    + tempCount);
            if (this.par.paintType == 0) {
                if (tempItem.y >= this.par.curH + Mode.textMargineH
                        + this.par.par.backGroundHeadHeight
                        + Mode.displayMargineH) {
                    if (tempCount != 0) {
                        this.par.itemVector.elementAt(itemIndex)
                                .setFocusing(false);
                        tempItem.setFocusing(true);
                    }
                    // No target: scroll down by 20 while the bottom of the view is short of
                    // canvasHeight, then clamp. For example, with canvasHeight 500 and a visible
                    // height of 300 the largest curH is 200, so a curH of 190 becomes 210 and is
                    // then clamped to 200.
                    if (tempCount == 0
                            && this.par.curH + this.par.SCREENHEIGHT
                            - (Mode.textMargineH + Mode.displayMargineH + this.par.par.softkeyHeight) < this.par.canvasHeight) {
                        this.par.curH += 20;
                        if (this.par.curH + this.par.SCREENHEIGHT
                                - (Mode.textMargineH + Mode.displayMargineH + this.par.par.softkeyHeight) > this.par.canvasHeight) {
                            this.par.curH = this.par.canvasHeight
                                    - (this.par.SCREENHEIGHT - (Mode.textMargineH
                                            + Mode.displayMargineH + this.par.par.softkeyHeight));
                        }
                    }
                } else {
                    // Target above the view: scroll by 20 with the same clamp.
                    if (this.par.curH + this.par.SCREENHEIGHT
                            - (Mode.textMargineH + Mode.displayMargineH + this.par.par.softkeyHeight) < this.par.canvasHeight) {
                        this.par.curH += 20;
                        if (this.par.curH + this.par.SCREENHEIGHT
                                - (Mode.textMargineH + Mode.displayMargineH + this.par.par.softkeyHeight) > this.par.canvasHeight) {
                            this.par.curH = this.par.canvasHeight
                                    - (this.par.SCREENHEIGHT - (Mode.textMargineH
                                            + Mode.displayMargineH + this.par.par.softkeyHeight));
                        }
                    }
                }
            } else {
                // Other paint types move focus directly to the next focusable item.
                if (tempCount != 0) {
                    this.par.itemVector.elementAt(itemIndex).setFocusing(
                            false);
                    this.par.itemVector.elementAt(itemIndex + tempCount)
                            .setFocusing(true);
                }
            }
        }

    }

}
