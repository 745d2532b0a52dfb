/*
 * Draws uppercase text from one font strip image. For each glyph it clips a window of that glyph's
 * width and shifts the strip so the glyph lands at the pen position; glyph offsets and widths are
 * parallel arrays indexed by position in charset. The constructor must run before drawText, since
 * it loads the image and sets the glyph height.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont2 {
	private static int charHeight;
	private static int animCounter;
	private static Image fontImage;

	private static String charset;
	private static int[] glyphX;
	private static int[] glyphWidths;

	static {
		int[] extraGlyphX = {216, 222, 228, 230, 236, 239, 242, 248, 254, 260, 266, 272, 274, 277, 280, 286, 289, 291, 299};
		int[] extraGlyphWidths = {5, 5, 1, 5, 2, 2, 5, 5, 5, 5, 5, 1, 2, 2, 5, 2, 1, 7, 7};
		charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,!'.?";
		glyphX = new int[]{0, 10, 20, 29, 39, 49, 58, 68, 78, 83, 92, 101, 110, 123, 133, 143, 153, 163, 173, 183, 192, 202,
				212, 225, 236, 246, 257, 269, 273, 284, 296, 307, 317, 329, 339, 350, 362, 368, 373, 379, 384};
		glyphWidths = new int[]{10, 10, 9, 10, 10, 9, 10, 10, 5, 9, 9, 9, 13, 10, 10, 10, 10, 10, 10, 9, 10, 10, 13, 11, 10, 10,
				12, 5, 12, 12, 12, 11, 12, 10, 12, 12, 6, 5, 6, 5, 9};
	}

	public BitmapFont2() {
		charHeight = 9;
		animCounter = 0;
		try {
			fontImage = Image.createImage("/MenuFont.png");
			Image.createImage("/descrFont.png");
		}
		catch(Exception e) {
			return;
		}
	}

	/**
	 * Sums glyph widths of the uppercased text: digits map to index 26 plus their value, letters
	 * to their alphabet position, other charset symbols by lookup, and anything else counts 5 px.
	 * Example: "A9" gives 10 plus glyphWidths[35] = 12, total 22.
	 */
	private static int measureWidth(String text) {
		int totalWidth = 0;
		String upper = text.toUpperCase();
		for(int index = 0; index < upper.length(); index++) {
			char character;
			if(((character = upper.charAt(index)) < ':') && (character > 47)) {
				// Digits follow the 26 letters in the charset
				int number = 26 + upper.charAt(index) - 48;
				totalWidth += glyphWidths[number];
			}
			else if((character >= 'A') && (character <= 'Z')) {
				int letter = upper.charAt(index) - 65;
				totalWidth += glyphWidths[letter];
			}
			else if(charset.indexOf(character) != -1) {
				totalWidth += glyphWidths[charset.indexOf(character)];
			}
			else {
				totalWidth += 5;
				//Unknown character
			}
		}

		return totalWidth;
	}

	/**
	 * Anchor 20 centres the text on xPos by shifting left half the measured width, 21 right-aligns
	 * it by shifting the full width, and any other value draws from xPos.
	 */
	public static void drawText(Graphics g, String a, int xPos, int yPos, int iAnchor) {
	    if((iAnchor == 20)) {
	        xPos -= measureWidth(a) / 2;
	    }

	    if((iAnchor == 21)) {
	        xPos -= measureWidth(a);
	    }

	    int yPosFixed = yPos;
	    int height = charHeight;
	  
	    String convertedToUpper = a.toUpperCase();
	    for(int charIndex = 0; charIndex < convertedToUpper.length(); ++charIndex) {
	    	char character = convertedToUpper.charAt(charIndex);

	        int tempCharIndex = charset.indexOf(character);
	        if(tempCharIndex != -1) {
	        	// Example: 'B' is index 1, so a 10 px clip opens at xPos and the strip is drawn 10
	        	// px further left, exposing its columns 10 to 19.
	        	g.setClip(xPos, yPosFixed, glyphWidths[tempCharIndex], height);
	            g.drawImage(fontImage, xPos - glyphX[tempCharIndex], yPosFixed, Graphics.LEFT | Graphics.TOP);
	            xPos += glyphWidths[tempCharIndex];
	        }
	        else {
	        	xPos += 5;
	        	//Unknown character
	    	}
	    }
	    
		// Resets the clip to a fixed 176 by 208 rectangle so later drawing is not confined to the
		// last glyph's window.
		g.setClip(0, 0, 176 , 208);
	  
	}
}
