package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

/**
 * Decides whether a property nested below a parent property is shown, given the parent's value.
 */
public interface VisibilityDiscriminator {

    boolean isVisible(Bean bean, Object parentValue);
}
