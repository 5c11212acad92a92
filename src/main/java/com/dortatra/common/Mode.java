/*
 * Implements a base screen that owns a list of AQItem widgets and a list of AQCommand soft-key
 * buttons, and drives them through paint, input and per-frame run calls. Scrolling uses curH, a
 * vertical offset into content whose total height is canvasHeight; touch drag, inertial speed
 * stored on par, and the painting code all read or clamp it. Paint draws either a full-screen page
 * or a dialog window starting at dmodeY, then the visible items, the scrollbar and the foreground,
 * inside clip rectangles kept in Core statics. A short entry animation counts firsttimeShow down
 * in run, and paint only draws the sliding background until it ends. Subclasses fill in the empty
 * hooks (init, initItemUI, paintBack, paintForeground, pointBack, runBack, noFocusKeyPress, clear,
 * saveTempData, getFocusing).
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;

import java.util.Vector;

public class Mode 
{
	/**
	 * Values of paintType: FULL_SCREEN_MODE draws the page background with a split line and
	 * clipped items; NON_FULL_SCREEN_MODE draws a dialog window from dmodeY down to the soft keys.
	 */
	public static final int FULL_SCREEN_MODE = 0;
	public static final int NON_FULL_SCREEN_MODE = 1;
	
	public Vector<AQItem> itemVector;
	/**
	 * These margins are static, so they are shared by every Mode; constructors and resized reset
	 * the display and dmode ones, which affects all instances at once.
	 */
	public static int textMargineH = 4;
	public static int textMargineW = 4;
	public static int displayMargineH = 4;
	public static int displayMargineW = 15;
	public static int dmodeMargineH = 10;
	public static int dmodeMargineW = 10;
	/**
	 * Total scrollable height: it starts at the viewport height (screen minus soft keys and
	 * margins) and grows to the lowest item bottom; scrolling and the scrollbar only apply once it
	 * exceeds the viewport.
	 */
	public int canvasHeight;
	/**
	 * Scroll offset in pixels, clamped by drag and inertial scrolling to 0 through canvasHeight
	 * minus the viewport height.
	 */
	public int curH;
	public int PRI;
	/**
	 * Static and overwritten by each constructor from MainView.fontMID adjusted by PlatformInfo.
	 */
	public static int fontHeight;
	
	public int lineIndex = 0;
	
	/**
	 * Top of the dialog window in NON_FULL_SCREEN_MODE; when isDmode is set it is also added to
	 * item bottoms for canvasHeight.
	 */
	public int dmodeY = 0;
	public boolean isDmode = false;
	public String modeName = "";
	public String buttonLeft;
	public String buttonMidle;
	public String buttonRight;
	public boolean needAutoRefresh = false;
	public int modeType = -1;
	/**
	 * Recomputed at the end of every paint; while true, handleInputControl skips this page's own
	 * inertial scroll so an item can scroll itself.
	 */
	public boolean itemNeedScroller = false;
	public boolean needTextBackground = true;//是否使用梯形背景
	int commandLeft;
	int commandRight;
	
	public MainView par;
	AQCommand currentCommand;
	
	public String text = null;//显示的文本
	public String[] headNews = null;//显示头标
	/**
	 * Counts down from 10 in run; while it is 0 or more, paint draws only the sliding background
	 * offset by top and returns.
	 */
	public int firsttimeShow = -1;//刚刚进来的效果
	public int paintType = -1;//是否全屏显示
	/**
	 * Item index and its focusIndex saved by backupFocusIndex during resize and restored by
	 * initUI; -1 means nothing saved.
	 */
	int currentFocusItemBackupWhenResizing = -1;
	int currentFocusIndexBackupWhenResizing = -1;
	/**
	 * Number of run calls left before the head text is removed; -1 means no timer.
	 */
	public int headNewsTime = -1;
	public int headTextColor = -1;
	/**
	 * Item index setFocusingAfterScroller starts from; that method resets it to -1.
	 */
	public int scrollerIndexBackup = -1;
	public boolean refreshPageByFocusIndex = false;
	public Vector<AQCommand> commandVector;
	/**
	 * Vertical offset of the background during the entry animation, computed in run from
	 * firsttimeShow.
	 */
	int top;		
	public int SCREENWIDTH;
	public int SCREENHEIGHT;
	
	/**
	 * Defaults to dialog painting; with screen height 320 and soft keys 40 the initial
	 * canvasHeight is 320-40-4-4 = 272.
	 */
	public Mode(MainView gc) 
	{
		par = gc;
		paintType = NON_FULL_SCREEN_MODE;
		SCREENWIDTH = MainView.width;
		SCREENHEIGHT = MainView.height;
		fontHeight = MainView.fontMID.getHeight();
		fontHeight = PlatformInfo.fontHeightSetting(fontHeight);
		itemVector = new Vector<AQItem>();
		curH = 0;
		displayMargineH = 4;
		displayMargineW = 15;
		dmodeMargineH = 10;
		dmodeMargineW = 10;
		canvasHeight = SCREENHEIGHT - MainView.softkeyHeight - textMargineH - displayMargineH;
		firsttimeShow = 10;
	}
	
	/**
	 * Same setup as the other constructor but with the given paint type.
	 */
	public Mode(MainView gc,int type) 
	{
		par = gc;
		paintType = type;
		SCREENWIDTH = MainView.width;
		SCREENHEIGHT = MainView.height;
		fontHeight = MainView.fontMID.getHeight();
		fontHeight = PlatformInfo.fontHeightSetting(fontHeight);
		itemVector = new Vector<AQItem>();
		curH = 0;
		displayMargineH = 4;
		displayMargineW = 15;
		dmodeMargineH = 10;
		dmodeMargineW = 10;
		canvasHeight = SCREENHEIGHT - MainView.softkeyHeight - textMargineH - displayMargineH;
		firsttimeShow = 10;
	}

	/**
	 * Releases items, then commands, drops head text, stops inertial scrolling, and last calls the
	 * subclass clear hook.
	 */
	public void release() //清空所有的资源，供派生类覆盖使用
	{
		clearItems();
		clearCommand();
		text = null;
		headNews = null;
		par.screenScorllerSpeed = 0;
		clear();
	}
	/**
	 * Each item is released before the list is emptied, and scrolling returns to the top;
	 * canvasHeight is left as it was.
	 */
	public void clearItems()
	{
		curH = 0;
		if(itemVector!=null)
		{
			for(int i = 0 ; i < itemVector.size() ; i++)
			{
				itemVector.elementAt(i).release();
			}
			itemVector.removeAllElements();
		}
	}
	
	public void clearCommand()
	{
		if(commandVector != null )
		{
			for(int i = 0; i < commandVector.size(); i++)
			{
				commandVector.elementAt(i).clear();
			}
			commandVector.removeAllElements();
		}
	}
	
	/**
	 * Expects addCommand to have run before, since commandVector is only created there.
	 */
	public void removeCommand(AQCommand command)
	{
		if(command != null )
		{
			command.clear();
			commandVector.removeElement(command);
		}
	}
			
	/**
	 * Commands are asked in list order; the first that handles the back event ends the search with
	 * true, otherwise false, including when there are no commands.
	 */
	public boolean backEventForCommand()
	{
		if(commandVector != null )
		{
			for(int i = 0; i < commandVector.size() ;i++)
			{
				if(commandVector.elementAt(i).backEventForCommand())
					return true;
			}
		}
		return false;
	}
	protected void clear() //供派生类覆盖用来清空资源的方法
	{
	}

	public void init() 
	{
	}
	/**
	 * Builds items, restores this mode's soft-key labels, then restores the focus saved by
	 * backupFocusIndex: the saved item is focused, its focusIndex put back when one was saved, and
	 * every other item unfocused.
	 */
	public void initUI()
	{
		initItemUI();
		commandBack();
		if(currentFocusItemBackupWhenResizing == -1 || itemVector == null)
			return;
		for(int i = 0 ; i < itemVector.size() ; i ++)
		{
			if(i == currentFocusItemBackupWhenResizing)
			{
				itemVector.elementAt(i).setFocusing(true, false);
				if(currentFocusIndexBackupWhenResizing != -1)
					itemVector.elementAt(i).focusIndex = currentFocusIndexBackupWhenResizing;
			}
			else 
			{
				itemVector.elementAt(i).setFocusing(false);
			}
		}
	}
	public void initItemUI()
	{
	}
	/**
	 * Takes the new size from par, scrolls to the top, and widens displayMargineW to fit the
	 * scrollbar image when it exists, e.g. 2 + width 6 + 12 = 20; then recomputes canvasHeight,
	 * saves focus for initUI, lets subclasses save data and re-wraps the head text.
	 */
	public void resized()
	{
		SCREENWIDTH = par.getWidth();
		SCREENHEIGHT = par.getHeight();			
		curH = 0;//这里把curH变成0
		displayMargineH = 4;
		displayMargineW = 15;		
		dmodeMargineH = 10;
		if(ForegroundControl.scrollBarImage != null)
			displayMargineW = 2+ForegroundControl.scrollBarImage[0].width + 12;
		updataCanvasHeight();
		backupFocusIndex();
		saveTempData();
		rebuildHeadText();
	}	
	
	/**
	 * The loop does not stop at the first match, so if several items are focusing the last one is
	 * saved.
	 */
	public void backupFocusIndex()
	{
		currentFocusItemBackupWhenResizing = -1;
		currentFocusIndexBackupWhenResizing = -1;
		if(itemVector == null)
			return;
		for(int i = 0 ; i < itemVector.size() ; i ++)
		{
			if(itemVector.elementAt(i).focusing)
			{
				currentFocusItemBackupWhenResizing = i;
				currentFocusIndexBackupWhenResizing = itemVector.elementAt(i).focusIndex;
			}
		}
	}	
	
	public void saveTempData()
	{
	}	
	public void setHeadTextColor(int color)
	{
		headTextColor = color;
	}
	public void setHeadText(String content)
	{
		text = content;
		rebuildHeadText();
	}
	public void appendHeadText(String content)
	{
		// Null text becomes just the new content; otherwise the content is appended after a
		// separator before the lines are re-wrapped.
		text = text == null ? content : text +"\\n"+content;
		rebuildHeadText();
	}
	public void removeHeadText()
	{
		if(text != null) 
		{
			text = null;
			rebuildHeadText();
		}
		// The colour is reset even when there was no text.
		headTextColor = -1;
	}
	/**
	 * Wraps text into lines that fit MainView.width-10 in fontSM; null or empty text leaves
	 * headNews null.
	 */
	public void rebuildHeadText()
	{
		headNews = null;//先置空
		if(text != null && text.length() > 0)
			headNews = Core.splitPixString(text.toString(), MainView.width-10, MainView.fontSM);//重新计算		
	}
		
	public void paint(Graphics g) 
	{
		paint(g,false);
	}
	/**
	 * The screen is only repainted while forced, auto-refreshing, scrolling or animating;
	 * otherwise only itemNeedScroller is recomputed.
	 */
	public void paint(Graphics g,boolean justRedrawUI) 
	{
		if (justRedrawUI || needAutoRefresh || par.screenScorllerSpeed != 0
				|| firsttimeShow >= 0)
		{
			if(paintType == FULL_SCREEN_MODE)
			{
				par.foregroundControl.drawBackground(g);
				if(needTextBackground)
				{
					if(firsttimeShow >=0 )
					{
						setGodClip(0, MainView.backGroundHeadHeight/2, SCREENWIDTH, SCREENHEIGHT-MainView.backGroundHeadHeight/2);//要求界面上面只能到标题处，下面只能到软键处
						openGodClip(g);		
					}
					g.setColor(ResourceThemeUI.wordColor);
					g.drawLine(textMargineW + 5, MainView.backGroundHeadHeight + textMargineH, SCREENWIDTH - textMargineW - 5, MainView.backGroundHeadHeight + textMargineH);
					ForegroundControl.drawPageSplit(g, textMargineW, MainView.backGroundHeadHeight - 20 +top, SCREENWIDTH - textMargineW*2, SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight+10+16);
					if(firsttimeShow >=0 )
					{
						closeGodClip(g);
						return;
					}
				}
			}
			else
			{
				if(firsttimeShow >=0)
				{
					setGodClip(0, SCREENHEIGHT - MainView.softkeyHeight - canvasHeight, SCREENWIDTH, canvasHeight);//要求界面上面只能到标题处，下面只能到软键处
					openGodClip(g);
				}			
				ForegroundControl.drawDialogWindow(g, 0, dmodeY + top, SCREENWIDTH, SCREENHEIGHT- MainView.softkeyHeight -dmodeY + 8);
				if(firsttimeShow >=0 )
				{
					closeGodClip(g);
					return;
				}
			}
			// In full-screen mode items are clipped to the area below the header line and above
			// the soft keys.
			if(paintType == FULL_SCREEN_MODE && needTextBackground)
			{
				setGodClip(textMargineW, MainView.backGroundHeadHeight + textMargineH + displayMargineH, SCREENWIDTH-textMargineW * 2, SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight-textMargineH*2-displayMargineH-1);
				openGodClip(g);
			}
			paintBack(g);
			paintItem(g);
			if(paintType == FULL_SCREEN_MODE&& needTextBackground)
				closeGodClip(g);
			
			// drawNewScorlV gets the current offset and returns the value curH keeps.
			if(paintType == FULL_SCREEN_MODE && needTextBackground && canvasHeight > SCREENHEIGHT - MainView.softkeyHeight - textMargineH - displayMargineH)
			{
				curH = ForegroundControl.drawNewScorlV(g, curH, SCREENHEIGHT - MainView.softkeyHeight - textMargineH - displayMargineH, canvasHeight, SCREENWIDTH - textMargineW - displayMargineW, MainView.backGroundHeadHeight + textMargineH, SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight - textMargineH*2);

			}
			paintForeground(g);
		}

		// Every item's screenScroller is called on each paint, even when nothing was repainted.
		itemNeedScroller = false;
		for(int i = 0; i< itemVector.size();i++)
		{
			AQItem tAQI = itemVector.elementAt(i);
			if(tAQI.screenScroller()) itemNeedScroller = true;
		}
	}
	
	/*处理键盘输入*/
	public void handleInputControl() 
	{
		// Any key or pointer input marks the screen for redraw; then pointer input, inertial
		// scroll and keys are handled in that order.
		if(MainView.pressKey != -1 || MainView.pointX != -1 || MainView.pointY != -1 || MainView.pointDragX != -1 || MainView.pointDragY != -1)
			MainView.redrawCurrent = true;
		pointManager();
		if(!itemNeedScroller)
		{
			screenScroller();	
		}		
		keyPressed();
	}
	/**
	 * Items are checked from last to first, and the size check stops the loop if pointPressed
	 * shrank the list; a touch stops inertial scrolling. The first drag event only records curH as
	 * the anchor; later ones move curH by twice the drag distance once it reaches 20 pixels, e.g.
	 * anchor 100, old Y 300, new Y 250 gives curH 200, then clamped.
	 */
	public void pointManager()
	{
		pointBack();
		for (int i = itemVector.size() - 1; i >= 0; i--)//按照绘制从上往下的顺序检查点击事件
		{
			if(i >= itemVector.size())
				return;
			AQItem tAQI = itemVector.elementAt(i);
			tAQI.pointPressed();
		}
		if(MainView.pointX != -1 && par.screenScorllerSpeed != 0)
			par.screenScorllerSpeed = 0;
		if(MainView.pointDragX != -1 && canvasHeight > SCREENHEIGHT - MainView.softkeyHeight - textMargineH - displayMargineH )
		{
			if(par.touchEventIndexRecordY == -1)
			{
				par.touchEventIndexRecordY = curH;
				return;
			}
			else
			{
				int distence = MainView.pointDragOldY  - MainView.pointDragY;
				if(Math.abs(distence) >= 20)
				{
					curH = par.touchEventIndexRecordY  + distence*2;
					if(curH < 0)
						curH = 0;
					if(curH > canvasHeight - (SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH))
						curH = canvasHeight - (SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH);
				}
			}
		}
	}
	public void pointBack()
	{
	}
	/**
	 * Speed decays toward zero by screenScorllerDragIndex per call and curH moves by what remains,
	 * e.g. speed 10 with index 3 moves 7, 4, 1, then 0; hitting either end stops it.
	 */
	public void screenScroller()
	{		
		if(par.screenScorllerSpeed == 0 || canvasHeight <= SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH)
			return;
		if(par.screenScorllerSpeed > 0)
		{
			par.screenScorllerSpeed -= par.screenScorllerDragIndex;
			if(par.screenScorllerSpeed < 0)
				par.screenScorllerSpeed = 0;
			curH += par.screenScorllerSpeed;		
			if(curH > canvasHeight - (SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH))
			{
				curH = canvasHeight - (SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH);
				par.screenScorllerSpeed = 0;
			}		
		}
		else
		{
			par.screenScorllerSpeed += par.screenScorllerDragIndex;
			
			if(	par.screenScorllerSpeed > 0)
				par.screenScorllerSpeed = 0;
			curH += par.screenScorllerSpeed ;		
			if(curH < 0)
			{
				curH = 0;
				par.screenScorllerSpeed = 0;
			}		
		}
	}
	
	/**
	 * With no backup, or a backup beyond the list, it only resets scrollerIndexBackup.
	 */
	public void setFocusingAfterScroller()
	{
		if(scrollerIndexBackup != -1 && itemVector.size() > scrollerIndexBackup)
		{
			int tempIndex = scrollerIndexBackup;
			// Starting from the item focused before scrolling, this walks down while the item's
			// focused part is above the viewport and up while it is below. It stops at the list
			// ends, or where it would turn back, so focus always lands on an in-range item. It
			// assumes each visited item has a valid focusItems entry at focusIndex.
			int direction = 0;
			for(;;)
			{
				AQItem tItem = itemVector.elementAt(tempIndex);
				AQFocusItem tAQFI = tItem.focusItems.elementAt(tItem.focusIndex);
				if(tAQFI.y + tAQFI.height - (MainView.backGroundHeadHeight + 4 + displayMargineH + MainView.fontBoMID.getHeight()) < curH)//移动到下一个去
				{
					if(direction < 0)
						break;
					direction = 1;
					tempIndex++;
					if(tempIndex >= itemVector.size())
					{
						tempIndex = itemVector.size() -1;
						break;
					}
					continue;
				}
				else if (tAQFI.y - (MainView.backGroundHeadHeight + 4 + displayMargineH + MainView.fontBoMID.getHeight()) > curH + (SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH))//移动到上一个去
				{
					if(direction > 0)
						break;
					direction = -1;
					tempIndex--;
					if(tempIndex < 0)
					{
						tempIndex = 0;
						break;
					}
					continue;				
				}
				else
					break;
			}
			itemVector.elementAt(tempIndex).setFocusing(true);
		}
		scrollerIndexBackup = -1;
	}
	
	public void paintBack(Graphics g) 
	{
	}

	/**
	 * In dialog mode curH is lowered by dmodeY for the pass and restored after. An item is skipped
	 * when invisible, wholly above the viewport or starting at or below its bottom; with curH 0,
	 * header 40 and displayMargineH 4, a 30-pixel item is drawn from y 18.
	 */
	public void paintItem(Graphics g) 
	{
		if(itemVector.size() <= 0)
			return;
		if(isDmode)
			curH = curH - dmodeY;
		int focunIndex = -1;
		for (int i = 0 ;i < itemVector.size() ;i++ )
		{
			AQItem tempItem = itemVector.elementAt(i);
			// The focused item is skipped in the loop and painted last, so it always draws on top.
			// It is painted even when off screen. With no focused item, nothing is painted again.
			if(!tempItem.focusing)
			{
				if(!tempItem.visiable)
					continue;
				else if(tempItem.y < curH + 4 + MainView.backGroundHeadHeight + displayMargineH - tempItem.height)
					continue;
				else if(tempItem.y >= curH + (SCREENHEIGHT - MainView.softkeyHeight -4 - displayMargineH))
					continue;
				else
					itemVector.elementAt(i).paint(g);
			}
			else
				focunIndex = i;
		}	
		if(focunIndex != -1)
			itemVector.elementAt(focunIndex).paint(g);
		
		if(isDmode)
			curH = curH + dmodeY;
	}

	public void paintForeground(Graphics g) 
	{
	}
	
	/**
	 * Commands with align 0 are packed left to right from x 0; the rest right to left from the
	 * larger of their total width and the screen width, all centred in the soft-key bar. With
	 * screen 240 and two 80-wide commands, one of each kind, they sit at x 0 and x 160;
	 * pointPressed runs before paint at the new position.
	 */
	public void paintCommand(Graphics g)
	{
		if(commandVector == null || commandVector.size() == 0)
			return;
		commandRight = 0;
		for(int i = 0;i < commandVector.size(); i++)
		{
			commandRight += commandVector.elementAt(i).allWidth;
		}
		if(commandRight < SCREENWIDTH)
			commandRight = SCREENWIDTH;
		commandLeft = 0;
		for(int i = 0;i < commandVector.size(); i++)
		{
			currentCommand = commandVector.elementAt(i);
			if(currentCommand.align == 0)
			{
				currentCommand.setPosition(commandLeft, SCREENHEIGHT - MainView.softkeyHeight / 2
					- ForegroundControl.softbuttonImage[0].height / 2);
				currentCommand.pointPressed();
				currentCommand.paint(g);
				commandLeft += currentCommand.allWidth;
			}
			else
			{
				currentCommand.setPosition(commandRight - currentCommand.allWidth, SCREENHEIGHT - MainView.softkeyHeight / 2
						- ForegroundControl.softbuttonImage[0].height / 2);
				currentCommand.pointPressed();
				currentCommand.paint(g);
				commandRight -= currentCommand.allWidth;
			}
			currentCommand = null;
		}
	}
	
	/**
	 * While animating, the full-screen background starts one content height above and slides down
	 * to 0, e.g. 10 * (320-40-40-4) / 10 = 236 above; the dialog starts SCREENHEIGHT - dmodeY
	 * lower and rises.
	 */
	public void run() 
	{	
		if(headNewsTime != -1)
		{
			headNewsTime--;
			if(headNewsTime == -1)
				removeHeadText();
		}

		if(firsttimeShow >= 0 )
		{
			if(needTextBackground && paintType != NON_FULL_SCREEN_MODE)
				top = -1 * firsttimeShow * (SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight - 4) / 10;
			else if(paintType == NON_FULL_SCREEN_MODE)
				top = firsttimeShow * (SCREENHEIGHT - dmodeY) /10;
			firsttimeShow--;		
		}
		runBack();
		runItem();
	}
	
	public void runBack()
	{
	}

	public void runItem()
	{
		for (int i = 0 ;i < itemVector.size() ;i++ )
		{
			itemVector.elementAt(i).run();
		}
	}

	public void addItem(AQItem aItem) 
	{
		itemVector.addElement(aItem);
		// itemIndex records the item's position in the list.
		aItem.itemIndex = itemVector.size() - 1;
		// Adding an item only ever grows canvasHeight. updataCanvasHeight recomputes it from
		// scratch.
		// In dialog mode item positions are offset by dmodeY, as in updataCanvasHeight.
		int bottom = aItem.y + (isDmode ? dmodeY : 0) + aItem.height;
		if(bottom > canvasHeight)
		{
			PlatformInfo.log("canvasHeight change " + canvasHeight);
			canvasHeight = bottom;
			
		}
	}

	/**
	 * Creates the command list on first use.
	 */
	public void addCommand(AQCommand tcm) {
		if(commandVector == null) commandVector = new Vector<AQCommand>();
		commandVector.add(tcm);
	}
	
	/**
	 * Starts from the viewport height and grows to the lowest item bottom, e.g. viewport 272 with
	 * an item at y 250, height 60 gives 310.
	 */
	public void updataCanvasHeight()
	{
		canvasHeight = SCREENHEIGHT - MainView.softkeyHeight - textMargineH - displayMargineH;
		for(int i = 0 ;i < itemVector.size() ; i++ )
		{
			AQItem t = itemVector.elementAt(i);
			if(isDmode)
			{
				if(t.y + dmodeY + t.height > canvasHeight)
					canvasHeight = t.y + dmodeY + t.height;
			}
			else
			{
				if(t.y + t.height > canvasHeight)
					canvasHeight = t.y + t.height;
			}
		}
	}
	
	
	/**
	 * A real key marks refreshPageByFocusIndex before the focused item handles it. When no item
	 * had focus, noFocusKeyPress runs and the key is cleared so it is not handled again.
	 */
	public void keyPressed() 
	{
		boolean isFocusInItem = false;
		int itemSize = itemVector.size();
		// Only the first focused item receives the key. With no focused item, KEY_UP and KEY_DOWN give
		// focus to item 0, and the key is consumed.
		for(int j = 0; j < itemSize;j++)
		{
			AQItem tAQI = itemVector.elementAt(j);
			if(!tAQI.focusing)
			{
				continue;
			}
			if(MainView.pressKey != -1)
			{
				refreshPageByFocusIndex = true;
			}
			tAQI.keyPressed();
			isFocusInItem = true;
			break;
		}
		if(!isFocusInItem)
		{
			if(itemVector.size()>0)
			{
				switch (MainView.pressKey) 
				{
				case MainView.KEY_DOWN:
				case MainView.KEY_UP:
					itemVector.elementAt(0).setFocusing(true);
				}
			}
			noFocusKeyPress();
			MainView.pressKey = -1;
		}
	}

	public void noFocusKeyPress() 
	{
	}

	/**
	 * Sets the shared soft-key labels directly without storing them here; commandBack puts back
	 * this mode's own labels.
	 */
	public void commandSet(String commandName1,String commandName2,String commandName3) 
	{
		ForegroundControl.buttonLeft = commandName1;
		ForegroundControl.buttonMidle = commandName2;
		ForegroundControl.buttonRight = commandName3;
	}
	
	public void commandBack() 
	{
		ForegroundControl.buttonLeft = buttonLeft;
		ForegroundControl.buttonMidle = buttonMidle;
		ForegroundControl.buttonRight = buttonRight;
	}
	
	/**
	 * The clip rectangle lives in Core statics; openGodClip applies it and sets Core.needGodClip,
	 * and closeGodClip clears it and resets the clip to the full screen, so calls must be paired
	 * as in paint.
	 */
	protected void setGodClip(int x,int y,int w,int h)
	{
		Core.godClipX = x;
		Core.godClipY = y;
		Core.godClipW = w;
		Core.godClipH = h;
	}
	
	protected void openGodClip(Graphics g)
	{
		Core.needGodClip = true;
		g.setClip(Core.godClipX, Core.godClipY, Core.godClipW, Core.godClipH);
	}
	
	protected void closeGodClip(Graphics g)
	{
		Core.needGodClip = false;
		g.setClip(0, 0, MainView.width, MainView.height);
	}
	
	/**
	 * Clears any pending release point, removes this mode from the foreground control, and passes
	 * focus to the last entry in par.frameVector if there is one.
	 */
	public void finish() 
	{
		MainView.pointReleaseX = -1;
		MainView.pointReleaseY = -1;
		par.foregroundControl.removeModeVector(this);
		if(par.frameVector.size() > 0)
			par.frameVector.lastElement().getFocusing();
	}
	
	public void getFocusing()
	{
		
	}
}
