/*
 * Implements the app's main custom View, which drives both drawing and input. setMainView must run
 * first: it sets up fonts, sound, theme, a fixed 320x480 logical size and the start resources. run
 * then loops until the static exit flag is set. Each tick checks the size, posts an invalidate,
 * advances stage and connection logic through foregroundControl, and sleeps out the rest of
 * Core.GameSleep. onDraw hands the canvas to paintAll, which paints either the splash page or the
 * frameVector mode stack. Key and touch handlers write their results into fields such as pressKey,
 * pointX/pointY and the drag coordinates, which the modes read while painting and handling input.
 */
package com.dortatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dortatra.common.AQHead;
import com.dortatra.common.ConnectionListener;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.common.Mode;
import com.dortatra.common.ResourceThemeUI;
import com.dortatra.minigame.MiniGameScrape;
import com.dortatra.minigame.MiniGameSlide;
import com.dortatra.sexyman2in1lite.DModeSound;
import com.dortatra.sexyman2in1lite.ModeMiniGame;
import com.dortatra.sexyman2in1lite.Pai;

import java.util.Vector;

/**
 * <p>主視圖類</p>
 * <p>包含了所有用戶操作的起點、畫面顯示的起點
 * <p>以及如何跟手機系統交互的起點
 */
public class MainView extends View implements Runnable, ConnectionListener {

	/** 下方向鍵編碼 */
	public static final int KEY_DOWN = 3;
	/** 上方向鍵編碼 */
	public static final int KEY_UP = 2;
	/** 左方向鍵編碼 */
	public static final int KEY_LEFT = 4;
	/** 右方向鍵編碼 */
	public static final int KEY_RIGHT = 5;
	/** 左快捷鍵編碼 */
	public static final int KEY_SOFTLEFT = 0;
	/** 右快捷鍵編碼 */
	public static final int KEY_SOFTRIGHT = 1;
	/** 確定按鍵編碼 */
	public static final int KEY_FIRE = 6;
	/** 數位鍵1編碼 */
	public static final int KEY_N1 = 7;
	/** 數位鍵2編碼 */
	public static final int KEY_N2 = 8;
	/** 數位鍵3編碼 */
	public static final int KEY_N3 = 9;
	/** 數位鍵4編碼 */
	public static final int KEY_N4 = 10;
	/** 數位鍵5編碼 */
	public static final int KEY_N5 = 11;
	/** 數位鍵6編碼 */
	public static final int KEY_N6 = 12;
	/** 數位鍵7編碼 */
	public static final int KEY_N7 = 13;
	/** 數位鍵8編碼 */
	public static final int KEY_N8 = 14;
	/** 數位鍵9編碼 */
	public static final int KEY_N9 = 15;
	/** 數位鍵0編碼 */
	public static final int KEY_N0 = 16;
	/** 井字鍵 # 編碼 */
	public static final int KEY_PO = 17;
	/** 星號鍵 * 編碼 */
	public static final int KEY_ST = 18;
	/** 下方向鍵連續長按編碼 */
	public static final int KEY_DOWN_KEEP = 19;
	/** 上方向鍵連續長按編碼 */
	public static final int KEY_UP_KEEP = 20;

	/** 畫面模式堆疊 */
	public Vector<Mode> frameVector;
	/** 整體心跳控制類 */
	public ForegroundControl foregroundControl;
	/** 所屬的 Activity */
	public Activity home;

	/** 程序總寬 不見得是屏幕寬 */
	public static int width;
	/** 程序總高 不見得是屏幕高 */
	public static int height;

	/** 目前視圖的寬 */
	public int changeWidth;
	/** 目前視圖的高 */
	public int changeHeight;

	/** 軟鍵高度值 */
	public static int softkeyHeight = 0;
	/** 背景頭部高度值 */
	public static int backGroundHeadHeight = 0;

	/** 需要全局刷新 */
	public static boolean needToRedrawAll = false;
	/** 是否正在全局繪製 */
	public static boolean redrawAll = false;
	/** 是否刷新當前frame */
	public static boolean redrawCurrent = false;

	/** 退出標記 */
	public static volatile boolean exit;

