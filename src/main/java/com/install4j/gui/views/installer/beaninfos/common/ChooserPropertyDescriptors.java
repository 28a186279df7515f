/*
 * Registers the property descriptors that configure a chooser on a bean's bean info: allowing
 * spaces on Unix, new-folder creation, manual entry, and a boolean validation script.
 * addChooserProperties adds the first two and then delegates to addValidatedChooserProperties, so
 * callers that only want manual entry and the validation script can call the latter directly.
 * Every descriptor can be nested under a parent property, and the manual-entry and folder-creation
 * ones are placed in the "Chooser Dialog" category.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.formcomponents.FormComponentUtil;

import java.io.File;

public class ChooserPropertyDescriptors {
    /**
     * Property names handed to the descriptor factories together with the bean class.
     */
    private final static String allowSpacesOnUnixProperty = "allowSpacesOnUnix";
    private final static String validationScriptProperty = "validationScript";
    private final static String allowNewFolderCreationProperty = "allowNewFolderCreation";
    private final static String manualEntryAllowedProperty = "manualEntryAllowed";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ChooserPropertyDescriptors() {
    }

    /**
     * A null parentProperty leaves the descriptors without a parent (see
     * DescriptorUtil.withParentProperty), and withContext is only passed on to choose the
     * validation script's parameters.
     */
    public static void addChooserProperties(Install4JBeanInfo beanInfo, String propertyDisplayName, String parentProperty, boolean withContext) {
        Class beanClass = beanInfo.getBeanClass();

        // The spaces option is wrapped by VisibilityHelper.unixOnly before it gets its parent, and
        // unlike the folder option it gets no chooser category.
        beanInfo.addPropertyDescriptor(DescriptorUtil.withParentProperty(parentProperty, VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(allowSpacesOnUnixProperty, beanClass, "Allow spaces in directory name",
                "If selected, spaces are valid characters in the installation directory name for Unix/Linux installers, otherwise an error message is displayed if the user chooses a directory with spaces in it. Some JREs do no work on Unix if installed to a path that contains spaces, so spaces are disallowed by default."))));
        beanInfo.addPropertyDescriptor(DescriptorUtil.withParentProperty(parentProperty, withChooserCategory(Install4JPropertyDescriptor.create(allowNewFolderCreationProperty, beanClass,
                "Allow new folder creation", "If selected, the directory chooser that is displayed with the chooser button will feature a button to create new directories."))));

        // Runs last, so manual entry and the validation script are added after the two descriptors
        // above.
        addValidatedChooserProperties(beanInfo, propertyDisplayName, parentProperty, withContext);
    }

    /**
     * propertyDisplayName is spliced into both descriptions; for example "directory" yields "the
     * user can enter the directory manually".
     */
    public static void addValidatedChooserProperties(Install4JBeanInfo beanInfo, String propertyDisplayName, String parentProperty, boolean withContext) {
        Class beanClass = beanInfo.getBeanClass();

        beanInfo.addPropertyDescriptor(DescriptorUtil.withParentProperty(parentProperty, withChooserCategory(Install4JPropertyDescriptor.create(manualEntryAllowedProperty, beanClass,
                "Manual entry allowed", "If selected, the user can enter the " + propertyDisplayName + " manually in the text field. Otherwise, the text field is disabled."))));

        // With withContext true the script receives file and formEnvironment, otherwise only file;
        // in both cases it must return a boolean.
        final ScriptParameter[] parameters;
        if (withContext) {
            parameters = new ScriptParameter[]{new ScriptParameter("file", File.class), new ScriptParameter("formEnvironment", FormEnvironment.class)};
        } else {
            parameters = new ScriptParameter[]{new ScriptParameter("file", File.class)};
        }
        // The validation script is put in the user-input category through FormComponentUtil rather
        // than in the chooser category.
        beanInfo.addPropertyDescriptor(DescriptorUtil.withParentProperty(parentProperty,
                FormComponentUtil.categoryUserInput(ScriptPropertyDescriptor.create(validationScriptProperty, beanClass,
                        "Validation script", "The script that is executed when the " +
                        propertyDisplayName + " is selected" + " with the chooser button. If the script returns true, the selection is accepted, if it returns false, " +
                        "the selection is discarded.", boolean.class, parameters))));
    }

    /**
     * Sets the category on the given descriptor and returns that same object, so it can be nested
     * inside the add calls.
     */
    private static Install4JPropertyDescriptor withChooserCategory(Install4JPropertyDescriptor pd) {
        pd.setPropertyCategory("Chooser Dialog");
        return pd;
    }

}
