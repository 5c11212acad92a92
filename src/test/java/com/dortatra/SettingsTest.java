/*
 * Drives a started app through Phone to test three things on the settings screen and at start. The
 * sound question's answer must be taken at once and kept across restarts, the music and vibration
 * switches must act immediately and survive a restart, and Contact Us must send the support mail.
 * Phone.start resets Core.sound and Core.vibration to true, so a false value seen after restart
 * can only come from saved data. The music test also checks MMediaManager's clip queue in musicV,
 * including a repeated request and a player error.
 */
package com.dortatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;

import com.dortatra.common.Core;
import com.dortatra.common.Spot;
import com.dortatra.sexyman2in1lite.DModeSound;
import com.dortatra.sexyman2in1lite.ModeMiniGame;
import com.dortatra.sexyman2in1lite.ModeShowSettings;
import com.dortatra.sexyman2in1lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Expects a just-started phone with the sound question on top. It answers Yes, taps Spot.of(…,
	 * 1) on the picker's left command, and waits until the ModeShowSettings that the cast expects
	 * has finished its entry.
	 */
	static ModeShowSettings openSettings(Phone phone) {
		phone.answerSound(true);
		phone.tap(Spot.of(Spot.command(phone.top(), 0), 1));
		phone.shown();
		return (ModeShowSettings) phone.top();
	}

	@Test
	public void theSoundAnswerIsTakenClosesTheQuestionAndIsSaved() {
		Phone phone = Phone.start();
		// Answering No must clear Core.sound and return to ModeMiniGame. After a restart the
		// question is asked again as DModeSound, with the saved answer already loaded.
		phone.answerSound(false);
		assertFalse(Core.sound);
		assertTrue(phone.top() instanceof ModeMiniGame);
		phone = phone.restart();
		assertFalse(Core.sound);
		assertTrue(phone.top() instanceof DModeSound);
		phone.answerSound(true);
		assertTrue(Core.sound);
		phone = phone.restart();
		assertTrue(Core.sound);
		phone.stop();
	}

	/**
	 * Each clip's resource URI is given media info 1000 ms long so that Robolectric's MediaPlayer
	 * shadow can prepare and play it.
	 */
	@Test
	public void soundAndVibrationSwitchAtOnceSaveClosesAndTheyHoldAfterARestart() {
		// the phone plays the title clip
		for (int clip : new int[] {R.raw.music_title, R.raw.music_play})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dortatra.sexyman2in1lite/" + clip),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		Phone phone = Phone.start();
		ModeShowSettings settings = openSettings(phone);
		// The switch acts at once: Core.sound turns false and the button shows "Off" before any
		// save.
		phone.tap(Spot.of(settings.buttonMusic));
		assertFalse(Core.sound);
		assertEquals("Off", settings.buttonMusic.text);
		phone.tap(Spot.of(settings.buttonMusic));
		assertTrue(Core.sound);
		MMediaManager music = phone.view.musicPlayer;
		// Turning music back on queues the title in musicV, and the test waits until that first
		// player is actually playing.
		phone.until(() -> music.musicV.size() > 0 && music.musicV.firstElement().mplayer != null
				&& music.musicV.firstElement().mplayer.isPlaying());
		// a clip asked for twice while the title plays waits once; a player error ends the title
		music.createPlayer(MMediaManager.PLAYER_PLAY, 1);
		// The second identical request adds nothing, so the queue holds the title plus a single
		// play clip, 2 in all.
		music.createPlayer(MMediaManager.PLAYER_PLAY, 1);
		assertEquals(2, music.musicV.size());
		// An error on the title's player must remove it, leaving only the music_play clip, which
		// then starts playing.
		shadowOf(music.musicV.firstElement().mplayer).invokeErrorListener(1, 0);
		phone.until(() -> music.musicV.size() == 1 && music.musicV.firstElement().resid == R.raw.music_play
				&& music.musicV.firstElement().mplayer != null && music.musicV.firstElement().mplayer.isPlaying());
		// Switching music off empties the whole queue at once.
		phone.tap(Spot.of(settings.buttonMusic));
		assertEquals(0, music.musicV.size());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		phone.tap(Spot.of(settings.buttonVibration));
		assertFalse(Core.vibration);
		// With vibration off, doVibration(500) must not start the Vibrator.
		PlatformInfo.doVibration(500);
		assertFalse(shadowOf(vibrator).isVibrating());
		// The settings' right command saves and closes, returning to the picker.
		phone.tap(Spot.of(Spot.command(settings, 1), 0));
		assertTrue(phone.top() instanceof ModeMiniGame);
		phone = phone.restart();
		assertFalse(Core.sound);
		assertFalse(Core.vibration);
		phone.stop();
	}

	@Test
	public void contactUsSendsTheSupportMailToTheMailApp() {
		// Registering one activity for ACTION_SEND with type "plain/text" gives SendMail exactly
		// one mail app to choose.
		Intent send = new Intent(Intent.ACTION_SEND).setType("plain/text");
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.name = "com.example.mail.Compose";
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.applicationInfo = new ApplicationInfo();
		mail.activityInfo.applicationInfo.packageName = "com.example.mail";
		mail.nonLocalizedLabel = "Email";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mail);
		Phone phone = Phone.start();
		ModeShowSettings settings = openSettings(phone);
		phone.tap(Spot.of(settings.buttonContact));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
		assertEquals("support@mail.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Phone.start clears the user name, so the mail shows "Unknown User", followed by the
		// device id that Phone.start sets.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Name: Unknown User\nPhone ID: 356938035643809"));
		assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("From Unknown User"));
		// The left command closes settings without the mail step and returns to ModeMiniGame.
		phone.tap(Spot.of(Spot.command(settings, 0), 0));
		assertTrue(phone.top() instanceof ModeMiniGame);
		phone.stop();
	}
}
