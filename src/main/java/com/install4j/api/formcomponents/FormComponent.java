package com.install4j.api.formcomponents;

import com.install4j.api.beans.Bean;
import com.install4j.api.context.Context;

import java.util.Map;

import javax.swing.JComponent;

/**
 * A configurable component on a form screen. The form panel asks it for an optional leading
 * component (usually a label) and a center component and places them in one row of the form.
 */
public interface FormComponent extends Bean {

    void setFormEnvironment(FormEnvironment formEnvironment);

    FormEnvironment getFormEnvironment();

    void setContext(Context context);

    /**
     * The leading component in the label column, or null.
     */
    JComponent createLeftComponent();

    JComponent createCenterComponent();

    boolean isFillCenterHorizontal();

    boolean isFillCenterVertical();

    /**
     * Called once after the components have been created.
     */
    void initialize();

    /**
     * Called each time before the form is shown.
     */
    void formWillActivate();

    /**
     * Called each time after the form has been shown.
     */
    void formActivated();

    /**
     * Checks and saves the user input when the user leaves the form. Returning false keeps the form.
     */
    boolean checkCompleted();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setVisible(boolean visible);

    boolean isVisible();

    /**
     * The class of the object handed to the initialization script, or null if there is none.
     */
    Class getConfigurationObjectClass();

    /**
     * Called when ids of beans change, so that stored references to other beans can be updated.
     */
    void migrateIds(Map<String, String> oldToNewIds);
}
