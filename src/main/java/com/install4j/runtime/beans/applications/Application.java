/*
 * Abstract base bean holding the settings shared by installer applications: which run modes are
 * allowed and the default execution mode, the window header and frame size, the watermark, JVM
 * parameters and arguments, Windows version information and custom icons. Subclasses add their own
 * settings. Everything here is a field with a plain getter and setter, with no checks, no coupling
 * between fields and no derived values. Enum-like settings use the serializable int enums of this
 * package, such as ExecutionMode.
 */
package com.install4j.runtime.beans.applications;

import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the installer applications: the installer, the uninstaller and custom installer
 * applications.
 */
public abstract class Application implements Bean, SystemLoaded {

    /**
     * allowUnattended, allowConsole and unixFallbackToConsole all default to true.
     */
    private boolean allowUnattended = true;
    private boolean allowConsole = true;
    private boolean unixFallbackToConsole = true;
    /**
     * Null until set; the script property is kept as it is and is not run by this class.
     */
    private ScriptProperty consoleScreenChangeHandler;
    /**
     * GUI is the default; the value is one of the four ExecutionMode constants unless a caller
     * sets null.
     */
    private ExecutionMode executionMode = ExecutionMode.GUI;
    private String splashMessage = "";
    private boolean windowsConsoleExecutable = false;
    /**
     * Null until configured; there is no default image.
     */
    private ExternalFile customHeaderImage;
    private boolean headerIconOverlap = false;
    /**
     * Defaults to Anchor.EAST; headerIconOverlap defaults to false.
     */
    private Anchor headerIconAnchor = Anchor.EAST;
    /**
     * The two header colors have no default and stay null until set.
     */
    private Color headerBackground;
    private Color headerForeground;
    /**
     * The default frame size is 500 by 390, and frameSizeClientArea is false by default. The
     * setters accept any int, including zero or negative values.
     */
    private int frameWidth = 500;
    private int frameHeight = 390;
    private boolean frameSizeClientArea = false;
    private boolean resizable = false;
    /**
     * The watermark is on by default, and customWatermarkText starts empty.
     */
    private boolean watermark = true;
    private String customWatermarkText = "";
    /**
     * vmParameters and arguments both start as empty strings rather than null.
     */
    private String vmParameters = "";
    private String arguments = "";
    /**
     * Off by default; the five versionInfo strings below all start empty.
     */
    private boolean customizeVersionInfo = false;
    private String versionInfoProductName = "";
    private String versionInfoFileVersion = "";
    private String versionInfoInternalName = "";
    private String versionInfoFileDescription = "";
    private String versionInfoCopyright = "";
    /**
     * Off by default, with an empty icon list.
     */
    private boolean useCustomIcon = false;
    /**
     * Each instance gets a new ArrayList, so default instances never share a list. After
     * setCustomIconImageFiles, the caller and this bean share whatever list was passed.
     */
    private List<ExternalFile> customIconImageFiles = new ArrayList<ExternalFile>();

    public boolean isAllowUnattended() {
        return allowUnattended;
    }

    public void setAllowUnattended(boolean allowUnattended) {
        this.allowUnattended = allowUnattended;
    }

    public boolean isAllowConsole() {
        return allowConsole;
    }

    public void setAllowConsole(boolean allowConsole) {
        this.allowConsole = allowConsole;
    }

    public boolean isUnixFallbackToConsole() {
        return unixFallbackToConsole;
    }

    public void setUnixFallbackToConsole(boolean unixFallbackToConsole) {
        this.unixFallbackToConsole = unixFallbackToConsole;
    }

    public ScriptProperty getConsoleScreenChangeHandler() {
        return consoleScreenChangeHandler;
    }

    public void setConsoleScreenChangeHandler(ScriptProperty consoleScreenChangeHandler) {
        this.consoleScreenChangeHandler = consoleScreenChangeHandler;
    }

    public ExecutionMode getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(ExecutionMode executionMode) {
        this.executionMode = executionMode;
    }

