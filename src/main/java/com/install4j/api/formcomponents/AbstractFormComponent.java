package com.install4j.api.formcomponents;

import com.install4j.api.context.Context;

import java.util.Map;

import javax.swing.JComponent;

/**
 * Base class for form components. Subclasses supply createCenterComponent and, if they have a
 * leading label, createLeftComponent. Its accessors are no bean properties (see
 * AbstractFormComponentBeanInfo), so they are neither edited in the IDE nor stored.
 */
public abstract class AbstractFormComponent implements FormComponent {

    private transient FormEnvironment formEnvironment;
    private transient Context context;
    private transient boolean enabled = true;
    private transient boolean visible = true;

    public void setFormEnvironment(FormEnvironment formEnvironment) {
        this.formEnvironment = formEnvironment;
    }

    public FormEnvironment getFormEnvironment() {
        return formEnvironment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public JComponent createLeftComponent() {
        return null;
    }

    public boolean isFillCenterHorizontal() {
        return true;
    }

    public boolean isFillCenterVertical() {
        return false;
    }

    public void initialize() {
    }

    public void formWillActivate() {
    }

    public void formActivated() {
    }

    public boolean checkCompleted() {
        return true;
    }

    /**
     * Enables or disables the components this form component has created on its form.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        ComponentTuple tuple = getComponentTuple();
        if (tuple != null) {
            if (tuple.getLeftComponent() != null) {
                tuple.getLeftComponent().setEnabled(enabled);
            }
            if (tuple.getCenterComponent() != null) {
                tuple.getCenterComponent().setEnabled(enabled);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Shows or hides the components this form component has created on its form.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        ComponentTuple tuple = getComponentTuple();
        if (tuple != null) {
            if (tuple.getLeftComponent() != null) {
                tuple.getLeftComponent().setVisible(visible);
            }
            if (tuple.getCenterComponent() != null) {
                tuple.getCenterComponent().setVisible(visible);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public Class getConfigurationObjectClass() {
        return null;
    }

    public void migrateIds(Map<String, String> oldToNewIds) {
    }

    private ComponentTuple getComponentTuple() {
        return formEnvironment == null ? null : formEnvironment.getComponentTuple(this);
    }
}
