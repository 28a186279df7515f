/*
 * Keeps the switch, image path, display options and size of one shipped image, along with two text
 * line settings created with the same context and replacer. Setters report each change to
 * listeners before storing it. readFrom restores the attributes and the statusLine and versionLine
 * children from an element written by writeTo, and anything missing keeps its current value.
 */
package com.launcher.config;

import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;
import com.launcher.config.exe.TextLineConfig;

import java.io.File;

import org.jdom.Element;

/**
 * An image file shipped with a launcher, such as its splash screen. A splash screen is shown by
 * the launcher, or with Java 6 splash by the VM, and carries a status and a version line.
 */
public class ExternalResource extends ConfigPart {
    /**
     * Child element names for the two text lines; writeTo and readFrom must use the same names.
     */
    private static final String STATUS_LINE_ELEMENT = "statusLine";
    private static final String VERSION_LINE_ELEMENT = "versionLine";

    private boolean enabled = false;
    private String imageFile = "";
    private boolean java6Splash = false;
    /**
     * A new resource hides on the first window by default, while every other flag starts off.
     */
    private boolean hideOnFirstWindow = true;
    private boolean alwaysOnTop = false;
    /**
     * Both sizes default to 0, and readFrom keeps the current value for a missing or unparsable
     * attribute.
     */
    private int width = 0;
    private int height = 0;
    private TextLineConfig statusLine;
    private TextLineConfig versionLine;

    public ExternalResource(ConfigContext context, VariableReplacer replacer) {
        super(context, replacer);
        statusLine = new TextLineConfig(context, replacer);
        versionLine = new TextLineConfig(context, replacer);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        changed("enabled", this.enabled, enabled);
        this.enabled = enabled;
    }

    /**
     * Enabled and with an image file.
     */
    public boolean isValid() {
        // Checks the stored path without resolving it, and whitespace alone counts as no file, so
        // " " makes the resource invalid even when it is enabled.
        return enabled && imageFile.trim().length() > 0;
    }

    public String getImageFile(boolean resolve) {
        return resolve(imageFile, resolve);
    }

    public void setImageFile(String imageFile) {
        changed("imageFile", this.imageFile, imageFile);
        this.imageFile = imageFile;
    }

    /**
     * The name the file gets where it is shipped: the name of the image file.
     */
    public String getTargetName() {
        // Keeps only the last component of the resolved path; for example, "images/splash.png"
        // gives "splash.png", and an empty path gives an empty name.
        return new File(getImageFile(true)).getName();
    }

    public boolean isJava6Splash() {
        return java6Splash;
    }

    public void setJava6Splash(boolean java6Splash) {
        changed("java6Splash", this.java6Splash, java6Splash);
        this.java6Splash = java6Splash;
    }

    public boolean isHideOnFirstWindow() {
        return hideOnFirstWindow;
    }

    public void setHideOnFirstWindow(boolean hideOnFirstWindow) {
        changed("hideOnFirstWindow", this.hideOnFirstWindow, hideOnFirstWindow);
        this.hideOnFirstWindow = hideOnFirstWindow;
    }

    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop) {
        changed("alwaysOnTop", this.alwaysOnTop, alwaysOnTop);
        this.alwaysOnTop = alwaysOnTop;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        changed("width", this.width, width);
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        changed("height", this.height, height);
        this.height = height;
    }

    public TextLineConfig getStatusLine() {
        return statusLine;
    }

    public TextLineConfig getVersionLine() {
        return versionLine;
    }

    public void writeTo(Element element) {
        // Booleans are written as "true" or "false", ints in decimal, and a null image path as an
        // empty string.
        setAttribute(element, "enabled", enabled);
        setAttribute(element, "imageFile", imageFile);
        setAttribute(element, "java6Splash", java6Splash);
        setAttribute(element, "hideOnFirstWindow", hideOnFirstWindow);
        setAttribute(element, "alwaysOnTop", alwaysOnTop);
        setAttribute(element, "width", width);
        setAttribute(element, "height", height);
        // Each call appends new statusLine and versionLine children, and readFrom reads only the
        // first child of each name.
        Element statusLineElement = new Element(STATUS_LINE_ELEMENT);
        statusLine.writeTo(statusLineElement);
        element.addContent(statusLineElement);
        Element versionLineElement = new Element(VERSION_LINE_ELEMENT);
        versionLine.writeTo(versionLineElement);
        element.addContent(versionLineElement);
    }

    public void readFrom(Element element) {
        enabled = getAttribute(element, "enabled", enabled);
        imageFile = getAttribute(element, "imageFile", imageFile);
        java6Splash = getAttribute(element, "java6Splash", java6Splash);
        hideOnFirstWindow = getAttribute(element, "hideOnFirstWindow", hideOnFirstWindow);
        alwaysOnTop = getAttribute(element, "alwaysOnTop", alwaysOnTop);
        width = getAttribute(element, "width", width);
        height = getAttribute(element, "height", height);
        // A text line whose child element is missing keeps its current settings.
        Element statusLineElement = element.getChild(STATUS_LINE_ELEMENT);
        if (statusLineElement != null) {
            statusLine.readFrom(statusLineElement);
        }
        Element versionLineElement = element.getChild(VERSION_LINE_ELEMENT);
        if (versionLineElement != null) {
            versionLine.readFrom(versionLineElement);
        }
    }
}
