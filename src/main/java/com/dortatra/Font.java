/*
 * Describes a text font as a typeface, a pixel size and an underline flag, built by three static
 * getFont factories whose results Graphics.setFont copies into its Paint. Each factory reads the
 * same style bit mask: the bold and italic bits add up to an index into standardStyle, and the
 * underline bit sets isUnderline. Sizes 0 to 2 pick an entry from textSize, and larger values are
 * taken as pixels. A font made from caller typefaces gets face -1, which tells the copying factory
 * to rebuild from the stored normal and bold typefaces rather than from standardFace.
 */
package com.dortatra;

import android.graphics.Typeface;

public class Font {

    /**
     * 样式无修饰.
     */
    public static final int STYLE_PLAIN = 0;

    /**
     * 样式：加粗.
     */
    public static final int STYLE_BOLD = 1;

    /**
     * 样式：斜体.
     */
    public static final int STYLE_ITALIC = 1 << 1;

    /**
     * 样式：下划线.
     */
    public static final int STYLE_UNDERLINED = 1 << 2;

    /**
     * 字体：大号.
     */
    public static final int SIZE_LARGE = 0;

    /**
     * 字体：中号.
     */
    public static final int SIZE_MEDIUM = 1;

    /**
     * 字体：小号.
     */
    public static final int SIZE_SMALL = 2;

    /**
     * 字体： 默认.
     */
    public static final int FACE_DEFAULT = 0;
    //默认粗体
    public static final int FACE_DEFAULT_BOLD = 1;

    /**
     * 字体：等宽字体.
     */
    public static final int FACE_MONOSPACE = 2;

    public static final int FACE_SANS_SERIF = 3;

    /**
     * 字体：衬线字体.
     */
    public static final int FACE_SERIF = 4;

    /**
     * Set from the STYLE_UNDERLINED bit; Android typefaces carry no underline, so the Paint
     * applies it separately.
     */
    boolean isUnderline = false;

    /**
     * Index into standardFace, or -1 when the font was built from caller-given typefaces.
     */
    int face;
    int style;
    int size;
    Typeface mTypeface;
    Typeface mTypefaceNormal;
    Typeface mTypefaceBold;
    Typeface[] standardFace = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.SERIF};
    /**
     * Indexed by the sum of the bold (1) and italic (2) bits, so 0..3 map to NORMAL, BOLD, ITALIC
     * and BOLD_ITALIC in that order.
     */
    int[] standardStyle = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};
    /**
     * Pixel sizes for SIZE_LARGE, SIZE_MEDIUM and SIZE_SMALL; SIZE_MEDIUM (1) gives 18.
     */
    int[] textSize = {24, 18, 12};

    public Font() {
    }


    public static Font getFont(Typeface typefaceNormal, Typeface typefaceBold, int style, int size) {
        Font tf = new Font();
        tf.face = -1;
        tf.style = style;

        // Size 0..2 is a SIZE_* index and anything above it is a pixel size, so 1 gives 18 and 30
        // gives 30.
        if (size > 2) {
            tf.size = size;
        } else {
            tf.size = tf.textSize[size];
        }
        int toFind = 0;
        boolean isBold = false;
        if ((style & Font.STYLE_BOLD) == Font.STYLE_BOLD) {
            toFind += Font.STYLE_BOLD;
            isBold = true;
        }
        if ((style & Font.STYLE_ITALIC) == Font.STYLE_ITALIC) {
            toFind += Font.STYLE_ITALIC;
        }
        if ((style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED) {
            tf.isUnderline = true;
        } else {
            tf.isUnderline = false;
        }
        // The bold bit both picks typefaceBold as the base and asks for Typeface.BOLD on it; style
        // 5 (bold plus underline) gives index 1 with underline on.
        tf.mTypeface = Typeface.create(isBold ? typefaceBold : typefaceNormal, tf.standardStyle[toFind]);
        tf.mTypefaceNormal = typefaceNormal;
        tf.mTypefaceBold = typefaceBold;

        return tf;
    }


    /**
     * Derives a font with a new style and size from an existing one, keeping either its standard
     * face or its caller typefaces.
     */
    public static Font getFont(Font font, int style, int size) {
        Font tf = new Font();
        tf.face = font.face;
        tf.mTypefaceNormal = font.mTypefaceNormal;
        tf.mTypefaceBold = font.mTypefaceBold;
        tf.style = style;
        // A negative size skips both branches and leaves size at 0.
        if (size > 2) {
            tf.size = size;
        } else if (size >= 0) {
            tf.size = tf.textSize[size];
        }
        boolean isBold = false;
        int toFind = 0;
        if ((style & Font.STYLE_BOLD) == Font.STYLE_BOLD) {
            toFind += Font.STYLE_BOLD;
            isBold = true;
        }
        if ((style & Font.STYLE_ITALIC) == Font.STYLE_ITALIC) {
            toFind += Font.STYLE_ITALIC;
        }
        if ((style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED) {
            tf.isUnderline = true;
        } else {
            tf.isUnderline = false;
        }
        if (tf.face == -1) {
            tf.mTypeface = Typeface.create(isBold ? tf.mTypefaceBold : tf.mTypefaceNormal, tf.standardStyle[toFind]);
        } else {
            tf.mTypeface = Typeface.create(tf.standardFace[tf.face], tf.standardStyle[toFind]);
        }
        return tf;
    }
    public static Font getFont(int type, int style, int size) {

        Font tf = new Font();
        tf.face = type;
        tf.style = style;
        if (size > 2) {
            tf.size = size;
        } else {
            tf.size = tf.textSize[size];
        }
        int toFind = 0;

        if ((style & Font.STYLE_BOLD) == Font.STYLE_BOLD) {
            toFind += Font.STYLE_BOLD;
        }
        if ((style & Font.STYLE_ITALIC) == Font.STYLE_ITALIC) {
            toFind += Font.STYLE_ITALIC;
        }

        if ((style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED) {
            tf.isUnderline = true;
        } else {
            tf.isUnderline = false;
        }
        // type must be a FACE_* value, whose order matches standardFace.
        tf.mTypeface = Typeface.create(tf.standardFace[type], tf.standardStyle[toFind]);
        return tf;
    }

    /**
     * The text size in pixels doubles as the line height.
     */
    public int getHeight() {
        return size;
    }

    public int getSize() {
        return getHeight();
    }

}
