/*
 * Settings page for look and feel, main-window toolbar icon mode and remembered window sizes. The
 * constructor builds, lays out and wires the widgets in that order, since layout and listeners
 * need the components to exist. load copies CommonSettings into the widgets and save writes them
 * back, with the look and feel kept as an int code 1 to 3 that selectedLookAndFeel derives from
 * the radios.
 */
package com.install4j.gui.preferences;

import com.toolkit.core.common.IconMode;
import com.base.lib.swing.SettingsPanel;
import com.base.commons.swing.EnumSelector;
import com.common.swing.component.LabelledField;
import com.base.lib.swing.BaseAction;
import com.base.lib.swing.WindowSizeCache;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 Preferences panel for the UI appearance
*/

public class AppearancePreferencesPanel extends SettingsPanel {
    /**
     * The three radios map to codes 1, 2 and 3 in load and selectedLookAndFeel; lookAndFeelGroup
     * makes them mutually exclusive.
     */
    private JRadioButton alloyRadio;
    private JRadioButton javaRadio;
    private JRadioButton nativeRadio;
    private ButtonGroup lookAndFeelGroup;
    private EnumSelector<IconMode> toolbarIconChooser;
    private JCheckBox rememberSizesCheckBox;
    private JButton clearCacheButton;

    public AppearancePreferencesPanel(PreferencesDialog dlg) {
        super(dlg);
        createComponents();
        layoutComponents();
        addListeners();
    }

    @Override
    protected void load() {
        CommonSettings commonSettings = CommonSettings.getInstance();
        // Only the radio whose code matches gets selected; a stored code outside 1 to 3 matches
        // none of them.
        int lookAndFeel = commonSettings.getLookAndFeel();
        alloyRadio.setSelected(lookAndFeel == 1);
        javaRadio.setSelected(lookAndFeel == 2);
        nativeRadio.setSelected(lookAndFeel == 3);
        toolbarIconChooser.setSelectedValue(commonSettings.getMainFrameIconMode());
        rememberSizesCheckBox.setSelected(commonSettings.isRememberWindowSizes());
        // Needed after setting the checkbox, because setSelected fires no action event, so the
        // listener would not update the clear button.
        updateClearCacheState();
    }

    @Override
    public boolean save() {
        // The message is decided before the new code is stored, because hasLookAndFeelChanged
        // compares against the stored value; after setLookAndFeel both would match. Example:
        // stored 1, Java radio chosen gives 2, so the message shows and then 2 is saved.
        if (hasLookAndFeelChanged())
            Install4JUiSetup.showMessage(getOwnerDialog(), "The selected look and feel will be activated when install4j is restarted.", JOptionPane.INFORMATION_MESSAGE);
        int newLookAndFeel = selectedLookAndFeel();

        CommonSettings commonSettings = CommonSettings.getInstance();
        if (newLookAndFeel != commonSettings.getLookAndFeel())
            commonSettings.setLookAndFeel(newLookAndFeel);
        IconMode currentMainFrameIconMode = commonSettings.getMainFrameIconMode();
        IconMode newMainFrameIconMode = toolbarIconChooser.getSelectedValue();
        // Icon mode is written and pushed to the actions only when it differs, so saving unchanged
        // preferences leaves the toolbar untouched.
        if (currentMainFrameIconMode != newMainFrameIconMode) {
            commonSettings.setMainFrameIconMode(newMainFrameIconMode);
            BaseAction.applyIconMode(null, newMainFrameIconMode);
            BaseAction.updateActions(null);
        }
        // Written on every save; nothing on this page is validated, so save always returns true.
        commonSettings.setRememberWindowSizes(rememberSizesCheckBox.isSelected());
        return true;
    }

    private boolean hasLookAndFeelChanged() {
        CommonSettings commonSettings = CommonSettings.getInstance();
        return (selectedLookAndFeel() != commonSettings.getLookAndFeel());
    }

