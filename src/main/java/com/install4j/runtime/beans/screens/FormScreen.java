/*
 * Screen without a banner whose content is a form panel supplied through setFormPanel, with an
 * editable title and subtitle that default to empty strings. createComponent returns the stored
 * panel, so setFormPanel must be called before it. isScrollFormPanel and isScrollable read the
 * same flag, so the ScrollConfigurable setting decides whether the form scrolls. The screen fills
 * both directions.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.runtime.beans.SystemLoaded;

import java.beans.Transient;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A screen with a form of configurable form components below the title and subtitle.
 */
public class FormScreen extends AbstractInstallerOrUninstallerScreen implements FormPanelContainer, ScrollConfigurable, SystemLoaded {

    private transient JPanel formPanel;
    private transient FormEnvironment formEnvironment;
    private String title = "";
    private String subTitle = "";
    /**
     * Defaults to true, so the form scrolls until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public void setFormPanel(JPanel formPanel, FormEnvironment formEnvironment) {
        this.formPanel = formPanel;
        this.formEnvironment = formEnvironment;
    }

    @Transient
    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }

    public JComponent createComponent() {
        return formPanel;
    }

    public boolean isFillVertical() {
        return true;
    }

    public boolean isFillHorizontal() {
        return true;
    }

    public boolean isScrollFormPanel() {
        return scrollable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
