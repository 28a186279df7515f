/*
 * Holds the settings for a Linux RPM media file on top of the shared Unix script settings: an OS
 * string and an architecture string. Setters fire a property change with the old and new value
 * before storing. Getters pass the raw value and the caller's flag to resolveValue. writeXml and
 * readXml persist both values under the public keys after the superclass. createBuilder hands this
 * config and the build context to an RpmBuilder.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.launcher.RpmBuilder;

import org.jdom.Element;

public class LinuxRpmConfig extends UnixScriptedConfig {
    public static final String LINUX_RPM = "linuxRPM";

    private static final String LINUX_RPM_NAME = "Linux RPM";

    public static final String OS_KEY = "os";
    public static final String ARCH_KEY = "arch";

    /**
     * Starting values are "linux" and "i386". A new config keeps these until a setter or readXml
     * replaces them.
     */
    private String os = "linux";
    private String arch = "i386";

    public LinuxRpmConfig(ConfigContext configContext) {
        super(configContext, LINUX_RPM);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(LINUX_RPM_NAME);
    }

    public String getOs(boolean resolve) {
        return resolveValue(os, resolve);
    }

    public String getArch(boolean resolve) {
        return resolveValue(arch, resolve);
    }

    public void setOs(String os) {
        firePropertyChange(OS_KEY, this.os, os);
        this.os = os;
    }

    public void setArch(String arch) {
        firePropertyChange(ARCH_KEY, this.arch, arch);
        this.arch = arch;
    }

    @Override
    public AbstractLauncherBuilder createBuilder(final MediaBuilder buildContext) {
        return new RpmBuilder(this, buildContext);
    }

    @Override
    protected void writeXml(Element parentElement) {
        super.writeXml(parentElement);
        writeString(parentElement, OS_KEY, os);
        writeString(parentElement, ARCH_KEY, arch);
    }

    @Override
    protected void readXml(Element parentElement) {
        super.readXml(parentElement);
        os = readString(parentElement, OS_KEY, os);
        arch = readString(parentElement, ARCH_KEY, arch);
    }
}
