/*
 * Opens the file dialogs that choose an existing resource bundle or name a new one, limited to the
 * properties and utf8 extensions. Each dialog is parented and configured by the ProjectFrame given
 * at construction.
 */
package com.install4j.gui.views.language;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileDialogs;
import com.install4j.gui.views.tree.FileSelector;

import java.awt.event.ActionEvent;
import java.io.File;

public class BundleFileChooser implements FileSelector {
    public BundleFileChooser(ProjectFrame installer) {
        this.installer = installer;
    }

    /**
     * Both dialogs filter on these two extensions under the description "Resource bundles".
     */
    private static final String[] EXTENSIONS = new String[]{"properties", "utf8"};

    private ProjectFrame installer;

    public File chooseFile(ActionEvent actionEvent) {
        return FileDialogs.chooseFile(installer, installer, "Choose resource bundle file",
                EXTENSIONS, "Resource bundles");
    }

    public File createNewFile(ActionEvent actionEvent) {
        // Unlike chooseFile, this call also passes "utf8" as an extra argument to
        // FileDialogs.createFile.
        return FileDialogs.createFile(installer, installer, "New resource bundle file", EXTENSIONS, "Resource bundles", "utf8");
    }
}
