/*
 * Base for list-like form component descriptions. The constructor registers a bound variable, the
 * entry list, the initially selected index, a horizontal fill flag and a selection change script,
 * taking labels, the variable description and the variable type from three abstract hooks. Most
 * descriptors go into a category named after getListName, while the variable and the script land
 * in "User input". validateBean requires both a variable name and non-empty list entries.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;

public abstract class AbstractListComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

    private static final String initiallySelectedIndexName = "initiallySelectedIndex";
    private static final String listEntriesName = "listEntries";
    private static final String fillHorizontalName = "fillHorizontal";
    private static final String selectionChangedScriptName = "selectionChangedScript";

    protected AbstractListComponentBeanInfo(String displayName, String shortDescription, String category, Integer componentVersion, Class beanClass) {
        super(displayName, shortDescription, category, componentVersion, beanClass);

        // All three hooks are called during superclass construction, before any subclass field
        // initializers run, so they should return constants.
        FormComponentUtil.addVariableDescriptor(this, getVariableDescription(), getVariableValueClass());
        // Labels are built from getListName: a list name of "Drop-down list" gives the label
        // "Drop-down list entries" and the lower-cased "drop-down list" inside the description.
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(listEntriesName, getBeanClass(), getListName() + " entries", "The items in the " + getListName().toLowerCase() + " as a list separated by semicolons." + DescriptorUtil.listItemsDescription("items"), "item")));
        // The description makes the index zero-based, so with entries "Red;Green;Blue" an index of
        // 1 refers to "Green". A value computed at runtime can instead come from an Integer placed
        // in the bound variable.
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(initiallySelectedIndexName, getBeanClass(), "Initially selected index", "The zero-based index of the initially selected item in the " + getListName().toLowerCase() + "." +
                "If you would like to compute this value at runtime, please set the bound variable to a <tt>java.lang.Integer</tt> value before this screen is shown.")));

        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(fillHorizontalName, getBeanClass(), "Fill horizontal space", "If set, the " + getListName().toLowerCase() + " will fill all the available horizontal space, otherwise it " +
                "will be as wide as required for the the widest item.")));

        // Unlike the other list properties, this script descriptor goes through categoryUserInput
        // rather than categorize, so it appears under "User input". It receives the form
        // environment and the selected item typed as Object.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(ScriptPropertyDescriptor.create(selectionChangedScriptName, getBeanClass(), "Selection change script", "A script that is executed when the selection is changed by the user. This script is only required for advanced customizations of the form screen. The return type is <tt>void</tt>.",
                void.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class), new ScriptParameter("selectedItem", Object.class)})));
    }

    protected abstract String getListName();

    protected abstract String getVariableDescription();

    protected abstract Class getVariableValueClass();

    protected Install4JPropertyDescriptor categorize(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(getListName());
        return descriptor;
    }

    @Override
    protected boolean supportsLeadingLabel() {
        return true;
    }

    public void validateBean(Bean component) throws BeanValidationException {
        FormComponentUtil.validateVariable(component, this);
        checkNotEmpty(listEntriesName, component);
    }

}
