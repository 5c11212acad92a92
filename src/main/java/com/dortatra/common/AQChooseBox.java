/*
 * A list of options shown as radio rows, checkbox rows or a horizontal group of buttons, chosen by
 * chooseType. construct, and refresh after the content changes, wrap each option's text into lines
 * and build one focus rectangle per option together with the status and line arrays. paint,
 * pointPressed and keyPressed then read and update chooseStatus and focusIndex, and move the
 * parent's scroll offset par.curH. In a deleteable row list, a sideways drag over a row starts a
 * two-stage confirmation with Delete and Cancel commands, and commandAction removes the row,
 * rebuilds the layout and tells the listener.
 */
package com.dortatra.common;

import com.dortatra.Graphics;
import com.dortatra.MainView;

/**
 * The box listens to its own Delete and Cancel commands, so commandAction tells them apart by
 * comparing identity with deleteC and cancelC.
 */
public class AQChooseBox extends AQItem implements AQCommandListener {

	/**
	 * Each layout, paint and input switch branches on these values; any other type falls to a
	 * default branch that does nothing.
	 */
	public static final int RADIOBUTTON = 0;
	public static final int CHECKBOX = 1;
	public static final int GROUPBUTTON = 2;

	/**
	 * deleteStep while a row is being deleted: DELETE_MOVE while the cover still follows the drag,
	 * DELETE_WAIT once the drag passed its threshold and the Delete and Cancel buttons wait for a
	 * tap.
	 */
	public static final int DELETE_MOVE = 0;
	public static final int DELETE_WAIT = 1;
	
	/**
	 * chooseContent, chooseStatus and paintContentArray stay index-aligned; one entry per option,
	 * and construct and refresh rebuild all three together.
	 */
	String[] chooseContent;
	/**
	 * For radio and group types every selection change clears all entries and sets one; checkbox
	 * entries toggle independently.
	 */
	public boolean[] chooseStatus;
	/**
	 * left, top, thei, step and tWid are scratch values that paint recomputes each frame before
	 * use.
	 */
	int left;
	int top;
	int thei;
	int step;
	int tWid;
	
	/**
	 * Offset into groupButtonImage: 0 for an unchosen button and 3 for a chosen one, to which +0
	 * adds the head, +1 the middle tile and +2 the tail.
	 */
	int index;

	public int chooseType;

	// 用作checkbox的
	int lineH;
	/**
	 * paintContentArray[i] holds the wrapped lines of option i, and its length is how many lines
	 * that option's row covers.
	 */
	String[][] paintContentArray;

	/**
	 * Holds one listener; addChooseBoxListener replaces it rather than adding another.
	 */
	AQChooseBoxListener chooseBoxListener;

	// 改变字颜色效果用
	int wordColor = 0x000000;
	/** 是否改变字颜色标志 */
	boolean effect = false;

	boolean needCutOff = true;

	// 删除效果所用
	boolean deleteable = false;
	/**
	 * -1 means no delete is in progress; otherwise it is the row under confirmation, and
	 * pointPressed then routes every press to the delete flow.
	 */
	int currentDeleteIndex = -1;
	int deleteStep = 0;
	/**
	 * Both commands stay null until setDeleteable(true) creates them.
	 */
	AQCommand deleteC;
	AQCommand cancelC;
	
	// 换焦点效果用
	int currentFocusingTop = 0;
	/**
	 * Set by paint for the focused row in unscrolled coordinates; keyPressed uses them to scroll,
	 * so they describe the last painted frame.
	 */
	int currentFocusingHei = 0;

	/** 形参相应的是该项边沿和行数 */
	public AQChooseBox(Mode owner, int x, int y, int width, int height,
			String[] content, int type) {
		// Same as the longer constructor with deletion off.
		super(owner, x, y, width, height);

		construct(owner, x, y, width, height, content, type, false);
	}
	
