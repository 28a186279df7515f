/*
 * Builds the property-sheet entries for an action bean. customizeProperties first lets the
 * superclass add its control-flow properties, then appends three ColumnProperty entries. Each
 * entry is an anonymous subclass whose getValue and setValue read and write one field of the
 * ActionConfig returned by getTarget. createTarget only casts the edited configuration, so any
 * BeanConfig handed in must be an ActionConfig or the cast throws ClassCastException. The
 * multi-execution flag goes into the Control Flow category, and the failure strategy and error
 * message share the error-handling category.
 */
package com.install4j.gui.views.installer.actions3;

import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ActionFailureStrategy;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.help.ControlFlowPropertyProvider;
import com.install4j.gui.views.installer.help.ColumnProperty;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.util.List;

public class ActionPropertyDefinitions extends ControlFlowPropertyProvider<ActionConfig> {
    public static final String ERROR_HANDLING_CATEGORY = "Error Handling";
    /**
     * Internal names passed to the ColumnProperty constructors below. They differ from the display
     * names the user sees.
     */
    public static final String MULTI_EXEC_PROPERTY = "__install4j$multiExec";
    public static final String FAILURE_STRATEGY_PROPERTY = "__install4j$failureStrategy";
    public static final String ERROR_MESSAGE_PROPERTY = "__install4j$errorMessage";

    /**
     * Order values passed to ColumnProperty with each name. The failure strategy has the lowest
     * value (0), the error message 10 and the multi-exec flag the highest (20).
     */
    private static final Integer MULTI_EXEC_ORDER = 20;
    private static final Integer FAILURE_STRATEGY_ORDER = 0;
    private static final Integer ERROR_MESSAGE_ORDER = 10;

    public ActionPropertyDefinitions(ScreensAndActionsStep step) {
        super(step);
    }

    @Override
    public BeanType getBeanConfig() {
        return BeanType.ACTION;
    }

    @Override
    protected String getComponentName() {
        return "is executed";
    }

    @Override
    protected ActionConfig createTarget(BeanConfig beanConfig) {
        return (ActionConfig) beanConfig;
    }

    /**
     * The list is changed in place: superclass properties come first, then the three
     * action-specific ones in this order.
     */
    @Override
    protected void customizeProperties(List<Property> properties) {
        super.customizeProperties(properties);
        addMultiExecProperty(properties);
        addFailureStrategyProperty(properties);
        addErrorMessageProperty(properties);
    }

    private void addMultiExecProperty(List<Property> properties) {
        Property multiExecProperty = new ColumnProperty(MULTI_EXEC_PROPERTY, MULTI_EXEC_ORDER) {
            @Override
            public void setValue(Object o) {
                // The value arrives as Boolean, matching the boolean type declared below, and is
                // stored on the currently edited ActionConfig.
                getTarget().setMultiExec((Boolean) o);
            }

            @Override
            public Object getValue() {
                return getTarget().isMultiExec();
            }
        };
        // Declared as primitive boolean to match isMultiExec, whose result is autoboxed in
        // getValue.
        multiExecProperty.setType(boolean.class);
        multiExecProperty.setCategory("Control Flow");
        multiExecProperty.setDisplayName("Can be executed multiple times");
        multiExecProperty.setDescription("If the action can be executed multiple times. If unselected, the action " +
                "will only be executed once and do nothing for subsequent invocations of the containing " +
                "screen. The default settings for screens ensure that a screen with actions that cannot be executed " +
                "multiple times is only shown once. However, if the \"Back button\" property is changed of if you skip " +
                "screens programmatically, a screen might be shown multiple times.");
        properties.add(multiExecProperty);
    }

    private void addFailureStrategyProperty(List<Property> properties) {
        // The editor context is built from the ActionFailureStrategy enum and attached to the
        // property below, so the cell edits values of that enum type.
        EditorContext failureStrategyContext = createEnumContext(ActionFailureStrategy.class);

        Property failureStrategyProperty = new ColumnProperty(FAILURE_STRATEGY_PROPERTY, FAILURE_STRATEGY_ORDER) {
            @Override
            public void setValue(Object o) {
                // The cast relies on the property type set below being ActionFailureStrategy.
                getTarget().setFailureStrategy((ActionFailureStrategy) o);
            }

            @Override
            public Object getValue() {
                return getTarget().getFailureStrategy();
            }
        };
        failureStrategyProperty.setType(ActionFailureStrategy.class);
        failureStrategyProperty.setCategory(ERROR_HANDLING_CATEGORY);
        failureStrategyProperty.setDisplayName("Failure strategy");
        failureStrategyProperty.setDescription("If an action fails (i.e. returns 'false'), the installer or uninstaller can continue, quit, or ask the user what to do. If you " +
                "select something other than 'Continue on failure', you should enter an error message in the \"Error message\" property unless the action displays the error itself.");
        failureStrategyProperty.setEditorContext(failureStrategyContext);
        properties.add(failureStrategyProperty);
    }

    private void addErrorMessageProperty(List<Property> properties) {
        Property errorMessageProperty = new ColumnProperty(ERROR_MESSAGE_PROPERTY, ERROR_MESSAGE_ORDER) {
            @Override
            public void setValue(Object o) {
                getTarget().setErrorMessage((String) o);
            }

            @Override
            public Object getValue() {
                // Reads with the flag false, the same argument ActionSequenceInserter passes to
                // getCondition.
                return getTarget().getErrorMessage(false);
            }
        };
        errorMessageProperty.setType(String.class);
        errorMessageProperty.setCategory(ERROR_HANDLING_CATEGORY);
        errorMessageProperty.setDisplayName("Error message");
        errorMessageProperty.setDescription("If the action fails, this error message is displayed to the user, " +
                "otherwise the action fails silently.");
        properties.add(errorMessageProperty);
    }
}
