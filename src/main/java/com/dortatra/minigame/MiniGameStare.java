/*
 * Runs a puzzle where a random card image (a Pai) is cut into a grid of 2 columns by 3 rows, some
 * cells are blacked out as holes, and the player drags the matching Piece tiles from a box on the
 * right into those holes before a countdown ends. The MiniGame status cycle drives it. READY plays
 * a demo where a finger drags two pieces. START shows the round and turn while initTurn's
 * background thread picks the card and calls timeForReady. PLAY counts down and moves pieces, and
 * END waits, then closes. Piece.pointEvent reports success through correctAnswer and run_count,
 * and tables indexed by roundIndex - 1 set holes, piece count, shuffling and movement.
 */
package com.dortatra.minigame;

import com.dortatra.Graphics;
import com.dortatra.MMediaManager;
import com.dortatra.MMediaPlayer;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;
import com.dortatra.common.AQCommandListener;
import com.dortatra.common.Core;
import com.dortatra.common.ForegroundControl;
import com.dortatra.sexyman2in1lite.Pai;

import java.util.Random;
import java.util.Vector;

public class MiniGameStare extends MiniGame implements AQCommandListener {
	public final static int IMAGE_TITLE = 0;
	
	public final static int ROUND_1 = 1;
	public final static int ROUND_2 = 2;
	public final static int ROUND_3 = 3;
	public final static int ROUND_4 = 4;
	public final static int ROUND_5 = 5;
	public final static int ROUND_6 = 6;
	public final static int ROUND_7 = 7;
	public final static int ROUND_8 = 8;
	public final static int ROUND_9 = 9;
	public final static int ROUND_10 = 10;
	public final static int ROUND_11 = 11;
	public final static int ROUND_12 = 12;
	public final static int ROUND_13 = 13;
	public final static int ROUND_14 = 14;
	public final static int ROUND_15 = 15;
	public final static int ROUND_16 = 16;
	public final static int ROUND_17 = 17;
	public final static int ROUND_18 = 18;
	public final static int ROUND_19 = 19;
	public final static int ROUND_20 = 20;


	int pH;
	int pW;

	/**
	 * Cell indices of this turn's holes, all distinct, in 0..5 (column index % 2, row index / 2);
	 * the length comes from choiseNum.
	 */
	int choise[];
	/**
	 * Holes per round, indexed by roundIndex - 1. Round 5 gives 2, which the READY demo relies on
	 * since it carries pieces into choise[0] and choise[1].
	 */
	int choiseNum[]={1,1,1,2,2,
					  1,2,3,3,3,
					  3,1,2,3,4,
					  5,1,2,3};
	/**
	 * Total pieces per round. Up to six are cut from the mark card, and any beyond six are decoys
	 * from other cards. Each piece needs a distinct free cell of a 4x4 grid, so values must stay
	 * at most 16.
	 */
	int pieceNum[]=	{2,3,4,5,6,
						6,6,6,7,8 ,
						9,6,6,6,6 ,
						6,10,10,10,10};
	boolean mess[];
	boolean isStop[];

	Random random;
	/**
	 * Holes filled with the right tile this turn; Piece.pointEvent raises it and ends the turn
	 * when it reaches choise.length.
	 */
	public int correctAnswer;
	int ca, cb;
	Vector<Piece> pieces;
	int cells;
	int cellW, cellH;
	Pai markPai;
	/**
	 * markPaiSplit[cell] holds 1 plus the index of the card tile shown in that cell. 0 marks a
	 * slot not yet filled while timeForReady shuffles, which is why tiles are stored one-based.
	 */
	int markPaiSplit[];
	
	/**
	 * Demo finger: (fingerX, fingerY) starts the current leg, (ftarx, ftary) ends it, and
	 * fingerDraw* is the interpolated point drawn this frame.
	 */
	int fingerX, fingerY;
	int ftarx, ftary;
	int fingerDrawX, fingerDrawY;

