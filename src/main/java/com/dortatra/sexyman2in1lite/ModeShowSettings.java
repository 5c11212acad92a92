/*
 * Settings screen with three stacked buttons inside an Options panel: sound and vibration toggles
 * and a contact button that opens an email. Each toggle flips a flag in Core, updates the button
 * text and saves the user data at once. The sound toggle also stops the music or restarts the
 * title track on repeat. Back and Save both finish the mode and repaint everything.
 */
package com.dortatra.sexyman2in1lite;

import com.dortatra.Graphics;
import com.dortatra.MMediaManager;
import com.dortatra.MMediaPlayer;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;
import com.dortatra.SendMail;
import com.dortatra.common.AQButton;
import com.dortatra.common.AQButtonListener;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.AQPanel;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.common.Mode;

public class ModeShowSettings  extends Mode implements AQButtonListener,AQCommandListener
{
	MainView par;
	
	/**
	 * Consecutive indexes 0 to 8, each defined as the previous one plus one, so inserting a
	 * constant shifts all later values.
	 */
	public static final int ACCOUNT = 0;
	public static final int SERVICE = ACCOUNT + 1;
	public static final int ONLINELOCKER = SERVICE + 1;
	public static final int UPLOAD = ONLINELOCKER + 1;
	public static final int UPLOAD_ROAM = UPLOAD + 1;
	public static final int PROMPT = UPLOAD_ROAM + 1;
	public static final int DELETE = PROMPT + 1;
	public static final int LANGUAGE = DELETE + 1;
	public static final int ABOUT = LANGUAGE + 1;
	
	
	public AQButton buttonMusic;
	public AQButton buttonVibration;
	public AQButton buttonContact;
	
	AQCommand backC,saveC;
	
	public ModeShowSettings(MainView _parent)
	{
		super(_parent, FULL_SCREEN_MODE);
		par = _parent;
		
		initUI();
				
		backC = new AQCommand(new String[]{"back"}, new int [1], AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(backC);
		backC.addCommandListener(this);
		
		saveC = new AQCommand(new String[]{"Save"}, new int [] {12}, AQCommand.LEFT, AQCommand.COMMAND_SINGLE);
		addCommand(saveC);
		
		saveC.addCommandListener(this);
	}
	
	public void initUI()
	{
		int panelLeft = textMargineW + displayMargineW;
		
		String label = "Sound: ";
		int lineCount = Core.splitPixString(label, SCREENWIDTH - 2 * (displayMargineW + panelLeft) - 4).length;
		// Height is fontHeight per wrapped label line plus 28. Example: fontHeight 20 and one line
		// give 48, so on a 480-pixel screen the first button starts at 240 - 72 - 10 = 158.
		int buttonHeight = fontHeight * lineCount + 28;
		// center the three buttons vertically
		int top = SCREENHEIGHT / 2 - (buttonHeight * 3 / 2) - 10;
		
		int left = panelLeft + 10;
		buttonMusic = new AQButton(this, label, SCREENWIDTH - 2 * left, left, top, SCREENWIDTH - 2 * left, buttonHeight, Core.sound ? "On" : "Off");
		buttonMusic.addButtonListener(this);
		// Only the sound button starts focused; the other two get localized string 0 as their
		// focusing command name instead.
		buttonMusic.setFocusing(true);
		buttonMusic.ali = Graphics.HCENTER;
		if(PlatformInfo.usingSmallFontForButton)
			buttonMusic.setFont(MainView.fontSM);
		
		top+=buttonHeight + 10; 
		
		label = "Vibration: ";
		// The vibration and contact labels wrap against SCREENWIDTH - 2 * left - 4, a different
		// width from the one used for the sound label.
		lineCount = Core.splitPixString(label, SCREENWIDTH - 2 * left - 4).length;
		buttonVibration = new AQButton(this, label, SCREENWIDTH - 2 * left, left, top, SCREENWIDTH - 2 * left, fontHeight * lineCount + 28, Core.vibration ? "On" : "Off");
		buttonVibration.addButtonListener(this);
		buttonVibration.focusingCommandName = Core.localizationContent.getStringFromDat(0);
		buttonVibration.ali = Graphics.HCENTER;
		if(PlatformInfo.usingSmallFontForButton)
			buttonVibration.setFont(MainView.fontSM);
		
		top += (fontHeight * lineCount + 28) + 10;

		label = "Email: ";
		lineCount = Core.splitPixString(label, SCREENWIDTH - 2 * left - 4).length;
		buttonContact = new AQButton(this, label, SCREENWIDTH - 2 * left, left, top, SCREENWIDTH - 2 * left, fontHeight * lineCount + 28, "Contact Us");
		buttonContact.addButtonListener(this);
		buttonContact.focusingCommandName = Core.localizationContent.getStringFromDat(0);
		buttonContact.ali = Graphics.HCENTER;
		if(PlatformInfo.usingSmallFontForButton)
			buttonContact.setFont(MainView.fontSM);
		
		// The panel reaches 20 pixels above the first button and 20 below the last, so its height
		// is the span of the buttons plus 40; it is added before the buttons.
		AQPanel inP = new AQPanel(this, panelLeft, buttonMusic.y-20, SCREENWIDTH - panelLeft*2, buttonContact.y + buttonContact.height - buttonMusic.y+40, "Options");
		addItem(inP);
		addItem(buttonMusic);
		addItem(buttonVibration);
		addItem(buttonContact);
	}
	
	public void initItemUI()
	{
		// initUI may change the middle button text; saving and restoring it keeps whatever was
		// shown before the rebuild.
		String ti = ForegroundControl.buttonMidle;
		
		initUI(); 
		
		ForegroundControl.buttonMidle = ti;
	}
	
	public void clear()
	{
		buttonMusic = null;
		buttonVibration = null;
		buttonContact = null;
		
		saveC = null;
		backC = null;
	}
	
	public void init(){
	}
	public void runBack() {
	}
	
	public void buttonAction(AQButton tButton)
	{
		if(tButton == buttonMusic)
		{
			Core.sound = !Core.sound;
			buttonMusic.setText(Core.sound?"On":"Off");
			
			// Turning sound on restarts the title track with repeat rather than resuming what was
			// playing.
			if(!Core.sound)
				par.musicPlayer.enforceStopAudio();
			else
				par.musicPlayer.createPlayer(MMediaManager.PLAYER_TITLE, MMediaPlayer.REPEAT);
			
			// Saved immediately, so the change persists even if the user leaves with Back instead
			// of Save.
			Core.saveUserData();
		}
		else if(tButton == buttonVibration)
		{
			Core.vibration = !Core.vibration;
			buttonVibration.setText(Core.vibration?"On":"Off");
			Core.saveUserData();
		}
		else if(tButton == buttonContact)
		{
			SendMail.send(Core.mCxt,"No Photo");
		}
	}
	
	public void buttonFocusing(AQButton tButton)
	{
		
	}
	
	public void commandAction(AQCommand c)
	{
		if(c == backC)
		{
			finish();
			MainView.repaintAll();
		}
		else if(c == saveC)
		{
			// Writes the same data that each toggle already saved, then closes the same way Back
			// does.
			Core.saveUserData();
			finish();
			MainView.repaintAll();
		}
	}
}
