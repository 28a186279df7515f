/*
 * Adds two extra properties to a screen-like config panel's property list, both in the "Control
 * Flow" category: a condition expression edited as a script that returns a boolean, and a
 * rollback-barrier flag. customizeProperties first lets the superclass add its properties, then
 * appends the condition and then the rollback property. Each is an anonymous ColumnProperty whose
 * getter and setter go straight to the panel's current target. Subclasses supply the bean type
 * whose label appears in both descriptions, and the words that complete the condition description.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenBaseConfig;
import com.install4j.gui.views.installer.editors.ScriptEditorContext;
import com.jidesoft.grid.Property;

import java.util.List;

public abstract class ControlFlowPropertyProvider<T extends ScreenBaseConfig> extends AbstractPropertyPanel<T> {

    public static final String CONTROL_FLOW_CATEGORY = "Control Flow";
    public static final String CONDITION_EXPRESSION_PROPERTY = "__install4j$conditionExpression";
    public static final String ROLLBACK_BARRIER_PROPERTY = "__install4j$rollbackBarrier";

    /**
     * Sort keys passed to ColumnProperty; the condition gets the lower key and the rollback
     * barrier the higher one.
     */
    private static final Integer CONDITION_SORT_KEY = 0;
    private static final Integer ROLLBACK_SORT_KEY = 10;

    protected ControlFlowPropertyProvider(BeanConfigPanel tabbedPane) {
        super(tabbedPane);
    }

    public abstract BeanType getBeanConfig();
    protected abstract String getComponentName();

    @Override
    protected void customizeProperties(List<Property> properties) {
        // The superclass runs first, so the base properties come before the two control-flow
        // properties in the list.
        super.customizeProperties(properties);
        addConditionProperty(properties);
        addRollbackProperty(properties);
    }

    private void addConditionProperty(List<Property> properties) {
        Property conditionProperty = new ColumnProperty(CONDITION_EXPRESSION_PROPERTY, CONDITION_SORT_KEY) {
            // The edited value is stored as its string form, so o must be non-null.
            public void setValue(Object o) {
                getTarget().setCondition(o.toString());
            }

            @Override
            public Object getValue() {
                // The raw condition string is wrapped in ScriptProperty to match the
                // ScriptProperty type declared below.
                return new ScriptProperty(getTarget().getCondition(false));
            }
        };
        conditionProperty.setType(ScriptProperty.class);
        conditionProperty.setCategory(CONTROL_FLOW_CATEGORY);
        conditionProperty.setDisplayName("Condition expression");
        // The script editor context declares boolean as the expected result type of the
        // expression.
        conditionProperty.setEditorContext(new ScriptEditorContext(boolean.class, null));
        String componentText = getBeanConfig().getLabel(false);
        // The text reads "decide whether the <label> <component name>", so getComponentName must
        // supply words that complete that clause.
        conditionProperty.setDescription("This expression is evaluated to decide whether the " + componentText + " " + getComponentName() + ". If the expression or script returns false, the current " + componentText + " will be skipped. This expression or script should not have any side-effects, it will be called while another screen is still being displayed.");
        properties.add(conditionProperty);
    }

    private void addRollbackProperty(List<Property> properties) {
        Property rollbackProperty = new ColumnProperty(ROLLBACK_BARRIER_PROPERTY, ROLLBACK_SORT_KEY) {
            public void setValue(Object o) {
                // The property type is boolean.class, so the editor hands over a Boolean here.
                getTarget().setRollbackBarrier((Boolean)o);
            }

            @Override
            public Object getValue() {
                return getTarget().isRollbackBarrier();
            }
        };
        rollbackProperty.setType(boolean.class);
        rollbackProperty.setCategory(CONTROL_FLOW_CATEGORY);
        rollbackProperty.setDisplayName("Rollback barrier");
        rollbackProperty.setDescription(
                "If the " + getBeanConfig().getLabel(false) + " should be a rollback barrier. " +
                "When a rollback barrier is completed, none of the preceding actions will be rolled back. You can use this property to " +
                "prevent an incomplete rollback of complex changes or to protect actions from rollback when the user hits \"Cancel\" in the post-install phase."
        );
        properties.add(rollbackProperty);
    }
}
