/*
 * Account screen that lets the player change the head image, edit the stored name and request the
 * online top-players chart for one game. initItemUI builds a "Settings" panel holding the head
 * view and name field, and a "Personal Info." panel with high scores read from Core. The Change
 * Head and Use default commands are never passed to addCommand; paintForeground positions and
 * draws them beside the head image and pointManager forwards touches to them, while Get Chart and
 * back sit on the soft keys. A Save command appears only after the name is edited to differ from
 * Core.userName.
 */
package com.dortatra.sexyman2in1lite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyFile;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.AQImageView;
import com.dortatra.common.AQItem;
import com.dortatra.common.AQLable;
import com.dortatra.common.AQPanel;
import com.dortatra.common.AQTextField;
import com.dortatra.common.AQTextFieldListener;
import com.dortatra.common.ConnectNode;
import com.dortatra.common.ConnectionManagement;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.common.Mode;
import com.dortatra.common.ResourceThemeUI;

public class ModeAccount extends Mode implements AQCommandListener, AQTextFieldListener {
	MainView par;

	AQCommand changeHeadImageC;
	AQCommand defaultC;
	AQCommand yesDeleteC;
	AQCommand saveC;
	public ProgressDialog myProcessBar;
	AQCommand syncC;
	AQCommand backC;

	AQImageView headView;
	AQTextField nameTextBox;
	AQLable infoText;
	
	int menuIndex = 0;
	/**
	 * Chart type sent with the chart request; ModeMiniGame passes its focus index plus one.
	 */
	int whichGame = -1;
	int run_count;
	
