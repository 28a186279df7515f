package com.install4j.runtime.installer.frontend;

import java.util.ResourceBundle;

/**
 * Holds the message bundle of the installer's current language.
 */
public class Messages {

    private static ResourceBundle messages;

    public static ResourceBundle getMessages() {
        return messages;
    }

    public static void setMessages(ResourceBundle messages) {
        Messages.messages = messages;
    }
}
