package com.config.project;

import java.util.Locale;

/**
 * The languages installers can be made in: those whose system messages are shipped.
 */
public class LanguageRegistry {
    private static final String[] LANGUAGE_IDS = {"en", "de"};
    private static final LanguageRegistry INSTANCE = new LanguageRegistry();

    private Language[] languages;

    private LanguageRegistry() {
        languages = new Language[LANGUAGE_IDS.length];
        for (int i = 0; i < LANGUAGE_IDS.length; i++) {
            languages[i] = new Language(LANGUAGE_IDS[i]);
        }
    }

    public static LanguageRegistry getInstance() {
        return INSTANCE;
    }

    public Language[] getLanguages() {
        return languages.clone();
    }

    /**
     * The language with the given id, or null.
     */
    public Language findById(String id) {
        for (Language language : languages) {
            if (language.getId().equals(id)) {
                return language;
            }
        }
        return null;
    }

    /**
     * A language, identified by its ISO 639 code.
     */
    public static class Language {
        private String id;
        private Locale locale;

        private Language(String id) {
            this.id = id;
            locale = new Locale(id);
        }

        public String getId() {
            return id;
        }

        /**
         * The English name.
         */
        public String getName() {
            return locale.getDisplayName(Locale.ENGLISH);
        }

        /**
         * The name in the language itself.
         */
        public String getLocalizedName() {
            return locale.getDisplayName(locale);
        }

        public String toString() {
            return getName();
        }
    }
}
