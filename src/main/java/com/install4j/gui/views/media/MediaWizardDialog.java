/*
 * Drives the wizard for creating or editing a media file. The platform step chooses a
 * MediaPlatform editor, and that editor's options, with null entries removed, become the remaining
 * steps. setMediaSet prepares the wizard for a new file (platform step only) or an existing one;
 * the "defineRest" step reloads the configuration from the chosen platform and moves on;
 * applyChanges takes the edited configuration from the editor. The dialog listens to the media
 * set's property changes to track unsaved edits, and removes that listener in closeWizard and
 * applyChanges.
 */
package com.install4j.gui.views.media;

import com.common.ui.util.Platform;
import com.shared.lib.wizard.WizardCallback;
import com.common.ui.wizard.WizardDialog;
import com.install4j.Install4JUiSetup;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.media.steps.MediaPlatformStep;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MediaWizardDialog extends WizardDialog implements WizardCallback, PropertyChangeListener {

    public static final String PLATFORM_STEP = "platform";

    private static final int DEFAULT_WIDTH = 730;
    private static final int DEFAULT_HEIGHT = 550;

    protected MediaPlatformStep mainPanel;

    /**
     * closed becomes true in closeWizard and is cleared by setMediaSet when autoBuild is on; dirty
     * is set by every property change of the media set being listened to.
     */
    protected boolean closed = false;
    protected boolean dirty = false;

    private ArchiveConfig mediaSet;
    private MediaPlatform editor;

    private MediaOption stepPanels[];

    private boolean stepsBuilt = false;
    protected String currentStep = "";
    private MediaStep parentWindow;
    private boolean autoBuild;

    public MediaWizardDialog(MediaStep parentWindow) {
        this(parentWindow, true);
    }

    public MediaWizardDialog(MediaStep parentWindow, boolean autoBuild) {
        super(null, "");
        this.parentWindow = parentWindow;
        this.autoBuild = autoBuild;
        // With autoBuild false, the panels are not created here, and setMediaSet only stores the
        // media set without resetting the wizard.
        if (autoBuild) {
            buildSteps();
        }
    }

    public boolean isAutoBuild() {
        return autoBuild;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        dirty = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public MediaStep getParentWindow() {
        return parentWindow;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public ArchiveConfig getMediaSet() {
        return mediaSet;
    }

    public MediaPlatform getEditor() {
        return editor;
    }

    public void reloadMediaSet() {
        // The editor is replaced before the validity check, so an invalid platform still becomes
        // the editor while mediaSet and the step panels keep their previous values.
        editor = mainPanel.getSelectedPlatform();

        if (!editor.isPlatformValid()) {
            return;
        }

        // The project is applied before getConfig and init, and the options are read only after
        // init, so the step panels are built from the configuration for this project.
        editor.applyConfig(getParentWindow().getContext().getProject());

        mediaSet = editor.getConfig();

        editor.init(this);

        stepPanels = nonNullSteps(editor.getOptions());

        updateSteps();

        mediaSet.addChangeListener(this);

        // Only the option panels are loaded; the platform panel keeps what the user just picked.
        refreshSteps(false);
    }

    public void setMediaSet(ArchiveConfig mediaSet) {
        this.mediaSet = mediaSet;

        if (!autoBuild) {
            return;
        }

        closed = false;
        dirty = false;

        resetWizard();

        showStep(PLATFORM_STEP);

        // A null media set means a new file, so only the platform step is offered until a platform
        // is chosen.
        if (mediaSet == null) {
            stepPanels = null;
            setPlatformOnly(true);
            setWizardTitle("Create Media File");
        } else {
            editor = MediaPlatformStep.getPlatformFor(mediaSet);
            editor.init(this);

            stepPanels = nonNullSteps(editor.getOptions());

            setWizardTitle("Modify Media File");
            mediaSet.addChangeListener(this);
        }

        updateSteps();

        // A full refresh also reloads the platform panel, since the media set came from outside
        // the wizard.
        refreshSteps(true);
    }

    public void refreshSteps(boolean full) {
        if (full) {
            mainPanel.loadValues();
        }

        if (!isPlatformOnly()) {
            for (MediaOption mediaStep : stepPanels) {
                mediaStep.loadValues();
            }
        }
    }

    public void onStepChanged(String stepName) {
        if (stepName.equals(PLATFORM_STEP)) {
            mainPanel.refresh();
        } else if (stepName.equals("defineRest")) {
            // currentStep is not updated for "defineRest": the wizard reloads and advances at
            // once, and the next step change records the real step.
            reloadMediaSet();
            goToNextStep();
            return;
        } else {
            if (stepPanels != null) {
                for (MediaOption stepPanel : stepPanels) {
                    // Every panel whose name matches is refreshed, not just the first.
                    if (stepPanel.getName().equals(stepName)) {
                        stepPanel.refresh();
                    }
                }
            }
        }
        currentStep = stepName;
    }

    @Override
    public synchronized void closeWizard() {
        if (isDirty()) {
            if (Install4JUiSetup.chooseFromList(this, "Discard all changes to this media file?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                return;
            }
        }

        if (isDirty() && Platform.isMacOs()) {
            // brief delay before closing
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // ignore
            }
        }

        // Removing the listener keeps later changes to this media set from marking the closed
        // dialog dirty.
        if (mediaSet != null) {
            mediaSet.removeChangeListener(this);
        }

        closed = true;

        super.closeWizard();
    }

    public void onStepValidated(MediaOption step) {
        // Validation stops at the first failing check, so step.validate runs only once the
        // platform step is complete, and the name is updated only when every option panel is
        // complete too.
        if (!mainPanel.isComplete()) {
            return;
        }
        if (!step.validate()) {
            return;
        }

        if (stepPanels != null) {
            for (MediaOption panel : stepPanels) {
                if (!panel.isComplete()) {
                    return;
                }
            }
        }

        editor.updateName();
    }

    public void applyChanges() {
        if (mediaSet != null) {
            mediaSet.removeChangeListener(this);
        }

        // dirty is not cleared here; it stays set until setMediaSet or setDirty resets it.
        if (isDirty()) {
            getParentWindow().getContext().setModified(true);
        }

        mediaSet = editor.getConfig();

        // A name that is empty after trimming is replaced by the default name.
        if (mediaSet.getName(false).trim().length() == 0) {
            mediaSet.initDefaultName();
        }
    }

    protected void buildSteps() {
        createPanels();
        // The flag is set only after createPanels, so defineSteps registers the panels itself only
        // once they exist.
        stepsBuilt = true;
    }

    @Override
    protected int getWizardWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getWizardHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        this.setMinimumSize(new Dimension(600, 400));
    }

    @Override
    protected void defineSteps() {
        setPlatformOnly(stepPanels == null);

        addRootStep(PLATFORM_STEP, "Media file type");

        if (!isPlatformOnly()) {
            setWizardTitle("Media Wizard - " + editor.getTitle());

            for (MediaOption mediaStep : stepPanels) {
                if (mediaStep.isTopLevel()) {
                    addTopLevelStep(null, mediaStep.getName(), mediaStep.getStepTitle());
                } else {
                    addChildStep(mediaStep.getName(), mediaStep.getStepTitle(), mediaStep.getParentStepName());
                }

                bindPanel(mediaStep, mediaStep.getName());
            }
        }

        if (stepsBuilt) {
            registerSteps();
        }

    }

    @Override
    protected void finishSetup() {
        super.finishSetup();
        Install4JUiSetup.installDefaultButton(getRootPane(), mainPanel.getDefaultButton());
    }

    @Override
    protected boolean isStepEnabled(String name) {
        return super.isStepEnabled(name);
    }

    @Override
    protected JComponent getExtraComponent() {
        return null;
    }

    protected void createPanels() {
        mainPanel = new MediaPlatformStep(this);
        registerSteps();
    }

    @Override
    protected boolean isStepListVisible() {
        return true;
    }

    private void registerSteps() {
        registerPanel(mainPanel);
        if (!isPlatformOnly()) {
            for (MediaOption mediaStep : stepPanels) {
                registerPanel(mediaStep);
            }
        }
    }

    private MediaOption[] nonNullSteps(MediaOption[] steps) {
        // Example: [a, null, b] becomes [a, b]; a null array stays null, which defineSteps treats
        // as platform-only.
        if (steps == null) {
            return null;
        }

        List<MediaOption> nonNulls = new ArrayList<MediaOption>(steps.length);
        for (MediaOption step : steps) {
            if (step != null) {
                nonNulls.add(step);
            }
        }

        return nonNulls.toArray(new MediaOption[nonNulls.size()]);
    }

    private boolean isDirty() {
        return dirty;
    }

    public void reset() {
        mediaSet = null;
        // Every platform in PLATFORMS is disposed, not just the current editor.
        for (MediaPlatform mediaPlatform : MediaPlatformStep.PLATFORMS) {
            mediaPlatform.dispose();
        }
    }
}
