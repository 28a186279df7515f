/*
 * Tabbed detail panel for one selected variable, with a subclass-supplied value tab and a shared
 * description tab. Both tabs are created in initTabbedPane and added in initLayout, so that order
 * is required. Selecting a variable reloads both tabs, and populateTabs pushes their contents
 * back.
 */
package com.install4j.gui.views.variables3;

import com.install4j.config.variables.Variable;
import com.install4j.gui.views.tree2.AbstractTabbedPanel;
import com.install4j.gui.views.tree2.MasterDetailPanel;

public abstract class VariablePropertiesPanel<V extends Variable, P extends VariableTree> extends AbstractTabbedPanel<V, P> {

    private VariableValuePanel<V, P> valuePanel;
    private VariableDescriptionPanel descriptionPanel;

    protected VariablePropertiesPanel(MasterDetailPanel<P> ownerPanel) {
        super(ownerPanel);
    }

    protected abstract VariableValuePanel<V, P> createValueEditor();

    @Override
    protected void initTabbedPane() {
        super.initTabbedPane();
        valuePanel = createValueEditor();
        descriptionPanel = new VariableDescriptionPanel(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        addTab("Value", valuePanel);
        addTab("Description", descriptionPanel);

    }

    /**
     * The superclass records the selection first, because both tabs read the item they load from
     * it.
     */
    @Override
    public void setSelected(V selected) {
        super.setSelected(selected);
        valuePanel.loadValues();
        descriptionPanel.loadValues();
    }

    @Override
    public void populateTabs() {
        // With nothing selected, neither tab has an item to write to, so nothing is pushed back.
        if (getSelected() != null) {
            valuePanel.reset();
            descriptionPanel.applyDescription();
        }
    }
}
