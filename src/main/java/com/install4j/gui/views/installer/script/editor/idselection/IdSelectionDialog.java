/*
 * Dialog for picking the ID of a configuration component from a tree; it returns the chosen item.
 * Callers obtain it through create and then call selectId with an optional current ID. That ID is
 * held until canShowTree hands it to the IdSelectionTree model, together with the project. The
 * base class handles showing and selection, while this class supplies the model, layout, title,
 * help key and a default size of 400 by 500.
 */
package com.install4j.gui.views.installer.script.editor.idselection;

import com.base.model.ConfigObject;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.config.CustomizedIdItem;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.nodes.ConfigTreePanel;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class IdSelectionDialog extends ConfigTreePanel<IdSelectionTree> {
    private static final String HELP_ID_KEY = "install4j.steps.installer.dialogs.idSelection";

    private ProjectFrame config;
    private String selectedId;

    /**
     * Picks the constructor by parent type. Any parent that is not a DialogWindow is cast to
     * FrameWindow, so the parent must be one of these two types.
     */
    public static IdSelectionDialog create(Window parent, ProjectFrame config) {
        if (parent instanceof DialogWindow)
            return new IdSelectionDialog((DialogWindow) parent, config);
        else
            return new IdSelectionDialog((FrameWindow) parent, config);
    }

    private IdSelectionDialog(DialogWindow dialogWindow, ProjectFrame config) {
        super(dialogWindow);
        init(config);
    }

    private IdSelectionDialog(FrameWindow frameWindow, ProjectFrame config) {
        super(frameWindow);
        init(config);
    }

    /**
     * Both constructors end here, so config is stored before initDialog runs.
     */
    private void init(ProjectFrame config) {
        this.config = config;
        initDialog();
    }

    /**
     * The ID is only stored here, not applied. The value returned by showAndGetSelection is cast
     * to CustomizedIdItem.
     */
    public CustomizedIdItem selectId(String selectedId) {
        this.selectedId = selectedId;
        return (CustomizedIdItem)showAndGetSelection();
    }

    @Override
    protected String getHelpId() {
        return HELP_ID_KEY;
    }

    @Override
    protected IdSelectionTree createTreeModel() {
        return new IdSelectionTree();
    }

    @Override
    protected boolean isActionable(ConfigObject go) {
        return go != null;
    }

    @Override
    protected boolean canShowTree() {
        // The stored ID is passed to the tree model before setConfig receives the project, and the
        // method always returns true.
        getTreeModel().setSelectedId(selectedId);
        setConfig(config.getProject());
        return true;
    }

    @Override
    public boolean isIdVisible() {
        return true;
    }

    @Override
    protected String getDialogTitle() {
        return "Select ID of Configuration Component";
    }

    @Override
    protected JComponent createPanel() {
        // One growing column. The second row, holding the tree, takes the extra height, and a 1
        // pixel gap separates it from the hint label and the filter row.
        JPanel panel = new JPanel(new MigLayout("insets 3", "[grow]", "[][grow]1[][]"));
        panel.add(new JLabel("Available IDs:"));
        panel.add(getScrollPane(), "grow, newline");
        JLabel quickSearchLabel = new JLabel("Type into the tree to start quick search");
        quickSearchLabel.setEnabled(false);
        panel.add(quickSearchLabel, "newline");
        panel.add(new JLabel("Filter:"), "split 2, newline");
        panel.add(getFilterField(), "growx");
        return panel;
    }

    @Override
    protected int getDefaultWidth() {
        return 400;
    }

    @Override
    protected int getDefaultHeight() {
        return 500;
    }
}
