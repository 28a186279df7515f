/*
 * Defines the Windows archive media set, which uses a JreBundle for its JRE settings, is built by
 * PlatformZipBuilder, defaults its JRE bit type to 32-bit only, and reports that no wizard is
 * included.
 */
package com.install4j.config.archive;

import com.framework.config.ConfigContext;
import com.install4j.config.jre.JreBundle;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.media2.PlatformZipBuilder;

public class WindowsArchive extends ArchiveConfig {
    public static final String windowsArchiveTag = "windowsArchive";

    private final static String windowsArchiveName = "Windows Archive";

    public WindowsArchive(ConfigContext context) {
        super(context, windowsArchiveTag);
    }

    @Override
    public String getPlatform() {
        return "windows";
    }

    @Override
    public com.install4j.config.jre.JreConfig createSettings() {
        return new JreBundle(getContext());
    }

    @Override
    public boolean isWizardIncluded() {
        return false;
    }

    @Override
    public AbstractLauncherBuilder createBuilder(MediaBuilder mediaBuilder) {
        return new PlatformZipBuilder(this, mediaBuilder);
    }

    /**
     * Called from the base constructor, so a new WindowsArchive starts at ONLY_32, and values
     * loaded from XML replace it.
     */
    @Override
    protected Bitness getBitType() {
        return Bitness.ONLY_32;
    }

    @Override
    public void initDefaultName() {
        setDefaultName(windowsArchiveName);
    }
}
