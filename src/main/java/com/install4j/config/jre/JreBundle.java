/*
 * Holds the settings of a JRE that is bundled with the installer: the path of the included JRE and
 * a flag for whether that path was entered by hand. Both fields are written to XML and read back
 * after the base config's own fields. When the installer moves, relocatePaths rewrites the stored
 * path, but only if it was entered by hand.
 */
package com.install4j.config.jre;

import com.framework.config.ConfigContext;
import com.install4j.config.ProjectConfig;

import java.io.File;

import org.jdom.Element;

public class JreBundle extends JreConfig {
    public static final String INCLUDED_JRE_TAG = "includedJRE";
    public static final String MANUAL_JRE_ENTRY_TAG = "manualJREEntry";

    private String includedJre = "";
    private boolean manualJreEntry = false;

    public JreBundle(ConfigContext context) {
        super(context);
    }

    public String getIncludedJre(boolean resolve) {
        String path = resolveValue(includedJre, resolve);
        // resolved paths drop the archive suffix
        if (resolve && path.endsWith(".tar.gz") && path.length() > 7) {
            // With resolve true, "jre/linux.tar.gz" becomes "jre/linux". The length check keeps a
            // bare ".tar.gz" as it is rather than turning it into an empty string.
            path = path.substring(0, path.length() - 7);
        }
        return path;
    }

    public void setIncludedJre(String includedJre) {
        // The event fires before the field changes, so a listener that calls getIncludedJre during
        // the event still sees the old path.
        firePropertyChange(INCLUDED_JRE_TAG, this.includedJre, includedJre);
        this.includedJre = includedJre;
    }

    public boolean isManualJreEntry() {
        return manualJreEntry;
    }

    /**
     * Unlike setIncludedJre, this setter fires no property change.
     */
    public void setManualJreEntry(boolean manualJreEntry) {
        this.manualJreEntry = manualJreEntry;
    }

    @Override
    public void writeXml(Element parent) {
        super.writeXml(parent);

        writeFilePath(parent, INCLUDED_JRE_TAG, includedJre);
        writeBoolean(parent, MANUAL_JRE_ENTRY_TAG, manualJreEntry);
    }

    @Override
    public void readXml(Element parent) {
        super.readXml(parent);

        // The current field value is the fallback, so a missing tag leaves the previous path in
        // place.
        includedJre = readFilePath(parent, INCLUDED_JRE_TAG, includedJre);
        manualJreEntry = readBoolean(parent, MANUAL_JRE_ENTRY_TAG, manualJreEntry);
    }

    @Override
    public boolean hasIncludedJre() {
        // A path made only of whitespace counts as no included JRE.
        return includedJre.trim().length() > 0;
    }

    @Override
    public boolean usesBundledJre() {
        return true;
    }

    @Override
    public boolean isInstallOnlyIfNecessary() {
        return false;
    }

    @Override
    public void relocatePaths(File oldInstallerAbsolute, File newInstallerAbsolute) {
        // Paths not entered by hand are left exactly as stored.
        if (manualJreEntry) {
            includedJre = ProjectConfig.resolvePath(includedJre, oldInstallerAbsolute, newInstallerAbsolute);
        }
    }
}
