/*
 * Builds and drives the Swing panel of a form screen from a list of form component and group
 * configs. initializeComponents must run first. It turns the configs into a tree of form
 * components and layout groups, maps each form component to its provider and index, and hands out
 * the context and one shared form environment. It then walks the tree with addRows, addColumns,
 * addGroup and addTabs, which create each component's Swing parts and place them in GridBagLayout
 * cells. The lifecycle methods loop over the flattened formComponents array in tree order, and
 * makeParentGroupVisible walks the same tree to select tabs.
 */
package com.install4j.runtime.installer.frontend;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.GroupType;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.beans.groups.FormComponentGroup;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.installer.InstallerVariables;
import com.install4j.runtime.installer.config.FormComponentProvider;
import com.install4j.runtime.installer.config.GroupProvider;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel of a form screen. It lays out the form components of its configs in rows: the leading
 * component of each form component goes into a common label column, the center component into the
 * column right of it (or across both columns if there is no leading component). Layout groups get
 * their own panels: vertical groups with their own label column, horizontal groups in one row,
 * tabbed panes with one tab per single tab group.
 */
public class FormPanel extends JPanel {

    /**
     * Right inset of every label cell. Center cells next to a label get a left inset of 0, so this
     * gap is the only space between label and field.
     */
    private static final int LABEL_GAP = 5;

    /**
     * Read twice by initializeComponents: once to build the tree and once to collect providers.
     */
    private final List beanConfigs;
    private final InstallerContext context;
    private final boolean banner;
    private final Screen screen;

    /**
     * Null until initializeComponents fills it and the fields below; the lifecycle methods need it
     * to have run.
     */
    private List formComponentTree;
    /**
     * Form components in depth-first tree order. tuples and the id arrays passed to the
     * environment use the same indexing.
     */
    private FormComponent[] formComponents;
    private ComponentTuple[] tuples;
    /**
     * Identity maps: two form components that are equal by equals but are distinct objects still
     * get separate entries.
     */
    private Map<FormComponent, Integer> indices;
    private Map<FormComponent, FormComponentProvider> providers;
    private FormEnvironmentImpl formEnvironment;

    /**
     * @param beanConfigs the form's configs: FormComponentProvider and GroupProvider objects
     * @param banner whether the form is shown on a banner, so that the panel and its groups are not opaque
     */
    public FormPanel(List beanConfigs, InstallerContext context, boolean banner, Screen screen) {
        super(new GridBagLayout());
        this.beanConfigs = beanConfigs;
        this.context = context;
        this.banner = banner;
        this.screen = screen;
        // Opaque only off a banner, so a banner behind the form shows through; createPanel applies
        // the same rule to nested panels.
        setOpaque(!banner);
    }

    /**
     * Gives each form component its context and the form environment, lets it create its Swing
     * components, lays them out and initializes the form components.
     */
    public void initializeComponents() {
        formComponentTree = LayoutGroupImpl.createChildren(beanConfigs);
        providers = new IdentityHashMap<FormComponent, FormComponentProvider>();
        // Recurses into group configs, so form components inside groups get providers too.
        collectProviders(beanConfigs);
        List<FormComponent> componentList = new ArrayList<FormComponent>();
        // Flattened depth-first. E.g. a field A followed by a group holding B and C gives A, B, C
        // at indices 0, 1, 2.
        collectFormComponents(formComponentTree, componentList);

        int count = componentList.size();
        formComponents = componentList.toArray(new FormComponent[count]);
        String[] ids = new String[count];
        String[] displayedIds = new String[count];
        indices = new IdentityHashMap<FormComponent, Integer>();
        for (int i = 0; i < count; i++) {
            // Every form component in the tree needs a provider here, or the getId call fails.
            FormComponentProvider provider = providers.get(formComponents[i]);
            ids[i] = provider.getId();
            displayedIds[i] = provider.getDisplayedId();
            indices.put(formComponents[i], Integer.valueOf(i));
        }
        // Left empty here. createTuple fills slot i while the rows are added, and the form
        // environment holds this same array, so it sees the tuples once layout is done.
        tuples = new ComponentTuple[count];
        formEnvironment = createFormEnvironment(formComponents, ids, displayedIds, tuples, formComponentTree);

        // Context and environment are set before addRows, so they are already in place when
        // createLeftComponent and createCenterComponent run.
        for (FormComponent formComponent : formComponents) {
            formComponent.setContext(providers.get(formComponent).wrapContext(context));
            formComponent.setFormEnvironment(formEnvironment);
        }
        // Only the top level and tab panels pass fillRemaining true, so the filler row that keeps
        // rows at the top is added there.
        addRows(this, formComponentTree, true);
        // Initialization comes after layout, so each component's Swing parts exist when its
        // initialize runs.
        for (FormComponent formComponent : formComponents) {
            initializeComponent(formComponent, providers.get(formComponent));
        }
    }

