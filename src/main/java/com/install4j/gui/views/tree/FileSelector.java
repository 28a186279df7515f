package com.install4j.gui.views.tree;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Lets the user choose an existing file or a file to be created. Both methods return null if the
 * user cancels. The event's source is the component that triggered the choice.
 */
public interface FileSelector {
    File chooseFile(ActionEvent e);

    File createNewFile(ActionEvent e);
}
