/*
 * Builds the bean metadata for SetProgressAction. The progressChangeType descriptor is the parent
 * of the other three: setVisibleForChangeTypes makes each of them depend on it and shows each only
 * for the change types listed with it. So percentValue appears for ADD_PERCENT and SET_PERCENT,
 * and the two timer properties appear for SET_TIMER. ProgressChangeType is registered at the end;
 * the cast in the visibility check shows it is the type of the parent's value.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.control.ProgressChangeType;
import com.install4j.runtime.beans.actions.control.SetProgressAction;

public class SetProgressActionBeanInfo extends ActionBeanInfo {
    private static final String progressChangeTypeKey = "progressChangeType";
    private static final String percentValueKey = "percentValue";
    private static final String timerPeriodKey = "timerPeriod";
    private static final String timerMaxPercentValueKey = "timerMaxPercentValue";

    public SetProgressActionBeanInfo() {
        super("Set the progress bar", "Change the value of the progress bar or set it to indeterminate mode.", "Control",
                true, false, null, SetProgressAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(progressChangeTypeKey, getBeanClass(), "Type of change",
                "Change the progress bar either to a percentage value, add progress, set it to indeterminate mode, start " +
                        "a timer, or return from indeterminate mode and show the last percentage value."));

        // The two constants given here are the change types whose descriptions mention setting or
        // adding a percentage. Any other type, including SET_TIMER, hides this field.
        addPropertyDescriptor(setVisibleForChangeTypes(Install4JPropertyDescriptor.create(percentValueKey, getBeanClass(), "Percent value",
                "The progress value from 0 to 100. This property is only used when a percentage value is set or added."),
                new ProgressChangeType[]{ProgressChangeType.ADD_PERCENT, ProgressChangeType.SET_PERCENT}));

        addPropertyDescriptor(setVisibleForChangeTypes(Install4JPropertyDescriptor.create(timerPeriodKey, getBeanClass(), "Timer period",
                "The time in milliseconds for one percent. This property is only used when the timer is started."),
                new ProgressChangeType[]{ProgressChangeType.SET_TIMER}));

        addPropertyDescriptor(setVisibleForChangeTypes(Install4JPropertyDescriptor.create(timerMaxPercentValueKey, getBeanClass(), "Timer maximum value",
                "The maximum progress value to be set by the timer. This property is only used when the timer is started."),
                new ProgressChangeType[]{ProgressChangeType.SET_TIMER}));

        DescriptorUtil.registerClasses(new Class[]{ProgressChangeType.class}, this);
    }

    /**
     * Sets the parent to progressChangeTypeKey and attaches a discriminator that captures the
     * changeTypes array, which is why the parameter is final. The same descriptor is returned so
     * the call can be nested in addPropertyDescriptor.
     */
    private Install4JPropertyDescriptor setVisibleForChangeTypes(Install4JPropertyDescriptor descriptor, final ProgressChangeType[] changeTypes) {
        descriptor.setParentProperty(progressChangeTypeKey);
        descriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            // Compares the parent value by identity against each listed constant, which works for
            // enum constants. Example: for timerPeriod with changeTypes {SET_TIMER}, a parent
            // value of SET_PERCENT matches nothing and yields false, while SET_TIMER yields true.
            // A null parent value casts to null, matches no constant and yields false, and an
            // empty array would also always yield false.
            public boolean isVisible(Bean bean, Object parentValue) {
                ProgressChangeType parentType = (ProgressChangeType) parentValue;
                for (ProgressChangeType changeType : changeTypes) {
                    if (parentType == changeType) return true;
                }
                return false;
            }
        });
        return descriptor;
    }
}
