/*
 * A wizard step that shows a tree of bean configs on the left of a split pane and a card panel on
 * the right. The card panel shows an editor for the selected config or one of the info cards: no
 * selection, multiple selection, disabled, add-on warning or group. Subclasses supply the tree,
 * the item list and the per-config editor. Selection goes through selectConfig, which unloads the
 * previous editor and then picks a card; selectedConfig and editor are the shared state, and
 * clearSelection keeps them in step. isValid runs each bean's validator and launcher checks, and
 * on a failure it selects the offending bean and focuses its property or tab.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.TabbedStepPanel;
import com.install4j.gui.views.WizardStepPanel;
import com.launcher.config.LaunchType;
import com.common.base.swing.DescriptionLabel;
import com.shared.lib.swing.KeyBindings;
import com.ui.swing.components.TextBlock;
import com.base.common.beans.BeanAttributes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

abstract public class BeanConfigPanel extends WizardStepPanel implements PropertyChangeListener {
    /**
     * Used as both the preferred and the minimum size of the card panel, so the split pane cannot
     * squeeze the configuration side below 300x300.
     */
    private final static Dimension PANEL_SIZE = new Dimension(300, 300);
    /**
     * CardLayout keys for the cards; createCards registers all five, and callers pass them to
     * cardLayout.show.
     */
    private final static String CARD_NO_SELECTION = "noSelection";
    private final static String CARD_DISABLED = "disabled";
    private final static String CARD_MULTIPLE_SELECTION = "multipleSelection";
    private final static String CARD_ADD_ON_WARNING = "addOnWarning";
    private final static String CARD_GROUP = "group";

    private BeanTreeView table;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private BeanConfig selectedConfig;
    /**
     * Editor currently loaded with selectedConfig. It is null whenever the disabled, warning,
     * no-selection or multiple-selection card is shown, because clearSelection drops it first.
     */
    private AbstractPropertyPanel<?> editor;
    private DisabledInfoPanel disabledPanel;
    /**
     * One editor instance shared by every GroupConfig; showEditor reuses it instead of calling
     * createEditor.
     */
    private ConfigNode groupPanel;

    protected BeanConfigPanel(InstallerConfigPanel host) {
        super(host);
    }

    protected abstract BeanTreeView createTable();

    protected abstract String getNoSelectionText();

    protected abstract List<BeanConfigItem> getItems();

    protected abstract void setItems(List<BeanConfigItem> items);

    protected abstract AbstractPropertyPanel createEditor(BeanConfig beanConfig);

    /**
     * Reacts only to "beanChanged" events whose source is the project's action config. The work
     * runs on the event dispatch thread: directly when already on it, otherwise queued with
     * invokeLater.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() == getContext().getProject().getActionConfig()) {
            if (evt.getPropertyName().equals("beanChanged")) {
                final Runnable runnable = new Runnable() {
                    public void run() {
                        // Items are first written back from the tree (when the subclass allows it)
                        // and only then reloaded from getItems, so the reload sees the tree's
                        // current state.
                        if (isRefreshEnabled()) {
                            updateItems();
                        }
                        refreshItems();
                        if (editor != null) {
                            editor.clearTarget();
                        }
                    }
                };
                if (EventQueue.isDispatchThread()) {
                    runnable.run();
                } else {
                    EventQueue.invokeLater(runnable);
                }
            }
        }
    }

    @Override
    protected void onRevalidate() {
    }

    public void finishEditing() {
        if (editor != null) {
            editor.saveEdits();
        }
    }

    public BeanTreeView getTable() {
        return table;
    }

    public AbstractPropertyPanel getEditor() {
        return editor;
    }

    public ConfigNode getGroupPanel() {
        return groupPanel;
    }

    public Window getParentWindow() {
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    /**
     * Only screen configs report an id here; any other selected type, or no selection, gives null.
     */
    public String getSelectedId() {
        final BeanConfig beanConfig = getSelectedConfig();
        if (beanConfig instanceof ScreenConfig) {
            return beanConfig.getId();
        } else {
            return null;
        }
    }
    
    /**
     * Stops at the first failing config. Because isValid selects that bean and shows its error, it
     * is the only error the user sees. Disabled configs are skipped, and an empty list counts as
     * valid.
     */
    protected boolean allEnabledValid(List<? extends BeanConfig> beanConfigs) {
        for (BeanConfig beanConfig : beanConfigs) {
            if (beanConfig.isEnabled() && !isValid(beanConfig)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Disabled configs, and configs whose bean could not be instantiated, pass without checks.
     * Otherwise the order is: the descriptor's optional "beanValidator" attribute, then the
     * launcher checks, then prepareForSerialization, which only runs after both checks pass.
     */
    protected boolean isValid(BeanConfig beanConfig) {
        if (!beanConfig.isEnabled()) {
            return true;
        }
        final Bean bean = beanConfig.getBean();
        if (bean == null) {
            return true;
        }
        final BeanInfo beanInfo = beanConfig.getBeanInfo();
        final BeanValidator beanValidator = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "beanValidator", null, BeanValidator.class);
        try {
            if (beanValidator != null) {
                beanValidator.validateBean(bean);
            }
            validateBean(bean, beanInfo);
            beanConfig.prepareForSerialization();
        } catch (final BeanValidationException e) {
            // On failure the host's continue handler is invoked, the panel is deactivated if it
            // sits inside a TabbedStepPanel, and the failing bean is selected in the tree.
            getHost().invokeContinueHandler();
            if (getParent().getParent() instanceof TabbedStepPanel) {
                deactivate();
            }
            table.selectBean(beanConfig);
            final String propertyName = e.getPropertyName();
            final String customizerTabName = e.getCustomizerTabName();

            // The focus change is deferred with invokeLater so that it runs after the selection
            // above has had its turn on the event queue. A non-blank property name with no tab
            // name focuses that property; every other case passes the tab name, possibly null, to
            // selectTab.
            if (customizerTabName == null && propertyName != null && propertyName.trim().length() > 0) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (editor != null) {
                            editor.selectProperty(propertyName);
                        }
                    }
                });
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (editor != null) {
                            editor.selectTab(customizerTabName);
                        }
                    }
                });
            }
            showError(e.getMessage(), editor != null ? editor.getPropertiesComponent() : null);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A group is valid only if each child is; the recursion covers nested groups, and disabled
        // children pass.
        if (beanConfig instanceof GroupConfig) {
            for (BeanConfig bc2 : ((GroupConfig) beanConfig).getBeanConfigs()) {
                if (!isValid(bc2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks only String properties whose "context" attribute is "serviceLauncher" or
     * "nonServiceLauncher"; their value is a launcher id. For the service context a null id is
     * accepted. Otherwise the id must resolve to a launcher in the project, and for the service
     * context that launcher must also be non-external with launch type SERVICE. Each exception
     * carries the property name so that isValid can focus the property.
     */
    private void validateBean(Bean bean, BeanInfo beanInfo) throws BeanValidationException {
        final PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor descriptor : descriptors) {
            if (descriptor.getPropertyType() == String.class) {
                String context = BeanAttributes.getAttribute(descriptor, "context", "", String.class);
                final boolean mustBeService = context.equals("serviceLauncher");
                if (context.equals("nonServiceLauncher") || mustBeService) {
                    final String launcherUuid = (String) readProperty(descriptor, bean);
                    if (launcherUuid == null && mustBeService) {
                        continue;
                    }
                    final Launcher2 launcher = getContext().getProject().getLauncherList().findLauncher(launcherUuid);
                    if (launcher == null) {
                        throw new BeanValidationException("The selected launcher has been deleted.", descriptor.getName());
                    } else if (mustBeService && (launcher.isExternal() || launcher.getLauncherSettings().getExeConfig().getLaunchType() != LaunchType.SERVICE)) {
                        throw new BeanValidationException("The selected launcher is no longer a service.", descriptor.getName());
                    }
                }
            }
        }
    }

    /**
     * Calls the descriptor's getter by reflection. It returns null for a null descriptor or bean,
     * and also when the call throws, in which case the exception is printed.
     */
    public Object readProperty(PropertyDescriptor descriptor, Bean bean) {
        if (descriptor == null || bean == null) {
            return null;
        }
        final Method readMethod = descriptor.getReadMethod();
        try {
            return readMethod.invoke(bean, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BeanConfig getSelectedConfig() {
        return selectedConfig;
    }

    public void showMultipleSelection() {
        clearSelection();
        cardLayout.show(cardPanel, CARD_MULTIPLE_SELECTION);
    }

    /**
     * The editor is unloaded with load(null) before the reference is dropped, so it lets go of the
     * old config. No card is switched here; each caller shows its own card afterwards.
     */
    protected void clearSelection() {
        selectedConfig = null;
        if (editor != null) {
            editor.load(null);
        }
        editor = null;
    }

    public void showNoSelection() {
        clearSelection();
        cardLayout.show(cardPanel, CARD_NO_SELECTION);
    }

    /**
     * Selecting the config that is already open in an editor does nothing, so edits in progress
     * are kept. Configs for which isUninstallAction is true never get an editor, so they always
     * redo the work. The order of precedence is the add-on warning, then the disabled card, then
     * the editor.
     */
    public void selectConfig(BeanConfig beanConfig) {
        final boolean uninstallAddOnWarning = ExpandableRowUtils.isUninstallAction(beanConfig);
        if (beanConfig == selectedConfig && editor != null && !uninstallAddOnWarning) {
            // nothing changed
            return;
        }

        clearSelection();

        if (uninstallAddOnWarning) {
            cardLayout.show(cardPanel, CARD_ADD_ON_WARNING);
            selectedConfig = beanConfig;
        } else if (showDisabled(beanConfig)) {
            selectedConfig = beanConfig;
        } else {
            showEditor(beanConfig);
        }
    }

    /**
     * Shows the disabled card and returns true for a disabled config. selectConfig then keeps the
     * config selected but leaves editor null.
     */
    protected boolean showDisabled(BeanConfig beanConfig) {
        if (!beanConfig.isEnabled()) {
            disabledPanel.showDisabledInfo(beanConfig.getType());
            cardLayout.show(cardPanel, CARD_DISABLED);
            return true;
        }
        return false;
    }

    /**
     * Group configs switch to the group card and reuse groupPanel. For other configs no card is
     * switched here, and a fresh editor comes from createEditor.
     */
    private void showEditor(BeanConfig beanConfig) {
        if (beanConfig instanceof GroupConfig) {
            getCardLayout().show(getCardPanel(), CARD_GROUP);
            editor = groupPanel;
        } else {
            editor = createEditor(beanConfig);
        }

        // The editor is loaded before selectedConfig is set.
        editor.load(beanConfig);
        selectedConfig = beanConfig;
    }

    public void resetSelection() {
        clearSelection();
    }

    @Override
    public void onDisplay() {
        super.onDisplay();

        table.panelShown();
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);

        // When the step stops being active, the tree is told it was hidden, this panel registers
        // as a bean change listener on the action config, and the tree is reloaded.
        if (!active) {
            table.panelHidden();
            getContext().getProject().getActionConfig().addBeanChangeListener(this);
            refreshItems();
        }
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();

        // Pending editor edits are committed first, so that updateItems writes back item state
        // that includes them.
        if (editor != null) {
            editor.saveEdits();
        }
        updateItems();
    }

    protected CardLayout getCardLayout() {
        return cardLayout;
    }

    protected JPanel getCardPanel() {
        return cardPanel;
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The tree and the card panel must exist before initLayout places them and createCards
        // fills the card panel.
        table = createTable();

        cardPanel = createTitledPanel("Configuration");
        cardPanel.setLayout(cardLayout = new CardLayout());
        cardPanel.setPreferredSize(PANEL_SIZE);
        cardPanel.setMinimumSize(PANEL_SIZE);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 0;
        constr.anchor = GridBagConstraints.WEST;
        constr.insets = new Insets(getTopInset(), 3, 3, 3);
        constr.weightx = 1.0d;
        constr.weighty = 1.0d;
        constr.fill = GridBagConstraints.BOTH;
        add(createMainPanel(), constr);

        constr.gridy++;

        // Cards are added after the split pane is built, and the no-selection card is shown first.
        createCards();
        cardLayout.show(cardPanel, CARD_NO_SELECTION);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Binds Alt+F1 on the tree to open its help.
        KeyBindings.bind(1, table, this, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.showHelp();
            }
        }, KeyEvent.VK_F1, KeyEvent.ALT_MASK);
    }

    /**
     * Top inset of the main panel in pixels; subclasses may override it.
     */
    protected int getTopInset() {
        return 3;
    }

    protected InstallerGuiConfig getConfigManager() {
        return getContext().getProject().getActionConfig();
    }

    private JPanel createMainPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // The tree is on the left and the cards on the right. A resize weight of 0.33 gives the
        // tree a third of any extra width, and the divider starts at 30% of the width.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, createTablePanel(), cardPanel);
        splitPane.setResizeWeight(0.33d);
        splitPane.setDividerLocation(0.3d);
        panel.add(splitPane, BorderLayout.CENTER);

        return panel;
    }

    private JPanel createTablePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 0;
        constr.anchor = GridBagConstraints.WEST;
        constr.weightx = 1.0d;
        constr.weighty = 1.0d;
        constr.gridx = 0;
        constr.gridwidth = 2;
        constr.fill = GridBagConstraints.BOTH;
        panel.add(table, constr);
        return panel;
    }

    /**
     * Reloads the tree from the subclass's getItems and returns to the no-selection card, dropping
     * any open editor.
     */
    public void refreshItems() {
        clearSelection();
        table.setItems(getItems());
        cardLayout.show(cardPanel, CARD_NO_SELECTION);
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected void createCards() {
        disabledPanel = new DisabledInfoPanel();
        cardPanel.add(disabledPanel, CARD_DISABLED);

        // groupPanel gets this panel as its owner.
        groupPanel = new ConfigNode(this);
        getCardPanel().add(groupPanel, CARD_GROUP);

        addCard(CARD_NO_SELECTION, getNoSelectionText());
        addCard(CARD_MULTIPLE_SELECTION, "Multiple selection");
        addCard(CARD_ADD_ON_WARNING, "<html>" +
                "<center>" +
                    "Add-on installers <b>only have an installer</b>. Uninstaller, updater<br>" +
                    "and custom applications are not supported for add-on installers.<br>" +
                    "<br><br>" +
                    "You can change the installer type on the <b>Update Options</b> tab.");
    }

    /**
     * Keeps the order of the items. Throws ClassCastException if any item's config is not of type
     * clazz.
     */
    public <T extends BeanConfig> List<T> convertConfigs(List<BeanConfigItem> selectedItems, Class<T> clazz) {
        List<T> result = new ArrayList<T>(selectedItems.size());
        for (BeanConfigItem selectedItem : selectedItems) {
            result.add(clazz.cast(selectedItem.getBeanConfig()));
        }
        return result;
    }

    /**
     * Descriptions that start with "<html>" are rendered by a DescriptionLabel; plain text goes
     * into a non-wrapping TextBlock. Either way the text is centred in a single growing cell.
     */
    protected void addCard(String cardId, String description) {
        JPanel panel = new JPanel(new MigLayout("", "[grow]", "[grow]"));
        if (description.startsWith("<html>")) {
            panel.add(new DescriptionLabel(description), "align 50% 50%");
        } else {
            TextBlock label = new TextBlock(description);
            label.setLineWrap(false);
            panel.add(label, "align 50% 50%");
        }
        cardPanel.add(panel, cardId);
    }

    public void updateItems() {
        // Skipped while the tree reports that it is updating, so that the subclass's stored list
        // is not replaced during that time.
        if (!table.isUpdating()) {
            setItems(table.getItems());
        }
    }

    /**
     * Only tells the current editor that it was hidden; the tree is left as it is.
     */
    public void refresh() {
        if (editor != null) {
            editor.onHidden();
        }
    }

    public void applyValue(List<BeanConfig> beanConfigs, String property) {
        if (editor != null) {
            editor.selectIfEmpty(beanConfigs, property);
        }
    }

    public void markModified() {
        handleChange();
    }

    /**
     * Shows the selected config again, so that the editor reflects changed display options.
     */
    public void refreshDetails() {
        // Clearing first gets past selectConfig's same-config shortcut, so the editor is really
        // rebuilt.
        BeanConfig beanConfig = selectedConfig;
        if (beanConfig != null) {
            clearSelection();
            selectConfig(beanConfig);
        }
    }

    /**
     * The comments panel of the current editor, or null if no editor is shown.
     */
    public CommentsPanel getCommentsPanel() {
        return editor != null ? editor.getCommentsPanel() : null;
    }
}
