/*
 * Shows trees of ConfigNode and GroupNode rows under a hidden root, choosing each row's label and
 * icon from the type of the node's config object. The cell renderer asks getNodeLabel and
 * getNodeIcon, which subclasses can override, and falls back to the node's own text and a bullet
 * icon when they return null. PathMapper carries a saved path over to a rebuilt model by matching
 * group labels and config IDs, so a selection can survive a reload.
 */
package com.install4j.gui.views.tree.nodes;

import com.base.model.ConfigObject;
import com.common.gui.swing.HtmlUtil;
import com.common.gui.swing.TreeUtil;
import com.common.ui.swing.tree.ExtendedTree;
import com.common.gui.swing.tree.StyledCellRenderer;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CustomizedIdItem;
import com.install4j.config.IdentifiedConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.files.FileSet;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.views.files.component.ComponentTreeRenderer;
import com.install4j.gui.views.files.definition.FileTreeRenderer;
import com.install4j.gui.views.installer.applications.ConfigCellRenderers;
import com.install4j.gui.views.installer.beaninfos.installationtype.InstallationTypeRenderer;
import com.install4j.gui.views.launcher.LauncherListRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ConfigTree extends ExtendedTree {

    private static final Icon BULLET_ICON = Install4JUiSetup.loadIcon("bullet_16.png");

    private TreeDisplayOptions displayOptions;
    /**
     * One label is reused by every getNodeLabel call that adds an ID to a row.
     */
    private StyledLabel styledLabel = new StyledLabel();

    public ConfigTree(TreeModel model, TreeDisplayOptions displayOptions) {
        super(model);
        this.displayOptions = displayOptions;

        // The root is hidden, but root handles are shown so that top-level nodes still get expand
        // handles.
        setRootVisible(false);
        setShowsRootHandles(true);
        // Subclasses change rendering by overriding createCellRenderer, which is called here after
        // displayOptions is set.
        setCellRenderer(createCellRenderer());
    }

    protected ConfigCellRenderer createCellRenderer() {
        return new ConfigCellRenderer();
    }

    /**
     * Returns null when nothing is selected or when the selected row is not a ConfigNode, for
     * example a GroupNode.
     */
    public ConfigObject getSelectedConfig() {
        TreePath selectionPath = getSelectionPath();
        if (selectionPath == null)
            return null;

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
        if (selectedNode instanceof ConfigNode) {
            return ((ConfigNode) selectedNode).getConfigObject();
        }

        return null;
    }

    public TreeUtil.TreeState createSelectionState() {
        return new TreeUtil.TreeState(this);
    }

    /**
     * A BeanConfig gets its cell from ConfigCellRenderers whether or not IDs are shown. Any other
     * IdentifiedConfig gets a label only when IDs are visible. Everything else returns null, so
     * the renderer shows the node itself. For a display name "Setup" with ID "12" the label reads
     * "Setup [ID 12]", with the bracket part in gray.
     */
    protected Object getNodeLabel(ConfigNode configNode) {
        ConfigObject configuration = configNode.getConfigObject();
        if (configuration instanceof BeanConfig) {
            return ConfigCellRenderers.createCell((BeanConfig) configuration, isIdShown());
        } else if (configuration instanceof IdentifiedConfig && isIdShown()) {
            IdentifiedConfig identifiedConfig = (IdentifiedConfig) configNode.getConfigObject();

            StyledLabelBuilder builder = new StyledLabelBuilder();
            builder.add(identifiedConfig.getDisplayName(false));
            String idString;
            // A CustomizedIdItem shows its displayed ID instead of its raw ID.
            if (identifiedConfig instanceof CustomizedIdItem) {
                idString = ((CustomizedIdItem)identifiedConfig).getDisplayedId();
            } else {
                idString = identifiedConfig.getId();
            }
            builder.add(" [ID " + idString +"]", TreeDisplayOptions.DISABLED_COLOR);

            // The shared label still holds the previous row's style ranges, so they are cleared
            // before the builder configures it.
            styledLabel.clearStyleRanges();
            builder.configure(styledLabel);
            return new HtmlUtil.StyledValue(styledLabel);
        }
        return null;
    }

    protected boolean isIdShown() {
        return displayOptions.isIdVisible();
    }

    /**
     * The checks run in order and the first matching type wins; a null result makes the renderer
     * use the bullet icon.
     */
    protected Icon getNodeIcon(ConfigNode configNode) {
        ConfigObject configuration = configNode.getConfigObject();
        if (configuration instanceof BeanConfig) {
            return ConfigCellRenderers.getIcon2((BeanConfig) configuration);
        } else if (configuration instanceof FileSet) {
            return FileTreeRenderer.ICON_FILESET_EXTRA;
        } else if (configuration instanceof TreeItem) {
            return ComponentTreeRenderer.ICON_COMPONENT;
        } else if (configuration instanceof Launcher2) {
            return LauncherListRenderer.getIconForLauncher((Launcher2) configuration, false);
        } else if (configuration instanceof ConfigTreeModelBase.InstallationTypeNode) {
            return InstallationTypeRenderer.getIcon(((ConfigTreeModelBase.InstallationTypeNode) configuration).getInstallationType(), false);
        }

        return null;
    }

    /**
     * Maps a path of an old tree model onto the equivalent nodes of a new model.
     */
    protected static class PathMapper implements TreeUtil.PathTranslator {
        /**
         * The new root is taken as the match for the old root. Each later step must then find an
         * equivalent child under the node matched so far, and a single miss gives null for the
         * whole path. For example, [root, group "Actions", node with ID "7"] maps only if the new
         * root has a group labelled "Actions" that holds a node with ID "7".
         */
        public TreePath mapPath(TreePath oldPath, TreeModel newModel) {
            Object[] oldPathElements = oldPath.getPath();
            Object[] newPathElements = new Object[oldPathElements.length];

            DefaultMutableTreeNode oldNode;
            DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) newModel.getRoot();
            newPathElements[0] = newNode;

            for (int i = 1; i < oldPathElements.length; i++) {
                oldNode = (DefaultMutableTreeNode) oldPathElements[i];

                newNode = findEquivalentChild(newNode, oldNode);
                if (newNode == null) {
                    // does not find a match in this path
                    return null;
                }

                newPathElements[i] = newNode;
            }

            return new TreePath(newPathElements);
        }

        /**
         * Returns the first equivalent child in order. GroupNodes match on equal text. ConfigNodes
         * match on equal IDs when both configs are IdentifiedConfigs, and otherwise only when they
         * hold the same config instance. Mixed kinds, such as a GroupNode against a ConfigNode,
         * never match.
         */
        private DefaultMutableTreeNode findEquivalentChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode oldNode) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
                if (oldNode instanceof GroupNode) {
                    if (child instanceof GroupNode && oldNode.toString().equals(child.toString())) {
                        return child;
                    }
                } else if (oldNode instanceof ConfigNode && child instanceof ConfigNode) {
                    ConfigObject newNodeConfig = ((ConfigNode) child).getConfigObject();
                    ConfigObject oldNodeConfig = ((ConfigNode) oldNode).getConfigObject();
                    if (newNodeConfig instanceof IdentifiedConfig && oldNodeConfig instanceof IdentifiedConfig) {
                        if (((IdentifiedConfig) newNodeConfig).getId().equals(((IdentifiedConfig) oldNodeConfig).getId()))
                            return child;
                    } else if (newNodeConfig == oldNodeConfig) {
                        return child;
                    }
                }
            }

            return null;
        }
    }

    protected class ConfigCellRenderer extends StyledCellRenderer {

        /**
         * A group row uses its own icon, or the folder icons when it has none. Any other value is
         * treated as a ConfigNode: its label object replaces the value passed on, and its icon or
         * the bullet is used. All three icon slots get the same icon, so a row looks the same
         * whether it is expanded, collapsed or a leaf.
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            if (value instanceof GroupNode) {
                Icon icon = ((GroupNode) value).getIcon();
                if (icon != null) {
                    setClosedIcon(icon);
                    setOpenIcon(icon);
                    setLeafIcon(icon);
                } else {
                    setClosedIcon(Install4JUiSetup.folderClosedIcon);
                    setOpenIcon(Install4JUiSetup.folderOpenIcon);
                    setLeafIcon(Install4JUiSetup.folderOpenIcon);
                }
            } else {
                ConfigNode configNode = (ConfigNode) value;
                Object label = getNodeLabel(configNode);
                if (label != null) {
                    value = label;
                } else {
                    value = configNode;
                }
                Icon icon = getNodeIcon(configNode);
                if (icon == null) {
                    icon = BULLET_ICON;
                }
                setClosedIcon(icon);
                setOpenIcon(icon);
                setLeafIcon(icon);
            }
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            return this;
        }

        /**
         * A StyledValue renders its inner value and then applies its own style ranges. A
         * GroupNode's text is set through StyledLabelBuilder after the ranges left over from an
         * earlier row are cleared.
         */
        @Override
        protected void customizeStyledLabel(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            if (value instanceof HtmlUtil.StyledValue) {
                HtmlUtil.StyledValue treeLabel = (HtmlUtil.StyledValue) value;
                super.customizeStyledLabel(tree, treeLabel.getValue(), sel, expanded, leaf, row, hasFocus);
                setStyleRanges(treeLabel.getStyleRanges());
            } else if (value instanceof GroupNode) {
                clearStyleRanges();
                StyledLabelBuilder.setStyledText(this, value.toString());
            } else {
                super.customizeStyledLabel(tree, value, sel, expanded, leaf, row, hasFocus);
            }
        }
    }

}
