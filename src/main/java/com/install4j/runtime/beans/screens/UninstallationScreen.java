/*
 * Uninstaller screen with a fixed title and subtitle. Each call to createComponent returns a new
 * progress bar running from 0 to 100 that paints its percentage string.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/**
 * Shows the progress while the installation is removed.
 */
public class UninstallationScreen extends AbstractUninstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Uninstalling";
    }

    public String getSubTitle() {
        return "Please wait while the application is being removed.";
    }

    public JComponent createComponent() {
        JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        return progressBar;
    }
}
