package hello;

import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts HelloMIDlet in MicroEmulator with no window, as the phone would, and drives it as a user
 * would: commands through commandAction, keys through the display's key events.
 */
class MIDletRunner {
    final HelloMIDlet midlet;

    private MIDletRunner(HelloMIDlet midlet) throws InterruptedException {
        this.midlet = midlet;
        for (int i = 0; i < 200 && current() == null; i++) {
            Thread.sleep(10);
        }
    }

    /** A new emulator, with an empty record store. */
    static MIDletRunner start() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "hello.HelloMIDlet"});
        return new MIDletRunner((HelloMIDlet) MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the MIDlet again in the same emulator, keeping its record store. */
    MIDletRunner restart() throws InterruptedException {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return new MIDletRunner((HelloMIDlet) MIDletBridge.getCurrentMIDlet());
    }

    /** Waits until the events queued so far have been handled. */
    void sync() throws InterruptedException {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
    }

    Displayable current() throws InterruptedException {
        sync();
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Gives a background task, such as a wait screen's, time to make the expected screen current. */
    void waitFor(Displayable expected) throws InterruptedException {
        for (int i = 0; i < 500 && current() != expected; i++) {
            Thread.sleep(10);
        }
        assertSame(expected, current());
    }

    /** Presses and releases the key of a game action, such as Canvas.RIGHT, on the current screen. */
    void key(int gameAction) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        int keyCode = midlet.getMainDisplay().getKeyCode(gameAction);
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        sync();
    }

    MyCustomItem verseView() {
        return midlet.getMainDisplay();
    }

    String position() {
        return verseView().Get_Current_Surah() + ":" + verseView().Get_Current_Verse();
    }

    /** Paints the verse view as the display would, and records what it draws. */
    Drawing paintVerseView() {
        Drawing drawing = new Drawing();
        verseView().paint(drawing);
        return drawing;
    }

    /** A Graphics that records the strings, font, triangles and coloured rectangles drawn on it. */
    static class Drawing extends Graphics {
        final Vector strings = new Vector();
        final Vector baselines = new Vector();
        final Vector triangles = new Vector();
        final Vector highlights = new Vector();
        Font font;
        int color;

        public void setColor(int rgb) {
            color = rgb;
        }

        public int getColor() {
            return color;
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        /** Black and white are the view's own colours; a rectangle of any other marks a highlight. */
        public void fillRect(int x, int y, int width, int height) {
            if (color != 0 && color != 0xFFFFFF) {
                highlights.addElement(x + "," + y + "," + width);
            }
        }

        public void setFont(Font font) {
            this.font = font;
        }

        public void drawString(String str, int x, int y, int anchor) {
            strings.addElement(str);
            baselines.addElement(new Integer(y));
        }

        public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {
            drawString(str.substring(offset, offset + len), x, y, anchor);
        }

        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
            triangles.addElement(new int[] {x1, y1, x2, y2, x3, y3});
        }

        /** The verse text as drawn: every string after the header, lines joined with a space. */
        String text() {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < strings.size() - 1; i++) {
                text.append(i > 0 ? " " : "").append(strings.elementAt(i));
            }
            return text.toString();
        }

        String header() {
            return (String) strings.lastElement();
        }

        /**
         * Whether a triangle has this value at this index of x1, y1, x2, y2, x3, y3: y3 0 is the up
         * arrow's tip, y3 the view's height the down arrow's, x2 0 the left arrow's, x2 its width the right's.
         */
        boolean triangle(int index, int value) {
            for (int i = 0; i < triangles.size(); i++) {
                if (((int[]) triangles.elementAt(i))[index] == value) {
                    return true;
                }
            }
            return false;
        }
    }
}