	/** 需要更換帳戶 */
	public int needChangeAccount = -1;
	/** 繪圖核心 */
	public Graphics paintCore;
	public int needRepaint = -1;
	/** 繪製次數計數 */
	public int runCount = 0;
	/** 是否首次運行 */
	public boolean isFirst = true;

	/** 是否配置時進行的註冊 */
	public boolean isInWizard = false;
	/** 是否程序被電話中斷的情況 */
	public boolean call_in = false;
	/** 是否略過暫停處理 */
	public boolean skipPauseActivity = false;
	/**
	 * Counted down by one each run tick while positive; showEdit sets it to -1, which stops the
	 * countdown.
	 */
	public int enterWords = 0;
	/**
	 * Initially -1; showEdit sets it to 0 before opening the text editor.
	 */
	public int hide_app = -1;
	/**
	 * Set to 4 by initGallary and to 10 by fileSystemChanged.
	 */
	public int needShowNotify = -1;
	/** 音效播放器 */
	public MMediaManager musicPlayer;
	public boolean widgetCallPick = false;
	/** 程序頭顯示 */
	public AQHead applicationHead = null;
	public static String tempEx = "";
	/** 下方向鍵按下時間戳 */
	public long keyDownStart = -1;
	/** 上方向鍵按下時間戳 */
	public long keyUpStart = -1;
	public String connectResponse;
	public String backPassword;
	public String backUserName;
	public static Font fontSM, fontBoSM;
	public static Font fontMID, fontBoMID, fontBoLar;
	public int systemModeFocus = 0;
	/** 是否需要指因變化位置 */
	public static boolean needPoint = true;
	/** 點壓延遲時間 */
	public static int pointDelay = 0;
	/**
	 * Position of the last release that counted as a tap; set back to -1 when a release is treated
	 * as a drag or long press.
	 */
	public static int pointX = -1, pointY = -1;
	/**
	 * Touch-down position, used on release to measure how far the finger moved.
	 */
	public static int pointDragOldX = -1, pointDragOldY = -1;
	/**
	 * Latest ACTION_MOVE position; reset to -1 on every release, so -1 means no move in this
	 * gesture.
	 */
	public static int pointDragX = -1, pointDragY = -1;
	/**
	 * Release position, recorded only when the release did not count as a tap.
	 */
	public static int pointReleaseX = -1, pointReleaseY = -1;
	/** 拖動後的捲動速度 */
	public int screenScorllerSpeed;
	public static int moveTouchX = -1, moveTouchY = -1;
	/** 啟動畫面頁面索引 0 表示已結束 */
	public int splashPageIndex = 0;

	/** 下載文件 */
	public int downloadFileW = 0, downloadFileH = 0;

	/** 目前按下的按鍵編碼 */
	public static int pressKey = -1;
	/** 是否添加監控 */
	public boolean addFileSystemListener = false;
	int fileObserverCount = 0;

	public boolean lockScreenSizeChange = false;
	/** 資源存取上下文 */
	public MyContext mCxt;

	/**
	 * Time and position of the previous tap, compared against the next tap to detect a double tap;
	 * zeroed once a double tap is found.
	 */
	public long lastTouchTime = 0;
	public int lastTouchTimeX = 0;
	public int lastTouchTimeY = 0;
	public long curentTouchTime = 0;
	/**
	 * Set when a double tap is found; onTouchEvent never clears it.
	 */
	public boolean isDoubleTouch = false;
	public int touchEventIndexRecordY = -1;
	public int touchEventIndexRecordX = -1;
	public static Pai[] pai;
	public int screenScorllerDragIndex = 4;
	/**
	 * While true, onTouchEvent ignores every touch.
	 */
	public boolean pointProtect = false;
	public static ResourceThemeUI themeContent;

	public MainView(Context context, AttributeSet attrs){
		super(context, attrs);

		// Wraps the context so resources can be opened as DataInputStreams.
		mCxt = new MyContext(context);

		// The view must be focusable to receive onKeyDown and onKeyUp.
		setFocusableInTouchMode(true);
		setFocusable(true);

	}

