/*
 * Offers a store search when a newer app version exists, shown as a bottom-anchored dialog with a
 * localized title and a wrapped prompt. The constructor creates the back and confirm commands
 * before laying out, and paintBack draws the title, a rule under it and the body text.
 * commandAction either opens the store search and asks the main view to exit, or removes this mode
 * from the foreground control.
 */
package com.dortatra.sexyman2in1lite;

import android.content.Intent;
import android.net.Uri;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.Core;
import com.dortatra.common.Mode;
import com.dortatra.common.ResourceThemeUI;

public class DModeVersionUpdate extends Mode implements AQCommandListener {
	MainView par;
	AQCommand yesC;
	AQCommand noC;
	int menuIndex = 0;
	int run_count;
	String title;
	String[] tempAS;
	
	
	public DModeVersionUpdate(MainView gc) {
		super(gc);
		this.par = gc;
		paintType = NON_FULL_SCREEN_MODE;
		title = Core.localizationContent.getStringFromDat(34);
		noC = new AQCommand(new String[]{"back"}, new int[] {0}, AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(noC);
		noC.addCommandListener(this);
		yesC = new AQCommand(new String[]{Core.localizationContent.getStringFromDat(21)}, new int[] {-1}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
		addCommand(yesC);
		yesC.addCommandListener(this);
		commandBack();
		isDmode = true;
		initItemUI();
	}
	
	@Override
	public void initItemUI() {
		tempAS = Core.splitPixString("The application has a new version, do you want to update?",
				SCREENWIDTH  - dmodeMargineW*2);
		// The constant 22 + 2 + 2 covers the title band and padding above the body; paintBack
		// repeats this sum, so both must change together.
		int modeHeight = fontHeight * tempAS.length  + 22 + 2 + 2;
		dmodeY = SCREENHEIGHT - modeHeight - MainView.softkeyHeight - dmodeMargineH * 2;	
	}

	@Override
	public void clear() {
		tempAS = null;
		title = null;
	}

	@Override
	public void init() {
		run_count = 0;
	}

	@Override
	public void runBack() {
		run_count++;
	}

	@Override
	public void paintBack(Graphics g) {
		// Equals dmodeY + dmodeMargineH, recomputed from the same height formula used in
		// initItemUI.
		int x = dmodeMargineW, y = SCREENHEIGHT - (fontHeight * tempAS.length + 22 + 2 + 2) - MainView.softkeyHeight - dmodeMargineH;
		int w = SCREENWIDTH - 1;

		g.setColor(180, 180, 180);
		g.drawLine(x, y + 4 +MainView.fontBoMID.getHeight(), SCREENWIDTH - dmodeMargineW, y + 4 +MainView.fontBoMID.getHeight());
		
		g.setFont(MainView.fontBoMID);
		g.setColor(ResourceThemeUI.wordColor);
		g.drawString(title, x, y + 4, 5);
		g.setFont(MainView.fontMID);
		for (int i = 0; i < tempAS.length; i++) {
			// Body lines start 26 pixels below y, which is 22 below the title's top offset of 4,
			// and step by fontHeight with no extra gap.
			g.drawString(tempAS[i], x, y + 22 + 4 + fontHeight * i, 5);
		}
	}

	@Override
	public void commandAction(AQCommand c) {
		if (c == yesC) {
			try {
				Intent i = new Intent("android.intent.action.VIEW");
				i.setData(Uri.parse("market://search?q=pub:\"Example Games\""));
				par.mCxt.mCxt.startActivity(i);
				// Exit is requested only when startActivity returns; a thrown exception is
				// swallowed and leaves the app running.
				MainView.exit = true;
			} catch (Exception e) {}
		} else if (c == noC) {
			par.foregroundControl.removeModeVector(this);
		}
	}

}
