/*
 * Mini-game menu that shows game thumbnails with a scrolling introduction panel below them and
 * starts the chosen game. A tap on a thumbnail first selects it, updating focusIndex and the
 * introduction text, and a second tap on the selected one starts that game through clickStart. The
 * soft-key group opens the account chart screen, the settings screen or a store search, and Exit
 * asks the main view to quit. paintForeground marks the selected thumbnail with an arrow and, when
 * appVersion is 1, marks locked games.
 */
package com.dortatra.sexyman2in1lite;

import android.content.Intent;
import android.net.Uri;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQClickListener;
import com.dortatra.common.AQCommand;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.AQImageView;
import com.dortatra.common.AQItem;
import com.dortatra.common.AQLable;
import com.dortatra.common.AQPanel;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.common.Mode;
import com.dortatra.minigame.MiniGameScrape;
import com.dortatra.minigame.MiniGameSlide;
import com.dortatra.minigame.MiniGameStare;

public class ModeMiniGame extends Mode implements AQCommandListener, AQClickListener {
	MainView par;
	
	AQImageView scrapeGame;
	AQImageView slideGame;
	AQImageView stareGame;

	/**
	 * Scratch reference reused by paintForeground to pick a thumbnail.
	 */
	AQImageView temp;

	AQCommand startC;
	AQCommand vipC;
	AQCommand backC;
	AQLable introduce;
	
	public MyImage[] thumbnailImages;
	
	/**
	 * Indexed by focusIndex, so the order must match the game order used in clickStart.
	 */
	String[] gameIntroduce = {"Scrape the card, and to choose the correct one which you see!", "Slide your finger as a Ninja throws darts!", "Stare at the screen, find out the lost pieces!", "mini4Game"};

	int run_count;
	/**
	 * Selected game: 0 scrape, 1 slide, 2 stare.
	 */
	int focusIndex = 0;
	
	
	public ModeMiniGame(MainView gc) {
		super(gc, FULL_SCREEN_MODE);
		this.par = gc;
		startC = new AQCommand(new String[]{"World Chart", "Setting", "Online Party"}, new int[]{10, 4, 11}, AQCommand.LEFT, AQCommand.COMMAND_GROUP);
		addCommand(startC);
		startC.addCommandListener(this);
		backC = new AQCommand(new String[]{"Exit"}, new int[] {0}, AQCommand.RIGHT, AQCommand.COMMAND_BACK);
		addCommand(backC);
		backC.addCommandListener(this);
		run_count = 0;
		initItemUI();
	}

	@Override
	public void initItemUI() {
		thumbnailImages = MainView.themeContent.getImageFromDat(12, true);
		int x = textMargineW;
		int y = textMargineH + MainView.backGroundHeadHeight + Mode.textMargineH + Mode.displayMargineH + 10;
		// Starting height of the introduction label.
		int h = 100;
		// buttonH is what remains for the thumbnail row after the header, margins, soft keys, 20
		// pixels and the label.
		int buttonH = SCREENHEIGHT - y - MainView.softkeyHeight - 20 - Mode.displayMargineH - Mode.textMargineH - h;
		// When that row is shorter than a thumbnail, the label gives up the difference: a
		// thumbnail of 120 and buttonH 90 give h = 100 - 30 = 70 and buttonH = 120.
		if (buttonH < thumbnailImages[0].height) {
			h -= (thumbnailImages[0].height - buttonH);
			buttonH = thumbnailImages[0].height;
		}
		// Centers the thumbnails vertically in the buttonH row.
		y += (buttonH / 2) - (thumbnailImages[0].height / 2);
		// Only the scrape and stare thumbnails are built, from images 0 and 2, placed left and
		// right of the screen center with a 2-pixel gap on each side.
		scrapeGame = new AQImageView(this, (SCREENWIDTH) / 2 - thumbnailImages[0].width - 2, y,  
				thumbnailImages[0].width, thumbnailImages[0].height, thumbnailImages[0]);
		scrapeGame.addClickListener(this);
		addItem(scrapeGame);
		stareGame = new AQImageView(this, (SCREENWIDTH) / 2 + 2, y, thumbnailImages[2].width, thumbnailImages[2].height, thumbnailImages[2]);
		stareGame.addClickListener(this);
		addItem(stareGame);
		// Moves y from the thumbnail top to the bottom of the buttonH row, where the introduction
		// panel begins.
		y += thumbnailImages[2].height / 2 + buttonH / 2;
		x += Mode.displayMargineW;
		introduce = new AQLable(this, x + 10, y, 
				SCREENWIDTH - (x + 10) * 2, h, gameIntroduce[0], AQLable.SCORL_LINE, AQLable.STRING_TYPE_ADVANCE);
		AQPanel t2 = new AQPanel(this, x, y - 10, SCREENWIDTH - x * 2, (introduce.height + 20), "Introduce");
		addItem(t2);
		addItem(introduce);
	}

