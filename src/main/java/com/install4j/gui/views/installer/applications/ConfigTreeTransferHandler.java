/*
 * Drag-and-drop handler for the application tree view, accepting dragged applications, screens and
 * actions. Before a drop it counts the linked rows under the selected rows and, if there are any,
 * asks the user to confirm breaking those links. When a row is created for a dropped config,
 * broken links and link cycles are rejected with null. Otherwise the new row's subtree is rebuilt
 * with the ConfigTreeUtils helpers, and a row update is fired so the table redraws the row.
 */
package com.install4j.gui.views.installer.applications;

import com.base.gui.swing.ConfirmOptions;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanTransferHandler;
import com.install4j.runtime.beans.groups.ActionGroup;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.ScreenGroup;
import com.jidesoft.grid.ExpandableRow;

import java.awt.datatransfer.DataFlavor;

public class ConfigTreeTransferHandler extends BeanTransferHandler<ApplicationTreeView> {

    public ConfigTreeTransferHandler(ApplicationTreeView owner) {
        super(owner);
    }

    @Override
    protected DataFlavor[] getDataFlavors() {
        // Only these three bean types can be transferred. Groups and links have no flavor listed
        // here.
        return new DataFlavor[]{
                BeanType.APPLICATION.getDataFlavor(),
                BeanType.SCREEN.getDataFlavor(),
                BeanType.ACTION.getDataFlavor()
        };
    }

    @Override
    protected boolean isDropEnabled() {
        // Sums owner.countLinkedRows over every selected row. For example, two rows with 1 and 2
        // linked rows give 3, which leads to one confirmation prompt for 3 links.
        int[] selectedRows = owner.getSelectedRowIndices();
        int linkCount = 0;
        for (int selectedRow : selectedRows) {
            linkCount += owner.countLinkedRows(owner.getBeanConfigItem(selectedRow), false);
        }
        // With no linked rows there is no prompt. Otherwise only a NO answer blocks the drop, and
        // the prompt runs only after the base class check allows the drop.
        return super.isDropEnabled()
                && (linkCount <= 0 || owner.confirmBrokenLinkDeletion(linkCount) != ConfirmOptions.NO);
    }

    @Override
    protected BeanConfigItem createRow(BeanConfig beanConfig, ExpandableRow targetNode) {
        // A link with no target, or one whose target row contains the drop target, yields null. No
        // row is then created, which keeps a link from nesting inside itself.
        if (targetNode instanceof BeanConfigItem && ConfigTreeUtils.isBrokenLinkOrCycle(beanConfig, (BeanConfigItem) targetNode)) {
            return null;
        } else {
            // A null result from the base class is returned unchanged, and nothing is added to it.
            BeanConfigItem rowItem = super.createRow(beanConfig, targetNode);
            if (rowItem != null) {
                if (beanConfig instanceof ApplicationConfig) {
                    ConfigTreeUtils.addApplicationRows(rowItem, (ApplicationConfig) beanConfig);
                } else if (beanConfig instanceof ScreenConfig) {
                    ConfigTreeUtils.addNodeChildren(rowItem, (ScreenConfig) beanConfig);
                } else if (beanConfig instanceof GroupConfig) {
                    // Screen groups hold screens, so their children are built with addRow, which
                    // also adds each nested screen's actions. Action groups use addChildRow, which
                    // only recurses into nested groups. Any other group bean gets no children.
                    Group bean = (Group) beanConfig.getBean();
                    if (bean instanceof ScreenGroup) {
                        for (BeanConfig config : ((GroupConfig) beanConfig).getBeanConfigs()) {
                            ConfigTreeUtils.addRow(rowItem, config);
                        }
                    } else if (bean instanceof ActionGroup) {
                        for (BeanConfig config : ((GroupConfig) beanConfig).getBeanConfigs()) {
                            ConfigTreeUtils.addChildRow(rowItem, config);
                        }
                    }
                }
                // The children were attached after the row was created, so an update for the row's
                // own index lets the table redraw it with its new content.
                int rowIndex = owner.getTreeTable().getRowIndex(rowItem);
                owner.getTreeTableModel().fireTableRowsUpdated(rowIndex, rowIndex);
            }
            return rowItem;
        }
    }
}
