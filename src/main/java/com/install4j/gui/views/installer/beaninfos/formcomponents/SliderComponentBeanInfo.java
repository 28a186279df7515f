/*
 * Describes the slider form component. The constructor adds an Integer variable descriptor and six
 * slider properties: range, initial value, tick spacings and snapping. withSliderCategory puts
 * each of them in the "Slider" category. isVariableBound reports the component as bound to a
 * variable. validateBean checks only that variable.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.formcomponents.SliderComponent;

public class SliderComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final Class componentClass = SliderComponent.class;

    /**
     * Property names for the slider's numeric range, start position and tick behavior.
     */
    private static final String minValueProperty = "minValue";
    private static final String maxValueProperty = "maxValue";
    private static final String initialValueProperty = "initialValue";
    private static final String majorTickSpacingProperty = "majorTickSpacing";
    private static final String minorTickSpacingProperty = "minorTickSpacing";
    private static final String snapToTicksProperty = "snapToTicks";


    public SliderComponentBeanInfo() {
        super("Slider", "A slider with an optional leading label. The user input (a <tt>java.lang.Integer</tt>) is saved to a variable.", "Sliders and spinners", null, componentClass);
        // This overload passes no custom variable description, unlike the radio button components.
        FormComponentUtil.addVariableDescriptor(this, Integer.class);
        addPropertyDescriptor(withSliderCategory(Install4JPropertyDescriptor.create(minValueProperty, getBeanClass(), "Minimum value", "The minimum value on the left side of the slider.")));
        addPropertyDescriptor(withSliderCategory(Install4JPropertyDescriptor.create(maxValueProperty, getBeanClass(), "Maximum value", "The maximum value on the right side of the slider.")));
        addPropertyDescriptor(withSliderCategory(Install4JPropertyDescriptor.create(initialValueProperty, getBeanClass(), "Initial value", "The initial value of the slider.")));
        addPropertyDescriptor(withSliderCategory(Install4JPropertyDescriptor.create(majorTickSpacingProperty, getBeanClass(), "Major tick spacing", "The spacing between major ticks expressed as a value.")));
        addPropertyDescriptor(withSliderCategory(Install4JPropertyDescriptor.create(minorTickSpacingProperty, getBeanClass(), "Minor tick spacing", "The spacing between minor ticks expressed as a value.")));
        addPropertyDescriptor(withSliderCategory(Install4JPropertyDescriptor.create(snapToTicksProperty, getBeanClass(), "Snap to ticks", "If set, the user selection is snapped to the closest tick value.")));
    }

    @Override
    protected boolean isVariableBound() {
        return true;
    }

    /**
     * Protected, so a subclass can place its own descriptors in the same "Slider" category.
     */
    protected Install4JPropertyDescriptor withSliderCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Slider");
        return descriptor;
    }


    /**
     * Only the bound variable is validated; minimum, maximum, initial value and tick spacings are
     * not compared with each other here.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
    }

}
