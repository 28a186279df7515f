/*
 * Banner screen with a fixed title and an empty subtitle. The base class helper shows that title
 * above a fixed message as HTML label text.
 */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;

/**
 * The screen shown after a successful uninstallation.
 */
public class UninstallSuccessScreen extends BannerScreen {

    public String getTitle() {
        return "Uninstallation Complete";
    }

    public String getSubTitle() {
        return "";
    }

    public JComponent createComponent() {
        return createTextComponent("The application has been removed from your computer. Click Finish to close the uninstaller.");
    }
}
