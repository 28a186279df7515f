package com.shared.lang;

import com.core.i18n.MessageRegistry;

import java.util.ResourceBundle;

/**
 * The system messages shown where no language has been chosen: the English ones.
 */
public class MessageResources {
    private static final MessageResources INSTANCE = new MessageResources();

    private MessageResources() {
    }

    public static MessageResources getInstance() {
        return INSTANCE;
    }

    public ResourceBundle getResourceBundle() {
        return MessageRegistry.getInstance().getBundle("en");
    }
}
