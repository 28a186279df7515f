package com.install4j.runtime.installer.config;

import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;

/**
 * Supplies a form component of a form together with its id and layout insets.
 */
public interface FormComponentProvider {

    String getId();

    String getDisplayedId();

    boolean isEnabled();

    FormComponent getFormComponent();

    int getInsetTop();

    int getInsetLeft();

    int getInsetBottom();

    int getInsetRight();

    /**
     * The context handed to the form component.
     */
    Context wrapContext(Context context);
}
