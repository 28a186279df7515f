/*
 * Base tree-selection dialog for picking one variable of a single kind. create maps each kind to
 * its concrete dialog. selectVariable stores the hide-system-variables flag, reloads the tree from
 * its VariableTreeModel while keeping expansion and selection, and then shows the dialog and
 * returns its result. Subclasses decide whether a value panel appears above the tree and follows
 * the selection, and whether an Edit button is added. A value that formats to an empty string is
 * shown as a grey placeholder.
 */
package com.install4j.gui.views.variables;

import com.common.util.lang.StringJoiner;
import com.shared.lib.swing.ActionButton;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.InfoPanel;
import com.common.swing.component.LabelledField;
import com.common.gui.swing.TreeUtil;
import com.shared.lib.swing.tree.DataNode;
import com.shared.lib.swing.tree.TreeSelectionDialog;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installervariables.VariablesEditorPanel;
import com.install4j.gui.views.messages.I18nMessagePage;
import com.install4j.gui.views.runtime.RuntimePage;
import com.install4j.gui.views.variables2.CompilerSettingsDialog;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import net.miginfocom.swing.MigLayout;

public abstract class VariableSelectionPanel extends TreeSelectionDialog<ConfigLookup> {
    public static final String VARIABLE_SELECTION_KEY = "install4j.steps.general.dialogs.variableSelection";

    /**
     * Mid grey, used for the placeholder when a value formats to an empty string.
     */
    private static Color DEFAULT_VALUE_COLOR = new Color(128, 128, 128);

    private ProjectFrame config;

    private InfoPanel valueField;
    private ActionButton editButton;

    /**
     * Set by selectVariable before the tree is reloaded, so models read the current flag while
     * they fill the tree.
     */
    private boolean hideSystemVariables;

    /**
     * Every kind the switch names has a concrete dialog; a kind without a case reaches the
     * IllegalArgumentException, and a null source fails in the switch itself.
     */
    public static VariableSelectionPanel create(Window owner, ProjectFrame config, VariableType source) {
        switch (source) {
            case LAUNCHER_RUNTIME:
                return RuntimePage.create(owner, config);
            case INSTALLER_RUNTIME:
                return VariablesEditorPanel.create(owner, config);
            case I18N:
                return I18nMessagePage.create(owner, config);
            case COMPILER:
                return CompilerSettingsDialog.create(owner, config);
        }
        throw new IllegalArgumentException(source.toString());
    }

    protected VariableSelectionPanel(FrameWindow owner, ProjectFrame config) {
        super(owner);
        init(config);
    }

    protected VariableSelectionPanel(DialogWindow owner, ProjectFrame config) {
        super(owner);
        init(config);
    }

    /**
     * config is stored before initDialog, so anything initDialog runs can already call getConfig.
     */
    private void init(ProjectFrame config) {
        this.config = config;
        initDialog();
    }

    protected abstract VariableType getVariableSource();

    protected abstract String formatValue(String stringValue);

    protected abstract boolean isShowingValue();

    protected abstract boolean isEditable();

    /**
     * The flag must be stored before refreshTree so populateTree sees it. The tree is rebuilt on
     * every call, so changes made since the last opening appear.
     */
    public ConfigLookup selectVariable(boolean hideSystemVariables) {
        this.hideSystemVariables = hideSystemVariables;
        refreshTree();
        return showDialog();
    }

    protected void refreshTree() {
        ExtendedTree view = getTree();
        // Saves the expanded and selected paths before the reload and restores them by path
        // afterwards, because the reload replaces every node.
        TreeUtil.TreeState treeSel = new TreeUtil.TreeState(view);
        getTreeModel().reloadTree();
        treeSel.restore(view, new TreeUtil.PathMatcher());
    }

    public ProjectFrame getConfig() {
        return config;
    }

    public boolean isHideSystemVariables() {
        return hideSystemVariables;
    }

    protected boolean isSearchable() {
        return true;
    }

    protected String getItemName() {
        return getVariableSource().getSingularName();
    }

    protected String getHelpTopic() {
        return VARIABLE_SELECTION_KEY;
    }

    protected String getDialogTitle() {
        return "Select " + StringJoiner.capitalize(getVariableSource().getSingularName());
    }

