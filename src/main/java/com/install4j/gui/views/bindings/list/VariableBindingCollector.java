/*
 * Walks an application configuration tree depth first and records each enabled bean property whose
 * descriptor marks it as holding a variable name, grouping the results by that name. collect()
 * must run before getVariableNames or getBindings return anything. The traversal goes from the
 * root through the startup screen and the screens, then each screen's actions and form components,
 * then group members. While it does so it keeps a stack of the beans on the current path, and each
 * Binding gets a reversed copy of that stack. When onlyUndefined is set, names already found in
 * the active variable list are skipped.
 */
package com.install4j.gui.views.bindings.list;

import com.common.gui.util.BeanDescriptorUtil;
import com.common.gui.swing.HtmlUtil;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.variables.TypedVariableList;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Collects all configured variables and the configuration items they are bound to.
 */
public class VariableBindingCollector {
    /**
     * Sorted by variable name, so getVariableNames returns the names in natural string order; each
     * list keeps its bindings in traversal order.
     */
    private TreeMap<String,List<Binding>> bindingsByName = new TreeMap<String, List<Binding>>();
    private ApplicationConfig rootNode;
    /**
     * May be null, in which case the root's launcher integration config is used for the
     * onlyUndefined lookup.
     */
    private TypedVariableList defaultConfiguration;
    /**
     * When true, only names that the active variable list cannot find are recorded.
     */
    private boolean onlyUndefined;

    public VariableBindingCollector(ApplicationConfig rootNode, TypedVariableList defaultConfiguration, boolean onlyUndefined) {
        this.rootNode = rootNode;
        this.defaultConfiguration = defaultConfiguration;
        this.onlyUndefined = onlyUndefined;
    }

    /**
     * Starts the recursion with an empty ancestor stack; the results accumulate in bindingsByName.
     */
    public void collect() {
        Stack<BeanConfig> stack = new Stack<BeanConfig>();
        collectNode(rootNode, stack);
    }

    public List<String> getVariableNames() {
        // Returns a new list each time, so callers can change it without touching the map's keys.
        return new ArrayList<String>(bindingsByName.keySet());
    }

    public List<Binding> getBindings(String name) {
        // Returns null for a name with no recorded bindings; otherwise it returns the collector's
        // own list, not a copy.
        return bindingsByName.get(name);
    }


    private void collectChildren(List<? extends BeanConfig> children, Stack<BeanConfig> stack) {
        for (BeanConfig beanConfig : children) {
            collectNode(beanConfig, stack);
        }
    }

    /**
     * A disabled bean is skipped along with its whole subtree. The bean is pushed before its own
     * properties are read, so each binding's path includes the bean that owns the property. The
     * finally block pops even if a child throws, which keeps the stack balanced for the caller.
     */
    private void collectNode(BeanConfig node, Stack<BeanConfig> ancestors) {
        if (!node.isEnabled()) {
            return;
        }
        ancestors.push(node);
        try {
            collectProperties(node, ancestors);
            if (node instanceof ApplicationConfig) {
                ApplicationConfig applicationConfig = (ApplicationConfig) node;
                // The startup screen is visited before the regular screens, so its bindings come
                // first in each name's list.
                collectNode(applicationConfig.getStartupScreen(), ancestors);
                collectChildren(applicationConfig.getScreenConfigs(), ancestors);
            } else if (node instanceof ScreenConfig) {
                ScreenConfig screenConfig = (ScreenConfig) node;
                // Actions are visited before form components within the same screen.
                collectChildren(screenConfig.getActionConfigs(), ancestors);
                collectChildren(screenConfig.getFormComponentConfigs(), ancestors);
            } else if (node instanceof GroupConfig) {
                collectChildren(((GroupConfig) node).getBeanConfigs(), ancestors);
            }
        } finally {
            ancestors.pop();
        }
    }

