/*
 * Wraps an Android Canvas and one Paint behind an anchor-based drawing API for text, bitmaps,
 * rectangles, round rectangles, arcs, triangles, pixel arrays and two-colour gradients. setCanvas
 * must come before any draw call. setFont copies a Font's size, typeface and underline into the
 * Paint and records fontHeight, which drawString uses for vertical anchoring. Colour, text
 * alignment and fill style live on the Paint and persist between calls, so the rectangle, circle,
 * arc and triangle methods set their own style first. Clips are saved and restored in pairs so
 * that each setClip replaces the previous one.
 */
package com.dortatra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dortatra.common.Core;

public class Graphics {
	public static final int LEFT = 1 << 0;
	public static final int RIGHT = 1 << 1;
	public static final int TOP = 1 << 2;
	public static final int BOTTOM = 1 << 3;
	public static final int HCENTER = 1 << 4;
	public static final int VCENTER = 1 << 5;
	public Canvas mCanvas;
	public Paint mpaint;
	public int fontHeight = 0;
	boolean isClipSaved = false;
	/**
	 * Rotation in degrees for each preset index taken from the top byte of drawImage's dir;
	 * indexes 1..4 are mirrored as well.
	 */
	float[] rotateIndexs = {0, 0, 180, 270, 90, 0, 180, 270, 90};
	Matrix bMatrix;
	public Matrix mMatrix;
	public Font curFont;
	int clipX, clipY, clipWidth, clipHeight;
	int textLeft = 0;
	/**
	 * Static scratch values shared by every Graphics instance; each drawing call resets the ones
	 * it uses before reading them.
	 */
	private static int top = 0;
	private static int left = 0;
	private static int startAlpha;
	private static int startRed;
	private static int startGreen;
	private static int startBlue;
	private static int endAlpha;
	private static int endRed;
	private static int endGreen;
	private static int endBlue;
	private static int tempColor = 0;
	private static int alphaDelta = 0;
	private static int redDelta = 0;
	private static int greenDelta = 0;
	private static int blueDelta = 0;
	private static int step = 0;
	private static int lastIndex = 0;
	private static int lastStep = 0;

	public Graphics() {
		mpaint = new Paint();
		mpaint.setAntiAlias(true);
		mMatrix = new Matrix();
		fontHeight = (int)mpaint.getTextSize();
	}

	public void setCanvas(Canvas canvas) {
		mCanvas = canvas;
		// a new canvas holds no clip save of ours to restore
		isClipSaved = false;
	}

	public int getColor() {
		return mpaint.getColor();
	}

	public void setColor(int tColor) {
		mpaint.setColor(tColor);
	}

	public void setColor(int r, int g, int b) {
		mpaint.setARGB(255, r, g, b);
	}

	public void setColor(int a, int r, int g, int b) {
		mpaint.setARGB(a, r, g, b);
	}

	public void setClip(int x, int y, int w, int h) {
		// Undo the previous setClip so the new rectangle is not intersected with it.
		if (isClipSaved) {
			mCanvas.restore();
		}
		mCanvas.save(Canvas.CLIP_SAVE_FLAG);
		// With Core.needGodClip set, the rectangle is cut down to the Core.godClip area: x=10,
		// w=100 against godClipX=50, godClipW=40 gives clipX=50 and a width of 60, capped to 40.
		if (Core.needGodClip) {
			clipX = x < Core.godClipX ? Core.godClipX : x;
			clipY = y < Core.godClipY ? Core.godClipY : y;
			clipWidth = (x + w - clipX);
			if (clipWidth> Core.godClipX + Core.godClipW - clipX) clipWidth = Core.godClipX + Core.godClipW - clipX;
			// With no overlap the size would be negative, so it is clamped to an empty clip.
			if(clipWidth < 0 ) clipWidth = 0;
			clipHeight = (y + h - clipY);
			if (clipHeight > Core.godClipY + Core.godClipH - clipY) clipHeight = Core.godClipY + Core.godClipH - clipY;
			if(clipHeight < 0) clipHeight = 0;
			mCanvas.clipRect(new Rect(clipX, clipY, clipX + clipWidth, clipY + clipHeight));
		} else {
			mCanvas.clipRect(new Rect(x, y, x + w, y + h));
		}
		isClipSaved = true;

	}

	public void drawRect(int x, int y, int wid, int hei) {
		mpaint.setStyle(Paint.Style.STROKE);
		mCanvas.drawRect(new Rect(x, y, x + wid, y + hei), mpaint);
	}

	/**
	 * 画实心矩形
	 */
	public void fillRect(int x, int y, int width, int height) {
		mpaint.setStyle(Paint.Style.FILL);
		mCanvas.drawRect(new Rect(x, y, x + width, y + height), mpaint);
	}

