/*
 * Handles copy, cut and paste of bean configs in a BeanTreeView through the system clipboard.
 * createTransferable wraps the selected configs in a BeanConfigList and records their ids.
 * exportDone removes the rows on a move and otherwise forgets the ids. importData reads the
 * clipboard back, re-attaches each config to the project, inserts it with createRow under the root
 * row that matches the data flavor, and then selects the pasted range. copiedIds links the two
 * sides, deciding the flag passed to attachContext, and the importing flag is raised while rows
 * are being inserted.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.Install4JUiSetup;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.ProjectFrame;
import com.jidesoft.grid.ExpandableRow;
import com.shared.lib.swing.table.ConfigTreeTable;
import com.shared.base.swing.transfer.BaseTransferHandler;
import com.shared.base.swing.transfer.ObjectTransferable;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

abstract public class BeanTransferHandler<S extends BeanTreeView> extends BaseTransferHandler {
    protected S owner;
    /**
     * Ids from the latest export. They survive a MOVE in exportDone but are cleared after any
     * other export action and at the end of every import.
     */
    private List<String> copiedIds = new ArrayList<String>();
    /**
     * Raised by importFromClipboard before rows are inserted and lowered after afterImport;
     * importData's finally block also lowers it on failure.
     */
    private boolean importing;

    protected BeanTransferHandler(S owner) {
        this.owner = owner;
    }

    public boolean isImporting() {
        return importing;
    }

    @Override
    protected JComponent getTargetComponent() {
        return owner.getTreeTable();
    }

    @Override
    protected DataFlavor getDataFlavor() {
        // The flavor depends on the bean type currently selected in the tree.
        return owner.getSelectedBeanType().getDataFlavor();
    }

    @Override
    protected void setExportDragging(boolean exportDragging) {
        // A drag export may start only when isDropEnabled allows it; ending one is always passed
        // through.
        if (!exportDragging || isDropEnabled()) {
            super.setExportDragging(exportDragging);
        }
    }

    protected boolean isDropEnabled() {
        return true;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Committing editor edits and syncing the items first means the exported configs carry
        // their latest values.
        owner.getPanel().onRevalidated();
        copiedIds.clear();
        int[] selection = owner.getSelectedRowIndices();

        java.util.List<BeanConfig> beanConfigs = new ArrayList<BeanConfig>(selection.length);
        for (int selectedIndex : selection) {
            final BeanConfig beanConfig = owner.getBeanConfigItem(selectedIndex).getBeanConfig();
            beanConfigs.add(beanConfig);
            copiedIds.add(beanConfig.getId());
        }
        // For uninstaller trees the list is reversed; the paste side mirrors this by selecting
        // from the last created row back to the first.
        if (owner.getCurrentApplicationType() == ApplicationType.UNINSTALL) {
            Collections.reverse(beanConfigs);
        }
        BeanConfigList beanConfigList = new BeanConfigList(beanConfigs);
        return new ObjectTransferable(beanConfigList, owner.getSelectedBeanType().getDataFlavor());
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // A move removes the exported rows from this tree and keeps the ids, so that a later paste
        // can tell these configs apart. Any other action clears the ids.
        if (action == TransferHandler.MOVE) {
            owner.removeSelected();
            owner.fireModified();
        } else {
            copiedIds.clear();
        }
        finishExport();
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        if (!isImportable(support)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support) {
        // The support's transferable is not used; the data is read from the system clipboard in
        // the first flavor it offers. Cell editing is stopped first. The finally block resets
        // copiedIds and importing even if the paste throws, and a thrown exception gives false.
        owner.stopCellEditing();
        DataFlavor clipboardFlavor = findClipboardFlavor();
        if (clipboardFlavor != null) {
            try {
                return importFromClipboard(clipboardFlavor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                copiedIds.clear();
                importing = false;
            }
        }
        return false;
    }

    /**
     * Returns the first of this handler's flavors that the system clipboard offers. It returns
     * null when none is offered, when the clipboard is unavailable (IllegalStateException), or on
     * any other error, which is printed.
     */
    private DataFlavor findClipboardFlavor() {
        try {
            for (DataFlavor flavor : getDataFlavors()) {
                if  (Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(flavor)) {
                    return flavor;
                }
            }
        } catch (IllegalStateException e) {
            return null;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        return null;
    }

    private boolean importFromClipboard(DataFlavor clipboardFlavor) throws UnsupportedFlavorException, IOException, ClassNotFoundException {
        // Pastes go under the root row for the bean type encoded in the flavor; without such a row
        // nothing is pasted.
        ExpandableRow expandedNode = owner.getRootRow(BeanType.fromDataFlavor(clipboardFlavor));
        if (expandedNode == null) {
            return false;
        }
        owner.selectRow(null);
        importing = true;

        ProjectFrame projectFrame = owner.getProjectFrame();
        ProjectConfig project = projectFrame.getProject();

        BeanConfigList list = (BeanConfigList)Toolkit.getDefaultToolkit().getSystemClipboard().getData(clipboardFlavor);

        java.util.List<BeanConfigItem> createdItems = new ArrayList<BeanConfigItem>();
        for (BeanConfig beanConfig : list.getBeanConfigs()) {
            // The flag is false for configs whose id is still recorded (a cut) and true otherwise
            // (a copy, whose ids were cleared in exportDone).
            beanConfig.attachContext(project, !copiedIds.contains(beanConfig.getId()));
            
            // Custom beans that cannot be instantiated are reported to the user and skipped.
            if (beanConfig.isCustomBean() && beanConfig.getBean() == null) {
                Install4JUiSetup.showMessage(projectFrame, "Cannot instantiate " + beanConfig.getType().getLabel(false) + " of class " + beanConfig.getClassName() + ".\nPlease check your custom code.", JOptionPane.ERROR_MESSAGE);
                continue;
            }

            final BeanConfigItem created = createRow(beanConfig, expandedNode);
            if (created != null) {
                createdItems.add(created);
            }
        }

        afterImport(createdItems);

        importing = false;

        // Install and custom trees select from the first to the last created row, uninstall trees
        // the other way round, and any other application type leaves the selection empty. For
        // example, three rows pasted at indexes 5 to 7 of an install tree select 5 to 7, with
        // anchor 5 and lead 7.
        if (createdItems.size() > 0) {
            BeanConfigItem startItem = null;
            BeanConfigItem endItem = null;
            ApplicationType applicationType = owner.getApplicationType(expandedNode);
            switch (applicationType) {
                case INSTALL:
                case CUSTOM:
                    startItem = createdItems.get(0);
                    endItem = createdItems.get(createdItems.size() - 1);
                    break;
                case UNINSTALL:
                    startItem = createdItems.get(createdItems.size() - 1);
                    endItem = createdItems.get(0);
                    break;
                default:
                    break;
            }
            if (endItem != null) {
                ConfigTreeTable table = owner.getTreeTable();

                int startRow = table.getRowIndex(startItem);
                int endRow = table.getRowIndex(endItem);

                ListSelectionModel selectionModel = table.getSelectionModel();
                selectionModel.setSelectionInterval(startRow, endRow);
                selectionModel.setAnchorSelectionIndex(startRow);
                selectionModel.setLeadSelectionIndex(endRow);
            }
        }

        return true;
    }

    /**
     * Default insertion through the owner tree; a null result means the config is left out of the
     * selection.
     */
    protected BeanConfigItem createRow(BeanConfig beanConfig, ExpandableRow expandedNode) {
        return owner.addBeanConfig(beanConfig, false, expandedNode);
    }

    /**
     * Hook that receives the created rows before importing is lowered and before the selection is
     * set.
     */
    protected void afterImport(List<BeanConfigItem> createdItems) {
    }
}
