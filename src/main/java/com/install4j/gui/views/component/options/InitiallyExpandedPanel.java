/*
 * Shows one check box bound to the expanded flag of a folder item in the component tree.
 * loadValues copies the flag into the box after the base class loads its own values. A click on
 * the box calls reloadData, which writes the box state back after the base class's own reloadData
 * has run, and any other action event goes to the base handler.
 */
package com.install4j.gui.views.component.options;

import com.install4j.config.tree.FolderItem;
import com.install4j.gui.views.files.component.ComponentFolderEditor;
import com.install4j.gui.views.files.component.ComponentTreePanel;
import com.install4j.gui.views.tree2.AbstractMigPanel;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class InitiallyExpandedPanel extends AbstractMigPanel<FolderItem, ComponentTreePanel> {

    private JCheckBox expandedBox;

    public InitiallyExpandedPanel(ComponentFolderEditor editor) {
        super(editor);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only the box's own events trigger the write-back here; everything else is passed to the
        // base class unchanged.
        if (event.getSource() == expandedBox) {
            reloadData();
        } else {
            super.actionPerformed(event);
        }
    }

    @Override
    public void loadValues() {
        super.loadValues();
        FolderItem item = getItem();
        expandedBox.setSelected(item.isExpanded());
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // The flag is written on every reloadData, whether or not the box changed.
        getItem().setExpanded(expandedBox.isSelected());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        expandedBox = new JCheckBox("Initially expanded");
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        add(expandedBox);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        expandedBox.addActionListener(this);
    }
}
