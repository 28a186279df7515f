/*
 * Shows, in a split pane, a list of variable names that have bindings in an application
 * configuration, and below it a tree of the bindings for the selected name. loadBindings runs a
 * VariableBindingCollector on a SwingWorker while a progress overlay covers the list, then fills
 * the list from the collected names and keeps the collector as a cache. Selecting a name rebuilds
 * the tree through BindingsTreeBuilder and expands every node. Selecting a tree node enables the
 * bind action, and applySelection hands that node's bean chain to the BindingsApplier. The
 * optional BindingsPanelListener hears list selection changes and double-clicks on a row.
 */
package com.install4j.gui.views.bindings.list;

import javax.swing.JList;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.variables.TypedVariable;
import com.install4j.config.variables.TypedVariableDescriptor;
import com.install4j.config.variables.TypedVariableList;
import com.install4j.config.variables.VariableDescriptor;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree.nodes.ConfigNode;
import com.install4j.gui.views.tree.nodes.ConfigTree;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.InfiniteProgressPanel;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class BindingsPanel extends JPanel {
    /**
     * Color of the bracketed type information that the cell renderer appends to each list entry.
     */
    private static final Color GRAY = new Color(128, 128, 128);

    private TreeDisplayOptions options;
    private BindingsApplier applier;
    private BindingsPanelListener listener;

    private JList list;
    private DefaultOverlayable overlay;
    private JScrollPane listScroll;
    private InfiniteProgressPanel progressPanel;
    private JPanel loadingPanel;
    /**
     * Model of the lower tree, reloaded with the bindings of the selected name on every list
     * selection change.
     */
    private BindingsTreeBuilder treeBuilder;
    private ConfigTree tree;
    private JScrollPane treeScroll;
    /**
     * Result of the last finished collection. It is null before the first load completes, from the
     * start of each new load, after a failed load and after reset; updateTree then passes null and
     * the tree stays empty.
     */
    private VariableBindingCollector bindingsCache;
    /**
     * Configuration from the last loadBindings call. While it is null the renderer applies no
     * styling, because resolveConfig may need it.
     */
    private ApplicationConfig bindings;
    private JPopupMenu popupMenu;
    private GoToSelectionAction bindAction;
    private JButton bindButton;
    /**
     * Read by the background collection when it runs, so it must be set before loadBindings to
     * affect that load.
     */
    private boolean includeDisabled = false;
    /**
     * Passed to the collector and used by the renderer to find predefined variables; when null,
     * the renderer uses the launcher integration config of bindings instead.
     */
    private TypedVariableList config;
    /**
     * The load whose result is still wanted. done() of any other worker discards its result, and
     * reset clears this field so a running load delivers nothing.
     */
    private SwingWorker<VariableBindingCollector, Object> currentWorker;

    /**
     * applier and listener may be null, in which case the bind button, the tree popup and the list
     * callbacks are not installed. Components must exist before they are laid out and wired, hence
     * the call order.
     */
    public BindingsPanel(TreeDisplayOptions options, BindingsApplier applier, BindingsPanelListener listener) {
        this.options = options;
        this.applier = applier;
        this.listener = listener;
        createComponents();
        layoutComponents();
        addListeners();
    }

    /**
     * Has no effect on a load already under way; it applies to the next loadBindings call.
     */
    public void setIncludeDisabled(boolean includeDisabled) {
        this.includeDisabled = includeDisabled;
    }

    private void createComponents() {
        list = new JList(new DefaultListModel());
        list.setCellRenderer(new BindingCellRenderer());
        listScroll = new JScrollPane(list);
        loadingPanel = new JPanel(new BorderLayout(5, 0));
        loadingPanel.setOpaque(false);
        progressPanel = new InfiniteProgressPanel();
        loadingPanel.add(progressPanel, BorderLayout.WEST);
        loadingPanel.add(new JLabel("Analyzing ..."), BorderLayout.CENTER);
        // The height of the label row sizes the square spinner to match the text; for example, a
        // 16 pixel tall row gives a 16 by 16 progress panel.
        int height = loadingPanel.getPreferredSize().height;
        progressPanel.setPreferredSize(new Dimension(height, height));
        // The loading panel lies over the list scroll pane and is shown only while a load runs.
        overlay = new DefaultOverlayable(listScroll, loadingPanel);
        treeBuilder = new BindingsTreeBuilder();
        tree = new ConfigTree(treeBuilder, options);
        treeScroll = new JScrollPane(tree);
        treeScroll.setPreferredSize(new Dimension(100, 100));
        // One action backs both the button and the popup entry, so enabling or disabling it
        // updates both.
        bindAction = new GoToSelectionAction(this);
        bindButton = new JButton(bindAction);
        popupMenu = new JPopupMenu();
        popupMenu.add(bindAction);
    }

    /**
     * Does nothing without a tree selection. For a BindingNode it takes the binding's bean path
     * and property name. For a bean node it collects that bean and then each first child down to a
     * leaf, leaving the property name null.
     */
    public void applySelection() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return;
        }
        Object selectedNode = path.getLastPathComponent();
        List<BeanConfig> beans = new ArrayList<>();
        String propertyName = null;
        if (selectedNode instanceof BindingNode) {
            VariableBindingCollector.Binding binding = ((BindingNode) selectedNode).getBinding();
            propertyName = binding.getPropertyName();
            beans.addAll(binding.getPath());
        } else {
            // follow the chain of first children down to the bound bean
            while (selectedNode != null) {
                // BindingsTreeBuilder puts only BindingNode entries and chains of ConfigNode beans
                // below the root, and these casts rely on that.
                ConfigNode configNode = (ConfigNode) selectedNode;
                beans.add((BeanConfig) configNode.getConfigObject());
                if (configNode.getChildCount() == 0) {
                    selectedNode = null;
                } else {
                    selectedNode = configNode.getChildAt(0);
                }
            }
        }
        // The applier receives the chain leaf first. For a binding path A, B, C it gets C, B, A;
        // for bean node B in that chain it gets C, B.
        Collections.reverse(beans);
        applier.applyBindings(beans, propertyName);
    }

    private void layoutComponents() {
        setLayout(new MigLayout("insets 0", "[grow]", "[grow]"));
        JideSplitPane splitPane = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        splitPane.add(overlay, "vary");
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]0[grow][]"));
        panel.add(new JLabel("Bindings for selection:"));
        panel.add(treeScroll, "newline, grow");
        // The bind button row is added only when there is an applier, matching the popup wiring in
        // addListeners.
        if (applier != null) {
            panel.add(bindButton, "newline, align right");
        }
        splitPane.add(panel, "flexible");
        add(splitPane, "grow");
    }

    private void addListeners() {
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Each list selection change rebuilds the binding tree for the newly selected
                // name.
                updateTree();
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // The bind action is usable only while a tree node is selected; loadBindings also
                // disables it at the start of each load.
                bindAction.setEnabled(tree.getSelectionPath() != null);
            }
        });
        if (applier != null) {
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The trigger is checked on click, press and release because platforms differ
                    // in which mouse event reports a popup trigger.
                    showPopupIfTriggered(e);
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    showPopupIfTriggered(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    showPopupIfTriggered(e);
                }
            });
        }
        if (listener != null) {
            list.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    listener.onSelectionChanged();
                }
            });
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int selectedRow = list.getSelectedIndex();
                    // The click must fall inside the selected row's bounds, so a double-click in
                    // the empty area below the last row does not activate anything.
                    if (e.getClickCount() == 2 && selectedRow >= 0 && list.getCellBounds(selectedRow, selectedRow).contains(e.getPoint())) {
                        listener.onItemActivated();
                    }
                }
            });
        }
    }

    /**
     * Selects the node under the pointer before showing the menu, so the bind action works on the
     * clicked node. A trigger outside any node shows no menu.
     */
    private void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger()) {
            TreePath treePath = tree.getPathForLocation(e.getX(), e.getY());
            if (treePath != null) {
                tree.setSelectionPath(treePath);
                popupMenu.show(tree, e.getX(), e.getY());
            }
        }
    }

    private void updateTree() {
        String variableName = (String)list.getSelectedValue();
        // With no finished load the builder gets null, and the tree is left with only its root.
        treeBuilder.reload(bindingsCache == null ? null : bindingsCache.getBindings(variableName));

        // Every node is expanded, so each binding's full bean chain is visible without clicking.
        Enumeration enumeration = treeBuilder.getRootNode().depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            Object o = enumeration.nextElement();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
            tree.expandPath(new TreePath(node.getPath()));
        }
    }

    /**
     * A null configuration is only stored, leaving the current list and tree unchanged. Otherwise
     * the cache and list are cleared, the bind action is disabled and a new worker starts. Because
     * a later call replaces currentWorker, an earlier worker that finishes afterwards is ignored
     * in done().
     */
    public void loadBindings(final ApplicationConfig appConfig) {
        this.bindings = appConfig;
        if (appConfig == null) {
            return;
        }
        bindingsCache = null;
        getListModel().removeAllElements();

        bindAction.setEnabled(false);

        progressPanel.start();
        overlay.setOverlayVisible(true);

        currentWorker = new SwingWorker<VariableBindingCollector, Object>() {
            @Override
            protected VariableBindingCollector doInBackground() throws Exception {
                // Runs off the event thread and reads the config and includeDisabled fields at the
                // moment it runs.
                VariableBindingCollector collector = new VariableBindingCollector(appConfig, config, includeDisabled);
                collector.collect();
                return collector;
            }

            @Override
            protected void done() {
                // This worker is stale because a newer load or reset replaced or cleared
                // currentWorker. Its result is dropped, and the overlay is left to the current
                // load.
                if (currentWorker != this) {
                    return;
                }
                currentWorker = null;
                overlay.setOverlayVisible(false);
                progressPanel.stop();
                try {
                    // get() rethrows a failure of doInBackground wrapped in an ExecutionException.
                    // It is printed, and the list stays empty with the cache still null.
                    bindingsCache = get();
                    // A new DefaultListModel replaces the old one, which keeps the cast in
                    // getListModel valid.
                    DefaultListModel model = new DefaultListModel();
                    for (String variableName : bindingsCache.getVariableNames()) {
                        model.addElement(variableName);
                    }
                    list.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        currentWorker.execute();
    }

    private DefaultListModel getListModel() {
        return (DefaultListModel) list.getModel();
    }

    /**
     * Fires a node-changed event for every node so that labels repaint after the beans change,
     * without rebuilding the tree from the cache.
     */
    public void refreshTree() {
        Enumeration enumeration = treeBuilder.getRootNode().depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            Object o = enumeration.nextElement();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
            treeBuilder.nodeChanged(node);
        }
    }

    public boolean hasSelection() {
        return list.getSelectedValue() != null;
    }

    /**
     * Builds a descriptor from the selected name and the shared type of its bindings; the type is
     * null when the bindings disagree.
     */
    public VariableDescriptor getSelectedBinding() {
        String variableName = (String)list.getSelectedValue();
        if (variableName == null) {
            return null;
        }
        return new TypedVariableDescriptor(variableName, findBindingType(variableName));
    }

    // null if the bindings of the variable have different types
    private Class findBindingType(String variableName) {
        Class type = null;
        // Example: classes String, String give String. String then Integer resets the type to null
        // at Integer and stops. A name with no bindings also gives null.
        for (VariableBindingCollector.Binding binding : bindingsCache.getBindings(variableName)) {
            if (type != null && type != binding.getVariableClass()) {
                type = null;
                break;
            }
            if (type == null) {
                type = binding.getVariableClass();
            }
        }
        return type;
    }

    /**
     * Read by the next collection and by the renderer; when left null, the renderer falls back to
     * the loaded configuration's launcher integration config.
     */
    public void setConfig(TypedVariableList config) {
        this.config = config;
    }

    public void reset() {
        // Clearing the worker does not stop the background collection. It only makes that worker's
        // done() discard the result, so the overlay is hidden here instead.
        if (currentWorker != null) {
            currentWorker = null;
            overlay.setOverlayVisible(false);
            progressPanel.stop();
        }
        bindings = null;
        config = null;
        bindingsCache = null;
        getListModel().removeAllElements();
        // With null, populate returns at once, leaving an empty tree.
        treeBuilder.reload((List<VariableBindingCollector.Binding>)null);
        tree.updateUI();
    }

    /**
     * Renders each name followed by gray bracketed type information and the installer runtime
     * icon.
     */
    private class BindingCellRenderer extends StyledListCellRenderer {
        @Override
        protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // With no loaded configuration, no styling is applied, because resolveConfig would
            // need bindings whenever config is null.
            if (bindings == null) {
                return;
            }
            // The same renderer instance serves every cell, so style ranges from the previous cell
            // must be cleared first.
            clearStyleRanges();

            StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
            String variableName = (String) value;

            labelBuilder.add(variableName);

            addTypeInfo(labelBuilder, variableName);

            labelBuilder.configure(this);

            setIcon(VariableType.INSTALLER_RUNTIME.getIcon());
        }

        /**
         * Example: bindings all of type String and a predefined variable whose value type is
         * Integer give "[type java.lang.String, predefined with type java.lang.Integer]". A
         * predefined variable with no value class ends in "predefined without value".
         */
        private void addTypeInfo(StyledLabelBuilder labelBuilder, String variableName) {
            labelBuilder.add(" [", GRAY);
            Class type = findBindingType(variableName);
            if (type == null) {
                labelBuilder.add("multiple types in bindings", GRAY);
            } else {
                labelBuilder.add("type ", GRAY);
                labelBuilder.add(type.getCanonicalName(), GRAY);
            }
            TypedVariable variable = resolveConfig().findVariable(variableName);
            if (variable != null) {
                labelBuilder.add(", ", GRAY);
                labelBuilder.add("predefined ", Font.BOLD, GRAY);
                Class valueType = variable.getValueType().getJavaClass();
                if (valueType == null) {
                    labelBuilder.add("without value", GRAY);
                } else {
                    // Class objects are compared by identity. When the bindings disagree, type is
                    // null, so a non-null value type is written out in full.
                    if (valueType == type) {
                        labelBuilder.add("with same type", GRAY);
                    } else {
                        labelBuilder.add("with type ", GRAY);
                        labelBuilder.add(valueType.getCanonicalName(), GRAY);
                    }
                }
            }
            labelBuilder.add("]", GRAY);
        }

        /**
         * An explicitly set config takes priority. Otherwise bindings must be non-null, which
         * customizeStyledLabel checks before rendering.
         */
        private TypedVariableList resolveConfig() {
            if (config != null) {
                return config;
            }
            return bindings.getLauncherIntegrationConfig();
        }
    }
}
