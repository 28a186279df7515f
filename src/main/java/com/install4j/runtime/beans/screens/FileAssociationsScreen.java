/*
 * Returns a fixed title and subtitle. Each call to createComponent builds a new label with a fixed
 * instruction as the content.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Lets the user select the file associations that should be created.
 */
public class FileAssociationsScreen extends AbstractInstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "File Associations";
    }

    public String getSubTitle() {
        return "Which file associations should be created?";
    }

    public JComponent createComponent() {
        return new JLabel("Select the file associations that should be created, then click Next.");
    }
}
