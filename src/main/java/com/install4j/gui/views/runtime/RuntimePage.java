/*
 * Offers a single-select, read-only picker for launcher runtime variables. Its tree comes from
 * RuntimeTreePage, values are neither shown nor formatted, and editing is off. create picks the
 * constructor by the owner window's type, so an owner that is not a FrameWindow is cast to
 * DialogWindow.
 */
package com.install4j.gui.views.runtime;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.gui.swing.tree.TreeNodeModel;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables.VariableSelectionPanel;

import java.awt.Window;

public class RuntimePage extends VariableSelectionPanel {

    public static RuntimePage create(Window owner, ProjectFrame context) {
        if (owner instanceof FrameWindow) {
            return new RuntimePage((FrameWindow) owner, context);
        } else {
            return new RuntimePage((DialogWindow) owner, context);
        }
    }

    private RuntimePage(FrameWindow owner, ProjectFrame context) {
        super(owner, context);
    }

    private RuntimePage(DialogWindow owner, ProjectFrame context) {
        super(owner, context);
    }

    @Override
    protected VariableType getVariableSource() {
        return VariableType.LAUNCHER_RUNTIME;
    }

    @Override
    protected String formatValue(String varName) {
        // These variables have no formatted value; null is returned for every name.
        return null;
    }

    @Override
    protected TreeNodeModel createRootNode() {
        return new RuntimeTreePage(this);
    }

    @Override
    protected boolean isShowingValue() {
        return false;
    }

    @Override
    protected boolean isEditable() {
        return false;
    }

    @Override
    protected boolean isMultiSelect() {
        return false;
    }

}
