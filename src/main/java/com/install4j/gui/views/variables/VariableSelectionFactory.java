/*
 * Builds the selection dialog for one variable kind, owned by the given window; VariableChooser
 * asks for a new one each time a kind is picked.
 */
package com.install4j.gui.views.variables;

import com.install4j.config.variables.VariableType;

import java.awt.Window;

public interface VariableSelectionFactory {
    VariableSelectionPanel createDialog(Window owner, VariableType variableSource);
}
