/*
 * Parses text marked up with the tags in flag into plain text plus one style byte per character,
 * then paints that text line by line, switching font style, text colour and background at each
 * change of style. The constructor strips tags and line breaks into eContent and has analyse fill
 * format. convertTheArray must then receive the wrapped lines of that plain text before
 * paintArrayLine can draw them. analyse writes, and getFont, getColor and getBackGroundColor read,
 * the same bit layout of the style byte.
 */
package com.dortatra.common;

import com.dortatra.Font;
import com.dortatra.Graphics;
import com.dortatra.MainView;
import com.dortatra.PlatformInfo;

public class RichString {

    String[] splitString;
    MainView par;
    byte[] format;
    byte[][] formatArray;
    String eContent;
    /**
     * A tag's index in this array is its case number in analyse, so a tag added anywhere but the
     * end shifts every case after it.
     */
    String flag[] = {"<B>", "<I>", "<U>", "<WRE>", "<WGR>", "<WBL>",
            "<BRE>", "<BGR>", "<BBL>", "</B>", "</I>", "</U>", "</WRE>",
            "</WGR>", "</WBL>", "</BRE>", "</BGR>", "</BBL>"};

    public RichString(MainView thePar, String theString) {
        par = thePar;
        eContent = theString;
        int tp;
        for (int i = 0; i < flag.length; i++) {
            while (true) {
                tp = eContent.indexOf(flag[i]);
                if (tp == -1) {
                    break;
                }
                eContent = eContent.substring(0, tp) + eContent.substring(tp + flag[i].length());
            }
        }
        while (true) {
            tp = eContent.indexOf("\n");
            if (tp == -1) {
                break;
            }
            eContent = eContent.substring(0, tp) + eContent.substring(tp + 1);
        }
        while (true) {
            tp = eContent.indexOf("\\n");
            if (tp == -1) {
                break;
            }
            eContent = eContent.substring(0, tp) + eContent.substring(tp + 2);
        }
        // format is sized from eContent, so the tagged copy must lose exactly the same characters
        // for the positions found by analyse to line up.
        format = new byte[eContent.length()];
        // A "<" that opens no known tag becomes "%", which keeps the length the same so analyse
        // cannot take it for a tag; setting i to tp makes the next search start just after it.
        for (int i = 0; i < theString.length(); i++) {
            tp = theString.indexOf("<", i);
            if (tp == -1) {
                break;
            } else {
                boolean isFlag = false;
                for (int j = 0; j < flag.length; j++) {
                    if (theString.startsWith(flag[j], tp)) {
                        isFlag = true;
                        break;
                    }
                }
                if (!isFlag) {
                    theString = theString.substring(0, tp) + "%" + theString.substring(tp + 1);
                }
                i = tp;
            }
        }
        while (true) {
            tp = theString.indexOf("\n");
            if (tp == -1) {
                break;
            }
            theString = theString.substring(0, tp) + theString.substring(tp + 1);
        }
        while (true) {
            tp = theString.indexOf("\\n");
            if (tp == -1) {
                break;
            }
            theString = theString.substring(0, tp) + theString.substring(tp + 2);
        }
        analyse(theString);
    }

    /**
     * Releases every array and string, the tag table too, so analyse and convertTheArray cannot
     * run afterwards and paintArrayLine only logs an error.
     */
    public void clear() {
        splitString = null;
        eContent = null;
        format = null;
        formatArray = null;
        flag = null;
    }

