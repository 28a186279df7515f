/*
 * Describes the Windows user or group selector form component for the editor. The constructor
 * registers a variable descriptor with a null value class, matching a result that is either one
 * SID string or an array of SIDs. It then adds display and selection properties, and creation
 * properties whose parent is showCreateButton, which is itself nested under showUsers. It sets
 * Util.isAtLeastWindowsXP() as the default visibility script. validateBean checks the variable and
 * rejects multiple selection combined with the create-user button.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.formcomponents.UserSelectorComponent;

public class UserSelectorComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

    /**
     * Names of the bean properties registered in the constructor; validateBean reads
     * showCreateButton and multipleSelection by name.
     */
    private static final String showUsersProperty = "showUsers";
    private static final String showGroupsProperty = "showGroups";
    private static final String showWellKnownPrincipalsProperty = "showWellKnownPrincipals";
    private static final String multipleSelectionProperty = "multipleSelection";
    private static final String onlyLocalProperty = "onlyLocal";
    private static final String showCreateButtonProperty = "showCreateButton";
    private static final String userCreatedVariableNameProperty = "userCreatedVariableName";
    private static final String passwordFormComponentIdProperty = "passwordFormComponentId";
    private static final String localGroupVariableNameProperty = "localGroupVariableName";
    private static final String groupCreatedVariableNameProperty = "groupCreatedVariableName";

    public UserSelectorComponentBeanInfo() {
        super("Windows user selector", "A component for selecting Windows users or groups in the native Windows user dialog. Optionally, you can display a button to create a new user. The selection is saved as a <a href=\"http://en.wikipedia.org/wiki/Security_Identifier\">SID</a> to a string variable. If multiple selection is enabled, the result is a string array of SIDs.<br><br>This component does not do anything in console mode, since it requires the native Windows dialog for selecting users and groups.", "Special selectors and displays", null, UserSelectorComponent.class);
        // Null value class, since the variable may hold a String or a String array depending on
        // multipleSelection.
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be a string with the selected <a href=\"http://en.wikipedia.org/wiki/Security_Identifier\">SID</a>, or, if multiple selection is enabled, a string array of SIDs.", null);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(showUsersProperty, getBeanClass(), "Show users", "Show users in the native user selection dialog."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showGroupsProperty, getBeanClass(), "Show groups", "Show users in the native user selection dialog."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showWellKnownPrincipalsProperty, getBeanClass(), "Show well-known principals", "Show well-known principals like \"SYSTEM\" or \"SERVICE\" in the native user selection dialog."));

        // validateBean rejects a bean where this property and showCreateButton are both true.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(multipleSelectionProperty, getBeanClass(), "Multiple selection", "If selected, multiple users or groups can be selected. The variable type is a string array of SIDs in that case, otherwise it is a string with the single selected SID. Multiple selection cannot be combined with the \"Create User\" option."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(onlyLocalProperty, getBeanClass(), "Only local objects", "If selected, only local users and groups will be displayed."));
        // setParentProperty nests this option under showUsers and returns a descriptor, so the
        // chained call can go straight into addPropertyDescriptor.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showCreateButtonProperty, getBeanClass(), "Show \"Create User\" button",
                "If selected, a button to create a new user will be displayed next to the \"Browse\" button. On clicking that button, a separate dialog will be shown where the new user can be configured.").setParentProperty(showUsersProperty));
        // A "variableName" property whose variable is declared to hold a Boolean, nested under
        // showCreateButton; the description allows it to be empty.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(userCreatedVariableNameProperty, getBeanClass(), "Variable for user creation flag", "<html>The name of the variable which will be set to <tt>Boolean.TRUE</tt> if the selected user has been created by the user. If the selected user has not been created, the variable value will be set to <tt>Boolean.FALSE</tt>. " +
                "This is useful if you would like to determine if the uninstaller should delete the user. Users can be deleted with the install4j API.<p>" +
                "This variable name can be empty, in which case the creation status will not be saved.", "variableName")
                .setVariableValueClass(Boolean.class)
                .setParentProperty(showCreateButtonProperty));
        // Names a String variable for the local group of a newly created user, also nested under
        // showCreateButton.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(localGroupVariableNameProperty, getBeanClass(), "Variable for local group", "<html>The name of the variable which will be set to the local group used for a newly created user. " +
                "This variable name can be empty, in which case the created local group name will not be saved.", "variableName")
                .setVariableValueClass(String.class)
                .setParentProperty(showCreateButtonProperty));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(groupCreatedVariableNameProperty, getBeanClass(), "Variable for group creation flag", "<html>The name of the variable which will be set to <tt>Boolean.TRUE</tt> if a group for the selected user has been created by the user. If the selected user has not been created or if an existing group was used, the variable value will be set to <tt>Boolean.FALSE</tt>. " +
                "This is useful if you would like to determine if the uninstaller should delete the local group. Groups can be deleted with the install4j API.<p>" +
                "This variable name can be empty, in which case the creation status will not be saved.", "variableName")
                .setVariableValueClass(Boolean.class)
                .setParentProperty(showCreateButtonProperty));
        // Typed "formComponent"; per its description it selects a text or password field that
        // receives the new user's password.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(passwordFormComponentIdProperty, getBeanClass(), "Password form component", "A text field or password field form component that should be updated with the password that was chosen for the created user." +
                "If not selected, no such update will be performed.", "formComponent")
                .setParentProperty(showCreateButtonProperty));
        // Sets the expression Util.isAtLeastWindowsXP() as the component's default visibility
        // script.
        setDefaultVisibilityScript("Util.isAtLeastWindowsXP()");
    }

    /**
     * Runs the shared variable check first, then the combination rule.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
        // Boolean.TRUE.equals treats a null or non-Boolean value as not set, so only both being
        // true fails; for example, showCreateButton true with multipleSelection false passes. The
        // error is attached to multipleSelection.
        if (Boolean.TRUE.equals(getPropertyValue(showCreateButtonProperty, bean)) && Boolean.TRUE.equals(getPropertyValue(multipleSelectionProperty, bean))) {
            throw new BeanValidationException("Multiple selection cannot be combined with the \"Create User\" option.", multipleSelectionProperty);
        }
    }
}
