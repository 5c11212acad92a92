package com.dortatra.minigame;

import com.dortatra.MainView;
import com.dortatra.Phone;
import com.dortatra.common.Mode;
import com.dortatra.common.Spot;

/**
 * A player's moves in the mini games, aimed at what the game paints.
 */
class Play {
	/**
	 * Picker thumbnail x for each game and the y they share, in screen pixels.
	 */
	static final int SCRAPE_X = 98, STARE_X = 222, THUMB_Y = 190;

	/** From the start: the sound question answered, the game's thumbnail tapped till it opens. */
	static <T extends MiniGame> T open(Phone phone, int thumbnailX) {
		phone.answerSound(true);
		while (!(phone.top() instanceof MiniGame)) phone.tap(thumbnailX, THUMB_Y);
		return (T) phone.top();
	}

	/** Start, then Try on the lite alert; returns when the first turn's clock runs. */
	static void tryIt(Phone phone, MiniGame game) {
		phone.tap(Spot.of(game.startB));
		phone.tap(Spot.of(phone.top().commandVector.lastElement(), 1));
		inPlay(phone, game);
	}

	/** Waits for a turn whose clock runs and that is not yet won. */
	static void inPlay(Phone phone, MiniGame game) {
		// run_count between 1 and 9 means the turn's clock has begun.
		phone.until(() -> game.status == MiniGame.STATUS_PLAY && game.run_count > 0 && game.run_count < 10);
	}

	/** Taps the middle of the painted choice that matches the hidden card, or of another one. */
	static void pick(Phone phone, MiniGameScrape game, boolean matching) {
		int k = 0;
		while ((game.answerPai.elementAt(k)._id == game.markPai._id) != matching) k++;
		// Below four options there is one per row, from four on two per row: k = 3 of four sits in
		// column 1, row 1.
		int h = game.answerPai.size() < 4 ? 1 : 2;
		int left = Mode.displayMargineW + Mode.textMargineW;
		int top = Mode.fontHeight + MainView.backGroundHeadHeight + 12;
		phone.tap(left + game.pW * (k % h) + game.pW / 2, top + (game.pH + 4) * (k / h) + game.pH / 2);
	}

	/** Drags a piece by its middle so that it lands on blank slot number slot of the card. */
	static void slot(Phone phone, MiniGameStare game, Piece piece, int slot) {
		// choise[slot] numbers a cell in a two-column grid: even cells on the left, odd ones on
		// the right.
		int xo = 15 + game.choise[slot] % 2 * piece.wid + piece.wid / 2;
		int yo = MainView.height / 2 - game.cellH * 3 / 2 + game.choise[slot] / 2 * piece.hei + piece.hei / 2;
		// the piece follows the finger up and to its left
		phone.drag(piece.x + piece.wid / 2, piece.y + piece.hei / 2, xo + piece.wid / 2 + 20, yo + piece.hei / 2 + 20, 12);
	}
}
