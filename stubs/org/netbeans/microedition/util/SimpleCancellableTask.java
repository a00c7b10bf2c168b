/*
 * Stand-in for NetBeans' MIDP components library (not served by any registry): runs one
 * Executable and records whether it threw.
 */
package org.netbeans.microedition.util;

public class SimpleCancellableTask implements Runnable {
    private Executable executable;
    private boolean failed;

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }

    public boolean hasFailed() {
        return failed;
    }

    public void run() {
        failed = false;
        try {
            executable.execute();
        } catch (Exception e) {
            failed = true;
        }
    }
}