    public void analyse(String theString) {
        // formatIndex marks where the text after the last tag starts and formatData holds the
        // style then in force; both carry from tag to tag so styles nest and add up.
        int formatIndex = 0;
        byte formatData = 0;
        int tp;
        while (true) {
            // Only real tags remain to be found; each pass removes one, so tp and the format
            // positions are in tag-free text.
            tp = theString.indexOf("<");
            if (tp == -1)
                break;
            for (int i = 0; i < tp - formatIndex; i++) {
                format[i + formatIndex] = formatData;
            }
            for (int i = 0; i < flag.length; i++) {
                if (theString.startsWith(flag[i], tp)) {
                    formatIndex = tp;
                    theString = theString.substring(0, tp)
                            + theString.substring(tp + flag[i].length());
                    // Opening tags OR bits in and closing tags mask them out. Colours share
                    // two-bit fields, so <WRE> followed by <WGR> gives 0x0c, blue, and any closing
                    // text-colour tag clears the whole field whatever colour it names. Example:
                    // "<B>ab</B>c" yields plain "abc" with format 0x80, 0x80, 0.
                    switch (i) {
                        case 0: //<B>
                            formatData |= 0x80;
                            break;
                        case 1: //<I>
                            formatData |= 0x40;
                            break;
                        case 2: //<U>
                            formatData |= 0x20;
                            break;
                        case 3: //<WRE>
                            formatData |= 0x04;
                            break;
                        case 4: //<WGR>
                            formatData |= 0x08;
                            break;
                        case 5: //<WBL>
                            formatData |= 0x0c;
                            break;
                        case 6: //<BRE>
                            formatData |= 0x01;
                            break;
                        case 7: //<BGR>
                            formatData |= 0x02;
                            break;
                        case 8: //<BBL>
                            formatData |= 0x03;
                            break;
                        case 9: //</B>
                            formatData &= 0x7f;
                            break;
                        case 10: //</I>
                            formatData &= 0xbf;
                            break;
                        case 11: //</U>
                            formatData &= 0xdf;
                            break;
                        case 12: //</WRE>
                        case 13: //</WGR>
                        case 14: //</WBL>
                            formatData &= 0xf3;
                            break;
                        case 15: //</BRE>
                        case 16: //</BGR>
                        case 17: //</BBL>
                            formatData &= 0xfc;
                            break;
                    }
                    break;
                }
            }
        }
        for (int i = formatIndex; i < theString.length() && i < format.length; i++) {
            format[i] = formatData;
        }
    }

    /**
     * s must hold the plain text in order, with lengths summing to no more than format.length.
     * Slices are taken back to back, so characters of eContent left out of s shift the formats of
     * every later line, and an overlong s throws ArrayIndexOutOfBoundsException.
     */
    public void convertTheArray(String[] s) {
        splitString = s;
        formatArray = new byte[s.length][];
        int index = 0;
        for (int i = 0; i < s.length; i++) {
            formatArray[i] = new byte[s[i].length()];
            for (int j = 0; j < formatArray[i].length; j++) {
                formatArray[i][j] = format[index + j];
            }
            index += formatArray[i].length;
        }
    }

