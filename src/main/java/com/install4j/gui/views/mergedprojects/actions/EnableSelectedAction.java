/*
 * Action labelled "Enable Selected" with the Alt+plus accelerator; performing it calls
 * setMergeEnabled(true) on the view passed in, and that view decides which entries are affected.
 */
package com.install4j.gui.views.mergedprojects.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.gui.views.mergedprojects.MergedProjectsView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EnableSelectedAction extends BaseAction {
    private MergedProjectsView panel;
    private static final KeyStroke enableKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, KeyEvent.ALT_DOWN_MASK);

    public EnableSelectedAction(MergedProjectsView panel) {
        this.panel = panel;
        putValue(NAME, "Enable Selected");
        putValue(ACCELERATOR_KEY, enableKeyStroke);
    }

    public void actionPerformed(ActionEvent e) {
        panel.setMergeEnabled(true);
    }
}
