/*
 * Supplies file selection for comment text by delegating to FileDialogs, limited to html, htm and
 * txt files under one description. chooseFile picks an existing file, and createNewFile creates a
 * new one, passing html as an extra last argument.
 */
package com.install4j.gui.views.installer.attributes;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileSelector;
import com.install4j.gui.views.tree.FileDialogs;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComponent;

public class CommentFileChooser implements FileSelector {
    /**
     * Extensions are given without a leading dot and are shared by both the choose and the create
     * dialogs.
     */
    private static final String[] commentExtensions = new String[]{"html", "htm", "txt"};
    private JComponent parent;
    private ProjectFrame owner;

    public CommentFileChooser(JComponent parent, ProjectFrame owner) {
        this.parent = parent;
        this.owner = owner;
    }

    public File chooseFile(ActionEvent e) {
        return FileDialogs.chooseFile(parent, owner, "Choose file for comment text", commentExtensions, "HTML and text files");
    }

    public File createNewFile(ActionEvent e) {
        return FileDialogs.createFile(parent, owner, "New file for comment text", commentExtensions, "HTML and text files", "html");
    }
}
