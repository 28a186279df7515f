/*
 * Plugs check box components into the shared coupling customizer, supplying only the type word
 * used in its texts.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.install4j.runtime.beans.formcomponents.CheckboxComponent;

public class CheckboxCustomizer extends CoupledComponentsCustomizer<CheckboxComponent> {
    @Override
    protected String getComponentType() {
        return "check box";
    }
}
