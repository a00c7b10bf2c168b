/*
 * Stand-in for the Wireless Messaging API (JSR 120), which MicroEmulator 2.0.4 on Maven Central
 * does not carry: a message with an address.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
