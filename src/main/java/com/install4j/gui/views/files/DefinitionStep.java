/*
 * Wizard step for editing the distribution tree, with a file set tree view on the left and a
 * vertical button column on the right. initFields builds the tree and a drop-down add button whose
 * popup reuses four of the tree's actions. It also builds a toggle button driven by the tree's
 * favorite action. initLayout places these with GridBagLayout, and postInit binds the shortcut key
 * on the tree so it presses the add button. A property listener keeps the toggle button's
 * selection in line with the tree's isIdVisible state.
 */
package com.install4j.gui.views.files;

import com.common.gui.components.ContextMenu;
import com.shared.lib.swing.DropDownButton;
import com.shared.core.swing.menu.PanelBuilder;
import com.shared.lib.swing.KeyBindings;
import com.shared.lib.swing.ResourceLoader;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.files.definition.FileSetsTreeView;
import com.install4j.gui.views.tree.ToggleAction;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DefinitionStep extends WizardStepPanel {
    private static final String STEP_ID = "install4j.steps.files.definition";
    /**
     * One keystroke serves two purposes: its text is shown in the add button tooltip, and postInit
     * binds it on the tree.
     */
    private static final KeyStroke SHORTCUT = ShortcutMenu.SHORTCUT;
    private FileSetsTreeView treePanel;
    private DropDownButton addButton;
    private JToggleButton toggleButton;

    public DefinitionStep(FilesStep host) {
        super(host);
    }

    public FileSetsTreeView getTreePanel() {
        return this.treePanel;
    }

    @Override
    public String getSummary() {
        return "Define Distribution Tree";
    }

    @Override
    public String getHelpText() {
        return "In this step, you collect all files and directories that you would like to distribute with your media files. Use drag and drop to move entries in the definition tree.";
    }

    @Override
    public void onActiveChanged(boolean currentVersion) {
        // On activation the full node refresh is queued with invokeLater instead of running inside
        // this callback. On deactivation only the selection state is refreshed, and that happens
        // immediately.
        if (currentVersion) {
            SwingUtilities.invokeLater(new Runnable(){

                public void run() {
                    DefinitionStep.this.treePanel.refreshAllNodes();
                }
            });
        } else {
            this.treePanel.refreshSelectionState();
        }
    }

    @Override
    public void onRevalidated() {
        // Any edit still open in the tree is cleared once the step has been revalidated.
        this.treePanel.clearEditing();
    }

    @Override
    protected String getTitleText() {
        return "install4j.steps.files.definition";
    }

    @Override
    protected void initFields() {
        super.initFields();
        this.treePanel = new FileSetsTreeView(this);
        // The popup holds the extra and copy actions, a separator, then the new-root and add-files
        // actions. The drop-down button owns this menu.
        JPopupMenu addPopup = new ContextMenu();
        addPopup.add(this.treePanel.getExtraAction());
        addPopup.add(this.treePanel.getCopyAction());
        addPopup.addSeparator();
        addPopup.add(this.treePanel.getNewRootAction());
        addPopup.add(this.treePanel.getAddFilesAction());
        this.addButton = new DropDownButton(ResourceLoader.ADD_ICON, addPopup);
        // The shortcut's display text is appended to the tooltip, so the user can see which key
        // opens the same menu.
        this.addButton.setToolTipText("Add files and structure to the definition tree" + KeyBindings.getShortcutText(SHORTCUT));
        ResourceLoader.styleToolBarButton(this.addButton);
        ToggleAction action = this.treePanel.getFavoriteAction();
        this.toggleButton = new JToggleButton(action);
        // The button is built from the action, so its starting selection must be copied from the
        // tree's current isIdVisible value.
        this.toggleButton.setSelected(this.treePanel.isIdVisible());
        ResourceLoader.styleToolBarButton(this.toggleButton);
        // Only the "toggled" property is handled. The listener rereads isIdVisible from the tree
        // instead of taking a value from the event, so the button follows the tree's actual state.
        action.addPropertyChangeListener(new PropertyChangeListener(){

            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("toggled")) {
                    DefinitionStep.this.toggleButton.setSelected(DefinitionStep.this.treePanel.isIdVisible());
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // One constraints object is reused for both cells. The second cell changes only gridx,
        // weightx and fill, so gridy, weighty 1.0 and the top inset of 5 carry over to the button
        // column.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The tree takes the whole cell.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets.top = 5;
        this.add(this.treePanel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 0.0;
        // The button column stretches in height but not in width.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        // The column is built top to bottom: the add button, a separator, add/edit/remove/move,
        // another separator, up/down/export. Glue then comes before the toggle button, which is
        // added last.
        PanelBuilder builder = new PanelBuilder(false);
        builder.addComponent(this.addButton, PanelBuilder.DEFAULT);
        builder.addSeparator(PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getAddAction(), PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getEditAction(), PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getRemoveAction(), PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getMoveAction(), PanelBuilder.DEFAULT);
        builder.addSeparator(PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getMoveUpAction(), PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getMoveDownAction(), PanelBuilder.DEFAULT);
        builder.addAction(this.treePanel.getExportAction(), PanelBuilder.DEFAULT);
        builder.addGlue(PanelBuilder.DEFAULT);
        builder.addComponent(this.toggleButton, PanelBuilder.DEFAULT);
        this.add(builder.build(), gridBagConstraints);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // the shortcut in the tree opens the add menu
        KeyBindings.bind(0, this.treePanel.getTree(), new AbstractAction(){
            {
                this.putValue("AcceleratorKey", SHORTCUT);
            }

            public void actionPerformed(ActionEvent e) {
                // The add button is triggered by pressing its model programmatically rather than
                // by opening the popup directly.
                DefinitionStep.this.addButton.getModel().setPressed(true);
            }
        });
    }

}
