/*
 * Customizer for CreateProgramGroupAction that shows a tab with a tree of Windows program group
 * entries, a toolbar of tree actions, and a checkbox for default launcher links. setObject binds
 * the action being edited and refreshes the tree. The tree panel reads the flag and the entries
 * through this class's getters and writes edited entries back through setProgramGroupEntryConfigs.
 * Changes are announced to listeners as an "entries" property change. createComponents creates the
 * fields that initEvents and createTabs use, so it has to run before them.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.common.gui.components.ContextMenu;
import com.shared.lib.swing.DropDownButton;
import com.shared.lib.swing.KeyBindings;
import com.shared.lib.swing.ResourceLoader;
import com.base.lib.swing.ShortcutMenu;
import com.ui.swing.components.TextBlock;
import com.shared.core.swing.menu.PanelBuilder;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.installer.beaninfos.customizer.BaseCustomizer;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class ProgramGroupPanel2 extends BaseCustomizer implements ActionListener {
    private static final Icon TAB_ICON = Install4JUiSetup.loadIcon("tab_additional_entries_24.png");
    private static final KeyStroke MENU_ACCELERATOR = ShortcutMenu.ADD_ACCELERATOR;

    /**
     * Null until setObject; the entry getter and setter check for this and fall back to an empty
     * list or to doing nothing.
     */
    private CreateProgramGroupAction action;

    private ProgramGroupPanel treePanel;

    private JCheckBox addLauncherLinksCheckBox;

    public void actionPerformed(ActionEvent e) {
        // Order matters: the flag is saved to the action first, then the tree is refreshed, which
        // reads the new state, then listeners are told.
        if (e.getSource() == addLauncherLinksCheckBox) {
            saveValues();
            treePanel.refreshSelectionState();
            fireEntriesChanged();
        }
    }

    @Override
    protected void saveValues() {
        action.setAddDefaultLauncherLinks(addLauncherLinksCheckBox.isSelected());
        treePanel.clearEditing();
    }

    public void setObject(Object object) {
        action = (CreateProgramGroupAction) object;
        // The cast requires a CreateProgramGroupAction. setSelected fires no ActionEvent, so the
        // tree is refreshed explicitly and nothing is saved or fired.
        addLauncherLinksCheckBox.setSelected(action.isAddDefaultLauncherLinks());
        treePanel.refreshSelectionState();
    }

    /**
     * Reads the checkbox, not the action, so it reflects the current UI state even before
     * saveValues runs.
     */
    public boolean isAddDefaultLauncherLinks() {
        return addLauncherLinksCheckBox.isSelected();
    }

    public List<ProgramGroupEntryConfig> getProgramGroupEntryConfigs() {
        // Without an action, a new empty list is returned on each call, so changes made to it are
        // not kept.
        if (action == null) return new ArrayList<ProgramGroupEntryConfig>();
        else return action.getProgramGroupEntryConfigs();
    }

    public void setProgramGroupEntryConfigs(List<ProgramGroupEntryConfig> entryConfigs) {
        if (action != null) action.setProgramGroupEntryConfigs(entryConfigs);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        treePanel = new ProgramGroupPanel(this);
        addLauncherLinksCheckBox = new JCheckBox("Add default launcher links");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        addLauncherLinksCheckBox.addActionListener(this);
    }

    @Override
    protected void createTabs() {
        super.createTabs();
        addTab("Windows Program Group Entries", TAB_ICON, createPanel());
    }

    private JPanel createPanel() {
        // The tree column grows, and the button column sits right beside it with no gap. The rows
        // are the hint text, the tree, which takes the extra height, and the checkbox.
        JPanel res = new JPanel(new MigLayout("insets 0", "[grow]0[]", "[][grow][]"));
        res.add(new TextBlock("Use drag and drop to move entries in the tree. Please note that the order of " +
                "entries in a program group folder is not enforceable by the installer. "), "spanx, growx");
        res.add(treePanel, "grow");
        PanelBuilder buttonPanel = new PanelBuilder(false);
        addToolbarButtons(buttonPanel);
        // The button strip stretches to the tree's height.
        res.add(buttonPanel.build(), "growy");
        res.add(addLauncherLinksCheckBox, "newline");
        return res;
    }

    private void addToolbarButtons(PanelBuilder buttonPanel) {
        // The extra action and the launch menu share one drop-down add button.
        JPopupMenu contextMenu = new ContextMenu();
        contextMenu.add(treePanel.getExtraAction());
        contextMenu.add(treePanel.getLaunchMenu());
        JButton menuButton = new DropDownButton(ResourceLoader.ADD_ICON, contextMenu);
        menuButton.setToolTipText("Add files and structure to the definition tree" + KeyBindings.getShortcutText(MENU_ACCELERATOR));
        ResourceLoader.styleToolBarButton(menuButton);
        buttonPanel.addComponent(menuButton, PanelBuilder.BUTTON_CONSTRAINT);

        buttonPanel.addAction(treePanel.getCopyAction(), PanelBuilder.ITEM_CONSTRAINT);
        buttonPanel.addAction(treePanel.getEditAction(), PanelBuilder.ITEM_CONSTRAINT);
        buttonPanel.addAction(treePanel.getRemoveAction(), PanelBuilder.ITEM_CONSTRAINT);

        buttonPanel.addAction(treePanel.getMoveAction(), PanelBuilder.ITEM_CONSTRAINT);
        // The gap separates the move actions from move up and move down; the trailing glue keeps
        // the buttons packed at the top.
        buttonPanel.addGap(PanelBuilder.ITEM_CONSTRAINT);
        buttonPanel.addAction(treePanel.getMoveUpAction(), PanelBuilder.ITEM_CONSTRAINT);
        buttonPanel.addAction(treePanel.getMoveDownAction(), PanelBuilder.ITEM_CONSTRAINT);

        buttonPanel.addAction(treePanel.getExportAction(), PanelBuilder.ITEM_CONSTRAINT);

        buttonPanel.addGlue(PanelBuilder.ITEM_CONSTRAINT);
    }

    public void fireEntriesChanged() {
        // Both values are null, so the event carries no data and listeners must read the entries
        // again.
        getChangeSupport().firePropertyChange("entries", null, null);
    }

    public ProjectReportProperty[] getProjectReportProperties() {
        // Built from the current checkbox state and tree contents, not from the stored action.
        return new ProjectReportProperty[]{
                new ProjectReportProperty("Add default launcher links", HtmlReportExporter.checkMarkHtml(addLauncherLinksCheckBox.isSelected())),
                new ProjectReportProperty("Program group entries", treePanel.buildHtmlReport())

        };
    }
}