	/**
	 * Scratch coordinates shared by the paint methods. paintMarkPai overwrites both, so code
	 * reading top after calling it gets the last cell's y.
	 */
	int top, left;
	int timeWid;
	/**
	 * Remaining play time in ms, set per round by runStart and charged each PLAY frame by runPlay.
	 */
	long timeLimit;
	int h, v;
	String tempTime;

	/**
	 * Loads the shared image set if needed, takes card 6 as the first mark and starts at round 5,
	 * the same round closeGame resets to.
	 */
	public MiniGameStare(MainView gc) {
		super(gc, 3);

		// Rounds 6-11 and 17-20 show the card with its cells shuffled.
		mess = new boolean[20];
		mess[5] = true;
		mess[6] = true;
		mess[7] = true;
		mess[8] = true;
		mess[9] = true;
		mess[10] = true;
		mess[16] = true;
		mess[17] = true;
		mess[18] = true;
		mess[19] = true;
		

		// Rounds 1-11 use the stop movement mode in Piece.move; later rounds keep pieces drifting.
		isStop = new boolean[20];
		isStop[0] = true;
		isStop[1] = true;
		isStop[2] = true;
		isStop[3] = true;
		isStop[4] = true;
		isStop[5] = true;
		isStop[6] = true;
		isStop[7] = true;
		isStop[8] = true;
		isStop[9] = true;
		isStop[10] = true;

		random = new Random();
		ca = 0;
		cb = 0;
		pieces = new Vector<Piece>(20);
		Pai.setBackImage();
		cells = 6;
		cellW = Pai.paiBackWidth / 2;
		cellH = Pai.paiBackHeight / 3;

		if (images == null) {
			images = MainView.themeContent.getImageFromDat(11, true);
		}

		try {
			if (markPai != null) {
				markPai.clearImage();
				markPai = null;
			}
			markPai = MainView.pai[6];
			markPai.setForeImage();
			markPai.setPaintStatus(1);
			fingerX = SCREENWIDTH / 2;
			fingerY = SCREENHEIGHT / 2 - 30;
			
			roundIndex = 5;
		} catch (Exception e) {
			PlatformInfo.log("initReady: " + e.toString());
		}
	}

	@Override
	public void initItemUI() {
		super.initItemUI();
	}

	@Override
	public void newGame() {
		super.newGame();
	}

