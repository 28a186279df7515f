/*
 * Uninstaller screen with a fixed title and subtitle. Each call to createComponent returns a new
 * label holding a fixed message.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Shown if the uninstallation could not be completed.
 */
public class UninstallFailureScreen extends AbstractUninstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Uninstallation Failed";
    }

    public String getSubTitle() {
        return "The application could not be removed completely.";
    }

    public JComponent createComponent() {
        return new JLabel("Some files or settings could not be removed. You may remove them manually.");
    }
}