	/**
	 * 初始化App
	 * @param home
	 */
	public void setMainView(Activity home){

		this.home = home;

		// Cleared so the run loop does not stop on its first check.
		exit = false;
		paintCore = new Graphics();
		if (foregroundControl == null) {
			foregroundControl = new ForegroundControl(this);
		}

		if (frameVector == null) {
			frameVector = new Vector<Mode>();
		}

		splashPageIndex = 1;

		fontSM = Font.getFont(Font.FACE_DEFAULT, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontBoSM = Font.getFont(Font.FACE_DEFAULT, Font.STYLE_BOLD, Font.SIZE_SMALL);
		fontMID = Font.getFont(Font.FACE_DEFAULT, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		fontBoMID = Font.getFont(Font.FACE_DEFAULT, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		fontBoLar = Font.getFont(Font.FACE_DEFAULT, Font.STYLE_BOLD, Font.SIZE_LARGE);

		if (musicPlayer == null) {
			musicPlayer = new MMediaManager(mCxt);
		}
		if (themeContent == null) {
			themeContent = new ResourceThemeUI(mCxt);
		}

		// The logical drawing size is fixed here and is independent of the real view size in
		// changeWidth/changeHeight.
		width = 320;
		height = 480;

		Core.normalSleep = 60;

		Core.GameSleep = Core.normalSleep;

		PlatformInfo
				.log("width: " + width +
				" height: " + height);


		// Since width is 320, the first branch is taken and platform_screensize becomes 5.
		if (width > 240) {
			Core.platform_screensize = 5;
		} else if (width > 176 && width <= 240) {
			Core.platform_screensize = 0;
		} else if (width > 128 && width <= 176) {
			Core.platform_screensize = 1;
		} else if (width <= 128 && height > 128) {
			Core.platform_screensize = 2;
		} else if (width <= 128 && height <= 128) {
			Core.platform_screensize = 3;
		}
		runCount = 0;

		// The softkey bar is the medium font height plus 14 pixels of padding.
		softkeyHeight = fontMID.getHeight() + 14;

		// Scales a 45-pixel header for a 480-pixel height; integer division truncates, so a height
		// of 400 would give 37.
		backGroundHeadHeight = (height * 45) / 480;

		foregroundControl.loadPicResourceWhenStart();

	}

	/**
	 * 不斷的進行心跳引用，也就是循環執行和更新
	 */
	public void run() {

		long startTime = 0;
		long endTime = 0;
		long temp_sleep = 0;
		// One iteration is one heartbeat; exit is checked at the top, so the tick already in
		// progress finishes before the loop ends.
		while (true) {
			try {
				startTime = System.currentTimeMillis();

				if (exit) {
					break;
				}
				/** 開始個各心跳邏輯 */
				foregroundControl.checkScreenSize();
				if (enterWords > 0) {
					enterWords--;
				}

				// Schedules onDraw for the logical area, so painting happens through onDraw and
				// not in this loop.
				postInvalidate(0, 0, width, height);
				foregroundControl.handleStageRun();

				foregroundControl.handleConnection();
				if (Core.sound) {
					if (musicPlayer != null) {
						musicPlayer.handleWordSoundVector();
					}
				}

				/** 休眠進行循環 */
				endTime = System.currentTimeMillis();
				// Time spent on this tick. With GameSleep at 60 and a 25 ms tick the loop sleeps
				// 35 ms; a tick of 60 ms or more does not sleep at all.
				temp_sleep = endTime - startTime;

				if (temp_sleep < Core.GameSleep) {
					Thread.sleep(Core.GameSleep - temp_sleep);
				}

			} catch (Exception e) {
				// Errors are logged and the loop continues with the next tick.
				PlatformInfo
						.log("run: "
								+ e.toString());
			}
		}

		// Reached only after exit is set: shuts down foreground control, stops the connection
		// manager, then closes the activity.
		exit();
		Core.myConnectM.exit = true;

		home.finish();
	}

	/** 屏幕draw的狀況下刷新 */
	protected void onDraw(Canvas canvas) {
		// The Graphics wrapper draws onto whatever canvas the system passes in.
		paintCore.setCanvas(canvas);
		paintAll(paintCore);

		// If the view returns a drawing-cache bitmap, it is drawn over the canvas at the origin.
		mBitmap = getDrawingCache();
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, 0f, 0f, null);


	}

	/**
	 * 重新繪製所有對象
	 */
	public static void repaintAll() {
		// Only sets the flag; the repaint is done by whatever reads needToRedrawAll.
		needToRedrawAll = true;
	}

	/**
	 * 繪製所有畫面，從最上層的全畫面模式開始往上繪製
	 * @param g
	 */
	private void paintAll(Graphics g) {

		try {

			// True only while the mode stack is being painted.
			redrawAll = true;

			/** 使用預設的字體，使每個畫面一至 */
			g.setFont(fontMID);

			// splashPageIndex 0 means the splash is over; until then only the splash page is
			// drawn.
			if (splashPageIndex == 0) {

				try {
					// Searches down from the top for a mode with paintType 0 and starts painting
					// there. For example, paintTypes [0,0,1] give a start index of 1, so modes 1
					// and 2 are painted. Index 0 is the lowest start.
					int firstPaintIndex = frameVector.size() - 1;
					while (firstPaintIndex > 0 && frameVector.elementAt
							(firstPaintIndex).paintType != 0) {
						firstPaintIndex--;
					}

					for (int i = firstPaintIndex; i < frameVector.size()
							&& i < frameVector
							.size(); i++) {
						frameVector.elementAt(i).paint(g, true);
					}

					// Only the top mode draws its command bar. It handles input only when the
					// header did not take the pointer. The header is drawn last, using the news
					// text and colour of the first painted mode.
					if (frameVector.size() > 0) {
						frameVector.lastElement().paintCommand(g);
						if (!applicationHead.point()) {
							frameVector.lastElement().handleInputControl();
						}

						applicationHead.paint(g, frameVector
								.elementAt
										(firstPaintIndex).headNews, frameVector
								.elementAt
										(firstPaintIndex).headTextColor);
					}
				} catch (Exception e) {

				}

			}

			// When a rotation direction is set but no rotation has been requested yet, the request
			// is marked with 0.
			if (foregroundControl.rotateDir != -1
					&& foregroundControl.needToRotate == -1) {
				foregroundControl.needToRotate = 0;

			}

			redrawAll = false;

			if (splashPageIndex != 0) {
				// Drawn after the stack step; since the stack is painted only when splashPageIndex
				// is 0, the splash and the stack are never painted in the same frame.
				foregroundControl.drawSplashPage(g);
			}

			runCount++;
			// Resets the clip to the full logical area so the next frame starts unclipped.
			g.setClip(0, 0, width, height);

		} catch (Exception e) {
			PlatformInfo
					.log("paint all: "
							+ e.toString());
		}

	}

	/**
	 * 程序退出方法
	 */
	public void exit() {
		try {
			foregroundControl.exit();
		} catch (Exception e) {
		}

	}

	public void rootChanged(int state, String rootPath) {
	}

	/**
	 * 載入使用資料與資源，並建立遊戲畫面
	 */
	public void initTitle() {

		// Increments the stored launch count and saves it before the user data is loaded.
		int useTimes = Core.loadUseTimes();
		Core.saveUseTimes(++useTimes);

		Core.loadUserData();
		Core.loadCardName();

		// Loads the resources that are needed only after the splash.
		foregroundControl.loadPicResourceAfterSplash();

		try {
			initGallary();
		} catch (Exception e) {
		}

		// Marked done even if initGallary threw.
		foregroundControl.initTitleOver = true;

		ForegroundControl.needCheckApplicationUpdate = true;
		foregroundControl.checkApplicationUpdate();
	}

	public void initGallary() {

		// Restores the normal tick interval, because GameSleep may have been changed.
		Core.GameSleep = Core.normalSleep;

		needShowNotify = 4;

		try {

			if (applicationHead == null) {
				// The header object is created only once and is reused on later calls.
				applicationHead = new AQHead(this);
			}
			// Builds the mode stack for the chosen game. Index 0 adds ModeMiniGame, 1 adds
			// MiniGameScrape, and 2 and 3 both add MiniGameSlide. DModeSound is then pushed on
			// top, so it is the last element.
			if (Core.currentGameIndex == 0) {
				ModeMiniGame stitle = new ModeMiniGame(this);
				foregroundControl.addMode(stitle);
				stitle.firsttimeShow = -1;
			}

			if (Core.currentGameIndex == 1) {
				MiniGameScrape stitle = new MiniGameScrape(this);
				foregroundControl.addMode(stitle);
				stitle.firsttimeShow = -1;
			} else if (Core.currentGameIndex == 2) {
				MiniGameSlide stitle = new MiniGameSlide(this);
				foregroundControl.addMode(stitle);
				stitle.firsttimeShow = -1;
			} else if (Core.currentGameIndex == 3) {

				MiniGameSlide stitle = new MiniGameSlide(this);
				foregroundControl.addMode(stitle);
				stitle.firsttimeShow = -1;

			}

			foregroundControl.addMode(new DModeSound(this));

		} catch (Exception e) {
			PlatformInfo
					.log("Create title: "
							+ e.toString());
		}

	}

	/**
	 * 接受一些按鍵事件
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home sets exit, which ends the run loop. Back is passed to the top mode, and a repaint
		// is requested when that mode handles it. Other listed keys are mapped to internal codes
		// in pressKey.
		super.onKeyDown(keyCode, event);

		PlatformInfo.log("onKeyDown " + keyCode);

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			/** 主頁鍵 3 */
			exit = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			/** 返回鍵 4 */

			if (frameVector != null && frameVector.size() > 0
					&& frameVector.lastElement().backEventForCommand()) {
				repaintAll();

			}

			break;

		case KeyEvent.KEYCODE_0:
			/** 7 */
			pressKey = KEY_N0;
			break;
		case KeyEvent.KEYCODE_3:
			/** 10 */
			pressKey = KEY_PO;
			break;
		case KeyEvent.KEYCODE_4:
			/** 11 */
			pressKey = KEY_N4;
			break;
		case KeyEvent.KEYCODE_8:
			/** 15 */
			pressKey = KEY_ST;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			/** 19 */

			keyUpStart = System.currentTimeMillis();
			pressKey = KEY_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			/** 20 */

			keyDownStart = System.currentTimeMillis();
			pressKey = KEY_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			/** 21 */
			pressKey = KEY_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			/** 22 */
			pressKey = KEY_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			/** 23 */
			pressKey = KEY_FIRE;
			break;

		}
		// Returns true for every key, including unlisted ones, so none reach other handlers.
		return true;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);

