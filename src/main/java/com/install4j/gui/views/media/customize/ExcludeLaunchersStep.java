/*
 * List selection step over the project's launchers whose checked items become the media file's
 * excluded launchers; it supplies only the item list, the id list and the texts to
 * ListSelectionStep.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.util.List;

public class ExcludeLaunchersStep extends ListSelectionStep<Launcher2> {

    private static final String stepName = ExcludeLaunchersStep.class.getName();

    public ExcludeLaunchersStep(MediaWizardDialog container) {
        super(container, stepName);
    }

    @Override
    public String getOptionName() {
        return "Exclude launchers";
    }

    @Override
    protected String getActionName() {
        return "Select excluded launchers";
    }

    @Override
    protected List<Launcher2> getAvailableItems() {
        return getProject().getLauncherList().getLaunchers();
    }

    @Override
    protected List<String> getSelectedIds() {
        // Returns the media set's own list, which ListSelectionStep.saveValues clears and refills
        // in place; that is how the exclusion is stored.
        return getWizard().getMediaSet().getExcludedLaunchers();
    }

    @Override
    protected String getDescription() {
        return "In this step, you can exclude launcher that should not be generated and distributed for this media file. " +
                "If they are already part of an excluded installation component, you do not have to exclude them again.";
    }

    @Override
    protected String getListLabel() {
        return "Excluded launchers";
    }
}
