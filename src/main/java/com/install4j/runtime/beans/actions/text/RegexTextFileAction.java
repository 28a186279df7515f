/*
 * Stores the settings of an action that applies a regular-expression replacement to a set of text
 * files: the files, the pattern and replacement, whether all matches are replaced, flags for
 * quoting variables, logging, failure and property-file escaping, and the file encoding.
 */
package com.install4j.runtime.beans.actions.text;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Replaces matches of a regular expression in text files.
 */
public class RegexTextFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * An empty array by default; setFiles keeps the caller's array itself rather than a copy.
     */
    private File[] files = new File[0];
    /**
     * Pattern and replacement start empty and are held as plain strings; nothing here compiles or
     * validates the pattern, so a malformed one passes through the setter.
     */
    private String regex = "";
    private String replacement = "";
    /**
     * replaceAll, quoteVariables and logReplacement start true, while failIfNoReplacement and
     * escapeForPropertyFile start false.
     */
    private boolean replaceAll = true;
    private boolean quoteVariables = true;
    private boolean logReplacement = true;
    private boolean failIfNoReplacement = false;
    private boolean escapeForPropertyFile = false;
    /**
     * An empty string is the default, and no charset name is checked here.
     */
    private String encoding = "";

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    public boolean isReplaceAll() {
        return replaceAll;
    }

    public void setReplaceAll(boolean replaceAll) {
        this.replaceAll = replaceAll;
    }

    public boolean isQuoteVariables() {
        return quoteVariables;
    }

    public void setQuoteVariables(boolean quoteVariables) {
        this.quoteVariables = quoteVariables;
    }

    public boolean isLogReplacement() {
        return logReplacement;
    }

    public void setLogReplacement(boolean logReplacement) {
        this.logReplacement = logReplacement;
    }

    public boolean isFailIfNoReplacement() {
        return failIfNoReplacement;
    }

    public void setFailIfNoReplacement(boolean failIfNoReplacement) {
        this.failIfNoReplacement = failIfNoReplacement;
    }

    public boolean isEscapeForPropertyFile() {
        return escapeForPropertyFile;
    }

    public void setEscapeForPropertyFile(boolean escapeForPropertyFile) {
        this.escapeForPropertyFile = escapeForPropertyFile;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
