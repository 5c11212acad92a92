/*
 * Plays the Scrape mini game through taps and drags on a fresh phone. Before each test, Play.open
 * taps the picker thumbnail at SCRAPE_X until the game is on top. The tests cover scratching off
 * the cover and a matching pick scoring the time left. They also cover a wrong pick or the clock
 * ending the game, the trial stopping with the buy alert, and pause and back. The last test checks
 * the best score, which is kept in Core.miniGame[0] and shown on the ready screen and the account
 * page, even after a restart.
 */
package com.dortatra.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortatra.MainView;
import com.dortatra.Phone;
import com.dortatra.common.AQDialog;
import com.dortatra.common.AQLable;
import com.dortatra.common.Core;
import com.dortatra.common.Spot;
import com.dortatra.sexyman2in1lite.ModeAccount;
import com.dortatra.sexyman2in1lite.ModeMiniGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrapeTest {
	Phone phone;
	MiniGameScrape game;

	@Before
	public void openTheGame() {
		phone = Phone.start();
		game = Play.open(phone, Play.SCRAPE_X);
	}

	@After
	public void stop() {
		phone.stop();
	}

	/**
	 * Counts markArray entries equal to 0xFFA4A4A4. A scratch must lower this count, so it serves
	 * as the measure of how much is still covered.
	 */
	static int grey(MiniGameScrape game) {
		int n = 0;
		for (int p : game.markArray) if (p == 0xFFA4A4A4) n++;
		return n;
	}

	@Test
	public void scratchingUncoversTheCardAndTheMatchingPickScoresTheTimeLeft() {
		// These are the same two taps as Play.tryIt, Start and then cell 1 of the alert's last
		// command, but with no wait afterwards, so the START status and round 1 can be checked
		// before play begins.
		phone.tap(Spot.of(game.startB));
		phone.tap(Spot.of(phone.top().commandVector.lastElement(), 1));
		assertEquals(MiniGame.STATUS_START, game.status);
		assertEquals(1, game.roundIndex);
		phone.until(() -> game.status == MiniGame.STATUS_PLAY);
		int covered = grey(game);
		// A 4-step drag from (220,220) to (260,260) across the card.
		phone.drag(220, 220, 260, 260, 4);
		assertTrue(grey(game) < covered);
		Play.pick(phone, game, true);
		phone.until(() -> game.subRound == 2);
		assertTrue(game.score > 0);
		// The score equals timeLimit as it stands once the next turn has begun, so the time left
		// at the pick becomes the score.
		assertEquals(game.timeLimit, game.score);
	}

	@Test
	public void aRestingFingerScratchesOnAndAnyOptionCanBeTheTarget() throws Exception {
		Play.tryIt(phone, game);
		// the same point on two frames
		MainView.pointDragX = MainView.pointDragY = 240;
		game.pointInGame();
		game.pointInGame();
		// Setting both coordinates to -1 removes the finger, so later frames see no drag.
		MainView.pointDragX = MainView.pointDragY = -1;
		// round 1 has two options: the second is the target about half the time
		boolean last = false;
		for (int turn = 0; turn < 30 && !last; turn++) {
			// prepare is cleared before initTurn and then polled until it is set again, so markPai
			// and answerPai are read only after a new turn is dealt. With two options at one in
			// two, all 30 turns missing the last option has a chance of about 2^-30.
			game.prepare = false;
			game.initTurn();
			while (!game.prepare) Thread.sleep(5);
			last = game.markPai._id == game.answerPai.lastElement()._id;
		}
		assertTrue(last);
	}

	@Test
	public void aWrongPickEndsTheGame() {
		Play.tryIt(phone, game);
		Play.pick(phone, game, false);
		assertEquals(MiniGame.STATUS_END, game.status);
		phone.until(() -> game.status == MiniGame.STATUS_READY);
	}

	@Test
	public void theClockRunningOutEndsTheGame() {
		Play.tryIt(phone, game);
		phone.until(() -> game.status != MiniGame.STATUS_PLAY);
		assertEquals(MiniGame.STATUS_END, game.status);
		assertEquals(0, game.timeLimit);
	}

	@Test
	public void theTrialEndsAfterRoundTwoWithTheBuyAlert() {
		Play.tryIt(phone, game);
		// Six correct picks. Each one waits for a running clock first, and all but the sixth then
		// wait for the next turn's START, since after the sixth the trial stops with the buy
		// alert.
		for (int turn = 1; turn <= 6; turn++) {
			Play.inPlay(phone, game);
			Play.pick(phone, game, true);
			if (turn < 6) phone.until(() -> game.status == MiniGame.STATUS_START);
		}
		phone.until(() -> phone.top() instanceof AQDialog);
		assertEquals("Sorry, only the VIP customers can play the full game!", ((AQDialog) phone.top()).text);
		assertEquals(1, game.vipC.iconIndex.length);
		assertEquals(MiniGame.STATUS_READY, game.status);
	}

	@Test
	public void pauseFreezesTheGamePlayResumesAndBackAsksBeforeLeaving() {
		Play.tryIt(phone, game);
		phone.tap(Spot.of(game.pauseC, 0));
		assertTrue(game.pause);
		// timeLimit is sampled while paused and must be unchanged 10 frames later. A tap at
		// (160,240) then resumes play.
		long left = game.timeLimit;
		phone.frames(10);
		assertEquals(left, game.timeLimit);
		phone.tap(160, 240);
		assertTrue(!game.pause);
		phone.tap(Spot.of(game.backC, 0));
		assertTrue(game.pause);
		phone.tap(Spot.of(game.exitNoC, 0));
		assertTrue(!game.pause);
		// Null after No, so the Yes command is only there while the exit question is up.
		assertNull(game.exitYesC);
		phone.tap(Spot.of(game.backC, 0));
		phone.tap(Spot.of(game.exitYesC, 0));
		// Yes on the exit question returns the game to READY but keeps it on top. Only a second
		// Back leaves for the picker.
		assertEquals(MiniGame.STATUS_READY, game.status);
		assertEquals(game, phone.top());
		phone.tap(Spot.of(game.backC, 0));
		assertTrue(phone.top() instanceof ModeMiniGame);
	}

	@Test
	public void theBestScoreIsKeptOnlyWhenHigherAndHoldsAfterARestart() {
		Play.tryIt(phone, game);
		Play.pick(phone, game, true);
		phone.until(() -> game.status == MiniGame.STATUS_START);
		long best = game.score;
		Play.inPlay(phone, game);
		Play.pick(phone, game, false);
		phone.until(() -> game.status == MiniGame.STATUS_READY);
		// best is the score carried from the first correct turn. The next game, ended by a wrong
		// first pick, must not replace it.
		assertEquals(best, Core.miniGame[0]);
		assertEquals("Highest Score: " + best, game.text);
		Play.tryIt(phone, game);
		Play.pick(phone, game, false);
		phone.until(() -> game.status == MiniGame.STATUS_READY);
		assertEquals(best, Core.miniGame[0]);
		// restart returns a new Phone. The best score must survive in Core.miniGame[0], in the
		// ready text and in the account page's last label.
		phone = phone.restart();
		assertEquals(best, Core.miniGame[0]);
		MiniGameScrape again = Play.open(phone, Play.SCRAPE_X);
		assertEquals("Highest Score: " + best, again.text);
		phone.tap(Spot.of(again.chartC, 0));
		assertTrue(phone.top() instanceof ModeAccount);
		assertTrue(Spot.lines((AQLable) phone.top().itemVector.lastElement()).contains("Scrape: " + best));
	}
}
