/*
 * Base for groups that a condition can skip and a loop expression can repeat. The constructor
 * registers both script properties, each returning boolean with no script parameters. Their help
 * texts are built from the group title and the two abstract phrases that subclasses supply.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.config.beans.BeanType;

public abstract class ControlFlowGroupBeanInfo extends GroupBeanInfo {
    protected ControlFlowGroupBeanInfo(String title, String description, Class beanClass, BeanType beanType) {
        super(title, description, beanClass, beanType);
        // For the action group, this reads "just before the action is executed" and "the entire
        // action group will be skipped".
        addPropertyDescriptor(applyControlFlowCategory(ScriptPropertyDescriptor.create("conditionExpression", getBeanClass(), "Condition expression", "This expression is evaluated just before the " + getItemName() + " " + getStatusPhrase() + ". If the expression or script returns <tt>false</tt>, the entire " + title.toLowerCase() + " will be skipped.", boolean.class, null)));
        addPropertyDescriptor(applyControlFlowCategory(ScriptPropertyDescriptor.create("loopExpression", getBeanClass(), "Loop expression", "This expression is evaluated when the end of the " + title.toLowerCase() + " is reached. If it returns <tt>true</tt>, " + "all " + getItemName() + "s will be repeated.", boolean.class, null)));
    }

    /**
     * Invoked from this constructor, so implementations must not rely on subclass instance state.
     */
    protected abstract String getStatusPhrase();

    protected abstract String getItemName();

    protected Install4JPropertyDescriptor applyControlFlowCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Control Flow");
        return descriptor;
    }
}
