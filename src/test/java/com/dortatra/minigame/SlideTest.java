/*
 * Plays the Slide shooter with drags near the gun on a phone whose first frame is the game itself.
 * Before each test the game is tried through the lite alert, and after each test
 * Core.currentGameIndex is put back to 0. The tests cover darts, the charged split shot and the
 * shield, and an enemy's dropped item with HP loss ending the game. They also cover the one-round
 * trial, and a bomb's fuse, sprite painting and fastDistance.
 */
package com.dortatra.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dortatra.Graphics;
import com.dortatra.Phone;
import com.dortatra.common.AQDialog;
import com.dortatra.common.Core;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Slide, started alone as the single-game form of the code does (Core.currentGameIndex 2). */
@RunWith(RobolectricTestRunner.class)
public class SlideTest {
	Phone phone;
	MiniGameSlide game;

	@Before
	public void startSlide() {
		// Set before Phone.start, after which the first frame must be a MiniGameSlide. stop resets
		// it so later tests start with the default index 0.
		Core.currentGameIndex = 2;
		phone = Phone.start();
		game = (MiniGameSlide) phone.view.frameVector.firstElement();
		phone.answerSound(true);
		Play.tryIt(phone, game);
	}

	@After
	public void stop() {
		phone.stop();
		Core.currentGameIndex = 0;
	}

	void dart() {
		// A quick 4-step flick, from 20 px below gunTop to 100 px above it, fires one dart.
		phone.drag(160, game.gunTop + 20, 160, game.gunTop - 100, 4);
	}

	@Test
	public void aSlideFiresADartAndAChargedSlideFiresTheSplitShotOrRaisesTheShield() {
		dart();
		assertEquals(1, game.bullets.size());
		assertEquals(1, game.remainBullet);
		// A slower 30-step slide up, starting 10 px below gunTop, must leave 6 SPLIT bullets and
		// the "Angry Fire!!!" text.
		phone.drag(100, game.gunTop + 10, 100, game.gunTop - 60, 30);
		assertEquals("Angry Fire!!!", game.text);
		int split = 0;
		for (Bullet b : game.bullets) if (b.type == Bullet.SPLIT) split++;
		assertEquals(6, split);
		// A sideways drag at gunTop + 10 must place shell 20 px above gunTop.
		phone.drag(100, game.gunTop + 10, 160, game.gunTop + 10, 20);
		assertEquals(game.gunTop - 20, game.shell);
		assertEquals("Defence Shell", game.text);
	}

	@Test
	public void aHitEnemyDropsItsItemAndHpRunningOutEndsTheGameKeepingTheBestScore() {
		// HP starts at 90, so the ITEM_LIFE drop can be seen moving it to 100.
		game.HP = 90;
		// Placed at x 146, 60 px above gunTop, in the path of the dart fired up from x 160.
		Enemy carrier = new Enemy(game, Enemy.Terminal_600, 146, game.gunTop - 60, 0, 0);
		carrier.itemIndex = MiniGameSlide.ITEM_LIFE;
		game.enemys.addElement(carrier);
		dart();
		// the carrier dies, then hands over its item, then scores
		phone.until(() -> carrier.die && game.score > 0);
		assertEquals(100, game.HP);
		assertEquals(10, game.score);
		// HP 10 and a second enemy at (20,460) must end the game. The score of 10 then becomes
		// Core.miniGame[1] and the ready text.
		game.HP = 10;
		game.enemys.addElement(new Enemy(game, Enemy.Terminal_600, 20, 460, 0, 4));
		phone.until(() -> game.status == MiniGame.STATUS_END);
		phone.until(() -> game.status == MiniGame.STATUS_READY && game.text != null);
		assertEquals(10, Core.miniGame[1]);
		assertEquals("Highest Score: 10", game.text);
	}

	@Test
	public void theTrialEndsAfterRoundOne() {
		// time 1 brings on the round's end. Once BossMaxHP is set, each enemy of type 100 or more
		// gets knockTime 1, and darts are fired until roundOver.
		game.time = 1;
		phone.until(() -> game.BossMaxHP > 0);
		for (Enemy e : game.enemys) if (e.type >= 100) e.knockTime = 1;
		while (!game.roundOver) dart();
		phone.until(() -> phone.top() instanceof AQDialog);
		assertEquals("Sorry, only the VIP customers can play the full game!", ((AQDialog) phone.top()).text);
		assertEquals(2, game.roundIndex);
		assertEquals(MiniGame.STATUS_READY, game.status);
	}

	@Test
	public void aBombBurstsAfterItsFuseItsSpriteAndJumpBulletsShowAndDistancesHoldTheirLength() {
		Enemy bomb = new Enemy(game, Enemy.Terminal_2000, 146, 200, 0, 0);
		// With run_count 50 the bomb must die without being hit, leaving its bomb field at 11.
		bomb.run_count = 50;
		game.enemys.addElement(bomb);
		phone.until(() -> bomb.die);
		assertEquals(11, bomb.bomb);

		Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(screen));
		g.setColor(0xFF123456);
		Enemy sprite = new Enemy(game, Enemy.Terminal_2000, 20, 20, 0, 0);
		sprite.paint(g);
		// The sprite's centre pixel must differ from the colour set on g, so paint drew the
		// sprite's own image there.
		assertTrue(screen.getPixel(20 + sprite.wid / 2, 20 + sprite.hei / 2) != 0xFF123456);
		new Bullet(game, game.gun, Bullet.JUMP, 0, 100, 300, 0, 0).paint(g);
		assertTrue(screen.getPixel(100 + game.paiW / 2, 300 + game.paiH / 2) != 0);

		// Exactly 30 for (30,0), and within 1 of 14 for (10,10), whose true length is about 14.14.
		assertEquals(30, game.fastDistance(30, 0));
		assertTrue(Math.abs(game.fastDistance(10, 10) - 14) <= 1);
	}
}
