/*
 * Action that tells the view belonging to one section that its enabled state changed, passing a
 * flag fixed at construction.
 */
package com.install4j.gui.actions;

import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SectionEnabledAction extends AbstractAction {
    private SectionAction section;
    private ProjectFrame frame;
    private boolean enabled;

    public SectionEnabledAction(SectionAction section, ProjectFrame frame, boolean enabled) {
        this.section = section;
        this.frame = frame;
        this.enabled = enabled;
    }

    public void actionPerformed(ActionEvent event) {
        // The view is looked up by the section's view class on every invocation, through the
        // frame's view manager.
        frame.getViewManager().getView(section.getViewClass()).onEnabledChanged(enabled);
    }
}