	/**
	 * 画string
	 */
	public void drawString(String content, int x, int y, int align) {
		top = 0;
		// RIGHT wins over LEFT and LEFT over HCENTER; with none of them set the Paint keeps its
		// last alignment.
		if ((align & RIGHT) == RIGHT) {
			mpaint.setTextAlign(Paint.Align.RIGHT);
		} else if ((align & LEFT) == LEFT) {
			mpaint.setTextAlign(Paint.Align.LEFT);
		}
		else if ((align & HCENTER) == HCENTER) {
			mpaint.setTextAlign(Paint.Align.CENTER);
			
		} 
		// drawText takes y as the baseline, so TOP moves it down a full fontHeight and VCENTER
		// half of one: fontHeight 24 with TOP at y=10 draws on baseline 34; otherwise y is the
		// baseline.
		if ((align & TOP) == TOP) {
			top = fontHeight;
		}
		else if ((align & VCENTER) == VCENTER) {
			top = fontHeight/2;
		}
		
		mCanvas.drawText(content, x, top + y, mpaint);
	}

	public void setFont(Font font) {
		curFont = font;
		mpaint.setTextSize(curFont.size);

		mpaint.setTypeface(curFont.mTypeface);
		mpaint.setUnderlineText(curFont.isUnderline);
		fontHeight = (int)mpaint.getTextSize();
	}

	public Font getFont() {
		return curFont;
	}

	/**
	 * 画直线
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		mCanvas.drawLine(x1, y1, x2, y2, mpaint);
	}

	public void drawImage(MyImage im, int x, int y, int dir) {
		mCanvas.save();
		// the top byte of dir selects a preset flip/rotation, otherwise dir is an angle in degrees
		if ((dir >>> 24) > 0 && dir > 0) {
			// Index 2, for example, mirrors around the image centre and then turns it 180 degrees.
			int index = dir >>> 24;
			if (index <= 4 && index >= 0) {
				mMatrix.postScale(-1, 1, im.width / 2, im.height / 2);
			}
			int angle = (int) rotateIndexs[index];
			mMatrix.postRotate(angle, im.width / 2, im.height / 2);
		} else {
			// Brings angles from -360 upward into 0..359, so -90 becomes 270.
			mMatrix.postRotate((dir + 360) % 360, im.width / 2, im.height / 2);
		}
		// Moves the transformed image so that its centre lands on (x, y).
		mMatrix.postTranslate(x - im.width / 2, y - im.height / 2);

		mCanvas.drawBitmap(im.bitmap, mMatrix, mpaint);
		// mMatrix is reused, so it is cleared for the next call.
		mMatrix.reset();
		mCanvas.restore();
	}

	public void drawImage(Bitmap im, int x, int y, int align) {
		top = 0;
		left = 0;
		// The offsets are applied in order, so HCENTER overrides RIGHT and VCENTER overrides
		// BOTTOM, while LEFT and TOP need no shift; a 40-pixel-wide bitmap with HCENTER starts 20
		// pixels left of x.
		if ((align & RIGHT) == RIGHT) {
			left = im.getWidth()*(-1);
		} 
		if ((align & BOTTOM) == BOTTOM){
			top = im.getHeight()*(-1);
		}
		if ((align & HCENTER) == HCENTER){
			
			left = im.getWidth()*(-1)/2;
		}
		if ((align & VCENTER) == VCENTER){
			top = im.getHeight()*(-1)/2;
		}
		
		
		mCanvas.drawBitmap(im, left + x, top + y, mpaint);
	}

	public void fillRoundRect(int x, int y, int wid, int hei, int rx, int ry) {
		mpaint.setStyle(Paint.Style.FILL);
		mCanvas.drawRoundRect(new RectF(x, y, x + wid, y + hei), rx, ry, mpaint);
	}

	public void fillStrokeRoundRect(int x, int y, int wid, int hei, int rx, int ry, int strokeW) {
		mpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The outline takes strokeW; other outlines go back to the hairline width after it.
		mpaint.setStrokeWidth(strokeW);
		mCanvas.drawRoundRect(new RectF(x, y, x + wid, y + hei), rx, ry, mpaint);
		mpaint.setStrokeWidth(0);
	}

	public void drawRoundRect(int x, int y, int wid, int hei, int rx, int ry) {
		mpaint.setStyle(Paint.Style.STROKE);
		mCanvas.drawRoundRect(new RectF(x, y, x + wid, y + hei), rx, ry, mpaint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		mpaint.setStyle(Paint.Style.FILL);
		Path p = new Path();
		// setLastPoint on an empty path sets its start point, and the last lineTo closes the
		// outline.
		p.setLastPoint(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.lineTo(x1, y1);
		p.setFillType(Path.FillType.EVEN_ODD);
		mCanvas.drawPath(p, mpaint);
	}

	/**
	 * Fills the rectangle with horizontal bands running from c1 at the top toward c2. The band
	 * count is half the largest channel difference, at least 1. Each z gives a boundary
	 * hei*z/step, and a band is drawn only when that boundary passes the last one, so short
	 * rectangles skip empty bands. Each band takes the colour at its starting fraction
	 * lastStep/step: black to white over 254 rows gives step 127, bands two rows high, and a last
	 * band with channels of 255*126/127 = 253.
	 */
	public void drawTransitionV(int x, int y, int wid, int hei, int c1, int c2) {
		tempColor = 0;
		startAlpha = (c1 >>> 24) & 0xFF;
		startRed = (c1 >>> 16) & 0xFF;
		startGreen = (c1 >>> 8) & 0xFF;
		startBlue = c1 & 0xFF;
		endAlpha = (c2 >>> 24) & 0xFF;
		endRed = (c2 >>> 16) & 0xFF;
		endGreen = (c2 >>> 8) & 0xFF;
		endBlue = c2 & 0xFF;
		alphaDelta = endAlpha - startAlpha;
		redDelta = endRed - startRed;
		greenDelta = endGreen - startGreen;
		blueDelta = endBlue - startBlue;
		step = max(Math.abs(alphaDelta), max(Math.abs(redDelta), max(Math.abs(greenDelta), Math.abs(blueDelta))));
		lastIndex = 0;
		lastStep = 0;
		step /= 2;
		// (nearly) equal colours still need at least one band
		if (step < 1) {
			step = 1;
		}
		for (int z = 0; z <= step; z++) {
			if (hei * z / step > lastIndex) {
				// Channels stay within 0..255 because lastStep never exceeds step; they are packed
				// back into ARGB by shifting.
				tempColor = (startAlpha + ((alphaDelta * lastStep) / step)) << 24 | (startRed + ((redDelta * lastStep) / step)) << 16 | (startGreen + ((greenDelta * lastStep) / step)) << 8 | (startBlue + ((blueDelta * lastStep) / step));
				setColor(tempColor);
				fillRect(x, y+lastIndex, wid, hei * z / step - lastIndex);
				lastStep = z;
				lastIndex = hei * z / step;
			}
		}
	}

