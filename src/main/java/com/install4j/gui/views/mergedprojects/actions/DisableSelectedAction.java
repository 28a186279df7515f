/*
 * Action labelled "Disable Selected" with the Alt+minus accelerator; performing it calls
 * setMergeEnabled(false) on the view passed in, and that view decides which entries are affected.
 */
package com.install4j.gui.views.mergedprojects.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.gui.views.mergedprojects.MergedProjectsView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DisableSelectedAction extends BaseAction {
    private MergedProjectsView panel;
    private static final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.ALT_DOWN_MASK);

    public DisableSelectedAction(MergedProjectsView panel) {
        this.panel = panel;
        putValue(NAME, "Disable Selected");
        putValue(ACCELERATOR_KEY, keyStroke);
    }

    public void actionPerformed(ActionEvent e) {
        panel.setMergeEnabled(false);
    }
}
