/*
 * Shows four check boxes that mirror the selected, changeable, hidden and downloadable flags of
 * the edited component item. Values flow in through loadValues, which copies the item's flags into
 * the boxes, and back out through reloadData, which writes every box state to the item. A click on
 * any box leads to that write-back. The boxes are created in createComponents and are used without
 * null checks by buildContent, addListeners and loadValues, so createComponents must run before
 * them.
 */
package com.install4j.gui.views.component.options;

import com.install4j.config.tree.ComponentItem;
import com.install4j.gui.views.files.component.ComponentEditor;
import com.install4j.gui.views.files.component.ComponentTreePanel;
import com.install4j.gui.views.tree2.AbstractMigPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class ComponentOptionsPanel extends AbstractMigPanel<ComponentItem, ComponentTreePanel> implements ActionListener {

    private JCheckBox selectedBox;
    private JCheckBox changeableBox;
    private JCheckBox hiddenBox;
    private JCheckBox downloadableBox;

    public ComponentOptionsPanel(ComponentEditor editor) {
        super(editor);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // A click on any one of the four boxes writes all four flags back, not just the changed
        // one, so the item matches every box after each click; events from other sources are left
        // to the base class handler.
        if (source == selectedBox || source == changeableBox || source == downloadableBox || source == hiddenBox) {
            reloadData();
        } else {
            super.actionPerformed(actionEvent);
        }
    }

    @Override
    public void loadValues() {
        // The base class loads its own values first, then the four flags are copied from the item
        // into the boxes.
        super.loadValues();
        ComponentItem item = getItem();
        selectedBox.setSelected(item.isSelected());
        changeableBox.setSelected(item.isChangeable());
        hiddenBox.setSelected(item.isHidden());
        downloadableBox.setSelected(item.isDownloadable());
    }

    @Override
    protected void reloadData() {
        // The base class's part runs before the four box states are copied onto the item.
        super.reloadData();
        ComponentItem item = getItem();
        item.setSelected(selectedBox.isSelected());
        item.setChangeable(changeableBox.isSelected());
        item.setHidden(hiddenBox.isSelected());
        item.setDownloadable(downloadableBox.isSelected());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        selectedBox = new JCheckBox("Initially selected for installation");
        changeableBox = new JCheckBox("User can change selection state");
        hiddenBox = new JCheckBox("Initially hidden");
        downloadableBox = new JCheckBox("Downloadable component (for net installers)");
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        add(selectedBox);
        add(changeableBox);
        add(hiddenBox);
        add(downloadableBox);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // This panel is the one listener for all four boxes, and actionPerformed tells them apart
        // by event source.
        selectedBox.addActionListener(this);
        changeableBox.addActionListener(this);
        hiddenBox.addActionListener(this);
        downloadableBox.addActionListener(this);
    }

}
