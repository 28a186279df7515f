/*
 * Holds one icon configuration passed between the editor panel and its storage: the custom-icon
 * flag, image files and the ICO and ICNS paths.
 */
package com.install4j.gui.views.icon;

import java.io.File;
import java.util.Arrays;

public class IconSettings {
    private boolean customIcon;
    private File[] files;
    /**
     * Empty paths are read by the panel as the generate and standard-icon options.
     */
    private String icoPath = "";
    private String icnsPath = "";

    public boolean getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(boolean customIcon) {
        this.customIcon = customIcon;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public String getIcoPath() {
        return icoPath;
    }

    public void setIcoPath(String icoPath) {
        this.icoPath = icoPath;
    }

    public String getIcnsPath() {
        return icnsPath;
    }

    public void setIcnsPath(String icnsPath) {
        this.icnsPath = icnsPath;
    }

    @Override
    public String toString() {
        // Only the flag is shown; files and paths are left out.
        return customIcon ? "[customized icon]" : "[default icon]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IconSettings that = (IconSettings) o;

        // Equal when flag, both paths and file arrays match element by element; Arrays.equals also
        // counts two null arrays as equal.
        if (customIcon != that.customIcon) return false;
        if (!icnsPath.equals(that.icnsPath)) return false;
        if (!icoPath.equals(that.icoPath)) return false;
        if (!Arrays.equals(files, that.files)) return false;

        return true;
    }
}
