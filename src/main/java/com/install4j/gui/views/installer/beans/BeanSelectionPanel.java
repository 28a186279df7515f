/*
 * Provides the dialog for choosing one bean of a given bean type, with its tree filled by a
 * BeanTreeBuilder for that type's title in the current application mode. Both constructors store
 * the type and mode, derive the title, and only then call initDialog. Subclasses supply the root
 * label and the icon provider for the tree rows. An extra "Insert after selection" checkbox is
 * created in createComponents, laid out in addComponents and enabled or disabled as the selection
 * changes.
 */
package com.install4j.gui.views.installer.beans;

import com.common.gui.swing.DialogWindow;
import com.common.gui.swing.tree.ItemNode;
import com.common.gui.swing.tree.SelectionDialog;
import com.common.gui.swing.tree.TreeNodeModel;
import com.common.gui.util.BeanDescriptorUtil;
import com.common.gui.util.TextUtil;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;

public abstract class BeanSelectionPanel extends SelectionDialog<Bean> implements TreeDisplayOptions {
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.registry";

    private BeanType beanType;
    private ApplicationType mode;
    private String title;
    private JCheckBox insertAfterBox;

    protected BeanSelectionPanel(BeanConfigPanel configPanel, BeanType type, ApplicationType m) {
        super(configPanel.getContext());
        init(type, m);
    }

    protected BeanSelectionPanel(DialogWindow parent, BeanType type, ApplicationType m) {
        super(parent);
        init(type, m);
    }

    /**
     * beanType and mode must be set before defaultTitle, which reads both, and initDialog is
     * called last.
     */
    private void init(BeanType type, ApplicationType m) {
        this.beanType = type;
        this.mode = m;
        this.title = defaultTitle();
        initDialog();
    }

    protected boolean showsDescription() {
        return true;
    }

    protected abstract String getRootLabel();

    protected abstract BeanLabelRenderer createIconProvider();

    /**
     * A null mode gives the generic "Select a ..." wording built from the type label passed
     * through TextUtil.capitalize; CUSTOM shares the installation wording, and any other constant
     * throws AssertionError.
     */
    protected String defaultTitle() {
        if (mode == null) return "Select a " + TextUtil.capitalize(beanType.getLabel(false));
        switch (mode) {
            case INSTALL: return "Select an Installation " + TextUtil.capitalize(beanType.getLabel(false));
            case UNINSTALL: return "Select an Uninstallation " + TextUtil.capitalize(beanType.getLabel(false));
            case CUSTOM: return "Select an Installation " + TextUtil.capitalize(beanType.getLabel(false));
            default: throw new AssertionError(mode);
        }
    }

    /**
     * The prefix is added only when missing, so "Runs x" becomes "<html>Runs x" while an already
     * prefixed string is returned unchanged.
     */
    protected String formatDescription(String s) {
        if (!s.startsWith("<html>")) {
            s = "<html>"+s;
        }
        return s;
    }

    /**
     * Reads the checkbox built in createComponents, so it can only be called after the dialog
     * components exist.
     */
    public boolean isInsertAfter() {
        return insertAfterBox.isSelected();
    }

    protected String getDialogKey() {
        return DIALOG_KEY;
    }

    protected String getDialogTitle() {
        return title;
    }

    /**
     * Gives each bean row the 16x16 icon from its descriptor, falling back to the provider's
     * default icon; one icon provider is created per renderer.
     */
    private class BeanCellRenderer extends CellRenderer {
        private BeanLabelRenderer iconProvider;

        public BeanCellRenderer() {
            iconProvider = createIconProvider();
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            if (value instanceof BeanNode) {
                // The default icon is fetched from the provider on every call, even when the
                // descriptor supplies its own icon.
                this.setLeafIcon(BeanDescriptorUtil.getValue(((BeanNode)value).getBeanInfo().getBeanDescriptor(), Install4JBeanInfo.ATTRIBUTE_ICON_16x16, iconProvider.getIcon(false, null), Icon.class));
            }
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }

    }

    public boolean isIdVisible() {
        return false;
    }

    /**
     * Constructing the builder runs the extension scan right away, using the subclass root label
     * and the type's title for the current mode.
     */
    protected TreeNodeModel createTreeModel() {
        return new BeanTreeBuilder(getRootLabel(), beanType.getTitle(mode));
    }

    protected void selectionChanged(ItemNode<Bean> a) {
        super.selectionChanged(a);
        // A cleared selection re-enables the checkbox.
        if (a == null)  {
            insertAfterBox.setEnabled(true);
        } else {
            // The cast assumes every selected item node is a BeanNode.
            BeanInfo beanInfo = ((BeanNode)a).getBeanInfo();
            BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
            // the insert position only applies to beans without a fixed sort key
            insertAfterBox.setEnabled(BeanDescriptorUtil.getValue(beanDescriptor, "sortKey", null, Object.class) == null);
        }
    }

    protected void createComponents() {
        super.createComponents();
        insertAfterBox = new JCheckBox("Insert after selection");
    }

    /**
     * Adds the checkbox in the row after the inherited components and advances gridy so later
     * components go below it.
     */
    protected void addComponents(JPanel panel, GridBagConstraints constraints) {
        super.addComponents(panel, constraints);
        panel.add(insertAfterBox, constraints);
        constraints.gridy++;
    }

    protected SelectionDialog.CellRenderer createCellRenderer() {
        return new BeanCellRenderer();
    }
}
