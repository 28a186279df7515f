/*
 * Describes the action group bean for the installer editor. It registers its icons and two
 * error-handling properties on top of the condition and loop expressions that the control-flow
 * superclass adds. It also supplies the item noun and verb phrase that the superclass splices into
 * those help texts.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.groups.ActionGroup;

import javax.swing.Icon;

/**
 * BeanInfo class for {@link ActionGroup}.
 */
public class ActionGroupBeanInfo extends ControlFlowGroupBeanInfo {
    /**
     * Loaded once when the class is initialized and shared by every instance.
     */
    public static final Icon actionGroupIcon16 = Install4JUiSetup.loadIcon("action_group_16.png");
    public static final Icon actionGroupIcon24 = Install4JUiSetup.loadIcon("action_group_24.png");

    public ActionGroupBeanInfo() {
        super("Action group", "An action group contains multiple actions that can be disabled with a single condition expression on the group.", ActionGroup.class, BeanType.ACTION);
        setIcons(actionGroupIcon16, actionGroupIcon24);
        // Added after the superclass constructor has already registered the control-flow
        // descriptors.
        addPropertyDescriptor(DescriptorUtil.withErrorHandlingCategory(Install4JPropertyDescriptor.create("onErrorBreakGroup", getBeanClass(), "On error break group", "If selected, and one of the contained actions returns with an error, the control flow will step out of the action group and continue with the next element after the group. This behavior only takes effect if the problematic action has its failure strategy set to \"Continue on failure\".")));
        addPropertyDescriptor(DescriptorUtil.withErrorHandlingCategory(Install4JPropertyDescriptor.create("defaultErrorMessage", getBeanClass(), "Default error message", "A default error message used by all actions that have no dedicated error message.")));
    }

    /**
     * Called from the superclass constructor before any instance field of this class is
     * initialized, so it returns a literal; the loop help text then reads "all actions will be
     * repeated".
     */
    @Override
    protected String getItemName() {
        return "action";
    }

    @Override
    protected String getStatusPhrase() {
        return "is executed";
    }
}
