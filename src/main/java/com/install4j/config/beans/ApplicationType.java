/*
 * Enumerates the three kinds of application. Each kind carries a display name, a label, an
 * optional persisted id and the Application subclass it instantiates. Lookup by id falls back to
 * CUSTOM, and installer and uninstaller are paired as each other's opposite.
 */
package com.install4j.config.beans;

import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.install4j.runtime.beans.applications.UninstallerApplication;

public enum ApplicationType {
    INSTALL("Installation", "Installer", "installer", InstallerApplication.class),
    UNINSTALL("Uninstallation", "Uninstaller", "uninstaller", UninstallerApplication.class),
    CUSTOM("Custom", "Custom application", null, CustomApplication.class);

    private String name;
    private String label;
    private String id;
    private Class<? extends Application> applicationClass;

    /**
     * Compares the given id with each constant's id. CUSTOM has a null id and is skipped, so an
     * unknown or null id, such as "foo", falls through to the CUSTOM fallback.
     */
    public static ApplicationType fromId(String id) {
        for (ApplicationType applicationType : ApplicationType.values()) {
            String appTypeId = applicationType.getId();
            if (appTypeId != null && appTypeId.equals(id)) {
                return applicationType;
            }
        }
        return CUSTOM;
    }

    ApplicationType(String name, String label, String id, Class<? extends Application> applicationClass) {
        this.name = name;
        this.label = label;
        this.id = id;
        this.applicationClass = applicationClass;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    public Application createApplication() {
        try {
            // Builds the instance reflectively with the no-arg constructor and rethrows any
            // failure unchecked.
            return applicationClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ApplicationType getOpposite() {
        if (this == INSTALL) {
            return UNINSTALL;
        }
        if (this == UNINSTALL) {
            return INSTALL;
        }
        // CUSTOM has no counterpart, so callers get null for it.
        return null;
    }
}
