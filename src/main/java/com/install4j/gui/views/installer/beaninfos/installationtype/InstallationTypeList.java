/*
 * List panel that edits an InstallationTypesTab's installation type configs. Adding opens an edit
 * dialog on a new config and inserts it only when confirmed, editing reopens the same dialog on
 * the selected item, and every item change is forwarded to the tab's change notification.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.install4j.gui.views.tree.ItemListPanel;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.util.List;

import javax.swing.ListCellRenderer;

public class InstallationTypeList extends ItemListPanel<InstallationTypeConfig> {

    private static final String propertyName = "installationTypes";

    private InstallationTypesTab panel;
    /**
     * Created on the first add or edit and reused for all later ones.
     */
    private InstallationTypeDialog dialog;
    
    public InstallationTypeList(InstallationTypesTab panel) {
        super(panel);
        this.panel = panel;
    }

    @Override
    protected ListCellRenderer createCellRenderer() {
        return new InstallationTypeRenderer(this);
    }

    @Override
    protected String getDisplayName(boolean singular) {
        return singular ? "installation type" : "installation types";
    }

    @Override
    public void onItemsChanged() {
        panel.fireInstallationTypesChanged();
    }

    @Override
    protected String getPropertyName() {
        return propertyName;
    }

    @Override
    protected String getSingularName() {
        return "installation type";
    }

    @Override
    protected void addItem() {
        InstallationTypeConfig config = new InstallationTypeConfig();
        if (showEditDialog(config)) {
            // The id comes from the project counter only after confirmation, so a cancelled add
            // uses no id.
            config.setId(String.valueOf(panel.getParentWindow().getProject().nextId()));
            insertItem(config);
        }
    }

    // Returns true if the dialog was confirmed
    private boolean showEditDialog(InstallationTypeConfig config) {
        if (dialog == null) {
            dialog = new InstallationTypeDialog(panel);
        }
        // The dialog works on the passed config object itself, which is why editSelected needs no
        // replace step.
        dialog.setConfig(config);
        dialog.setVisible(true);
        return !dialog.isCancelled();
    }
    
    @Override
    protected void editSelected() {
        int[] selectedIndices = getSelectedIndices();
        // Acts only on exactly one selection; none or several do nothing.
        if (selectedIndices.length == 1) {
            int idx = selectedIndices[0];
            List<InstallationTypeConfig> items = getModelItems();
            InstallationTypeConfig config = items.get(idx);
            if (showEditDialog(config)) {
                // Only a repaint is needed, because the edited config is the same object held in
                // the list.
                getListComponent().repaint();
            }
        }
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

}
