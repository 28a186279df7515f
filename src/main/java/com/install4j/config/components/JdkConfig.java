/*
 * Describes one registered Java installation: its home directory, Javadoc directory, version
 * string and whether it is only a runtime. Every instance is created with the shared common
 * settings as its context and type "jdk". Each setter fires a change event with the old and new
 * values before assigning. readXml and writeXml handle the four fields after the inherited data,
 * using the same keys in both directions.
 */
package com.install4j.config.components;

import com.install4j.config.CommonSettings;
import com.install4j.config.IdentifiedConfig;
import com.toolkit.gui.swing.model.JdkInfo;

import org.jdom.Element;

public class JdkConfig extends IdentifiedConfig implements JdkInfo {
    public static final String TYPE = "jdk";
    private static final String JAVA_HOME_KEY = "javaHome";
    private static final String JAVADOC_DIRECTORY_KEY = "javadocDirectory";
    private static final String VERSION_KEY = "version";
    private static final String JRE_ONLY_KEY = "jreOnly";
    private String javaHome;
    private String javadocDirectory;
    private String version;
    /**
     * The constructor leaves this false, while the three strings start empty rather than null.
     */
    private boolean jreOnly;

    public JdkConfig() {
        // The shared common settings serve as context, so creating a JDK entry needs no context
        // argument.
        super(CommonSettings.getInstance(), TYPE);
        javaHome = "";
        javadocDirectory = "";
        version = "";
    }

    public String getLabel() {
        // Supplies the label that JdkInfo asks for, using the display name with the false flag as
        // the other entries do.
        return getDisplayName(false);
    }

    public String getJavaHome() {
        return javaHome;
    }

    public void setJavaHome(String s) {
        firePropertyChange(JAVA_HOME_KEY, javaHome, s);
        javaHome = s;
    }

    public String getJavadocDirectory() {
        return javadocDirectory;
    }

    public void setJavadocDirectory(String s) {
        firePropertyChange(JAVADOC_DIRECTORY_KEY, javadocDirectory, s);
        javadocDirectory = s;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String s) {
        firePropertyChange(VERSION_KEY, version, s);
        version = s;
    }

    public boolean isJreOnly() {
        return jreOnly;
    }

    public void setJreOnly(boolean flag) {
        // Uses the boolean form of the change event; the string setters use firePropertyChange.
        fireBooleanChange(JRE_ONLY_KEY, jreOnly, flag);
        jreOnly = flag;
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        javaHome = readString(element, JAVA_HOME_KEY, javaHome);
        javadocDirectory = readString(element, JAVADOC_DIRECTORY_KEY, javadocDirectory);
        version = readString(element, VERSION_KEY, version);
        // Each read passes the current field as the fallback, so an element without a key leaves
        // that field at its existing value.
        jreOnly = readBoolean(element, JRE_ONLY_KEY, jreOnly);
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeString(element, JAVA_HOME_KEY, javaHome);
        writeString(element, JAVADOC_DIRECTORY_KEY, javadocDirectory);
        writeString(element, VERSION_KEY, version);
        writeBoolean(element, JRE_ONLY_KEY, jreOnly);
    }
}
