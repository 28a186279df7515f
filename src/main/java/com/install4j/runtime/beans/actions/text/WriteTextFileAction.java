/*
 * Holds the settings of an action that writes text to a file, either appending to it or starting a
 * new one, with an encoding and an escaped flag.
 */
package com.install4j.runtime.beans.actions.text;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Writes text to a new file or appends it to an existing file.
 */
public class WriteTextFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * file has no initializer and starts as null, while text and encoding start empty.
     */
    private File file;
    private String text = "";
    private String encoding = "";
    private boolean escaped = false;
    /**
     * append starts true, so unless it is cleared, the setting asks to add to existing content
     * rather than start a new file.
     */
    private boolean append = true;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean isEscaped() {
        return escaped;
    }

    public void setEscaped(boolean escaped) {
        this.escaped = escaped;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }
}
