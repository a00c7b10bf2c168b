/*
 * Stand-in for NetBeans' MIDP components library (not served by any registry): the work that a
 * SimpleCancellableTask runs.
 */
package org.netbeans.microedition.util;

public interface Executable {
    void execute() throws Exception;
}
