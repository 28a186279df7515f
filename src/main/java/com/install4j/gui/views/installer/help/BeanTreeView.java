/*
 * Shows bean configurations as rows of an editable tree table and lets the user add, insert,
 * rename, enable or disable, group, comment, move, copy and delete them. Subclasses supply the
 * bean-specific parts through abstract hooks: creating configs, selection panels, groups, the
 * transfer handler and the icon-size setting. This class wires the toolbar, context menu and key
 * bindings from those parts. The init hooks depend on order: initActions creates the actions and
 * transfer handler that initComponents, initKeyBindings, buildPanel and buildContextMenu then
 * read. Adding a bean goes through a selection dialog or custom-code class, createBeanConfig, a
 * Java version check, canInsert and an insert index chosen from application type, sort key and
 * sequence validator. Selection changes refresh the detail panel and action states, and each edit
 * ends in fireModified, which marks the owning panel modified.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.config.CommonSettings;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.components.LargeIconsConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.installer.applications.ConfigTreeUtils;
import com.install4j.gui.views.installer.customcode.ClassSelectorDialog;
import com.install4j.gui.views.installer.actions2.AddCommentsAction;
import com.install4j.gui.views.installer.actions2.CreateGroupAction;
import com.install4j.gui.views.installer.actions2.DisableSelectedAction;
import com.install4j.gui.views.installer.actions2.DissolveGroupAction;
import com.install4j.gui.views.installer.actions2.EnableSelectedAction;
import com.install4j.gui.views.installer.actions2.RemoveCommentsAction;
import com.install4j.gui.views.installer.actions2.ShowNextCommentAction;
import com.install4j.gui.views.installer.actions2.ShowPreviousCommentAction;
import com.install4j.gui.views.installer.beans.BeanSelectionPanel;
import com.install4j.gui.views.tree.DialogUtil;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree.ViewConstants;
import com.install4j.gui.views.bindings.list.BindingsApplier;
import com.install4j.runtime.beans.groups.Group;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.shared.lib.classes.SelectedClass;
import com.toolkit.core.swing.BackgroundTaskRunner;
import com.base.gui.swing.ConfirmOptions;
import com.shared.lib.swing.DropDownButton;
import com.shared.lib.swing.KeyBindings;
import com.shared.lib.swing.ResourceLoader;
import com.base.lib.swing.ShortcutMenu;
import com.common.gui.components.ContextMenu;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.shared.core.swing.menu.PanelBuilder;
import com.shared.base.swing.renderer.ContentView;
import com.shared.gui.util.tree.QuickSearchAction;
import com.shared.lib.swing.search.SearchSupport;
import com.common.gui.grid.navigation.TreeRowNavigation;
import com.shared.lib.swing.search.SearchableComponent;
import com.shared.lib.swing.table.ConfigTreeTable;
import com.shared.lib.swing.table.ConfigTreeTableModel;
import com.common.gui.components.treetable.ColumnSpec;
import com.shared.lib.swing.table.TreeTablePanel;
import com.base.common.beans.BeanAttributes;
import com.common.gui.util.TextUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

/**
 * Base tree-table view whose rows are BeanConfigItem objects. It also serves as the ID validator
 * for the rename dialog, as a search target whose only searchable column is the first, and as the
 * receiver of bindings from the detail panel. Most of its state is Swing components created in the
 * init hooks, plus caches and a bean-class stack used while beans are created.
 */
public abstract class BeanTreeView extends TreeTablePanel<BeanConfigItem> implements TreeDisplayOptions, BindingsApplier, DialogUtil.IdValidator, SearchableComponent {
    /**
     * Used as both the preferred and the minimum size in initSize, so the view never shrinks below
     * 200 by 300 pixels.
     */
    private static final Dimension defaultSize = new Dimension(200, 300);

    private static final Icon renameIcon = Install4JUiSetup.loadIcon("name_edit_16.png");
    private static final Icon checkboxIcon = Install4JUiSetup.loadIcon("checkbox_16.png");
    private static final Icon groupActionsIcon = Install4JUiSetup.loadIcon("group_actions_16.png");
    private static final Icon commentIcon = Install4JUiSetup.loadIcon("comment_16.png");

