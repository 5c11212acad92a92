/*
 * Shows a bottom-anchored dialog asking whether to turn sound on, and stores the answer. The
 * constructor registers a Yes and a No command and lays out the wrapped question. paintBack draws
 * the question, and commandAction writes Core.sound, persists it through Core.saveUserData and
 * closes the dialog.
 */
package com.dortatra.sexyman2in1lite;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.Core;
import com.dortatra.common.Mode;
import com.dortatra.common.ResourceThemeUI;

public class DModeSound extends Mode implements AQCommandListener {
	MainView par;
	AQCommand onC;
	AQCommand offC;
	int menuIndex = 0;
	int run_count;
	String[] tempAS;
	
	
	public DModeSound(MainView gc) {
		super(gc);
		this.par = gc;
		paintType = NON_FULL_SCREEN_MODE;
		isDmode = true;
		
		onC = new AQCommand(new String[]{"Yes"}, new int[] {13}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
		addCommand(onC);
		onC.addCommandListener(this);
		offC = new AQCommand(new String[]{"No"}, new int[] {0}, AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(offC);
		offC.addCommandListener(this);
		initItemUI();
	}
	
	@Override
	public void initItemUI() {
		tempAS = Core.splitPixString("Do you want the Sound?",
				SCREENWIDTH  - dmodeMargineW*2);
		// Reserves four spare rows plus one row per wrapped line, each fontHeight + 2 tall; with
		// fontHeight 16 and two lines, m = 18*4 + 18*2 = 108.
		int m = (fontHeight + 2) * 4 + tempAS.length * (fontHeight + 2);
		dmodeY = SCREENHEIGHT - m - MainView.softkeyHeight - dmodeMargineH * 2;	
	}

	@Override
	public void clear() {
		tempAS = null;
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
		int x = dmodeMargineW, y = dmodeY + dmodeMargineH;
		
		g.setColor(ResourceThemeUI.wordColor);
		g.setFont(MainView.fontMID);
		for (int i = 0; i < tempAS.length; i++) {
			// Text starts two rows below the top margin, using part of the spare rows reserved in
			// initItemUI.
			g.drawString(tempAS[i], SCREENWIDTH / 2, y + (i + 2) * (fontHeight + 2), 20);
		}
	}

	@Override
	public void commandAction(AQCommand c) {
		if (c == onC) {
			Core.sound = true;
			Core.saveUserData();
		}

		if (c == offC) {
			Core.sound = false;
			Core.saveUserData();
		}
		
		// Runs after either answer, so the dialog closes once the choice is saved.
		finish();
	}

}
