/*
 * Holds the settings of one installation type as a serializable bean: a generated id with an
 * optional customized one, a name and description, display and customization flags, the component
 * selection mode and a list of component ids. Every string field starts empty rather than null,
 * and toString gives just the name.
 */
package com.install4j.runtime.beans.screens.installationtype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One installation type offered by the installation type screen.
 */
public class InstallationTypeConfig implements Serializable {

    private String id = "";
    private String customizedId = "";
    private String name = "";
    private String description = "";
    private boolean displayDescription = false;
    private boolean hideHelpButton = false;
    private boolean userCanCustomize = false;
    /**
     * Starts at DEFAULT; ALL, DEFAULT and SPECIFIC are the only values ComponentsSelectionType
     * defines.
     */
    private ComponentsSelectionType componentsSelectionType = ComponentsSelectionType.DEFAULT;
    private List<String> selectedComponentIds = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomizedId() {
        return customizedId;
    }

    public void setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
    }

    /**
     * The customized id if one is set, the generated id otherwise.
     */
    public String getDisplayedId() {
        // Needs a non-null customizedId, since length() is called on it. E.g. id "42" with
        // customizedId "" gives "42"; customizedId "typical" gives "typical".
        return customizedId.length() > 0 ? customizedId : id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDisplayDescription() {
        return displayDescription;
    }

    public void setDisplayDescription(boolean displayDescription) {
        this.displayDescription = displayDescription;
    }

    public boolean isHideHelpButton() {
        return hideHelpButton;
    }

    public void setHideHelpButton(boolean hideHelpButton) {
        this.hideHelpButton = hideHelpButton;
    }

    public boolean isUserCanCustomize() {
        return userCanCustomize;
    }

    public void setUserCanCustomize(boolean userCanCustomize) {
        this.userCanCustomize = userCanCustomize;
    }

    public ComponentsSelectionType getComponentsSelectionType() {
        return componentsSelectionType;
    }

    public void setComponentsSelectionType(ComponentsSelectionType componentsSelectionType) {
        this.componentsSelectionType = componentsSelectionType;
    }

    /**
     * Returns the stored list itself, so changes made through it change this config.
     */
    public List<String> getSelectedComponentIds() {
        return selectedComponentIds;
    }

    /**
     * Keeps the passed list without copying it, so later changes by the caller show up here.
     */
    public void setSelectedComponentIds(List<String> selectedComponentIds) {
        this.selectedComponentIds = selectedComponentIds;
    }

    public String toString() {
        return name;
    }
}