	/**
	 * Builds one turn for the current markPai: the cell layout, the holes and the pieces. markPai
	 * must already be set, since the first pieces are cut from it.
	 */
	public void timeForReady() {
		int a, b;
		
		// Shuffle: each tile a goes into a free slot chosen by a random skip count.
		if (mess[roundIndex - 1]) {
			markPaiSplit = null;
			markPaiSplit = new int[6];
			
			int index = 0;
			for (a = 0; a < 6; a++) {
				b = Math.abs(random.nextInt() % 6);
				// advance past b free slots, continuing from the last position
				for (; b >= 0 && (markPaiSplit[index] != 0 || --b >= 0); index++, index %= 6) {}
				
				markPaiSplit[index] = a + 1;
			}
		} else {
			if (markPaiSplit == null) {
				markPaiSplit = new int[6];
			}
			
			// Unshuffled rounds show the card as is: cell a shows tile a.
			for (a = 0; a < 6; a++) markPaiSplit[a] = a + 1;
		}
		choise = null;
		choise = new int[choiseNum[roundIndex - 1]];
		correctAnswer = 0;

		// tempI marks cells already used: first the holes, then the card tiles handed out as decoy
		// pieces.
		boolean tempI[] = new boolean[6];

		int slot = 0;
		for (int i = 0; i < choise.length; i++) {
			a = Math.abs(random.nextInt() % 6);
			// advance past a free slots, continuing from the last position
			for (; a >= 0 && (tempI[slot] || --a >= 0); slot++, slot %= 6) {}
			
			choise[i] = slot;
			tempI[slot] = true;
		}

		if (pieces != null) {
			pieces.removeAllElements();
		} else {
			pieces = new Vector<Piece>(20);
		}

		// Geometry of the 4x4 box right of the card where pieces start.
		int top = fontHeight + MainView.backGroundHeadHeight + 2 + 10;
		int boxCellWid = (SCREENWIDTH - 30 - Pai.paiBackWidth) / 4;
		int boxCellHei = (SCREENHEIGHT - top - MainView.softkeyHeight - 10) / 4;
		int position[] = new int[16];

		for (a = 0; a < pieceNum[roundIndex - 1]; a++) {
			int pai, sub;
			// The first pieces carry, one per hole, the tile shown in that hole. Then come decoy
			// tiles from the non-hole cells, in cell order.
			if (a < 6) {
				pai = markPai._id;

				if (a >= choise.length) {
					// Takes the lowest unused cell. One exists because exactly a cells are marked
					// at this point and a < 6.
					for (b = 0; tempI[b]; b++) {}

					sub = markPaiSplit[b] - 1;
					tempI[b] = true;
				} else {
					sub = markPaiSplit[choise[a]] - 1;
				}
			} else {
				// Pieces beyond six come from a random other card (0..77, bumped by one if it hits
				// the mark), use tile a % 6, and load that card's image.
				pai = Math.abs(random.nextInt() % 78);
				if (pai == markPai._id) {
					pai = (pai + 1) % 78;
				}
				sub = a % 6;
				MainView.pai[pai].setForeImage();
			}

			// Picks the (b+1)-th free cell, scanning from cell 1 and wrapping, so cell 0 is tried
			// last. On an empty grid, b = 0 picks cell 1 and b = 15 picks cell 0.
			b = Math.abs(random.nextInt()) % 16;

			// pick a free cell of the 4x4 box grid
			int cell = 0;
			while (b >= 0) {
				cell++;
				cell %= 16;
				if (position[cell] == 0) b--;
			}

			position[cell] = 1;
			// Box column is cell % 4 and row is cell / 4.
			pieces.addElement(new Piece(this, Pai.paiBackWidth + 15 + cell % 4 * boxCellWid, top + cell / 4 * boxCellHei,
										cellW, cellH, pai, sub, isStop[roundIndex - 1]));
		}
	}

	@Override
	public void clearInGame() {
		if (markPai != null) {
			markPai.clearImage();
			markPai = null;
		}
		if (pieces != null) {
			pieces.removeAllElements();
			pieces = null;
		}

		choise = null;
		pieceNum = null;
		choiseNum = null;
		mess = null;
		isStop = null;
	}

	/**
	 * Loads a new random mark card and builds the turn on a background thread. It clears the
	 * previous card's image first, then sets prepare so runStart can move on to PLAY.
	 */
	public void initTurn() {
		Thread t;
		t = new Thread() {
			@Override
			public void run() {
				int t = Math.abs(MiniGameStare.this.random.nextInt() % 78);
				if (MiniGameStare.this.markPai != null) {
					MiniGameStare.this.markPai.clearImage();
					MiniGameStare.this.markPai = null;
				}
				
				PlatformInfo.log("markPai id = " + t);
				
				MiniGameStare.this.markPai = MainView.pai[t];
				MiniGameStare.this.markPai.reversed = false;
				MiniGameStare.this.markPai.setForeImage();
				MiniGameStare.this.markPai.setPaintStatus(1);
				MiniGameStare.this.timeForReady();
				MiniGameStare.this.prepare = true;
			}
		};
		t.start();
	}

	@Override
	public void runReady() {
		// Loops run_count over 1..59. The demo handles piece run_count / 30, so only pieces 0 and
		// 1, and each cycle at 1 picks a fresh card and rebuilds the turn.
		run_count += 1;
		if (run_count >= 60)
			run_count = 1;
		if (run_count == 1) {
			int t = Math.abs(random.nextInt() % 78);
			if (markPai != null) {
				markPai.clearImage();
				markPai = null;
			}
			markPai = MainView.pai[t];
			markPai.reversed = false;
			markPai.setForeImage();
			markPai.setPaintStatus(1);
			timeForReady();
		}
	}