	/** 形参相应的是该项边沿和行数 */
	public AQChooseBox(Mode owner, int x, int y, int width, int height,
			String[] content, int type, boolean deleteable) {
		super(owner, x, y, width, height);

		construct(owner, x, y, width, height, content, type, deleteable);
	}

	/** 形参相应的是该项边沿和行数 */
	public void construct(Mode owner, int x, int y, int width, int height,
			String[] content, int type, boolean deleteable) {
		// For radio and group types content needs at least one entry, because the first status is
		// set to true below.
		this.chooseContent = content;
		this.paintContentArray = new String[this.chooseContent.length][];
		this.chooseType = type;
		this.chooseStatus = new boolean[this.chooseContent.length];
		this.setDeleteable(deleteable);

		switch (chooseType) {
		case RADIOBUTTON:
			// 以下操作将默认把第一个选项被选中.
			chooseStatus[0] = true;
		// RADIOBUTTON falls through to here after choosing its first option, so both row types
		// share this layout.
		case CHECKBOX:
			int lineNow = 0;
			for (int i = 0; i < chooseContent.length; i++) {
				// 根据长度把message分割换行
				int wid = width - ForegroundControl.checkBoxImage[1].width - 8;
				// Focus rectangles stack by font height: an option after a two-line option starts
				// at lineNow 2, that is y + 2*fontHeight + fontHeight/2 - 6.
				String[] tempAS = Core
						.splitPixString(chooseContent[i], wid);

				// 新建一个焦点并加入到容器中
				this.focusItems.addElement(new AQFocusItem(x + 2
						+ Mode.fontHeight / 2 - 6, Mode.fontHeight
						* lineNow + y + Mode.fontHeight / 2 - 6, width,
						tempAS.length * Mode.fontHeight));

				// 行数
				lineNow += tempAS.length;

				// 将内容重新放入
				this.paintContentArray[i] = tempAS;
			}
			// 记录总行数用
			this.line = lineNow;
			// The label that focusingCommand later puts on the middle soft button.
			this.focusingCommandName = Core.localizationContent
					.getStringFromDat(1);

			// lineH, the taller of the font and the checkbox image, is the row pitch that paint
			// and pointPressed use; the focus rectangles above use fontHeight, so the two differ
			// when the image is taller.
			lineH = Mode.fontHeight > ForegroundControl.checkBoxImage[3].height ? Mode.fontHeight
					: ForegroundControl.checkBoxImage[3].height;
			break;
		case GROUPBUTTON:
			this.chooseStatus[0] = true;

			for (int i = 0; i < chooseContent.length; i++) {
				// Each button gets an equal integer slice: width 100 with 3 buttons gives 33 px
				// slices at x, x+33 and x+66, leaving 1 px uncovered.
				this.focusItems.addElement(new AQFocusItem(width
						/ chooseContent.length * i + x, y, width
						/ chooseContent.length,
						ForegroundControl.groupButtonImage[0].height));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void clear()
	{
		// Drops the arrays and the listener and clears the delete commands, so the box cannot be
		// painted or used afterwards.
		this.chooseContent = null;
		this.paintContentArray = null;
		this.chooseStatus = null;
		
		this.chooseBoxListener = null;
		if (deleteC != null)
		{
			deleteC.clear();
			deleteC = null;
		}
		if (cancelC != null)
		{
			cancelC.clear();
			cancelC = null;
		}
	}

	public void setDeleteable(boolean deleteable) {
		// Only switches deletion on; passing false leaves the flag and any existing commands as
		// they are.
		if (deleteable)
		{
			this.deleteable = deleteable;
			if (this.deleteC == null)
			{
				deleteC = new AQCommand(new String[]{"Delete"}, new int[]{-1}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
				deleteC.addCommandListener(this);
			}
			if (this.cancelC == null)
			{
				cancelC = new AQCommand(new String[]{"Cancel"}, new int[]{-1}, AQCommand.LEFT, AQCommand.COMMAND_BACK);
				cancelC.addCommandListener(this);
			}
		}
	}

	/**
	 * 根据当前内容重建显示行和焦点项，尽量保留原有的选中项
	 */
	public void refresh() {
		// Uses the current chooseContent; lineH and focusingCommandName keep the values set by
		// construct.
		paintContentArray = new String[chooseContent.length][];

		// 更换前: each row keeps its status; a radio list or button group left with none chosen
		// chooses its first row
		boolean[] oldStatus = chooseStatus;
		boolean chosen = false;
		chooseStatus = new boolean[chooseContent.length];
		// Statuses are copied by position and truncated: old [F,T,F] with two options gives [F,T],
		// while old [F,F,T] gives [F,F], so a radio or group box then chooses row 0.
		for (int i = 0; oldStatus != null && i < oldStatus.length && i < chooseStatus.length; i++) {
			chooseStatus[i] = oldStatus[i];
			chosen |= oldStatus[i];
		}
		if (!chosen && chooseType != CHECKBOX && chooseStatus.length > 0) {
			chooseStatus[0] = true;
		}

		// 原有重置
		this.focusItems.removeAllElements();

		// focusItems was emptied above, so each option again gets exactly one focus item.
		switch (chooseType) {
		case RADIOBUTTON:
		case CHECKBOX:
			int lineNow = 0;
			for (int i = 0; i < chooseContent.length; i++) {
				// 根据长度把message分割换行
				int wid = width - ForegroundControl.checkBoxImage[1].width - 8;
				String[] tempAS = Core
						.splitPixString(chooseContent[i], wid);

				// 新建一个焦点并加入到容器中
				this.focusItems.addElement(new AQFocusItem(x + 2
						+ Mode.fontHeight / 2 - 6, y
						+ Mode.fontHeight * lineNow
						+ Mode.fontHeight / 2 - 6, width,
						tempAS.length * Mode.fontHeight));

				// 行数
				lineNow += tempAS.length;

				// 将内容重新放入
				paintContentArray[i] = tempAS;
			}
			// 记录总行数用
			line = lineNow;
			break;
		case GROUPBUTTON:
			for (int i = 0; i < chooseContent.length; i++) {
				this.focusItems.addElement(new AQFocusItem(x + width
						/ chooseContent.length * i, y, width
						/ chooseContent.length,
						ForegroundControl.groupButtonImage[0].height));
			}
			break;
		default:
			break;
		}
	}

	public void addChooseBoxListener(AQChooseBoxListener cListener) {
		this.chooseBoxListener = cListener;
	}

	@Override
	public void paint(Graphics g) {
		switch (this.chooseType) {
		case RADIOBUTTON:
		case CHECKBOX:
			int lineNow = 0;
			left = this.x;
			for (int i = 0; i < this.chooseContent.length; i++) {
				// Rows are placed by lineH here and hit-tested by lineH in pointPressed.
				top = this.y - par.curH + lineH * lineNow;
				left = this.x;
				
				// 如果刚好要删除这一项，则画出删除确认框
				if (this.currentDeleteIndex == i)
				{
					// The confirmation overlay fills the row's full height in translucent dark,
					// with Delete ending 20 px left of the centre and Cancel starting 20 px right
					// of it.
					this.thei = this.paintContentArray[i].length * lineH;
					g.setColor(0xC8, 0x00, 0x00, 0x00);
					g.fillRect(left, top, width, this.thei);
					
					this.deleteC.setPosition(left + width / 2 - 20 - this.deleteC.getWidth(), top + this.thei / 2 - ForegroundControl.softbuttonImage[0].height / 2);
					this.deleteC.paint(g);
					this.cancelC.setPosition(left + width / 2 + 20, top + this.thei / 2 - ForegroundControl.softbuttonImage[0].height / 2);
					this.cancelC.paint(g);
					// 拖动过程中画出随手指右移的遮盖层
					if (this.deleteStep == DELETE_MOVE)
					{
						g.setColor(0xC8, 0xFF, 0xFF, 0xFF);
						// The light cover slides right by the drag distance; a leftward drag
						// leaves it at the row's left edge.
						if (MainView.pointDragX - MainView.pointDragOldX > 0)
						{
							left += MainView.pointDragX - MainView.pointDragOldX;
						}
						g.fillRect(left, top, width, this.thei);
					}
					g.setColor(0xFF000000);
					
					// In DELETE_WAIT only the overlay and buttons are drawn for this row, but
					// lineNow still advances so the rows below keep their positions.
					if (this.deleteStep == DELETE_WAIT)
					{
						lineNow += this.paintContentArray[i].length;
						continue;
					}
				}
				
				// 画框
				int drawIndex;
				// drawIndex selects the checkbox image: 0 unchosen, 1 unchosen and focused, 2
				// chosen, 3 chosen and focused; focused images are nudged 1 px left and 1 px down.
				if (this.chooseStatus[i]) {
					if (this.focusing && (this.focusIndex == i)) {
						drawIndex = 3;
					} else {
						drawIndex = 2;
					}
				} else {
					if (this.focusing && (this.focusIndex == i)) {
						drawIndex = 1;
					} else {
						drawIndex = 0;
					}
				}
				
				// 焦点状态的框左移1、下移1
				g.drawImage(ForegroundControl.checkBoxImage[drawIndex].bitmap,
						left + 2 + Mode.fontHeight / 2
						- ForegroundControl.checkBoxImage[3].width / 2
						- ((drawIndex==1 || drawIndex==3) ? 1 : 0),
						this.y - par.curH + lineH * lineNow + lineH
						+ ((drawIndex==1 || drawIndex==3)  ? 1 : 0)
						, 9);

				// 画除框以后的内容
				// 记录当前焦点的y值和高度，用于画焦点背景和按键时校正滚动位置
				if (this.focusing && this.focusIndex == i)
				{
					this.currentFocusingTop = this.y + lineH * lineNow;
					this.currentFocusingHei = this.paintContentArray[i].length * lineH;
				}
					
				
				for (int k = 0; k < this.paintContentArray[i].length; k++) {
					// Focused lines get a highlight bar in the theme word colour with white text;
					// lines equal to a single space get no bar.
					if (this.focusing && this.focusIndex == i && !this.paintContentArray[i][k].equals(" "))
					{
						g.setColor(ResourceThemeUI.wordColor);
						// 先涂上背景
						g.fillRect(left + ForegroundControl.checkBoxImage[1].width + 6, this.currentFocusingTop - par.curH
								+ lineH * k,
								this.width - (ForegroundControl.checkBoxImage[1].width + 6), lineH);
						g.setColor(0xFFFFFFFF);
					} else
					{
						g.setColor(ResourceThemeUI.wordColor);
					}
					g.drawString(this.paintContentArray[i][k], left
							+ ForegroundControl.checkBoxImage[1].width + 6, this.y - par.curH
							+ lineH * lineNow + lineH * k + lineH / 2,
							33);
				}
				lineNow += this.paintContentArray[i].length;
			}
			
			break;
		case GROUPBUTTON:
			g.setFont(MainView.fontMID);
			left = this.x;
			// paint overwrites the height field with the soft button image height for the group
			// layout.
			height = ForegroundControl.softbuttonImage[0].height;
			for (int i = 0; i < this.chooseContent.length; i++) {
				index = chooseStatus[i] ? 3 : 0;

				// A button's slice loses the head width if it is first and the tail width if it is
				// last, and the middle tile fills what remains.
				tWid = width / chooseContent.length;
				if (i == 0) {
					// 画首控件
					g.drawImage(ForegroundControl.groupButtonImage[index + 0].bitmap,
							left, this.y - par.curH, 5);

					// 更新偏移
					tWid -= ForegroundControl.groupButtonImage[index + 0].width;
					left += ForegroundControl.groupButtonImage[index + 0].width;
				}
				if (i == chooseContent.length - 1) {
					// 画尾控件
					tWid -= ForegroundControl.groupButtonImage[index + 2].width;
					g.drawImage(ForegroundControl.groupButtonImage[index + 2].bitmap, left
							+ tWid, this.y - par.curH, 5);
				}

				if (tWid > 0) {
					// 自动填满空间
					step = (tWid / ForegroundControl.groupButtonImage[index + 1].width)
							+ ((tWid % ForegroundControl.groupButtonImage[index + 1].width) == 0 ? 0
									: 1);
					g.setClip(left, this.y - par.curH, tWid, height);
					for (int k = 0; k < step; k++) {
						g.drawImage(ForegroundControl.groupButtonImage[index + 1].bitmap,
								left
								+ ForegroundControl.groupButtonImage[index + 1].width
								* k, this.y - par.curH, 5);
					}

					// 偏移
					left += tWid;

					// freeClip
					g.setClip(0, 0, MainView.width, MainView.height);
				}

				if (i == chooseContent.length - 1) {
					left += ForegroundControl.groupButtonImage[index + 2].width;

					// 画分隔线
					g.drawImage(ForegroundControl.groupButtonImage[6].bitmap, left
							- width / chooseContent.length, this.y - par.curH
							+ ForegroundControl.groupButtonImage[index + 1].height / 2,
							48);
				}

				// 画文字
				g.setColor(ResourceThemeUI.commandColor);
				// left is now the right edge of this button's slice, so half a slice back centres
				// the text.
				g.drawString(chooseContent[i], left - width / chooseContent.length
						/ 2, this.y - par.curH
						+ ForegroundControl.groupButtonImage[index + 1].height / 2,
						48);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {
	}

	@Override
	public void pointPressed() {
		switch (chooseType) {
		case RADIOBUTTON:
		case CHECKBOX:
			// 如果我正在做删除确认步骤，这里要完全拦截命令传递
			if (this.currentDeleteIndex != -1)
			{
				switch (this.deleteStep)
				{
				case DELETE_MOVE:
					// A press with no drag recorded (-1) cancels the pending delete.
					if (MainView.pointDragOldX == -1 || MainView.pointDragX == -1)
					{
						this.currentDeleteIndex = -1;
						return;
					}
					// A drag wider than a third of the screen turns DELETE_MOVE into DELETE_WAIT.
					if (Math.abs(MainView.pointDragX - MainView.pointDragOldX) > MainView.width / 3)
					{
						this.deleteStep = DELETE_WAIT;
					}
					break;
				case DELETE_WAIT:
					// Both commands get the press in turn; a command acting on it reaches
					// commandAction.
					this.deleteC.pointPressed();
					this.cancelC.pointPressed();
					break;
				default:
					break;
				}
				return;
			}
			
			int lineNow = 0;
			for (int i = 0; i < chooseContent.length; i++) {
				if (MainView.needPoint) {
					// 记录下在哪一项上发生了删除拖动
					if (this.deleteable && MainView.pointDragX != -1 && Math.abs(MainView.pointDragX - MainView.pointDragOldX) > 10
							&& ForegroundControl.isInRect(MainView.pointDragOldX, MainView.pointDragOldY, x,
									y - par.curH + 2 + lineH * lineNow, width,
									paintContentArray[i].length * lineH, false))
					{
						this.currentDeleteIndex = i;
						this.deleteStep = DELETE_MOVE;
						if (Math.abs(MainView.pointDragX - MainView.pointDragOldX) > MainView.width / 2)
						{
							this.deleteStep = DELETE_WAIT;
						}
					}
					
					// Hit rectangles use the lineH pitch, 2 px lower than the drawn row; a hit
					// sets the fire key value that keyPressed uses to toggle a checkbox.
					if (ForegroundControl.isInRect(MainView.pointX, MainView.pointY, x,
							y - par.curH + 2 + lineH * lineNow, width,
							paintContentArray[i].length * lineH)) {
						MainView.pressKey = MainView.KEY_FIRE;
						focusIndex = i;

						if (this.chooseBoxListener != null) {
							chooseBoxListener.focusingOnItem(focusIndex);
						}

						if (this.chooseType == RADIOBUTTON) {
							for (int j = 0; j < chooseStatus.length; j++) {
								chooseStatus[j] = false;
							}
							chooseStatus[focusIndex] = true;
						}
						setFocusing(true);
						break;
					}
					else
						if (ForegroundControl.isInRect(MainView.moveTouchX,
								MainView.moveTouchY, x, y - par.curH + 2
										+ lineH * lineNow, width,
										paintContentArray[i].length
												* lineH, false)) {
							// Hovering over a row moves focus only and changes no status.
							focusIndex = i;
							setFocusing(true);
							break;
						}
				}
				lineNow += paintContentArray[i].length;
			}
			break;
		case GROUPBUTTON:
			for (int i = 0; i < chooseContent.length; i++) {
				// Hit slices match the equal-width rectangles built in construct.
				if (MainView.needPoint
						&& ForegroundControl.isInRect(
								MainView.pointX,
								MainView.pointY,
								x + width / chooseContent.length * i,
								y - par.curH,
								width / chooseContent.length,
								ForegroundControl.groupButtonImage[0].height)) {
					focusIndex = i;
					for (int j = 0; j < chooseStatus.length; j++) {
						chooseStatus[j] = false;
					}
					chooseStatus[i] = true;
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void keyPressed() {
		boolean needToChangeFocus = false;

		switch (chooseType) {
		case RADIOBUTTON:
		case CHECKBOX:
			// 控制up/down
			if (MainView.pressKey == MainView.KEY_UP) {
				// At the first row focus leaves the box; otherwise a radio selection follows the
				// focus.
				if (focusIndex == 0) {
					needToChangeFocus = true;
				} else {
					focusIndex--;
					if (chooseType == RADIOBUTTON) {
						for (int i = 0; i < chooseStatus.length; i++) {
							chooseStatus[i] = false;
						}
						chooseStatus[focusIndex] = true;
					}

					if (this.chooseBoxListener != null) {
						chooseBoxListener.focusingOnItem(focusIndex);
					}
				}
			}
			if (MainView.pressKey == MainView.KEY_DOWN) {
				if (focusIndex == focusItems.size() - 1) {
					needToChangeFocus = true;
				} else {
					focusIndex++;
					if (chooseType == RADIOBUTTON) {
						for (int i = 0; i < chooseStatus.length; i++) {
							chooseStatus[i] = false;
						}
						chooseStatus[focusIndex] = true;
					}
					if (this.chooseBoxListener != null) {
						chooseBoxListener.focusingOnItem(focusIndex);
					}
				}
			}
			if (needToChangeFocus) {
				needToChangeFocusing();
			} else {
				// 将焦点校正在正确范围内
				if (MainView.pressKey == MainView.KEY_UP)
				{
					// Estimates the new row's top as the last painted focus top minus the new
					// row's height: top 300 with a two-line row at lineH 20 gives 260, and with a
					// 40 px header and no margin 260 < curH + 44 scrolls curH to 216.
					if (this.currentFocusingTop - this.paintContentArray[focusIndex].length * lineH < par.curH + 4 + MainView.backGroundHeadHeight + Mode.displayMargineH)
					{
						par.curH = this.currentFocusingTop - this.paintContentArray[focusIndex].length * lineH - (MainView.backGroundHeadHeight + 4 + Mode.displayMargineH);
					}
				} else if (MainView.pressKey == MainView.KEY_DOWN)
				{
					// Scrolls down the same way so the new row's estimated bottom sits just above
					// the soft keys.
					if (this.currentFocusingTop + this.currentFocusingHei + this.paintContentArray[focusIndex].length * lineH > par.curH + (par.SCREENHEIGHT - MainView.softkeyHeight - 4 - Mode.displayMargineH))
					{
						par.curH = this.currentFocusingTop + this.currentFocusingHei + this.paintContentArray[focusIndex].length * lineH - (par.SCREENHEIGHT - MainView.softkeyHeight - 4 - Mode.displayMargineH);
					}
				}
			}
			
			if (MainView.pressKey == MainView.KEY_FIRE) {
				if (this.chooseType == CHECKBOX) {
					// Only checkboxes toggle on fire, since radio statuses already follow the
					// focus.
					chooseStatus[focusIndex] = !chooseStatus[focusIndex];
				}
			}
			break;
		case GROUPBUTTON:
			if (MainView.pressKey == MainView.KEY_UP) {
				needToChangeFocus = true;
			}
			if (MainView.pressKey == MainView.KEY_DOWN) {
				needToChangeFocus = true;
			}
			// Left and right move both focus and selection; past either end focus leaves the box.
			if (MainView.pressKey == MainView.KEY_LEFT) {
				if (focusIndex != 0) {
					focusIndex--;
					for (int i = 0; i < chooseStatus.length; i++) {
						chooseStatus[i] = false;
					}
					chooseStatus[focusIndex] = true;
				} else {
					needToChangeFocus = true;
				}
			}
			if (MainView.pressKey == MainView.KEY_RIGHT) {
				if (focusIndex != focusItems.size() - 1) {
					focusIndex++;
					for (int i = 0; i < chooseStatus.length; i++) {
						chooseStatus[i] = false;
					}
					chooseStatus[focusIndex] = true;
				} else {
					needToChangeFocus = true;
				}
			}
			if (needToChangeFocus) {
				needToChangeFocusing();
			}
			break;
		default:
			break;
		}
		// Resetting pressKey consumes the key so no other item handles it.
		MainView.pressKey = -1;
	}

	public void setEffect(boolean effect) {
		this.effect = effect;
		if (this.effect) {
			// Black when the effect is on, light grey when it is off.
			this.wordColor = 0x000000;
		} else {
			this.wordColor = 0xDDDDDD;
		}
	}

	@Override
	public void focusingListener() {
		if (this.chooseBoxListener != null) {
			chooseBoxListener.focusingOnItem(focusIndex);
		}
	}

	@Override
	public void focusingCommand() {
		ForegroundControl.buttonMidle = this.focusingCommandName;
	}

	@Override
	public void commandAction(AQCommand c) {
		// 处理删除结果
		if (c == this.deleteC)
		{
			// Captured before refresh and the reset below, so the listener gets the index that
			// was removed.
			int deletedIndex = this.currentDeleteIndex;
			// deletedIndex was taken before currentDeleteIndex is reset below, so the listener
			// gets the removed position.
			this.chooseContent = Core.arrayDelete(this.chooseContent, this.currentDeleteIndex);
			// the removed row's status goes with it, so the rows below keep theirs
			boolean[] status = new boolean[this.chooseStatus.length - 1];
			System.arraycopy(this.chooseStatus, 0, status, 0, deletedIndex);
			// Drops the removed row's status: [T,F,T] with index 1 copies [T] and then [T], giving
			// [T,T].
			System.arraycopy(this.chooseStatus, deletedIndex + 1, status, deletedIndex, status.length - deletedIndex);
			this.chooseStatus = status;
			// refresh rebuilds the rows and focus items for the shorter array, and a focus past
			// the last row moves to the new last row.
			this.refresh();
			// Clamps focus: with three rows, focus on the last one and one row deleted, focus
			// moves to row 1.
			if (this.focusIndex >= this.chooseContent.length) {
				this.focusIndex = this.chooseContent.length - 1;
			}
			
			this.currentDeleteIndex = -1;
			
			if (this.chooseBoxListener != null) {
				// 通知监听者被删除的项
				chooseBoxListener.deleteItem(deletedIndex);
			}
			
		} else if (c == this.cancelC)
		{
			// Cancel only ends the confirmation, so the row is drawn normally again.
			this.currentDeleteIndex = -1;
		}
	}
}
