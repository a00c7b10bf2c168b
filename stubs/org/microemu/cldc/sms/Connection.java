/*
 * Stand-in for a phone's SMS network, where MicroEmulator's Connector looks for the "sms"
 * protocol: a message connection whose send delivers the text message by printing
 * "SMS to <number>: <text>" on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private static final String SCHEME = "sms://";

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        if (number(name).length() == 0) {
            throw new IOException("No number in " + name);
        }
        return new Connection();
    }

    private static String number(String address) {
        return address.startsWith(SCHEME) ? address.substring(SCHEME.length()) : address;
    }

    public Message newMessage(String type) {
        return new SmsTextMessage();
    }

    public void send(Message message) throws IOException {
        SmsTextMessage sms = (SmsTextMessage) message;
        System.out.println("SMS to " + number(sms.address) + ": " + sms.text);
    }

    public void close() {
    }

    private static class SmsTextMessage implements TextMessage {
        String address;
        String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
