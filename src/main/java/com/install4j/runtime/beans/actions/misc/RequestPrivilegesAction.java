/*
 * Keeps the settings of an action that asks for elevated rights. For Windows and for Mac there are
 * flags for whether to obtain rights for admin users and for normal users, which process gets
 * elevated, and whether failing to obtain rights is fatal; Unix has a single root check flag.
 * isAllRequested and setAllRequested read and write only the four obtain flags together, and every
 * other field is reached through its own getter and setter.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Requests administrator privileges on Windows and Mac OS X and checks for root on Unix.
 */
public class RequestPrivilegesAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * By default, admin users are asked for elevation and normal users are not, on both Windows
     * and Mac, and every fail flag starts false.
     */
    private boolean obtainIfAdminWin = true;
    private boolean obtainIfNormalWin = false;
    /**
     * Starts at MAIN_PROCESS, and the setter accepts null without a check, as does the Mac
     * counterpart.
     */
    private ElevatedProcessType elevatedProcessTypeWin = ElevatedProcessType.MAIN_PROCESS;
    private boolean failIfNotObtainedWin = false;
    private boolean obtainIfAdminMac = true;
    private boolean obtainIfNormalMac = false;
    private ElevatedProcessType elevatedProcessTypeMac = ElevatedProcessType.MAIN_PROCESS;
    private boolean failIfNotObtainedMac = false;
    private boolean failIfNotRootUnix = false;

    /**
     * True if full privileges are requested for admin and normal users on Windows and Mac OS X.
     */
    public boolean isAllRequested() {
        // Ignores process types and fail flags. With the defaults (admin true, normal false) this
        // yields false; after setAllRequested it yields true until any one of the four flags is
        // cleared.
        return obtainIfAdminWin && obtainIfNormalWin && obtainIfAdminMac && obtainIfNormalMac;
    }

    /**
     * Only ever sets flags to true and leaves process types and fail flags untouched; undoing it
     * takes the four single setters.
     */
    public void setAllRequested() {
        obtainIfAdminWin = true;
        obtainIfNormalWin = true;
        obtainIfAdminMac = true;
        obtainIfNormalMac = true;
    }

    public boolean isObtainIfAdminWin() {
        return obtainIfAdminWin;
    }

    public void setObtainIfAdminWin(boolean obtainIfAdminWin) {
        this.obtainIfAdminWin = obtainIfAdminWin;
    }

    public boolean isObtainIfNormalWin() {
        return obtainIfNormalWin;
    }

    public void setObtainIfNormalWin(boolean obtainIfNormalWin) {
        this.obtainIfNormalWin = obtainIfNormalWin;
    }

    public ElevatedProcessType getElevatedProcessTypeWin() {
        return elevatedProcessTypeWin;
    }

    public void setElevatedProcessTypeWin(ElevatedProcessType elevatedProcessTypeWin) {
        this.elevatedProcessTypeWin = elevatedProcessTypeWin;
    }

    public boolean isFailIfNotObtainedWin() {
        return failIfNotObtainedWin;
    }

    public void setFailIfNotObtainedWin(boolean failIfNotObtainedWin) {
        this.failIfNotObtainedWin = failIfNotObtainedWin;
    }

    public boolean isObtainIfAdminMac() {
        return obtainIfAdminMac;
    }

    public void setObtainIfAdminMac(boolean obtainIfAdminMac) {
        this.obtainIfAdminMac = obtainIfAdminMac;
    }

    public boolean isObtainIfNormalMac() {
        return obtainIfNormalMac;
    }

    public void setObtainIfNormalMac(boolean obtainIfNormalMac) {
        this.obtainIfNormalMac = obtainIfNormalMac;
    }

    public ElevatedProcessType getElevatedProcessTypeMac() {
        return elevatedProcessTypeMac;
    }

    public void setElevatedProcessTypeMac(ElevatedProcessType elevatedProcessTypeMac) {
        this.elevatedProcessTypeMac = elevatedProcessTypeMac;
    }

    public boolean isFailIfNotObtainedMac() {
        return failIfNotObtainedMac;
    }

    public void setFailIfNotObtainedMac(boolean failIfNotObtainedMac) {
        this.failIfNotObtainedMac = failIfNotObtainedMac;
    }

    public boolean isFailIfNotRootUnix() {
        return failIfNotRootUnix;
    }

    public void setFailIfNotRootUnix(boolean failIfNotRootUnix) {
        this.failIfNotRootUnix = failIfNotRootUnix;
    }
}
