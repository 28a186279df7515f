package com.quavofen.page;

import javax.swing.JFileChooser;

/**
 * Creates the chooser used by browse dialogs. multiSelect says whether several files may be
 * picked.
 */
public interface FileChooserFactory {
	JFileChooser createFileChooser(boolean multiSelect);
}
