/*
 * Builds and searches the tree-table rows for applications, screens, actions, groups and links. An
 * application row gets a root row for its startup screen, followed by one row per screen config.
 * Screen rows receive their action configs, and group rows recurse into their members. Before each
 * row is inserted, the code checks for a link cycle: a link is skipped if its target row, found by
 * ID anywhere in the tree, is or links to an ancestor of the insertion point. The find methods
 * search depth-first by config ID and return the first match.
 */
package com.install4j.gui.views.installer.applications;

import com.common.gui.grid.rows.RowTreeUtil;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.ExpandableRowUtils;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.TreeTableModel;

import java.util.List;

/**
 * Utility methods for the tree table.
 */
public class ConfigTreeUtils {

    private ConfigTreeUtils() {
    }

    /**
     * The root row is added before the screens. For example, an application with two screen
     * configs ends up with three children: the startup root row first, then each screen in list
     * order.
     */
    public static void addApplicationRows(BeanConfigItem item, ApplicationConfig application) {
        List<BeanConfig> screenConfigs = application.getScreenConfigs();

        addRootGroup(item, application);

        for (BeanConfig beanConfig : screenConfigs) {
            addRow(item, beanConfig);
        }
    }

    public static void addRow(BeanConfigItem parent, BeanConfig beanConfig) {
        // A link whose target subtree contains this parent would nest itself without end, so it
        // gets no row. A link with no target still gets a row here.
        if (isLinkCycle(beanConfig, parent)) {
            return;
        }
        BeanConfigItem item = new BeanConfigItem(beanConfig);
        parent.addChild(item);

        if (beanConfig instanceof ScreenConfig) {
            ScreenConfig screenConfig = (ScreenConfig) beanConfig;
            addNodeChildren(item, screenConfig);
        } else if (beanConfig instanceof GroupConfig) {
            GroupConfig groupConfig = (GroupConfig) beanConfig;
            List<? extends BeanConfig> childConfigs = groupConfig.getBeanConfigs();
            for (BeanConfig childConfig : childConfigs) {
                addRow(item, childConfig);
            }
        }
    }

    /**
     * Differs from isLinkCycle only for a link with no target: here that case returns true as
     * broken, while isLinkCycle returns false.
     */
    public static boolean isBrokenLinkOrCycle(BeanConfig beanConfig, BeanConfigItem parent) {
        if (beanConfig instanceof LinkedConfig) {
            BeanConfig target = ((LinkedConfig) beanConfig).getTarget();
            if (target == null) {
                return true;
            }
            BeanConfigItem siblingRow = findRowAmongSiblings(target.getId(), parent);
            if (isLinkedTo(siblingRow, parent)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLinkCycle(BeanConfig beanConfig, BeanConfigItem parent) {
        if (beanConfig instanceof LinkedConfig) {
            BeanConfig target = ((LinkedConfig) beanConfig).getTarget();
            if (target == null) {
                return false;
            }
            BeanConfigItem siblingRow = findRowAmongSiblings(target.getId(), parent);
            if (isLinkedTo(siblingRow, parent)) {
                return true;
            }
        }
        return false;
    }

    private static void addRootGroup(BeanConfigItem item, ApplicationConfig application) {
        ScreenConfig startupScreen = application.getStartupScreen();
        // Unlike the rows built by addRow, the root row wraps the startup screen with two true
        // flags. Its children are the startup screen's action configs.
        BeanConfigItem rootNode = new BeanConfigItem(startupScreen, true, true);
        item.addChild(rootNode);
        addNodeChildren(rootNode, startupScreen);
    }

    public static void addNodeChildren(BeanConfigItem item, ScreenConfig screenConfig) {
        for (BeanConfig childBeanConfig : screenConfig.getActionConfigs()) {
            addChildRow(item, childBeanConfig);
        }
    }

    public static void addChildRow(BeanConfigItem parent, BeanConfig beanConfig) {
        // Action-side counterpart of addRow. It recurses only into groups, so a ScreenConfig
        // passed here gets no action children.
        if (isLinkCycle(beanConfig, parent)) {
            return;
        }
        BeanConfigItem item = new BeanConfigItem(beanConfig);
        parent.addChild(item);

        if (beanConfig instanceof GroupConfig) {
            GroupConfig groupConfig = (GroupConfig) beanConfig;
            List<? extends BeanConfig> childConfigs = groupConfig.getBeanConfigs();
            for (BeanConfig childConfig : childConfigs) {
                addChildRow(item, childConfig);
            }
        }
    }

    public static int countScreens(BeanConfigItem application) {
        // Screens are counted with the same leaf-counting helper that countActions uses with the
        // action type.
        return ExpandableRowUtils.countUnfixedLeaves(application, BeanType.SCREEN);
    }

    public static int countActions(BeanConfigItem screen) {
        return ExpandableRowUtils.countUnfixedLeaves(screen, BeanType.ACTION);
    }

    public static BeanConfigItem findRow(String id, TreeTableModel model) {
        return findDescendantRow(id, (ExpandableRow) model.getRoot());
    }

    public static BeanConfigItem findRowAmongSiblings(String id, ExpandableRow referenceNode) {
        // A node without a parent yields null. Otherwise the search covers the whole subtree under
        // the parent of the first row on the node's path, not just its direct siblings.
        if (referenceNode.getParent() == null) {
            return null;
        }
        return findDescendantRow(id, (ExpandableRow) RowTreeUtil.getRowPath(referenceNode).getRows()[0].getParent());
    }

    private static BeanConfigItem findDescendantRow(String id, ExpandableRow parent) {
        // Pre-order search: the node itself is checked before its children, and the first match
        // ends the search. Nodes that are not BeanConfigItems are only descended into.
        if (parent instanceof BeanConfigItem) {
            BeanConfigItem current = (BeanConfigItem) parent;
            if (current.getBeanConfig().getId().equals(id)) {
                return current;
            }
        }

        int childCount = parent.getChildrenCount();
        for (int i = 0; i < childCount; i++) {
            BeanConfigItem descendantRow = findDescendantRow(id, (ExpandableRow) parent.getChildAt(i));
            if (descendantRow != null) {
                return descendantRow;
            }
        }

        return null;
    }

    /**
     * Returns true if the target row is an ancestor of the source node, or if any row below the
     * target is. Link rows are followed to their own target rows. A null target gives false. For
     * example, a link to group G that contains the source row resolves to G, G is an ancestor of
     * the source, and the result is true.
     */
    public static boolean isLinkedTo(BeanConfigItem targetNode, ExpandableRow sourceNode) {
        if (targetNode == null) {
            return false;
        }

        if (targetNode.getBeanConfig() instanceof LinkedConfig) {
            LinkedConfig linkedConfig = (LinkedConfig) targetNode.getBeanConfig();
            // A link row is replaced by its target row, looked up across the tree by target ID.
            // The link row's own children are not examined.
            if (isLinkedTo(findRowAmongSiblings(linkedConfig.getTargetId(), sourceNode), sourceNode)) {
                return true;
            }
        } else {
            if (ExpandableRowUtils.isDescendantOf(sourceNode, targetNode)) {
                return true;
            } else {
                for (BeanConfigItem childNode : ExpandableRowUtils.getChildRows(targetNode)) {
                    if (isLinkedTo(childNode, sourceNode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
