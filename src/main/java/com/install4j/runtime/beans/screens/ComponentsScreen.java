/*
 * Returns a fixed title and subtitle, and as content a single label holding an instruction. Each
 * call to createComponent builds a new label.
 */
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.SystemLoaded;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Lets the user select the installation components.
 */
public class ComponentsScreen extends AbstractInstallerScreen implements SystemLoaded {

    public String getTitle() {
        return "Select Components";
    }

    public String getSubTitle() {
        return "Which components should be installed?";
    }

    public JComponent createComponent() {
        return new JLabel("Select the components you want to install; clear the components you do not want to install.");
    }
}