    // 1 = Alloy, 2 = Java, 3 = native look and feel
    private int selectedLookAndFeel() {
        // Starting from the stored code means that with no radio selected the result equals the
        // current setting and counts as unchanged.
        int newLookAndFeel = CommonSettings.getInstance().getLookAndFeel();

        if (alloyRadio.isSelected())
            newLookAndFeel = 1;
        else if (javaRadio.isSelected())
            newLookAndFeel = 2;
        else if (nativeRadio.isSelected())
            newLookAndFeel = 3;

        return newLookAndFeel;
    }

    private void createComponents() {
        alloyRadio = new JRadioButton("Alloy look and feel");
        javaRadio = new JRadioButton("Java look and feel");
        nativeRadio = new JRadioButton("Native look and feel");

        lookAndFeelGroup = new ButtonGroup();
        lookAndFeelGroup.add(alloyRadio);
        lookAndFeelGroup.add(javaRadio);
        lookAndFeelGroup.add(nativeRadio);

        toolbarIconChooser = new EnumSelector<IconMode>(IconMode.values());

        rememberSizesCheckBox = new JCheckBox("Remember window sizes");
        clearCacheButton = new JButton("Clear Cache");
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());

        // gridx 0 with gridy RELATIVE stacks each added panel in a new row, and weightx 1 with
        // horizontal fill stretches it to the page width.
        GridBagConstraints cs = new GridBagConstraints();
        cs.gridx = 0;
        cs.gridy = GridBagConstraints.RELATIVE;
        cs.anchor = GridBagConstraints.NORTHWEST;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1;

        JPanel lafPanel = createLookAndFeelPanel();
        add(lafPanel, cs);

        JPanel toolbarIconsPanel = createToolbarIconsPanel();
        add(toolbarIconsPanel, cs);

        JPanel windowSizesPanel = createWindowSizesPanel();
        add(windowSizesPanel, cs);

        // The trailing empty panel gets weighty 1, so it takes all extra height and keeps the
        // sections pinned to the top.
        cs.weighty = 1;
        cs.fill = GridBagConstraints.HORIZONTAL;
        add(new JPanel(), cs);
    }

    private void addListeners() {
        clearCacheButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Clears immediately when clicked, independent of save.
                WindowSizeCache.clear();
                Install4JUiSetup.showMessage(AppearancePreferencesPanel.this, "The cache of the remebered window sizes has been cleared.", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        rememberSizesCheckBox.addActionListener(new ActionListener() {
            // Keeps the clear button in step with the checkbox as the user toggles it, before
            // anything is saved.
            public void actionPerformed(ActionEvent e) {
                updateClearCacheState();
            }
        });
    }

    private void updateClearCacheState() {
        clearCacheButton.setEnabled(rememberSizesCheckBox.isSelected());
    }

    private JPanel createLookAndFeelPanel() {
        // This section uses the owner dialog's section panel, while the other two use
        // LabelledField titled panels.
        JPanel lafPanel = getOwnerDialog().createSectionPanel("Look And Feel");
        lafPanel.add(alloyRadio);
        lafPanel.add(javaRadio);
        lafPanel.add(nativeRadio);
        return lafPanel;
    }

    private JPanel createToolbarIconsPanel() {
        JPanel toolbarIconsPanel = LabelledField.createTitledPanel("Toolbar Icons For Main Window");
        toolbarIconsPanel.setLayout(new BoxLayout(toolbarIconsPanel, BoxLayout.Y_AXIS));
        toolbarIconChooser.addTo(toolbarIconsPanel);
        return toolbarIconsPanel;
    }

    private JPanel createWindowSizesPanel() {
        JPanel windowSizesPanel = LabelledField.createTitledPanel("Window Sizes");
        // No insets and two columns put the checkbox and the clear button side by side on one row.
        windowSizesPanel.setLayout(new MigLayout("insets 0", "[][]", "[]"));
        windowSizesPanel.add(rememberSizesCheckBox);
        windowSizesPanel.add(clearCacheButton);
        return windowSizesPanel;
    }
}