    private void collectProperties(BeanConfig node, Stack<BeanConfig> ancestors) {
        // Beans without BeanInfo or property descriptors contribute nothing.
        BeanInfo beanInfo = node.getBeanInfo();
        if (beanInfo == null) {
            return;
        }
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        if (descriptors == null) {
            return;
        }
        for (PropertyDescriptor descriptor : descriptors) {
            // only properties whose value is a variable name are bindings
            Object context = BeanDescriptorUtil.getValue(descriptor, "context", null);
            if ("variableName".equals(context)) {
                // The declared value type defaults to Object when the descriptor names none;
                // Binding.describe shows it to the user.
                Class variableClass = BeanDescriptorUtil.getValue(descriptor, "variableValueClass", null, Class.class);
                if (variableClass == null) {
                    variableClass = Object.class;
                }
                String variableName = readPropertyValue(descriptor, node);
                // Null or empty property values are not bindings, so a property left blank
                // produces no entry.
                if (variableName != null && variableName.length() > 0) {
                    // When onlyUndefined is false, the lookup is never made. When it is true, a
                    // name is recorded only if findVariable on the active list returns null.
                    if (!onlyUndefined || getActiveConfiguration().findVariable(variableName) == null) {
                        addBinding(variableName, variableClass, ancestors, descriptor.getName(), descriptor.getDisplayName());
                    }
                }
            }
        }
    }

    /**
     * Prefers the list passed to the constructor and falls back to the root's launcher integration
     * config.
     */
    private TypedVariableList getActiveConfiguration() {
        if (defaultConfiguration != null) {
            return defaultConfiguration;
        } else {
            return rootNode.getLauncherIntegrationConfig();
        }
    }


    /**
     * Invokes the property's getter on the wrapped bean from getBean(), not on the BeanConfig, and
     * turns the result into a string with toString. A reflection failure is printed and treated as
     * no value, so only that property is skipped and the traversal goes on.
     */
    private String readPropertyValue(PropertyDescriptor descriptor, BeanConfig node) {
        Method readMethod = descriptor.getReadMethod();
        try {
            Object propertyValue = readMethod.invoke(node.getBean());
            return propertyValue == null ? null : propertyValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the per-name list on first use. The stack is copied before reversing because the
     * traversal keeps pushing and popping it. After reversing, the path runs from the property's
     * owner up to the root; for root A, screen S and action X, the stack [A, S, X] becomes [X, S,
     * A].
     */
    private void addBinding(String variableName, Class variableClass, Stack<BeanConfig> ancestors, String propertyName, String propertyDisplayName) {
        List<Binding> bindings = bindingsByName.get(variableName);
        if (bindings == null) {
            bindings = new ArrayList<Binding>();
            bindingsByName.put(variableName, bindings);
        }
        ArrayList<BeanConfig> beanConfigs = new ArrayList<BeanConfig>(ancestors);
        Collections.reverse(beanConfigs);
        bindings.add(new Binding(variableClass, beanConfigs, propertyName, propertyDisplayName));
    }

    /**
     * Bean that represents a single binding to a variable.
     */
    public static class Binding {
        private Class variableClass;
        /**
         * Ordered from the bean that holds the property up to the root ApplicationConfig, as built
         * by addBinding.
         */
        private List<BeanConfig> path;
        private String displayName;
        private String propertyName;

        public Binding(Class variableClass, List<BeanConfig> path, String propertyName, String displayName) {
            this.variableClass = variableClass;
            this.path = path;
            this.propertyName = propertyName;
            this.displayName = displayName;
        }

        public Class getVariableClass() {
            return variableClass;
        }

        public List<BeanConfig> getPath() {
            return path;
        }

        /**
         * Builds styled-label markup: braces mark styled runs, with ':b' for bold and
         * ':f:(128,128,128)' for a gray foreground. Both the display name and the type name are
         * escaped with HtmlUtil first. For a String property shown as Text, the result is Property
         * {Text:b} {[variable of type java.lang.String:f:(128,128,128)}].
         */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            sb.append("Property {");
            sb.append(HtmlUtil.escape(displayName));
            sb.append(":b} ");
            sb.append("{[variable of type ");
            sb.append(HtmlUtil.escape(variableClass.getCanonicalName()));
            sb.append(":f:(128,128,128)}]");
            return sb.toString();
        }

        public String getPropertyName() {
            return propertyName;
        }
    }
}
