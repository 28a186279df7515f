/*
 * Property sheet for a single form component. It hides a few bean properties, appends four extra
 * rows that read and write the selected FormComponentConfig directly, and offers a chooser over
 * the other form components in the table. The base panel supplies the target through getTarget,
 * which each extra property's getter and setter call at the moment they run. Insets go under the
 * Layout category; the initialization script, the reset flag and the visibility script go under
 * Initialization.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.editors.ScriptEditorContext;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.ColumnProperty;
import com.jidesoft.grid.Property;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class FormComponentProperties extends AbstractPropertyPanel<FormComponentConfig> {

    private static final String layoutCategory = "Layout";
    private static final String initCategory = "Initialization";

    /**
     * Names of the four added properties, passed to ColumnProperty as each row's key.
     */
    public static final String INIT_SCRIPT_PROPERTY = "__install4j$initScript";
    public static final String VISIBILITY_SCRIPT_PROPERTY = "__install4j$visibilityScript";
    public static final String INIT_ONCE_PROPERTY = "__install4j$initOnceOnly";
    public static final String INSETS_PROPERTY = "__install4j$insets";

    /**
     * Second argument to each ColumnProperty. Within Initialization the script, the reset flag and
     * the visibility script take 10, 20 and 30; insets, alone in Layout, take 10.
     */
    private static final Integer INIT_SCRIPT_ORDER = 10;
    private static final Integer INIT_ONCE_ORDER = 20;
    private static final Integer VISIBILITY_ORDER = 30;

    private static final Integer INSETS_ORDER = 10;

    public FormComponentProperties(FormComponentsStep2 panel) {
        super(panel);
    }

    @Override
    protected boolean isTreeEnabled() {
        return false;
    }

    @Override
    protected FormComponentConfig createTarget(BeanConfig t) {
        return (FormComponentConfig) t;
    }

    @Override
    protected boolean isHidden(String p) {
        // On top of the base rules, the bean properties context, formEnvironment, enabled and
        // visible never appear in the sheet.
        return super.isHidden(p)
                || p.equals("context")
                || p.equals("formEnvironment")
                || p.equals("enabled")
                || p.equals("visible");
    }

    @Override
    protected void customizeProperties(List<Property> properties) {
        // The base properties come first, and the extra rows are appended after them in this
        // order: insets, init script, reset flag, visibility script.
        super.customizeProperties(properties);


        addInsetsProperty(properties);

        addInitScriptProperty(properties);
        addInitOnceProperty(properties);
        addVisibilityScriptProperty(properties);
    }

    @Override
    protected void registerEditors() {
        super.registerEditors();

        BeanConfigPanel configPanel = getOwner();
        // Takes the top-level configs currently in the owner's table; collectFormComponents
        // expands any groups among them.
        List<BeanConfig> list = configPanel.convertConfigs(configPanel.getTable().getItems(), BeanConfig.class);

        List<FormComponentConfig> formComponentConfigs = new ArrayList<FormComponentConfig>();
        collectFormComponents(list, formComponentConfigs);
        // Properties named formComponent are edited with a chooser over these configs, using the
        // given placeholder text.
        addEnumChooser("formComponent", formComponentConfigs, "[Select a form component]");
    }

    /**
     * Depth-first walk. Form component configs are added, except the target itself, so a component
     * cannot pick itself; group configs are searched recursively for more. For a table holding A
     * and a group G that holds B and C, editing B collects A and C.
     */
    private void collectFormComponents(List<BeanConfig> list, List<FormComponentConfig> formComponentConfigs) {
        for (BeanConfig configJ : list) {
            if (configJ instanceof FormComponentConfig && configJ != getTarget())
                formComponentConfigs.add((FormComponentConfig) configJ);
            else if (configJ instanceof GroupConfig)
                collectFormComponents(((GroupConfig)configJ).getBeanConfigs(), formComponentConfigs);
        }
    }

    private void addInsetsProperty(List<Property> properties) {
        Property pInsets = new ColumnProperty(INSETS_PROPERTY, INSETS_ORDER) {
            public void setValue(Object value) {
                // The edited value is cast to Insets, matching the Insets type declared below; the
                // description gives its text format as top;left;bottom;right.
                FormComponentProperties.this.getTarget().setInsets((Insets) value);
            }

            @Override
            public Object getValue() {
                return FormComponentProperties.this.getTarget().getInsets();
            }
        };
        pInsets.setType(Insets.class);
        pInsets.setCategory(layoutCategory);
        pInsets.setDisplayName("Insets");
        pInsets.setDescription("This insets around the form component. The format is " +
                "top;left;bottom;right, use the drop-down button at the right side to show the insets editor.");
        pInsets.setEditorContext(FORM_COMPONENT_CONTEXT);
        properties.add(pInsets);
    }

    private void addInitScriptProperty(List<Property> properties) {
        Property pInitScript = new ColumnProperty(INIT_SCRIPT_PROPERTY, INIT_SCRIPT_ORDER) {
            public void setValue(Object value) {
                // Stores the value's string form as the script text.
                FormComponentProperties.this.getTarget().setInitScript(value.toString());
            }

            @Override
            public Object getValue() {
                // getInitScript(false) is wrapped in ScriptProperty, the type declared for this
                // row, so the sheet handles it as a script.
                return new ScriptProperty(FormComponentProperties.this.getTarget().getInitScript(false));
            }
        };
        pInitScript.setType(ScriptProperty.class);
        pInitScript.setCategory(initCategory);
        pInitScript.setDisplayName("Initialization script");
        // The editor context is built once, when the property is created, from the current
        // target's script parameters. Void.TYPE marks a script with no return value, unlike the
        // boolean-returning visibility script.
        pInitScript.setEditorContext(new ScriptEditorContext(Void.TYPE, getTarget().getScriptParameters()));
        pInitScript.setDescription("A script that initializes the form component. To configure the contained principal component, such as a JCheckBox," +
                " use the configurationObject parameter (if available). " +
                "This script will run after the internal initialization of the form component, " +
                "just before the component appears on the screen. It will not be invoked in console mode.");
        properties.add(pInitScript);
    }

    private void addVisibilityScriptProperty(List<Property> properties) {
        Property pVisibilityScript = new ColumnProperty(VISIBILITY_SCRIPT_PROPERTY, VISIBILITY_ORDER) {
            public void setValue(Object value) {
                FormComponentProperties.this.getTarget().setVisibilityScript(value.toString());
            }

            @Override
            public Object getValue() {
                return new ScriptProperty(FormComponentProperties.this.getTarget().getVisibilityScript(false));
            }
        };
        pVisibilityScript.setType(ScriptProperty.class);
        pVisibilityScript.setCategory(initCategory);
        pVisibilityScript.setDisplayName("Visibility script");
        // Boolean.TYPE here means the visibility script must yield a boolean.
        pVisibilityScript.setEditorContext(new ScriptEditorContext(Boolean.TYPE, getTarget().getScriptParameters()));
        pVisibilityScript.setDescription("A script that determines whether the form component will be visible or not. " +
                "This works for both GUI and console modes. In GUI mode, the script will be invoked each time just before " +
                "the form component is initialized.");
        properties.add(pVisibilityScript);
    }

    private void addInitOnceProperty(List<Property> properties) {
        Property pInitOnce = new ColumnProperty(INIT_ONCE_PROPERTY, INIT_ONCE_ORDER) {
            public void setValue(Object value) {
                // The key is INIT_ONCE_PROPERTY, but the row reads and writes the
                // resetInitOnPrevious flag; the value arrives as a Boolean and is unboxed for the
                // call.
                FormComponentProperties.this.getTarget().setResetInitOnPrevious((Boolean) value);
            }

            @Override
            public Object getValue() {
                return FormComponentProperties.this.getTarget().isResetInitOnPrevious();
            }
        };
        pInitOnce.setType(Boolean.TYPE);
        pInitOnce.setCategory(initCategory);
        pInitOnce.setDisplayName("Reset initialization on previous");
        pInitOnce.setDescription("If set, the component will be initialized each time the user enters in the forward direction. Otherwise," +
                " the initialization will be performed only once. This setting affects both the internal initialization as " +
                "well as the initialization script.");
        properties.add(pInitOnce);
    }
}
