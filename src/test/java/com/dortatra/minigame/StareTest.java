/*
 * Plays the Stare mini game, opened at STARE_X, by dragging pieces onto blank slots with
 * Play.slot. The tests cover the demo carrying a piece before Start, and scoring only when the
 * right piece lands in the slot. They also cover the clock ending the game and the trial ending
 * after three correct turns with the buy alert.
 */
package com.dortatra.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortatra.Phone;
import com.dortatra.common.AQDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StareTest {
	Phone phone;
	MiniGameStare game;

	@Before
	public void openTheGame() {
		phone = Phone.start();
		game = Play.open(phone, Play.STARE_X);
	}

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void theDemoCarriesAPieceAndOnlyTheRightPieceInTheSlotScores() {
		// Before Start, the demo must pick up piece 0 on its own.
		phone.until(() -> game.pieces.elementAt(0).hold);
		Play.tryIt(phone, game);
		Piece wrong = game.pieces.elementAt(1), right = game.pieces.elementAt(0);
		Play.slot(phone, game, wrong, 0);
		assertFalse(wrong.onAnswer);
		assertEquals(0, game.correctAnswer);
		Play.slot(phone, game, right, 0);
		assertTrue(right.onAnswer);
		long left = game.timeLimit;
		phone.until(() -> game.subRound == 2);
		// The score is 100 plus timeLimit * 2 / 1000 with integer division. For example, 12000
		// left gives 100 + 24 = 124.
		assertEquals(100 + left * 2 / 1000, game.score);
	}

	@Test
	public void theClockEndsTheGame() {
		Play.tryIt(phone, game);
		phone.until(() -> game.status != MiniGame.STATUS_PLAY);
		assertEquals(MiniGame.STATUS_END, game.status);
		assertEquals(0, game.timeLimit);
	}

	@Test
	public void theTrialEndsAfterRoundOne() {
		Play.tryIt(phone, game);
		// Each turn piece 0 goes to slot 0, as in the first test where that is the right piece.
		for (int turn = 1; turn <= 3; turn++) {
			Play.inPlay(phone, game);
			Play.slot(phone, game, game.pieces.elementAt(0), 0);
			if (turn < 3) phone.until(() -> game.status == MiniGame.STATUS_START);
		}
		phone.until(() -> phone.top() instanceof AQDialog);
		assertEquals("Sorry, only the VIP customers can play the full game!", ((AQDialog) phone.top()).text);
		assertEquals(MiniGame.STATUS_READY, game.status);
	}
}
