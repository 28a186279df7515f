/*
 * Shows a form panel handed in from outside, under a fixed title and subtitle. createComponent
 * returns the stored panel as it is, so setFormPanel must run first; before that call it returns
 * null. The screen asks to fill both directions and to scroll its form.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.runtime.beans.SystemLoaded;

import java.beans.Transient;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Collects the confirmations of actions that are not placed on a screen with a form.
 */
public class AdditionalConfirmationsScreen extends AbstractInstallerScreen implements FormPanelContainer, SystemLoaded {

    private transient JPanel formPanel;
    private transient FormEnvironment formEnvironment;

    public String getTitle() {
        return "Additional Tasks";
    }

    public String getSubTitle() {
        return "Which additional tasks should be performed?";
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

    public boolean isFillVertical() {
        return true;
    }

    public boolean isFillHorizontal() {
        return true;
    }

    public boolean isScrollFormPanel() {
        return true;
    }
}
