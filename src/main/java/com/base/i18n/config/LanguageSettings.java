package com.base.i18n.config;

import com.base.config.AbstractConfig;
import com.common.language.config.LanguageEntry;
import com.framework.config.ConfigContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * The languages of a project's installers: the principal language, additional languages the
 * user can choose from, and how the language is chosen at start-up.
 */
public class LanguageSettings extends AbstractConfig {
    private static final String PRINCIPAL_ELEMENT = "principalLanguage";
    private static final String LANGUAGES_ELEMENT = "additionalLanguages";
    private static final String LANGUAGE_ELEMENT = "language";

    private LanguageEntry principalLanguage;
    private List<LanguageEntry> languages = new ArrayList<LanguageEntry>();
    private boolean skipDialog = false;
    private boolean principalOnly = false;
    private boolean allLanguages = true;

    public LanguageSettings(ConfigContext context) {
        super(context);
        principalLanguage = new LanguageEntry(context);
    }

    public LanguageEntry getPrincipalLanguage() {
        return principalLanguage;
    }

    /**
     * The additional languages. Changes to the list change the settings.
     */
    public List<LanguageEntry> getLanguages() {
        return languages;
    }

    /**
     * Whether the language selection dialog is skipped when the language of the system is one of
     * the installer's languages.
     */
    public boolean isSkipDialog() {
        return skipDialog;
    }

    public void setSkipDialog(boolean skipDialog) {
        fireBooleanChange("skipLanguageSelection", this.skipDialog, skipDialog);
        this.skipDialog = skipDialog;
    }

    /**
     * Whether the language selection dialog is shown in the principal language.
     */
    public boolean isPrincipalOnly() {
        return principalOnly;
    }

    public void setPrincipalOnly(boolean principalOnly) {
        fireBooleanChange("languageSelectionInPrincipalLanguage", this.principalOnly, principalOnly);
        this.principalOnly = principalOnly;
    }

    /**
     * Whether installers offer all languages; otherwise they run in the language they are built
     * for.
     */
    public boolean isAllLanguages() {
        return allLanguages;
    }

    public void writeTo(Element element) {
        element.setAttribute("skipLanguageSelection", String.valueOf(skipDialog));
        element.setAttribute("languageSelectionInPrincipalLanguage", String.valueOf(principalOnly));
        element.setAttribute("allLanguages", String.valueOf(allLanguages));
        Element principalElement = new Element(PRINCIPAL_ELEMENT);
        principalLanguage.writeTo(principalElement);
        element.addContent(principalElement);
        Element languagesElement = new Element(LANGUAGES_ELEMENT);
        for (LanguageEntry language : languages) {
            Element languageElement = new Element(LANGUAGE_ELEMENT);
            language.writeTo(languageElement);
            languagesElement.addContent(languageElement);
        }
        element.addContent(languagesElement);
    }

    public void readFrom(Element element) {
        skipDialog = Boolean.valueOf(element.getAttributeValue("skipLanguageSelection", String.valueOf(skipDialog))).booleanValue();
        principalOnly = Boolean.valueOf(element.getAttributeValue("languageSelectionInPrincipalLanguage", String.valueOf(principalOnly))).booleanValue();
        allLanguages = Boolean.valueOf(element.getAttributeValue("allLanguages", String.valueOf(allLanguages))).booleanValue();
        Element principalElement = element.getChild(PRINCIPAL_ELEMENT);
        if (principalElement != null) {
            principalLanguage.readFrom(principalElement);
        }
        Element languagesElement = element.getChild(LANGUAGES_ELEMENT);
        if (languagesElement != null) {
            languages.clear();
            for (Iterator iterator = languagesElement.getChildren(LANGUAGE_ELEMENT).iterator(); iterator.hasNext(); ) {
                LanguageEntry language = new LanguageEntry(getContext());
                language.readFrom((Element) iterator.next());
                languages.add(language);
            }
        }
    }
}
