/*
 * Edits the description text of a component-tree item together with a flag that says whether the
 * description is expanded automatically. getContent supplies the item's stored description to the
 * editor, and saveSettings writes back the trimmed text and the check box state. Toggling the
 * check box calls handleChange and then saveSettings at once.
 */
package com.install4j.gui.views.component.options;

import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.files.component.ComponentTreePanel;
import com.install4j.gui.views.tree2.AbstractTabbedPanel;
import com.install4j.gui.views.tree2.TextEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class DescriptionPanel extends TextEditorPanel<TreeItem, ComponentTreePanel> implements ActionListener {

    private JCheckBox expandCheckBox;

    public DescriptionPanel(AbstractTabbedPanel<? extends TreeItem, ComponentTreePanel> parent) {
        super(parent);
    }

    public void actionPerformed(ActionEvent event) {
        // Only the check box is handled here; action events from other sources are ignored, and no
        // base class handler is called.
        if (event.getSource() == expandCheckBox) {
            handleChange();
            saveSettings();
        }
    }

    @Override
    protected String getContent() {
        return getItem().getDescription(false);
    }

    @Override
    public void loadValues() {
        super.loadValues();
        // The text is loaded by the base class; only the check box state is set here.
        expandCheckBox.setSelected(getItem().isDisplayDescription());
    }

    public void saveSettings() {
        TreeItem item = getItem();
        // The description is stored trimmed, as returned by getTrimmedText, and both values are
        // written on every save.
        item.setDescription(getTrimmedText());
        item.setDisplayDescription(expandCheckBox.isSelected());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        this.expandCheckBox = new JCheckBox("Expand description automatically");
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(expandCheckBox, "newline");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        expandCheckBox.addActionListener(this);
    }

    @Override
    protected String getTitle() {
        return "You can optionally enter a description for this installation component that can be displayed to the user in the installer.";
    }
}
