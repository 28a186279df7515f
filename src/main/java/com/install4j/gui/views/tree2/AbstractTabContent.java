package com.install4j.gui.views.tree2;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;

import javax.swing.JPanel;

/**
 * Content of one tab of a tabbed editor in a master-detail view. It shows and edits the item that
 * is selected in the tree. The constructor creates the components, lays them out and adds the
 * listeners, in that order, so subclass fields are not yet initialized in these hooks.
 */
public abstract class AbstractTabContent<Sel, Item extends TreeEditorPanel> extends JPanel implements ChangeHandler {
    private final AbstractTabbedPanel<? extends Sel, ? extends Item> ownerPanel;

    protected AbstractTabContent(AbstractTabbedPanel<? extends Sel, ? extends Item> ownerPanel) {
        this.ownerPanel = ownerPanel;
        createComponents();
        layoutComponents();
        addListeners();
    }

    /**
     * Shows the values of the selected item.
     */
    public abstract void loadValues();

    protected void createComponents() {
    }

    protected void layoutComponents() {
    }

    protected void addListeners() {
    }

    public AbstractTabbedPanel<? extends Sel, ? extends Item> getOwnerPanel() {
        return ownerPanel;
    }

    /**
     * The item selected in the tree.
     */
    protected Sel getItem() {
        return ownerPanel.getSelected();
    }

    public ProjectFrame getContext() {
        return ownerPanel.getModel().getContext();
    }

    /**
     * Reports an edit to the master-detail view.
     */
    public void handleChange() {
        ownerPanel.getModel().notifyChanged();
    }
}
