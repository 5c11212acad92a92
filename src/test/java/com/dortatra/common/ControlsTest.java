/*
 * Tests the AQ controls on the picker page of an app started fresh for each test and stopped after
 * it. It covers text cutting in AQButton and AQLable, how rich AQLable text is kept through font
 * changes and appends, AQItem focus areas and AQImageView.clear. It also covers how AQChooseBox
 * keeps its chooseStatus and focus when rows are deleted, and which row a tap hits.
 */
package com.dortatra.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.MyImage;
import com.dortatra.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The controls the screens are built of, on the picker's page of a started app. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	Phone phone;
	Mode page;
	/**
	 * Mode.fontHeight, read only after the app has started; the label and box sizes below are in
	 * multiples of it.
	 */
	int fh;

	@Before
	public void start() {
		phone = Phone.start();
		page = phone.top();
		fh = Mode.fontHeight;
	}

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void cutTitlesAndLabelsPaintAndRichLabelsKeepTheirText() {
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		// room for one title line, whose text is shorter than the "..." it loses
		AQButton button = new AQButton(page, "On\nOff\nx", 100, 10, 10, 100, MainView.fontMID.getHeight() * 2 + 10, "OK");
		// A button two fonts plus 10 px tall holding three lines of title must paint without
		// throwing.
		button.paint(g);

		AQLable cut = new AQLable(page, 10, 10, 100, fh, "a", AQLable.NOSCORL, AQLable.STRING_TYPE_NORMAL);
		cut.setText("On\nOff\nx");
		// A label one font line tall keeps one line of the three, and that line is the "..." cut
		// mark.
		assertEquals("...", cut.tempSA[0]);
		// A label only half a line tall must still accept text without throwing.
		new AQLable(page, 10, 10, 100, fh / 2, "a", AQLable.NOSCORL, AQLable.STRING_TYPE_NORMAL).setText("On\nOff");

		AQLable rich = new AQLable(page, 10, 10, 200, fh * 4, "a", AQLable.SCORL_LINE, AQLable.STRING_TYPE_ADVANCE);
		rich.setText("<B>Best</B> score");
		rich.setFont(MainView.fontSM);
		// Advance labels drop their tags, and setFont wraps again from the stored text, so
		// "<B>Best</B> score" reads back as "Best score".
		assertEquals("Best score", Spot.lines(rich));
		rich.append(" 10");
		rich.setFont(MainView.fontMID);
		// Appended text joins the stored text and survives the next setFont.
		assertEquals("Best score 10", Spot.lines(rich));
	}

	@Test
	public void focusAreasGoToFocusableItemsAndAViewLeavesTheCallersImage() {
		AQItem item = new AQItem(page, 0, 0, 10, 10);
		item.addFocusItem(0, 0, 10, 10);
		assertEquals(1, item.focusItems.size());

		MyImage shared = new MyImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		new AQImageView(page, 0, 0, 8, 8, shared).clear();
		// clear must leave the caller's MyImage holding its bitmap.
		assertNotNull(shared.bitmap);
	}

	@Test
	public void deletedRowsTakeTheirStatusAndFocusAlongAndTapsHitThePaintedRows() {
		AQChooseBox radio = new AQChooseBox(page, 10, 10, 200, fh * 6, new String[] {"a", "b", "c"}, AQChooseBox.RADIOBUTTON, true);
		radio.chooseStatus = new boolean[] {false, false, true};
		radio.focusIndex = 2;
		delete(radio, 0);
		// Statuses move with their rows, so deleting row 0 of false, false, true leaves false,
		// true.
		assertArrayEquals(new boolean[] {false, true}, radio.chooseStatus);
		delete(radio, 1);
		assertEquals(0, radio.focusIndex);
		// Once the chosen row is deleted, the only remaining row is chosen, so a radio box keeps
		// one choice; focus, which started at 2, ends at 0.
		assertArrayEquals(new boolean[] {true}, radio.chooseStatus);
		delete(radio, 0);
		assertEquals(0, radio.chooseStatus.length);

		AQChooseBox checks = new AQChooseBox(page, 10, 10, 200, fh * 6, new String[] {"a", "b", "c"}, AQChooseBox.CHECKBOX, true);
		checks.chooseStatus = new boolean[] {true, false, true};
		delete(checks, 1);
		// A checkbox has no single choice: deleting row 1 of true, false, true just closes the
		// gap.
		assertArrayEquals(new boolean[] {true, true}, checks.chooseStatus);
		checks.chooseStatus = new boolean[] {false, false};
		checks.refresh();
		assertArrayEquals(new boolean[] {false, false}, checks.chooseStatus);

		// a box image twice as tall as the font: a tap on the middle of the second row
		AQChooseBox tall = new AQChooseBox(page, 10, 10, 200, fh * 6, new String[] {"a", "b", "c"}, AQChooseBox.RADIOBUTTON);
		// With fh 20 the rows are 40 px tall, and pointY lands 60 px below the box's top edge
		// after page.curH is taken off. That is row 1 at 40 px rows, but would be past row 2 if
		// rows were fh tall.
		tall.lineH = fh * 2;
		MainView.needPoint = true;
		MainView.pointX = 50;
		MainView.pointY = 10 - page.curH + tall.lineH + tall.lineH / 2;
		tall.pointPressed();
		// The pointer is reset to -1 so later taps do not see this point.
		MainView.pointX = MainView.pointY = -1;
		assertTrue(tall.chooseStatus[1]);
	}

	/**
	 * Deletes as the user would: it sets the row, then runs the box's deleteC command.
	 */
	static void delete(AQChooseBox box, int row) {
		box.currentDeleteIndex = row;
		box.commandAction(box.deleteC);
	}
}
