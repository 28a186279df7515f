/*
 * Common base for rows in the coupling tree: a checkable node whose model is a CouplingTree, plus
 * the id stored when it is checked.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.install4j.gui.views.tree.model.CheckableNode;

public abstract class CouplingNode extends CheckableNode {
    protected CouplingNode(CouplingTree e, boolean initialSelected) {
        super(e, initialSelected);
    }

    @Override
    public CouplingTree getModel() {
        return (CouplingTree)super.getModel();
    }

    public abstract String getId();

}