	@Override
	public void runStart() {
		// First START frame: clear prepare and set the time limit by round (10 s up to round 5, 20
		// s for 6-11, 30 s for 12-16, 40 s after). Then start loading the turn.
		if (run_count == 0) {
			prepare = false;
			timeLimit = 10000L;

			if ((roundIndex >= 6) && (roundIndex <= 11))
				timeLimit = 20000L;
			else if ((roundIndex >= 12) && (roundIndex <= 16))
				timeLimit = 30000L;
			else if (roundIndex >= 17) {
				timeLimit = 40000L;
			}

			initTurn();
		}

		// Play begins only after more than 40 frames and once initTurn's thread has set prepare.
		if ((run_count > 40) && (prepare)) {
			playMusic(MUSIC_PLAY);
			status = STATUS_PLAY;
			run_count = 0;
		} else {
			run_count += 1;
		}
	}

	@Override
	public void runPlay() {
		// run_count 0 stamps the clock. While it is 1..9 it is held at 2 (set to 1 here,
		// incremented below), so every frame charges the elapsed ms to timeLimit. Piece.pointEvent
		// jumps it to 10 when all holes are filled, starting the clear sequence.
		if (run_count == 0) {
			startTime = System.currentTimeMillis();
		} else if (run_count < 10) {
			run_count = 1;
			timeLimit -= System.currentTimeMillis() - startTime;
			startTime = System.currentTimeMillis();

			if (timeLimit <= 0L) {
				playMusic(MUSIC_OVER);
				timeLimit = 0L;
				status = STATUS_END;
				run_count = 0;
			} else if (pieces.size() > 0) {
				for (Piece pe : pieces)
					pe.move();
			}

		} else if (run_count >= 10) {
			if (run_count == 15) {
				// Bonus is 100 plus 2 points per remaining second, truncated: with 12345 ms left,
				// 100 + 24690 / 1000 = 124.
				score = (int)(score + (100L + timeLimit * 2L / 1000L));
			}
			// At 18 the turn ends and goes back to START. Every third turn advances the round, and
			// past round 16 the game shows the final alert and closes.
			if (run_count >= 18) {
				status = STATUS_START;
				run_count = 0;
				subRound += 1;
				if (subRound >= 4) {
					subRound = 1;
					roundIndex += 1;
					
					if (PlatformInfo.appVersion == 1 && Core.giftCodeType != 1 && roundIndex == 2) {
						tryOver();
					}
					if (roundIndex > 16) {
						par.foregroundControl.getAlert(par,
								"Congratulations, You have finished this game!");
						closeGame();
					}
				}
				// Returning skips the increment, so START begins at run_count 0.
				return;
			}
		}
		run_count += 1;
	}

	@Override
	public void runEnd() {
		// Shows the game-over screen for about 60 frames, then closes.
		run_count += 1;

		if (run_count > 60)
			closeGame();
	}

	/**
	 * Demo: in each 30 frames the finger spends 15 frames moving to piece run_count / 30, grabbing
	 * it at frame 14. It then spends 15 frames carrying the piece to that piece's hole on the
	 * centered card.
	 */
	@Override
	public void paintReady(Graphics g) {
		top = MainView.backGroundHeadHeight + fontHeight + 30;
		if (run_count % 30 < 15) {
			ftarx = pieces.elementAt(run_count / 30).x;
			ftary = pieces.elementAt(run_count / 30).y;
		} else {
			ftarx = (SCREENWIDTH / 2 - markPai.mImage.width / 2 + choise[(run_count / 30)] % 2 * cellW);
			ftary = (top + choise[(run_count / 30)] / 2 * cellH);
		}

		// Frame k of 0..14 is k/14 of the way. For example, from x 100 to 240 at k = 7: 100 + 7 *
		// 140 / 14 = 170.
		fingerDrawX = (fingerX + run_count % 15 * (ftarx - fingerX) / 14);
		fingerDrawY = (fingerY + run_count % 15 * (ftary - fingerY) / 14);

		if (run_count % 30 >= 15) {
			pieces.elementAt(run_count / 30).x = fingerDrawX;
			pieces.elementAt(run_count / 30).y = fingerDrawY;
		}
		// Each leg's target becomes the next leg's start.
		if ((run_count % 30 == 14) || (run_count % 30 == 29)) {
			fingerX = ftarx;
			fingerY = ftary;

			if (run_count % 30 == 14) {
				pieces.elementAt(run_count / 30).hold = true;
			}
		}

		paintMarkPai(g, SCREENWIDTH / 2 - markPai.mImage.width / 2, top);
		if (pieces.size() > 0) {
			for (Piece pe : pieces) {
				pe.move();
				pe.paint(g);
			}
		}
		g.drawImage(ForegroundControl.finger.bitmap, fingerDrawX, fingerDrawY, 5);
		g.drawImage(
				images[IMAGE_TITLE].bitmap,
				SCREENWIDTH / 2,
				MainView.backGroundHeadHeight + fontHeight + 2,
				20);
	}

