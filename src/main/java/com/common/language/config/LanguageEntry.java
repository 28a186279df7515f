package com.common.language.config;

import com.base.config.AbstractConfig;
import com.base.util.ConfigPaths;
import com.config.project.LanguageRegistry;
import com.core.i18n.MessageRegistry;
import com.core.i18n.data.MessageBundle;
import com.framework.config.ConfigContext;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jdom.Element;

/**
 * A language of a project's installers, with an optional custom localization file that adds
 * messages or overrides system messages.
 */
public class LanguageEntry extends AbstractConfig implements MessageRegistry.LanguageContext {
    private static final String ID_ATTRIBUTE = "id";
    private static final String LOCALIZATION_FILE_ATTRIBUTE = "customLocalizationFile";

    private String languageId = "en";
    private String localizationFile = "";

    public LanguageEntry(ConfigContext context) {
        super(context);
    }

    public LanguageEntry(ConfigContext context, String languageId) {
        super(context);
        this.languageId = languageId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        fireStringChange(ID_ATTRIBUTE, this.languageId, languageId);
        this.languageId = languageId;
    }

    /**
     * The registered language, or null for an id that is not registered.
     */
    public LanguageRegistry.Language getLanguage() {
        return LanguageRegistry.getInstance().findById(languageId);
    }

    public Locale getLocale() {
        return new Locale(languageId);
    }

    public String getLocalizationFile(boolean resolve) {
        if (resolve && getContext() != null) {
            return getContext().getVariableProvider().resolve(localizationFile);
        }
        return localizationFile;
    }

    public void setLocalizationFile(String localizationFile) {
        fireStringChange(LOCALIZATION_FILE_ATTRIBUTE, this.localizationFile, localizationFile);
        this.localizationFile = localizationFile;
    }

    /**
     * The messages of the language: those of the custom localization file, backed by the system
     * messages.
     */
    public ResourceBundle getBundle() {
        MessageBundle systemMessages = MessageRegistry.getInstance().getBundle(languageId);
        File file = getCustomFile();
        if (file == null) {
            return systemMessages;
        }
        try {
            return new MessageBundle(file, systemMessages);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the localization file " + file.getPath(), e);
        }
    }

    /**
     * The messages of the given localization file, or of the entry's own when file is null. Null
     * when the entry has no localization file.
     */
    public ResourceBundle loadCustomBundle(File file) {
        File customFile = file != null ? file : getCustomFile();
        if (customFile == null) {
            return null;
        }
        try {
            return new MessageBundle(customFile, null);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the localization file " + customFile.getPath(), e);
        }
    }

    private File getCustomFile() {
        String path = getLocalizationFile(true);
        if (path.trim().length() == 0) {
            return null;
        }
        return ConfigPaths.resolveFile(path, this);
    }

    /**
     * What an editor of the entry's messages keeps to know the language.
     */
    public MessageRegistry.LanguageContext getEditorMemento() {
        return this;
    }

    public void saveXml(Element element) {
        writeTo(element);
    }

    public void loadXml(Element element) {
        readFrom(element);
    }

    public void writeTo(Element element) {
        element.setAttribute(ID_ATTRIBUTE, languageId);
        element.setAttribute(LOCALIZATION_FILE_ATTRIBUTE, localizationFile);
    }

    public void readFrom(Element element) {
        languageId = element.getAttributeValue(ID_ATTRIBUTE, languageId);
        localizationFile = element.getAttributeValue(LOCALIZATION_FILE_ATTRIBUTE, localizationFile);
    }
}
