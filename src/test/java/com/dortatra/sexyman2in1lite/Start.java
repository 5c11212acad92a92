package com.dortatra.sexyman2in1lite;

import com.dortatra.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the app on Robolectric, sends the taps given as -Dtaps=x,y;x,y (each
 * followed by -Dframes frames, 30 unless given) and writes what the screen shows to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Phone phone = Phone.start();
		int frames = Integer.getInteger("frames", 30);
		phone.frames(frames);
		for (String tap : System.getProperty("taps", "").split(";")) {
			if (tap.isEmpty()) continue;
			String[] xy = tap.split(",");
			phone.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			phone.frames(frames);
		}
		phone.save("target/screen.png");
		System.out.println("screen: target/screen.png, top: " + phone.top().getClass().getSimpleName());
	}
}
