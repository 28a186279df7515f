/*
 * Stores the settings of an action that applies a regular-expression replacement to the XML nodes
 * an XPath expression selects, across a list of files. The fields only keep configuration. The
 * getters return the same references the setters stored, so the files array is shared with the
 * caller and is not copied.
 */
package com.install4j.runtime.beans.actions.xml;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Replaces matches of a regular expression in the XML nodes selected by an XPath expression.
 */
public class XPathReplaceAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Starts as an empty array rather than null, so code that iterates over getFiles() sees zero
     * files until the property is configured, unless a caller sets it to null.
     */
    private File[] files = new File[0];
    private String xpathExpression = "";
    private String regex = "";
    private String replacement = "";
    /**
     * Defaults to true, as quoteVariables and logReplacement do; regex and replacement start
     * empty.
     */
    private boolean replaceAll = true;
    private boolean quoteVariables = true;
    private boolean logReplacement = true;

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public String getXpathExpression() {
        return xpathExpression;
    }

    public void setXpathExpression(String xpathExpression) {
        this.xpathExpression = xpathExpression;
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
}
