/*
 * Returns a fixed title and subtitle. The content is a new progress bar running from 0 to 100 that
 * paints its percentage string.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/**
 * Shows the progress while the files are installed.
 */
public class InstallationScreen extends AbstractInstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Installing";
    }

    public String getSubTitle() {
        return "Please wait while the application is being installed.";
    }

    public JComponent createComponent() {
        // The bar starts at its minimum of 0.
        JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        return progressBar;
    }
}
