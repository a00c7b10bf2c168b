/*
 * Stand-in for NetBeans' MIDP components library (not served by any registry): a screen that
 * shows its image and text and, each time it is made current, runs its task on a thread of its
 * own, then hands SUCCESS_COMMAND, or FAILURE_COMMAND where the task threw, to its listener.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.netbeans.microedition.util.SimpleCancellableTask;

public class WaitScreen extends Canvas implements Runnable {
    public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
    public static final Command FAILURE_COMMAND = new Command("Failure", Command.STOP, 0);

    private final Display display;
    private CommandListener listener;
    private Image image;
    private String text;
    private SimpleCancellableTask task;

    public WaitScreen(Display display) {
        this.display = display;
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTask(SimpleCancellableTask task) {
        this.task = task;
    }

    protected void showNotify() {
        new Thread(this).start();
    }

    public void run() {
        task.run();
        final Command result = task.hasFailed() ? FAILURE_COMMAND : SUCCESS_COMMAND;
        display.callSerially(new Runnable() {
            public void run() {
                listener.commandAction(result, WaitScreen.this);
            }
        });
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        int y = getHeight() / 2;
        if (image != null) {
            g.drawImage(image, getWidth() / 2, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (text != null) {
            g.drawString(text, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
