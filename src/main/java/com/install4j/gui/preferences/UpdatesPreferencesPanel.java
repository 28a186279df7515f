/*
 * Settings page for the automatic update schedule. load shows the registry's schedule, save stores
 * the combo selection back, and the Check Now button, through this panel's own actionPerformed,
 * runs the main window's CheckForUpdateAction2 at once.
 */
package com.install4j.gui.preferences;

import com.base.lib.swing.SettingsPanel;
import com.ui.swing.components.TextBlock;
import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.install4j.gui.actions.CheckForUpdateAction2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class UpdatesPreferencesPanel extends SettingsPanel implements ActionListener {
    private PreferencesDialog preferencesDialog;
    private JComboBox scheduleComboBox;
    private JButton checkNowButton;

    public UpdatesPreferencesPanel(PreferencesDialog dlg) {
        super(dlg);
        this.preferencesDialog = dlg;
        createComponents();
        layoutComponents();
        addListeners();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == checkNowButton) {
            runUpdateCheck();
        }
    }

    @Override
    public void load() {
        UpdateSchedule updateSchedule = UpdateScheduleRegistry.getUpdateSchedule();
        // With no stored schedule the combo shows NEVER instead of keeping whatever item it held.
        if (updateSchedule == null) {
            updateSchedule = UpdateSchedule.NEVER;
        }
        scheduleComboBox.setSelectedItem(updateSchedule);
    }

    @Override
    public boolean save() {
        // Stores the combo's current item as is, including a NEVER chosen by the load fallback.
        UpdateScheduleRegistry.setUpdateSchedule((UpdateSchedule)scheduleComboBox.getSelectedItem());
        return true;
    }

    private void createComponents() {
        scheduleComboBox = new JComboBox(UpdateSchedule.ALL_VALUES);
        checkNowButton = new JButton("Check Now");
    }

    private void addListeners() {
        checkNowButton.addActionListener(this);
    }

    private void layoutComponents() {
        // One growing column with wrap; the row spec adds paragraph gaps between the text, the
        // schedule row and the button.
        setLayout(new MigLayout("wrap", "[grow]", "[]para[]para[]"));

        add(new TextBlock("install4j can check for updated versions of itself automatically. The check will be performed in the background and " +
                "you will only be notified if a new version is available."), "spanx, growx");
        // split keeps the label and the combo on one row; wrap then moves the button to the next
        // row.
        add(new JLabel("Check for updates:"), "split");
        add(scheduleComboBox, "wrap");
        add(checkNowButton);
    }

    private void runUpdateCheck() {
        // Fires the main window's update action directly with a synthetic event; that action's
        // actionPerformed does not read the event, so id 0 and a null command suffice.
        preferencesDialog.getMainWindow().getAction(CheckForUpdateAction2.class).actionPerformed(new ActionEvent(this, 0, null));
    }
}
