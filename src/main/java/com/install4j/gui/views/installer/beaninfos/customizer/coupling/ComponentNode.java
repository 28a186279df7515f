/*
 * Represents one form component as a checkable row in the coupling tree. Its label and id come
 * from the form environment of the component being customized, reached through the tree model, so
 * both calls need that component set on the customizer first.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.gui.views.installer.formcomponents.FormComponentIcons;

import javax.swing.Icon;

public class ComponentNode extends CouplingNode {
    private final FormComponent component;

    public ComponentNode(CouplingTree e, FormComponent formComponent, boolean initialSelected) {
        super(e, initialSelected);
        component = formComponent;
    }

    public FormComponent getComponent() {
        return component;
    }

    @Override
    public Icon getIcon() {
        return FormComponentIcons.ICON_16;
    }

    @Override
    public String getText() {
        return getModel().getFormEnvironment().getDesignTimeName(component);
    }

    /**
     * The id returned here is the value stored in the coupled ids list, and the same value
     * CouplingTree matches on rebuild.
     */
    @Override
    public String getId() {
        return getModel().getFormEnvironment().getId(component);
    }
}
