package com.install4j.api.formcomponents;

import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;

import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The form that form components are placed on. It gives access to the other form components and
 * layout groups of the same form.
 */
public interface FormEnvironment {

    /**
     * All form components of the form, in form order, with groups flattened.
     */
    FormComponent[] getFormComponents();

    /**
     * The top level of the form: FormComponent and LayoutGroup objects in form order.
     */
    List getFormComponentTree();

    String getId(FormComponent formComponent);

    FormComponent getFormComponentById(String id);

    LayoutGroup getLayoutGroupById(String id);

    ComponentTuple getComponentTuple(FormComponent formComponent);

    /**
     * True while the form is edited or previewed in the IDE.
     */
    boolean isDesignTime();

    void addDesignTimeChangeListener(ChangeListener changeListener);

    void removeDesignTimeChangeListener(ChangeListener changeListener);

    String getDesignTimeName(FormComponent formComponent);

    String getDesignTimeName(LayoutGroup layoutGroup);

    Screen getScreen();

    boolean handleConsole(Console console);

    /**
     * Puts all form components back into their initial state.
     */
    void resetFormComponents();

    /**
     * Checks and saves the user input of all visible form components. Returns false if a
     * component rejects its input.
     */
    boolean saveFormComponents();

    /**
     * Shows the tab that contains the form component, if it is inside a tabbed pane.
     */
    void makeParentGroupVisible(FormComponent formComponent);
}
