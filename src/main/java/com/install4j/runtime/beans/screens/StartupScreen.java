package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The invisible first screen of an installer application. Its actions run before any screen is
 * shown.
 */
public class StartupScreen extends AbstractInstallerOrUninstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }

    public JComponent createComponent() {
        return new JPanel();
    }
}
