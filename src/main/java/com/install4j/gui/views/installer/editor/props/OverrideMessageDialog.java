/*
 * Single-selection list dialog for choosing the system message to override, with each entry drawn
 * by MessageListCellRenderer so the key part stands out.
 */
package com.install4j.gui.views.installer.editor.props;

import com.common.gui.swing.DialogWindow;
import com.framework.common.swing.ListSelectionDialog;

public class OverrideMessageDialog extends ListSelectionDialog<String> {
    private static final String bundleKey = "install4j.steps.general.languages";
    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 400;

    public OverrideMessageDialog(DialogWindow owner) {
        super(owner, null, "Select System Message To Override", "System messages:", DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    @Override
    protected String getHelpId() {
        return bundleKey;
    }


    @Override
    protected void initComponents() {
        // The renderer is set after super.initComponents because the list only exists once the
        // base components are built.
        super.initComponents();
        getList().setCellRenderer(new MessageListCellRenderer());
    }

    @Override
    protected boolean isMultiSelectionAllowed() {
        return false;
    }
}
