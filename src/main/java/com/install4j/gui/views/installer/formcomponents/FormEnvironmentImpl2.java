/*
 * Design-time FormEnvironment for the form editor that answers every query from the step's current
 * table rows, so results include edits not yet saved. Each lookup runs updateItems on the step,
 * converts the rows to bean configs and, for form components, collects them depth first through
 * nested groups. Layout group queries are delegated to LayoutGroupImpl over the same root configs.
 * Change listeners are held weakly and called by fireDesignTimeChanged. The runtime hooks do
 * nothing or return fixed values.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormEnvironmentImpl2 implements FormEnvironment {

    private FormComponentsStep2 step;
    /**
     * Used as a weak set: values are always null, and a listener that nobody else references can
     * disappear without being removed.
     */
    private WeakHashMap<ChangeListener, Object> changeListeners = new WeakHashMap<ChangeListener, Object>();

    public FormEnvironmentImpl2(FormComponentsStep2 step) {
        this.step = step;
    }

    public FormComponent[] getFormComponents() {
        List<FormComponentConfig> formComponentConfigs = getFormComponentConfigs();
        // The array follows the depth-first order of the walk, with group members at the group's
        // position.
        FormComponent[] components = new FormComponent[formComponentConfigs.size()];
        for (int i = 0; i < components.length; i++) {
            components[i] = formComponentConfigs.get(i).getFormComponent();
        }
        return components;
    }

    public List getFormComponentTree() {
        return LayoutGroupImpl.createChildren(getRootConfigs());
    }

    /**
     * Compares by identity and returns null when the component does not belong to this form.
     */
    public String getId(FormComponent component) {
        for (FormComponentConfig formComponentConfig : getFormComponentConfigs()) {
            if (formComponentConfig.getFormComponent() == component) {
                return formComponentConfig.getId();
            }
        }
        return null;
    }

    public FormComponent getFormComponentById(String id) {
        for (FormComponentConfig formComponentConfig : getFormComponentConfigs()) {
            // Matches either the internal id or the displayed id, and the first match in walk
            // order wins.
            if (formComponentConfig.getId().equals(id) || formComponentConfig.getDisplayedId().equals(id)) {
                return formComponentConfig.getFormComponent();
            }
        }
        return null;
    }

    public LayoutGroup getLayoutGroupById(String id) {
        return LayoutGroupImpl.findLayoutGroupById(id, getFormComponentTree());
    }

    public ComponentTuple getComponentTuple(FormComponent formComponent) {
        return null;
    }

    public boolean isDesignTime() {
        return true;
    }

    public void addDesignTimeChangeListener(ChangeListener changeListener) {
        changeListeners.put(changeListener, null);
    }

    public void removeDesignTimeChangeListener(ChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    public String getDesignTimeName(FormComponent formComponent) {
        for (FormComponentConfig formComponentConfig : getFormComponentConfigs()) {
            if (formComponentConfig.getFormComponent() == formComponent) {
                return formComponentConfig.toString();
            }
        }
        return null;
    }

    public String getDesignTimeName(LayoutGroup layoutGroup) {
        // Works only for LayoutGroupImpl instances; any other LayoutGroup makes the cast throw.
        return ((LayoutGroupImpl) layoutGroup).getGroupProvider().toString();
    }

    public Screen getScreen() {
        // The screen is the bean of the dialog step's screen config.
        return step.getInstaller().getConfig().getBean();
    }
    
    public boolean handleConsole(Console console) {
      return false;
    }

    public void resetFormComponents() {
    }

    public boolean saveFormComponents() {
        // Reports success without storing anything.
        return true;
    }

    public void makeParentGroupVisible(FormComponent formComponent) {
    }

    public void fireDesignTimeChanged() {
        ChangeEvent changeEvent = new ChangeEvent(this);
        // Every registered listener gets the same event instance, with this environment as its
        // source.
        for (ChangeListener changeListener : changeListeners.keySet()) {
            changeListener.stateChanged(changeEvent);
        }
    }

    private List<FormComponentConfig> getFormComponentConfigs() {
        List<BeanConfig> rootBeanConfigs = getRootConfigs();
        List<FormComponentConfig> foundBeanConfigs = new ArrayList<FormComponentConfig>();
        collectFormComponents(rootBeanConfigs, foundBeanConfigs);
        return foundBeanConfigs;
    }

    private List<BeanConfig> getRootConfigs() {
        // Writes the table state back into the step first, so each query here has that side effect
        // before reading the rows.
        step.updateItems();
        BeanTreeView table = step.getTable();
        return step.convertConfigs(table.getItems(), BeanConfig.class);
    }

    /**
     * Groups are walked into but not added themselves, and configs of any other type are skipped.
     */
    private void collectFormComponents(List<BeanConfig> beanConfigs, List<FormComponentConfig> formComponents) {
        for (BeanConfig beanConfig : beanConfigs) {
            if (beanConfig instanceof FormComponentConfig) {
                formComponents.add(((FormComponentConfig) beanConfig));
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                collectFormComponents(groupConfig.getBeanConfigs(), formComponents);
            }
        }
    }
}
