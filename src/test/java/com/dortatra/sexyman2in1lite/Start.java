package com.dortatra.sexyman2in1lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortatra.Phone;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command: runs the app on Robolectric, sends the taps given as -Dtaps=x,y;x,y (each
 * followed by -Dframes frames, 30 unless given) and writes what the screen shows to
 * target/screen.png. A step "pick:file" answers the image picker with a copy of that picture;
 * "restart" stops the app and starts it again.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Phone phone = Phone.start();
		int frames = Integer.getInteger("frames", 30);
		phone.frames(frames);
		// An unset property splits to one empty string, which the next line skips, so giving no
		// taps is allowed.
		for (String tap : System.getProperty("taps", "").split(";")) {
			if (tap.isEmpty()) continue;
			if (tap.equals("restart")) {
				// restart gives a new Phone, and later steps must go to it.
				phone = phone.restart();
			} else if (tap.startsWith("pick:")) {
				// the picker hands over a copy: the app deletes the file it is given
				File copy = File.createTempFile("picked", ".png", phone.activity.getCacheDir());
				Files.copy(new File(tap.substring(5)).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				// The app must have opened the picker before this step, and the answer goes back
				// on that request's intent.
				ShadowActivity.IntentForResult asked = shadowOf(phone.activity).getNextStartedActivityForResult();
				shadowOf(phone.activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent("file://" + copy));
			} else {
				String[] xy = tap.split(",");
				// Spaces around x and y are allowed, and a step without a comma throws.
				phone.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			}
			phone.frames(frames);
		}
		phone.save("target/screen.png");
		System.out.println("screen: target/screen.png, top: " + phone.top().getClass().getSimpleName());
	}
}
