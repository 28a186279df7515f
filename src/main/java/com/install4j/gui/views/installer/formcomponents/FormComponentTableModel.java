/*
 * Transfer handler for the form component tree. It accepts only the form component data flavor and
 * builds tree rows for incoming configs, including rows for the members of groups. After an import
 * it rewrites references between the imported components: afterImport maps each imported bean's
 * alternate id to its id and hands that map to each imported form component.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanTransferHandler;
import com.install4j.gui.views.installer.help.ExpandableRowUtils;
import com.jidesoft.grid.ExpandableRow;

import java.awt.datatransfer.DataFlavor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormComponentTableModel extends BeanTransferHandler<FormComponentsEditor> {
    public FormComponentTableModel(FormComponentsEditor formComponentsStep) {
        super(formComponentsStep);
    }

    @Override
    protected DataFlavor[] getDataFlavors() {
        return new DataFlavor[] {BeanType.FORM_COMPONENT.getDataFlavor()};
    }

    @Override
    protected BeanConfigItem createRow(BeanConfig configJ, ExpandableRow gridRowGroupNode) {
        // The base class may return null, in which case nothing is added or refreshed.
        BeanConfigItem beanConfigItem = super.createRow(configJ, gridRowGroupNode);
        if (beanConfigItem != null) {
            if (configJ instanceof GroupConfig) {
                // add rows for the beans contained in the group
                GroupConfig groupConfig = (GroupConfig) configJ;
                for (BeanConfig config2 : groupConfig.getBeanConfigs()) {
                    // RowBuilder recurses, so nested groups get rows at every level.
                    RowBuilder.addRow(beanConfigItem, config2);
                }
            }
            // Signals that the row changed, so the grid redraws it with its new children.
            int index = owner.getTreeTable().getRowIndex(beanConfigItem);
            owner.getTreeTableModel().fireTableRowsUpdated(index, index);
        }
        return beanConfigItem;
    }

    @Override
    protected void afterImport(List<BeanConfigItem> rows) {
        super.afterImport(rows);
        // Runs after the base import step.
        registerIds(rows);
    }

    private void registerIds(List<BeanConfigItem> rows) {
        // All names are collected across the rows before any reference is resolved, so each
        // component sees the full map, including entries for rows that come after it. For example,
        // an imported bean with alternate id "x" and id "y" adds x→y, and migrateIds2 on every
        // imported component receives that entry.
        Map<String, String> map = new HashMap<String, String>();
        collectNames(map, rows);
        resolveReferences(map, rows);
    }

    private void collectNames(Map<String, String> map, List<BeanConfigItem> rows) {
        for (BeanConfigItem configItem : rows) {
            BeanConfig beanConfig = configItem.getBeanConfig();
            map.put(beanConfig.getAlternateId(), beanConfig.getId());
            if (beanConfig instanceof GroupConfig) {
                collectNames(map, ExpandableRowUtils.getChildRows(configItem));
            }
        }
    }

    private void resolveReferences(Map<String, String> map, List<BeanConfigItem> rows) {
        for (BeanConfigItem beanConfigItem : rows) {
            BeanConfig configJ = beanConfigItem.getBeanConfig();
            if (configJ instanceof FormComponentConfig) {
                FormComponentConfig formComponentConfig = (FormComponentConfig) configJ;
                formComponentConfig.migrateIds2(map);
            } else if (configJ instanceof GroupConfig) {
                resolveReferences(map, ExpandableRowUtils.getChildRows(beanConfigItem));
            }
        }
    }
}
