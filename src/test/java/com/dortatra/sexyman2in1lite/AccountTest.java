/*
 * Drives the account page opened from the picker's first command, which shows the face image, the
 * player name and the best scores. Helpers open the page and play the text editor activity that
 * the name field starts for a result, then feed its result back to the main activity. The tests
 * check the defaults, saving a name, keeping it on cancel and refusing a blank one. They also
 * check that a picked head image survives restarts until Use Default, once confirmed, restores the
 * theme's face.
 */
package com.dortatra.sexyman2in1lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatra.Phone;
import com.dortatra.SWindowTextEditor;
import com.dortatra.common.AQDialog;
import com.dortatra.common.Core;
import com.dortatra.common.Spot;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/** The colour of the theme's default face. */
	static final int DEFAULT_FACE = 0xFFF2C48D;

	/**
	 * Answers the sound question, taps the first cell of the top screen's first command and calls
	 * shown before casting the top screen.
	 */
	static ModeAccount openAccount(Phone phone) {
		phone.answerSound(true);
		phone.tap(Spot.of(Spot.command(phone.top(), 0), 0));
		phone.shown();
		return (ModeAccount) phone.top();
	}

	/** Taps the name field and plays the editor: the text typed in, then confirm or cancel. */
	static void editName(Phone phone, ModeAccount account, String typed, boolean confirm) {
		phone.tap(Spot.of(account.nameTextBox));
		// The name tap must have started an activity for result. The editor is built from that
		// same intent, so it gets what the app passed.
		ShadowActivity.IntentForResult asked = shadowOf(phone.activity).getNextStartedActivityForResult();
		SWindowTextEditor editor = Robolectric.buildActivity(SWindowTextEditor.class, asked.intent).setup().get();
		assertEquals("Please enter(Max70)", ((TextView) editor.findViewById(R.id.title)).getText().toString());
		assertEquals("Done", ((Button) editor.findViewById(R.id.confirm)).getText().toString());
		assertEquals("Cancel", ((Button) editor.findViewById(R.id.cancel)).getText().toString());
		((EditText) editor.findViewById(R.id.body)).setText(typed);
		editor.findViewById(confirm ? R.id.confirm : R.id.cancel).performClick();
		// Hands the editor's result code and intent back to the main activity as the system would.
		// The 3 frames let the page take them in.
		shadowOf(phone.activity).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		phone.frames(3);
	}

	@Test
	public void worldChartOpensTheAccountPageWithFaceNameAndBestScores() {
		Phone phone = Phone.start();
		ModeAccount account = openAccount(phone);
		assertEquals(1, account.whichGame);
		// Pixel (32,32) of the head image holds DEFAULT_FACE before any image is picked.
		assertEquals(DEFAULT_FACE, Spot.image(account.headView).bitmap.getPixel(32, 32));
		assertEquals("", account.nameTextBox.text);
		String info = Spot.lines(account.infoText);
		assertTrue(info.contains("Scrape: 0") && info.contains("Stare: 0"));
		phone.stop();
	}

	@Test
	public void aConfirmedNameIsSavedACancelledOneKeptAndAnEmptyOneRefused() {
		Phone phone = Phone.start();
		ModeAccount account = openAccount(phone);
		editName(phone, account, "Ann", true);
		assertEquals("Ann", account.nameTextBox.text);
		// Confirming only fills the field. Tapping saveC is what writes Core.userName.
		phone.tap(Spot.of(account.saveC, 0));
		assertEquals("Ann", Core.userName);
		editName(phone, account, "Bob", false);
		assertEquals("Ann", account.nameTextBox.text);
		// Two spaces confirmed count as no name: save shows "Inviable Name!!!" and the saved name
		// stays.
		editName(phone, account, "  ", true);
		phone.tap(Spot.of(account.saveC, 0));
		assertEquals("Inviable Name!!!", ((AQDialog) phone.top()).text);
		assertEquals("Ann", Core.userName);
		// After a restart the name can only come from what was saved, not from the old field.
		phone = phone.restart();
		assertEquals("Ann", openAccount(phone).nameTextBox.text);
		phone.stop();
	}

	@Test
	public void aPickedImageStaysTheHeadAfterARestartAndUseDefaultPutsTheThemesBack() throws Exception {
		Phone phone = Phone.start();
		ModeAccount account = openAccount(phone);
		MyImageFile picked = new MyImageFile(0xFF00FF00);
		phone.tap(Spot.of(account.changeHeadImageC, 0));
		ShadowActivity.IntentForResult asked = shadowOf(phone.activity).getNextStartedActivityForResult();
		// changeHeadImageC must ask for any image type with ACTION_GET_CONTENT and request code
		// PICK_HEAD_PHOTO.
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		assertEquals("image/*", asked.intent.getType());
		assertEquals(SexyMan.PICK_HEAD_PHOTO, asked.requestCode);
		shadowOf(phone.activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent("file://" + picked.path));
		phone.frames(2);
		assertEquals(0xFF00FF00, Spot.image(account.headView).bitmap.getPixel(5, 5));
		// a cancelled crop changes nothing
		phone.activity.onActivityResult(SexyMan.CROP_DONE, Activity.RESULT_CANCELED, null);
		assertEquals(0xFF00FF00, Spot.image(account.headView).bitmap.getPixel(5, 5));
		phone = phone.restart();
		account = openAccount(phone);
		assertEquals(0xFF00FF00, Spot.image(account.headView).bitmap.getPixel(5, 5));
		phone.tap(Spot.of(account.defaultC, 0));
		AQDialog question = (AQDialog) phone.top();
		assertEquals("Are you sure to replace your current Head Image?", question.text);
		// The question's last command confirms, and the dialog closes back to the account page.
		phone.tap(Spot.of(question.commandVector.lastElement(), 0));
		assertEquals(account, phone.top());
		assertEquals(DEFAULT_FACE, Spot.image(account.headView).bitmap.getPixel(32, 32));
		phone = phone.restart();
		assertEquals(DEFAULT_FACE, Spot.image(openAccount(phone).headView).bitmap.getPixel(32, 32));
		phone.stop();
	}

	/** A picture file as the phone's image picker hands it over. */
	static class MyImageFile {
		/**
		 * Absolute path of the PNG written into the app's cache directory.
		 */
		String path;

		/**
		 * Writes a 40x40 bitmap of one colour as a PNG at quality 100. try-with-resources closes
		 * the stream before the path is stored.
		 */
		MyImageFile(int colour) throws Exception {
			File f = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
			Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			b.eraseColor(colour);
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			path = f.getAbsolutePath();
		}
	}
}
