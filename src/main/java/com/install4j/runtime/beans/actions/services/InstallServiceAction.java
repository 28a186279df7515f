/*
 * Keeps the settings of an action that installs a service, picked either by a launcher id or by an
 * executable file plus a service name. Beyond these come start-up and description fields, Windows
 * account and priority settings, failure and interaction flags, and a macOS identifier. Every
 * field is a plain property with a getter and a setter, and none is checked against another here.
 */
package com.install4j.runtime.beans.actions.services;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Installs a service, given by a service launcher or by an executable and a name.
 */
public class InstallServiceAction extends AbstractInstallAction implements SystemLoaded {

    private String launcherId = "";
    /**
     * executable is the only object field without an initializer and so starts as null; the string
     * fields all start empty.
     */
    private File executable;
    private String serviceName = "";
    /**
     * autoStart is the one flag that starts true.
     */
    private boolean autoStart = true;
    private String description = "";
    /**
     * Defaults to LOCAL_SYSTEM; accountNameOrSid and password start empty and are stored as given.
     */
    private ServiceAccount serviceAccount = ServiceAccount.LOCAL_SYSTEM;
    private String accountNameOrSid = "";
    private String password = "";
    private boolean keepCurrentAccount = false;
    /**
     * Held as one string with no splitting or parsing here; getWindowsDependencies returns it
     * exactly as stored.
     */
    private String windowsDependencies = "";
    /**
     * Defaults to NORMAL, which is code 2 of WindowsPriority.
     */
    private WindowsPriority windowsPriority = WindowsPriority.NORMAL;
    /**
     * restartOnFailure and interactive both start false.
     */
    private boolean restartOnFailure = false;
    private boolean interactive = false;
    private String macosIdentifier = "";

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public File getExecutable() {
        return executable;
    }

    public void setExecutable(File executable) {
        this.executable = executable;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ServiceAccount getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccount(ServiceAccount serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public String getAccountNameOrSid() {
        return accountNameOrSid;
    }

    public void setAccountNameOrSid(String accountNameOrSid) {
        this.accountNameOrSid = accountNameOrSid;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the given string reference; getPassword returns that same reference.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isKeepCurrentAccount() {
        return keepCurrentAccount;
    }

    public void setKeepCurrentAccount(boolean keepCurrentAccount) {
        this.keepCurrentAccount = keepCurrentAccount;
    }

    public String getWindowsDependencies() {
        return windowsDependencies;
    }

    public void setWindowsDependencies(String windowsDependencies) {
        this.windowsDependencies = windowsDependencies;
    }

    public WindowsPriority getWindowsPriority() {
        return windowsPriority;
    }

    public void setWindowsPriority(WindowsPriority windowsPriority) {
        this.windowsPriority = windowsPriority;
    }

    public boolean isRestartOnFailure() {
        return restartOnFailure;
    }

    public void setRestartOnFailure(boolean restartOnFailure) {
        this.restartOnFailure = restartOnFailure;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public String getMacosIdentifier() {
        return macosIdentifier;
    }

    public void setMacosIdentifier(String macosIdentifier) {
        this.macosIdentifier = macosIdentifier;
    }
}