    /**
     * R combined with the platform menu mask; the same stroke feeds the tooltip text, the menu
     * accelerator and the key binding, so changing it here changes all three.
     */
    private static final KeyStroke renameKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_R, ShortcutMenu.MASK);

    /**
     * Row filter for next and previous comment navigation; it accepts only rows whose config
     * carries a comment.
     */
    private static final RowNavigator.RowFilter commentFilter = new RowNavigator.RowFilter() {
        public boolean matches(BeanConfigItem o) {
            return o.getBeanConfig().hasComment();
        }
    };

    /**
     * Ordering keys for toolbar sections in buildPanel; components added under the same key are
     * placed together, and subclasses overriding buildPanel can add to these groups.
     */
    protected static final Integer GROUP_FIRST = 100;
    protected static final Integer GROUP_SECOND = 200;
    protected static final Integer GROUP_THIRD = 300;
    protected static final Integer GROUP_FOURTH = 400;
    protected static final Integer GROUP_FIFTH = 500;

    /**
     * Owning panel, which shows details and comments for the selection and records modifications;
     * it is also the source of the project frame.
     */
    private BeanConfigPanel panel;

    /**
     * Add menu, built lazily on the first showAddMenu call and then reused.
     */
    private JPopupMenu contextMenu;
    /**
     * Each cache keeps one dialog or panel per pair of application type and bean type, so that
     * pair is built only on first use; lookups build a new KeyPair each time, so hits depend on
     * KeyPair equality.
     */
    private Map<KeyPair, ClassSelectorDialog> selectorDialogs = new HashMap<KeyPair, ClassSelectorDialog>();
    private Map<KeyPair, BeanSelectionPanel> beanPanels = new HashMap<KeyPair, BeanSelectionPanel>();

    private JButton renameButton;
    private JMenuItem renameMenuItem;
    private QuickSearchAction navigationHandler;

    private List<CreateGroupAction> createGroupActions;
    private DissolveGroupAction dissolveGroupAction;

    private EnableSelectedAction enableAction;
    private DisableSelectedAction disableAction;
    private AddCommentsAction addCommentsAction;
    private RemoveCommentsAction removeCommentsAction;
    private ShowNextCommentAction nextCommentAction;
    private ShowPreviousCommentAction previousCommentAction;

    private DropDownButton enableButton;
    private DropDownButton groupButton;
    private DropDownButton commentsButton;

    private JRadioButtonMenuItem largeIconsItem;
    private JRadioButtonMenuItem smallIconsItem;
    private ButtonGroup iconSizeGroup;
    private JToggleButton showIdsButton;

    /**
     * Bean classes pushed by runWithBeanType and callWithBeanType for the length of the call;
     * isBeanTypeActive checks it, so nested calls for different classes all count as active.
     */
    private Stack<Class<? extends Bean>> classStack = new Stack<Class<? extends Bean>>();

    /**
     * Loaded from the shared settings in initComponents under the subclass's key, and flipped only
     * by toggleShowIds.
     */
    private boolean showIds;

    /**
     * One-entry array, built in initComponents from the first column's renderer and returned as
     * the search columns.
     */
    private SearchSupport.RendererColumn[] cellRenderers;

    /**
     * Created in initActions, installed on the binding component in initKeyBindings; while it is
     * transferring, row width adjustment is skipped and isImporting reports true.
     */
    private BeanTransferHandler transferHandler;

    protected BeanTreeView(BeanConfigPanel beanConfigPanel) {
        super(beanConfigPanel);
        panel = beanConfigPanel;
    }

    @Override
    public ColumnSpec[] getColumns() {
        // Every ColumnType constant becomes one table column, in declaration order.
        return ColumnType.values();
    }

    public void startQuickSearchFromAction() {
        getTreeTable().startQuickSearchFromAction();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources this class owns are handled here; the rename button and rename menu item share
        // one path, and anything else goes to the base class so its own buttons keep working.
        Object source = e.getSource();
        if (source == renameButton || source == renameMenuItem) {
            renameSelected();
        } else if (source == largeIconsItem) {
            changeIconSize(true);
        } else if (source == smallIconsItem) {
            changeIconSize(false);
        } else if (source == showIdsButton) {
            toggleShowIds();
        } else {
            super.actionPerformed(e);
        }
    }

    public abstract ContentView createContentView(Object userObject);

    public abstract List<ContentView> getContentViews();

    protected abstract BeanConfig createBeanConfig(Bean bean, TreeContext treeContext);

    protected abstract void populateContextMenu(JPopupMenu menu);

    protected abstract boolean requiresFileInstallation(Bean bean);

    protected abstract BeanSelectionPanel createBeanPanel(BeanType beanType, ApplicationType applicationType);

    protected abstract String getShowIdsKey();

    protected abstract LargeIconsConfig getLargeIconsConfig();

    protected abstract void onLargeIconsChanged(boolean b);

    protected abstract Group createGroup(BeanType beanType, Object groupKey);

    protected abstract BeanTransferHandler createTransferHandler();

    /**
     * Walks the config list as a path from the top row down. Each config is looked up below the
     * row found for the previous one and removed from the caller's list once found; the walk stops
     * at the first miss. Example: for [A, B, C] where A and B are found but C is not, B's row is
     * selected and [C] goes to panel.applyValue. If even A is missing, nothing is selected and
     * applyValue is not called.
     */
    public void applyBindings(List<BeanConfig> configs, String acceptedBeanClass) {
        BeanConfigItem parent = null;
        ListIterator<BeanConfig> iterator = configs.listIterator();
        while (iterator.hasNext()) {
            BeanConfigItem row = findRowForBean(iterator.next(), parent == null ? getTopRow() : parent);
            if (row == null) {
                break;
            }
            parent = row;
            iterator.remove();
        }

        if (parent != null) {
            selectAndShow(parent);
            panel.applyValue(configs, acceptedBeanClass);
        }
    }

    /**
     * An ID is free when no bean in the action config has it, or when the bean found is the very
     * object being edited, so renaming a bean to its current ID passes.
     */
    public boolean isAvailableId(String s, Object value) {
        BeanConfig beanConfig = panel.getContext().getProject().getActionConfig().findBeanById(s);
        return beanConfig == null || beanConfig == value;
    }

    /**
     * Names never clash in this view, so any name is accepted.
     */
    public boolean isNameAvailable(String s, Object value) {
        return true;
    }

    public void selectBean(BeanConfig bean) {
        BeanConfigItem row = findRowForBean(bean, getTopRow());
        if (row != null) {
            selectAndShow(row);
        }
    }

    /**
     * Depth-first search in child order that compares IDs with equals, returning the first match
     * or null; a row whose config ID is null would make this throw.
     */
    private BeanConfigItem findRowForBean(BeanConfig bean, ExpandableRow parent) {
        if (!parent.hasChildren()) {
            return null;
        }

        // The double cast through a raw List treats every child as a BeanConfigItem; a child of
        // another row type would fail with a ClassCastException in the loop.
        List<BeanConfigItem> rows = (List<BeanConfigItem>) (List) parent.getChildren();
        for (BeanConfigItem beanConfigItem : rows) {
            if (beanConfigItem.getBeanConfig().getId().equals(bean.getId())) {
                return beanConfigItem;
            } else if (beanConfigItem.hasChildren()) {
                BeanConfigItem childRow = findRowForBean(bean, beanConfigItem);
                if (childRow != null) {
                    return childRow;
                }
            }
        }
        return null;
    }

    /**
     * Takes a view row index, not a child index within a parent.
     */
    protected BeanConfig getBeanConfig(int row) {
        return getBeanConfigItem(row).getBeanConfig();
    }

    protected BeanConfig getChildBeanConfig(int childIndex, ExpandableRow row) {
        return ((BeanConfigItem) row.getChildAt(childIndex)).getBeanConfig();
    }

    public boolean isIdVisible() {
        return showIds;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        updateDetailPanel();
    }

    /**
     * Zero, several and one selected rows each get a different detail view; only a single row
     * shows its config.
     */
    protected void updateDetailPanel() {
        int[] selectedRows = getSelectedRowIndices();
        if (selectedRows.length == 0) {
            panel.showNoSelection();
        } else if (selectedRows.length > 1) {
            panel.showMultipleSelection();
        } else {
            panel.selectConfig(getBeanConfig(selectedRows[0]));
        }
    }

    /**
     * Instantiates the class through its no-arg constructor inside callWithBeanType, so
     * isBeanTypeActive(beanClass) is true while createBeanConfig and the insert run.
     * createBeanConfig may change the target row through the TreeContext. Any exception is printed
     * and gives null, and a null result for any reason, including an insert that canInsert
     * rejects, also shows the instantiation error message.
     */
    public BeanConfigItem addBean(final Class<? extends Bean> beanClass, final ExpandableRow parent) {
        BeanConfigItem beanConfigItem = callWithBeanType(new Callable<BeanConfigItem>() {
            @Override
            public BeanConfigItem call() {
                try {
                    Bean bean = beanClass.newInstance();
                    TreeContext treeContext = new TreeContext(parent);
                    BeanConfig config = createBeanConfig(bean, treeContext);
                    return addBeanConfig(config, true, treeContext.getTargetRow());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, beanClass);

        if (beanConfigItem == null) {
            Install4JUiSetup.showMessage(getOwnerWindow(), "Internal error: The class " + beanClass.getName() + " could not be instantiated.", JOptionPane.ERROR_MESSAGE);
        }

        return beanConfigItem;
    }

    public ProjectFrame getProjectFrame() {
        return panel.getContext();
    }

    public BeanConfigPanel getPanel() {
        return panel;
    }

    /**
     * Default treats every row as belonging to an installer; subclasses can derive the type from
     * the given row.
     */
    public ApplicationType getApplicationType(ExpandableRow group) {
        return ApplicationType.INSTALL;
    }

    /**
     * Uses only the first selected row; null when nothing is selected.
     */
    public ApplicationType getCurrentApplicationType() {
        int[] selected = getSelectedRowIndices();
        if (selected.length == 0) {
            return null;
        }
        BeanConfigItem beanConfigItem = getBeanConfigItem(selected[0]);
        return getApplicationType(beanConfigItem);
    }

    public InstallerGuiConfig getInstallerConfig() {
        return getProjectFrame().getProject().getActionConfig();
    }

    protected JButton getRenameButton() {
        return renameButton;
    }

    /**
     * Must run before initComponents and initKeyBindings, which read these actions. The grouping
     * actions exist only when grouping is supported; otherwise they stay null, and each later use
     * checks isGroupingSupported first.
     */
    @Override
    protected void initActions() {
        super.initActions();
        transferHandler = createTransferHandler();
        navigationHandler = new QuickSearchAction(this);

        enableAction = new EnableSelectedAction(this);
        disableAction = new DisableSelectedAction(this);

        if (isGroupingSupported()) {
            createGroupActions = new ArrayList<CreateGroupAction>();
            addCreateGroupActions(createGroupActions);
            dissolveGroupAction = new DissolveGroupAction(this);
        }

        addCommentsAction = new AddCommentsAction(this);
        removeCommentsAction = new RemoveCommentsAction(this);
        nextCommentAction = new ShowNextCommentAction(this);
        previousCommentAction = new ShowPreviousCommentAction(this);
    }

    /**
     * Hook for subclasses that offer several kinds of group; the default offers one create-group
     * action.
     */
    protected void addCreateGroupActions(List<CreateGroupAction> actions) {
        actions.add(new CreateGroupAction(this));
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        renameButton = new JButton(renameIcon);
        renameButton.setToolTipText("Rename" + KeyBindings.getShortcutText(renameKeyStroke));
        ResourceLoader.styleToolBarButton(renameButton);
        renameMenuItem = new JMenuItem("Rename", renameIcon);
        renameMenuItem.setAccelerator(renameKeyStroke);

        // The toggle starts in the state saved under the subclass's key, so each kind of view
        // remembers its own choice.
        showIds = CommonSettings.getInstance().isShowId(getShowIdsKey());
        showIdsButton = new JToggleButton(ViewConstants.SHOW_IDS_ICON, showIds);
        showIdsButton.setToolTipText("Show IDs" + KeyBindings.getShortcutText(ViewConstants.SHOW_IDS_KEY_STROKE));
        ResourceLoader.styleToolBarButton(showIdsButton);

        // Putting both items in one ButtonGroup keeps exactly one of them selected; the initial
        // choice comes from the large-icons config.
        iconSizeGroup = new ButtonGroup();
        boolean large = getLargeIconsConfig().isLargeIcons();
        largeIconsItem = new JRadioButtonMenuItem("Large Icons", large);
        smallIconsItem = new JRadioButtonMenuItem("Small Icons", !large);
        iconSizeGroup.add(largeIconsItem);
        iconSizeGroup.add(smallIconsItem);

        JPopupMenu enableMenu = new JPopupMenu();
        enableMenu.add(createMenuItem(enableAction));
        enableMenu.add(createMenuItem(disableAction));
        enableButton = new DropDownButton(null, checkboxIcon, enableMenu);
        enableButton.setToolTipText("Enable and disable");
        ResourceLoader.styleToolBarButton(enableButton);

        if (isGroupingSupported()) {
            JPopupMenu groupMenu = new JPopupMenu();
            for (CreateGroupAction action : createGroupActions) {
                groupMenu.add(createMenuItem(action));
            }
            groupMenu.add(createMenuItem(dissolveGroupAction));
            groupButton = new DropDownButton(null, groupActionsIcon, groupMenu);
            groupButton.setToolTipText("Group and ungroup");
            ResourceLoader.styleToolBarButton(groupButton);
        }

        JPopupMenu commentMenu = new JPopupMenu();
        commentMenu.add(createMenuItem(addCommentsAction));
        commentMenu.add(createMenuItem(removeCommentsAction));
        commentMenu.addSeparator();
        commentMenu.add(createMenuItem(nextCommentAction));
        commentMenu.add(createMenuItem(previousCommentAction));
        commentsButton = new DropDownButton(null, commentIcon, commentMenu);
        commentsButton.setToolTipText("Add, remove and navigate comments");
        ResourceLoader.styleToolBarButton(commentsButton);

        // Search reads cell text through the renderer of column 0; the cast requires that renderer
        // to be a ContentView.
        TableColumn onlyColumn = getTreeTable().getColumnModel().getColumn(0);
        cellRenderers = new SearchSupport.RendererColumn[] {new SearchSupport.RendererColumn((ContentView) onlyColumn.getCellRenderer(), 0)};
    }

    /**
     * The icon is cleared so items in the drop-down menus show text only, even though the actions
     * carry icons.
     */
    protected JMenuItem createMenuItem(Action action) {
        JMenuItem menuItem = new JMenuItem(action);
        menuItem.setIcon(null);
        return menuItem;
    }

    @Override
    protected void initSize() {
        super.initSize();
        setPreferredSize(defaultSize);
        setMinimumSize(defaultSize);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        renameButton.addActionListener(this);
        renameMenuItem.addActionListener(this);
        showIdsButton.addActionListener(this);
        largeIconsItem.addActionListener(this);
        smallIconsItem.addActionListener(this);
    }

    @Override
    protected void initKeyBindings() {
        super.initKeyBindings();

        // Zero is the value of JComponent.WHEN_FOCUSED, so these two shortcuts fire only while the
        // binding component has focus.
        int condition = 0;
        // Needs the handler created in initActions; without that earlier call this line would
        // throw.
        transferHandler.install(getBindingComponent());
        KeyBindings.bind(condition, renameButton, getBindingComponent(), this, renameKeyStroke.getKeyCode(), renameKeyStroke.getModifiers());
        KeyBindings.bind(condition, showIdsButton, getBindingComponent(), this, ViewConstants.SHOW_IDS_KEY_STROKE.getKeyCode(), ViewConstants.SHOW_IDS_KEY_STROKE.getModifiers());

        bindAction(navigationHandler);
        bindAction(enableAction);
        bindAction(disableAction);

        if (isGroupingSupported()) {
            for (CreateGroupAction action : createGroupActions) {
                bindAction(action);
            }
            bindAction(dissolveGroupAction);
        }

        bindAction(addCommentsAction);
        bindAction(removeCommentsAction);
        bindAction(nextCommentAction);
        bindAction(previousCommentAction);
    }

    /**
     * Every action bound here fires only when the binding component is focused.
     */
    protected void bindAction(Action action) {
        KeyBindings.bind(JComponent.WHEN_FOCUSED, getBindingComponent(), action);
    }

    @Override
    protected Box createToolBar() {
        // buildPanel fills the builder and subclasses may override it to add their own components
        // before the box is built.
        PanelBuilder builder = new PanelBuilder(false);
        buildPanel(builder);
        return builder.build();
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public SearchSupport.RendererColumn[] getSearchColumns() {
        return cellRenderers;
    }

    /**
     * Five groups in order: add, remove and quick search; rename, comments, enable and group
     * drop-downs; cut, copy and paste; the show-IDs toggle; move up and down.
     */
    protected void buildPanel(PanelBuilder builder) {
        builder.addComponent(getAddButton(), GROUP_FIRST);
        builder.addComponent(getRemoveButton(), GROUP_FIRST);
        builder.addAction(navigationHandler, GROUP_FIRST);

        builder.addSeparator(GROUP_SECOND);
        builder.addComponent(getRenameButton(), GROUP_SECOND);
        builder.addComponent(commentsButton, GROUP_SECOND);
        builder.addComponent(enableButton, GROUP_SECOND);
        if (isGroupingSupported()) {
            builder.addComponent(groupButton, GROUP_SECOND);
        }

        builder.addSeparator(GROUP_THIRD);
        builder.addAction(transferHandler.getCutTransferAction(), GROUP_THIRD);
        builder.addAction(transferHandler.getCopyTransferAction(), GROUP_THIRD);
        builder.addAction(transferHandler.getPasteTransferAction(), GROUP_THIRD);

        // The glue takes the free width, so the show-IDs toggle and the move buttons sit at the
        // far end of the toolbar.
        builder.addGlue(GROUP_FOURTH);
        builder.addComponent(showIdsButton, GROUP_FOURTH);

        builder.addSeparator(GROUP_FIFTH);
        builder.addComponent(getMoveUpButton(), GROUP_FIFTH);
        builder.addComponent(getMoveDownButton(), GROUP_FIFTH);
    }

    @Override
    protected void buildContextMenu(ToolbarBuilder menuBuilder) {
        super.buildContextMenu(menuBuilder);
        menuBuilder.addAction(enableAction, ToolbarBuilder.ACTIONS_SECTION);
        menuBuilder.addAction(disableAction, ToolbarBuilder.ACTIONS_SECTION);

        menuBuilder.addSeparator(ToolbarBuilder.ACTIONS_SECTION);

        if (isGroupingSupported()) {
            for (CreateGroupAction action : createGroupActions) {
                menuBuilder.addAction(action, ToolbarBuilder.ACTIONS_SECTION);
            }
            menuBuilder.addAction(dissolveGroupAction, ToolbarBuilder.ACTIONS_SECTION);

            menuBuilder.addSeparator(ToolbarBuilder.ACTIONS_SECTION);
        }

        menuBuilder.addAction(addCommentsAction, ToolbarBuilder.ACTIONS_SECTION);
        menuBuilder.addAction(removeCommentsAction, ToolbarBuilder.ACTIONS_SECTION);
        menuBuilder.addAction(nextCommentAction, ToolbarBuilder.ACTIONS_SECTION);
        menuBuilder.addAction(previousCommentAction, ToolbarBuilder.ACTIONS_SECTION);

        menuBuilder.addSeparator(ToolbarBuilder.ACTIONS_SECTION);
        menuBuilder.addComponent(renameMenuItem, ToolbarBuilder.EDIT_SECTION);
        menuBuilder.addSeparator(ToolbarBuilder.EDIT_SECTION);
        menuBuilder.addAction(transferHandler.getCutTransferAction(), ToolbarBuilder.EDIT_SECTION);
        menuBuilder.addAction(transferHandler.getCopyTransferAction(), ToolbarBuilder.EDIT_SECTION);
        menuBuilder.addAction(transferHandler.getPasteTransferAction(), ToolbarBuilder.EDIT_SECTION);

        menuBuilder.addSeparator(ToolbarBuilder.VIEW_SECTION);
        JMenu menu = new JMenu("Icon Size");
        // The empty icon keeps the submenu's text aligned with items that have icons.
        menu.setIcon(Install4JUiSetup.EMPTY_ICON);
        menu.add(largeIconsItem);
        menu.add(smallIconsItem);
        menuBuilder.addComponent(menu, ToolbarBuilder.VIEW_SECTION);
    }

    protected boolean isGroupingSupported() {
        return true;
    }

    /**
     * Recomputes every enabled state from the current selection; selection changes and the edit
     * methods below call it.
     */
    @Override
    protected void updateActionStates() {
        super.updateActionStates();

        BeanType beanType = getSelectedBeanType();
        boolean typeSelected = beanType != null;

        int[] selectedRows = getSelectedRowIndices();
        boolean singleRowSelection = selectedRows.length == 1;
        boolean hasSelectedRows = selectedRows.length > 0;

        // Rename needs exactly one selected row that allows editing and has a bean type.
        boolean isRenamePossible = isEnabled() && singleRowSelection && getBeanConfigItem(selectedRows[0]).isEditEnabled() && typeSelected;
        renameButton.setEnabled(isRenamePossible);
        renameMenuItem.setEnabled(isRenamePossible);

        // Cut and copy follow canTransfer; paste is left to the transfer handler's own update.
        boolean movePossible = isEnabled() && canTransfer(selectedRows) && typeSelected;
        transferHandler.getCutTransferAction().setEnabled(movePossible);
        transferHandler.getCopyTransferAction().setEnabled(movePossible);
        transferHandler.updateActions();

        boolean hasEnabledBeans = false;
        boolean hasDisabledBeans = false;
        boolean hasRowsWithComments = false;
        boolean hasCanBeUngroupedSelected = false;
        // While the view is disabled the loop is skipped and all four flags stay false, which
        // disables enable, disable, add-comment and remove-comment.
        if (isEnabled()) {
            for (int row : selectedRows) {
                BeanConfigItem beanConfigItem = getBeanConfigItem(row);
                BeanConfig beanConfig = beanConfigItem.getBeanConfig();
                boolean enabled = beanConfig.isEnabled();
                // Required rows never count as disableable. Example: one required enabled bean
                // plus one disabled bean enables Enable but not Disable.
                hasEnabledBeans |= enabled && !beanConfigItem.isRequired();
                hasDisabledBeans |= !enabled;
                hasRowsWithComments |= beanConfig.hasComment();
                // Adding comments is offered only for rows that support comments and have none
                // yet; canHaveChildren delegates to isCommentSupported.
                hasCanBeUngroupedSelected |= canHaveChildren(beanConfig) && !beanConfig.hasComment();
            }
        }
        enableAction.setEnabled(hasDisabledBeans);
        disableAction.setEnabled(hasEnabledBeans);
        enableButton.setEnabled(hasDisabledBeans || hasEnabledBeans);
        addCommentsAction.setEnabled(hasCanBeUngroupedSelected);
        removeCommentsAction.setEnabled(hasRowsWithComments);

        if (isGroupingSupported()) {
            // Grouping needs at least one selected row and an available type for the first
            // selected row's bean type.
            boolean isGroupingPossible = isEnabled() && hasSelectedRows && isTypeAvailable(getSelectedBeanType());
            // we can't group if any of the beans are fixed
            for (int row : selectedRows) {
                // One fixed row anywhere in the selection vetoes grouping.
                if (getBeanConfigItem(row).isFixed()) {
                    isGroupingPossible = false;
                    break;
                }
            }
            // Dissolving needs exactly one selected row whose config is a group.
            boolean isUngroupingPossible = isEnabled() && singleRowSelection && getBeanConfig(selectedRows[0]) instanceof GroupConfig;
            for (CreateGroupAction action : createGroupActions) {
                action.setEnabled(isGroupingPossible);
            }

            dissolveGroupAction.setEnabled(isUngroupingPossible);
            // The drop-down stays usable if either of its menu parts is.
            groupButton.setEnabled(isGroupingPossible || isUngroupingPossible);
        }
    }

    /**
     * Hook used by updateActionStates to decide where Add Comments applies; by default a row
     * qualifies when its config supports comments.
     */
    protected boolean canHaveChildren(BeanConfig beanConfig) {
        return beanConfig.isCommentSupported();
    }

    /**
     * Hook for grouping availability; by default any non-null type can be grouped.
     */
    protected boolean isTypeAvailable(BeanType type) {
        return type != null;
    }

    @Override
    protected void showAddMenu() {
        // Ends a running cell edit so its value is committed before the menu changes the tree.
        stopCellEditing();
        if (contextMenu == null) {
            contextMenu = new ContextMenu();
            populateContextMenu(contextMenu);
        }
        JButton addButton = getAddButton();
        // Shown directly below the add button, in the coordinates of the button's parent.
        contextMenu.show(addButton.getParent(), addButton.getX(), addButton.getY() + addButton.getHeight());
    }

    protected JMenuItem createAddMenuItem(final BeanType beanType) {
        JMenuItem menuItem = new JMenuItem("Add " + TextUtil.capitalize(beanType.getLabel(false)));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                addBeanOfType(beanType);
            }
        });
        return menuItem;
    }

    protected JMenuItem createSearchMenuItem(final BeanType beanType) {
        JMenuItem menuItem = new JMenuItem("Search " + TextUtil.capitalize(beanType.getLabel(false)) + " in Custom Code");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                searchCustomCode(beanType);
            }
        });
        return menuItem;
    }

    /**
     * Lets the user pick a bean for the type, creates its config, and drops it if the project's
     * minimum Java version is too low. It is placed after the selection when the panel asks for
     * that, and otherwise at the default index. Nothing happens when there is no root row or the
     * user picks nothing.
     */
    protected void addBeanOfType(BeanType beanType) {
        ExpandableRow group = getRootRow(beanType);
        if (group == null) {
            return;
        }
        BeanSelectionPanel beanSelectionPanel = getBeanPanel(beanType, getApplicationType(group));
        Bean bean = beanSelectionPanel.selectBean();
        if (bean != null) {
            TreeContext treeContext = new TreeContext(group);
            BeanConfig beanConfig = createBeanConfig(bean, treeContext);
            ExpandableRow group1 = treeContext.getTargetRow();
            if (!checkJavaVersion(beanConfig)) {
                return;
            }
            // -1 tells insertBeanConfig to use the default index for the application type.
            int insertIndex = -1;
            if (beanSelectionPanel.isInsertAfter()) {
                insertIndex = findInsertIndex(beanConfig, group1);
            }
            insertBeanConfig(beanConfig, true, group1, insertIndex);
        }
    }

    /**
     * Default puts every bean type under the model root; subclasses may return a type-specific row
     * or null, which makes the add and search commands do nothing.
     */
    public ExpandableRow getRootRow(BeanType beanType) {
        return (ExpandableRow) getTreeTableModel().getRoot();
    }

    /**
     * The anchor is the last selected row directly under the group. If it is the last sibling, the
     * result is the end of the group. Otherwise the loops look for a sibling where conflictsWith
     * is false, meaning a file-order rule or barrier applies, and warnings may be shown along the
     * way. An install scan from the end returns the index after the last such sibling at or past
     * the anchor. An uninstall scan from the start returns the index of the first one up to the
     * anchor. Without such a sibling the result is just after the anchor.
     */
    private int findInsertIndex(BeanConfig config, ExpandableRow group) {
        int[] selected = getSelectedChildIndices(group);
        if (selected.length == 0) {
            return -1;
        }
        // selected holds view row indices, which getBeanConfigItem takes directly.
        BeanConfigItem beanConfigItem = getBeanConfigItem(selected[selected.length - 1]);
        if (beanConfigItem.getNextSibling() == null) {
            return beanConfigItem.getParent().getChildrenCount();
        } else {
            // Example: with five children and the anchor at child index 1, the lower bound is 2;
            // with no restrictions the result is 2, but if child 3 is a barrier in an installer
            // the scan stops there and returns 4.
            int selectionLowerBound = beanConfigItem.getParent().getChildIndex(beanConfigItem) + 1;
            switch (getApplicationType(group)) {
                case INSTALL:
                case CUSTOM:
                    for (int i = group.getChildrenCount() - 1; i >= selectionLowerBound; i--) {
                        if (!conflictsWith(config, getChildBeanConfig(i, group))) return i + 1;
                    }
                    break;
                case UNINSTALL:
                    for (int i = 0; i < selectionLowerBound; i++) {
                        if (!conflictsWith(config, getChildBeanConfig(i, group))) return i;
                    }
                    break;
            }
            return selectionLowerBound;
        }
    }

    /**
     * Keeps the selected view row indices whose row is a direct child of the group, in selection
     * order; they are view indices, not child positions.
     */
    private int[] getSelectedChildIndices(ExpandableRow group) {
        int[] rows = getSelectedRowIndices();
        List<Integer> result = new ArrayList<Integer>();
        ConfigTreeTable table = getTreeTable();
        for (int row : rows) {
            if (table.getRowAt(row).getParent() == group) {
                result.add(row);
            }
        }
        int[] selectedChildIndices = new int[result.size()];
        for (int i = 0; i < selectedChildIndices.length; i++) {
            selectedChildIndices[i] = result.get(i);
        }
        return selectedChildIndices;
    }

    // true if the bean may stay on this side of the other one
    private boolean conflictsWith(BeanConfig beanConfig, BeanConfig otherConfig) {
        // The first flag: the new bean needs installed files and the other bean installs them. The
        // second flag is the same check with the two beans swapped. Either case shows a warning
        // and returns false; otherwise the result is decided by whether the other config is a
        // barrier to the new one.
        Bean bean = otherConfig.getBean();
        boolean beanRequiresInstalledFiles = requiresInstalledFiles(beanConfig) && requiresFileInstallation(bean);
        boolean otherRequiresInstalledFiles = requiresInstalledFiles(otherConfig) && requiresFileInstallation(beanConfig.getBean());
        if (beanRequiresInstalledFiles || otherRequiresInstalledFiles) {
            String errorMessage = getMoveErrorMessage(beanRequiresInstalledFiles);
            Install4JUiSetup.showMessage(getOwnerWindow(), errorMessage, JOptionPane.WARNING_MESSAGE);
        } else {
            return !isBarrier(otherConfig, beanConfig);
        }
        return false;
    }

    /**
     * A null config, a bean without a minimum Java version attribute and a blank project minimum
     * all pass. Only a project minimum below the bean's minimum shows the error and returns false.
     */
    private boolean checkJavaVersion(BeanConfig config) {
        if (config == null) {
            return true;
        }
        String minimumJavaVersion = BeanAttributes.getString(config.getBeanInfo().getBeanDescriptor(), "minimumJavaVersion", null);
        if (minimumJavaVersion != null) {
            String projectMinimumJavaVersion = panel.getContext().getProject().getGeneralSettings().getJavaMinVersion(true);
            if (projectMinimumJavaVersion.trim().length() > 0 && !TextUtil.isVersionAtLeast(projectMinimumJavaVersion, minimumJavaVersion)) {
                String pluralBeanType = config.getType().getLabel(false);
                Install4JUiSetup.showMessage(getOwnerWindow(), "<html>This " + pluralBeanType + " requires at least Java <b>" + minimumJavaVersion + "</b>.<br>" +
                        "The project minimum Java version is <b>" + projectMinimumJavaVersion + "</b><br><br>" +
                        "The " + pluralBeanType + " cannot be used in this project unless you raise the minimum requirements.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    protected void searchCustomCode(BeanType type) {
        // Custom code is validated first; if the host reports a problem, no selector is shown.
        if (!((InstallerConfigPanel) panel.getHost()).validateCustomCode()) {
            return;
        }
        ExpandableRow group = getRootRow(type);
        if (group == null) {
            return;
        }
        ApplicationType applicationType = getApplicationType(group);
        ClassSelectorDialog classSelectorDialog = getClassSelector(type, applicationType);
        // The dialog is cached per application type and bean type, so its title and choices come
        // from that pair.
        SelectedClass selectedClass = classSelectorDialog.selectClasses("Select a Custom " + applicationType.toString() + " " + TextUtil.capitalize(type.getLabel(false)));
        if (selectedClass != null) {
            String className = selectedClass.getClassName();
            ProjectConfig projectConfig = getProjectFrame().getProject();
            try {
                // The selected class is loaded through the custom-code class loader and
                // instantiated with its no-arg constructor.
                Bean bean = (Bean) projectConfig.getActionConfig().getCustomCode().activateClassLoader().loadClass(className).newInstance();
                TreeContext treeContext = new TreeContext(group);
                BeanConfig config = createBeanConfig(bean, treeContext);
                ExpandableRow group1 = treeContext.getTargetRow();
                int insertIndex = -1;
                if (classSelectorDialog.isInsertAfterSelected()) {
                    insertIndex = findInsertIndex(config, group1);
                }
                insertBeanConfig(config, true, group1, insertIndex);
            } catch (UnsupportedClassVersionError e) {
                Install4JUiSetup.showMessage(getOwnerWindow(), "<html>The class<br><br><b>" + className + "</b><br><br>was compiled with a later Java version than the JRE that is used to run the install4j IDE (" + System.getProperty("java.version") + ")<br>Please use the approprate -target parameter when compiling your custom code.", JOptionPane.ERROR_MESSAGE);
            } catch (Throwable e) {
                e.printStackTrace();
                Install4JUiSetup.showMessage(getOwnerWindow(), "Error instantiating " + className + ":\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Inserting at -1 lets insertBeanConfig pick the default index.
     */
    protected BeanConfigItem addBeanConfig(BeanConfig config, boolean addRowWidth, ExpandableRow group) {
        return insertBeanConfig(config, addRowWidth, group, -1);
    }

    /**
     * Returns null without changes for a null config or one that canInsert rejects. The index is
     * chosen in three steps, each later one overriding: the given or default index; the first
     * sibling with a larger sort key; and the validator's index when it lies from 0 to the child
     * count. Example: sibling keys [10, 30] and a new key 20 give index 1; a validator answer of 5
     * with 3 children is ignored.
     */
    protected BeanConfigItem insertBeanConfig(BeanConfig config, boolean addRowWidth, ExpandableRow group, int insertIndex) {
        if (config == null) {
            return null;
        }
        if (!canInsert(config, group)) {
            return null;
        }
        if (insertIndex == -1) {
            insertIndex = getDefaultInsertIndex(config, group);
        }
        Integer sortKey = BeanAttributes.getAttribute(config.getBeanInfo().getBeanDescriptor(),
                "sortKey", null, Integer.class);
        if (sortKey != null) {
            int sortIndex = findSortIndex(sortKey, group);
            if (sortIndex > -1) {
                insertIndex = sortIndex;
            }
        }
        SequenceValidator validator = getSequenceValidator(config);
        if (validator != null) {
            int validatedIndex = validator.getInsertIndex(config.getBean(), collectBeans(group));
            if (validatedIndex > -1 && validatedIndex <= group.getChildrenCount()) {
                insertIndex = validatedIndex;
            }
        }
        // The hook sees the config before any row exists for it.
        beforeInsert(config);
        BeanConfigItem beanConfigItem = new BeanConfigItem(config);
        getTreeTableModel().addRow(group, insertIndex, beanConfigItem);

        // The group is expanded, and its row repainted, only when it is currently a visible row,
        // meaning its view index is 0 or more.
        int groupIndex = getTreeTable().getRowIndex(group);
        if (groupIndex >= 0) {
            getTreeTable().expandRow(groupIndex, true);
        }
        adjustRowWidth(beanConfigItem, addRowWidth);
        if (groupIndex >= 0) {
            getTreeTableModel().fireTableRowsUpdated(groupIndex, groupIndex);
        }
        fireModified();
        return beanConfigItem;
    }

    protected void beforeInsert(BeanConfig config) {
    }

    protected String getBeanDisplayName(BeanConfig config) {
        return config.getBeanInfo().getBeanDescriptor().getDisplayName();
    }

    protected boolean canInsert(BeanConfig config, ExpandableRow group) {
        // A linked config is checked as its target.
        boolean linked = config instanceof LinkedConfig;
        if (linked) {
            config = ((LinkedConfig) config).getTarget();
        }
        // Groups pass without the duplicate or interface checks.
        if (config instanceof GroupConfig) {
            return true;
        }
        BeanType type = config.getType();
        // The duplicate check covers only non-linked configs whose descriptor disallows multiple
        // instances, and compares class names among direct children only.
        if (!linked && !allowsMultipleInstances(config)) {
            for (int i = 0; i < group.getChildrenCount(); i++) {
                BeanConfig beanConfig = getChildBeanConfig(i, group);
                if (beanConfig.getClassName().equals(config.getClassName())) {
                    Install4JUiSetup.showMessage(getOwnerWindow(), "The " + type.getLabel(false) + " \"" + getBeanDisplayName(config) + "\" can only by added once to the list of " + type.getLabel(true) + ".", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }
        Bean bean = config.getBean();
        ApplicationType applicationType = getApplicationType(group);
        // The bean must implement the class that its type requires for the group's application
        // type; a bean of the wrong kind is refused with a warning.
        Class<?> implementedClass = type.getBeanClass(applicationType);
        if (!implementedClass.isAssignableFrom(bean.getClass())) {
            Install4JUiSetup.showMessage(getOwnerWindow(), "The " + type.getLabel(false) + " \"" + getBeanDisplayName(config) + "\" does not implement " + implementedClass.getName() + " and cannot be added here.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Absent attribute means multiple instances are allowed.
     */
    protected boolean allowsMultipleInstances(BeanConfig config) {
        return BeanAttributes.getBoolean(config.getBeanInfo().getBeanDescriptor(),
                "multipleInstancesSupported", true);
    }

    /**
     * Beans of the direct children in row order, as the list passed to the sequence validator.
     */
    private List<Object> collectBeans(ExpandableRow group) {
        List<Object> result = new ArrayList<Object>(group.getChildrenCount());
        for (int i = 0; i < group.getChildrenCount(); i++) {
            BeanConfig beanConfig = getChildBeanConfig(i, group);
            result.add(beanConfig.getBean());
        }
        return result;
    }

    /**
     * Read from the bean descriptor; null when the bean declares no validator.
     */
    private SequenceValidator getSequenceValidator(BeanConfig config) {
        return BeanAttributes.getAttribute(config.getBeanInfo().getBeanDescriptor(), "sequenceValidator", null, SequenceValidator.class);
    }

    /**
     * Finds the first child with a strictly larger sort key, so new beans go after siblings with
     * an equal key. Children without a key are skipped. Example: keys [10, 20, 20, 30] and a new
     * key 20 give index 3; no larger key gives -1.
     */
    private int findSortIndex(Integer sortKey, ExpandableRow group) {
        int sortIndex = -1;
        for (int i = 0; i < group.getChildrenCount(); i++) {
            BeanConfig beanConfig = getChildBeanConfig(i, group);
            Integer childSortKey = BeanAttributes.getAttribute(beanConfig.getBeanInfo().getBeanDescriptor(), "sortKey", null, Integer.class);
            if (childSortKey != null && childSortKey.compareTo(sortKey) > 0) {
                sortIndex = i;
                break;
            }
        }
        return sortIndex;
    }

    /**
     * Installer and custom beans are appended, uninstaller beans are put first; any other
     * application type throws an AssertionError.
     */
    protected int getDefaultInsertIndex(BeanConfig config, ExpandableRow group) {
        ApplicationType applicationType = getApplicationType(group);
        switch (applicationType) {
            case INSTALL:
            case CUSTOM:
                return group.getChildrenCount();
            case UNINSTALL:
                return 0;
            default:
                throw new AssertionError(applicationType);
        }
    }

    @Override
    protected void moveUp() {
        // Checks only the row directly above the first selected row; when row 0 is selected the
        // base class gets the call unchecked.
        int selected = getFirstSelectedRow();
        if (selected > 0 && !canMoveTo(getBeanConfig(selected - 1))) {
            return;
        }
        super.moveUp();
    }

    @Override
    protected void moveDown() {
        // Checks the row below the last selected row when there is one; the last row, or no
        // selection, goes straight to the base class.
        int selected = getLastSelectedRow();
        if (selected > -1 && selected < getTreeTable().getRowCount() - 1 && !canMoveTo(getBeanConfig(selected + 1))) {
            return;
        }
        super.moveDown();
    }

    @Override
    public void fireModified() {
        // Every edit in this view reports through here, so the owning panel alone tracks unsaved
        // changes.
        panel.markModified();
    }

    /**
     * Refuses a move across targetConfig in two file-order cases: the selection needs installed
     * files and the target installs files, or the target needs installed files and the selection
     * installs them. Each case warns and returns false. Otherwise the move is refused when any
     * selected row and the target are barriers to each other in either direction.
     */
    private boolean canMoveTo(BeanConfig targetConfig) {
        int[] selected = getSelectedRowIndices();
        Bean bean = targetConfig.getBean();
        boolean targetRequiresFileInstallation = hasFileBeanSelected(selected) && requiresFileInstallation(bean);
        boolean rowRequiresInstallatedFiles = requiresInstalledFiles(targetConfig) && hasFileInstallBean(selected);
        if (targetRequiresFileInstallation || rowRequiresInstallatedFiles) {
            String errorMessage = getMoveErrorMessage(targetRequiresFileInstallation);
            Install4JUiSetup.showMessage(getOwnerWindow(), errorMessage, JOptionPane.WARNING_MESSAGE);
        } else {
            return !hasBarrier(targetConfig, selected);
        }
        return false;
    }

    /**
     * True gives the message about beans that need installed files; false gives the message about
     * the file installation action. The wording depends on the application type of the first
     * selected row, and any other type throws an AssertionError.
     */
    private String getMoveErrorMessage(boolean b) {
        String errorMessage;
        ApplicationType applicationType = getCurrentApplicationType();
        if (b) {
            String notMessage;
            switch (applicationType) {
                case INSTALL:
                case CUSTOM:
                    notMessage = "before the file installation";
                    break;
                case UNINSTALL:
                    notMessage = "after the file uninstallation";
                    break;
                default:
                    throw new AssertionError(applicationType);
            }
            errorMessage = "The current selection requires installed files and cannot be moved\n" + notMessage + ".";
        } else {
            String movedAction;
            String displacingAction;
            switch (applicationType) {
                case INSTALL:
                case CUSTOM:
                    movedAction = "file installation action";
                    displacingAction = "after";
                    break;
                case UNINSTALL:
                    movedAction = "file uninstallation action";
                    displacingAction = "before";
                    break;
                default:
                    throw new AssertionError(applicationType);
            }
            errorMessage = "The current selection contains the " + movedAction + " which cannot be moved\n" + displacingAction + " actions that" +
                    " require installed files.";
        }

        return errorMessage;
    }

    /**
     * Stops at the first selected row that is a barrier to the given config or has the config as
     * its barrier; isBarrier shows the warning itself.
     */
    private boolean hasBarrier(BeanConfig fileBean, int[] rows) {
        for (int row : rows) {
            BeanConfig otherRow = getBeanConfig(row);
            if (isBarrier(otherRow, fileBean) || isBarrier(fileBean, otherRow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first config's own sequence validator decides, and a positive answer also shows a
     * warning, so callers must not call it just to test.
     */
    private boolean isBarrier(BeanConfig fileBean, BeanConfig potentialBarrier) {
        SequenceValidator validator = getSequenceValidator(fileBean);
        if (validator != null && validator.isBarrier(fileBean.getBean(), potentialBarrier.getBean())) {
            Install4JUiSetup.showMessage(getOwnerWindow(), "The current selection cannot be moved due to restrictions in the " + fileBean.getType().getLabel(false) + " order.", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * True when any selected row's bean installs files, as the subclass judges it.
     */
    private boolean hasFileInstallBean(int[] rows) {
        for (int row : rows) {
            BeanConfig beanConfig = getBeanConfig(row);
            Bean bean = beanConfig.getBean();
            if (requiresFileInstallation(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the descriptor attribute; absent means the bean does not need installed files.
     */
    private boolean requiresInstalledFiles(BeanConfig config) {
        return BeanAttributes.getBoolean(config.getBeanInfo().getBeanDescriptor(), "installedFilesRequired", false);
    }

    /**
     * True when any selected row needs installed files.
     */
    private boolean hasFileBeanSelected(int[] rows) {
        for (int row : rows) {
            if (requiresInstalledFiles(getBeanConfig(row))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void deleteSelected() {
        // The html prefix lets the message dialog render the text as HTML.
        StringBuffer message = new StringBuffer("<html>");
        appendDeleteMessage(message, getSelectedRowIndices(), getSelectedBeanType());
        ConfirmOptions option = Install4JUiSetup.chooseOption(getOwnerWindow(), message.toString(), ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
        if (option == ConfirmOptions.YES) {
            // The hook runs only after the user confirms, and before the base class removes the
            // rows.
            beforeDelete();
            super.deleteSelected();
        }
    }

    protected void beforeDelete() {
    }

    /**
     * Deletes the selected rows after the user has confirmed it.
     */
    public void deleteWithConfirmation() {
        deleteSelected();
    }

    @Override
    protected boolean isRowRemovable(BeanConfigItem row) {
        // Both the base class rule and the config-level hook must allow removal.
        return super.isRowRemovable(row) && isRemovable(row.getBeanConfig());
    }

    protected boolean isRemovable(BeanConfig beanConfig) {
        return true;
    }

    /**
     * The number of child rows that are removed together with the row of the config.
     */
    protected int getChildCountForRemoval(BeanConfig beanConfig, ExpandableRow row) {
        return row.getChildrenCount();
    }

    protected void appendDeleteMessage(StringBuffer message, int[] rows, BeanType beanType) {
        message.append("Really delete the selected ");
        if (beanType == null) {
            message.append("element");
        } else {
            // The plural label is used when several rows or a group are selected. Example: one
            // selected group reads "Really delete the selected" followed by the plural type label.
            message.append(beanType.getLabel(rows.length > 1 || getBeanConfig(rows[0]) instanceof GroupConfig));
        }
        message.append("?");
    }

    protected BeanType getSingleSelectedBeanType() {
        int[] selected = getSelectedRowIndices();
        // Unlike getSelectedBeanType, any selection other than exactly one row gives null.
        if (selected.length != 1) {
            return null;
        }
        return getBeanConfigItem(selected[0]).getBeanConfig().getType();
    }

    protected BeanType getSelectedBeanType() {
        // Uses only the first selected row, so a mixed selection reports the first row's type.
        int[] selected = getSelectedRowIndices();
        if (selected.length == 0) {
            return null;
        }
        return getBeanConfigItem(selected[0]).getBeanConfig().getType();
    }

    @Override
    protected boolean isSortingEnabled() {
        // Row order comes from the insert and move rules, so column sorting is turned off.
        return false;
    }

    private void renameSelected() {
        // Commits any cell edit before the dialog opens.
        stopCellEditing();
        int[] selected = getSelectedRowIndices();
        if (selected.length == 1) {
            int row = selected[0];
            BeanConfig beanConfig = getBeanConfig(row);
            // The dialog validates IDs through this view's isAvailableId and isNameAvailable; the
            // row is repainted and the view marked modified only when the user confirms.
            if (DialogUtil.showNameDialog(getOwnerWindow(), "Please enter a name for this " + beanConfig.getType().getLabel(false) + ":", beanConfig, this, true, null, false)) {
                getTreeTableModel().fireTableRowsUpdated(row, row);
                fireModified();
            }
        }
    }

    protected Window getOwnerWindow() {
        // Null when the view is not inside a window.
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    private ClassSelectorDialog getClassSelector(BeanType beanType, ApplicationType applicationType) {
        KeyPair classSelectorKey = new KeyPair(applicationType, beanType);
        ClassSelectorDialog classSelectorDialog = selectorDialogs.get(classSelectorKey);
        if (classSelectorDialog == null) {
            // Built once per pair and reused, offering the bean references of the given type for
            // that application type.
            classSelectorDialog = ClassSelectorDialog.create(getOwnerWindow(), getProjectFrame(), beanType.getBeanRefs(applicationType));
            selectorDialogs.put(classSelectorKey, classSelectorDialog);
        }
        return classSelectorDialog;
    }

    private BeanSelectionPanel getBeanPanel(BeanType beanType, ApplicationType applicationType) {
        KeyPair classSelectorKey = new KeyPair(applicationType, beanType);
        BeanSelectionPanel beanSelectionPanel = beanPanels.get(classSelectorKey);
        if (beanSelectionPanel == null) {
            beanSelectionPanel = loadBeanPanel(beanType, applicationType);
            beanPanels.put(classSelectorKey, beanSelectionPanel);
        }
        return beanSelectionPanel;
    }

    private BeanSelectionPanel loadBeanPanel(final BeanType beanType, final ApplicationType applicationType) {
        // createBeanPanel can take time, so it runs through the background task runner with a
        // progress message naming the type.
        return BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<BeanSelectionPanel>() {
            public BeanSelectionPanel call() {
                return createBeanPanel(beanType, applicationType);
            }
        }, "Collecting " + beanType.getLabel(true) + " ...", getOwnerWindow());
    }

    private void toggleShowIds() {
        // The new state is saved to the shared settings first. The button is then set to match,
        // which matters when the shortcut triggered the toggle, and every row and the detail panel
        // are redrawn.
        showIds = !showIds;
        CommonSettings.getInstance().setShowId(showIds, getShowIdsKey());
        showIdsButton.setSelected(showIds);
        getTreeTableModel().fireTableRowsUpdated(0, getTreeTable().getRowCount() - 1);
        panel.refreshDetails();
    }

    @Override
    public void adjustRowWidth(BeanConfigItem beanConfigItem, boolean addRowWidth) {
        // Skipped while a transfer is in progress.
        if (!transferHandler.isTransferring()) {
            super.adjustRowWidth(beanConfigItem, addRowWidth);
        }
    }

    @Override
    protected <T> T createComponent(Class<T> tClass) {
        // The composite renderer is built with a reference to this view; other component classes
        // come from the base class.
        if (tClass == CompositeRenderer.class) {
            return (T) new CompositeRenderer(this);
        }
        return super.createComponent(tClass);
    }

    @Override
    protected boolean isTreeMode() {
        return true;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    protected int getPreferredRowHeight() {
        // Large icons use a fixed 26-pixel row height; small icons keep the base class height.
        return getLargeIconsConfig().isLargeIcons() ? 26 : super.getPreferredRowHeight();
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    public ExpandableRow getSelectedRow(BeanType beanType) {
        // Starts from the first selected row; null when nothing is selected.
        int[] selected = getSelectedRowIndices();
        if (selected.length == 0) {
            return null;
        }
        return findRowOfType(getBeanConfigItem(selected[0]), beanType);
    }

    public ExpandableRow findRowOfType(BeanConfigItem beanConfigItem, BeanType beanType) {
        BeanConfigItem row = beanConfigItem;
        // linked rows are always skipped, other rows only below the top level
        while (row.getBeanConfig() instanceof LinkedConfig || (row.getBeanConfig().getType() != beanType && row.getLevel() > 0)) {
            // Climbs to the parent until reaching a non-linked row of the type or, for a row of
            // another type, the top level; only that final row is checked, so a top-level row of
            // another type gives null.
            row = (BeanConfigItem) row.getParent();
        }
        if (!(row.getBeanConfig() instanceof LinkedConfig) && row.getBeanConfig().getType() == beanType) {
            return row;
        }
        return null;
    }

    public ExpandableRow getSelectedEnclosingRow(BeanType beanType) {
        int[] selected = getSelectedRowIndices();
        if (selected.length == 0) {
            return null;
        }
        return findEnclosingRow(getBeanConfigItem(selected[0]), beanType);
    }

    public ExpandableRow findEnclosingRow(BeanConfigItem beanConfigItem, BeanType beanType) {
        BeanConfigItem row = beanConfigItem;
        // Climbs from the given row, which itself counts, to the nearest group of the type,
        // stopping at the top level.
        while (row.getLevel() > 0 && !isGroupOfType(row, beanType)) {
            row = (BeanConfigItem) row.getParent();
        }
        if (isGroupOfType(row, beanType)) {
            return row;
        }
        return null;
    }

    private boolean isGroupOfType(BeanConfigItem row, BeanType beanType) {
        // A linked row never counts as a group even if its target is one.
        return !(row.getBeanConfig() instanceof LinkedConfig) && row.getBeanConfig() instanceof GroupConfig && row.getBeanConfig().getType() == beanType;
    }

    public BeanConfigItem findBean(Class<? extends Bean> beanClass) {
        // Searches the whole model without following links.
        return findBeanFrom(beanClass, null, false);
    }

    /**
     * Scans model rows in order and returns the first whose class name equals the class. With
     * includeLinks, a linked row whose target has that class name also matches. A non-null parent
     * limits the scan to rows inside it, the parent row included.
     */
    public BeanConfigItem findBeanFrom(Class<? extends Bean> beanClass, BeanConfigItem parent, boolean includeLinks) {
        if (beanClass == null) {
            return null;
        }
        for (Row modelRow : (List<Row>) (List) getTreeTableModel().getRows(true)) {
            BeanConfigItem row = (BeanConfigItem) modelRow;
            if (parent != null && !isWithin(parent, row)) {
                continue;
            }
            BeanConfig beanConfig = row.getBeanConfig();
            String classFileName = beanClass.getName();
            if (beanConfig.getClassName().equals(classFileName)) {
                return row;
            } else if (includeLinks && beanConfig instanceof LinkedConfig && ((LinkedConfig) beanConfig).getTarget().getClassName().equals(classFileName)) {
                return row;
            }
        }
        return null;
    }

    private boolean isWithin(BeanConfigItem parent, ExpandableRow row) {
        // Climbs parents until reaching the top level or the given parent; the row counts as
        // inside when the climb lands on the parent.
        while (row.getLevel() > 0 && row != parent) {
            row = (ExpandableRow) row.getParent();
        }
        return row == parent;
    }

    public BeanConfigItem findRowById(String beanId) {
        return ConfigTreeUtils.findRow(beanId, getTreeTableModel());
    }

    public ExpandableRow findRowOf(BeanConfig bean) {
        // Matches by object identity, not by ID.
        for (Row row : (List<Row>) (List) getTreeTableModel().getRows(true)) {
            BeanConfigItem beanConfigItem = (BeanConfigItem) row;
            if (beanConfigItem.getBeanConfig() == bean) {
                return beanConfigItem;
            }
        }
        return null;
    }

    public void runWithBeanType(Runnable r, Class<? extends Bean> beanClass) {
        // The finally block pops even when the task throws, keeping the stack balanced for nested
        // calls.
        classStack.add(beanClass);
        try {
            r.run();
        } finally {
            classStack.pop();
        }
    }

    /**
     * Same stacking as runWithBeanType. Any exception from the callable, checked or not, comes out
     * wrapped in a RuntimeException.
     */
    public <V> V callWithBeanType(Callable<V> callable, Class<? extends Bean> beanClass) {
        classStack.add(beanClass);
        try {
            return callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            classStack.pop();
        }
    }

    public boolean isBeanTypeActive(Class<? extends Bean> beanClass) {
        return classStack.contains(beanClass);
    }

    public void selectRow(BeanConfigItem beanConfigItem) {
        selectAndShow(beanConfigItem);
    }

    public boolean isImporting() {
        return transferHandler.isTransferring();
    }

    private void changeIconSize(boolean large) {
        // Saves the setting first, lets the subclass react, then rebuilds the table so the new row
        // height takes effect.
        getLargeIconsConfig().setLargeIcons(large);
        onLargeIconsChanged(large);
        refreshTable();
    }

    public void setBeansEnabled(boolean enabled) {
        int[] selectedRows = getSelectedRowIndices();
        // Runs from the last selected row back to the first, because collapsing a row removes the
        // rows below it from view and would shift indices still to be visited. Required rows and
        // rows without a bean type are skipped; disabling also collapses the row.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            int row = selectedRows[i];
            BeanConfigItem beanConfigItem = getBeanConfigItem(row);
            if (beanConfigItem.isRequired()) {
                continue;
            }
            if (!enabled) {
                getTreeTable().expandRow(row, false);
            }
            BeanConfig beanConfig = beanConfigItem.getBeanConfig();
            if (beanConfig.getType() != null) {
                beanConfig.setEnabled(enabled);
                getTreeTableModel().fireTableRowsUpdated(row, row);
            }
        }
        fireModified();
        // Pending comment text is saved and the detail panel reset, so the editor shows the
        // current selection afterward.
        flushComments();
        panel.showNoSelection();
        updateDetailPanel();
        updateActionStates();
    }

    public void groupSelected(Object type) {
        int[] selected = getSelectedRowIndices();
        int len = selected.length;
        if (len < 1) {
            return;
        }

        ConfigTreeTableModel model = getTreeTableModel();

        // The group takes the bean type of the first selected row.
        Group group = createGroup(getSelectedBeanType(), type);
        GroupConfig groupConfig = new GroupConfig(getPanel().getContext().getProject(), group);
        BeanConfigItem groupTreeNode = new BeanConfigItem(groupConfig);
        // The group will take the place of the first selected row within that row's parent.
        int groupParentRowIndex = selected[0];
        Row groupParentRow = getTreeTable().getRowAt(groupParentRowIndex);
        ExpandableRow groupParent = (ExpandableRow) groupParentRow.getParent();
        int groupInsertIndex = groupParent.getChildIndex(groupParentRow);

        // move the children into the group and delete the rows
        for (int i = len - 1; i >= 0; i--) {
            // Fixed rows are skipped and stay where they are. Each moved row is prepended, so
            // going backwards keeps the order: for selected rows 2, 3 and 5, the group's children
            // end as those three rows in that order.
            BeanConfigItem beanConfigItem = getBeanConfigItem(selected[i]);
            if (beanConfigItem.isFixed()) {
                continue;
            }
            flushComments();
            getTreeTable().clearSelection();
            model.removeRow(beanConfigItem);
            // insert at the front, iterating backwards keeps the order
            groupTreeNode.addChild(0, beanConfigItem);
        }

        // One deletion event covers the range from the first to the last selected view row.
        model.fireTableRowsDeleted(groupParentRowIndex, selected[len - 1]);
        model.addRow(groupParent, groupInsertIndex, groupTreeNode);
        model.fireTableRowsInserted(groupInsertIndex, groupInsertIndex);
        selectAndShow(groupTreeNode);
        fireModified();
        updateDetailPanel();
        updateActionStates();
    }

    public void ungroupSelected() {
        // Only a single selected row is dissolved; the assertion expects it to be a group.
        int[] selected = getSelectedRowIndices();
        if (selected.length != 1) {
            return;
        }
        int groupRowIndex = selected[0];
        Row groupRow = getTreeTable().getRowAt(groupRowIndex);
        ExpandableRow parent = (ExpandableRow) groupRow.getParent();
        int insertIndex = parent.getChildIndex(groupRow);
        BeanConfigItem treeNode = getBeanConfigItem(groupRowIndex);
        assert treeNode.getBeanConfig() instanceof GroupConfig;
        ConfigTreeTableModel model = getTreeTableModel();
        model.removeRow(treeNode);
        // Children are reinserted at the group's former position from last to first, so they keep
        // their order.
        for (int i = treeNode.getChildrenCount() - 1; i >= 0; i--) {
            model.addRow(parent, insertIndex, (Row) treeNode.getChildAt(i));
        }
        model.fireTableRowsInserted(insertIndex, insertIndex + treeNode.getChildrenCount() - 1);
        boolean addRowWidth = true;
        // Only the first row adjusted may add width; later rows are adjusted with addRowWidth
        // false.
        for (BeanConfigItem beanConfigItem : ExpandableRowUtils.collect(treeNode)) {
            adjustRowWidth(beanConfigItem, addRowWidth);
            addRowWidth = false;
        }
        fireModified();
        updateActionStates();
    }

    public void addComments() {
        // Saves any pending comment text before the flags change.
        flushComments();
        int[] rows = getSelectedRowIndices();
        for (int row : rows) {
            getBeanConfig(row).setCommented(true);
        }
        // Resetting and then refreshing the detail panel shows the newly commented selection; the
        // comments panel then gets focus for typing.
        panel.showNoSelection();
        updateDetailPanel();
        CommentsPanel commentsPanel = panel.getCommentsPanel();
        if (commentsPanel != null) commentsPanel.activate(true);
        fireModified();
        updateActionStates();
    }

    private void flushComments() {
        CommentsPanel commentsPanel = panel.getCommentsPanel();
        if (commentsPanel != null) {
            commentsPanel.saveComment();
            commentsPanel.clearEditor();
        }
    }

    /**
     * Returns on NO, which closing the dialog also gives; YES goes on to remove the comments.
     */
    public void deleteComments() {
        ConfirmOptions option = Install4JUiSetup.chooseOption(this, "Really delete the selected comments?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
        if (option == ConfirmOptions.NO) {
            return;
        }
        // Pending text is saved before the comment flags are cleared.
        flushComments();
        int[] rows = getSelectedRowIndices();
        for (int row : rows) {
            getBeanConfig(row).setCommented(false);
        }
        panel.showNoSelection();
        updateDetailPanel();
        fireModified();
        updateActionStates();
    }

    public void nextComment() {
        selectComment(TreeRowNavigation.Direction.NEXT);
    }

    public void previousComment() {
        selectComment(TreeRowNavigation.Direction.PREVIOUS);
    }

    private void selectComment(TreeRowNavigation.Direction direction) {
        // Searches from the current position in the given direction for a row with a comment; an
        // informational message is shown when none is found.
        BeanConfigItem beanConfigItem = RowNavigator.findAdjacentRow(this, direction, commentFilter);
        if (beanConfigItem == null) {
            Install4JUiSetup.showMessage(this, "No comments found.", JOptionPane.INFORMATION_MESSAGE);
        } else {
            selectAndShow(beanConfigItem);
            CommentsPanel commentsPanel = panel.getCommentsPanel();
            // Unlike addComments, this activates the comments panel with false.
            if (commentsPanel != null) commentsPanel.activate(false);
        }
    }

    public void refreshContentViews() {
        // The table's UI is updated first; then each content view is detached from its current
        // parent container.
        getTreeTable().updateUI();
        List<ContentView> views = getContentViews();
        for (ContentView view : views) {
            Container parent = view.getParent();
            if (parent != null) {
                parent.remove(view);
            }
        }
    }
}