		// Clears both press timestamps on any key release; pressKey itself is left as it is.
		keyDownStart = -1;
		keyUpStart = -1;

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		PlatformInfo
				.log("w: " + w +
				" h: " + h +
				" oldw: "
				+ oldw + " oldh: " + oldh);
		// Only records the real view size; the static width and height stay at their logical
		// values.
		changeWidth = w;
		changeHeight = h;

	}

	public int getNowWidth() {
		return changeWidth;
	}

	public int getNowHeight() {
		return changeHeight;
	}

	public boolean onTouchEvent(MotionEvent event) {

		super.onTouchEvent(event);
		// Touches are dropped while pointProtect is set or the mode stack is empty.
		if (!pointProtect) {
			if (frameVector.size() != 0) {
				try {
					int dragHeight;
					/** 點壓時 */
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						curentTouchTime = System.currentTimeMillis();
						pointDragOldX = (int) event.getX();
						pointDragOldY = (int) event.getY();

						break;

					case MotionEvent.ACTION_UP:

						long touchtime = (System.currentTimeMillis() -
								curentTouchTime);
						// Distance the finger moved between touch down and release.
						int twoTouchDistance = Core
								.fastCountDistance
										(pointDragOldX -
												(int) event
														.getX(), pointDragOldY
												-
												(int) event.getY());

						// Distance from the previous tap to this release.
						int twoUpDistance = Core.fastCountDistance
								(lastTouchTimeX -
										(int) event
												.getX(), lastTouchTimeY
										-
										(int) event.getY());

						// A tap is a release within 1300 ms that moved at most 40. It is a double
						// tap if it also comes within 500 ms and 40 of the previous tap. For
						// example, taps at (100,100) and 300 ms later at (110,105) set
						// isDoubleTouch.
						if ((touchtime < 1300) && (
								twoTouchDistance <= 40)) {

							if ((System.currentTimeMillis() -
									lastTouchTime) <
									500 && (
									twoUpDistance <=
											40)) {

								isDoubleTouch = true;

								lastTouchTime = 0;
								lastTouchTimeX = 0;
								lastTouchTimeY = 0;

							} else {
								lastTouchTime = System
										.currentTimeMillis();
								lastTouchTimeX =
										(int) event
												.getX();
								lastTouchTimeY =
										(int) event
												.getY();

							}

							pointX = (int) event.getX();
							pointY = (int) event.getY();

						} else {
							pointX = -1;
							pointY = -1;

							if (splashPageIndex == 0) {

								if (pointDragY != -1) {
									dragHeight = pointDragOldY -
											pointDragY;

									if ((event.getEventTime() -
											event.getDownTime())
											<=
											600) {

										screenScorllerSpeed =
												dragHeight / 4;
									}
								}

							}

							pointReleaseX = (int) event.getX();
							pointReleaseY = (int) event.getY();
						}
						// Clears the per-gesture drag state and key timestamps so the next gesture
						// starts fresh.
						pointDragX = -1;
						pointDragY = -1;
						touchEventIndexRecordY = -1;
						touchEventIndexRecordX = -1;
						keyDownStart = -1;
						keyUpStart = -1;
						break;

					case MotionEvent.ACTION_MOVE:
						/** 點壓移動的狀況下 */
						pointDragX = (int) event.getX();
						pointDragY = (int) event.getY();

						break;
					}

				} catch (Exception e) {
				}

			}

		}

		return true;
	}

	public boolean onTrackballEvent(MotionEvent event) {

		return super.onTrackballEvent(event);
	}

	/**
	 * 開啟文字編輯視窗
	 * @param txtName
	 * @param textContent
	 * @param type
	 */
	public void showEdit(String txtName, String textContent, int type) {
		// Uses a default length limit of 70 characters.
		showEdit(txtName, textContent, type, 70);

	}

	public void showEdit(String txtName, String textContent, int type,
			int lengthLimit) {

		hide_app = 0;

		String txtText = textContent;

		// Longer text is cut to the limit; for example, 100 characters with a limit of 70 keeps
		// the first 70. A null textContent throws here.
		if (txtText.length() > lengthLimit) {
			txtText = txtText.substring(0, lengthLimit);
		}

		// The editor activity will cover this one, so pause handling is skipped.
		skipPauseActivity = true;
		enterWords = -1;
		// Cleared before the editor opens so a later result can fill it.
		txtContent = null;

		// Title suffix made of localized string 52 and the limit, wrapped in parentheses.
		String temp = "("
				+ Core.localizationContent
						.getStringFromDat(52)
				+ lengthLimit + ")";

		Intent i = new Intent(home, SWindowTextEditor.class);
		i.putExtra(PlatformInfo.TXTEDIT_KEY_TITLE, txtName + temp);
		i.putExtra(PlatformInfo.TXTEDIT_KEY_BODY, txtText);
		i.putExtra(PlatformInfo.TXTEDIT_BUTTON_CONFIRM,
				Core.localizationContent
						.getStringFromDat(36));
		i.putExtra(PlatformInfo.TXTEDIT_BUTTON_CANCEL,
				Core.localizationContent
						.getStringFromDat(26));
		i.putExtra(PlatformInfo.TXTEDIT_TYPE, type + "");

		// Request code 0; the result goes to the home activity's onActivityResult.
		home.startActivityForResult(i, 0);
	}

	Bitmap mBitmap;

	public String txtContent = null;

	public void fileSystemChanged(String cardRoot, int newState) {

		// Any storage change, whatever its path or state, only sets the notify code to 10.
		needShowNotify = 10;

	}

	/**
	 * This listener always reports that no connection is in progress and that the connection is
	 * over.
	 */
	public boolean doingConnection() {
		return false;
	}

	public boolean overConnection() {
		return true;
	}

	public boolean handleConnectionResult(byte[] temp) {

		// Connection results are handled entirely by foregroundControl.
		return foregroundControl.handleConnectionResult(temp);

	}

	boolean needSaveGalleryDataWhenConnecting = false;

	public boolean needToSaveGalleryData() {

		// Records that gallery data should be saved during the connection, and always answers
		// true.
		needSaveGalleryDataWhenConnecting = true;
		return true;
	}

}
