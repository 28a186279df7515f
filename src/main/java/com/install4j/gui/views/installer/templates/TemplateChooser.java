/*
 * A single-selection tree chooser dialog that lists application templates. createTreeModel builds
 * a TemplateRootNode from the project's isUsingTemplates setting. If that throws, it shows an
 * error dialog with the stack trace and returns an empty TreeNodeModel, so the dialog still opens.
 * Every id is accepted, and leaves are drawn with the application icon.
 */
package com.install4j.gui.views.installer.templates;

import com.app.ErrorDialog;
import com.install4j.gui.views.installer.applications.ApplicationCellRenderer;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.common.gui.swing.tree.TreeNodeModel;
import com.ui.core.components.tree.TreeChooserDialog;
import com.toolkit.core.lang.ExceptionUtil;

public class TemplateChooser extends TreeChooserDialog<TemplateInfo> {
    private static final String helpKey = "install4j.steps.installer.dialogs.applicationTemplates";

    private BeanConfigPanel parent;

    public TemplateChooser(BeanConfigPanel parent) {
        super(parent.getContext());
        this.parent = parent;
        // initDialog runs after parent is assigned, so overrides that read parent see it set.
        initDialog();
    }

    @Override
    protected String getItemTypeName() {
        return "application template";
    }

    @Override
    protected String getHelpId() {
        return helpKey;
    }

    @Override
    protected String getDialogTitle() {
        return "Select an Application Template";
    }

    @Override
    protected TreeNodeModel createTreeModel() {
        try {
            return new TemplateRootNode(parent.getContext().getProject().isUsingTemplates());
        } catch (Exception e) {
            ErrorDialog errorDialog = ErrorDialog.create(this);
            errorDialog.setMessage("There was an error while reading the application templates:");
            errorDialog.setDetailText(ExceptionUtil.getStackTrace(e));
            errorDialog.setVisible(true);
        }
        // This is reached only after the error dialog, because a successful try has already
        // returned.
        return new TreeNodeModel();
    }

    @Override
    protected boolean isAcceptable(String id) {
        return true;
    }

    @Override
    protected TreeChooserDialog.ItemRenderer createRenderer() {
        return new TemplateRenderer();
    }

    @Override
    protected boolean isMultiSelect() {
        return false;
    }

    private class TemplateRenderer extends TreeChooserDialog.ItemRenderer {
        private TemplateRenderer() {
            super();
            // The leaf icon is set once, when each renderer is created.
            setLeafIcon(ApplicationCellRenderer.ICON_16);
        }

    }
}
