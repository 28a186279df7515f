/*
 * Common base for the media wizard's customize steps: it hands the wizard and step name to
 * MediaOption, gives every subclass the same help ID, and exposes the project frame through
 * getContext.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

public abstract class CustomizeStepBase extends MediaOption {
    private static final String helpId = "install4j.steps.media.steps.customize";

    protected CustomizeStepBase(MediaWizardDialog mediaWizardDialog, String name) {
        super(mediaWizardDialog, name);
    }

    @Override
    public String getHelpId() {
        return helpId;
    }

    /**
     * The project frame, for the steps that own file editors.
     */
    public ProjectFrame getContext() {
        return getProjectFrame();
    }
}
