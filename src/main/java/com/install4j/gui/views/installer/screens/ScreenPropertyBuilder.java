/*
 * Builds the property-sheet rows for a screen config. It adds three groups to the control-flow
 * rows of the base provider: validation, quit-after-screen and back-button rows; a wizard index
 * row whose children appear or hide with the chosen WizardIndexAction; and pre- and
 * post-activation script rows. Each row is an anonymous ColumnProperty that reads and writes
 * through getTarget(), so it always edits the currently loaded ScreenConfig or its screen
 * defaults. Several rows read target state when they are built, so customizeProperties needs a
 * target to be set. For FormPanelContainer beans a Form Components tab is added; load and
 * selectIfEmpty keep that tab in step with the target.
 */
package com.install4j.gui.views.installer.screens;

import com.common.gui.util.BeanDescriptorUtil;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenBackButton;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.beans.WizardIndexAction;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.beaninfos.customizers.WizardIndexPanel;
import com.install4j.gui.views.installer.beaninfos.mapping.MapPropertyConverter;
import com.install4j.gui.views.installer.editors.ScriptEditorContext;
import com.install4j.gui.views.installer.formcomponents.FormComponentsPanel;
import com.install4j.gui.views.installer.help.ColumnProperty;
import com.install4j.gui.views.installer.help.ControlFlowPropertyProvider;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.awt.Color;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ScreenPropertyBuilder extends ControlFlowPropertyProvider<ScreenConfig> {
    /**
     * Names of the synthetic rows added here; none of them is a bean property of the screen, each
     * is backed by ScreenConfig or its screen defaults.
     */
    public static final String PRE_ACTIVATE_KEY = "__install4j$preActivate";
    public static final String POST_ACTIVATE_KEY = "__install4j$postActivate";
    public static final String VALIDATION_KEY = "__install4j$validation";
    public static final String FINISH_SCREEN_KEY = "__install4j$finishScreen";
    public static final String SAFE_BACK_BUTTON_KEY = "__install4j$safeBackButton";
    public static final String WIZARD_INDEX_CHANGE_TYPE_KEY = "__install4j$wizardIndexChangeType";
    public static final String WIZARD_INDEX_KEY_KEY = "__install4j$wizardIndexKey";
    public static final String STEPS_KEY = "__install4j$steps";
    public static final String PARTIALLY_DEFINED_KEY = "__install4j$partiallyDefined";
    public static final String MAX_WIDTH_KEY = "__install4j$maxWidth";
    public static final String MIN_WIDTH_KEY = "__install4j$minWidth";
    public static final String NUMBERED_KEY = "__install4j$numbered";
    public static final String BACKGROUND_KEY = "__install4j$background";
    public static final String FOREGROUND_KEY = "__install4j$foreground";
    public static final String BACKGROUND_IMAGE_KEY = "__install4j$backgroundImage";
    public static final String BACKGROUND_IMAGE_ANCHOR_KEY = "__install4j$backgroundImageAnchor";
    public static final String INITIAL_KEY = "__install4j$initialKey";

    public static final String SCREEN_ACTIVATION_CATEGORY = "Screen activation";
    /**
     * Sort values within the "Screen activation" category: pre-activation 10, post-activation 20,
     * wizard index 30.
     */
    private static final Integer PRE_ACTIVATE_ORDER = Integer.valueOf(10);
    private static final Integer POST_ACTIVATE_ORDER = Integer.valueOf(20);
    private static final Integer WIZARD_INDEX_ORDER = Integer.valueOf(30);

    /**
     * Sort values within the "Control Flow" category: validation 5, quit after screen 20, back
     * button 30; they share numbers with the activation group but live in another category.
     */
    private static final Integer VALIDATION_ORDER = Integer.valueOf(5);
    private static final Integer FINISH_SCREEN_ORDER = Integer.valueOf(20);
    private static final Integer SAFE_BACK_BUTTON_ORDER = Integer.valueOf(30);

    private static final Icon FORM_COMPONENTS_ICON = Install4JUiSetup.loadIcon("tab_formcomponents_24.png");
    private static final String FORM_COMPONENTS_TITLE = "Form Components";
    /**
     * Context name that ties the steps row to the MapPropertyConverter registered in
     * customizeProperties, which edits it with WizardIndexPanel.
     */
    private static final String WIZARD_INDEX_STEPS_CONTEXT = "wizardIndexSteps";
    /**
     * Used on wizard index children that only make sense when the value received is the STEP
     * action; enum constants allow the identity comparison.
     */
    private static final VisibilityDiscriminator STEP_VISIBILITY = new VisibilityDiscriminator() {
        @Override
        public boolean isVisible(Bean bean, Object value) {
            return value == WizardIndexAction.STEP;
        }
    };
    /**
     * Used on the children that configure a new wizard index; they show only when the value is
     * NEW.
     */
    private static final VisibilityDiscriminator NEW_VISIBILITY = new VisibilityDiscriminator() {
        @Override
        public boolean isVisible(Bean bean, Object value) {
            return value == WizardIndexAction.NEW;
        }
    };


    /**
     * Created lazily by addFormComponentsTab and then reused for later targets; null until a
     * form-panel screen has been customized.
     */
    private FormComponentsPanel formComponentsPanel;

    /**
     * Kept separately because the form components panel is constructed from it.
     */
    private ScreensAndActionsStep context;

    public ScreenPropertyBuilder(ScreensAndActionsStep context) {
        super(context);
        this.context = context;
    }

    @Override
    public void load(BeanConfig beanConfig) {
        // Once the panel exists, every loaded config is passed on to it. This assumes each config
        // loaded here is a ScreenConfig, otherwise the cast fails.
        super.load(beanConfig);
        if (formComponentsPanel != null) {
            formComponentsPanel.setConfig((ScreenConfig) beanConfig);
        }
    }

    @Override
    public void selectIfEmpty(List<BeanConfig> dragSources, String idMapping) {
        super.selectIfEmpty(dragSources, idMapping);

        // Dragged beans are handed to the form components editor only when there are some and the
        // current screen has a form panel; the tab is selected first so the user sees them.
        if (!dragSources.isEmpty() && hasFormPanel()) {
            selectTab(FORM_COMPONENTS_TITLE);
            formComponentsPanel.editComponents(dragSources, idMapping);
        }
    }

    @Override
    public BeanType getBeanConfig() {
        return BeanType.SCREEN;
    }

    @Override
    protected String getComponentName() {
        return "is displayed";
    }

    @Override
    protected ScreenConfig createTarget(BeanConfig target) {
        return (ScreenConfig) target;
    }

    @Override
    protected boolean isHidden(String propertyName) {
        // Both context properties are hidden in addition to whatever the base provider hides.
        return super.isHidden(propertyName) ||
                propertyName.equals("installerContext") ||
                propertyName.equals("uninstallerContext");
    }

    @Override
    protected void customizeProperties(List<Property> properties) {
        // Row order is set by the calls below. First come the control-flow rows, then the wizard
        // index row with its children in this sequence, then the activation scripts. The image
        // anchor is nested under the background image row rather than under the wizard index row.
        super.customizeProperties(properties);

        addValidationProperty(properties);
        addFinishScreenProperty(properties);
        addSafeBackButtonProperty(properties);

        ColumnProperty wizardIndex = addWizardIndexProperty(properties);
        addStepKeyProperty(wizardIndex);
        addStepsProperty(wizardIndex);
        addInitialKeyProperty(wizardIndex);
        addPartiallyDefinedProperty(wizardIndex);
        addNumberedProperty(wizardIndex);
        addMaxWidthProperty(wizardIndex);
        addMinWidthProperty(wizardIndex);
        addBackgroundProperty(wizardIndex);
        addForegroundProperty(wizardIndex);
        addBackgroundImageAnchorProperty(addBackgroundImageProperty(wizardIndex));

        addPreActivateProperty(properties);
        addPostActivateProperty(properties);

        // Registering the converter lets the steps row, marked with the same context name, be
        // edited through WizardIndexPanel.
        registerPropertyConverter(new MapPropertyConverter(WIZARD_INDEX_STEPS_CONTEXT, WizardIndexPanel.class));

        if (hasFormPanel()) {
            addFormComponentsTab();
        }
    }

    private boolean hasFormPanel() {
        // Decided per target: only screens whose bean implements FormPanelContainer get the Form
        // Components tab and drag handling.
        return getTarget().getBean() instanceof FormPanelContainer;
    }

    private void addPreActivateProperty(List<Property> properties) {
        Property preActivate = new ColumnProperty(PRE_ACTIVATE_KEY, PRE_ACTIVATE_ORDER) {
            public void setValue(Object v) {
                // The edited value must be non-null; its toString() text is what gets stored as
                // the script.
                getTarget().setPreActivation(v.toString());
            }

            @Override
            public Object getValue() {
                // Stored script text is wrapped in ScriptProperty so the script editor is used for
                // display and editing.
                return new ScriptProperty(getTarget().getPreActivation(false));
            }
        };
        preActivate.setType(ScriptProperty.class);
        preActivate.setCategory(SCREEN_ACTIVATION_CATEGORY);
        preActivate.setDisplayName("Pre-activation script");
        preActivate.setDescription("This script is called each time just before the screen is displayed.");
        // The void return type means the script is not expected to yield a value; the parameters
        // are those of the target when the row is built.
        preActivate.setEditorContext(new ScriptEditorContext(void.class, getTarget().getScriptParameters()));
        properties.add(preActivate);
    }

    private void addPostActivateProperty(List<Property> properties) {
        Property postActivate = new ColumnProperty(POST_ACTIVATE_KEY, POST_ACTIVATE_ORDER) {
            public void setValue(Object v) {
                getTarget().setPostActivation(v.toString());
            }

            @Override
            public Object getValue() {
                return new ScriptProperty(getTarget().getPostActivation(false));
            }
        };
        postActivate.setType(ScriptProperty.class);
        postActivate.setCategory(SCREEN_ACTIVATION_CATEGORY);
        postActivate.setDisplayName("Post-activation script");
        postActivate.setDescription("This script is called each time just after the screen has been displayed. It is not invoked in console or unattended mode.");
        postActivate.setEditorContext(new ScriptEditorContext(void.class, getTarget().getScriptParameters()));
        properties.add(postActivate);
    }

    private void addValidationProperty(List<Property> properties) {
        Property validation = new ColumnProperty(VALIDATION_KEY, VALIDATION_ORDER) {
            public void setValue(Object v) {
                getTarget().setValidation(v.toString());
            }

            @Override
            public Object getValue() {
                return new ScriptProperty(getTarget().getValidation(false));
            }
        };
        validation.setType(ScriptProperty.class);
        validation.setCategory("Control Flow");
        validation.setDisplayName("Validation expression");
        validation.setDescription("This expression or script is called when the user clicks the next button. If it returns false, the current screen will be displayed again. You can use this to validate user input. Error messages are not displayed automatically, you can use the Util.showErrorMessage(String errorMessage) method in your script.");
        ScreenConfig screen = getTarget();
        // The boolean return type matches the contract in the description: a false result keeps
        // the user on this screen.
        validation.setEditorContext(new ScriptEditorContext(boolean.class, screen.getScriptParameters()));
        properties.add(validation);
    }

    private void addFinishScreenProperty(List<Property> properties) {
        Property finishScreen = new ColumnProperty(FINISH_SCREEN_KEY, FINISH_SCREEN_ORDER) {
            public void setValue(Object v) {
                // The editor delivers a Boolean because the row type is boolean.
                getTarget().setFinishScreen((Boolean) v);
            }

            @Override
            public Object getValue() {
                return getTarget().isFinishScreen();
            }
        };
        finishScreen.setType(boolean.class);
        finishScreen.setCategory("Control Flow");
        finishScreen.setDisplayName("Quit after screen");
        finishScreen.setDescription("If the screen should have a \"Finish\" button instead of a \"Next\" button. The installer " +
                "or uninstaller will quit after this screen. The \"Cancel\" button will not be visible if this option is checked.");
        properties.add(finishScreen);
    }

    private void addSafeBackButtonProperty(List<Property> properties) {
        //noinspection unchecked
        EditorContext backButtonContext = createEnumContext(ScreenBackButton.class);
        // Evaluated once when the row is built. If the bean never shows a previous button, the row
        // shows HIDDEN and is read-only; the stored back-button setting is left as it is.
        final boolean neverVisible = !getTarget().getBean().isPreviousVisible();
        Property safeBackButton = new ColumnProperty(SAFE_BACK_BUTTON_KEY, SAFE_BACK_BUTTON_ORDER) {
            public void setValue(Object v) {
                getTarget().setBackButton((ScreenBackButton) v);
            }

            @Override
            public Object getValue() {
                return neverVisible ? ScreenBackButton.HIDDEN : getTarget().getBackButton();
            }
        };
        safeBackButton.setType(ScreenBackButton.class);
        safeBackButton.setCategory("Control Flow");
        safeBackButton.setDisplayName("Back button");
        safeBackButton.setDescription("Allowing the user to go back to previous screens can be problematic if the " +
                "previous screen has actions attached that cannot be executed multiple times. " +
                "By default, every action is just executed once, all actions have a property to allow multiple execution. " +
                "The default behavior is the \"Safe back button\", where the back button is hidden if the previous screen has actions " +
                "attached that cannot be executed multiple times.");
        safeBackButton.setEditorContext(backButtonContext);
        if (neverVisible) {
            safeBackButton.setEditable(false);
        }
        properties.add(safeBackButton);
    }


    private ColumnProperty addWizardIndexProperty(List<Property> properties) {
        //noinspection unchecked
        EditorContext wizardIndexContext = createEnumContext(WizardIndexAction.class);
        ColumnProperty wizardIndexProperty = new ColumnProperty(WIZARD_INDEX_CHANGE_TYPE_KEY, WIZARD_INDEX_ORDER) {
            public void setValue(Object v) {
                getTarget().setWizardIndexChangeType((WizardIndexAction) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getWizardIndexChangeType();
            }
        };
        wizardIndexProperty.setType(WizardIndexAction.class);
        wizardIndexProperty.setCategory(SCREEN_ACTIVATION_CATEGORY);
        wizardIndexProperty.setDisplayName("Wizard index");
        wizardIndexProperty.setDescription("Every screen can set or change the current wizard index. The wizard index " +
                "is an optional panel on the left side of the wizard that shows overall installation progress. " +
                "You can leave the index unchanged as it was set by a previous screen, change the step in the current wizard index, " +
                "removed the current wizard index ot configure a new wizard index. " +
                "For conditional construction of a wizard index, please use the <tt>com.install4j.api.context.WizardIndex</tt> class " +
                "in the \"Pre-activation\" script.");
        wizardIndexProperty.setEditorContext(wizardIndexContext);
        properties.add(wizardIndexProperty);

        // Returned so the child rows below can be attached under it.
        return wizardIndexProperty;
    }

    private void addStepKeyProperty(ColumnProperty wizardIndexProperty) {
        // Child rows take no order value; they are shown under their parent as added.
        ColumnProperty stepKey = new ColumnProperty(WIZARD_INDEX_KEY_KEY) {
            public void setValue(Object v) {
                getTarget().setWizardIndexKey((String) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getWizardIndexKey();
            }
        };
        stepKey.setType(String.class);
        stepKey.setDisplayName("Step key");
        stepKey.setDescription("The key for the step in the wizard index that should be activated.");
        // Only visible when the wizard index is set to activate another step.
        stepKey.setVisibilityDiscriminator(STEP_VISIBILITY);
        wizardIndexProperty.addChild(stepKey);
    }

    private void addStepsProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty stepsProperty = new ColumnProperty(STEPS_KEY) {
            public void setValue(Object v) {
                // The steps live on the screen defaults, not on the screen itself; LinkedHashMap
                // keeps the entries in insertion order.
                getTarget().getScreenDefaults().setSteps((LinkedHashMap) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getSteps();
            }
        };
        stepsProperty.setType(LinkedHashMap.class);
        // This context name is what routes editing to the converter registered in
        // customizeProperties.
        stepsProperty.setContext(WIZARD_INDEX_STEPS_CONTEXT);
        stepsProperty.setDisplayName("Steps");
        stepsProperty.setDescription("The steps that are displayed by the wizard index. Each step has a key that you can use to " +
                "switch to that step later on by setting the wizard index property to \"Activate another step\" and specifying that key.");
        stepsProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(stepsProperty);
    }

    private void addPartiallyDefinedProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty pdProperty = new ColumnProperty(PARTIALLY_DEFINED_KEY) {
            public void setValue(Object v) {
                getTarget().getScreenDefaults().setPartiallyDefined((Boolean) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().isPartiallyDefined();
            }
        };
        // Boolean.TYPE is the primitive boolean class, so the editor shows a checkbox-style
        // boolean editor.
        pdProperty.setType(Boolean.TYPE);
        pdProperty.setDisplayName("Partially defined");
        pdProperty.setDescription("If selected, the list of wizard index steps will be partially defined. This means that a \"...\" entry will be appended at the bottom.");
        pdProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(pdProperty);
    }

    private void addMaxWidthProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty maxProperty = new ColumnProperty(MAX_WIDTH_KEY) {
            public void setValue(Object v) {
                // The editor delivers an Integer because the row type is Integer.
                getTarget().getScreenDefaults().setMaxWidth((Integer) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getMaxWidth();
            }
        };
        maxProperty.setType(Integer.class);
        maxProperty.setDisplayName("Maximum width");
        maxProperty.setDescription("The maximum width of the wizard index in pixels. The preferred with is determined by the longest step name, the maximum " +
                "width is an upper bound for the actual width.");
        maxProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(maxProperty);
    }

    private void addMinWidthProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty minProperty = new ColumnProperty(MIN_WIDTH_KEY) {
            public void setValue(Object v) {
                getTarget().getScreenDefaults().setMinWidth((Integer) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getMinWidth();
            }
        };
        minProperty.setType(Integer.class);
        minProperty.setDisplayName("Minimum width");
        minProperty.setDescription("The minimum width of the wizard index in pixels. " +
                "The preferred with is determined by the longest step name, the minimum " +
                "width is a lower bound for the actual width.");
        minProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(minProperty);
    }

    private void addNumberedProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty numberedProperty = new ColumnProperty(NUMBERED_KEY) {
            public void setValue(Object v) {
                getTarget().getScreenDefaults().setNumbered((Boolean) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().isNumbered();
            }
        };
        numberedProperty.setType(Boolean.TYPE);
        numberedProperty.setDisplayName("Numbered");
        numberedProperty.setDescription("If selected, the steps in the wizard index are numbered.");
        numberedProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(numberedProperty);
    }

    private void addBackgroundProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty bgProperty = new ColumnProperty(BACKGROUND_KEY) {
            public void setValue(Object v) {
                getTarget().getScreenDefaults().setBackgroundColor((Color) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getBackgroundColor();
            }
        };
        bgProperty.setType(Color.class);
        bgProperty.setDisplayName("Background color");
        bgProperty.setDescription("The background color for the index panel. Set to \"None\" to restore the default color.");
        bgProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(bgProperty);
    }

    private void addForegroundProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty fgProperty = new ColumnProperty(FOREGROUND_KEY) {
            public void setValue(Object v) {
                getTarget().getScreenDefaults().setForegroundColor((Color) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getForegroundColor();
            }
        };
        fgProperty.setType(Color.class);
        fgProperty.setDisplayName("Foreground color");
        fgProperty.setDescription("The foreground color for the index panel. Set to \"None\" to restore the default color.");
        fgProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(fgProperty);
    }

    private ColumnProperty addBackgroundImageProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty backgroundImageProperty = new ColumnProperty(BACKGROUND_IMAGE_KEY) {
            public void setValue(Object v) {
                // Files chosen in the editor are stored as plain path strings on the screen
                // defaults.
                getTarget().getScreenDefaults().setBackgroundImage(toPath((File) v));
            }

            @Override
            public Object getValue() {
                // The stored path is turned back into an ExternalFile, so an empty stored path
                // appears as no file selected.
                return toExternalFile(getTarget().getScreenDefaults().getBackgroundImage());
            }

            // A null file or a blank path stores "". For example, a File of "  " becomes "", and a
            // File of "img/bg.png" is kept as is.
            private String toPath(File file) {
                if (file == null || file.getPath().trim().length() == 0) {
                    return "";
                } else {
                    return file.getPath();
                }
            }

            // The inverse of toPath: "" becomes null, and any other path is wrapped as an
            // ExternalFile.
            private ExternalFile toExternalFile(String path) {
                if (path.length() == 0) {
                    return null;
                } else {
                    return new ExternalFile(path);
                }
            }
        };
        backgroundImageProperty.setType(ExternalFile.class);
        backgroundImageProperty.setDisplayName("Background image");
        backgroundImageProperty.setDescription("The image file for the background of the wizard index panel. Leave empty if no background image is required.");
        backgroundImageProperty.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(backgroundImageProperty);

        // Returned so the anchor row can be nested under the background image row.
        return backgroundImageProperty;
    }

    private void addBackgroundImageAnchorProperty(ColumnProperty backgroundImageProperty) {
        ColumnProperty imageAnchorProperty = new ColumnProperty(BACKGROUND_IMAGE_ANCHOR_KEY) {
            public void setValue(Object v) {
                getTarget().getScreenDefaults().setBackgroundImageAnchor((Anchor) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getBackgroundImageAnchor();
            }
        };
        imageAnchorProperty.setType(Anchor.class);
        // The shared enum context supplies the Anchor choices.
        imageAnchorProperty.setContext("defaultEnumContext");
        imageAnchorProperty.setDisplayName("Image anchor");
        imageAnchorProperty.setDescription("The anchor for the background image. The default value is \"North\".");
        imageAnchorProperty.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            @Override
            public boolean isVisible(Bean bean, Object value) {
                // The anchor row shows only while a background image is set. A null value or one
                // whose text is empty hides it.
                return value != null && value.toString().length() > 0;
            }
        });
        backgroundImageProperty.addChild(imageAnchorProperty);
    }

    private void addInitialKeyProperty(ColumnProperty wizardIndexProperty) {
        ColumnProperty allowStepVariations = new ColumnProperty(INITIAL_KEY) {
            public void setValue(Object v) {
                // An empty key leaves the first step selected, as the description states.
                getTarget().getScreenDefaults().setInitialKey((String) v);
            }

            @Override
            public Object getValue() {
                return getTarget().getScreenDefaults().getInitialKey();
            }
        };
        allowStepVariations.setType(String.class);
        allowStepVariations.setDisplayName("Initial key");
        allowStepVariations.setDescription("The key of the step in the wizard index that should be initially selected. " +
                "Leave empty to select the first step.");
        allowStepVariations.setVisibilityDiscriminator(NEW_VISIBILITY);
        wizardIndexProperty.addChild(allowStepVariations);
    }

    private void addFormComponentsTab() {
        // One panel instance serves every form-panel screen; load repoints it at each new config.
        if (formComponentsPanel == null) {
            formComponentsPanel = new FormComponentsPanel(context);
        }
        // Placement comes from the bean descriptor and defaults to BEFORE_PROPERTIES. In that case
        // the tab is inserted first and selected; any other placement appends it at the end
        // without changing the selection.
        CustomizerPlacement customizerPlacement = BeanDescriptorUtil.getValue(getTarget().getBeanInfo().getBeanDescriptor(), "formComponentCustomizerPlacement", CustomizerPlacement.BEFORE_PROPERTIES, CustomizerPlacement.class);
        JTabbedPane tabs = getTabbedPane();
        if (customizerPlacement == CustomizerPlacement.BEFORE_PROPERTIES) {
            tabs.insertTab(FORM_COMPONENTS_TITLE, FORM_COMPONENTS_ICON, formComponentsPanel, null, 0);
            tabs.setSelectedIndex(0);
        } else {
            tabs.addTab(FORM_COMPONENTS_TITLE, FORM_COMPONENTS_ICON, formComponentsPanel);
        }
    }
}