	@Override
	public void paintStart(Graphics g) {
		paintUI(g);
		
		top = fontHeight + MainView.backGroundHeadHeight + 2;
		
		ForegroundControl.drawPageSplit(g, 5, top, SCREENWIDTH - 10, SCREENHEIGHT
				- top - MainView.softkeyHeight);
		top += 28;

		// A round's first turn shows the round and turn numbers; later turns show only the turn.
		if (subRound == 1) {
			g.setFont(MainView.fontBoLar);
			g.drawImage(minigameImages[IMAGE_ROUND].bitmap, SCREENWIDTH / 2, top, 20);
			drawNumber(g, roundIndex, SCREENWIDTH / 2
					+ minigameImages[IMAGE_ROUND].width / 2 + 10, top, 5);

			top += minigameImages[IMAGE_ROUND].getHeight() + 10;
			g.drawImage(minigameImages[IMAGE_TURN].bitmap, SCREENWIDTH / 2, top, 20);
			drawNumber(g, subRound, SCREENWIDTH / 2
					+ minigameImages[IMAGE_TURN].width / 2 + 10, top, 5);

			top += minigameImages[IMAGE_TURN].getHeight() + 20;
		} else {
			g.drawImage(minigameImages[IMAGE_TURN].bitmap, SCREENWIDTH / 2, SCREENHEIGHT / 2,
					48);
			drawNumber(g, subRound, SCREENWIDTH / 2
					+ minigameImages[IMAGE_TURN].width / 2 + 10, SCREENHEIGHT / 2, 33);
		}
		
	}

	@Override
	public void paintPlay(Graphics g) {
		top = fontHeight + MainView.backGroundHeadHeight + 2;
		ForegroundControl.drawPageSplit(g, 5, top, SCREENWIDTH - 10, SCREENHEIGHT
				- top - MainView.softkeyHeight);
		top += 10;

		g.setColor(125, 0, 0, 0);
		// Box where pieces move; its left edge is the bound Piece.move bounces on.
		g.fillRect(Pai.paiBackWidth + 15, top, SCREENWIDTH - 30 - Pai.paiBackWidth,
				SCREENHEIGHT - top - MainView.softkeyHeight - 10);
		// Card at x 15, centered vertically. Piece.pointEvent computes hole centers from this same
		// placement.
		paintMarkPai(g, 15, SCREENHEIGHT / 2 - Pai.paiBackHeight / 2);

		if (pieces.size() > 0) {
			for (int a = 0; a < pieces.size(); a++)
				pieces.elementAt(a).paint(g);
		}
		paintUI(g);

		// Frames 10 to 15 after a clear overlay the image for the current turn.
		if ((status != STATUS_END) && ((run_count >= 10) && (run_count <= 15)))
			g.drawImage(minigameImages[(3 + subRound - 1)].bitmap, SCREENWIDTH / 2,
					SCREENHEIGHT / 2, 48);
	}

