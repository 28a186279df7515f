/*
 * Shared helpers that build property descriptors and validation for form component bean infos. The
 * variable descriptor, key validator and input verifier all go through categoryUserInput.
 * validateVariable checks the same variableName property that the variable descriptor registers,
 * so both rely on that one constant. addFillVerticalDescriptor also attaches a listener that
 * offers to turn scrolling off when the fill flag is switched on for a scrollable screen.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.base.gui.swing.ConfirmOptions;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FormComponentBeanInfo;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;
import com.install4j.runtime.beans.screens.ScrollConfigurable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JOptionPane;

public class FormComponentUtil {
    public static final String fontHelpText = " If empty, the default font is used. Use the font name \"dialog\" for the default label font and a \"0\" size value for the default size.";

    private static final String variableNameProperty = "variableName";
    private static final String fillVerticalProperty = "fillVertical";
    private static final String keyValidatorProperty = "keyValidator";
    private static final String inputVerifierProperty = "inputVerifier";

    /**
     * For getMnemonicHelp("label", "text field"), the text reads "prefix the mnemonic character in
     * the label with &" and ends "navigate to this text field with the keyboard."; the leading
     * space lets it follow another sentence.
     */
    public static String getMnemonicHelp(String componentKind, String fieldType) {
        return " To configure a keyboard shortcut, prefix the mnemonic character in the " + componentKind + " with &, e.g.\"&User\". The prefixed character will be underlined and the platform-specific keyboard shortcut " +
                "(e.g. <i>ALT+[character]</i> on Windows) will allow the user to quickly navigate to this " + fieldType + " " +
                "with the keyboard.";
    }


    public static void addVariableDescriptor(FormComponentBeanInfo beanInfo) {
        addVariableDescriptor(beanInfo, "", null);
    }

    public static void addVariableDescriptor(FormComponentBeanInfo beanInfo, Class variableValueClass) {
        addVariableDescriptor(beanInfo, "", variableValueClass);
    }

    /**
     * The description is wrapped in <html>. With Boolean.class the text ends "The type of the
     * variable value is <tt>java.lang.Boolean</tt>", and the same class, or null when none is
     * given, is recorded via setVariableValueClass.
     */
    public static void addVariableDescriptor(FormComponentBeanInfo beanInfo, String description, Class variableValueClass) {
        beanInfo.addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(variableNameProperty, beanInfo.getBeanClass(), "Variable name", "<html>The name of the variable to which the user input is assigned. " + description +
                (variableValueClass == null ? "" : "The type of the variable value is <tt>" + variableValueClass.getCanonicalName() + "</tt>"), "variableName").setVariableValueClass(variableValueClass)));
    }

    public static void addFillVerticalDescriptor(FormComponentBeanInfo beanInfo, String category) {
        addFillVerticalDescriptor(beanInfo, category, "form component", "");
    }

    public static void addFillVerticalDescriptor(Install4JBeanInfo beanInfo, String category, String componentName, String modifyCondition) {
        Install4JPropertyDescriptor fillVerticalDescriptor = Install4JPropertyDescriptor.create(fillVerticalProperty, beanInfo.getBeanClass(), "Fill extra vertical space", "If set, the " + componentName + " will expand to fill remaining vertical space. Extra vertical space is only available, if the form is not scrollable. Custom form screens have a \"Scrollable\" property, which must be set to false.");
        fillVerticalDescriptor.setPropertyCategory(category);
        fillVerticalDescriptor.setPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The event source is expected to be a FormEnvironmentContainer; any other source
                // makes this cast throw ClassCastException.
                FormEnvironmentContainer parentCustomizer = (FormEnvironmentContainer) evt.getSource();
                Screen screen = parentCustomizer.getFormEnvironment().getScreen();
                // Screens without a scroll property have nothing to switch off, so no question is
                // asked.
                if (!(screen instanceof ScrollConfigurable)) {
                    return;
                }
                ScrollConfigurable screenWithScrollProperty = (ScrollConfigurable) screen;
                // Only a change to true matters, and switching the flag off never prompts. The new
                // value is unboxed, so it must be a non-null Boolean.
                if (!((Boolean) evt.getNewValue())) {
                    return;
                }
                // A screen that is already non-scrollable gives the extra vertical space, so the
                // user is not asked.
                if (!screenWithScrollProperty.isScrollable()) {
                    return;
                }

                // filling vertical space only works on a non-scrollable screen, so offer to switch scrolling off
                ConfirmOptions result = Install4JUiSetup.chooseOption(Install4JUiSetup.getActiveWindow(), "<html>This property only has an effect if the form is not scrollable.<br>Do you want to set the \"Scrollable\" property of the form screen to <b>false</b>?",
                        ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
                // Any answer other than YES leaves scrolling on, and the fill flag keeps its new
                // value either way.
                if (result == ConfirmOptions.YES) {
                    screenWithScrollProperty.setScrollable(false);
                }
            }
        });
        beanInfo.addPropertyDescriptor(fillVerticalDescriptor);
    }


    /**
     * Mutates the given descriptor and returns it, so calls can be nested inside
     * addPropertyDescriptor.
     */
    public static Install4JPropertyDescriptor categoryUserInput(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("User input");
        return descriptor;
    }

    /**
     * Delegates to the bean info's checkNotEmpty on the variableName property registered by
     * addVariableDescriptor, so it is meant for bean infos that added that descriptor.
     */
    public static void validateVariable(Bean component, FormComponentBeanInfo beanInfo) throws BeanValidationException {
        beanInfo.checkNotEmpty(variableNameProperty, component);
    }

    public static void addKeyValidatorDescriptor(FormComponentBeanInfo beanInfo) {
        // The script must return boolean and receives the form environment, the typed character
        // and key code, the current text and the insert position.
        ScriptPropertyDescriptor descriptor = ScriptPropertyDescriptor.create(keyValidatorProperty, beanInfo.getBeanClass(), "Key validation expression",
                "An expression or script that validates each key that is pressed in this component by the user.",
                boolean.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class), new ScriptParameter("keyChar", char.class), new ScriptParameter("keyCode", int.class), new ScriptParameter("text", String.class), new ScriptParameter("insertIndex", int.class)});
        descriptor.setCodeGalleryTags(new String[]{"keyValidation"});
        beanInfo.addPropertyDescriptor(categoryUserInput(descriptor));
    }

    /**
     * Callers supply the script parameters, so each component can pass its own value types. The
     * return type is fixed to boolean, and componentName is inserted into the description twice.
     */
    public static void addInputVerifierDescriptor(FormComponentBeanInfo beanInfo, String componentName, ScriptParameter[] parameters) {
        beanInfo.addPropertyDescriptor(categoryUserInput(ScriptPropertyDescriptor.create(inputVerifierProperty, beanInfo.getBeanClass(), "Input validation expression", "An expression or script that validates the user input when the " + componentName + " loses the focus. " +
                "If the expression returns false, the focus remains in the " + componentName + ". In that case " +
                "you should display an error message.",
                boolean.class, parameters)));
    }

}
