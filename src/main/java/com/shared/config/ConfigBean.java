package com.shared.config;

import com.base.i18n.config.LanguageSettings;
import com.base.model.ModelParent;
import com.launcher.config.AbstractConfig;

import java.beans.PropertyChangeListener;

import org.jdom.Element;

/**
 * The general settings of a configuration, kept in one element below the root element: the full
 * name of the application, its installation directory, its languages and the settings of the
 * subclass.
 */
public abstract class ConfigBean extends AbstractConfig {
    private static final String ELEMENT_NAME = "application";
    private static final String LANGUAGES_ELEMENT = "languageSettings";

    private LanguageSettings languageSettings;

    protected ConfigBean(ModelParent parent) {
        super(parent);
        languageSettings = new LanguageSettings(getContext());
    }

    /**
     * The full name of the application, the same as getName.
     */
    public String getFullName(boolean resolveVariables) {
        return getName(resolveVariables);
    }

    /**
     * The full name of the application with its variables replaced.
     */
    public String getFullName() {
        return getName(true);
    }

    /**
     * The full name of the application, the same as getName.
     */
    public String getApplicationName(boolean resolveVariables) {
        return getName(resolveVariables);
    }

    public LanguageSettings getLanguageSettings() {
        return languageSettings;
    }

    /**
     * Called on a copy made with clone: the copy gets its own language settings and no listeners
     * of the original.
     */
    protected void afterClone() {
        clearChangeListeners();
        Element element = new Element(LANGUAGES_ELEMENT);
        languageSettings.writeTo(element);
        languageSettings = new LanguageSettings(getContext());
        languageSettings.readFrom(element);
    }

    /**
     * Reads the settings from their element below the root element. The settings keep their
     * values if there is no such element.
     */
    public void readConfig(Element root) {
        Element element = root.getChild(ELEMENT_NAME);
        if (element != null) {
            readInfo(element);
            Element languagesElement = element.getChild(LANGUAGES_ELEMENT);
            if (languagesElement != null) {
                languageSettings.readFrom(languagesElement);
            }
            readSettings(element);
            afterLoad(element);
        }
    }

    /**
     * Adds the element with the settings to the root element.
     */
    public void writeConfig(Element root) {
        Element element = new Element(ELEMENT_NAME);
        writeInfo(element);
        Element languagesElement = new Element(LANGUAGES_ELEMENT);
        languageSettings.writeTo(languagesElement);
        element.addContent(languagesElement);
        writeSettings(element);
        root.addContent(element);
    }

    @Override
    public void readFrom(Element root) {
        readConfig(root);
    }

    @Override
    public void writeTo(Element root) {
        writeConfig(root);
    }

    protected abstract void readSettings(Element element);

    protected abstract void writeSettings(Element element);

    /**
     * Called after the settings have been read from their element.
     */
    public void afterLoad(Element element) {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        addChangeListener(listener);
        languageSettings.addChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        removeChangeListener(listener);
        languageSettings.removeChangeListener(listener);
    }
}
