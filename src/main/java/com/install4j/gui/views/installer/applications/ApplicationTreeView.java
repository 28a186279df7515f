/*
 * A tree-table editor for installer applications and their screens, actions, groups and links,
 * built on BeanTreeView through its init and build hooks. Each kind of row is drawn by one of five
 * shared renderers chosen by config type. New beans go to an insertion row found from the current
 * selection, and a warning is shown when none fits. Links are made by copying a bean's id and
 * pasting it, or through AddLinkMenu for this or a merged project. Deleting a bean also finds, and
 * can remove, every link row in the tree whose target id matches the bean or its descendants.
 */
package com.install4j.gui.views.installer.applications;

import com.base.gui.swing.ConfirmOptions;
import com.shared.lib.swing.DropDownButton;
import com.shared.lib.swing.ResourceLoader;
import com.shared.core.swing.menu.PanelBuilder;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.shared.base.swing.renderer.ContentView;
import com.shared.core.util.ProjectUtils;
import com.install4j.Install4JUiSetup;
import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Screen;
import com.install4j.config.CommonSettings;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.sequence.ScreenSequence;
import com.install4j.config.components.LargeIconsConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.actions.CopyLinkAction;
import com.install4j.gui.views.installer.actions.PasteLinkAction;
import com.install4j.gui.views.installer.actions3.ActionIcons;
import com.install4j.gui.views.installer.actions3.ActionScreenDefinition;
import com.install4j.gui.views.installer.actions3.ActionSequenceInserter;
import com.install4j.gui.views.installer.beans.BeanSelectionPanel;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanTransferHandler;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.help.ExpandableRowUtils;
import com.install4j.gui.views.installer.help.GroupRow;
import com.install4j.gui.views.installer.help.TreeContext;
import com.install4j.gui.views.installer.linkselection.LinkSelectionDialog;
import com.install4j.gui.views.installer.screens.ScreenActionChecker;
import com.install4j.gui.views.installer.screens.ScreenEditorModel;
import com.install4j.gui.views.installer.screens.ScreenListRenderer;
import com.install4j.gui.views.installer.templates.TemplateChooser;
import com.install4j.gui.views.installer.templates.TemplateInfo;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.actions.UninstallFilesAction;
import com.install4j.runtime.beans.groups.ActionGroup;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.ScreenGroup;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.install4j.runtime.beans.screens.UninstallationScreen;
import com.jidesoft.grid.ExpandableRow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ApplicationTreeView extends BeanTreeView {

    /**
     * Loaded once for all views and shown on the dropdown button that holds the copy and paste
     * link actions.
     */
    private static final Icon linkIcon = Install4JUiSetup.loadImageIcon("link_16.png");

    private ApplicationCellRenderer applicationView;
    private ScreenListRenderer screenView;
    private ActionIcons actionView;
    private GroupRow groupView;
    private LinkCellRenderer linkView;
    private List<ContentView> contentViews;

    private ActionSequenceInserter actionResolver;
    private ScreenActionChecker screenResolver;

    private JMenuItem addApplicationItem;

    private JMenuItem addActionItem;
    private JMenuItem addCustomActionItem;
    private JMenuItem addScreenItem;

    private JMenuItem addCustomScreenItem;

    private JMenuItem addActionGroupItem;
    private JMenuItem addScreenGroupItem;

    private DropDownButton addButton;

    private CopyLinkAction copyAction;
    private PasteLinkAction pasteAction;
    /**
     * Only the id is kept, not the row, so pasteLink can detect a target deleted since copying by
     * looking it up again. A null value disables paste.
     */
    private String copiedLinkId = null;

    private TemplateChooser templateChooser;
    private LinkSelectionDialog linkSelectionDialog;

    /**
     * The context menu and the toolbar each hold their own AddLinkMenu, and panelHidden clears
     * both.
     */
    private AddLinkMenu popupLinkMenu;
    private AddLinkMenu toolbarLinkMenu;

    public ApplicationTreeView(BeanConfigPanel stepPanel) {
        super(stepPanel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addApplicationItem) {
            addApplication();
        } else if (source == addActionGroupItem) {
            addActionGroup();
        } else if (source == addScreenGroupItem) {
            addScreenGroup();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void panelHidden() {
        super.panelHidden();
        if (linkSelectionDialog != null) {
            linkSelectionDialog.clearConfig();
            if (toolbarLinkMenu != null) {
                toolbarLinkMenu.clearMenu();
            }
            if (popupLinkMenu != null) {
                popupLinkMenu.clearMenu();
            }
        }
    }

    @Override
    protected String getShowIdsKey() {
        return "applications";
    }

    @Override
    protected LargeIconsConfig getLargeIconsConfig() {
        return CommonSettings.getInstance().getBeanSelectorSettings();
    }

    @Override
    protected void onLargeIconsChanged(boolean largeIcons) {
        applicationView.setLarge(largeIcons);
        screenView.setLarge(largeIcons);
        actionView.setLarge(largeIcons);
        groupView.setLarge(largeIcons);
        linkView.setLarge(largeIcons);
    }

    @Override
    protected Group createGroup(BeanType type, Object category) {
        // Only action and screen groups exist; any other type is a programming error.
        switch (type) {
            case ACTION:
                return new ActionGroup();
            case SCREEN:
                return new ScreenGroup();
            default:
                throw new AssertionError();
        }
    }

    @Override
    protected BeanTransferHandler createTransferHandler() {
        return new ConfigTreeTransferHandler(this);
    }

    @Override
    public ContentView createContentView(Object c) {
        if (c instanceof ApplicationConfig) return applicationView;
        if (c instanceof ScreenConfig) return screenView;
        if (c instanceof ActionConfig) return actionView;
        if (c instanceof GroupConfig) return groupView;
        if (c instanceof LinkedConfig) return linkView;
        throw new IllegalArgumentException(c == null ? "null" : c.getClass().getName());
    }

    @Override
    public List<ContentView> getContentViews() {
        return contentViews;
    }

    @Override
    protected void initActions() {
        super.initActions();
        copyAction = new CopyLinkAction(this);
        pasteAction = new PasteLinkAction(this);
    }

    @Override
    protected void initComponents() {
        // copyAction and pasteAction are read below, so initActions must have run before this
        // method.
        super.initComponents();

        addApplicationItem = new JMenuItem("Add Application");

        addActionItem = createAddMenuItem(BeanType.ACTION);
        addActionItem.setIcon(ResourceLoader.ADD_ICON);
        addCustomActionItem = createSearchMenuItem(BeanType.ACTION);
        addCustomActionItem.setIcon(Install4JUiSetup.placeholderIcon);

        addScreenItem = createAddMenuItem(BeanType.SCREEN);
        addScreenItem.setIcon(ResourceLoader.ADD_ICON);
        addCustomScreenItem = createSearchMenuItem(BeanType.SCREEN);
        addCustomScreenItem.setIcon(Install4JUiSetup.placeholderIcon);

        addActionGroupItem = new JMenuItem("Add Action Group");
        addScreenGroupItem = new JMenuItem("Add Screen Group");

        JPopupMenu linkMenu = new JPopupMenu();
        linkMenu.add(createMenuItem(copyAction));
        linkMenu.add(createMenuItem(pasteAction));

        addButton = new DropDownButton(null, linkIcon, linkMenu);
        addButton.setToolTipText("Create links to screens, actions and groups");
        ResourceLoader.styleToolBarButton(addButton);

        actionResolver = new ActionSequenceInserter(this);
        screenResolver = new ScreenActionChecker(this);

        // Renderers start with the stored large-icon setting, and onLargeIconsChanged keeps all
        // five in step afterwards.
        boolean largeIcons = getLargeIconsConfig().isLargeIcons();
        applicationView = new ApplicationCellRenderer(largeIcons, this);
        screenView = new ScreenListRenderer(largeIcons, this);
        actionView = new ActionIcons(largeIcons, this);
        groupView = new GroupRow(largeIcons, this);
        linkView = new LinkCellRenderer(largeIcons, this);

        // The cast fixes the list's element type to ContentView; Arrays.asList gives a fixed-size
        // list.
        contentViews = Arrays.asList((ContentView) applicationView, screenView, actionView, groupView, linkView);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        addApplicationItem.addActionListener(this);
        addActionGroupItem.addActionListener(this);
        addScreenGroupItem.addActionListener(this);
    }

    @Override
    protected void initKeyBindings() {
        super.initKeyBindings();
        bindAction(copyAction);
        bindAction(pasteAction);
    }

    @Override
    protected void buildContextMenu(ToolbarBuilder toolbarHelper) {
        super.buildContextMenu(toolbarHelper);

        toolbarHelper.addComponent(addActionItem, ToolbarBuilder.GROUP_INSERT);
        toolbarHelper.addComponent(addCustomActionItem, ToolbarBuilder.GROUP_INSERT);
        toolbarHelper.addComponent(addScreenItem, ToolbarBuilder.GROUP_INSERT);
        toolbarHelper.addComponent(addCustomScreenItem, ToolbarBuilder.GROUP_INSERT);

        toolbarHelper.addComponent(addCustomScreenItem, ToolbarBuilder.GROUP_INSERT);

        // A new AddLinkMenu is made each time the toolbar is built, and the field keeps only the
        // latest one.
        toolbarLinkMenu = new AddLinkMenu(this);
        toolbarHelper.addComponent(toolbarLinkMenu, ToolbarBuilder.GROUP_INSERT);

        toolbarHelper.addSeparator(ToolbarBuilder.GROUP_INSERT);

        toolbarHelper.addAction(copyAction, ToolbarBuilder.GROUP_EDIT);
        toolbarHelper.addAction(pasteAction, ToolbarBuilder.GROUP_EDIT);
    }

    @Override
    protected void updateMenuVisibility() {
        // All four add items are hidden first, so a null or other selected type leaves them all
        // hidden and only one pair is ever shown.
        setActionItemsVisible(false);
        setScreenItemsVisible(false);

        final BeanType type = getSelectedBeanType();
        if (type != null) {
            switch (type) {
                case ACTION:
                    setActionItemsVisible(true);
                    break;
                case SCREEN:
                    setScreenItemsVisible(true);
                    break;
            }
        }
        updateSeparatorVisibility();
    }

    /**
     * Only the first separator in the popup is handled, and it is shown only if some component
     * before it is visible. For example, with two hidden items then the separator, the flag stays
     * false and the separator is hidden; with one visible item before it, the separator shows.
     */
    private void updateSeparatorVisibility() {
        JPopupMenu popupMenu = getPopupMenu();
        int componentCount = popupMenu.getComponentCount();
        boolean afterSeparator = false;
        for (int i = 0; i < componentCount; i++) {
            Component component = popupMenu.getComponent(i);
            if (component instanceof JPopupMenu.Separator) {
                component.setVisible(afterSeparator);
                break;
            } else {
                afterSeparator |= component.isVisible();
            }
        }
    }

    private void setActionItemsVisible(boolean b) {
        addActionItem.setVisible(b);
        addCustomActionItem.setVisible(b);
    }

    private void setScreenItemsVisible(boolean b) {
        addScreenItem.setVisible(b);
        addCustomScreenItem.setVisible(b);
    }

    @Override
    protected void appendDeleteMessage(StringBuffer sb, int[] selectedRows, BeanType selectedType) {
        // Screens and actions are counted in each selected row's child rows, not in the row
        // itself. Links are counted for the row and every descendant, since deleting any of them
        // leaves those links broken.
        super.appendDeleteMessage(sb, selectedRows, selectedType);

        int screenCount = 0;
        int actionCount = 0;
        int linkCount = 0;
        for (int i : selectedRows) {
            final BeanConfigItem row = getBeanConfigItem(i);

            final List<BeanConfigItem> childRows = ExpandableRowUtils.getChildRows(row);
            for (BeanConfigItem childRow : childRows) {
                actionCount += ConfigTreeUtils.countActions(childRow);
                screenCount += ConfigTreeUtils.countScreens(childRow);
            }

            // With delete false, this pass only counts; beforeDelete makes the same walk with
            // delete true.
            linkCount += countLinkedRows(row, false);
        }

        appendDeletionWarning(sb, screenCount, actionCount, linkCount);
    }

    /**
     * Package-private and recursive: for each row in the subtree, the whole tree is scanned from
     * the root for links whose target id is that row's id. The cost grows with subtree size times
     * tree size.
     */
    int countLinkedRows(BeanConfigItem row, boolean delete) {
        if (row == null) return 0;

        int result = countLinksById(row.getBeanConfig().getId(), delete);

        for (BeanConfigItem child : ExpandableRowUtils.getChildRows(row)) {
            result += countLinkedRows(child, delete);
        }

        return result;
    }

    private int countLinksById(String id, boolean delete) {
        return countLinksInRow((ExpandableRow) getTreeTableModel().getRoot(), id, delete);
    }

    private int countLinksInRow(ExpandableRow row, String id, boolean delete) {
        // A matching link row counts 1 and its own children are not visited, so nothing under a
        // removed link is counted twice.
        if (row == null) return 0;

        if (row instanceof BeanConfigItem) {
            final BeanConfig beanConfig = ((BeanConfigItem) row).getBeanConfig();
            if (beanConfig instanceof LinkedConfig) {
                if (((LinkedConfig) beanConfig).getTargetId().equals(id)) {
                    if (delete) {
                        getTreeTableModel().removeRow(row);
                    }
                    return 1;
                }
            }
        }

        int result = 0;
        int childrenCount = row.getChildrenCount();
        // Going from the last child down means that when removeRow drops a matching child, the
        // indices of children not yet visited stay valid.
        for (int i = childrenCount - 1; i >= 0; i--) {
            result += countLinksInRow((ExpandableRow) row.getChildAt(i), id, delete);
        }
        return result;
    }

    private void appendDeletionWarning(final StringBuffer sb, final int screenCount, final int actionCount, final int linkCount) {
        // Nothing is appended when there is nothing extra to delete, so the plain message from the
        // superclass stands.
        if (screenCount == 0 && actionCount == 0 && linkCount == 0) {
            return;
        }

        sb.append("<br><br><table border=0>");
        sb.append("<tr><td><b>Attention:</b></td><td>The following elements will be deleted as well:</td></tr>");
        sb.append("<td>&nbsp;</td><table border=0>");
        appendCountLine(sb, "broken link", linkCount);
        appendCountLine(sb, "associated screen", screenCount);
        appendCountLine(sb, "associated action", actionCount);
        sb.append("</table></td></tr></table>");
    }

    private void appendCountLine(StringBuffer sb, String text, int count) {
        // Zero counts are left out, and the noun gets an s above one: 1 gives "1 broken link", 3
        // gives "3 broken links".
        if (count > 0) {
            sb.append("<tr><td valign=top>*</td><td><b>");
            sb.append(count);
            sb.append("</b> ");
            sb.append(text);
            if (count > 1) {
                sb.append('s');
            }
            sb.append("</td></tr>");
        }
    }

    @Override
    protected int getChildCountForRemoval(BeanConfig beanConfig, ExpandableRow row) {
        // File installation and uninstallation actions return 0 in install or custom applications
        // but all their children in an uninstaller. Uninstaller screens also return all their
        // children, and everything else follows the superclass.
        BeanType beanType = beanConfig.getType();
        if (beanType == BeanType.ACTION && requiresFileInstallation(beanConfig.getBean())) {
            final ApplicationType section = getApplicationType(row);
            switch (section) {
                case INSTALL:
                case CUSTOM:
                    return 0;
                case UNINSTALL:
                    return row.getChildrenCount();
                default:
                    // Only the three known application types are expected here.
                    throw new AssertionError(section);
            }
        } else if (getApplicationType(row) == ApplicationType.UNINSTALL && beanType == BeanType.SCREEN) {
            // Only remove all elements for screens in the uninstaller
            return row.getChildrenCount();
        } else {
            return super.getChildCountForRemoval(beanConfig, row);
        }
    }

    @Override
    protected boolean requiresFileInstallation(Bean bean) {
        // Exactly these four bean classes count as tied to file installation.
        return bean instanceof InstallationScreen || bean instanceof UninstallationScreen
                || bean instanceof InstallFilesAction || bean instanceof UninstallFilesAction;
    }

    @Override
    protected BeanSelectionPanel createBeanPanel(BeanType beanType, ApplicationType applicationType) {
        switch (beanType) {
            case ACTION:
                return new ActionScreenDefinition(getPanel(), applicationType);
            case SCREEN:
                return new ScreenEditorModel(getPanel(), applicationType);
            default:
                throw new AssertionError(beanType);
        }
    }

    @Override
    protected BeanConfig createBeanConfig(Bean bean, TreeContext treeContext) {
        // Actions and screens are resolved by the helpers built in initComponents; any other bean
        // class is a programming error.
        if (bean instanceof Action) {
            return actionResolver.findBean(bean, treeContext);
        } else if (bean instanceof Screen) {
            return screenResolver.findBean(bean, treeContext);
        }
        throw new AssertionError(bean.getClass());
    }

    @Override
    protected void populateContextMenu(JPopupMenu menu) {
        menu.add(createAddMenuItem(BeanType.ACTION));
        menu.add(createAddMenuItem(BeanType.SCREEN));
        menu.add(addApplicationItem);

        menu.addSeparator();

        final JMenu customCodeMenu = new JMenu("Custom Code");
        customCodeMenu.add(createSearchMenuItem(BeanType.ACTION));
        customCodeMenu.add(createSearchMenuItem(BeanType.SCREEN));
        menu.add(customCodeMenu);

        final JMenu groupMenu = new JMenu("Groups");
        groupMenu.add(addActionGroupItem);
        groupMenu.add(addScreenGroupItem);
        menu.add(groupMenu);

        // Each call replaces popupLinkMenu, so panelHidden clears only the newest context-menu
        // link submenu.
        popupLinkMenu = new AddLinkMenu(this);
        menu.add(popupLinkMenu);
    }

    /**
     * Gets the most sensible insertion row for the given type of bean. If no useful
     * insertion row could be found, null is returned.
     *
     * @param type the type of the bean
     * @return the most sensible insertion row or null.
     */
    @Override
    public ExpandableRow getRootRow(BeanType type) {
        // For actions and screens, findInsertionRow also shows a warning when nothing fits, so
        // callers may see a dialog as well as a null result.
        return findInsertionRow(type, false);
    }

    /**
     * Finds the best insertion row for the given bean type. If no suitable row could be found,
     * a message is displayed to the user and null is returned. See {@link #getInsertionRow(com.install4j.config.beans.BeanType)}
     * for more information.
     *
     * @param type     the type of the bean
     * @param isGroup  true if the inserted row will be a group
     * @return the insertion row or null
     */
    public ExpandableRow findInsertionRow(BeanType type, boolean isGroup) {
        switch (type) {
            case ACTION:
                return getActionInsertionRow(isGroup);
            case SCREEN:
                return getScreenInsertionRow(isGroup);
            case APPLICATION:
                // Applications always go directly under the tree root, whatever is selected.
                return (ExpandableRow) getTreeTableModel().getRoot();
            default:
                throw new AssertionError(type);
        }
    }

    private ExpandableRow getScreenInsertionRow(boolean isGroup) {
        // A container that accepts screens around the selection wins. Otherwise a selected
        // application is used, and failing both the user is told to pick an application.
        ExpandableRow insertionRow = getSelectedEnclosingRow(BeanType.SCREEN);
        if (insertionRow == null) {
            insertionRow = getSelectedRow(BeanType.APPLICATION);
        }
        if (insertionRow == null) {
            Install4JUiSetup.showMessage(this, "Please select an installer application to which the screen" + (isGroup ? " group" : "") + " should be added.", JOptionPane.WARNING_MESSAGE);
        }
        return insertionRow;
    }

    private ExpandableRow getActionInsertionRow(boolean isGroup) {
        // A container that accepts actions around the selection wins. Otherwise a selected screen
        // is used, but a screen group is rejected, because actions hang on screens and not on
        // screen groups.
        ExpandableRow insertionRow = getSelectedEnclosingRow(BeanType.ACTION);
        if (insertionRow == null) {
            insertionRow = getSelectedRow(BeanType.SCREEN);
            if (insertionRow != null && ((BeanConfigItem) insertionRow).getBeanConfig() instanceof GroupConfig) {
                insertionRow = null;
            }
        }
        if (insertionRow == null) {
            String actionOrGroup = (isGroup ? " group" : "") + " should be added.";
            Install4JUiSetup.showMessage(this, "<html>" + "Please select a screen to which the action" + actionOrGroup +
                    "<br><br><b>" + "Note:</b> Actions are executed when the user click on the <i>Next</i> button of a screen.<br>" +
                    "Any screen can have associated actions.",
                    JOptionPane.WARNING_MESSAGE
            );
        }
        return insertionRow;
    }

    @Override
    protected boolean canInsert(BeanConfig beanConfig, ExpandableRow parentRow) {
        final BeanType beanType = beanConfig.getType();
        // Applications skip the superclass check and the single-instance check entirely.
        if (beanType == BeanType.APPLICATION) {
            return true;
        }
        if (!super.canInsert(beanConfig, parentRow)) {
            return false;
        }
        // A single-instance action is searched for by bean class across the whole application that
        // holds the parent row. An existing copy on any screen blocks the insert, and the message
        // names that screen.
        if (beanType == BeanType.ACTION && !allowsMultipleInstances(beanConfig)) {
            BeanConfigItem application = (BeanConfigItem) findRowOfType((BeanConfigItem) parentRow, BeanType.APPLICATION);
            BeanConfigItem existing = findBeanFrom(beanConfig.getBean().getClass(), application, false);
            if (existing != null) {
                BeanConfigItem screen = (BeanConfigItem) findRowOfType(existing, BeanType.SCREEN);
                Install4JUiSetup.showMessage(getOwnerWindow(),
                        "<html>The action  \"" + getBeanDisplayName(beanConfig) + "\" can only by added once for all screens.<br><br>"
                                + "It is already present on the <b>" + getBeanDisplayName(screen.getBeanConfig()) + "</b> screen.", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    private void addApplication() {
        // Created on first use and reused, so the chooser keeps its state between calls.
        if (templateChooser == null) {
            templateChooser = new TemplateChooser(getPanel());
        }

        TemplateInfo template = templateChooser.getSelectedTemplate();
        // A null template means the user made no choice, so nothing is created.
        if (template == null) {
            return;
        }

        final ScreenSequence copier = template.getCopier();

        ExpandableRow insertionRow = getRootRow(BeanType.APPLICATION);
        // New applications are always of the CUSTOM type, whatever template was picked.
        final ApplicationConfig config = new ApplicationConfig(getProjectFrame().getProject(), ApplicationType.CUSTOM, copier);

        ApplicationConfig templateConfig = template.getConfig();
        // Icons and link targets are copied only when the template carries its own application
        // config.
        if (templateConfig != null) {
            config.copyIconsFrom(templateConfig);
            ProjectUtils.copyLinkTargets(templateConfig.getBean(), config.getBean());
        }

        if (copier != null) {
            config.setName(template.getName());
        }

        boolean expand = true;
        // addBeanConfig returns the new application's row, and its standard child rows are then
        // built under it.
        insertionRow = addBeanConfig(config, expand, insertionRow);
        ConfigTreeUtils.addApplicationRows((BeanConfigItem) insertionRow, config);
    }

    @Override
    public ApplicationType getApplicationType(ExpandableRow row) {
        // Rows that are not BeanConfigItem, such as the root, count as CUSTOM. Other rows take the
        // type parsed from the id of their enclosing application, and a row with no such ancestor
        // is an error.
        if (!(row instanceof BeanConfigItem)) {
            return ApplicationType.CUSTOM;
        }
        ExpandableRow application = findRowOfType((BeanConfigItem) row, BeanType.APPLICATION);
        if (application == null) {
            throw new AssertionError();
        }
        return ApplicationType.fromId(((BeanConfigItem) application).getBeanConfig().getId());
    }

    @Override
    protected boolean isTypeAvailable(BeanType beanType) {
        // Applications are never offered as a generic bean type, because they are added through
        // addApplication instead.
        return super.isTypeAvailable(beanType) && beanType != BeanType.APPLICATION;
    }

    @Override
    protected void updateActionStates() {
        super.updateActionStates();

        int[] selectedRows = getSelectedRowIndices();
        // Short-circuiting keeps selectedRows[0] from being read unless exactly one row is
        // selected. Copy needs a single screen or action that is not itself a link, and paste
        // needs a copied id.
        final boolean copyingPossible = isEnabled() && selectedRows.length == 1 && isCopyable(getBeanConfigItem(selectedRows[0]).getBeanConfig());
        final boolean pastingPossible = (isEnabled() && copiedLinkId != null);

        copyAction.setEnabled(copyingPossible);
        pasteAction.setEnabled(pastingPossible);

        // The link dropdown is enabled when either of its two actions is usable.
        addButton.setEnabled(copyingPossible || pastingPossible);
    }

    private boolean isCopyable(BeanConfig config) {
        // Links are excluded so a link never targets another link; only screens and actions are
        // copyable.
        if (config instanceof LinkedConfig) {
            return false;
        }
        final BeanType type = config.getType();
        return type == BeanType.ACTION || type == BeanType.SCREEN;
    }

    private void addActionGroup() {
        // The group config is built before the insertion row is known, and it is simply dropped if
        // getActionInsertionRow returns null after its warning.
        final GroupConfig config = new GroupConfig(getProjectFrame().getProject(), createGroup(BeanType.ACTION, null));
        final ExpandableRow insertionRow = getActionInsertionRow(true);
        if (insertionRow != null) {
            addBeanConfig(config, true, insertionRow);
        }
    }

    private void addScreenGroup() {
        final GroupConfig config = new GroupConfig(getProjectFrame().getProject(), createGroup(BeanType.SCREEN, null));
        final ExpandableRow insertionRow = getScreenInsertionRow(true);
        if (insertionRow != null) {
            addBeanConfig(config, true, insertionRow);
        }
    }

    public void copyLink() {
        // Relies on exactly one selected row, which updateActionStates ensures by enabling copy
        // only then.
        getPanel().onRevalidated();

        copiedLinkId = getBeanConfigItem(getSelectedRowIndices()[0]).getBeanConfig().getId();
        updateActionStates();
    }

    public void pasteLink() {
        getPanel().onRevalidated();

        final BeanConfigItem target = findRowById(copiedLinkId);
        // A copied id with no matching row means the target was deleted, so the id is dropped and
        // paste is disabled again.
        if (target == null) {
            Install4JUiSetup.showMessage(this, "The copied link has been deleted.", JOptionPane.ERROR_MESSAGE);
            copiedLinkId = null;
            updateActionStates();
            return;
        }
        addLinkForRow(target);
    }

    public void addLinkTo(BeanConfig linkTarget, MergedProject mergedProject) {
        getPanel().onRevalidated();

        // A null merged project means a link within this project: the target's row is looked up
        // and the recursion check in addLinkForRow applies. Links into a merged project skip that
        // check.
        if (mergedProject == null) {
            final BeanConfigItem targetRow = findRowById(linkTarget.getId());
            addLinkForRow(targetRow);
        } else {
            addLinkWithId(linkTarget, mergedProject);
        }
    }

    private void addLinkForRow(BeanConfigItem target) {
        BeanConfig beanConfig = target.getBeanConfig();
        // Group targets are placed by the group rules of findInsertionRow, so the same selection
        // may give a different parent than for a single bean.
        final ExpandableRow parentRow = findInsertionRow(beanConfig.getType(), beanConfig instanceof GroupConfig);
        // The recursion check runs before the null check on parentRow, so it also receives a null
        // parent when nothing suitable was selected.
        if (ConfigTreeUtils.isLinkedTo(target, parentRow)) {
            Install4JUiSetup.showMessage(this, "This action would lead to a recursive link.", JOptionPane.ERROR_MESSAGE);
        } else {
            // A null parent row means findInsertionRow has already warned the user, so nothing
            // more is shown.
            if (parentRow != null) {
                // The third argument is empty here, while addLinkWithId passes the merged
                // project's id.
                BeanConfig linkedConfig = new LinkedConfig(getProjectFrame().getProject(), beanConfig, "");
                addBeanConfig(linkedConfig, true, parentRow);
            }
        }
    }

    private void addLinkWithId(BeanConfig linkTarget, MergedProject mergedProject) {
        final ExpandableRow parentRow = findInsertionRow(linkTarget.getType(), linkTarget instanceof GroupConfig);
        BeanConfig linkedConfig;
        if (parentRow != null) {
            linkedConfig = new LinkedConfig(getProjectFrame().getProject(), linkTarget, mergedProject.getId());
            addBeanConfig(linkedConfig, true, parentRow);
        }
    }

    @Override
    protected void beforeDelete() {
        // Links pointing at each selected row or any of its descendants are removed before the
        // rows themselves; removeSelected relies on this order.
        super.beforeDelete();

        for (int i : getSelectedRowIndices()) {
            countLinkedRows(getBeanConfigItem(i), true);
        }
    }

    /**
     * Package-private and used by deleteWithConfirmation; "link" becomes "links" when more than
     * one is affected.
     */
    ConfirmOptions confirmBrokenLinkDeletion(final int linkCount) {
        return Install4JUiSetup.chooseOption(this,
                "<html><b>" + linkCount + "</b> broken link" + (linkCount > 1 ? "s" : "")
                        + " will be deleted. Do you wish to continue?",
                ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
    }

    @Override
    public void removeSelected() {
        beforeDelete();
        super.removeSelected();
    }

    @Override
    protected void buildPanel(final PanelBuilder panelBuilder) {
        super.buildPanel(panelBuilder);
        panelBuilder.addComponent(addButton, GROUP_FIRST);
    }

    @Override
    protected boolean isRemovable(BeanConfig beanConfig) {
        // A screen whose bean is a StartupScreen can never be removed.
        return super.isRemovable(beanConfig) &&
                !(beanConfig instanceof ScreenConfig && beanConfig.getBean() instanceof StartupScreen);
    }

    @Override
    public void deleteWithConfirmation() {
        final int[] selection = getSelectedRowIndices();
        // Only a single selection is handled here; with any other count the method returns without
        // doing anything.
        if (selection.length != 1) return;
        final String id = getBeanConfigItem(selection[0]).getBeanConfig().getId();
        final int linkCount = countLinksById(id, false);
        // Answering NO returns before any row is touched. Otherwise the links to this bean are
        // removed, and then the superclass's own deletion confirmation runs.
        if (linkCount > 0) {
            if (confirmBrokenLinkDeletion(linkCount) == ConfirmOptions.NO) {
                return;
            }
        }
        countLinksById(id, true);
        super.deleteWithConfirmation();
    }

    public LinkSelectionDialog getLinkNavigator() {
        // Created on first request and reused afterwards. panelHidden clears its config without
        // discarding it.
        if (linkSelectionDialog == null) {
            linkSelectionDialog = LinkSelectionDialog.openFor(getPanel().getParentWindow(), this);
        }
        return linkSelectionDialog;
    }
}
