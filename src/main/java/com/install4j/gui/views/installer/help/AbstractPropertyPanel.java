/*
 * Builds a property editor panel that shows one bean configuration at a time. load introspects the
 * bean's BeanInfo into JIDE Property rows, places any bean customizer and a comments panel as tabs
 * next to the property table, and rebuilds the table model. Cell editors, renderers and converters
 * are collected in three static registration lists while a bean loads, pushed into the global JIDE
 * managers just before the table model is built, and unregistered and cleared by the next load.
 * Descriptor attributes such as context, parentProperty, propertyCategory and
 * visibilityDiscriminator decide which editor a property gets, where it nests and whether it
 * shows. Edits in the table or customizer reach the owner through propertyChange, and expansion
 * state, hidden children and the last tab per bean are kept across loads.
 */
package com.install4j.gui.views.installer.help;

import com.common.swing.component.LabelledField;
import com.common.ui.swing.rows.RowAccessor;
import com.base.common.beans.BeanAttributes;
import com.common.ui.util.Platform;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.CustomizerCallback;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.EnumerationMapper;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.IdentifiedConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.tree.ComponentItem;
import com.install4j.config.CommonSettings;
import com.install4j.gui.views.tree.FileEditorField;
import com.install4j.gui.views.common.FileFilters;
import com.install4j.gui.views.installer.editors.CategoryAwareTableModel;
import com.install4j.gui.views.installer.editors.ConverterDialogHolder;
import com.install4j.gui.views.installer.editors.DescriptionPropertyPane;
import com.install4j.gui.views.installer.editors.ExternalFileConverter;
import com.install4j.gui.views.installer.editors.FallbackBooleanRenderer;
import com.install4j.gui.views.installer.editors.FileConverter;
import com.install4j.gui.views.installer.editors.FileEditorContext;
import com.install4j.gui.views.installer.editors.IconEnumCellEditor;
import com.install4j.gui.views.installer.editors.InsetsCellRenderer;
import com.install4j.gui.views.installer.editors.KeyBindingCheckBoxCellEditor;
import com.install4j.gui.views.installer.editors.FileDialogCellEditorAlt;
import com.install4j.gui.views.installer.editors.MultilineEditorRenderer;
import com.install4j.gui.views.installer.editors.PlainVariableCellEditor;
import com.install4j.gui.views.installer.editors.PropertyCellEditor;
import com.install4j.gui.views.installer.editors.CategoryProperty;
import com.install4j.gui.views.installer.editors.JavaCodeDialogCache;
import com.install4j.gui.views.installer.editors.FileMode;
import com.install4j.gui.views.installer.editors.FileChooserActions;
import com.install4j.gui.views.installer.editors.FileCellEditor;
import com.install4j.gui.views.installer.editors.ObjectDialogCache;
import com.install4j.gui.views.installer.editors.EnumIconCellRenderer;
import com.install4j.gui.views.installer.editors.FontNameCellEditor;
import com.install4j.gui.views.installer.editors.PropertyObjectConverter;
import com.install4j.gui.views.installer.editors.PropertyTree;
import com.install4j.gui.views.installer.editors.FileDialogCellEditor;
import com.install4j.gui.views.installer.editors.ScriptEditorContext;
import com.install4j.gui.views.installer.editors.VariableTextFieldCellEditor;
import com.install4j.gui.views.installer.files.FileListConverter;
import com.install4j.gui.views.installer.files.FilesDialogCache;
import com.install4j.gui.views.installer.localizedfiles.LocalizedFileConverter;
import com.install4j.gui.views.installer.localizedfiles.LocalizedFileDialogCache;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEditorPanel;
import com.install4j.gui.views.installer.beaninfos.mapping.IconEnumerationMapper;
import com.install4j.gui.views.installer.beaninfos.mapping.MapPropertyConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.MultilineStringCellRenderer;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.introspector.BeanIntrospector;
import com.launcher.config.LaunchType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Subclasses supply the target wrapper through createTarget and may hide properties, collapse
 * categories or rework the property list through the protected hooks; all instances share the
 * static registration lists.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractPropertyPanel<Target extends BeanConfig> extends JPanel implements PropertyChangeListener {
    protected final static String PREFIX = "__install4j$";
    /**
     * Named editor contexts that a descriptor's context attribute can name; configureEditor builds
     * contexts from that string, and the register methods below file editors and renderers under
     * these, so a property reaches them through the shared name.
     */
    protected final static EditorContext MULTILINE_CONTEXT = new EditorContext("multiline");
    protected final static EditorContext HTML_CONTEXT = new EditorContext("html");
    protected final static EditorContext SCRIPT_CONTEXT = new ScriptEditorContext();
    protected final static EditorContext VARIABLE_NAME_CONTEXT = new EditorContext("variableName");
    protected final static EditorContext NO_INSTALLER_VARIABLES_CONTEXT = new EditorContext("noInstallerVariables");
    protected final static EditorContext FORM_COMPONENT_CONTEXT = new EditorContext("formComponent");
    protected final static EditorContext FILESET_CONTEXT = new EditorContext("fileset");
    protected final static EditorContext STRING_MAP_CONTEXT = new EditorContext("stringToStringMap");
    /**
     * Converter side of the string map context; registerStringEditors files the map converter
     * under this context, not under the context name carried by its MapPropertyConverter.
     */
    protected final static ConverterContext STRING_MAP_CONVERTER_CONTEXT = new ConverterContext("stringToStringMap");

    /**
     * Shared empty default for the collapsed-categories attribute, so expandCategories can loop
     * over it without a null check.
     */
    private final static String[] EMPTY_STRINGS = new String[0];
    /**
     * Converter context that configureEditor gives to ExternalFile and LocalizedExternalFile
     * properties; under it File values go through the ExternalFileConverter.
     */
    private final static ConverterContext EXTERNAL_FILE_CONVERTER_CONTEXT = new ConverterContext("externalFile");
    private final static Icon PROPERTIES_TAB_ICON = Install4JUiSetup.loadIcon("tab_properties_24.png");
    private final static Icon CUSTOMIZER_TAB_ICON = Install4JUiSetup.loadIcon("tab_customizer_24.png");
    private final static Icon COMMENTS_TAB_ICON = Install4JUiSetup.loadIcon("comment_24.png");

    /**
     * showComments finds the tab by this text, so it must match the title addCommentsTab uses.
     */
    private static final String COMMENTS_TITLE = "Comments";

    /**
     * Icon sets for the anchor choosers; the flags passed to createAnchorIcons pick the anchors in
     * each set, e.g. the horizontal set gets WEST, EAST and CENTER and the corner set only the
     * four corners.
     */
    private static final Map<Object, Icon> ALL_ANCHOR_ICONS = createAnchorIcons(true, true, true, true);
    private static final Map<Object, Icon> HORIZONTAL_ANCHOR_ICONS = createAnchorIcons(true, false, false, true);
    private static final Map<Object, Icon> VERTICAL_ANCHOR_ICONS = createAnchorIcons(false, true, false, true);
    private static final Map<Object, Icon> CORNER_ANCHOR_ICONS = createAnchorIcons(false, false, true, false);
    private static final Map<Object, Icon> SIDE_ANCHOR_ICONS = createAnchorIcons(true, true, false, false);

    /**
     * Launcher filters feed filterLaunchers when the launcher choosers are built; this one keeps
     * every launcher.
     */
    private static final LauncherFilter ALL_LAUNCHERS_FILTER = new LauncherFilter() {
        public boolean matches(Launcher2 launcher) {
            return true;
        }
    };
    /**
     * Matches only launchers whose executable launch type is SERVICE.
     */
    private static final LauncherFilter SERVICE_LAUNCHER_FILTER = new LauncherFilter() {
        public boolean matches(Launcher2 launcher) {
            return launcher.getLauncherSettings().getExeConfig().getLaunchType() == LaunchType.SERVICE;
        }
    };
    /**
     * External launchers pass without their launch type being read; the rest pass unless their
     * launch type is SERVICE.
     */
    private static final LauncherFilter NON_SERVICE_LAUNCHER_FILTER = new LauncherFilter() {
        public boolean matches(Launcher2 launcher) {
            return launcher.isExternal() || (launcher.getLauncherSettings().getExeConfig().getLaunchType() != LaunchType.SERVICE);
        }
    };
    private static final ComponentFilter ALL_COMPONENTS_FILTER = new ComponentFilter() {
        public boolean matches(ComponentItem item) {
            return true;
        }
    };
    /**
     * Keeps only components that report themselves as downloadable.
     */
    private static final ComponentFilter DOWNLOADABLE_COMPONENT_FILTER = new ComponentFilter() {
        public boolean matches(ComponentItem item) {
            return item.isDownloadable();
        }
    };

    /**
     * Builds an ordered anchor-to-icon map; LinkedHashMap keeps insertion order, so every set
     * lists corners first, then north/south, west/east and center last, and its key set hands that
     * order to the mapper. Example: west=true, north=true, corners=false, center=false yields
     * NORTH, SOUTH, WEST, EAST.
     */
    private static Map<Object, Icon> createAnchorIcons(boolean west, boolean north, boolean corners, boolean center) {
        Map<Object, Icon> result = new LinkedHashMap<Object, Icon>();
        if (corners) {
            result.put(Anchor.NORTHWEST, Install4JUiSetup.loadIcon("layout_northwest_16.png"));
            result.put(Anchor.NORTHEAST, Install4JUiSetup.loadIcon("layout_northeast_16.png"));
            result.put(Anchor.SOUTHWEST, Install4JUiSetup.loadIcon("layout_southwest_16.png"));
            result.put(Anchor.SOUTHEAST, Install4JUiSetup.loadIcon("layout_southeast_16.png"));
        }
        if (north) {
            result.put(Anchor.NORTH, Install4JUiSetup.loadIcon("layout_north_16.png"));
            result.put(Anchor.SOUTH, Install4JUiSetup.loadIcon("layout_south_16.png"));
        }
        if (west) {
            result.put(Anchor.WEST, Install4JUiSetup.loadIcon("layout_west_16.png"));
            result.put(Anchor.EAST, Install4JUiSetup.loadIcon("layout_east_16.png"));
        }
        if (center) {
            result.put(Anchor.CENTER, Install4JUiSetup.loadIcon("layout_center_16.png"));
        }
        return result;
    }

    /**
     * Matches on the part after the last dot, so a dotted name such as a.b.port finds the
     * descriptor named port; returns the first match, or null when no descriptor has that name.
     */
    public static PropertyDescriptor findDescriptor(String propertyName, PropertyDescriptor[] descriptors) {
        String simpleName = simpleName(propertyName);
        for (PropertyDescriptor descriptor : descriptors) {
            if (descriptor.getName().equals(simpleName)) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * Returns the text after the last dot, or the whole name when there is no dot; a trailing dot
     * gives an empty string.
     */
    private static String simpleName(String propertyName) {
        int lastDot = propertyName.lastIndexOf('.');
        if (lastDot > -1) {
            return propertyName.substring(lastDot + 1);
        }
        return propertyName;
    }

    static {
        // Runs once when the class loads: installs JIDE's default converters, editors and
        // renderers, then drops the default File converter, so the FileConverter that
        // registerFileEditors files under the default context is the one used.
        ObjectConverterManager.initDefaultConverter();
        ObjectConverterManager.unregisterConverter(File.class, ConverterContext.DEFAULT_CONTEXT);
        CellEditorManager.initDefaultEditor();
        CellRendererManager.initDefaultRenderer();
    }

    /**
     * Shared by all panels: filled while a bean loads, pushed into the JIDE managers by
     * registerConverters, and undone and emptied by unregisterConverters at the start of the next
     * load, so only the last load's entries get removed.
     */
    protected static List<ConverterRegistration> converterRegistrations = new ArrayList<ConverterRegistration>();
    protected static List<RendererRegistration> rendererRegistrations = new ArrayList<RendererRegistration>();
    protected static List<EditorRegistration> editorRegistrations = new ArrayList<EditorRegistration>();

    /**
     * Receives change notifications and supplies the window, context and host that the editors and
     * the customizer use.
     */
    private BeanConfigPanel owner;
    /**
     * Wrapper of the bean being shown; null before the first load and after clearTarget, and in
     * both cases the next load skips saving the previous state.
     */
    private Target target;
    private OverflowTabbedPane tabs;
    /**
     * Customizer created from the bean descriptor during the last load, or null; this panel
     * listens to it until the next load detaches it.
     */
    private Customizer customizer;
    private DescriptionPropertyPane propertiesComponent;
    private PropertyTree propertyTree;
    /**
     * Rebuilt on every load from the introspected properties; its events come back through
     * propertyChange.
     */
    private PropertyTableModel<Property> tableModel;
    private CommentsPanel commentsPanel;

    /**
     * Remembered expanded flags, keyed by category name or by categoryPath; the map is kept across
     * loads, so beans with same-named categories share a flag.
     */
    private Map<String, Boolean> expandedCategories = new HashMap<String, Boolean>();
    /**
     * Last selected tab title per bean; weak keys let a bean be collected without this map holding
     * on to it.
     */
    private Map<Bean, String> selectedTabs = new WeakHashMap<Bean, String>();
    /**
     * Children currently hidden by visibility rules, keyed by parent property name; cleared on
     * each load and refilled by configureProperty, so two properties with the same name would
     * share one entry.
     */
    private Map<String, List<Property>> childrenByName = new HashMap<String, List<Property>>();

    /**
     * Pushes every collected registration into the global JIDE managers; load calls it after
     * introspection, so the enum, mapper and converter entries added during introspection are live
     * before the table model is created.
     */
    private static void registerConverters() {
        for (ConverterRegistration converterRegistration : converterRegistrations) {
            ObjectConverterManager.registerConverter(converterRegistration.type, converterRegistration.converter, converterRegistration.context);
        }
        for (RendererRegistration rendererRegistration : rendererRegistrations) {
            CellRendererManager.registerRenderer(rendererRegistration.type, rendererRegistration.renderer, rendererRegistration.context);
        }
        for (EditorRegistration editorRegistration : editorRegistrations) {
            CellEditorManager.registerEditor(editorRegistration.type, editorRegistration.factory, editorRegistration.context);
        }
    }

    /**
     * Removes from the managers exactly what the lists hold and then empties them; entries
     * registered straight into a manager, like the Font editor, are not touched.
     */
    private static void unregisterConverters() {
        for (ConverterRegistration converterRegistration : converterRegistrations) {
            ObjectConverterManager.unregisterConverter(converterRegistration.type, converterRegistration.context);
        }
        for (RendererRegistration rendererRegistration : rendererRegistrations) {
            CellRendererManager.unregisterRenderer(rendererRegistration.type, rendererRegistration.context);
        }
        for (EditorRegistration editorRegistration : editorRegistrations) {
            CellEditorManager.unregisterEditor(editorRegistration.type, editorRegistration.context);
        }
        converterRegistrations.clear();
        rendererRegistrations.clear();
        editorRegistrations.clear();
    }

    /**
     * Calls the overridable initComponents and initLayout from the constructor, so subclass
     * overrides run before the subclass's own field initializers; the tree must exist before
     * initLayout and the expansion listener use it.
     */
    protected AbstractPropertyPanel(BeanConfigPanel owner) {
        this.owner = owner;

        initComponents();
        initLayout();

        addTreeListener();
    }

    /**
     * Returns the wrapper for the given configuration; a null result makes load stop after saving
     * the previous state, leaving the old components on screen and the target null.
     */
    protected abstract Target createTarget(BeanConfig beanConfig);

    /**
     * Switches the panel to a new bean: remembers the previous tab and saves edits, rebuilds
     * registrations, tabs and properties, then builds the table model and restores expansion.
     */
    public void load(BeanConfig config) {
        if (target != null) {
            // The tab title is stored only when more than one tab was showing.
            if (tabs.getTabCount() > 1) {
                String selectedTab = tabs.getTitleAt(tabs.getSelectedIndex());
                selectedTabs.put(target.getBean(), selectedTab);
            }
            saveEdits();
        }
        target = createTarget(config);
        if (target == null) {
            return;
        }
        // Unregistering must come before registerEditors: it empties the static lists that
        // registerEditors and introspection then refill for this bean.
        unregisterConverters();
        registerEditors();

        // Hidden children of the previous bean are dropped, and both this panel and the tab pane
        // are emptied before the tabs are rebuilt.
        childrenByName.clear();
        removeAll();
        tabs.removeAll();

        // The Properties tab goes in first; installCustomizer may remove it and add it again after
        // the customizer tabs.
        addPropertiesTab();
        // The previous customizer stops reporting to this panel before a new one can be installed.
        if (customizer != null) {
            customizer.removePropertyChangeListener(this);
            customizer = null;
        }

        Bean bean = target.getBean();
        List<Property> properties = new ArrayList<Property>();
        BeanInfo beanInfo = null;
        // A target without a bean gets no introspection, customizer, comments tab or layout, but
        // still receives an empty table model below.
        if (bean != null) {
            beanInfo = introspectProperties(bean, bean.getClass(), properties);
            installCustomizer(beanInfo);
            // customizeProperties sees the top-level list before any visibility rule runs;
            // configureProperty then moves hidden children into childrenByName.
            customizeProperties(properties);
            for (Property property : properties) {
                configureProperty(property, beanInfo, false);
            }

            addCommentsTab();

            // With a single tab, normally Properties, the pane is added without a tab bar;
            // otherwise the tab last used for this bean is selected again.
            if (tabs.getTabCount() == 1) {
                add(propertiesComponent, BorderLayout.CENTER);
            } else {
                add(tabs, BorderLayout.CENTER);
                selectTab(selectedTabs.get(bean));
            }
            // A noticePanel attribute on the descriptor wins; only without one, and only when
            // several tabs show and the setting is on, is a MultiTabNotice built.
            JComponent noticePanel = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "noticePanel", null, JComponent.class);
            if (noticePanel == null && tabs.getTabCount() > 1 && CommonSettings.getInstance().isShowMultipleTabsNotice()) {
                noticePanel = new MultiTabNotice(config.getType(), config instanceof GroupConfig);
            }
            if (noticePanel != null) {
                LabelledField.applyBorder(noticePanel);
                add(noticePanel, BorderLayout.NORTH);
            }
            // invalidate, validate and repaint refresh the panel after its children were replaced.
            invalidate();
            validate();
            repaint();

            // Sorting happens after configuration and before the model is built, so the table
            // shows the PropertyComparator order.
            Collections.sort(properties, new PropertyComparator(beanInfo));
        }
        LabelledField.styleTabs(tabs);

        // Registrations must be live before CategoryAwareTableModel is created and its rows are
        // rendered.
        registerConverters();
        tableModel = new CategoryAwareTableModel(properties, this);
        propertyTree.setModel(tableModel);
        // An empty property list leaves the pane disabled.
        propertiesComponent.setEnabled(properties.size() > 0);
        propertiesComponent.resetDescription();
        // The listener is attached after the model is installed, so building the model does not
        // reach propertyChange.
        tableModel.addPropertyChangeListener(this);
        if (customizer != null) {
            // The customizer receives the bean only after the table is ready.
            customizer.setObject(bean);
        }
        // Expansion runs last because the tree rows exist only once the model is installed.
        expandCategories(beanInfo);
    }

    /**
     * Adds the Comments tab only for targets that have a comment; it comes after any customizer
     * and Properties tabs.
     */
    private void addCommentsTab() {
        if (target.hasComment()) {
            commentsPanel.showBean(target);
            tabs.addTab(COMMENTS_TITLE, COMMENTS_TAB_ICON, commentsPanel);
        }
    }

    /**
     * Ends any active cell edit in the table and in a callback customizer and stores the comment
     * text, so typed but uncommitted values are kept; load calls this before switching beans.
     */
    public void saveEdits() {
        propertiesComponent.stopEditing();
        if (customizer instanceof CustomizerCallback) {
            ((CustomizerCallback)customizer).stopEditing();
        }
        if (target.hasComment()) {
            commentsPanel.saveComment();
        }
    }

    /**
     * With no target, the next load neither stores a tab nor calls saveEdits.
     */
    public void clearTarget() {
        target = null;
    }

    public JComponent getPropertiesComponent() {
        return propertiesComponent;
    }

    /**
     * Looks the name up among the table rows; when found, switches to the Properties tab if needed
     * and selects the row, otherwise nothing changes.
     */
    public void selectProperty(String name) {
        Property property = findProperty(name);
        if (property != null) {
            // With a single tab the pane's parent is this panel instead of the tab pane, so no tab
            // switch is needed.
            if (propertiesComponent.getParent() == tabs) {
                tabs.setSelectedComponent(propertiesComponent);
            }
            propertyTree.setSelectedProperty(property);
        }
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Replaces the target without rebuilding the tabs or properties.
     */
    public void setTarget(Target target) {
        this.target = target;
    }

    private void notifyChanged() {
        owner.handleChange();
    }

    protected JTabbedPane getTabbedPane() {
        return tabs;
    }

    protected BeanConfigPanel getOwner() {
        return owner;
    }

    /**
     * Creates the tab pane, tree, properties pane and comments panel; isTreeEnabled is asked here,
     * during construction.
     */
    protected void initComponents() {
        tabs = new OverflowTabbedPane();

        propertyTree = new PropertyTree(this, isTreeEnabled());
        propertiesComponent = new DescriptionPropertyPane(propertyTree);
        propertiesComponent.setShowToolBar(false);
        LabelledField.applyBorder(propertiesComponent);

        commentsPanel = new CommentsPanel(owner);
        
        addPropertiesTab();
    }

    /**
     * Hook passed to PropertyTree; true by default.
     */
    protected boolean isTreeEnabled() {
        return true;
    }

    private void addPropertiesTab() {
        tabs.addTab("Properties", PROPERTIES_TAB_ICON, propertiesComponent);
    }

    /**
     * BorderLayout lets load put the tabs or the pane in CENTER and a notice in NORTH.
     */
    protected void initLayout() {
        setLayout(new BorderLayout());

        propertyTree.setOpaque(false);
    }

    /**
     * Records every expand and collapse, so expandCategories can restore them on later loads.
     */
    private void addTreeListener() {
        propertyTree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                recordExpansion(event, Boolean.TRUE);
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                recordExpansion(event, Boolean.FALSE);
            }
        });
    }

    /**
     * Maps the tree path to its table row and stores the new state for category rows and
     * CategoryProperty groups; other rows and empty keys are not recorded.
     */
    private void recordExpansion(TreeExpansionEvent event, Boolean b) {
        int row = propertyTree.getRowIndex((Row) event.getPath().getLastPathComponent());
        Property property = (Property) tableModel.getRowAt(row);
        if (property.isCategoryRow() || property instanceof CategoryProperty) {
            String category = categoryPath(property);
            if (category.length() > 0) {
                expandedCategories.put(category, b);
            }
        }
    }

    /**
     * Plain categories are keyed by name; a CategoryProperty is keyed by the names of its direct
     * Property children, each followed by a slash, so the key depends on which children are
     * visible at the time. Example: a group holding host and port gives host/port/, and a group
     * with no Property children gives an empty key that recordExpansion ignores.
     */
    private String categoryPath(Property property) {
        if (property instanceof CategoryProperty) {
            StringBuilder result = new StringBuilder();
            RowAccessor rowAccessor = RowAccessor.of(property);
            for (ExpandableRow row : rowAccessor.getRowChildren()) {
                if (row instanceof Property) {
                    Property p = (Property) row;
                    result.append(p.getName());
                    result.append('/');
                }
            }
            return result.toString();
        } else {
            return property.getName();
        }
    }

    /**
     * Table edits re-run child visibility and the descriptor's listener. Changes from either the
     * table or the customizer are reported to the owner, which marks the project modified.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        if (source == tableModel) {
            String propertyName = evt.getPropertyName();
            notifyPropertyListener(evt, findDescriptor(propertyName, target.getBeanInfo().getPropertyDescriptors()));
        }
        // && binds tighter than ||, so customizer events count only when a customizer exists;
        // table events count in every case.
        if (source == tableModel || customizer != null && source == customizer) {
            notifyChanged();
        }
    }

    /**
     * Re-runs visibility for the changed property with updateTable true, so children appear or
     * vanish in the live model, then calls the descriptor's propertyChangeListener with the bean
     * as source and the table's old and new values.
     */
    protected void notifyPropertyListener(PropertyChangeEvent evt, PropertyDescriptor descriptor) {
        String propertyName = evt.getPropertyName();
        configureProperty(findProperty(propertyName), target.getBeanInfo(), true);
        PropertyChangeListener listener = BeanAttributes.getAttribute(descriptor, "propertyChangeListener", null, PropertyChangeListener.class);
        if (listener != null) {
            listener.propertyChange(new PropertyChangeEvent(target.getBean(), propertyName, evt.getOldValue(), evt.getNewValue()));
            // The listener may have changed other values, so the tree is repainted.
            propertyTree.repaint();
        }
    }

    /**
     * Decides which children of a property show. Current children are merged with those held in
     * childrenByName and all are detached; each one whose discriminator accepts the parent value
     * moves back, and the rest stay in the map. After a call the map holds only hidden children,
     * so a later call with a new value can restore them. Visible children are sorted and
     * reattached, directly or through the model when updateTable is set, then handled recursively.
     */
    private void configureProperty(Property property, BeanInfo beanInfo, boolean updateTable) {
        String name = property.getName();
        List<Property> children = childrenByName.get(name);
        if (property.hasChildren() || children != null) {
            if (children == null) {
                children = new ArrayList<Property>();
                childrenByName.put(name, children);
            }
            children.addAll(copyChildren(property));
            property.removeAllChildren();
            List<Property> visibleChildren = new ArrayList<Property>();
            for (Iterator<Property> iterator = children.iterator(); iterator.hasNext();) {
                Property child = iterator.next();
                VisibilityDiscriminator visibilityDiscriminator = findVisibilityDiscriminator(child, beanInfo.getPropertyDescriptors());
                // A boolean parent without a discriminator shows its children only when true.
                // Example: a false parent with two children leaves both in childrenByName; once it
                // turns true, notifyPropertyListener calls this with updateTable true and both are
                // set back on the row.
                if (visibilityDiscriminator == null && property.getType() == boolean.class) {
                    visibilityDiscriminator = BOOLEAN_VISIBILITY;
                }
                // A child with no discriminator under a non-boolean parent is always shown.
                if (visibilityDiscriminator == null || visibilityDiscriminator.isVisible(target.getBean(), property.getValue())) {
                    visibleChildren.add(child);
                    iterator.remove();
                }
            }
            if (visibleChildren.size() > 0) {
                Collections.sort(visibleChildren, new PropertyComparator(beanInfo));
                if (updateTable) {
                    // With updateTable the model is told of the new rows; during load the property
                    // is not in a model yet, so children are added to it directly.
                    tableModel.setChildren(property, visibleChildren);
                } else {
                    property.addChildren(-1, visibleChildren);
                }
            }
            for (Property visibleChild : visibleChildren) {
                configureProperty(visibleChild, beanInfo, updateTable);
            }
        }
    }
    /**
     * Shows children exactly when the parent value is true.
     */
    private static final VisibilityDiscriminator BOOLEAN_VISIBILITY = new VisibilityDiscriminator() {
        public boolean isVisible(Bean bean, Object value) {
            return (Boolean)value;
        }
    };

    /**
     * A ColumnProperty carries its own discriminator; any other property takes the
     * visibilityDiscriminator attribute of the descriptor matching its simple name.
     */
    private VisibilityDiscriminator findVisibilityDiscriminator(Property property, PropertyDescriptor[] descriptors) {
        if (property instanceof ColumnProperty) {
            return ((ColumnProperty)property).getVisibilityDiscriminator();
        }
        PropertyDescriptor descriptor = findDescriptor(property.getName(), descriptors);
        return BeanAttributes.getAttribute(descriptor, "visibilityDiscriminator", null, VisibilityDiscriminator.class);
    }

    /**
     * Copy taken before removeAllChildren detaches the children.
     */
    private List<Property> copyChildren(Property property) {
        return new ArrayList<Property>(property.getChildren());
    }

    /**
     * Fills the registration lists with this panel's editors on each load, since the choosers
     * depend on the current project's launchers, components and file sets. The Font editor goes
     * straight into CellEditorManager, so it is registered again on every call and is not
     * unregistered.
     */
    protected void registerEditors() {
        registerStringEditors();

        registerFileEditors();
        registerBooleanEditors();
        registerAnchorEditors();

        addLauncherChooser("launcher", filterLaunchers(ALL_LAUNCHERS_FILTER), null);
        addLauncherChooser("nonServiceLauncher", filterLaunchers(NON_SERVICE_LAUNCHER_FILTER), null);
        // Only service launchers get an extra last option, stored as null.
        addLauncherChooser("serviceLauncher", filterLaunchers(SERVICE_LAUNCHER_FILTER), "[Other service executable]");
        addComponentChooser("component", filterComponents(ALL_COMPONENTS_FILTER));
        addComponentChooser("downloadableComponent", filterComponents(DOWNLOADABLE_COMPONENT_FILTER));
        addFileSetChooser();
        CellEditorManager.registerEditor(Font.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FontNameCellEditor();
            }
        });
    }

    /**
     * Casts the target's context to ProjectConfig and keeps the launchers that match the filter,
     * in list order.
     */
    private List<Launcher2> filterLaunchers(LauncherFilter filter) {
        List<Launcher2> allLaunchers = ((ProjectConfig)target.getContext()).getLauncherList().getLaunchers();
        List<Launcher2> result = new ArrayList<Launcher2>();
        for (Launcher2 launcher : allLaunchers) {
            if (filter.matches(launcher)) {
                result.add(launcher);
            }
        }
        return result;
    }

    private void addLauncherChooser(String context, List<Launcher2> launchers, String noSelectionText) {
        addEnumChooserWithOptions(context, launchers, "[Select a launcher]", noSelectionText);
    }

    /**
     * Casts the target's context to ProjectConfig and keeps the leaf components that match the
     * filter, in list order.
     */
    private List<ComponentItem> filterComponents(ComponentFilter componentFilter) {
        List<ComponentItem> allComponents = ((ProjectConfig)target.getContext()).getComponentConfig().getLeafComponents();
        List<ComponentItem> result = new ArrayList<ComponentItem>();
        for (ComponentItem component : allComponents) {
            if (componentFilter.matches(component)) {
                result.add(component);
            }
        }
        return result;
    }

    private void addComponentChooser(String context, List<ComponentItem> components) {
        addEnumChooser(context, components, "[Select an installation component]");
    }

    /**
     * File sets are offered under the fileset context name, with Default file set at index 0.
     */
    private void addFileSetChooser() {
        ProjectConfig project = (ProjectConfig) getTarget().getContext();
        List<? extends IdentifiedConfig> fileSetConfigs = project.getComponentConfig().getFileSets();
        addEnumChooser(FILESET_CONTEXT.getName(), fileSetConfigs, "Default file set");
    }

    protected void addEnumChooser(final String name, List<? extends IdentifiedConfig> objectsList, String defaultText) {
        addEnumChooserWithOptions(name, objectsList, defaultText, null);
    }

    /**
     * Builds a String enum whose stored values are ids and whose labels are display names. Slot 0
     * stores an empty string shown with defaultText, slots 1..n hold the ids, and with optionText
     * a final slot stores null. Example: two launchers plus optionText give values {"", id1, id2,
     * null} over four labels.
     */
    protected void addEnumChooserWithOptions(final String name, List<? extends IdentifiedConfig> objectsList, String defaultText, String optionText) {
        int entries = objectsList.size();
        int extraOptions = optionText == null ? 1 : 2;
        String[] values = new String[entries + extraOptions];
        String[] names = new String[entries + extraOptions];
        values[0] = "";
        names[0] = defaultText;
        for (int i = 0; i < entries; i++) {
            IdentifiedConfig identifiedConfig = objectsList.get(i);
            values[i + 1] = identifiedConfig.getId();
            String description;
            // Bean configurations are labelled by toString, other configurations by
            // getDisplayName(false).
            if (identifiedConfig instanceof BeanConfig) {
                description = identifiedConfig.toString();
            } else {
                description = identifiedConfig.getDisplayName(false);
            }
            names[i + 1] = description;
        }
        if (optionText != null) {
            values[values.length - 1] = null;
            names[names.length - 1] = optionText;
        }
        // Converter, renderer and editor are filed under contexts named name; a String property
        // whose descriptor context carries that string reaches this chooser, because
        // configureEditor builds both of its contexts from it.
        final EnumConverter enumConverter = new EnumConverter(name, String.class, values, names);
        final EditorContext context = new EditorContext(enumConverter.getName());

        EnumIconCellRenderer enumIconCellRenderer = new EnumIconCellRenderer(enumConverter);

        converterRegistrations.add(new ConverterRegistration(String.class, enumConverter, new ConverterContext(name)));
        rendererRegistrations.add(new RendererRegistration(enumConverter.getType(), enumIconCellRenderer, context));

        // Each create builds a new editor around the shared converter.
        editorRegistrations.add(new EditorRegistration(enumConverter.getType(), new CellEditorFactory() {
            public CellEditor create() {
                IconEnumCellEditor iconEnumCellEditor = new IconEnumCellEditor(enumConverter);
                return iconEnumCellEditor;
            }
        }, context));
    }

    /**
     * Anchor gets five mappers: the full nine-icon set plus the named subsets corners, sides,
     * horizontal and vertical, each limited to its own map's keys; Insets in the form component
     * context get their own renderer.
     */
    private void registerAnchorEditors() {
        rendererRegistrations.add(new RendererRegistration(Insets.class, new InsetsCellRenderer(), FORM_COMPONENT_CONTEXT));

        registerEnumerationMapper(new IconEnumerationMapper(Anchor.class, ALL_ANCHOR_ICONS));
        registerEnumerationMapper(new IconEnumerationMapper(Anchor.class, CORNER_ANCHOR_ICONS, CORNER_ANCHOR_ICONS.keySet(), "corners"));
        registerEnumerationMapper(new IconEnumerationMapper(Anchor.class, SIDE_ANCHOR_ICONS, SIDE_ANCHOR_ICONS.keySet(), "sides"));
        registerEnumerationMapper(new IconEnumerationMapper(Anchor.class, HORIZONTAL_ANCHOR_ICONS, HORIZONTAL_ANCHOR_ICONS.keySet(), "horizontal"));
        registerEnumerationMapper(new IconEnumerationMapper(Anchor.class, VERTICAL_ANCHOR_ICONS, VERTICAL_ANCHOR_ICONS.keySet(), "vertical"));
    }

    private void registerBooleanEditors() {
        registerBooleanEditor(boolean.class);
        registerBooleanEditor(Boolean.class);
    }

    /**
     * The editor checks native check box support on each create, while the renderer is picked
     * once, at registration.
     */
    private void registerBooleanEditor(Class type) {
        editorRegistrations.add(new EditorRegistration(type, new CellEditorFactory() {
            public CellEditor create() {
                return Platform.supportsNativeCheckBoxes() ? new BooleanCheckBoxCellEditor() : new KeyBindingCheckBoxCellEditor();
            }
        }, EditorContext.DEFAULT_CONTEXT));
        rendererRegistrations.add(new RendererRegistration(type, Platform.supportsNativeCheckBoxes() ? new BooleanCheckBoxCellRenderer() : new FallbackBooleanRenderer(), EditorContext.DEFAULT_CONTEXT));
    }

    /**
     * File uses FileConverter in the default context and ExternalFileConverter under the external
     * file context, with editors filed under the three FileEditorContext manager contexts;
     * LocalizedExternalFile and File[] get their own converters and dialog editors.
     */
    private void registerFileEditors() {
        converterRegistrations.add(new ConverterRegistration(File.class, new FileConverter(), ConverterContext.DEFAULT_CONTEXT));
        converterRegistrations.add(new ConverterRegistration(File.class, new ExternalFileConverter(), EXTERNAL_FILE_CONVERTER_CONTEXT));
        editorRegistrations.add(new EditorRegistration(File.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FileCellEditor(owner, new FileChooserActions(owner.getContext(), owner.getParentWindow()));
            }
        }, FileEditorContext.EDITOR_MANAGER_CONTEXT_OTHER));
        editorRegistrations.add(new EditorRegistration(File.class, new CellEditorFactory() {
            public CellEditor create() {
                return new PropertyCellEditor(owner, new FileChooserActions(owner.getContext(), owner.getParentWindow()), owner.getContext(), owner, FileEditorField.EditorType.TEXT);
            }
        }, FileEditorContext.EDITOR_MANAGER_CONTEXT_TEXT));
        editorRegistrations.add(new EditorRegistration(File.class, new CellEditorFactory() {
            public CellEditor create() {
                return new PropertyCellEditor(owner, new FileChooserActions(owner.getContext(), owner.getParentWindow()), owner.getContext(), owner, FileEditorField.EditorType.HTML);
            }
        }, FileEditorContext.EDITOR_MANAGER_CONTEXT_HTML));
        converterRegistrations.add(new ConverterRegistration(LocalizedExternalFile.class, new LocalizedFileConverter(), ConverterContext.DEFAULT_CONTEXT));
        rendererRegistrations.add(new RendererRegistration(LocalizedExternalFile.class, new MultilineEditorRenderer(), EditorContext.DEFAULT_CONTEXT));
        editorRegistrations.add(new EditorRegistration(LocalizedExternalFile.class, new CellEditorFactory() {
            public CellEditor create() {
                return new LocalizedFileDialogCache(owner);
            }
        }, EditorContext.DEFAULT_CONTEXT));
        converterRegistrations.add(new ConverterRegistration(File[].class, new FileListConverter(), ConverterContext.DEFAULT_CONTEXT));

        editorRegistrations.add(new EditorRegistration(File[].class, new CellEditorFactory() {
            public CellEditor create() {
                return new FilesDialogCache(owner);
            }
        }, FileEditorContext.EDITOR_MANAGER_CONTEXT_OTHER));
    }

    /**
     * String editors per context: the default and no-installer-variables contexts use
     * VariableTextFieldCellEditor, the multiline, html and script contexts pair a
     * MultilineStringCellRenderer with a dialog editor, and variable names get
     * PlainVariableCellEditor.
     */
    private void registerStringEditors() {
        editorRegistrations.add(new EditorRegistration(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new VariableTextFieldCellEditor(owner);
            }
        }, EditorContext.DEFAULT_CONTEXT));
        editorRegistrations.add(new EditorRegistration(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new VariableTextFieldCellEditor(String.class, owner, false, true);
            }
        }, NO_INSTALLER_VARIABLES_CONTEXT));
        rendererRegistrations.add(new RendererRegistration(String.class, new MultilineStringCellRenderer(), MULTILINE_CONTEXT));
        editorRegistrations.add(new EditorRegistration(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FileDialogCellEditorAlt(owner);
            }
        }, MULTILINE_CONTEXT));
        rendererRegistrations.add(new RendererRegistration(String.class, new MultilineStringCellRenderer(), HTML_CONTEXT));
        editorRegistrations.add(new EditorRegistration(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new JavaCodeDialogCache(owner);
            }
        }, HTML_CONTEXT));
        rendererRegistrations.add(new RendererRegistration(String.class, new MultilineStringCellRenderer(), SCRIPT_CONTEXT));
        editorRegistrations.add(new EditorRegistration(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FileDialogCellEditor(owner);
            }
        }, SCRIPT_CONTEXT));
        rendererRegistrations.add(new RendererRegistration(ScriptProperty.class, new MultilineStringCellRenderer(), SCRIPT_CONTEXT));
        editorRegistrations.add(new EditorRegistration(ScriptProperty.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FileDialogCellEditor(owner);
            }
        }, SCRIPT_CONTEXT));
        editorRegistrations.add(new EditorRegistration(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new PlainVariableCellEditor(owner);
            }
        }, VARIABLE_NAME_CONTEXT));

        // One map converter serves both the converter registration and every ConverterDialogHolder
        // the factory creates, so the cell text and the dialog go through the same converter.
        final MapPropertyConverter propertyConverter = new MapPropertyConverter("defaultConverterContext", MapEditorPanel.class);

        converterRegistrations.add(new ConverterRegistration(LinkedHashMap.class, new PropertyObjectConverter(propertyConverter), STRING_MAP_CONVERTER_CONTEXT));
        editorRegistrations.add(new EditorRegistration(LinkedHashMap.class, new CellEditorFactory() {
            public CellEditor create() {
                return new ConverterDialogHolder(owner, propertyConverter);
            }
        }, STRING_MAP_CONTEXT));

        // String[] stays on the default converter context, because configureEditor does not set a
        // converter context for it.
        editorRegistrations.add(new EditorRegistration(String[].class, new CellEditorFactory() {
            public CellEditor create() {
                return new ObjectDialogCache(owner);
            }
        }, EditorContext.DEFAULT_CONTEXT));
    }

    /**
     * Registers converter, renderer and editor for an enum type under the name defaultEnumContext,
     * labelling constants by toString, and returns the editor context. resolveContext sends enum
     * properties without a context to that name, and registrations are per type, so several enum
     * types can share it.
     */
    protected EditorContext createEnumContext(final Class type) {
        final Object[] objects = type.getEnumConstants();
        String[] names = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            Object o = objects[i];
            names[i] = o.toString();
        }
        final EnumConverter enumConverter = new EnumConverter("defaultEnumContext", type, objects, names);
        converterRegistrations.add(new ConverterRegistration(enumConverter.getType(), enumConverter, enumConverter.getContext()));
        EditorContext editorContext = new EditorContext(enumConverter.getName());

        EnumIconCellRenderer enumIconCellRenderer = new EnumIconCellRenderer(enumConverter);
        rendererRegistrations.add(new RendererRegistration(enumConverter.getType(), enumIconCellRenderer, editorContext));

        editorRegistrations.add(new EditorRegistration(enumConverter.getType(), new CellEditorFactory() {
            public CellEditor create() {
                return new IconEnumCellEditor(enumConverter);
            }
        }, editorContext));
        return editorContext;
    }

    /**
     * Installs the descriptor's customizer class when the owner has a host. The instance must be a
     * JComponent; a JTabbedPane contributes each of its tabs, any other component one tab titled
     * by its name. With BEFORE_PROPERTIES, the default, the tabs are cleared first and Properties
     * is added again last, so the customizer tabs lead. Exceptions are printed and load carries
     * on.
     */
    private void installCustomizer(BeanInfo beanInfo) {
        if (owner.getHost() == null) {
            return;
        }
        Class customizerClass = beanInfo.getBeanDescriptor().getCustomizerClass();
        if (customizerClass != null) {
            try {
                customizer = (Customizer) customizerClass.newInstance();
                if (customizer instanceof CustomizerCallback) {
                    ((CustomizerCallback)customizer).setParentWindow(owner.getParentWindow());
                }
                JComponent customizerComponent = (JComponent) customizer;

                CustomizerPlacement customizerPlacement = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "customizerPlacement", CustomizerPlacement.BEFORE_PROPERTIES, CustomizerPlacement.class);
                if (customizerPlacement == CustomizerPlacement.BEFORE_PROPERTIES) {
                    tabs.removeAll();
                }

                Icon customizerIcon = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "customizerIcon", CUSTOMIZER_TAB_ICON, Icon.class);

                if (customizerComponent instanceof JTabbedPane) {
                    JTabbedPane customizerTabs = (JTabbedPane) customizerComponent;
                    // addTab moves the component out of customizerTabs, which drops its tab there,
                    // so index 0 moves on and the loop ends once every tab has moved; tabs without
                    // an icon take the customizer icon.
                    while (customizerTabs.getTabCount() > 0) {
                        JComponent tabContents = (JComponent) customizerTabs.getComponentAt(0);
                        Install4JUiSetup.applyBorder(tabContents);
                        Icon icon = customizerTabs.getIconAt(0);
                        if (icon == null) {
                            icon = customizerIcon;
                        }
                        tabs.addTab(customizerTabs.getTitleAt(0), icon, tabContents);
                    }
                } else {
                    Install4JUiSetup.applyBorder(customizerComponent);
                    tabs.addTab(customizerComponent.getName(), customizerIcon, customizerComponent);
                }
                if (customizerPlacement == CustomizerPlacement.BEFORE_PROPERTIES) {
                    addPropertiesTab();
                }
                // This panel listens, so customizer changes reach notifyChanged through
                // propertyChange.
                customizer.addPropertyChangeListener(this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads BeanInfo for beanClass, turns the bean's properties into rows, applies descriptor
     * settings and collects enum, mapper and converter registrations. Each non-hidden property
     * replaces any list entry of the same name, so repeated calls on one list keep the newest. It
     * then nests under its parent property, or joins the top level if editable. An
     * IntrospectionException is printed, and the returned BeanInfo is null when getBeanInfo itself
     * fails.
     */
    protected BeanInfo introspectProperties(Bean bean, Class beanClass, List<Property> remainingProperties) {
        BeanInfo beanInfo = null;
        try {
            beanInfo = Introspector.getBeanInfo(beanClass);
            BeanIntrospector introspector = new BeanIntrospector(bean.getClass(), beanInfo);
            List<Property> properties = introspector.createPropertyList(bean);
            applyDescriptors(properties, beanInfo);
            registerEnumerationMappers(beanInfo);
            registerPropertyConverters(beanInfo);
            for (Property property : properties) {
                if (property.getType().isEnum()) {
                    // Enum registrations are made before the hidden check, so hidden enum
                    // properties register too.
                    createEnumContext(property.getType());
                }
                String name = property.getName();
                if (isHidden(name)) {
                    continue;
                }
                for (Iterator<Property> iterator = remainingProperties.iterator(); iterator.hasNext();) {
                    Property existing = iterator.next();
                    if (existing.getName().equals(name)) {
                        iterator.remove();
                        break;
                    }
                }
                // Nested children are kept whether or not they are editable; only top-level
                // entries must pass isEditable.
                if (!attachToParent(property, properties, beanInfo)) {
                    if (property.isEditable()) {
                        remainingProperties.add(property);
                    }
                }
            }
        } catch (IntrospectionException e1) {
            e1.printStackTrace();
        }
        return beanInfo;
    }

    /**
     * Reads the descriptor's parentProperty attribute and searches the full introspected list for
     * that parent, hidden or not. The child goes under the parent directly, or under a
     * CategoryProperty named by its propertyCategory attribute. Returns false when there is no
     * such attribute or no property of that name.
     */
    private boolean attachToParent(Property property, List properties, BeanInfo beanInfo) {
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        String name = property.getName();
        PropertyDescriptor descriptor = findDescriptor(name, propertyDescriptors);
        String parentPropertyName = BeanAttributes.getAttribute(descriptor, "parentProperty", null, String.class);
        if (parentPropertyName == null) {
            return false;
        }
        for (Object object : properties) {
            Property existing = (Property) object;
            if (existing.getName().equals(parentPropertyName)) {
                Property category = findOrCreateCategory(existing, BeanAttributes.getAttribute(findDescriptor(name, propertyDescriptors), "propertyCategory", null, String.class));
                category.addChild(property);
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses a CategoryProperty child of that name, or creates and appends one on first use, so
     * children with the same category share one group.
     */
    private Property findOrCreateCategory(Property parent, String propertyCategory) {
        if (propertyCategory == null) {
            return parent;
        }
        List children = parent.getChildren();
        if (children != null) {
            for (Object child : children) {
                Property property = (Property)child;
                if (property instanceof CategoryProperty && property.getName().equals(propertyCategory)) {
                    return property;
                }
            }
        }
        CategoryProperty categoryProperty = new CategoryProperty(propertyCategory);
        parent.addChild(categoryProperty);
        return categoryProperty;
    }


    /**
     * Hook: returning true keeps a property out of the top level during introspection.
     */
    protected boolean isHidden(String propertyName) {
        return false;
    }

    /**
     * Hook run on the top-level list before visibility and sorting; empty by default.
     */
    protected void customizeProperties(List<Property> properties) {

    }

    /**
     * Restores expansion once the model is installed. Top-level category rows use the remembered
     * flag when there is one; otherwise they expand unless isCategoryCollapsed or the descriptor's
     * collapsedPropertyCategories names them. Nested groups and rows get their flags through
     * applyExpansion.
     */
    private void expandCategories(BeanInfo beanInfo) {
        int rowCount = propertyTree.getRowCount();
        String[] collapsed;
        if (beanInfo == null) {
            collapsed = EMPTY_STRINGS;
        } else {
            collapsed = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "collapsedPropertyCategories", EMPTY_STRINGS, String[].class);
        }

        List<Row> toExpand = new ArrayList<Row>();
        for (int row = 0; row < rowCount; row++) {
            Property property = (Property) tableModel.getRowAt(row);
            if (property.isCategoryRow()) {
                String name = property.getName();
                Boolean expanded = expandedCategories.get(name);
                if (expanded != null) {
                    if (expanded) {
                        toExpand.add(property);
                    }
                } else {
                    if (!isCategoryCollapsed(name) && !containsName(collapsed, name)) {
                        toExpand.add(property);
                    }
                }
                expandChildren(property);
            } else {
                applyExpansion(property);
            }
        }
        // Rows are expanded after the scan, and each index is looked up again, because expanding a
        // row shifts the indexes of the rows after it.
        for (Row expand : toExpand) {
            propertyTree.expandRow(propertyTree.getRowIndex(expand), true);
        }
        // No row is left selected after a load.
        propertyTree.clearSelection();
    }

    /**
     * Covers visible children and the hidden ones kept in childrenByName, so a hidden group
     * already has its flag when it reappears.
     */
    private void expandChildren(Property property) {
        if (property.hasChildren()) {
            for (Object o: property.getChildren()) {
                Property child = (Property) o;
                applyExpansion(child);
            }
        }
        List<Property> childrenByName = this.childrenByName.get(property.getName());
        if (childrenByName != null) {
            for (Property p: childrenByName) {
                applyExpansion(p);
            }
        }
    }

    /**
     * CategoryProperty groups take the flag stored under their categoryPath and default to
     * expanded; other rows are always expanded. Recurses into the children.
     */
    private void applyExpansion(Property child) {
        if (child instanceof CategoryProperty) {
            String catPath = categoryPath(child);

            Boolean expanded = expandedCategories.get(catPath);
            if (expanded != null) {
                child.setExpanded(expanded);
            } else {
                child.setExpanded(true);
            }
        } else {
            child.setExpanded(true);
        }
        expandChildren(child);
    }

    /**
     * Hook for categories that start collapsed; consulted only when no remembered flag exists.
     */
    protected boolean isCategoryCollapsed(String name) {
        return false;
    }

    /**
     * Linear equality search; name must not be null.
     */
    private boolean containsName(String[] beanInfo, String name) {
        for (String s : beanInfo) {
            if (name.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only properties with a matching descriptor are configured.
     */
    private void applyDescriptors(List properties, BeanInfo beanInfo) {
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        for (Object o : properties) {
            Property property = (Property) o;
            PropertyDescriptor descriptor = findDescriptor(property.getName(), descriptors);
            if (descriptor != null) {
                configureEditor(property, descriptor, beanInfo);
            }
        }

    }

    /**
     * Sets category, editor context and converter context from descriptor attributes, with
     * Configuration as the default category. File types get a FileEditorContext built from
     * selectionMode, filterName, suffixes and fileContentType; script types get a
     * ScriptEditorContext from returnType and scriptParameters; any other type with a context gets
     * contexts named by it.
     */
    private void configureEditor(Property property, PropertyDescriptor descriptor, BeanInfo beanInfo) {
        String category = BeanAttributes.getString(descriptor, "propertyCategory", null);
        if (category == null) {
            category = "Configuration";
        }
        property.setCategory(category);
        String context = BeanAttributes.getString(descriptor, "context", null);
        Class type = property.getType();
        context = resolveContext(context, type, beanInfo);
        if (File.class.isAssignableFrom(type) || LocalizedExternalFile.class.isAssignableFrom(type) || File[].class.isAssignableFrom(type)) {
            FileSelectionMode mode = BeanAttributes.getAttribute(descriptor, "selectionMode", FileSelectionMode.FILES_ONLY, FileSelectionMode.class);
            String filterName = BeanAttributes.getString(descriptor, "filterName", "All files");
            String[] suffixes = BeanAttributes.getAttribute(descriptor, "suffixes", FileFilters.DEFAULT_SUFFIXES, String[].class);
            // Only the exact types ExternalFile and LocalizedExternalFile count as external.
            // Example: an ExternalFile with context externalOrInternal gets INTERNAL_OR_EXTERNAL
            // and without it EXTERNAL; a plain File is INTERNAL whatever its context says.
            boolean external = type == ExternalFile.class || type == LocalizedExternalFile.class;
            FileMode fileMode;
            if (!external) {
                fileMode = FileMode.INTERNAL;
            } else {
                fileMode = "externalOrInternal".equals(context) ? FileMode.INTERNAL_OR_EXTERNAL : FileMode.EXTERNAL;
            }
            FileContentType fileContentType = BeanAttributes.getAttribute(descriptor, "fileContentType", FileContentType.OTHER, FileContentType.class);
            property.setEditorContext(new FileEditorContext(fileMode, mode.getJFileChooserMode(), filterName, suffixes, fileContentType));
            if (external) {
                property.setConverterContext(EXTERNAL_FILE_CONVERTER_CONTEXT);
            }
        } else if (ScriptProperty.class.isAssignableFrom(type)) {
            Class returnType = BeanAttributes.getAttribute(descriptor, "returnType", null, Class.class);
            ScriptParameter[] scriptParameters = BeanAttributes.getAttribute(descriptor, "scriptParameters", null, ScriptParameter[].class);
            property.setEditorContext(new ScriptEditorContext(returnType, scriptParameters));
        } else if (context != null) {
            // A Date property with context dateTime uses JIDE's date-time converter and editor
            // contexts instead of named ones.
            if (type == Date.class && context.equals("dateTime")) {
                property.setConverterContext(DateConverter.DATETIME_CONTEXT);
                property.setEditorContext(DateCellEditor.DATETIME_CONTEXT);
            } else {
                property.setEditorContext(new EditorContext(context));
                if (type != String[].class) {
                    // string[] uses the object dialog cache, see above
                    property.setConverterContext(new ConverterContext(context));
                }
            }
        }
    }

    /**
     * An enum or Anchor property without a context goes to defaultEnumContext. When the bean
     * declares an IconEnumerationMapper for exactly this type, that name wins even over a
     * descriptor context. Otherwise the context comes back unchanged, possibly null. Example: an
     * Anchor property with context corners and no such mapper keeps corners.
     */
    private String resolveContext(String context, Class type, final BeanInfo beanInfo) {
        if ((type.isEnum() || type == Anchor.class) && context == null) {
            return "defaultEnumContext";
        }
        // if we have a context for an icon enumeration mapper, we have to use
        // the default enum context
        EnumerationMapper[] enumerationMappers = getEnumerationMappers(beanInfo);
        if (enumerationMappers == null) {
            return context;
        }
        for (EnumerationMapper enumerationMapper : enumerationMappers) {
            Class enumerationClass = enumerationMapper.getEnumerationClass();
            if (enumerationMapper instanceof IconEnumerationMapper && enumerationClass == type) {
                return "defaultEnumContext";
            }
        }
        return context;
    }

    /**
     * Registers every mapper listed in the descriptor's enumerationMapper attribute, and none when
     * the attribute is absent.
     */
    private void registerEnumerationMappers(final BeanInfo beanInfo) {
        EnumerationMapper[] enumerationMappers = getEnumerationMappers(beanInfo);
        if (enumerationMappers == null) {
            return;
        }
        for (EnumerationMapper enumerationMapper : enumerationMappers) {
            registerEnumerationMapper(enumerationMapper);
        }
    }

    private EnumerationMapper[] getEnumerationMappers(BeanInfo beanInfo) {
        return BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "enumerationMapper", null, EnumerationMapper[].class);
    }

    /**
     * Builds a converter from the mapper's entries, value to name in entry order, under the
     * mapper's context, with the renderer and editor sharing an icon map of the entries that have
     * icons. A null entry array registers nothing.
     */
    private void registerEnumerationMapper(EnumerationMapper enumerationMapper) {
        EnumerationMapEntry[] mapEntries = enumerationMapper.getEnumerationMapEntries();
        if (mapEntries == null) {
            return;
        }
        int entries = mapEntries.length;

        Object[] values = new Object[entries];
        String[] names = new String[entries];

        for (int i = 0; i < entries; i++) {
            EnumerationMapEntry mapEntry = mapEntries[i];
            values[i] = mapEntry.getObject();
            names[i] = mapEntry.getName();
        }

        final EnumConverter enumConverter = new EnumConverter(enumerationMapper.getContext(), enumerationMapper.getEnumerationClass(), values, names);
        converterRegistrations.add(new ConverterRegistration(enumConverter.getType(), enumConverter, enumConverter.getContext()));
        EditorContext editorContext = new EditorContext(enumConverter.getName());

        final Map<Object, Icon> icons = new HashMap<Object, Icon>();
        for (EnumerationMapEntry mapEntry : enumerationMapper.getEnumerationMapEntries()) {
            Icon icon = mapEntry.getIcon();
            if (icon != null) {
                icons.put(mapEntry.getObject(), icon);
            }
        }

        EnumIconCellRenderer enumIconCellRenderer = new EnumIconCellRenderer(enumConverter, icons);
        rendererRegistrations.add(new RendererRegistration(enumConverter.getType(), enumIconCellRenderer, editorContext));

        editorRegistrations.add(new EditorRegistration(enumConverter.getType(), new CellEditorFactory() {
            public CellEditor create() {
                return new IconEnumCellEditor(enumConverter, icons);
            }
        }, editorContext));
    }

    /**
     * Registers each converter listed in the descriptor's propertyConverters attribute.
     */
    private void registerPropertyConverters(final BeanInfo beanInfo) {
        PropertyConverter[] propertyConverters = getPropertyConverters(beanInfo);
        if (propertyConverters == null) {
            return;
        }
        for (PropertyConverter propertyConverter : propertyConverters) {
            registerPropertyConverter(propertyConverter);
        }
    }

    private PropertyConverter[] getPropertyConverters(BeanInfo beanInfo) {
        return BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "propertyConverters", null, PropertyConverter[].class);
    }

    /**
     * defaultConverterContext maps to the JIDE default contexts and any other string to contexts
     * of that name. A converter with a customizer class gets a dialog editor; otherwise one that
     * parses strings gets a text field editor; otherwise no editor is registered here.
     */
    protected void registerPropertyConverter(final PropertyConverter propertyConverter) {
        final PropertyObjectConverter converter = new PropertyObjectConverter(propertyConverter);
        String context = propertyConverter.getContext();
        ConverterContext converterContext;
        EditorContext editorContext;
        if (context.equals("defaultConverterContext")) {
            converterContext = ConverterContext.DEFAULT_CONTEXT;
            editorContext = EditorContext.DEFAULT_CONTEXT;
        } else {
            converterContext = new ConverterContext(context);
            editorContext = new EditorContext(context);
        }
        converterRegistrations.add(new ConverterRegistration(propertyConverter.getPropertyClass(), converter, converterContext));
        if (propertyConverter.getPropertyCustomizerClass() != null) {
            editorRegistrations.add(new EditorRegistration(propertyConverter.getPropertyClass(), new CellEditorFactory() {
                public CellEditor create() {
                    return new ConverterDialogHolder(owner, propertyConverter);
                }
            }, editorContext));
        } else if (propertyConverter.supportsFromString()) {
            editorRegistrations.add(new EditorRegistration(propertyConverter.getPropertyClass(), new CellEditorFactory() {
                public CellEditor create() {
                    return new TextFieldCellEditor(propertyConverter.getPropertyClass());
                }
            }, editorContext));
        }
    }

    /**
     * Scans the table model's rows by simple name, skipping null rows, and returns the first match
     * or null.
     */
    private Property findProperty(String name) {
        String simpleName = simpleName(name);
        int rowCount = tableModel.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            Property property = tableModel.getPropertyAt(row);
            if (property == null) {
                continue;
            }
            String propertyName = property.getName();
            if (propertyName.equals(simpleName)) {
                return property;
            }
        }
        return null;
    }

    /**
     * Selects the first tab with this title; a null or unknown title leaves the selection as it
     * is.
     */
    public void selectTab(String tabName) {
        if (tabName == null) {
            return;
        }
        int tabCount = tabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (tabs.getTitleAt(i).equals(tabName)) {
                tabs.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Hook with no behavior here.
     */
    public void propertySelected(Property property) {

    }

    public int getSelectedTabIndex() {
        return tabs.getSelectedIndex();
    }

    /**
     * An index at or beyond the component count is ignored.
     */
    public void setSelectedTab(int index) {
        if (tabs.getComponentCount() > index) {
            tabs.setSelectedIndex(index);
        }
    }

    /**
     * Formats a value the way the named property's cell shows it, using that property's type and
     * converter context. Example: a String property in a chooser context such as launcher finds
     * that chooser's EnumConverter and gets the label for an id. Returns null for a null name, an
     * unknown property, a missing converter or a value the converter cannot format.
     */
    public String convertToString(String name, Object o) {
        if (name == null) {
            return null;
        }
        for (Property p : tableModel.getProperties()) {
            if (name.equals(p.getName())) {
                ConverterContext converterContext = p.getConverterContext();
                ObjectConverter converter = ObjectConverterManager.getConverter(p.getType(), converterContext);
                if (converter == null) {
                    return null;
                }
                if (!converter.supportToString(o, converterContext)) {
                    return null;
                }
                return converter.toString(o, converterContext);
            }
        }
        return null;
    }

    /**
     * Exact name match, null when absent; name must not be null.
     */
    public String getDisplayName(String name) {
        for (Property p : tableModel.getProperties()) {
            if (name.equals(p.getName())) {
                return p.getDisplayName();
            }
        }
        return null;
    }

    /**
     * Falls back to the value's runtime class when the property has no declared type; returns null
     * for a null or unknown name, or when both are missing.
     */
    public Class getPropertyType(String propertyName) {
        if (propertyName == null) {
            return null;
        }
        for (Property property : tableModel.getProperties()) {
            if (propertyName.equals(property.getName())) {
                Class type = property.getType();
                if (type == null) {
                    Object value = property.getValue();
                    if (value != null) {
                        return value.getClass();
                    }
                }
                return type;
            }
        }
        return null;
    }

    /**
     * When no Comments tab exists the selection stays as it is, but focusComment still runs if
     * asked.
     */
    public void showComments(boolean focusComment) {
        selectTab(COMMENTS_TITLE);
        if (focusComment) {
            commentsPanel.focusComment();
        }
    }

    public CommentsPanel getCommentsPanel() {
        return commentsPanel;
    }

    /**
     * Hook with no behavior here.
     */
    public void onHidden() {
    }

    /**
     * Selects the named property only when the given list is empty.
     */
    public void selectIfEmpty(List<BeanConfig> beans, String propertyName) {
        if (beans.isEmpty()) {
            selectProperty(propertyName);
        }
    }

    /**
     * Predicate used by filterLaunchers.
     */
    private interface LauncherFilter {
        boolean matches(Launcher2 launcher);
    }

    /**
     * Predicate used by filterComponents.
     */
    private interface ComponentFilter {
        boolean matches(ComponentItem component);
    }

    /**
     * Pending converter entry; its type and context are used both to register it and to unregister
     * it.
     */
    protected static class ConverterRegistration {
        private Class type;
        private ObjectConverter converter;
        private ConverterContext context;

        public ConverterRegistration(Class type, ObjectConverter converter, ConverterContext context) {
            this.type = type;
            this.converter = converter;
            this.context = context;
        }
    }

    /**
     * Pending renderer entry, keyed by type and editor context.
     */
    protected static class RendererRegistration {
        private Class type;
        private TableCellRenderer renderer;
        private EditorContext context;

        public RendererRegistration(Class type, TableCellRenderer renderer, EditorContext context) {
            this.type = type;
            this.renderer = renderer;
            this.context = context;
        }
    }


    /**
     * Pending editor factory, keyed by type and editor context; the factories in this class build
     * a new editor on each create.
     */
    public static class EditorRegistration {
        private Class type;
        private CellEditorFactory factory;
        private EditorContext context;

        public EditorRegistration(Class type, CellEditorFactory factory, EditorContext context) {
            this.type = type;
            this.factory = factory;
            this.context = context;
        }
    }

}