    protected TreeSelectionDialog.CellRenderer createCellRenderer() {
        return new VariableCellRenderer();
    }

    protected ActionButton getEditButton() {
        return editButton;
    }

    protected void setupComponents() {
        super.setupComponents();
        valueField = new InfoPanel(false);
        // A single space gives the label one text line of height, and that size is then fixed as
        // the minimum so the panel does not collapse when empty.
        valueField.setInfoText(" ");
        valueField.setMinimumSize(valueField.getPreferredSize());
        if (isCompactMode())
            LabelledField.applySmallFont(valueField.getLabel());
        // The Edit button is always created, but createButtonPanel adds it only for editable
        // dialogs.
        editButton = new ActionButton("Edit", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onEdit();
            }
        });
    }

    /**
     * Does nothing by default; subclasses with editable values override it to handle the Edit
     * button.
     */
    protected void onEdit() {
    }

    /**
     * Only when a value panel is shown: rebuilds the label for the new selection, or shows a
     * single space when nothing is selected. Old style ranges are cleared first so the previous
     * value's styling does not carry over.
     */
    protected void selectionChanged(DataNode<ConfigLookup> value) {
        super.selectionChanged(value);
        if (isShowingValue()) {
            StyledLabelBuilder styledBuilder = new StyledLabelBuilder();
            if (value != null) {
                addValueText(styledBuilder, value.getValue());
            } else {
                styledBuilder.add(" ");
            }
            StyledLabel label = valueField.getLabel();
            label.clearStyleRanges();
            styledBuilder.configure(label);
        }
    }

    /**
     * The variable name goes through formatValue. An empty result is replaced by the placeholder
     * text, with the default colour and getValueStyle. Other text keeps a null colour and a plain
     * style.
     */
    protected void addValueText(StyledLabelBuilder styledBuilder, ConfigLookup variable) {
        Color color = null;
        int style = Font.PLAIN;
        String text = formatValue(variable.getName());
        if (text.isEmpty()) {
            text = getEmptyText();
            color = getDefaultColor();
            style = getValueStyle();
        }
        styledBuilder.add(text, style, color);
    }

    protected int getValueStyle() {
        return Font.PLAIN;
    }

    protected Color getDefaultColor() {
        return DEFAULT_VALUE_COLOR;
    }

    protected String getEmptyText() {
        return "[empty value]";
    }

    protected JPanel createButtonPanel() {
        JPanel buttonPanel = super.createButtonPanel();
        if (isEditable())
            buttonPanel.add(editButton, "gapleft rel:push");
        return buttonPanel;
    }

    protected void layoutTree(JPanel pane, JScrollPane scrollPane) {
        if (isShowingValue()) {
            // One column with two rows: the value panel on top at its natural height, then the
            // titled tree panel, which takes the remaining space. Both fill the width.
            pane.setLayout(new MigLayout("insets 0, wrap", "[grow, fill]", "[][grow, fill]"));
            JPanel valuePanel = new JPanel(new MigLayout("insets 0", "[grow, fill]", "[]"));
            valuePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getValueTitle()), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            valuePanel.add(valueField);
            pane.add(valuePanel);
            JPanel treePanel = new JPanel(new MigLayout("insets 0", "[grow, fill]", "[grow, fill]"));
            treePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getTreeTitle()), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
            treePanel.add(scrollPane);
            pane.add(treePanel);
        } else {
            super.layoutTree(pane, scrollPane);
        }
    }

    protected String getValueTitle() {
        return "Default Value";
    }

    /**
     * Empties the model and refreshes the tree UI; the next selectVariable fills it again.
     */
    public void refresh() {
        getTreeModel().clearTree();
        getTree().updateUI();
    }

    private VariableTreeModel getTreeModel() {
        // The dialog's model must be a VariableTreeModel, or this cast throws.
        return (VariableTreeModel)getModel();
    }

    private class VariableCellRenderer extends TreeSelectionDialog.CellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // Variable leaves get the icon of this dialog's kind before the inherited renderer
            // paints them.
            if (value instanceof VariableTreeNode) {
                setLeafIcon(getVariableSource().getIcon());
            }
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }
    }
}
