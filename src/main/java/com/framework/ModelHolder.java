package com.framework;

import com.change.event.ChangeListener2;
import com.change.event.ItemChange;
import com.framework.config.ConfigContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configuration a window works on and whether it has been modified, and tells its
 * listeners about changes of both.
 */
public class ModelHolder {
    private ConfigContext project;
    private boolean modified;
    private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

    public ConfigContext getProject() {
        return project;
    }

    /**
     * Replaces the configuration. The new one is not modified.
     */
    public void setProject(ConfigContext project) {
        ConfigContext oldProject = this.project;
        this.project = project;
        modified = false;
        fire(new ItemChange(this, ItemChange.MODEL, oldProject, project, false));
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        if (this.modified != modified) {
            this.modified = modified;
            fire(new ItemChange(this, ItemChange.MODIFIED, Boolean.valueOf(!modified), Boolean.valueOf(modified), modified));
        }
    }

    public void addListener(ChangeListener2 listener) {
        listeners.add(listener);
    }

    private void fire(ItemChange change) {
        for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
            listener.onItemChange(change);
        }
    }
}
