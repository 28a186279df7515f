package com.install4j.gui.views.tree;

import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.ProjectFrame;
import com.launcher.config.LaunchType;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box with the launchers of the project. The first entry is a placeholder for no selection.
 * With a launch type, only generated launchers of that type are offered.
 */
public class ComboBoxBase extends JComboBox {
    private final ProjectFrame projectFrame;
    private LaunchType launchType;
    private boolean allowNone = true;
    private String currentId = "";

    public ComboBoxBase(ProjectFrame projectFrame) {
        this.projectFrame = projectFrame;
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object text = value instanceof Launcher2 ? ((Launcher2)value).getName(false) : (ComboBoxBase.this.allowNone ? "[None]" : "[Select a launcher]");
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        fillLaunchers();
    }

    public void setLaunchType(LaunchType launchType) {
        this.launchType = launchType;
        fillLaunchers();
    }

    /**
     * Whether the placeholder entry stands for a valid choice of no launcher.
     */
    public void setAllowNone(boolean allowNone) {
        this.allowNone = allowNone;
        repaint();
    }

    public boolean isAllowNone() {
        return allowNone;
    }

    /**
     * Selects the launcher with the id, or the placeholder if there is none, and remembers the id.
     */
    public void setLauncherId(String launcherId) {
        currentId = launcherId == null ? "" : launcherId;
        setSelectedIndex(0);
        for (int i = 1; i < getItemCount(); i++) {
            if (((Launcher2)getItemAt(i)).getId().equals(currentId)) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * The id given to setLauncherId, "" if none was given.
     */
    public String getCurrentId() {
        return currentId;
    }

    private void fillLaunchers() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement("");
        for (Launcher2 launcher : projectFrame.getProject().getLauncherList().getLaunchers()) {
            if (launchType == null || (!launcher.isExternal() && launcher.getLauncherSettings().getExeConfig().getLaunchType() == launchType)) {
                model.addElement(launcher);
            }
        }
        setModel(model);
        setLauncherId(currentId);
    }
}
