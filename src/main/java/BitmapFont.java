/*
 * Draws upper-cased text centred on a point from a strip font image, clipping the Graphics to one
 * glyph cell at a time and shifting the image so that glyph lands under the clip. loadImages must
 * run first to set the spacing fields and load the font images that callers pass as the last
 * argument. Two parallel tables give each glyph's width and its x offset in the image. drawText
 * measures the whole string first, then draws it starting half that width left of x.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * Advance for characters with no glyph, such as a space; stays 0 until loadImages sets it.
     */
    private static int spaceWidth;
    private static int lineHeight;
    private static int charGap;
    public static Image greenFontImage;
    public static Image pinkFontImage;

    /**
     * Indexed by glyph: 0-25 are A-Z, 26-35 are digits, 36-50 are the punctuation in the order of
     * drawText's lookup string.
     */
    private static int[] glyphWidths = {
        6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 2, 6, 3, 4, 2, 2, 1, 6, 1, 7, 4, 1, 5
    };
    /**
     * X position of each glyph in the image, indexed like glyphWidths; values restart at 0 at
     * index 26, where the digit row begins.
     */
    private static int[] glyphOffsets = {
        0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 
        26, 31, 36, 41, 46, 47, 48, 50, 56, 59, 63, 65, 67, 68, 74, 76, 83, 87, 88
    };

    /**
     * Pink is created before green, so a failure loading pink skips green entirely and only prints
     * a message.
     */
    static void loadImages()
    {
        spaceWidth = 6;
        lineHeight = 7;
        charGap = 1;
        try
        {
            pinkFontImage = Image.createImage("/text/pinkcaps.png");
            greenFontImage = Image.createImage("/text/greencaps.png");
            Image.createImage("/text/black.png");
            Image.createImage("/text/gametext.png");
        }
        catch(Exception e)
        {
            System.out.println("Exception while loading font images...");
        }
    }

    /**
     * The text is upper-cased before mapping, x is the horizontal centre of the text and y its top
     * edge.
     */
    static void drawText(Graphics g, String text, int x, int y, int start, int stop, Image aBitmapFont) {
        try {
            String s = text;
            char ch;
            int totalWidth = 0;
            // The measuring pass uses the same character mapping as the drawing loop, so the
            // centring matches what gets drawn.
            for (int i = 0, j = (s.toUpperCase()).length(); i < j; i++) {
                if (((ch = (s.toUpperCase()).charAt(i)) >= 'A') && (ch <= 'Z')) {
                    totalWidth = totalWidth + glyphWidths[ch - 'A'];
                } else if (ch > '/' && ch < ':') {
                    // Digit char codes 48-57 map to indices 26-35, e.g. '0' gives 48 - 22 = 26.
                    totalWidth = totalWidth + glyphWidths[ch - 22];
                } else if (".,;&-/()!\u00ae'@?:$".indexOf(ch) != -1) {
                    // Punctuation index is 36 plus the character's position in the lookup string,
                    // e.g. ',' gives 37 and '$' gives 50.
                    totalWidth = totalWidth + glyphWidths[36 + ".,;&-/()!\u00ae'@?:$".indexOf(ch)];
                } else {
                    totalWidth = totalWidth + spaceWidth;
                }
            }
            // Gaps fall only between characters: "AB" gives 6 + 6 + 1 = 13. An empty string gives
            // -1, which halves to 0.
            totalWidth = totalWidth + ((s.toUpperCase()).length() - 1) * charGap;
            int center = totalWidth / 2;
            // For "AB" at x = 50 the centre is 13 / 2 = 6, so drawing starts at 44.
            int xpos1 = x - center;
            int yp = y;
            int sW = spaceWidth;
            int lH = lineHeight;
            String textString = text.toUpperCase();
            char letter;
            int width;
            for (int loop = 0; loop < textString.length(); loop++) {
                if ((letter = textString.charAt(loop)) >= 'A' && letter <= 'Z') {
                    // The clip is one glyph wide and lineHeight tall; it is never restored, so g
                    // keeps the last glyph's clip.
                    g.setClip(xpos1, yp, width = glyphWidths[textString.charAt(loop) - 'A'], lH);
                    try {
                        // Drawing the whole image at xpos1 minus the glyph's offset places that
                        // glyph under the clip, e.g. 'B' draws the image at xpos1 - 6.
                        g.drawImage(aBitmapFont, xpos1 - glyphOffsets[textString.charAt(loop) - 'A'], yp, 0);
                    } catch (Exception e) {
                        System.out.println("65-90 " + e);
                    }
                    xpos1 += width + charGap;
                } else if (letter > '/' && letter < ':') {
                    // digits and punctuation live on the second row of the font image
                    g.setClip(xpos1, yp, width = glyphWidths[textString.charAt(loop) - 22], lH);
                    try {
                        // Lifting the image by 8 pixels aligns that row with the clip at yp.
                        g.drawImage(aBitmapFont, xpos1 - glyphOffsets[textString.charAt(loop) - 22], yp - 8, 0);
                    } catch (Exception e) {
                        System.out.println("12" + e);
                    }
                    xpos1 += width + charGap;
                } else if (letter == '.') {
                    // Each punctuation branch hard-codes the same index the measuring loop
                    // computes; these draws have no try of their own, so an exception here ends
                    // the whole string through the outer catch.
                    g.setClip(xpos1, yp, width = glyphWidths[1 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[1 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == ',') {
                    g.setClip(xpos1, yp, width = glyphWidths[2 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[2 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == ';') {
                    g.setClip(xpos1, yp, width = glyphWidths[3 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[3 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '&') {
                    g.setClip(xpos1, yp, width = glyphWidths[4 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[4 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '-') {
                    g.setClip(xpos1, yp, width = glyphWidths[5 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[5 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '/') {
                    g.setClip(xpos1, yp, width = glyphWidths[6 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[6 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '(') {
                    g.setClip(xpos1, yp, width = glyphWidths[7 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[7 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == ')') {
                    g.setClip(xpos1, yp, width = glyphWidths[8 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[8 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '!') {
                    g.setClip(xpos1, yp, width = glyphWidths[9 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[9 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '\u00ae') {
                    g.setClip(xpos1, yp, width = glyphWidths[10 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[10 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '\'') {
                    g.setClip(xpos1, yp, width = glyphWidths[11 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[11 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '@') {
                    g.setClip(xpos1, yp, width = glyphWidths[12 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[12 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '?') {
                    g.setClip(xpos1, yp, width = glyphWidths[13 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[13 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == ':') {
                    g.setClip(xpos1, yp, width = glyphWidths[14 - 1 + 36], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[14 - 1 + 36], yp - 8, 0);
                    xpos1 += width + charGap;
                } else if (letter == '$') {
                    g.setClip(xpos1, yp, width = glyphWidths[50], lH);
                    g.drawImage(aBitmapFont, xpos1 - glyphOffsets[50], yp - 8, 0);
                    xpos1 += width + charGap;
                } else {
                    // Unmapped characters advance by spaceWidth plus the gap with nothing drawn,
                    // matching the measuring fallback.
                    xpos1 += sW + charGap;
                }
            }
        } catch (Exception e) {
            // Any exception, such as from a null text, is printed and the rest of the string is
            // not drawn.
            System.out.println("1" + e);
        }
    }
}
