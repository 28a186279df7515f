/*
 * Provides the closing wizard step. Its OK button applies the collected changes to the media
 * dialog and then hides it, its back button is disabled, and it reports itself as skipped for HTML
 * output.
 */
package com.install4j.gui.views.media2;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishedPage extends MediaOption {
    private static final String pageId = FinishedPage.class.getName();
    private static final String helpKey = "install4j.steps.media.wizard";

    public FinishedPage(MediaWizardDialog dialog) {
        super(dialog, pageId);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The next button, relabelled OK, ends the wizard. applyChanges runs before the dialog is
        // hidden.
        if (e.getSource() == nextButton) {
            ((MediaWizardDialog) getParentComponent()).applyChanges();
            getParentComponent().setVisible(false);
        } else
            super.actionPerformed(e);
    }

    @Override
    protected String getDescription() {
        return "Finished";
    }

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // These changes need the buttons created by super.createComponents, so they come after
        // that call.
        backButton.setEnabled(false);
        nextButton.setText("OK");
    }

    @Override
    public String getOptionName() {
        return "Finished";
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        panel.add(new TextBlock("Your media file configuration is complete.\n\n" +
                "To build the media file, go to the next step. Alternatively, you can click on the build icon in the tool bar or choose 'Build' from the main menu.\n"), "growx");
        return panel;
    }

    /**
     * Reports HTML output as skipped for this page, which has no settings to list.
     */
    @Override
    public boolean isHtmlSkipped() {
        return true;
    }
}
