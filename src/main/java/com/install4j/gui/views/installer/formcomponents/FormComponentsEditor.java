/*
 * Tree view for editing a screen's form components and their groups. It supplies two shared
 * renderers, one for components and one for groups, a transfer handler, and a context menu whose
 * group and tabbed-pane items are created once in initComponents, wired in initListeners and
 * dispatched in actionPerformed. Groups are inserted relative to the selected row, falling back to
 * the top row. Single tabs may only go inside a tabbed pane, which both addSingleTab and canInsert
 * enforce with a warning. New beans that need a form environment receive the step's, and hiding
 * the panel notifies that environment.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.shared.base.swing.renderer.ContentView;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.GroupType;
import com.install4j.config.CommonSettings;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.components.LargeIconsConfig;
import com.install4j.gui.views.installer.formgroups.HorizontalGroupAction;
import com.install4j.gui.views.installer.formgroups.VerticalGroupAction;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.TreeContext;
import com.install4j.gui.views.installer.help.BeanTransferHandler;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.actions2.CreateGroupAction;
import com.install4j.gui.views.installer.beans.BeanSelectionPanel;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;
import com.install4j.runtime.beans.groups.VerticalFormComponentGroup;
import com.jidesoft.grid.ExpandableRow;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class FormComponentsEditor extends BeanTreeView {

    /**
     * Supplies the form environment given to new beans, and is notified when the panel is hidden.
     */
    private FormComponentsStep2 step;
    private FormComponentIcons formComponentItem;
    private List<ContentView> editorTabs;
    private JMenuItem verticalGroupMenuItem;
    private JMenuItem horizontalGroupMenuItem;
    private JMenuItem tabbedPaneMenuItem;
    private JMenuItem singleTabMenuItem;
    private FormComponentNameRenderer groupItem;

    public FormComponentsEditor(FormComponentsStep2 step) {
        super(step);
        this.step = step;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        boolean largeIcons = getLargeIconsConfig().isLargeIcons();
        formComponentItem = new FormComponentIcons(largeIcons, this);
        groupItem = new FormComponentNameRenderer(largeIcons, this);
        // Fixed two-element list returned by getContentViews; createContentView returns these same
        // instances rather than new ones.
        editorTabs = Arrays.asList(new ContentView[]{
                formComponentItem,
                groupItem
        });

        // Created once and added to each new context menu by populateContextMenu; initListeners
        // relies on them already existing.
        verticalGroupMenuItem = new JMenuItem("Add Vertical Group");
        horizontalGroupMenuItem = new JMenuItem("Add Horizontal Group");
        tabbedPaneMenuItem = new JMenuItem("Add Tabbed Pane");
        singleTabMenuItem = new JMenuItem("Add Single Tab For Tabbed Pane");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        verticalGroupMenuItem.addActionListener(this);
        horizontalGroupMenuItem.addActionListener(this);
        tabbedPaneMenuItem.addActionListener(this);
        singleTabMenuItem.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == verticalGroupMenuItem) {
            addGroup(GroupType.VERTICAL);
        } else if (source == horizontalGroupMenuItem) {
            addGroup(GroupType.HORIZONTAL);
        } else if (source == tabbedPaneMenuItem) {
            addTabbedPane();
        } else if (source == singleTabMenuItem) {
            addSingleTab();
        } else {
            // Any other source goes to the base view's handling.
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getShowIdsKey() {
        return "formComponents";
    }

    @Override
    protected LargeIconsConfig getLargeIconsConfig() {
        return CommonSettings.getInstance().getFormComponents();
    }

    @Override
    protected void onLargeIconsChanged(boolean large) {
        // Both renderers are updated in place, since the views list holds these same instances.
        formComponentItem.setLarge(large);
        groupItem.setLarge(large);
    }

    @Override
    protected Group createGroup(BeanType type, Object o) {
        // Only the two GroupType values are accepted and any other key throws; tabbed panes and
        // tabs are built by addTabbedPane and addSingleTab instead.
        if (GroupType.HORIZONTAL == o)
            return new HorizontalFormComponentGroup();
        if (GroupType.VERTICAL == o)
            return new VerticalFormComponentGroup();
        throw new IllegalArgumentException(String.valueOf(o));
    }

    @Override
    protected BeanTransferHandler createTransferHandler() {
        return new FormComponentTableModel(this);
    }

    @Override
    protected void addCreateGroupActions(List<CreateGroupAction> customTabs) {
        customTabs.add(new VerticalGroupAction(this));
        customTabs.add(new HorizontalGroupAction(this));
    }

    @Override
    public ContentView createContentView(Object configJ) {
        if(configJ instanceof FormComponentConfig) {
            return formComponentItem;
        }
        if(configJ instanceof GroupConfig) {
            return groupItem;
        }
        // Only form component and group configs have a view; anything else is rejected.
        throw new IllegalArgumentException();
    }

    @Override
    public List<ContentView> getContentViews() {
        return editorTabs;
    }

    @Override
    protected void beforeInsert(BeanConfig configJ) {
        super.beforeInsert(configJ);
        // Beans that implement FormEnvironmentContainer get the step's form environment before
        // they enter the tree; other beans are left as they are.
        if (configJ.getBean() instanceof FormEnvironmentContainer) {
            ((FormEnvironmentContainer) configJ.getBean()).setFormEnvironment(step.getFormEnvironment());
        }
    }

    @Override
    protected boolean requiresFileInstallation(Bean bean) {
        return false;
    }

    @Override
    protected BeanSelectionPanel createBeanPanel(BeanType beanType, ApplicationType applicationType) {
        return new FormComponentListPanel(getPanel());
    }

    @Override
    protected BeanConfig createBeanConfig(Bean bean, TreeContext creationContext) {
        // The bean is cast to FormComponent, so a bean of any other type fails the cast.
        return new FormComponentConfig(getProjectFrame().getProject(), (FormComponent) bean);
    }

    @Override
    public void panelHidden() {
        super.panelHidden();
        // Hiding the panel tells the form environment that the design changed.
        step.getFormEnvironment().fireDesignTimeChanged();
    }

    @Override
    protected void populateContextMenu(JPopupMenu menu) {
        // Add and search items for form components come first, then a Groups submenu and a Tabbed
        // Panes submenu holding the shared items.
        menu.add(createAddMenuItem(BeanType.FORM_COMPONENT));
        menu.add(createSearchMenuItem(BeanType.FORM_COMPONENT));
        JMenu groupMenu = new JMenu("Groups");
        groupMenu.add(verticalGroupMenuItem);
        groupMenu.add(horizontalGroupMenuItem);
        menu.add(groupMenu);
        JMenu tabbedPaneMenu = new JMenu("Tabbed Panes");
        tabbedPaneMenu.add(tabbedPaneMenuItem);
        tabbedPaneMenu.add(singleTabMenuItem);
        menu.add(tabbedPaneMenu);
    }

    @Override
    protected boolean isGroupingSupported() {
        return true;
    }

    @Override
    public ExpandableRow getRootRow(BeanType beanType) {
        ExpandableRow row = getSelectedRow();
        if (isInTabbedPane(row)) {
            // for a tabbed pane row, insert into its parent
            row = (ExpandableRow) row.getParent();
        }
        return row;
    }

    @Override
    protected boolean canInsert(BeanConfig beanConfig, ExpandableRow row) {
        if (!super.canInsert(beanConfig, row))
            return false;
        Object bean = beanConfig.getBean();
        // Checked after the base rules: a TabGroup may only go into a row that itself holds a
        // TabbedPaneGroup. For example, dropping a tab onto a vertical group shows the warning and
        // refuses the insert.
        if (bean instanceof TabGroup && !isInTabbedPane(row)) {
            showSingleTabError();
            return false;
        }
        return true;
    }

    private void addGroup(GroupType groupKey) {
        insertGroup(createGroup(BeanType.FORM_COMPONENT, groupKey));
    }

    private void addTabbedPane() {
        insertGroup(new TabbedPaneGroup());
    }

    /**
     * The tab config is created first. The loop then climbs from the selected row through parent
     * rows until it finds a tabbed pane or leaves the bean rows. A component selected inside a tab
     * climbs from the tab to the tabbed pane and is inserted there; a component outside any tabbed
     * pane ends the climb without a match, and the warning is shown.
     */
    private void addSingleTab() {
        GroupConfig config = new GroupConfig(getProjectFrame().getProject(), new TabGroup());
        ExpandableRow row = getSelectedRow();
        while (row instanceof BeanConfigItem && !isInTabbedPane(row)) {
            row = (ExpandableRow) row.getParent();
        }
        if (isInTabbedPane(row)) {
            addBeanConfig(config, true, row);
        } else {
            showSingleTabError();
        }
    }

    private void showSingleTabError() {
        Install4JUiSetup.showMessage(getOwnerWindow(), "A single tab can only be added to a tabbed pane.", JOptionPane.WARNING_MESSAGE);
    }

    private boolean isInTabbedPane(ExpandableRow row) {
        // True only when the row itself holds a TabbedPaneGroup, not when it sits somewhere below
        // one; null rows and rows that are not bean rows give false.
        return row instanceof BeanConfigItem && ((BeanConfigItem)row).getBeanConfig().getBean() instanceof TabbedPaneGroup;
    }

    private void insertGroup(Group group) {
        GroupConfig groupConfig = new GroupConfig(getProjectFrame().getProject(), group);
        ExpandableRow selectedRow = getSelectedRow();
        // With no selected row and no top row, the group is silently dropped.
        if (selectedRow != null)
            addBeanConfig(groupConfig, true, selectedRow);
    }

    private ExpandableRow getSelectedRow() {
        // Falls back to the top row when no enclosing form component row is selected, so inserts
        // still have a target.
        ExpandableRow row = getSelectedEnclosingRow(BeanType.FORM_COMPONENT);
        if (row == null)
            row = getTopRow();
        return row;
    }
}
