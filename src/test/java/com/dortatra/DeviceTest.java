/*
 * Tests, under Robolectric, the app's own layer over Android. Graphics must clip and stroke
 * correctly on each new canvas, and RecordStore must read an empty table as null. SendMail must
 * start nothing when no app can take the mail, MyLocation must remove its listener on close, and
 * an HTTP answer sent without a length must be read whole. Each test builds its own objects from
 * the Robolectric application, and the last one serves its answer from a local HttpServer.
 */
package com.dortatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;

import com.dortatra.common.ConnectHttp;
import com.dortatra.common.ConnectionManagement;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own layer over the phone: drawing, records, network, mail and location. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	@Test
	public void aClipWorksOnEachNewFrameAndOutlinesTakeTheirWidth() {
		// The first canvas gets a clip and is then replaced, so the fill below shows whether a
		// clip set on the second canvas takes effect there.
		Graphics g = new Graphics();
		Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		g.setCanvas(new Canvas(frame));
		g.setClip(0, 0, 50, 50);
		// the phone hands each frame a new canvas
		frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		g.setCanvas(new Canvas(frame));
		g.setClip(0, 0, 50, 50);
		g.setColor(Color.RED);
		// The fill covers the whole frame, but only the 50 by 50 clip may turn red: (10,10) is
		// inside it, while (60,60) is outside and stays 0, untouched.
		g.fillRect(0, 0, 100, 100);
		assertEquals(Color.RED, frame.getPixel(10, 10));
		assertEquals(0, frame.getPixel(60, 60));

		// No setColor or setClip follows, so the red set earlier must carry over to this third
		// canvas.
		g.setCanvas(new Canvas(frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// The rect's top edge is at y 20, so (40,17) lies 3 px above it, inside the 5 px half of a
		// 10 px stroke.
		g.fillStrokeRoundRect(20, 20, 40, 40, 4, 4, 10);
		// The full circle spans 20 to 40 across and 70 to 90 down, so (30,67) lies 3 px above its
		// top at its centre column.
		g.fillStrokeArc(20, 70, 20, 20, 0, 360, 10);
		// a 10 px outline reaches 5 px past each shape's edge
		assertEquals(Color.RED, frame.getPixel(40, 17));
		assertEquals(Color.RED, frame.getPixel(30, 67));
	}

	@Test
	public void anEmptyStoreReadsAsNoRecord() throws Exception {
		MyContext cx = new MyContext(RuntimeEnvironment.getApplication());
		// Each table is opened with create set to true; a table with no rows must give null for
		// record 0 rather than throw.
		for (String table : new String[] {RecordStore.DATABASE_TABLE_USERDATA, RecordStore.DATABASE_TABLE_USETIMES,
				RecordStore.DATABASE_TABLE_CARDPACKAGE}) {
			RecordStore rs = RecordStore.openRecordStore(cx, table, "pack", true);
			assertNull(table, rs.getRecord(0));
			rs.closeRecordStore();
		}
	}

	@Test
	public void withNoMailAppContactUsStartsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// READ_PHONE_STATE is granted and no activity is registered for a mail intent, so send
		// must start no activity.
		SendMail.send(new MyContext(app), "No Photo");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void closeStopsTheLocationUpdates() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		MyLocation location = new MyLocation(app);
		location.getCurrentLocation();
		// getCurrentLocation registers exactly one update listener, and close must take it off the
		// LocationManager again.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
		location.close();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void anAnswerOfUnknownLengthIsReadToItsEnd() throws Exception {
		// Port 0 lets the system pick a free port, which the URL below reads back from getAddress.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/", exchange -> {
			// no length: the answer comes in two parts
			exchange.sendResponseHeaders(200, 0);
			OutputStream body = exchange.getResponseBody();
			body.write("first part,".getBytes());
			body.flush();
			// The 300 ms pause lets the reader receive the first part before the second exists, so
			// a read that ended at the first available data would miss "second part".
			Phone.rest(300);
			body.write("second part".getBytes());
			body.close();
		});
		http.start();
		try {
			// A new ConnectHttp makes response hold only this answer.
			ConnectionManagement.singleton_http = new ConnectHttp();
			PlatformInfo.httpTest("http://localhost:" + http.getAddress().getPort() + "/");
			// The connection's stream is placed in PlatformInfo.ip, where getReturnMessageHttp
			// reads it into singleton_http.response.
			PlatformInfo.ip = new DataInputStream(PlatformInfo.conHttp.getInputStream());
			PlatformInfo.getReturnMessageHttp();
			assertEquals("first part,second part", new String(ConnectionManagement.singleton_http.response));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			http.stop(0);
		}
	}
}
