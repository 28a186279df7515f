/*
 * Banner screen with a fixed title and an empty subtitle. The base class helper puts the title
 * above a fixed HTML message.
 */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;

/**
 * The first visible screen of the uninstaller.
 */
public class UninstallWelcomeScreen extends BannerScreen {

    public String getTitle() {
        return "Uninstall";
    }

    public String getSubTitle() {
        return "";
    }

    public JComponent createComponent() {
        return createTextComponent("This will remove the application from your computer. Click Next to continue, or Cancel to exit the uninstaller.");
    }
}
