/*
 * Holds the settings kept with one Action bean: whether it may run more than once, what happens
 * when it fails, and the error message to show. Defaults come from two places: resetDefaults sets
 * CONTINUE and an empty message, and applyBeanInfo can replace both from attributes on the bean's
 * descriptor. readElement and writeElement let the superclass handle its part first, then persist
 * the three fields under the same keys. Each setter fires a change event while the field still
 * holds the old value, and only then stores the new one.
 */
package com.install4j.config.beans;

import com.base.common.beans.BeanAttributes;
import com.framework.config.ConfigContext;
import com.install4j.api.actions.Action;
import com.install4j.api.beaninfo.FailureStrategy;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import org.jdom.Element;

public class ActionConfig extends ScreenBaseConfig<Action> {
    public static final String ACTION_KEY = "action";
    private static final String MULTI_EXEC_KEY = "multiExec";
    private static final String FAILURE_STRATEGY_KEY = "failureStrategy";
    private static final String ERROR_MESSAGE_KEY = "errorMessage";
    private boolean multiExec = false;
    private ActionFailureStrategy failureStrategy;
    private String errorMessage;

    public ActionConfig(ConfigContext configContext, Action bean) {
        super(configContext, bean, ACTION_KEY);
    }

    public ActionConfig(ConfigContext configContext) {
        super(configContext, ACTION_KEY);
    }

    public boolean isMultiExec() {
        return multiExec;
    }

    public void setMultiExec(boolean multiExec) {
        // The event is fired before the assignment so that listeners receive the previous value as
        // the old value.
        fireBooleanChange(MULTI_EXEC_KEY, this.multiExec, multiExec);
        this.multiExec = multiExec;
    }

    public ActionFailureStrategy getFailureStrategy() {
        return failureStrategy;
    }

    public void setFailureStrategy(ActionFailureStrategy failureStrategy) {
        firePropertyChange(FAILURE_STRATEGY_KEY, this.failureStrategy, failureStrategy);
        this.failureStrategy = failureStrategy;
    }

    public String getErrorMessage(boolean resolveVars) {
        return resolvePath(errorMessage, resolveVars);
    }

    public void setErrorMessage(String errorMessage) {
        fireStringChange(ERROR_MESSAGE_KEY, this.errorMessage, errorMessage);
        this.errorMessage = errorMessage;
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        failureStrategy = ActionFailureStrategy.CONTINUE;
        errorMessage = "";
    }

    @Override
    protected void applyBeanInfo(BeanInfo beanInfo) {
        super.applyBeanInfo(beanInfo);
        BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
        // The descriptor carries an API FailureStrategy, which is mapped through its id to
        // ActionFailureStrategy.
        FailureStrategy ordinal = BeanAttributes.getAttribute(beanDescriptor, "defaultFailureStrategy", null, FailureStrategy.class);
        // The current strategy is kept when the attribute is absent or when fromId finds no
        // matching id.
        if (ordinal != null) {
            ActionFailureStrategy actionFailureStrategy = ActionFailureStrategy.fromId(ordinal.getId());
            if (actionFailureStrategy != null) {
                failureStrategy = actionFailureStrategy;
            }
        }
        // Unlike the strategy, the message is always overwritten, and it becomes "" when the
        // descriptor has no defaultErrorMessage attribute.
        errorMessage = BeanAttributes.getAttribute(beanDescriptor, "defaultErrorMessage", "", String.class);
    }

    @Override
    protected Action castBean(Object bean) {
        return (Action)bean;
    }

    @Override
    public BeanType getType() {
        return BeanType.ACTION;
    }

    @Override
    public BeanType getChildType() {
        // An action cannot contain other beans, so it has no child type.
        return null;
    }

    @Override
    public void readElement(Element actionElement) {
        super.readElement(actionElement);
        // multiExec and failureStrategy fall back to their current values when the element lacks
        // them, but errorMessage falls back to "", not to any descriptor default.
        multiExec = readBoolean(actionElement, MULTI_EXEC_KEY, multiExec);
        failureStrategy = readEnum(actionElement, FAILURE_STRATEGY_KEY, failureStrategy);
        errorMessage = readString(actionElement, ERROR_MESSAGE_KEY, "");
    }

    @Override
    protected void writeElement(Element actionElement) {
        super.writeElement(actionElement);
        writeBoolean(actionElement, MULTI_EXEC_KEY, multiExec);
        writeEnum(actionElement, FAILURE_STRATEGY_KEY, failureStrategy);
        writeString(actionElement, ERROR_MESSAGE_KEY, errorMessage);
    }
}
