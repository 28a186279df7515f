/*
 * Supplies the installer's opening screen: the title "Welcome", an empty subtitle, and a fixed
 * text body built by the inherited createTextComponent.
 */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;

/**
 * The first visible screen of the installer.
 */
public class WelcomeScreen extends BannerScreen {

    public String getTitle() {
        return "Welcome";
    }

    public String getSubTitle() {
        return "";
    }

    public JComponent createComponent() {
        return createTextComponent("This will install the application on your computer. Click Next to continue, or Cancel to exit the installer.");
    }
}
