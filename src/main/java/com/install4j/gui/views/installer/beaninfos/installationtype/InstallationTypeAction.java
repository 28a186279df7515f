/*
 * Abstract panel for the installation type dialog that keeps the dialog and exposes its config and
 * project frame to subclasses.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.framework.gui.components.BasePanel;
import com.install4j.gui.ProjectFrame;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

public abstract class InstallationTypeAction extends BasePanel {

    private InstallationTypeDialog dialog;

    protected InstallationTypeAction(InstallationTypeDialog dialog) {
        this.dialog = dialog;
        // The hooks run inside this constructor, before subclass field initializers, so overrides
        // must not rely on their own fields yet.
        preInit();
        midInit();
        postInit();
    }

    protected void preInit() { }

    public abstract void loadConfig();
    public abstract boolean canRun();

    protected void midInit() { }

    protected void postInit() {
    }

    protected InstallationTypeDialog getDialog() {
        return dialog;
    }

    protected InstallationTypeConfig getConfig() {
        return dialog.getConfig();
    }

    protected ProjectFrame getProject() {
        return dialog.getTab().getParentWindow();
    }

}
