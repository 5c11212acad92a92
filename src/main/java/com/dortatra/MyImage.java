/*
 * Holds a decoded bitmap together with its cached width and height, which every pixel method uses
 * as loop bounds and buffer sizes, so rotate and copy re-read the size after replacing the bitmap.
 * The pixel methods read the bitmap one row at a time through a single width-sized int buffer.
 * getRGB packs each pixel into a 16-bit 5-6-5 value, changeColor writes a tinted copy into
 * colorBackup, and copy rebuilds this bitmap from another instance.
 */
package com.dortatra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Wraps an Android Bitmap, caching its width and height so callers can read the size without
 * touching the bitmap.
 */
public class MyImage
{

	public static final int TRANS_MIRROR = 0x01000000;
	public static final int TRANS_MIRROR_ROT180 = 0x02000000;
	public static final int TRANS_MIRROR_ROT270 = 0x03000000;
	public static final int TRANS_MIRROR_ROT90 = 0x04000000;
	public static final int TRANS_NONE = 0x05000000;
	public static final int TRANS_ROT180 = 0x06000000;
	public static final int TRANS_ROT270 = 0x71000000;
	public static final int TRANS_ROT90 = 0x08000000;

	public Bitmap bitmap;
	/**
	 * Set only by changeColor, which writes the tinted pixels here and leaves bitmap itself
	 * unchanged.
	 */
	public Bitmap colorBackup;
	/**
	 * Cached size used by every pixel loop; code that assigns the public bitmap field directly
	 * must update these as well.
	 */
	public int width;
	public int height;

	public MyImage()
	{
		bitmap = null;
	}

	public MyImage(Bitmap bmp)
	{
		if (bitmap != null)
		{
			bitmap = null;
		}
		bitmap = bmp;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	} // MyImage constr

	public MyImage(byte[] imageData, int imageOffset, int imageLength)
	{
		// decodeByteArray returns null for data it cannot decode, in which case the next line
		// throws NullPointerException and no object is built.
		bitmap = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	} // MyImage constr

	public void close()
	{
		// Only drops the references, so width and height keep their old values.
		bitmap = null;
		colorBackup = null;
	} // close

	public static MyImage createImage(byte[] imageData, int imageOffset, int imageLength, boolean processAlpha)
	{
		return new MyImage(BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength));
	} // createImage

	public int getWidth()
	{
		return width;
	} // getWidth

	public int getHeight()
	{
		return height;
	} // getHeight

	public void rotate(int direction) // direction code, mapped to degrees
	{
		if (bitmap == null) return;
		// Codes 0, 5, 3 and 6 map to 0, 90, 180 and 270 degrees; any other value passes through as
		// degrees, so 45 rotates by 45.
		if (direction == 0)
		{
			direction = 0;
		} else if (direction == 5)
		{
			direction = 90;
		} else if (direction == 3)
		{
			direction = 180;
		} else if (direction == 6)
		{
			direction = 270;
		}
		try
		{
			Matrix mt = new Matrix();
			mt.setRotate(direction);
			// The rotated bitmap replaces the old one, and a 90 or 270 rotation swaps width and height, so
			// the cached size is refreshed. On failure the bitmap and the size stay unchanged.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mt, false);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		} catch (Exception e)
		{
		}
	} // rotate

	public void getRGB(byte[] imagedata)
	{
		int[] line_buffer = new int[width];
		for (int row = 0; row < height; row++)
		{
			bitmap.getPixels(line_buffer, 0, width, 0, row, width, 1);
			for (int column = 0; column < width; column++)
			{
				int pixel = line_buffer[column];
				// Bits 16 to 23 go to the top five bits of the result, bits 8 to 15 to the middle
				// six and bits 0 to 7 to the low five.
				int blue = ((pixel >> 16) & 0x000000FF);
				int green = ((pixel >> 8) & 0x000000FF);
				int red = (pixel & 0x000000FF);
				// Integer scaling rounds down; for example 128 gives 128*31/255 = 15 for a
				// five-bit field and 128*63/255 = 31 for the six-bit field.
				short sred = (short) (red * 31 / 255);
				short sgreen = (short) (green * 63 / 255);
				short sblue = (short) (blue * 31 / 255);
				short ts = (short) ((sblue << 11) | (sgreen << 5) | (sred));
				// Two bytes per pixel, high byte first, so imagedata must hold at least
				// width*height*2 bytes.
				imagedata[width * row * 2 + column * 2 + 0] = (byte) ((ts >> 8) & 0xff);
				imagedata[width * row * 2 + column * 2 + 1] = (byte) ((ts >> 0) & 0xff);
			}
		} // for
	} // getRGB

	public void getRGB(short[] imagedata)
	{
		int[] line_buffer = new int[width];
		for (int row = 0; row < height; row++)
		{
			bitmap.getPixels(line_buffer, 0, width, 0, row, width, 1);
			for (int column = 0; column < width; column++)
			{
				int pixel = line_buffer[column];
				int blue = ((pixel >> 16) & 0x000000FF);
				int green = ((pixel >> 8) & 0x000000FF);
				int red = (pixel & 0x000000FF);
				short sred = (short) (red * 31 / 255);
				short sgreen = (short) (green * 63 / 255);
				short sblue = (short) (blue * 31 / 255);
				short ts = (short) ((sblue << 11) | (sgreen << 5) | (sred));
				// One short per pixel in row-major order, so imagedata must hold at least
				// width*height entries.
				imagedata[width * row + column] = ts;
			}
		}
	} // getRGB

	public void updateToSprite()
	{
	}// updateToSprite

	// change image colors
	public void changeColor(int destColor)
	{
		try
		{
			int[] line_buffer = new int[width];
			colorBackup = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			PlatformInfo.log("colorBackup: ");
			for (int row = 0; row < height; row++)
			{
				bitmap.getPixels(line_buffer, 0, width, 0, row, width, 1);
				for (int column = 0; column < width; column++)
				{
					// OR only sets bits, so a channel can rise but never fall; for example
					// 0xFF102030 | 0x00800000 gives 0xFF902030.
					line_buffer[column] = line_buffer[column] | destColor;
				} // for
				colorBackup.setPixels(line_buffer, 0, width, 0, row, width, 1);
			}
		} catch (Exception e)
		{
			PlatformInfo.log("changeColor: " + e.toString());
		}
	} // changeColor

	public void copy(MyImage other)
	{
		width = other.width;
		height = other.height;
		// The size is taken over first, so a failure inside the loop leaves the rows after it as
		// newly created.
		bitmap = Bitmap.createBitmap(other.width, other.height, Bitmap.Config.ARGB_8888);
		try
		{
			int[] line_buffer = new int[width];
			for (int row = 0; row < height; row++)
			{
				other.bitmap.getPixels(line_buffer, 0, width, 0, row, width, 1);
				bitmap.setPixels(line_buffer, 0, width, 0, row, width, 1);
			}
		} catch (Exception e)
		{

		}
	} // copy
} // class
