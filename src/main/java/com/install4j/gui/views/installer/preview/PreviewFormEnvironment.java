/*
 * Form environment for the preview: it reports design time, hands out the previewed screen instead
 * of the wrapper, and makes reset a no-op and save a no-op that reports success.
 */
package com.install4j.gui.views.installer.preview;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.installer.frontend.FormPanel;

import java.util.List;

public class PreviewFormEnvironment extends FormEnvironmentImpl {

    public PreviewFormEnvironment(final FormPanel formPanel, final FormComponent[] formComponents,
                                  final String[] dynamicVariables, final String[] actionValues,
                                  final ComponentTuple[] tuples, final List beanConfigs) {
        super(formPanel, formComponents, dynamicVariables, actionValues, tuples, beanConfigs);
    }

    public boolean isDesignTime() {
        return true;
    }

    @Override
    public Screen getScreen() {
        // The screen held by the base class is the PreviewScreen wrapper; unwrapping it lets form
        // components see the screen being edited.
        return ((PreviewScreen) super.getScreen()).getPreviewedScreen();
    }

    public void resetFormComponents() {
    }

    public boolean saveFormComponents() {
        return true;
    }
}
