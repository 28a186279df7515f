/*
 * Keeps the settings for polling an HTTP endpoint as plain bean properties: host, port, path, a
 * time limit, and how response codes and progress are treated. Getters return the stored values,
 * and setters replace them without checks.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Waits until an HTTP port answers.
 */
public class WaitForHttpPortAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String host = "localhost";
    /**
     * Defaults to 80; the setter accepts any int, so values outside the port range 0 to 65535 are
     * not rejected here.
     */
    private int port = 80;
    /**
     * Starts empty rather than null, so readers get a string unless a null is set explicitly.
     */
    private String file = "";
    /**
     * Defaults to 60, and the setter stores any int without bounds checks.
     */
    private int timeout = 60;
    private boolean acceptAllResponseCodes = false;
    private boolean indeterminateProgress = true;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isAcceptAllResponseCodes() {
        return acceptAllResponseCodes;
    }

    public void setAcceptAllResponseCodes(boolean acceptAllResponseCodes) {
        this.acceptAllResponseCodes = acceptAllResponseCodes;
    }

    public boolean isIndeterminateProgress() {
        return indeterminateProgress;
    }

    public void setIndeterminateProgress(boolean indeterminateProgress) {
        this.indeterminateProgress = indeterminateProgress;
    }
}
