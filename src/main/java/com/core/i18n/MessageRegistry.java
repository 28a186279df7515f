package com.core.i18n;

import com.core.config.MessageFileRegistry;
import com.core.i18n.data.MessageBundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The system messages of each language, read once from its message file.
 */
public class MessageRegistry {
    private static final MessageRegistry INSTANCE = new MessageRegistry();

    private Map<String, MessageBundle> bundles = new HashMap<String, MessageBundle>();

    /**
     * Something that stands for one language, such as the language an editor shows messages of.
     */
    public interface LanguageContext {
        String getLanguageId();
    }

    private MessageRegistry() {
    }

    public static MessageRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The messages of the language; empty for a language without a message file.
     */
    public synchronized MessageBundle getBundle(String languageId) {
        MessageBundle bundle = bundles.get(languageId);
        if (bundle == null) {
            try {
                bundle = new MessageBundle(MessageFileRegistry.getInstance().getMessageFile(languageId));
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the messages of language " + languageId, e);
            }
            bundles.put(languageId, bundle);
        }
        return bundle;
    }
}
