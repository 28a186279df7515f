package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.installer.frontend.FormPanel;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The form environment of a form panel while an installer application runs. The ids, displayed ids
 * and component tuples at an index belong to the form component at the same index.
 */
public class FormEnvironmentImpl implements FormEnvironment {

    private FormPanel formPanel;
    private FormComponent[] formComponents;
    private String[] ids;
    private String[] displayedIds;
    private ComponentTuple[] componentTuples;
    private List formComponentTree;

    /**
     * The form panel fills the tuples array after the form components have been created, so it is
     * kept and read when a tuple is requested.
     */
    public FormEnvironmentImpl(FormPanel formPanel, FormComponent[] formComponents, String[] ids, String[] displayedIds,
                               ComponentTuple[] componentTuples, List formComponentTree) {
        this.formPanel = formPanel;
        this.formComponents = formComponents;
        this.ids = ids;
        this.displayedIds = displayedIds;
        this.componentTuples = componentTuples;
        this.formComponentTree = formComponentTree;
    }

    public FormComponent[] getFormComponents() {
        return formComponents;
    }

    public List getFormComponentTree() {
        return formComponentTree;
    }

    public String getId(FormComponent formComponent) {
        int index = indexOf(formComponent);
        return index < 0 ? null : ids[index];
    }

    public FormComponent getFormComponentById(String id) {
        for (int i = 0; i < formComponents.length; i++) {
            if (ids[i].equals(id) || displayedIds[i].equals(id)) {
                return formComponents[i];
            }
        }
        return null;
    }

    public LayoutGroup getLayoutGroupById(String id) {
        return LayoutGroupImpl.findLayoutGroupById(id, formComponentTree);
    }

    public ComponentTuple getComponentTuple(FormComponent formComponent) {
        int index = indexOf(formComponent);
        return index < 0 ? null : componentTuples[index];
    }

    public boolean isDesignTime() {
        return false;
    }

    /**
     * The form does not change while the installer runs, so no change events are sent.
     */
    public void addDesignTimeChangeListener(ChangeListener changeListener) {
    }

    public void removeDesignTimeChangeListener(ChangeListener changeListener) {
    }

    public String getDesignTimeName(FormComponent formComponent) {
        return null;
    }

    public String getDesignTimeName(LayoutGroup layoutGroup) {
        return null;
    }

    public Screen getScreen() {
        return formPanel.getScreen();
    }

    /**
     * Form components take no console input, so there is nothing to ask.
     */
    public boolean handleConsole(Console console) {
        return true;
    }

    public void resetFormComponents() {
        formPanel.resetFormComponents();
    }

    public boolean saveFormComponents() {
        return formPanel.saveFormComponents();
    }

    public void makeParentGroupVisible(FormComponent formComponent) {
        formPanel.makeParentGroupVisible(formComponent);
    }

    private int indexOf(FormComponent formComponent) {
        for (int i = 0; i < formComponents.length; i++) {
            if (formComponents[i] == formComponent) {
                return i;
            }
        }
        return -1;
    }
}
