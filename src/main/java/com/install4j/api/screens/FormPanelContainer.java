package com.install4j.api.screens;

import com.install4j.api.formcomponents.FormEnvironment;

import javax.swing.JPanel;

/**
 * A screen that shows a form of configurable form components. The envelope builds the form panel
 * and hands it to the screen before createComponent is called.
 */
public interface FormPanelContainer {

    void setFormPanel(JPanel formPanel, FormEnvironment formEnvironment);

    FormEnvironment getFormEnvironment();

    /**
     * Whether the envelope puts the form panel into a scroll pane.
     */
    boolean isScrollFormPanel();
}
