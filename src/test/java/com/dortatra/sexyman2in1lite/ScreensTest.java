/*
 * Checks the screens reached from the picker's title bar and command row. About opens at (40,24),
 * and its back command closes it. Help at (312,24) opens an alert dialog loading a bundled HTML
 * asset in a WebView. The tests also cover the Back key and the exit command, and the cell that
 * opens a store search and finishes the activity.
 */
package com.dortatra.sexyman2in1lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dortatra.MainView;
import com.dortatra.Phone;
import com.dortatra.common.Spot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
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
	public void theTitleBarOpensAboutAndBackClosesIt() {
		phone.tap(40, 24);
		ModeAbout about = (ModeAbout) phone.top();
		assertTrue(about.aboutImage.width > 0);
		phone.shown();
		phone.tap(Spot.of(about.back, 0));
		assertTrue(phone.top() instanceof ModeMiniGame);
	}

	@Test
	public void helpShowsThisBuildsHelpPage() throws Exception {
		phone.tap(312, 24);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		WebView page = (WebView) shadowOf(help).getView().findViewById(R.id.webview);
		assertEquals("file:///android_asset/help/TN_2in1.htm", shadowOf(page).getLastLoadedUrl());
		// The help asset must exist and open, and its first read must return a byte above 0.
		assertTrue(RuntimeEnvironment.getApplication().getAssets().open("help/TN_2in1.htm").read() > 0);
	}

	@Test
	public void theBackKeyGoesToTheTopScreensBackAndExitEndsTheApp() {
		phone.tap(Spot.of(Spot.command(phone.top(), 0), 0));
		assertTrue(phone.top() instanceof ModeAccount);
		// A Back key-down sent to the view, followed by 2 frames, must return from the account
		// page to the picker.
		phone.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.frames(2);
		assertTrue(phone.top() instanceof ModeMiniGame);
		// Cell 0 of the second command sets MainView.exit at once. The activity finishing follows
		// on later frames.
		phone.tap(Spot.of(Spot.command(phone.top(), 1), 0));
		assertTrue(MainView.exit);
		phone.until(() -> phone.activity.isFinishing());
	}

	@Test
	public void onlinePartyOpensTheStoreAndExits() {
		// Cell 2 of the picker's first command.
		phone.tap(Spot.of(Spot.command(phone.top(), 0), 2));
		assertEquals("market://search?q=pub:\"Example Games\"",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		phone.until(() -> phone.activity.isFinishing());
	}
}