	public ModeAccount(MainView gc, int whichGame) {
		super(gc, FULL_SCREEN_MODE);
		this.par = gc;
		this.whichGame = whichGame;
		changeHeadImageC = new AQCommand(new String[]{"Change Head"}, new int[] {16}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
		changeHeadImageC.addCommandListener(this);
		defaultC = new AQCommand(new String[]{"Use default"}, new int[] {17}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
		defaultC.addCommandListener(this);
		syncC = new AQCommand(new String[]{"Get Chart"}, new int[]{15}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
		addCommand(syncC);
		syncC.addCommandListener(this);
		backC = new AQCommand(new String[]{"back"}, new int[] {0}, AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(backC);
		backC.addCommandListener(this);
		initItemUI();
	}
	
	
	@Override
	public void initItemUI() {
		int x = displayMargineW + textMargineW + 10;
		int y = textMargineH + MainView.backGroundHeadHeight + displayMargineH;
		// Leaves 20 pixels above the head view for the panel frame, which starts at headView.y -
		// 20.
		y += 20;
		// Loads the face image only when none is held in Core yet.
		if (Core.face == null) PlatformInfo.getFaceImage();
		headView = new AQImageView(this, x, y, Core.faceWidth, Core.faceHeight, Core.face, true);
		headView.setCanFocus(true);
		headView.needFrame = true;
		y += headView.height + 10;
		
		nameTextBox = new AQTextField(this, x, y, 
				SCREENWIDTH - x * 2, 
				MainView.fontBoMID.getHeight() + ForegroundControl.textFieldImage[0].height + 5, 
				"Name: ", Core.userName, AQTextField.NORMAL, 1, null);
		nameTextBox.setFocusing(true);
		nameTextBox.addTextFieldListener(this);
		
		// Height spans the head view through the name field plus 20 pixels above and below. The
		// panel is added before the items it frames.
		AQPanel p1 = new AQPanel(this, x - 10, headView.y - 20, SCREENWIDTH - (x - 10) * 2, (nameTextBox.y + nameTextBox.height - headView.y + 40), "Settings ");
		addItem(p1);
		addItem(headView);
		addItem(nameTextBox);

		y = p1.y + p1.height + 10 + 20;
		// Game index 0 lists the Scrape and Stare scores from miniGame[0] and miniGame[2]; any
		// other index n shows the single score miniGame[n - 1].
		String temp = Core.currentGameIndex == 0 
			? 
					"<B>Highest Score: </B>" 
					+ "\\nScrape: " + Core.miniGame[0] 
					+ "\\nStare: " + Core.miniGame[2] 
			:	"\\n<B>Highest Score: </B>" + 
				Core.miniGame[Core.currentGameIndex - 1] + "\\n";
		// Label height is the wrapped line count times fontHeight, measured at the label's width
		// less 2 pixels.
		int hotTextHeight = Core.splitPixString(temp, SCREENWIDTH - x * 2 - 2).length * fontHeight;
		infoText = new AQLable(this, x, y, SCREENWIDTH - x * 2, hotTextHeight, temp, AQLable.NOSCORL, AQLable.STRING_TYPE_ADVANCE);
		AQPanel t2 = new AQPanel(this, x - 10, infoText.y - 20, SCREENWIDTH - (x - 10) * 2, (infoText.height + 40), "Personal Info. ");
		addItem(t2);
		addItem(infoText);
	}

	@Override
	public void clear() {
		headView = null;
		if (changeHeadImageC != null) changeHeadImageC.clear();
		changeHeadImageC = null;
		if (defaultC != null) defaultC.clear();
		defaultC = null;
		yesDeleteC = null;
		nameTextBox = null;
		infoText = null;
		backC = null;
		syncC = null;
	}

	@Override
	public void init() {
	}
	
	@Override
	public void paintForeground(Graphics g) {
		// Stacks the two buttons to the right of the head image, bottom-aligned with it: Use
		// default two soft-button heights up, Change Head one height up, both shifted by curH like
		// the other drawn items.
		defaultC.setPosition(headView.x + headView.width + 10, headView.y + headView.height - ForegroundControl.softbuttonImage[0].height*2 - curH);
		defaultC.paint(g);
		changeHeadImageC.setPosition(headView.x + headView.width + 10, headView.y + headView.height - ForegroundControl.softbuttonImage[0].height - curH);
		changeHeadImageC.paint(g);
		g.setColor(ResourceThemeUI.wordColor);
		g.drawLine(headView.x + 5, nameTextBox.y - 5, SCREENWIDTH - (headView.x + 5), nameTextBox.y - 5);
	}

	@Override
	public void pointManager() {
		// Walks items from last to first; the size check stops the loop if a pointPressed call has
		// shrunk the item list.
		for (int i = itemVector.size() - 1; i >= 0; i--) {
			if (i >= itemVector.size()) return;
			AQItem tAQI = itemVector.elementAt(i);
			tAQI.pointPressed();
		}
		// If a touch is still pending (pointX not -1) after the items, it is offered to the two
		// drawn buttons and then reset to -1 so it is not handled again.
		if (MainView.pointX != -1) {
			defaultC.pointPressed();
			changeHeadImageC.pointPressed();
			MainView.pointX = -1;
			MainView.pointY = -1;
		}
	}

	/**
	 * Ignores null; otherwise stores the image as Core.face, shows it in the head view and
	 * repaints everything.
	 */
	public void changeFaceImage(MyImage newFace) {
		if (newFace != null) {
			Core.face = newFace;
			headView.setImage(newFace);
			MainView.repaintAll();
		}
	}

	public void needSaveCommand() {
		// Creates Save at most once while it is listed; after a save removes it, the next
		// differing edit creates a fresh one.
		if (!commandVector.contains(saveC)) {
			saveC = new AQCommand(new String[]{"Save"}, new int[] {12}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
			addCommand(saveC);
			saveC.addCommandListener(this);
		}
	}
	
	@Override
	public void commandAction(AQCommand c) {
		if (c == changeHeadImageC) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
            intent.putExtra("crop", "true");
            ((SexyMan) par.home).formatIntent(intent);
            // The chosen image comes back through the host's activity result with request code
            // PICK_HEAD_PHOTO.
            par.home.startActivityForResult(intent, SexyMan.PICK_HEAD_PHOTO);
		}

		if (c == defaultC) {
			yesDeleteC = null;
			yesDeleteC = new AQCommand(new String[]{"Yes"}, new int[] {-1}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
			yesDeleteC.addCommandListener(this);
			par.foregroundControl.getAlert(par, "Warning", "Are you sure to replace your current Head Image?", yesDeleteC);
		}

		if (c == yesDeleteC) {
			// Closes the topmost frame before replacing the image.
			par.frameVector.lastElement().finish();
			try {
				// Deletes the stored face file, reloads Core.face through getFaceImage and shows
				// the result; any exception is swallowed.
				MyFile temp = new MyFile(PlatformInfo.faceURL);
				if (temp.exists()) temp.delete();
				PlatformInfo.getFaceImage();
				changeFaceImage(Core.face);
			} catch (Exception e) {}
		}

		if (c == saveC) {
			// A null or empty name is rejected with an alert and Save stays available.
			if (nameTextBox.text == null || nameTextBox.text.equals("")) {
				par.foregroundControl.getAlert(par, "Warning", "Inviable Name!!!", -1);
			} else {
				Core.userName = nameTextBox.text;
				Core.saveUserData();
				removeCommand(saveC);
			}
		}
		
		if (c == syncC) {
			if (nameTextBox.text == null || nameTextBox.text.equals("")) {
				par.foregroundControl.getAlert(par, "Warning", "Please input your Name!!!", -1);
			} else {
				// The dialog is cancelable; cancelling clears the current connection and drops
				// every queued connect mission.
				myProcessBar = ProgressDialog.show(par.mCxt.mCxt, "Please waiting...", "Getting the top 30 players.", true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ConnectionManagement.clearConnection();
						Core.myConnectM.connectMission.removeAllElements();
					}
				});

				// Only queues the request; the node carries the dialog and the game index, and its
				// response type is RETURN_ACCOUNT.
				ConnectNode tc = new ConnectNode(ConnectNode.GET_PLAYERS_CHART);
				tc.playChartType = whichGame;
				tc.myProcessBar = myProcessBar;
				tc.connectionURL = PlatformInfo.getPlayersChartURL;
				tc.responseType = ConnectNode.RETURN_ACCOUNT;
				Core.myConnectM.connectMission.addElement(tc);
			}
		}

		if (c == backC) {
			par.foregroundControl.removeModeVector(this);
		}
	}

	@Override
	public void editEvent(AQTextField t) {
		
	}

	@Override
	public void editOverEvent(AQTextField t) {
		// Offers Save only when the finished edit differs from the stored name.
		if (!t.text.equals(Core.userName)) {
			needSaveCommand();
		}
	}

	@Override
	public void focusingEvent(AQTextField t) {}
}
