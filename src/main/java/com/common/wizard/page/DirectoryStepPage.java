/*
 * Keeps the ordered list of native library directories of the Java launch configuration.
 * loadSettings fills a list model with the stored path strings, the Add, Remove, Up and Down
 * buttons change that model, and saveSettings writes its order back as the new path list. The
 * enabled state of each button follows the single selected index, and the Remove and move actions
 * depend on it having valid values.
 */
package com.common.wizard.page;

import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.launcher.wizard.util.WizardComponents;
import com.ui.swing.components.TextBlock;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Page for the directories that are added to the native library path of the launched application.
 */
public class DirectoryStepPage extends WizardPage implements ListSelectionListener {
    /**
     * Holds the path strings in the order they will be saved.
     */
    private DefaultListModel directoryListModel;
    private JList directoryList;
    private JButton addButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;

    public DirectoryStepPage(ProjectWizard wizard) {
        super(wizard, DirectoryStepPage.class.getName());
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Configure native library directories";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addButton) {
            // A cancelled chooser returns false and leaves the buttons as they are.
            if (onNext()) {
                updateButtonStates();
            }
        } else if (source == removeButton) {
            // Only reachable with a selection, since Remove is disabled while the index is
            // negative.
            int index = directoryList.getSelectedIndex();
            directoryListModel.remove(index);
            // Keeps the selection near the removed entry; for example, removing index 2 of three
            // entries leaves two and selects index 1.
            directoryList.setSelectedIndex(Math.min(index, directoryListModel.size() - 1));
        } else if (source == upButton) {
            moveSelected(-1);
        } else if (source == downButton) {
            moveSelected(1);
        } else {
            super.actionPerformed(e);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Each change of selection re-evaluates which buttons apply.
        updateButtonStates();
    }

    /**
     * Lets the user choose a directory to add. Returns true if a directory may have been added.
     */
    protected boolean onNext() {
        File directory = WizardComponents.chooseDirectory(this, getLastDirectory(), "Choose native library directory",
            getWizard().createFileChooser(true));
        if (directory == null) {
            return false;
        }
        // The next chooser opens in the parent of the chosen directory.
        setLastDirectory(directory.getParentFile());
        applyDirectory(directory);
        return true;
    }

    /**
     * Adds a directory to the list unless it is already there, and selects it.
     */
    protected void applyDirectory(File directory) {
        String path = directory.getPath();
        // Duplicates are detected by exact path string, so an existing entry is only selected
        // again.
        if (!directoryListModel.contains(path)) {
            directoryListModel.addElement(path);
        }
        // Selecting and scrolling to the entry also updates the buttons through valueChanged.
        directoryList.setSelectedValue(path, true);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // Cleared first, so loading again does not append the paths a second time.
        directoryListModel.clear();
        for (String path : getWizard().getJavaLaunchConfig().getNativeLibraries().getPaths(false)) {
            directoryListModel.addElement(path);
        }
        updateButtonStates();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < directoryListModel.size(); i++) {
            paths.add((String)directoryListModel.get(i));
        }
        getWizard().getJavaLaunchConfig().getNativeLibraries().setPaths(paths);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        directoryListModel = new DefaultListModel();
        directoryList = new JList(directoryListModel);
        // Single selection, because Remove, Up and Down each act only on getSelectedIndex.
        directoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addButton = new JButton("Add...");
        removeButton = new JButton("Remove");
        upButton = new JButton("Up");
        downButton = new JButton("Down");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        directoryList.addListSelectionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        upButton.addActionListener(this);
        downButton.addActionListener(this);
    }

    @Override
    protected JPanel createContentPanel() {
        // The list spans the four button rows; the last row grows, so the Down button stays at the
        // top and extra height goes to the list.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap 2", "[grow, fill][fill]", "[]para[][][][grow]"));
        panel.add(new TextBlock("The directories below are added to the native library path of the application, "
            + "so that the native libraries in them can be loaded."), "spanx, growx");
        panel.add(new JScrollPane(directoryList), "spany 4, grow");
        panel.add(addButton);
        panel.add(removeButton);
        panel.add(upButton);
        panel.add(downButton, "aligny top");
        return panel;
    }

    /**
     * Relies on a selection and on index plus offset lying inside the list, which
     * updateButtonStates keeps by disabling Up and Down at the ends; for example, moving index 1
     * of four entries down removes it and inserts it at 2.
     */
    private void moveSelected(int offset) {
        int index = directoryList.getSelectedIndex();
        Object path = directoryListModel.remove(index);
        directoryListModel.add(index + offset, path);
        directoryList.setSelectedIndex(index + offset);
    }

    private void updateButtonStates() {
        int index = directoryList.getSelectedIndex();
        removeButton.setEnabled(index >= 0);
        upButton.setEnabled(index > 0);
        // Example with three entries: at index 2 Remove and Up are enabled but Down is not, since
        // 2 is not below 2.
        downButton.setEnabled(index >= 0 && index < directoryListModel.size() - 1);
    }
}
