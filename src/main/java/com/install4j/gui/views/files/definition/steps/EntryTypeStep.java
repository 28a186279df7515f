/*
 * First step of the entry editor wizard, where the user picks whether the entry is a directory
 * (type 1) or single files (type 2). load derives the choice from the editor's current entry.
 * Radio button events pass through actionPerformed into selectType, and getSelectedType exposes
 * the result to other code. Changing the type after one has been chosen asks for confirmation,
 * because the confirmed change clears the editor's entry and with it the data of the later steps.
 */
package com.install4j.gui.views.files.definition.steps;

import com.base.gui.swing.ConfirmOptions;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.Entry;
import com.install4j.config.files.FileEntry;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class EntryTypeStep extends EntryEditorPart {
    private static final String stepClassName = EntryTypeStep.class.getName();
    private static final String stepKey = "install4j.steps.files.definition.wizard";

    private JRadioButton directoryButton;
    private JRadioButton singleFilesButton;
    private ButtonGroup typeGroup;

    /**
     * 0 means no type chosen yet, 1 means directory and 2 means single files; selectType treats 0
     * as having nothing to lose and skips the confirmation.
     */
    private int selectedType;

    public EntryTypeStep(EntryEditor entryEditor) {
        super(entryEditor, stepClassName);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == directoryButton) {
            selectType(1);
        } else if (src == singleFilesButton) {
            selectType(2);
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public boolean validate() {
        // it's always ok to go on
        return true;
    }

    @Override
    public void load() {
        super.load();

        Entry entry = getEntryEditor().getEntry();

        // A null entry defaults to directory. An entry that is neither a DirEntry nor a FileEntry
        // leaves both the buttons and selectedType unchanged.
        if (entry == null || entry instanceof DirEntry) {
            directoryButton.setSelected(true);
            selectedType = 1;
        } else if (entry instanceof FileEntry) {
            singleFilesButton.setSelected(true);
            selectedType = 2;
        }
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public void refresh() {
        // Next stays disabled while the editor reports the entry as discarded.
        nextButton.setEnabled(!getEntryEditor().getDiscarded());
        super.refresh();
    }

    @Override
    protected String getHeading() {
        return "Select type of entry";
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        directoryButton = new JRadioButton("Directory");
        singleFilesButton = new JRadioButton("Single files");
        typeGroup = new ButtonGroup();
        typeGroup.add(directoryButton);
        typeGroup.add(singleFilesButton);
        // The back button is hidden on this step.
        backButton.setVisible(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        directoryButton.addActionListener(this);
        singleFilesButton.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]unrel[][]"));

        panel.add(new TextBlock("You can add single files or directories to the distribution tree. " +
                "Please select the desired type of the entry:"), "growx");

        panel.add(directoryButton);
        panel.add(new TextBlock("The contents of a directory and all its " +
                "subdirectories are added recursively to the currently selected position in the distribution tree." +
                " You can specify excluded suffixes and specifically excluded files and directories."), "growx, gapleft " + indent);

        panel.add(singleFilesButton);
        panel.add(new TextBlock("A number of selected files from arbitrary locations are added to the currently selected position in the distribution tree"), "growx, gapleft " + indent);

        return panel;
    }

    private void selectType(int type) {
        if (type == selectedType) {
            return;
        } else {
            // No confirmation is needed when no type has been chosen yet or the entry is already
            // discarded, since no data would be lost.
            if (selectedType == 0 || getEntryEditor().getDiscarded()) {
                selectedType = type;
            } else {
              // Yes adopts the new type and clears the editor's entry so the following steps start
              // empty.
              ConfirmOptions result = Install4JUiSetup.chooseOption(getParentComponent(),
                        "Changing the type will delete all information in the " +
                        "following steps. Continue?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
                if (result.isYes()) {
                    selectedType = type;
                    getEntryEditor().clearEntry();
                } else {
                    // The ButtonGroup has already moved the selection to the clicked button, so
                    // declining must reselect the old one. For example, with selectedType 1 the
                    // user clicks Single files and answers No: directoryButton is reselected and
                    // selectedType stays 1.
                    if (selectedType == 1) {
                        directoryButton.setSelected(true);
                    } else if (selectedType == 2) {
                        singleFilesButton.setSelected(true);
                    }
                }
            }
        }
    }
}
