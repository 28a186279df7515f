/*
 * Moves the selection of a tabbed pane by a fixed offset, or runs a fallback action when the
 * target index falls outside the pane. Nothing in this class calls updateEnabledState, so
 * enablement only changes when the owner calls it.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTabbedPane;

/**
 * Switches the tab in a tabbed pane, or runs the fallback action if the target index is out of range.
 */
public class TabSwitchAction extends BaseAction {
    private Action action;
    private JTabbedPane tabbedPane;
    /**
     * Signed step added to the selected index, for example -1 or +1.
     */
    private int offset;

    public TabSwitchAction(Action action, JTabbedPane tabbedPane, int offset) {
        this.action = action;
        this.tabbedPane = tabbedPane;
        this.offset = offset;
    }

    public void updateEnabledState() {
        // Example: selected index 2, offset +1 and 3 components give 3, which is out of range. The
        // action then stays enabled only if a fallback action exists.
        int newIndex = tabbedPane.getSelectedIndex() + offset;
        setEnabled(action != null || (newIndex >= 0 && newIndex < tabbedPane.getComponentCount()));
    }

    public void actionPerformed(ActionEvent e) {
        // With nothing selected the index is -1, so offset +1 selects the first tab.
        int newIndex = tabbedPane.getSelectedIndex() + offset;
        if (newIndex >= 0 && newIndex < tabbedPane.getComponentCount()) {
            tabbedPane.setSelectedIndex(newIndex);
        } else if (action != null) {
            action.actionPerformed(e);
        }
    }

}
