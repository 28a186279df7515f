/*
 * Couples form components to a single radio button, using radio button wording in the texts.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.runtime.beans.formcomponents.SingleRadiobuttonComponent;

public class RadioButtonCustomizer extends CoupledComponentsCustomizer<SingleRadiobuttonComponent> {
    @Override
    protected String getComponentType() {
        return "radio button";
    }

    @Override
    public boolean isSelf(FormComponent formComponent) {
        // Besides the button itself, hides every other single radio button that shares its
        // variable name, so those buttons cannot be coupled to each other.
        return super.isSelf(formComponent) || formComponent instanceof SingleRadiobuttonComponent &&
                ((SingleRadiobuttonComponent)formComponent).getVariableName().equals(getCoupledComponent().getVariableName());
    }
}