	/**
	 * Draws the mark card at (x, y), then covers each hole cell with a filled, outlined box.
	 */
	public void paintMarkPai(Graphics g, int x, int y) {
		g.setColor(-1);
		int a;
		if (mess[roundIndex - 1]) {
			for (a = 0; a < markPaiSplit.length; a++) {
				left = x + a % 2 * cellW;
				top = y + a / 2 * cellH;
				// Clipping to one cell and offsetting the whole image shows only tile
				// markPaiSplit[a] - 1 there. For example, cell 3 holding tile 4 draws the image at
				// (x + cellW, y - cellH), so tile 4's row 2, column 0 lands in that cell.
				g.setClip(left, top, cellW, cellH);
				g.drawImage(markPai.mImage.bitmap, left - (markPaiSplit[a] - 1) % 2 * cellW,
						top - (markPaiSplit[a] - 1) / 2 * cellH, 5);
			}

			// Restores the full-screen clip so later drawing is not cut.
			g.setClip(0, 0, MainView.width, MainView.height);
		} else {
			markPai.paint(g, x, y, 0);
		}

		for (a = 0; a < choise.length; a++) {
			g.setColor(-16777216);
			g.fillRect(x + choise[a] % 2 * cellW, y + choise[a] / 2 * cellH, cellW, cellH);

			g.setColor(-256);
			g.drawRect(x + choise[a] % 2 * cellW, y + choise[a] / 2 * cellH, cellW, cellH);
		}
	}

	@Override
	public void paintEnd(Graphics g) {
		paintPlay(g);
		paintUI(g);
		g.drawImage(minigameImages[IMAGE_GAMEOVER].bitmap, SCREENWIDTH / 2, SCREENHEIGHT / 2, 48);
	}

	public void paintUI(Graphics g) {
		ForegroundControl.drawPageSplit(g, 5, MainView.backGroundHeadHeight / 2, MainView.width - 10,
				MainView.backGroundHeadHeight / 2 + MainView.fontSM.getHeight() + 1 + 10 + 5);

		left = (textMargineW + displayMargineW);
		// Time shows in whole seconds, truncated.
		tempTime = ("Time: " + timeLimit / 1000L + " s");
		g.setFont(MainView.fontBoSM);
		g.setColor(-1);
		g.drawString("Score: " + score + " (" + roundIndex + "/20)",
				left,
				MainView.backGroundHeadHeight + 4, 5);
		g.drawString(tempTime, SCREENWIDTH - left, MainView.backGroundHeadHeight + 4, 6);
	}

	@Override
	public void pointInGame() {
		if (status == STATUS_PLAY) {
			if (pieces.size() > 0) {
				for (Piece pe : pieces) {
					pe.pointEvent();
				}
			}

			if (MainView.pointDragOldX != -1 && MainView.pointDragX != -1) {
				if (fastDistance(MainView.pointDragX - MainView.pointDragOldX,
						MainView.pointDragY - MainView.pointDragOldY) >= 30) {
					MainView.pointDragOldX = (MainView.pointDragOldY = -1);
				}
			}

			if (MainView.pointReleaseX != -1) {
				MainView.pointReleaseX = (MainView.pointReleaseY = -1);
			}
		}

		MainView.pointX = -1;
		MainView.pointY = -1;
	}

	@Override
	public void closeGame() {
		super.closeGame();
		run_count = 0;
		roundIndex = 5;
		
		if (Core.miniGame[gameNO - 1] < score)
			Core.miniGame[gameNO - 1] = score;
		Core.saveUserData();
		initReady();
		status = STATUS_READY;
	}

	@Override
	public void playMusic(int music) {
		// Each case stops the current audio before creating the next player.
		switch (music) {
		case MUSIC_PLAY:
			this.par.musicPlayer.enforceStopAudio();
			this.par.musicPlayer.createPlayer(MMediaManager.PLAYER_STARE_PLAY, MMediaPlayer.REPEAT);
			break;
		case MUSIC_CLEAR:
			this.par.musicPlayer.enforceStopAudio();
			this.par.musicPlayer.createPlayer(MMediaManager.PLAYER_CLEAR, MMediaPlayer.ONCE);
			break;
		case MUSIC_OVER:
			this.par.musicPlayer.enforceStopAudio();
			this.par.musicPlayer.createPlayer(MMediaManager.PLAYER_GAMEOVER, MMediaPlayer.ONCE);
		}
	}
}
