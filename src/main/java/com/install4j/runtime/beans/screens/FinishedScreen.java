/*
 * Banner screen with a fixed title and an empty subtitle, whose content is a form panel handed in
 * through setFormPanel. createComponent returns that stored panel, so it returns null unless
 * setFormPanel ran first. The form is always reported as scrollable.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.FormPanelContainer;

import java.beans.Transient;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The last screen of the installer. Confirmations of final actions, such as starting a launcher, are
 * added to its form.
 */
public class FinishedScreen extends BannerScreen implements FormPanelContainer {

    private transient JPanel formPanel;
    private transient FormEnvironment formEnvironment;

    public String getTitle() {
        return "Completing the Setup";
    }

    public String getSubTitle() {
        return "";
    }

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
        return true;
    }
}
