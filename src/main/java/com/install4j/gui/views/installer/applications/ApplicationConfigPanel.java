/*
 * Property panel that edits one application configuration and adds extra tabs next to the property
 * grid. It always adds an installer-variables tab, and adds a launcher integration tab only for
 * custom applications. initComponents creates both sub-panels, and load depends on them because it
 * hands the selected config to each before the base class loads the properties.
 * customizeProperties adds two synthetic executable properties. The icon property is backed by the
 * owning step and the file set property by the target config. A tab listener refreshes a sub-panel
 * whenever its tab becomes selected. disposePanels releases the sub-panels' state when the panel
 * is torn down.
 */
package com.install4j.gui.views.installer.applications;

import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.integration.IntegrationPanel;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.ColumnProperty;
import com.install4j.gui.views.installer.icons.CustomIconDialogCache;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Property panel for application configurations.
 */
public class ApplicationConfigPanel extends AbstractPropertyPanel<ApplicationConfig> {
    /**
     * Property names for the two synthetic properties. Their values come only from the overridden
     * accessors below, not from a bean field of that name.
     */
    public static final String FILESET_PROPERTY = "__install4j$fileset";
    public static final String ICON_PROPERTY = "__install4j$icon";

    private static final Icon VARIABLE_ICON = Install4JUiSetup.loadIcon("variable_24.png");
    private static final Icon LAUNCHER_ICON = Install4JUiSetup.loadIcon("launcher_integration_24.png");

    private PredefinedVariablesPanel variablesPanel;
    private IntegrationPanel launcherPanel;

    public ApplicationConfigPanel(ScreensAndActionsStep context) {
        super(context);
    }

    @Override
    public void load(BeanConfig bean) {
        ApplicationConfig config = (ApplicationConfig) bean;
        // Both sub-panels are created in initComponents, so load must not run before it. They get
        // the new config before the base class loads the grid.
        variablesPanel.setSelectedConfig(config);
        launcherPanel.setConfig(config);
        super.load(bean);
    }

    @Override
    protected ApplicationConfig createTarget(BeanConfig object) {
        return (ApplicationConfig) object;
    }

    @Override
    protected void initComponents() {
        // The base components are built first. getOwner then supplies the BeanConfigPanel that
        // both sub-panels use as their context.
        super.initComponents();

        BeanConfigPanel context = getOwner();
        variablesPanel = new PredefinedVariablesPanel(context);
        launcherPanel = new IntegrationPanel(context);
    }

    @Override
    protected void registerEditors() {
        super.registerEditors();
        // Cells of type IconSettings get a new CustomIconDialogCache editor on each create call,
        // built from the owner cast to ScreensAndActionsStep. The icon property added below
        // declares this type.
        editorRegistrations.add(new EditorRegistration(IconSettings.class, new CellEditorFactory() {
            public CellEditor create() {
                return new CustomIconDialogCache((ScreensAndActionsStep) getOwner());
            }
        }, EditorContext.DEFAULT_CONTEXT));
    }

    @Override
    protected void customizeProperties(List<Property> props) {
        super.customizeProperties(props);
        addIconProperty(props);
        final JTabbedPane tabbedPane = getTabbedPane();
        tabbedPane.addTab("Installer Variables", VARIABLE_ICON, variablesPanel);
        // The file set property and the launcher tab exist only when the application bean is a
        // CustomApplication. Other applications get just the variables tab.
        if (getTarget().getBean() instanceof CustomApplication) {
            addFileSetProperty(props);
            tabbedPane.addTab("Launcher Integration", LAUNCHER_ICON, launcherPanel);
        }

        // Selecting the variables tab reloads its bindings from the selected config, and selecting
        // the launcher tab refreshes its launcher list. Selecting any other tab does nothing.
        tabbedPane.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Component selected = tabbedPane.getSelectedComponent();
                if (selected == variablesPanel) {
                    variablesPanel.reloadVariables();
                } else if (selected == launcherPanel) {
                    launcherPanel.refreshLauncherList();
                }
            }
        });
    }

    private void addFileSetProperty(List<Property> props) {
        // Reads and writes go straight to the target config's fileset string. FILESET_CONTEXT
        // tells the grid which editor to use for this String value.
        Property property = new ColumnProperty(FILESET_PROPERTY, null) {
            @Override
            public void setValue(Object o) {
                getTarget().setFileset((String) o);
            }

            @Override
            public Object getValue() {
                return getTarget().getFileset();
            }
        };
        property.setType(String.class);
        property.setEditorContext(FILESET_CONTEXT);
        property.setCategory("Executable");
        property.setDisplayName("File set");
        property.setDescription("Choose the file set to which the installer application is added. File sets can be defined on the Files->Define Distribution Tree tab.");
        props.add(property);
    }

    private void addIconProperty(List<Property> props) {
        // setValue discards input, so the grid always shows the owning step's current icon
        // settings. Changes are made through the IconSettings editor registered in
        // registerEditors.
        Property property = new ColumnProperty(ICON_PROPERTY, null) {
            @Override
            public void setValue(Object o) {
            }

            @Override
            public Object getValue() {
                return ((ScreensAndActionsStep) getOwner()).getIconSettings();
            }
        };
        property.setType(IconSettings.class);
        property.setCategory("Executable");
        property.setDisplayName("Executable icon");
        property.setDescription("By default, a standard installer icon is used for the executable. To customize the icon, press the customizer button in the configuration pane.");
        props.add(property);
    }

    @Override
    protected void notifyPropertyListener(PropertyChangeEvent event, PropertyDescriptor pd) {
        super.notifyPropertyListener(event, pd);
        String propertyName = event.getPropertyName();
        // The base notification runs first. Only changes to executableName or executableDirectory
        // then make the owner's context call showSettings.
        if (propertyName.equals("executableName") || propertyName.equals("executableDirectory")) {
            getOwner().getContext().showSettings();
        }
    }

    @Override
    public void onHidden() {
        // If the variables panel is still showing when this panel is hidden, its onShow refreshes
        // the bindings tree.
        if (variablesPanel.isShowing()) {
            variablesPanel.onShow();
        }
    }

    /**
     * Disposes the variables panel, which saves its dialog editor if one exists and resets the
     * bindings. It then clears the launcher panel's config.
     */
    public void disposePanels() {
        variablesPanel.dispose();
        launcherPanel.clearConfig();
    }
}
