/*
 * Tests the text-wrapping draw routine by rendering into an off-screen 200x100 image once the
 * emulator has started, then reading pixels back. Each test calls draw, which clears the image to
 * white and draws from baseline Y, and then checks either the returned baseline or the yellow span
 * that highlighted finds on one text line. columns gives the expected span from font string
 * widths.
 */
package hello;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The verse text wrapped to a width, and the search match highlighted, drawn into an image.
 */
public class TextWrapUtilTest {
    private static final int NO_SEARCH = 0xFFFF;
    private static final int X = 5;
    private static final int Y = 20;

    private static Font font;

    @BeforeClass
    public static void startEmulator() throws Exception {
        MIDletRunner.start();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    private Image image = Image.createImage(200, 100);

    private int draw(String text, int width, int position, int length) {
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 200, 100);
        g.setColor(0);
        return TextWrapUtil.drawMultilineString(g, font, text, X, Y, Graphics.BASELINE | Graphics.LEFT, width, 1, 1, position, length);
    }

    /** The first and last column, less X, of the yellow highlight on a line, or "none". */
    private String highlighted(int line) {
        // Baseline Y minus the font's baseline offset is the first line's top; each further line
        // adds one font height.
        int top = Y - font.getBaselinePosition() + line * font.getHeight();
        int[] rgb = new int[200 * font.getHeight()];
        image.getRGB(rgb, 0, 200, 0, top, 200, font.getHeight());
        int first = -1;
        int last = -1;
        for (int i = 0; i < rgb.length; i++) {
            // Masking drops the alpha byte so only the RGB value is compared.
            int pixel = rgb[i] & 0xFFFFFF;
            if (pixel == 0xFFFF00) {
                // The row stride is 200, so i % 200 is the pixel column; subtracting X makes it
                // relative to the text start.
                int x = i % 200 - X;
                first = first < 0 || x < first ? x : first;
                last = Math.max(last, x);
            }
        }
        return first < 0 ? "none" : first + "-" + last;
    }

    private static String columns(String before, String match) {
        int first = font.stringWidth(before);
        // The end column is inclusive, hence the -1: before width 20 and match width 18 give
        // "20-37".
        return first + "-" + (first + font.stringWidth(match) - 1);
    }

    @Test
    public void linesBreakBetweenWordsOrInsideAWordTooWideAndTheBaselineAfterTheLastIsReturned() {
        int height = font.getHeight();
        assertEquals(Y + height, draw("aaa bbb ccc", 200, NO_SEARCH, 0));
        // The width fits "aaa bbb c" but not the whole text, so "ccc" moves to a second line.
        assertEquals(Y + 2 * height, draw("aaa bbb ccc", font.stringWidth("aaa bbb c"), NO_SEARCH, 0));
        // Twelve letters at a five-letter width take three lines.
        assertEquals(Y + 3 * height, draw("aaaaaaaaaaaa", font.stringWidth("aaaaa"), NO_SEARCH, 0));
        assertEquals("none", highlighted(0));
    }

    @Test
    public void theHighlightMarksExactlyTheMatchAlsoOverALineBreak() {
        draw("aaa bbb ccc", 200, 4, "bbb\0".length());
        assertEquals(columns("aaa ", "bbb"), highlighted(0));

        // Here the match crosses the line break, so the highlight continues at column 0 of the
        // next line.
        draw("aaa bbb ccc", font.stringWidth("aaa bbb c"), 4, "bbb ccc\0".length());
        assertEquals(columns("aaa ", "bbb"), highlighted(0));
        assertEquals(columns("", "ccc"), highlighted(1));
    }
}
