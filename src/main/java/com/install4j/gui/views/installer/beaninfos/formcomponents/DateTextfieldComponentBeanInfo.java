/*
 * Describes a formatted text field that edits a java.util.Date. It adds the date type, the date
 * and time display styles and an initial value, registers DateType, and installs an enumeration
 * mapper for int values under the context "defaultEnumContext". The two style descriptors name
 * that same context, which is how their int values are paired with the Short, Medium, Long and
 * Full choices.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.EnumerationMapper;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.formcomponents.DateTextfieldComponent;
import com.install4j.runtime.beans.formcomponents.DateType;

import java.text.DateFormat;
import java.util.Date;

public class DateTextfieldComponentBeanInfo extends FormattedTextfieldComponentBeanInfo {

    private final static Class dateTextfieldClass = DateTextfieldComponent.class;

    private static final String dateTypeName = "dateType";
    private static final String dateStyleName = "dateStyle";
    private static final String timeStyleName = "timeStyle";
    private static final String initialValueName = "initialValue";

    public DateTextfieldComponentBeanInfo() {
        super("Text field with date format", "A text field with an optional leading label and a date format. The user input (a <tt>java.util.Date</tt>) is saved to a variable.", null, dateTextfieldClass);
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(dateTypeName, getBeanClass(), "Date format", "The date format specifies the components of the date that should be editable, i.e. date, time or date and time.")));
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(dateStyleName, getBeanClass(), "Date display style", "The date display style specifies the verbosity of the date component.", "defaultEnumContext")));
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(timeStyleName, getBeanClass(), "Time display style", "The time display style specifies the verbosity of the time component.", "defaultEnumContext")));
        // The initial value uses the "dateTime" argument rather than the enumeration context
        // shared by the two style properties.
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(initialValueName, getBeanClass(), "Initial value", "The initial date in the text field.", "dateTime")));

        DescriptorUtil.registerClasses(new Class[]{DateType.class}, this);

        DescriptorUtil.addEnumerationMapper(new EnumerationMapper() {
            // The mapper covers primitive int values, and getContext below returns the same string
            // that the two style descriptors name.
            public Class getEnumerationClass() {
                return int.class;
            }

            public EnumerationMapEntry[] getEnumerationMapEntries() {
                // Each entry stores the matching java.text.DateFormat style constant, so choosing
                // "Medium" saves DateFormat.MEDIUM (2) and choosing "Full" saves DateFormat.FULL
                // (0).
                return new EnumerationMapEntry[]{
                        new EnumerationMapEntry("Short", DateFormat.SHORT),
                        new EnumerationMapEntry("Medium", DateFormat.MEDIUM),
                        new EnumerationMapEntry("Long", DateFormat.LONG),
                        new EnumerationMapEntry("Full", DateFormat.FULL)
                };
            }

            public String getContext() {
                return "defaultEnumContext";
            }

        }, this);
    }


    /**
     * Reports that this component has no empty value, and getValueClass gives Date as the value
     * type, matching the component description.
     */
    @Override
    protected boolean supportsEmptyValue() {
        return false;
    }

    @Override
    protected Class getValueClass() {
        return Date.class;
    }
}
