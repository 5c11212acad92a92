/*
 * Full-screen about page that shows one theme image centered between the header band and the soft
 * keys, with a single back command that closes it.
 */
package com.dortatra.sexyman2in1lite;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.AQLable;
import com.dortatra.common.Mode;

public class ModeAbout extends Mode implements AQCommandListener {
	AQCommand back;
	MyImage aboutImage;
	int aboutImageTop;
	AQLable tAQLable;
	MainView par;
	int run_count;
	
	
	public ModeAbout(MainView par) {
		super(par, FULL_SCREEN_MODE);
		this.par = par;
		
		try {
			aboutImage = MainView.themeContent.getImageFromDat(0, 0, PlatformInfo.cacheThemeData);
		} catch (Exception e) {}
		needTextBackground = false;
		back = new AQCommand(new String[]{"back"}, new int[] {0}, AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(back);
		back.addCommandListener(this);
		initItemUI();
	}
	
	@Override
	public void initItemUI() {
		// Scales the image only when it is wider than the screen minus 10 pixels per side or
		// taller than the space between header and soft keys; smaller images keep their size.
		if (SCREENWIDTH - 10 * 2 < aboutImage.width || SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight < aboutImage.height) {
			aboutImage = PlatformInfo.zoomImage(aboutImage, SCREENWIDTH - 10 * 2, SCREENHEIGHT - MainView.backGroundHeadHeight - MainView.softkeyHeight);
		}
	}

	@Override
	public void clear() {
		// Closes the image before dropping the reference.
		if (aboutImage != null) aboutImage.close();
		aboutImage = null;
		back = null;
	}

	@Override
	public void init() {
	}

	@Override
	public void runBack() {
	}

	@Override
	public void paintBack(Graphics g) {
		g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
		// The y coordinate is the midpoint of that space: with SCREENHEIGHT 800, softkeyHeight 60
		// and header 80, (800 - 60 + 80) / 2 = 410.
		g.drawImage(aboutImage.bitmap, SCREENWIDTH/2, (SCREENHEIGHT - MainView.softkeyHeight + MainView.backGroundHeadHeight)/2, 48);
	}


	@Override
	public void commandAction(AQCommand c) {
		// Every command finishes the page, since back is the only one registered.
		finish();
	}

}