	/**
	 * Same banding as drawTransitionV, but with vertical bands running left to right across wid.
	 */
	public void drawTransitionH(int x, int y, int wid, int hei,int c1, int c2) {
		tempColor =0;
		startAlpha = (c1 >>> 24) & 0xFF;
		startRed = (c1 >>> 16) & 0xFF;
		startGreen = (c1 >>> 8) & 0xFF;
		startBlue = c1 & 0xFF;
		endAlpha = (c2 >>> 24) & 0xFF;
		endRed = (c2 >>> 16) & 0xFF;
		endGreen = (c2 >>> 8) & 0xFF;
		endBlue = c2 & 0xFF;
		alphaDelta = endAlpha - startAlpha;
		redDelta = endRed - startRed;
		greenDelta = endGreen - startGreen;
		blueDelta = endBlue - startBlue;
		step = max(Math.abs(alphaDelta), max(Math.abs(redDelta), max(Math
				.abs(greenDelta), Math.abs(blueDelta))));
		lastIndex = 0;
		lastStep = 0;
		step /= 2;
		// (nearly) equal colours still need at least one band
		if (step < 1) {
			step = 1;
		}
		for (int z = 0; z <=step; z++) {
			if (wid * z / step > lastIndex) {
				tempColor = (startAlpha + ((alphaDelta * lastStep) / step)) << 24
						| (startRed + ((redDelta * lastStep) / step)) << 16
						| (startGreen + ((greenDelta * lastStep) / step)) << 8
						| (startBlue + ((blueDelta * lastStep) / step));

				setColor(tempColor);
				fillRect(lastIndex + x, y, wid * z / step - lastIndex, hei);
				lastStep= z;
				lastIndex = wid * z / step;
			}

		}
		// Leaves the Paint opaque black afterwards, while drawTransitionV leaves it at the last
		// band colour.
		setColor(0xff000000);
	}

	public static int max(int n1, int n2) {
		return n1 > n2 ? n1 : n2;
	}

	public void drawRGBPixels(int[] pixels, int offset, int width, int x, int y, int wid, int hei) {
		mpaint.setStyle(Paint.Style.FILL);
		// width is the row stride in pixels from offset, and true treats the colours as having
		// alpha.
		mCanvas.drawBitmap(pixels, offset, width, x, y, wid, hei, true, mpaint);
	}

	/**
	 * 画圆
	 */
	public void fillCircle(int x, int y, int r) {
		mpaint.setStyle(Paint.Style.FILL);
		mCanvas.drawCircle(x, y, r, mpaint);
	}

	public void fillStrokeArc(int x, int y, int wid,int hei,int start,int over,int strokeW){
		mpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mpaint.setStrokeWidth(strokeW);
		// start and over are angles in degrees; true draws a wedge through the centre of the oval.
		mCanvas.drawArc(new RectF(x,y,x+wid,y+hei),start, over, true,mpaint);
		mpaint.setStrokeWidth(0);
	}
}