    /**
     * Hook for subclasses to supply a different environment; it gets the tuples array before that
     * array is filled.
     */
    protected FormEnvironmentImpl createFormEnvironment(FormComponent[] formComponents, String[] ids, String[] displayedIds, ComponentTuple[] tuples, List formComponentTree) {
        return new FormEnvironmentImpl(this, formComponents, ids, displayedIds, tuples, formComponentTree);
    }

    /**
     * Hook called once per form component at the end of initializeComponents; the default just
     * calls initialize.
     */
    protected void initializeComponent(FormComponent formComponent, FormComponentProvider provider) {
        formComponent.initialize();
    }

    /**
     * Called before the form is shown.
     */
    public void willActivate() {
        // Needs initializeComponents to have run, because formComponents is null before that.
        for (FormComponent formComponent : formComponents) {
            formComponent.formWillActivate();
        }
    }

    /**
     * Called after the form has been shown.
     */
    public void activated() {
        for (FormComponent formComponent : formComponents) {
            formComponent.formActivated();
        }
    }

    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }

    public Screen getScreen() {
        return screen;
    }

    public InstallerContext getContext() {
        return context;
    }

    /**
     * Lets each visible form component check and save its input. Stops at the first one that
     * rejects its input, after showing the tab it is on.
     */
    public boolean saveFormComponents() {
        // Checks in tree order and skips hidden components; components after the first one that
        // rejects its input are not checked.
        for (FormComponent formComponent : formComponents) {
            if (formComponent.isVisible() && !formComponent.checkCompleted()) {
                // Selects the tabs holding the rejecting component, so the user sees it.
                makeParentGroupVisible(formComponent);
                return false;
            }
        }
        return true;
    }

    /**
     * Initializes all form components again, so they show their initial values.
     */
    public void resetFormComponents() {
        for (FormComponent formComponent : formComponents) {
            formComponent.initialize();
        }
    }

    /**
     * Selects every tab on the way from the form to the form component.
     */
    public void makeParentGroupVisible(FormComponent formComponent) {
        // findPath fills this with the groups from the outermost down to the one that directly
        // holds the component; it stays empty for a top-level component.
        List<LayoutGroupImpl> path = new ArrayList<LayoutGroupImpl>();
        if (findPath(formComponentTree, formComponent, path)) {
            for (LayoutGroupImpl group : path) {
                JComponent component = group.getComponent();
                // Within this class only single tab panels sit directly in a JTabbedPane, so only
                // those groups change anything. Selecting from the outside in opens nested tabbed
                // panes in order.
                if (component != null && component.getParent() instanceof JTabbedPane) {
                    ((JTabbedPane)component.getParent()).setSelectedComponent(component);
                }
            }
        }
    }

    /**
     * Depth-first search with backtracking. A group is pushed before its children are searched and
     * popped if the component is not among them, so on true the path holds only the groups that
     * enclose the match.
     */
    private boolean findPath(List children, FormComponent formComponent, List<LayoutGroupImpl> path) {
        for (Object child : children) {
            if (child == formComponent) {
                return true;
            } else if (child instanceof LayoutGroupImpl) {
                LayoutGroupImpl group = (LayoutGroupImpl)child;
                path.add(group);
                if (findPath(group.getChildren(), formComponent, path)) {
                    return true;
                }
                path.remove(path.size() - 1);
            }
        }
        return false;
    }

    private void collectProviders(List configs) {
        for (Object config : configs) {
            if (config instanceof FormComponentProvider) {
                FormComponentProvider provider = (FormComponentProvider)config;
                // Keyed by the component the provider returns, so providers.get later finds the
                // provider from a tree node.
                providers.put(provider.getFormComponent(), provider);
            } else if (config instanceof GroupProvider) {
                collectProviders(((GroupProvider)config).getBeanConfigs());
            }
        }
    }

    private static void collectFormComponents(List children, List<FormComponent> result) {
        for (Object child : children) {
            if (child instanceof FormComponent) {
                result.add((FormComponent)child);
            } else {
                // Any child that is not a FormComponent is cast to LayoutGroupImpl, so the tree
                // may hold only these two kinds.
                collectFormComponents(((LayoutGroupImpl)child).getChildren(), result);
            }
        }
    }

    /**
     * Lays out the children one per row. Returns whether a row takes extra vertical space; if none
     * does and fillRemaining is set, an empty row below takes it, so the rows stay at the top.
     */
    private boolean addRows(JPanel panel, List children, boolean fillRemaining) {
        boolean fillsVertical = false;
        int row = 0;
        for (Object child : children) {
            if (child instanceof FormComponent) {
                FormComponent formComponent = (FormComponent)child;
                FormComponentProvider provider = providers.get(formComponent);
                ComponentTuple tuple = createTuple(formComponent);
                JComponent left = tuple.getLeftComponent();
                JComponent center = tuple.getCenterComponent();
                boolean fillVertical = formComponent.isFillCenterVertical();
                fillsVertical |= fillVertical;
                // A component that fills vertically gets its label anchored top-left, so the label
                // lines up with the top of the tall component instead of its middle.
                int anchor = fillVertical ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
                if (left != null) {
                    // Label cell: column 0, no weight and no fill, so the label column is as wide
                    // as the widest single-column label.
                    panel.add(left, new GridBagConstraints(0, row, 1, 1, 0, 0, anchor, GridBagConstraints.NONE,
                            new Insets(provider.getInsetTop(), provider.getInsetLeft(), provider.getInsetBottom(), LABEL_GAP), 0, 0));
                }
                if (center != null) {
                    // Without a label, the center component starts in column 0 and spans both
                    // columns. It always gets horizontal weight 1, and vertical weight only if it
                    // fills vertically. E.g. an unlabeled check box spans columns 0 and 1 with the
                    // provider's left inset.
                    panel.add(center, new GridBagConstraints(left == null ? 0 : 1, row, left == null ? 2 : 1, 1, 1, fillVertical ? 1 : 0, anchor,
                            getFill(formComponent.isFillCenterHorizontal(), fillVertical),
                            new Insets(provider.getInsetTop(), left == null ? provider.getInsetLeft() : 0, provider.getInsetBottom(), provider.getInsetRight()), 0, 0));
                }
            } else {
                LayoutGroupImpl group = (LayoutGroupImpl)child;
                // Groups span both columns and stretch horizontally; addGroup may still change the
                // insets, anchor, fill and vertical weight.
                boolean fillVertical = addGroup(panel, group, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                fillsVertical |= fillVertical;
            }
            row++;
        }
        // Filler row: an empty panel with vertical weight 1 takes the leftover height when no row
        // does. E.g. with three plain rows the filler lands in row 3 and the rows stay at the top.
        if (!fillsVertical && fillRemaining) {
            panel.add(createPanel(), new GridBagConstraints(0, row, 2, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        return fillsVertical;
    }

    /**
     * Lays out the children from left to right in one row. Returns whether a child takes extra
     * vertical space.
     */
    private boolean addColumns(JPanel panel, List children) {
        boolean fillsVertical = false;
        int column = 0;
        for (Object child : children) {
            if (child instanceof FormComponent) {
                FormComponent formComponent = (FormComponent)child;
                FormComponentProvider provider = providers.get(formComponent);
                ComponentTuple tuple = createTuple(formComponent);
                JComponent left = tuple.getLeftComponent();
                JComponent center = tuple.getCenterComponent();
                boolean fillVertical = formComponent.isFillCenterVertical();
                fillsVertical |= fillVertical;
                if (left != null) {
                    // Each label and each center component takes its own column, so a horizontal
                    // group of two labeled fields uses columns 0 to 3.
                    panel.add(left, new GridBagConstraints(column++, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(provider.getInsetTop(), provider.getInsetLeft(), provider.getInsetBottom(), LABEL_GAP), 0, 0));
                }
                if (center != null) {
                    boolean fillHorizontal = formComponent.isFillCenterHorizontal();
                    // Unlike addRows, a center component gets horizontal weight only when it fills
                    // horizontally, so extra width goes only to the components that fill.
                    panel.add(center, new GridBagConstraints(column++, 0, 1, 1, fillHorizontal ? 1 : 0, fillVertical ? 1 : 0, GridBagConstraints.WEST,
                            getFill(fillHorizontal, fillVertical),
                            new Insets(provider.getInsetTop(), left == null ? provider.getInsetLeft() : 0, provider.getInsetBottom(), provider.getInsetRight()), 0, 0));
                }
            } else {
                // Nested groups in a row start with no weight and no fill; addGroup adds both only
                // if the group fills vertically.
                fillsVertical |= addGroup(panel, (LayoutGroupImpl)child, new GridBagConstraints(column++, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
        }
        return fillsVertical;
    }

    /**
     * Builds the group's component and adds it with the group's insets and anchor. Returns whether
     * the group takes extra vertical space.
     */
    private boolean addGroup(JPanel panel, LayoutGroupImpl group, GridBagConstraints constraints) {
        JComponent component;
        boolean fillsVertical;
        GroupType groupType = group.getGroupType();
        if (groupType == GroupType.HORIZONTAL) {
            JPanel groupPanel = createPanel();
            fillsVertical = addColumns(groupPanel, group.getChildren());
            component = groupPanel;
        } else if (groupType == GroupType.TABBED_PANE) {
            JTabbedPane tabbedPane = new JTabbedPane();
            fillsVertical = addTabs(tabbedPane, group.getChildren());
            // A tabbed pane always stretches in both directions within its cell.
            constraints.fill = GridBagConstraints.BOTH;
            component = tabbedPane;
        } else {
            JPanel groupPanel = createPanel();
            // Any other group type, vertical groups included, is laid out in rows without a filler
            // row of its own.
            fillsVertical = addRows(groupPanel, group.getChildren(), false);
            component = groupPanel;
        }
        Group bean = group.getGroup();
        if (bean instanceof FormComponentGroup) {
            FormComponentGroup formComponentGroup = (FormComponentGroup)bean;
            // Insets and anchor set on the group bean replace the defaults chosen by the caller;
            // null keeps those defaults.
            if (formComponentGroup.getInsets() != null) {
                constraints.insets = formComponentGroup.getInsets();
            }
            if (formComponentGroup.getAnchor() != null) {
                constraints.anchor = formComponentGroup.getAnchor().getGridBagConstant();
            }
        }
        // A group holding a vertically filling component takes extra height itself, and its return
        // value passes the flag up through nested groups.
        if (fillsVertical) {
            constraints.weighty = 1;
            constraints.fill = GridBagConstraints.BOTH;
        }
        // The group gets its component before applyState runs and before it is added, which
        // makeParentGroupVisible relies on later.
        group.setComponent(component);
        applyState(group);
        panel.add(component, constraints);
        return fillsVertical;
    }

    private boolean addTabs(JTabbedPane tabbedPane, List children) {
        boolean fillsVertical = false;
        for (Object child : children) {
            // Only single tab children become tabs; any other child of a tabbed pane is skipped
            // and gets no component.
            if (child instanceof LayoutGroupImpl && ((LayoutGroupImpl)child).getGroupType() == GroupType.SINGLE_TAB) {
                LayoutGroupImpl group = (LayoutGroupImpl)child;
                TabGroup tabGroup = (TabGroup)group.getGroup();
                JPanel tabPanel = createPanel();
                fillsVertical |= addRows(tabPanel, group.getChildren(), true);
                String title = InstallerVariables.replaceVariables(tabGroup.getTitle());
                // The first '&' marks the mnemonic and is removed: "&General" becomes "General"
                // with mnemonic 'G' at index 0. An '&' as the last character stays in the title
                // and gives no mnemonic.
                int mnemonicIndex = title.indexOf('&');
                if (mnemonicIndex >= 0 && mnemonicIndex < title.length() - 1) {
                    title = title.substring(0, mnemonicIndex) + title.substring(mnemonicIndex + 1);
                } else {
                    mnemonicIndex = -1;
                }
                String tooltipText = tabGroup.getTooltipText();
                // A missing or empty tooltip becomes null, so the tab shows none.
                tabbedPane.addTab(title, getIcon(tabGroup.getIconFile()), tabPanel,
                        tooltipText == null || tooltipText.length() == 0 ? null : InstallerVariables.replaceVariables(tooltipText));
                // After the '&' is removed the index still lies inside the title, so this holds
                // whenever a mnemonic was found; the key used is the upper-cased character.
                if (mnemonicIndex >= 0 && mnemonicIndex < title.length()) {
                    int index = tabbedPane.getTabCount() - 1;
                    tabbedPane.setMnemonicAt(index, Character.toUpperCase(title.charAt(mnemonicIndex)));
                    tabbedPane.setDisplayedMnemonicIndexAt(index, mnemonicIndex);
                }
                // The tab panel, not the tabbed pane, becomes the group's component;
                // makeParentGroupVisible relies on that panel's parent being the JTabbedPane.
                group.setComponent(tabPanel);
                applyState(group);
            }
        }
        return fillsVertical;
    }

    private Icon getIcon(File iconFile) {
        // No file, or an empty path, gives a tab without an icon.
        if (iconFile == null || iconFile.getPath().length() == 0) {
            return null;
        }
        // An ExternalFile is resolved through the context first; if that gives null, the tab has
        // no icon.
        File file = iconFile instanceof ExternalFile ? context.getExternalFile((ExternalFile)iconFile, false) : iconFile;
        return file == null ? null : new ImageIcon(file.getPath());
    }

    private ComponentTuple createTuple(FormComponent formComponent) {
        JComponent left = formComponent.createLeftComponent();
        JComponent center = formComponent.createCenterComponent();
        // On a banner, panels and buttons among the new components are made non-opaque, recursing
        // into panels.
        if (banner) {
            makeTransparent(left);
            makeTransparent(center);
        }
        ComponentTuple tuple = new ComponentTupleImpl(left, center);
        // Stores the tuple at the component's index, filling the array the form environment holds.
        tuples[indices.get(formComponent).intValue()] = tuple;
        // A disabled or hidden state is applied again now that the Swing components exist; enabled
        // and visible components are left as they are.
        if (!formComponent.isEnabled()) {
            formComponent.setEnabled(false);
        }
        if (!formComponent.isVisible()) {
            formComponent.setVisible(false);
        }
        return tuple;
    }

    private static void applyState(LayoutGroupImpl group) {
        // As with form components, only a false state is applied, after the group has its
        // component.
        if (!group.isEnabled()) {
            group.setEnabled(false);
        }
        if (!group.isVisible()) {
            group.setVisible(false);
        }
    }

    /**
     * Panels, check boxes and radio buttons let the banner show through.
     */
    private static void makeTransparent(Component component) {
        // A null component matches neither check, so a missing left or center component is passed
        // over; children of containers other than JPanel are not visited.
        if (component instanceof JPanel || component instanceof AbstractButton) {
            ((JComponent)component).setOpaque(false);
        }
        if (component instanceof JPanel) {
            for (Component child : ((JPanel)component).getComponents()) {
                makeTransparent(child);
            }
        }
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(!banner);
        return panel;
    }

    /**
     * E.g. horizontal true and vertical false gives HORIZONTAL; neither gives NONE.
     */
    private static int getFill(boolean horizontal, boolean vertical) {
        if (horizontal) {
            return vertical ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        } else {
            return vertical ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
        }
    }

    /**
     * Immutable pair of one form component's Swing components; either may be null, as addRows and
     * addColumns check.
     */
    private static class ComponentTupleImpl implements ComponentTuple {
        private final JComponent leftComponent;
        private final JComponent centerComponent;

        ComponentTupleImpl(JComponent leftComponent, JComponent centerComponent) {
            this.leftComponent = leftComponent;
            this.centerComponent = centerComponent;
        }

        public JComponent getLeftComponent() {
            return leftComponent;
        }

        public JComponent getCenterComponent() {
            return centerComponent;
        }
    }
}
