/*
 * Stand-in for the Wireless Messaging API (JSR 120), which MicroEmulator 2.0.4 on Maven Central
 * does not carry: a message whose payload is text.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
