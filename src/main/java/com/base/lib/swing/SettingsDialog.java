package com.base.lib.swing;

import com.common.ui.swing.BaseDialog;
import com.shared.core.swing.FrameWindow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog with one tab for each section of settings. The sections load their values each time
 * the dialog is shown and save them when the user presses OK.
 */
public abstract class SettingsDialog extends BaseDialog {
    private final List<SettingsPanel> sections = new ArrayList<SettingsPanel>();
    private JTabbedPane tabbedPane;

    public SettingsDialog(FrameWindow owner) {
        super(owner);
    }

    /**
     * The help id of the dialog.
     */
    protected abstract String getPreferencesFileName();

    /**
     * Adds the sections with addSection.
     */
    protected void initSections() {
    }

    protected void addSection(String title, SettingsPanel panel) {
        sections.add(panel);
        tabbedPane.addTab(title, panel);
    }

    /**
     * A panel with a titled border whose components are placed one below the other.
     */
    public JPanel createSectionPanel(String title) {
        JPanel panel = new JPanel(new MigLayout("wrap 1, insets 3", "[grow]"));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    @Override
    protected String getHelpId() {
        return getPreferencesFileName();
    }

    @Override
    protected JComponent createContentPanel() {
        tabbedPane = new JTabbedPane();
        initSections();
        return tabbedPane;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            for (SettingsPanel section : sections) {
                section.load();
            }
        }
        super.setVisible(visible);
    }

    /**
     * Saves all sections. If a section refuses its input, it is shown and the dialog stays open.
     */
    @Override
    protected void onOk() {
        for (SettingsPanel section : sections) {
            if (!section.save()) {
                tabbedPane.setSelectedComponent(section);
                return;
            }
        }
        super.onOk();
    }
}
