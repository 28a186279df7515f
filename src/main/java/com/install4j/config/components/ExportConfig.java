/*
 * Remembers a single export path, empty by default, and stores it in the settings XML under the
 * "export" key; on reading, the current path is the fallback argument. Unlike the entry classes,
 * setting the path fires no change event.
 */
package com.install4j.config.components;

import com.framework.config.base.SettingsNode;

import org.jdom.Element;

public class ExportConfig extends SettingsNode {

    private static final String EXPORT_KEY = "export";
    private String exportPath;

    public ExportConfig() {
        this.exportPath = "";
    }

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String s) {
        exportPath = s;
    }

    @Override
    protected void writeSettings(Element element) {
        putString(element, EXPORT_KEY, exportPath);
    }

    @Override
    protected void readSettings(Element element) {
        exportPath = getString(element, EXPORT_KEY, exportPath);
    }
}
