/*
 * Builds a read-only text field with a Browse button beside it, plus a Create User button when
 * both showCreateButton and showUsers are set. initialize fills the field from the variable named
 * by variableName, and checkCompleted writes the field's text back to that same variable. Both
 * methods use the text field that createCenterComponent creates, so createCenterComponent has to
 * run before either of them. The remaining properties are plain bean properties with the defaults
 * shown.
 */
package com.install4j.runtime.beans.formcomponents;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with buttons that select a Windows user or group in the native Windows dialog, and
 * optionally create a new user. The SID of the selection is saved to the bound variable.
 */
public class UserSelectorComponent extends AbstractLeadingLabelComponent {

    /**
     * Name of the variable that initialize reads and checkCompleted writes; defaults to the empty
     * string.
     */
    private String variableName = "";
    private boolean showUsers = true;
    private boolean showGroups = true;
    private boolean showWellKnownPrincipals = false;
    private boolean multipleSelection = false;
    private boolean onlyLocal = false;
    /**
     * Takes effect only together with showUsers: showCreateButton true with showUsers false still
     * gives the Browse button alone.
     */
    private boolean showCreateButton = false;
    private String userCreatedVariableName = "";
    private String localGroupVariableName = "";
    private String groupCreatedVariableName = "";
    private String passwordFormComponentId = "";

    /**
     * Swing widget made by createCenterComponent and kept out of serialization; it is null until
     * that method has run.
     */
    private transient JTextField textField;

    public JComponent createCenterComponent() {
        // The 5 pixel horizontal gap separates the field from the buttons. The field in CENTER
        // takes the remaining width, while the buttons in EAST keep their preferred size.
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        // Non-opaque so the screen's background shows through instead of the panel's own.
        panel.setOpaque(false);
        textField = new JTextField();
        // Not editable, so the text changes only through setText calls and not by typing.
        textField.setEditable(false);
        panel.add(textField, BorderLayout.CENTER);
        // Left-aligned flow with a 5 pixel gap between buttons and no vertical gap, so the row
        // adds no height around the buttons.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(new JButton("Browse..."));
        if (showCreateButton && showUsers) {
            buttonPanel.add(new JButton("Create User..."));
        }
        panel.add(buttonPanel, BorderLayout.EAST);
        return panel;
    }

    public void initialize() {
        // Any value that is not a String, such as a missing variable (null) or an Integer 5, shows
        // as an empty field.
        Object value = ComponentUtil.getVariable(this, variableName);
        textField.setText(value instanceof String ? (String)value : "");
    }

    public boolean checkCompleted() {
        // Stores the current text even when it is empty, and always returns true, so this
        // component never holds the user on the page.
        ComponentUtil.setVariable(this, variableName, textField.getText());
        return true;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public boolean isShowUsers() {
        return showUsers;
    }

    public void setShowUsers(boolean showUsers) {
        this.showUsers = showUsers;
    }

    public boolean isShowGroups() {
        return showGroups;
    }

    public void setShowGroups(boolean showGroups) {
        this.showGroups = showGroups;
    }

    public boolean isShowWellKnownPrincipals() {
        return showWellKnownPrincipals;
    }

    public void setShowWellKnownPrincipals(boolean showWellKnownPrincipals) {
        this.showWellKnownPrincipals = showWellKnownPrincipals;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public boolean isOnlyLocal() {
        return onlyLocal;
    }

    public void setOnlyLocal(boolean onlyLocal) {
        this.onlyLocal = onlyLocal;
    }

    public boolean isShowCreateButton() {
        return showCreateButton;
    }

    public void setShowCreateButton(boolean showCreateButton) {
        this.showCreateButton = showCreateButton;
    }

    public String getUserCreatedVariableName() {
        return userCreatedVariableName;
    }

    public void setUserCreatedVariableName(String userCreatedVariableName) {
        this.userCreatedVariableName = userCreatedVariableName;
    }

    public String getLocalGroupVariableName() {
        return localGroupVariableName;
    }

    public void setLocalGroupVariableName(String localGroupVariableName) {
        this.localGroupVariableName = localGroupVariableName;
    }

    public String getGroupCreatedVariableName() {
        return groupCreatedVariableName;
    }

    public void setGroupCreatedVariableName(String groupCreatedVariableName) {
        this.groupCreatedVariableName = groupCreatedVariableName;
    }

    public String getPasswordFormComponentId() {
        return passwordFormComponentId;
    }

    public void setPasswordFormComponentId(String passwordFormComponentId) {
        this.passwordFormComponentId = passwordFormComponentId;
    }
}
