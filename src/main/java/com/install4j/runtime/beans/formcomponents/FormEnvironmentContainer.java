package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.FormEnvironment;

/**
 * A bean that is placed in a form and holds the form environment of that form.
 */
public interface FormEnvironmentContainer {

    FormEnvironment getFormEnvironment();

    void setFormEnvironment(FormEnvironment formEnvironment);
}
