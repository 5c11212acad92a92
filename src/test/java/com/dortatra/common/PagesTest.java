/*
 * Checks behaviour shared by the app's pages on a phone that start creates fresh for each test and
 * stop shuts down. The tests cover a repaint countdown that asks for a full redraw when it reaches
 * zero, and focus moving to the next item after a scroll. They also cover a one-style rich text
 * line filling its background in that style's colour, and FileSingler's checksum, which must equal
 * java.util.zip.CRC32 of the file with bit 31 cleared.
 */
package com.dortatra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pages, their text and the files they read, in a started app. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	Phone phone;

	@Before
	public void start() {
		phone = Phone.start();
	}

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void aRequestedRepaintComesWhenItsCountRunsOut() {
		// Cleared first, so only the countdown from 2 down to 0 can set it back to true.
		MainView.needToRedrawAll = false;
		phone.view.needRepaint = 2;
		phone.until(() -> phone.view.needRepaint == 0);
		assertTrue(MainView.needToRedrawAll);
	}

	@Test
	public void focusAfterAScrollPastTwoItemsSettlesOnOne() throws Exception {
		Mode page = new Mode(phone.view);
		// one item ends above the view and the next starts below it
		for (int y : new int[] {100, 3000}) {
			AQItem item = new AQItem(page, 0, y, 50, 20);
			item.addFocusItem(0, y, 50, 20);
			page.addItem(item);
		}
		// With curH 1000 the first item (y 100 to 120) lies above the view and the second (y 3000)
		// below it, and scrollerIndexBackup points at the first item.
		page.curH = 1000;
		page.scrollerIndexBackup = 0;
		// The settle runs on its own thread, joined for at most 5 seconds, so a loop that never
		// ends fails the assertion instead of hanging the test run.
		Thread settle = new Thread(page::setFocusingAfterScroller);
		settle.start();
		settle.join(5000);
		assertTrue(!settle.isAlive() && page.itemVector.elementAt(1).focusing);
	}

	@Test
	public void aLineOfOneStyleFillsItsBackground() {
		int[] fill = {0, 0};
		// The override records the colour and width of each fillRect instead of drawing, so the
		// last background fill can be read back.
		Graphics g = new Graphics() {
			@Override
			public void fillRect(int x, int y, int width, int height) {
				fill[0] = getColor();
				fill[1] = width;
			}
		};
		g.setCanvas(new Canvas(Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888)));
		g.setFont(MainView.fontMID);
		RichString line = new RichString(phone.view, "<BRE>red</BRE>");
		line.convertTheArray(new String[] {"red"});
		line.paintArrayLine(g, 0, 0, 0, MainView.fontMID);
		assertEquals(0xff0000, fill[0]);
		assertTrue(fill[1] > 0);
	}

	@Test
	public void theChecksumIsTheFilesCrc32() throws Exception {
		byte[] data = new byte[5000];
		// The cast keeps the low 8 bits of i * 7, and 7 shares no factor with 256, so the bytes
		// run through all 256 values every 256 positions.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		File file = File.createTempFile("crc", ".bin");
		Files.write(file.toPath(), data);
		FileSingler singler = new FileSingler(file.getPath());
		assertTrue(singler.readFileCRC(false));
		CRC32 crc = new CRC32();
		crc.update(data);
		// readFileCRC(false) must first report success. fileCrc is then compared with the CRC32
		// value masked by 0x7FFFFFFF, that is, with bit 31 cleared.
		assertEquals(crc.getValue() & 0x7FFFFFFF, singler.fileCrc);
	}
}
