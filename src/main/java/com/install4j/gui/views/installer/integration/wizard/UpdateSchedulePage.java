/*
 * Wizard page that asks whether invoking the custom installer application should depend on the
 * update schedule registry. An EnumSelector over the two options holds the choice and starts at
 * NO. isInvocationRequired reports true only while YES is selected.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.common.base.swing.DescriptionLabel;
import com.base.commons.swing.EnumSelector;
import com.install4j.gui.views.installer.integration.CustomInstallerInvocationWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UpdateSchedulePage extends WizardPage {
    private static final String pageName = UpdateSchedulePage.class.getName();

    private EnumSelector<UpdateScheduleOption> updateScheduleSelector;

    public UpdateSchedulePage(CustomInstallerInvocationWizard wizard) {
        super(wizard, pageName);
        initScreen();
    }

    public boolean isInvocationRequired() {
        // Reads the selector on each call, so the wizard sees the latest choice; with the default
        // NO this returns false.
        return updateScheduleSelector.isSelected(UpdateScheduleOption.YES);
    }

    @Override
    protected String getTitle() {
        return "Consult the update schedule registry";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        updateScheduleSelector = new EnumSelector<UpdateScheduleOption>(UpdateScheduleOption.values());
        updateScheduleSelector.setSelectedValue(UpdateScheduleOption.NO);
    }

    @Override
    protected JPanel createContentPanel() {
        // "wrap" ends each row after one cell, so whatever addTo places lands below the
        // description.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        mainPanel.add(new DescriptionLabel("If your custom installer application contains auto-update functionality, you " +
                "can choose to invoke the application <b>only if the update schedule registry requires such an " +
                "invocation</b>.<br><br>" +
                "The update schedule registry is configured with the \"Update schedule selector\" form component or via the API. By default, the frequency of update checks is set to \"Never\".<br><br>"),
                "growx");
        updateScheduleSelector.addTo(mainPanel);
        return mainPanel;
    }

    /**
     * Each constant carries the sentence shown to the user; toString returns it, so anything that
     * renders a constant by its string form shows the sentence instead of NO or YES.
     */
    private static enum UpdateScheduleOption {
        NO("No, don't make the invocation dependent on the update schedule registry"),
        YES("Yes, check if the update schedule requires an invocation");

        private String description;

        private UpdateScheduleOption(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
