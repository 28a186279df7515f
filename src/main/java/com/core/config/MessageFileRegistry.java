package com.core.config;

import com.launcher.config.ResourceRegistry;

import java.io.File;

/**
 * Finds the file with the system messages of a language.
 */
public class MessageFileRegistry {
    private static final MessageFileRegistry INSTANCE = new MessageFileRegistry();

    private MessageFileRegistry() {
    }

    public static MessageFileRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The message file of the language; it does not exist for a language without messages.
     */
    public File getMessageFile(String languageId) {
        ResourceRegistry registry = ResourceRegistry.getInstance();
        return registry.resolve(registry.getLocalization().getMessageFileName(languageId));
    }
}
