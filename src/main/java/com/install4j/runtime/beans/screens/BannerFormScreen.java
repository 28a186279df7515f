/*
 * Pairs the banner layout of its base class with a form panel supplied through setFormPanel, plus
 * an editable title and subtitle. createComponent returns the stored panel, so setFormPanel has to
 * be called before it. isScrollFormPanel reports the same flag that ScrollConfigurable sets.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.FormPanelContainer;

import java.beans.Transient;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A banner screen with a form of configurable form components.
 */
public class BannerFormScreen extends BannerScreen implements FormPanelContainer, ScrollConfigurable {

    private transient JPanel formPanel;
    private transient FormEnvironment formEnvironment;
    private String title = "";
    private String subTitle = "";
    /**
     * Defaults to true, so the form scrolls unless it is turned off.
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
