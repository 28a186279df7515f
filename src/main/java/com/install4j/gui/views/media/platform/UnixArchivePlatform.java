/*
 * Sets up the Unix/Linux archive media type using only pages from its parents, and starts each
 * media set from a UnixArchiveConfig.
 */
package com.install4j.gui.views.media.platform;

import com.install4j.config.archive.UnixArchiveConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.media.MediaChild;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaSetCellRenderer;

import javax.swing.Icon;

public class UnixArchivePlatform extends MediaChild {
    private static final String TITLE = "Unix/Linux archive";

    public UnixArchivePlatform() {
        super(TITLE);
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected MediaOption[] createOptions() {
        // The array order is the order writeOptionsHtml reports. The trailing comma adds no
        // element.
        return new MediaOption[] {
                getMainOptionsPage(),
                getDataFilesPage(),
                getCustomizePage(),
                getVariablesStep(),
                getFileNameStep(),
                getLanguageStep(),
                getFilesStep(),
                getLaunchersStep(),
                getElementsStep(),
                getAutoUpdateStep(),
                getFinishedPage(),
        };
    }

    @Override
    public void applyConfig(ProjectConfig config) {
        setConfig(new UnixArchiveConfig(config));
        String installDir = config.getGeneralSettings().getInstallDir(false);
        // The install directory is copied as entered, with no /opt/ prefix. An empty one keeps the
        // default.
        if (installDir.length()>0) getConfig().setInstallDir(installDir);
    }

    @Override
    public Icon getIcon() {
        return MediaSetCellRenderer.ICON_UNIX_ARCHIVE_16;
    }
}
