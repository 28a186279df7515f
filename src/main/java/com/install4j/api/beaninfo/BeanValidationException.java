package com.install4j.api.beaninfo;

/**
 * Thrown when a bean's configuration is not valid. The property name, if given, tells the IDE which
 * property to select.
 */
public class BeanValidationException extends Exception {

    private String propertyName;
    private String customizerTabName;

    public BeanValidationException(String message) {
        super(message);
    }

    public BeanValidationException(String message, String propertyName) {
        super(message);
        this.propertyName = propertyName;
    }

    public BeanValidationException(String message, String propertyName, String customizerTabName) {
        super(message);
        this.propertyName = propertyName;
        this.customizerTabName = customizerTabName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * The title of the customizer tab to select, or null.
     */
    public String getCustomizerTabName() {
        return customizerTabName;
    }
}
