package com.dortatra.common;

/**
 * Where things are on the screen, read off the app's own layout, so that taps land as a player's
 * would.
 */
public class Spot {
	/** The centre of a command's cell, as the last frame placed it. */
	public static int[] of(AQCommand c, int cell) {
		// A cell's left edge is the command's x plus the widths of the cells before it: widths
		// {40, 60} put cell 1's centre at x + 40 + 30.
		int left = c.x;
		for (int i = 0; i < cell; i++) left += c.width[i];
		return new int[] {left + c.width[cell] / 2, c.y + AQCommand.height / 2};
	}

	public static int[] of(AQItem item) {
		// Item y is in page coordinates; taking away the page's scroll curH gives the screen y.
		return new int[] {item.x + item.width / 2, item.y - item.par.curH + item.height / 2};
	}

	public static AQCommand command(Mode m, int index) {
		return m.commandVector.elementAt(index);
	}

	/** The lines a label paints, joined. */
	public static String lines(AQLable label) {
		return String.join("", label.richString != null ? label.richString.splitString : label.tempSA);
	}

	public static com.dortatra.MyImage image(AQImageView view) {
		return view.content;
	}
}
