package com.install4j.gui.views.tree;

import com.install4j.gui.ProjectFrame;

/**
 * A component that owns file and text editor dialogs. The dialogs are placed on its window and use
 * its project frame.
 */
public interface FileEditorInterface {
    ProjectFrame getContext();
}
