/*
 * Base tab content laid out with MigLayout in one column with zero insets. Subclasses fill
 * buildContent after the parent layout step, and reloadData calls loadValues again, which is empty
 * here.
 */
package com.install4j.gui.views.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractMigPanel<Sel, Item extends TreeEditorPanel> extends AbstractTabContent<Sel, Item> implements ActionListener {

    public AbstractMigPanel(AbstractTabbedPanel<Sel, Item> tabPanel) {
        super(tabPanel);
    }

    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void loadValues() {

    }

    protected void reloadData() {
        loadValues();
    }

    /**
     * The parent layout runs first, then the MigLayout replaces the layout manager before content
     * is added.
     */
    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        setLayout(new MigLayout("insets 0, wrap", "[]"));
        buildContent();
    }

    protected void buildContent() {

    }
}