    /**
     * Draws con as runs of equal style: when the style byte changes, the run before it is drawn
     * with the old background and graphics state, x advances by its pixel width, then font and
     * colour switch. formats needs at least con.length() entries, and the first run uses the font
     * g already has.
     */
    public void paintLine(Graphics g, String con, byte[] formats, int x, int y, Font defaultF) {
        int dc = g.getColor();
        byte currentFormat = 0;
        int currentIndex = 0;
        int ex = 0;
        for (int i = 0; i < con.length(); i++) {
            if (formats[i] != currentFormat) {
                int tc = getBackGroundColor(currentFormat);
                int curStringLength = PlatformInfo.getStringPixWidth(con.substring(currentIndex, i), g.getFont());
                if (tc != -1) {
                    int backColor = g.getColor();
                    g.setColor(tc);
                    g.fillRect(x + ex, y, curStringLength, g.getFont().getHeight());
                    g.setColor(backColor);
                }
                g.drawString(con.substring(currentIndex, i), x + ex, y, 5);
                ex += curStringLength;
                currentFormat = formats[i];
                g.setFont(getFont(currentFormat, defaultF));
                int fCo = getColor(currentFormat);
                if (fCo != -1)
                    g.setColor(fCo);
                else
                    g.setColor(dc);
                currentIndex = i;
            }
        }
        // Draws the tail run after the last change; if only index 0 had a non-zero style,
        // currentIndex is still 0 and the branch below draws the whole line instead.
        if (currentIndex > 0 && currentIndex < con.length()) {
            g.setFont(getFont(currentFormat, defaultF));
            int backColor = g.getColor();
            int fCo = getBackGroundColor(currentFormat);
            if (fCo != -1) {
                g.setColor(fCo);
                int curStringLength = PlatformInfo.getStringPixWidth(
                        con.substring(currentIndex), g.getFont());
                g.fillRect(x + ex, y, curStringLength, g.getFont().getHeight());
                g.setColor(backColor);
            } else
                g.setColor(dc);
            fCo = getColor(currentFormat);
            if (fCo != -1)
                g.setColor(fCo);
            else
                g.setColor(dc);
            g.drawString(con.substring(currentIndex), x + ex, y, 5);
        }
        if (currentIndex == 0) {
            int tc = getBackGroundColor(currentFormat);
            if (tc != -1) {
                int textColor = g.getColor();
                g.setColor(tc);
                g.fillRect(x, y, PlatformInfo.getStringPixWidth(con, g.getFont()), g.getFont().getHeight());
                g.setColor(textColor);
            }
            g.drawString(con, x, y, 5);
            if (currentFormat != 0) {
                g.setFont(defaultF);
            }
        } else {
            g.setFont(defaultF);
        }
        g.setColor(dc);
    }

    public void paintArrayLine(Graphics g, int lineIndex, int x, int y, Font defaultF) {
        try {
            // Any exception, such as convertTheArray not having been called or lineIndex out of
            // range, is logged rather than thrown.
            paintLine(g, splitString[lineIndex], formatArray[lineIndex], x, y, defaultF);
        } catch (Exception e) {
            PlatformInfo.log("paintArrayLine "+e.toString());
        }
    }

    //format byte: D7 bold, D6 italic, D5 underline, D3D2 text colour, D1D0 background colour
    public Font getFont(byte formatByte, Font curFont) {
        // Maps D7, D6 and D5 to style bits 1, 2 and 4 and keeps the size of curFont; 0xA0, bold
        // and underline, gives style 5.
        int style = 0;
        if ((formatByte & 0x80) != 0) {
            style |= 1;
        }
        if ((formatByte & 0x40) != 0) {
            style |= 2;
        }
        if ((formatByte & 0x20) != 0) {
            style |= 4;
        }
        return Font.getFont(curFont, style, curFont.getSize());
    }

    //text colour index in D3D2: 1 red, 2 green, 3 blue
    public int getColor(byte formatByte) {
        byte colorIndex;
        int curC = -1;
        // The byte is widened to a sign-extended int before the shift, so bold formats get ones in
        // the high bits, but the 0x03 mask keeps only D3D2: 0x84 gives 1, red. -1 means no text
        // colour, and paintLine then uses the original colour.
        colorIndex = (byte) (formatByte >>> 2);
        colorIndex = (byte) (colorIndex & 0x03);
        if (colorIndex == 1) {
            curC = 0xff0000;
        } else if (colorIndex == 2) {
            curC = 0x00ff00;
        } else if (colorIndex == 3) {
            curC = 0x0000ff;
        }
        return curC;
    }

    //background colour index in D1D0: 1 red, 2 green, 3 blue
    public int getBackGroundColor(byte formatByte) {
        byte colorIndex;
        int curC = -1;
        // -1 when D1D0 is 0, which paintLine treats as no fill; 0x07 gives 3, blue.
        colorIndex = (byte) (formatByte & 0x03);
        if (colorIndex == 1) {
            curC = 0xff0000;
        } else if (colorIndex == 2) {
            curC = 0x00ff00;
        } else if (colorIndex == 3) {
            curC = 0x0000ff;
        }
        return curC;
    }
}