	@Override
	public void clear() {
		scrapeGame = null;
		slideGame = null;
		stareGame = null;
		introduce = null;
		startC = null;
		backC = null;
		if (thumbnailImages != null) {
			for (int i = 0; i < thumbnailImages.length; i++) {
				thumbnailImages[i] = null;
			}
			thumbnailImages = null;
		}
		if (vipC != null) vipC.clear();
		vipC = null;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void runBack() {
		run_count++;
	}
	
	@Override
	public void commandAction(AQCommand c) {
		if (c == startC) {
			if (c.getFocusing() == 0) {
				// Passes focusIndex + 1 so ModeAccount requests the chart for the selected game.
				par.foregroundControl.addMode(new ModeAccount(par, focusIndex + 1));
			} else if (c.getFocusing() == 1) {
				ModeShowSettings t2 = new ModeShowSettings(par);
				par.foregroundControl.addMode(t2);
			} else if (c.getFocusing() == 2) {
				try {
					Intent t = new Intent(Intent.ACTION_VIEW);
					t.setData(Uri.parse("market://search?q=pub:\"Example Games\""));
					par.mCxt.mCxt.startActivity(t);
					MainView.exit = true;
				} catch (Exception e) { }
			}
		} else if (c == backC) {
			MainView.exit = true;
		} else if (c == vipC) {
			// The game starts only when doVIPcommand reports it did not handle the command and the
			// group's second entry is focused.
			if (!PlatformInfo.doVIPcommand(vipC)) {
				if (vipC.getFocusing() == 1) {
					if (focusIndex == 0) {
						par.foregroundControl.addMode(new MiniGameScrape(par));
					} else if (focusIndex == 1) {
						par.foregroundControl.addMode(new MiniGameSlide(par));
					} else if (focusIndex == 2) {
						par.foregroundControl.addMode(new MiniGameStare(par));
					}
				}
			}
		}
	}
	
	private void clickStart() {
		if (focusIndex == 0) {
			par.foregroundControl.addMode(new MiniGameScrape(par));
		} else if (focusIndex == 1) {
			par.foregroundControl.addMode(new MiniGameSlide(par));
		} else if (focusIndex == 2) {
			par.foregroundControl.addMode(new MiniGameStare(par));
		}
	}

	/**
	 * Every path returns true, whether the click selected a game or started one.
	 */
	@Override
	public boolean onClickAction(AQItem tiv) {
		if (tiv == scrapeGame) {
			if (focusIndex == 0) {
				clickStart();
				return true;
			} else {
				focusIndex = 0;
				introduce.setText(gameIntroduce[0]);
				return true;
			}
		}

		if (tiv == slideGame) {
			if (focusIndex == 1) {
				clickStart();
				return true;
			} else {
				focusIndex = 1;
				introduce.setText(gameIntroduce[1]);
				return true;
			}
		}

		if (tiv == stareGame) {
			if (focusIndex == 2) {
				clickStart();
				return true;
			} else {
				focusIndex = 2;
				introduce.setText(gameIntroduce[2]);
				return true;
			}
		}
		return true;
	}
	
	@Override
	public void paintForeground(Graphics g) {
		if (PlatformInfo.appVersion == 1) {
			for (int i = 0; i < Core.miniGameLock.length; i++) {
				temp = null;
				if (i == 0 && scrapeGame != null) temp = scrapeGame;
				if (i == 1 && slideGame != null) temp = slideGame;
				if (i == 2 && stareGame != null) temp = stareGame;

				// Stops at index 3, so at most the first three entries of miniGameLock are
				// checked.
				if (i == 3) break;
				// a game without a thumbnail gets no lock icon
				if (Core.miniGameLock[i] == 1 && temp != null) g.drawImage(ForegroundControl.iconImage[1].bitmap, temp.x + temp.width - 10, temp.y - curH + temp.height - 10,  10);
			}
		}

		switch (focusIndex) {
		case 0:
			temp = scrapeGame;
			break;
		case 1:
			temp = slideGame;
			break;
		case 2:
			temp = stareGame;
			break;
		default:
			break;
		}
		// Draws the arrow at the center of the focused thumbnail, using the same curH shift as the
		// lock icons.
		g.drawImage(ForegroundControl.arrowImage[0].bitmap, temp.x + temp.width/2, temp.y - curH + temp.height/2, 48);
	}
}
