/*
 * Read access to the location, version and kind of one Java installation.
 */
package com.toolkit.gui.swing.model;

/**
 * A configured Java installation.
 */
public interface JdkInfo {

    String getJavaHome();

    String getJavadocDirectory();

    String getVersion();

    boolean isJreOnly();
}