    public String getSplashMessage() {
        return splashMessage;
    }

    public void setSplashMessage(String splashMessage) {
        this.splashMessage = splashMessage;
    }

    public boolean isWindowsConsoleExecutable() {
        return windowsConsoleExecutable;
    }

    public void setWindowsConsoleExecutable(boolean windowsConsoleExecutable) {
        this.windowsConsoleExecutable = windowsConsoleExecutable;
    }

    public ExternalFile getCustomHeaderImage() {
        return customHeaderImage;
    }

    public void setCustomHeaderImage(ExternalFile customHeaderImage) {
        this.customHeaderImage = customHeaderImage;
    }

    public boolean isHeaderIconOverlap() {
        return headerIconOverlap;
    }

    public void setHeaderIconOverlap(boolean headerIconOverlap) {
        this.headerIconOverlap = headerIconOverlap;
    }

    public Anchor getHeaderIconAnchor() {
        return headerIconAnchor;
    }

    public void setHeaderIconAnchor(Anchor headerIconAnchor) {
        this.headerIconAnchor = headerIconAnchor;
    }

    public Color getHeaderBackground() {
        return headerBackground;
    }

    public void setHeaderBackground(Color headerBackground) {
        this.headerBackground = headerBackground;
    }

    public Color getHeaderForeground() {
        return headerForeground;
    }

    public void setHeaderForeground(Color headerForeground) {
        this.headerForeground = headerForeground;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public boolean isFrameSizeClientArea() {
        return frameSizeClientArea;
    }

    public void setFrameSizeClientArea(boolean frameSizeClientArea) {
        this.frameSizeClientArea = frameSizeClientArea;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public String getCustomWatermarkText() {
        return customWatermarkText;
    }

    public void setCustomWatermarkText(String customWatermarkText) {
        this.customWatermarkText = customWatermarkText;
    }

    public String getVmParameters() {
        return vmParameters;
    }

    public void setVmParameters(String vmParameters) {
        this.vmParameters = vmParameters;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public boolean isCustomizeVersionInfo() {
        return customizeVersionInfo;
    }

    public void setCustomizeVersionInfo(boolean customizeVersionInfo) {
        this.customizeVersionInfo = customizeVersionInfo;
    }

    public String getVersionInfoProductName() {
        return versionInfoProductName;
    }

    public void setVersionInfoProductName(String versionInfoProductName) {
        this.versionInfoProductName = versionInfoProductName;
    }

    public String getVersionInfoFileVersion() {
        return versionInfoFileVersion;
    }

    public void setVersionInfoFileVersion(String versionInfoFileVersion) {
        this.versionInfoFileVersion = versionInfoFileVersion;
    }

    public String getVersionInfoInternalName() {
        return versionInfoInternalName;
    }

    public void setVersionInfoInternalName(String versionInfoInternalName) {
        this.versionInfoInternalName = versionInfoInternalName;
    }

    public String getVersionInfoFileDescription() {
        return versionInfoFileDescription;
    }

    public void setVersionInfoFileDescription(String versionInfoFileDescription) {
        this.versionInfoFileDescription = versionInfoFileDescription;
    }

    public String getVersionInfoCopyright() {
        return versionInfoCopyright;
    }

    public void setVersionInfoCopyright(String versionInfoCopyright) {
        this.versionInfoCopyright = versionInfoCopyright;
    }

    public boolean isUseCustomIcon() {
        return useCustomIcon;
    }

    public void setUseCustomIcon(boolean useCustomIcon) {
        this.useCustomIcon = useCustomIcon;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this bean's settings.
     */
    public List<ExternalFile> getCustomIconImageFiles() {
        return customIconImageFiles;
    }

    /**
     * Stores the given reference as it is; null is accepted and is then returned by the getter.
     */
    public void setCustomIconImageFiles(List<ExternalFile> customIconImageFiles) {
        this.customIconImageFiles = customIconImageFiles;
    }
}
