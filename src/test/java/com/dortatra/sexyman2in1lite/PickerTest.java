/*
 * Exercises the mini game picker after the sound question is answered. The tests cover opening
 * Scrape with one tap, and selecting Stare with a first tap and opening it with a second. They
 * also cover the lite Start alert, whose last command opens a store search and sets exit while all
 * four games stay locked, and a card's closing flip. The taps at (98,190) and (222,190) are the
 * Scrape and Stare thumbnails, the same spots Play uses.
 */
package com.dortatra.sexyman2in1lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.Phone;
import com.dortatra.common.AQButton;
import com.dortatra.common.AQDialog;
import com.dortatra.common.Core;
import com.dortatra.common.Mode;
import com.dortatra.common.Spot;
import com.dortatra.minigame.MiniGameScrape;
import com.dortatra.minigame.MiniGameStare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
	Phone phone;

	@Before
	public void startTheApp() {
		phone = Phone.start();
		phone.answerSound(true);
	}

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void aTapOnScrapeOpensItsReadyScreen() {
		phone.tap(98, 190);
		Mode game = phone.top();
		assertTrue(game instanceof MiniGameScrape);
		assertEquals("Highest Score: 0", game.text);
		assertEquals("Start", ((AQButton) game.itemVector.firstElement()).text);
	}

	@Test
	public void theFirstTapOnStareSelectsItAndTheSecondOpensIt() {
		ModeMiniGame picker = (ModeMiniGame) phone.top();
		phone.tap(222, 190);
		// The first tap on Stare keeps the picker on top, moving focusIndex to 2 and the
		// introduction text to gameIntroduce[2].
		assertEquals(picker, phone.top());
		assertEquals(2, picker.focusIndex);
		assertEquals(picker.gameIntroduce[2], Spot.lines(picker.introduce));
		phone.tap(222, 190);
		assertTrue(phone.top() instanceof MiniGameStare);
	}

	@Test
	public void startAsksForTheFullGameAndBuyGoesToTheStore() {
		phone.tap(98, 190);
		Mode game = phone.top();
		phone.tap(Spot.of(game.itemVector.firstElement()));
		AQDialog alert = (AQDialog) phone.top();
		assertEquals("Only the VIP customers can play the full game!", alert.text);
		phone.tap(Spot.of(alert.commandVector.lastElement(), 0));
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://search?q=pub:\"Example Publisher\"", store.getDataString());
		assertTrue(MainView.exit);
		// miniGameLock stays {1, 1, 1, 1}, so the alert unlocks no game.
		assertArrayEquals(new int[] {1, 1, 1, 1}, Core.miniGameLock);
	}

	@Test
	public void aClosingCardFlipShowsNoCardAtItsMiddleFrame() {
		Pai card = new Pai(0);
		card.setForeImage();
		card.setPaintStatus(Pai.PAINT_OPEN_TO_CLOSE);
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		// Ten frames drawn into a throwaway canvas advance the flip. The eleventh, on a fresh
		// transparent bitmap, is its middle, where the point a quarter across the card must still
		// be 0.
		for (int frame = 0; frame < 10; frame++) card.paint(g, 0, 0, 0);
		Bitmap middle = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		g.setCanvas(new Canvas(middle));
		card.paint(g, 0, 0, 0);
		assertEquals(0, middle.getPixel(Pai.paiBackWidth / 4, Pai.paiBackHeight / 2));
	}
}
