package com.shared.gui.util.actions;

import com.base.lib.swing.BaseAction;
import com.shared.lib.swing.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the selected entries. The work is done by the listener given to the constructor.
 */
public class ExportAction extends BaseAction {
    private final ActionListener listener;

    public ExportAction(ActionListener listener) {
        this.listener = listener;
        putValue(NAME, "Export ...");
        putValue(SHORT_DESCRIPTION, "Exports the selected entries.");
        putValue(SMALL_ICON, ResourceLoader.getIcon("export_16.png"));
        putValue(LARGE_ICON, ResourceLoader.getIcon("export_24.png"));
    }

    public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(e);
    }
}
