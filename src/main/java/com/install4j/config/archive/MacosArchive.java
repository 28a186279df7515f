/*
 * Defines the single bundle archive media set for macOS. It uses NoJreConfig for its JRE settings,
 * is built by SingleBundleAddOnBuilder, and refers to one launcher by id. Because it is a
 * LauncherIdHolder, the base class skips the excluded-launcher list, and this class writes
 * launcherId as its own entry after the base fields.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.NoJreConfig;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.macos.SingleBundleAddOnBuilder;

import org.jdom.Element;

public class MacosArchive extends ArchiveConfig implements LauncherIdHolder {
    public static final String macosArchiveTag = "macosArchive";

    private static final String macosArchiveName = "Mac OS X Single Bundle Archive";
    /**
     * Empty until it is set or read; readXml keeps the current value when the launcherId tag is
     * missing.
     */
    private String launcherId;

    public MacosArchive(ConfigContext context) {
        super(context, macosArchiveTag);
        this.launcherId = "";
    }

    public String getLauncherId() {
        return launcherId;
    }

    /**
     * The event uses the literal launcherId, which is the same name used in the XML.
     */
    public void setLauncherId(String launcherId) {
        fireStringChange("launcherId", this.launcherId, launcherId);
        this.launcherId = launcherId;
    }

    @Override
    public String getPlatform() {
        return "macos";
    }

    @Override
    public com.install4j.config.jre.JreConfig createSettings() {
        return new NoJreConfig(getContext());
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder mediaBuilder) {
        return new SingleBundleAddOnBuilder(this, mediaBuilder);
    }

    @Override
    public void initDefaultName() {
        setDefaultName(macosArchiveName);
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        launcherId = readString(element, "launcherId", launcherId);
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeString(element, "launcherId", launcherId);
    }
}
