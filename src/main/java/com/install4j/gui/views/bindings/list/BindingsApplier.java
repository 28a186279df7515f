/*
 * Receives the bean chain and property name picked in the bindings panel.
 */
package com.install4j.gui.views.bindings.list;

import java.util.List;

import com.install4j.config.beans.BeanConfig;

public interface BindingsApplier {
    void applyBindings(List<BeanConfig> beans, String propertyName);
}
