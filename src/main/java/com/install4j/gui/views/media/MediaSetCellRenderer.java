/*
 * Maps each media archive configuration type to a 32-pixel or 16-pixel icon, and renders media
 * sets in a list with their escaped name, the inherited id text and the 32-pixel icon.
 * getDisplayIcon is the one place that greys an icon out: a configuration that includes the wizard
 * is shown disabled while the product is unlicensed. getIconListForMediaSets builds a list of the
 * 16-pixel icons and applies the same rule to them.
 */
package com.install4j.gui.views.media;

import com.common.gui.swing.HtmlUtil;
import com.shared.lib.gui.IconUtil;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.LinuxDebConfig;
import com.install4j.config.archive.LinuxRpmConfig;
import com.install4j.config.archive.MacFolderArchiveConfig;
import com.install4j.config.archive.MacFolderConfig;
import com.install4j.config.archive.MacBundleConfig;
import com.install4j.config.archive.MacosArchive;
import com.install4j.config.archive.UnixArchiveConfig;
import com.install4j.config.archive.UnixInstallerConfig;
import com.install4j.config.archive.WindowsArchive;
import com.install4j.config.archive.WindowsConfig;
import com.install4j.gui.views.items.ItemRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

public class MediaSetCellRenderer extends ItemRenderer {
    /**
     * Each media type has a 32-pixel icon, used by the list renderer, and a 16-pixel icon, used by
     * getIconListForMediaSets; all are loaded once when the class initializes.
     */
    public static final Icon ICON_WIN32_32 = Install4JUiSetup.getIcon("media_win32_32.png");
    public static final Icon ICON_WIN32_16 = Install4JUiSetup.getIcon("media_win32_16.png");
    public static final Icon ICON_UNIX_GUI_32 = Install4JUiSetup.getIcon("media_unix_gui_32.png");
    public static final Icon ICON_UNIX_GUI_16 = Install4JUiSetup.getIcon("media_unix_gui_16.png");
    public static final Icon ICON_MACOS_BUNDLE_32 = Install4JUiSetup.getIcon("media_macos_bundle_32.png");
    public static final Icon ICON_MACOS_BUNDLE_16 = Install4JUiSetup.getIcon("media_macos_bundle_16.png");
    public static final Icon ICON_MACOS_FOLDER_32 = Install4JUiSetup.getIcon("media_macos_folder_32.png");
    public static final Icon ICON_MACOS_FOLDER_16 = Install4JUiSetup.getIcon("media_macos_folder_16.png");
    public static final Icon ICON_WIN32_ARCHIVE_32 = Install4JUiSetup.getIcon("media_win32_archive_32.png");
    public static final Icon ICON_WIN32_ARCHIVE_16 = Install4JUiSetup.getIcon("media_win32_archive_16.png");
    public static final Icon ICON_UNIX_ARCHIVE_32 = Install4JUiSetup.getIcon("media_unix_archive_32.png");
    public static final Icon ICON_UNIX_ARCHIVE_16 = Install4JUiSetup.getIcon("media_unix_archive_16.png");
    public static final Icon ICON_LINUX_RPM_32 = Install4JUiSetup.getIcon("media_linux_rpm_32.png");
    public static final Icon ICON_LINUX_RPM_16 = Install4JUiSetup.getIcon("media_linux_rpm_16.png");
    public static final Icon ICON_LINUX_DEB_32 = Install4JUiSetup.getIcon("media_linux_debian_32.png");
    public static final Icon ICON_LINUX_DEB_16 = Install4JUiSetup.getIcon("media_linux_debian_16.png");
    public static final Icon ICON_MACOS_BUNDLE_ARCHIVE_32 = Install4JUiSetup.getIcon("media_macos_bundle_archive_32.png");
    public static final Icon ICON_MACOS_BUNDLE_ARCHIVE_16 = Install4JUiSetup.getIcon("media_macos_bundle_archive_16.png");
    public static final Icon ICON_MACOS_FOLDER_ARCHIVE_32 = Install4JUiSetup.getIcon("media_macos_folder_archive_32.png");
    public static final Icon ICON_MACOS_FOLDER_ARCHIVE_16 = Install4JUiSetup.getIcon("media_macos_folder_archive_16.png");

    /**
     * The checks run in a fixed order and the first match wins, so if one of these types extends
     * another, the one listed earlier decides the icon. A null or unmatched configuration yields
     * null.
     */
    public static Icon getIcon32ForMediaSetConfig(ArchiveConfig config) {
        if (config instanceof WindowsConfig) {
            return ICON_WIN32_32;
        }
        if (config instanceof WindowsArchive) {
            return ICON_WIN32_ARCHIVE_32;
        }
        if (config instanceof LinuxRpmConfig) {
            return ICON_LINUX_RPM_32;
        }
        if (config instanceof LinuxDebConfig) {
            return ICON_LINUX_DEB_32;
        }
        if (config instanceof UnixArchiveConfig) {
            return ICON_UNIX_ARCHIVE_32;
        }
        if (config instanceof UnixInstallerConfig) {
            return ICON_UNIX_GUI_32;
        }
        if (config instanceof MacBundleConfig) {
            return ICON_MACOS_BUNDLE_32;
        }
        if (config instanceof MacFolderConfig) {
            return ICON_MACOS_FOLDER_32;
        }
        if (config instanceof MacosArchive) {
            return ICON_MACOS_BUNDLE_ARCHIVE_32;
        }
        if (config instanceof MacFolderArchiveConfig) {
            return ICON_MACOS_FOLDER_ARCHIVE_32;
        }
        return null;
    }

    /**
     * This uses the same type order as the 32-pixel lookup, so both sizes agree on which icon a
     * configuration gets.
     */
    public static Icon getIcon16ForMediaSetConfig(ArchiveConfig config) {
        if (config instanceof WindowsConfig) {
            return ICON_WIN32_16;
        }
        if (config instanceof WindowsArchive) {
            return ICON_WIN32_ARCHIVE_16;
        }
        if (config instanceof LinuxRpmConfig) {
            return ICON_LINUX_RPM_16;
        }
        if (config instanceof LinuxDebConfig) {
            return ICON_LINUX_DEB_16;
        }
        if (config instanceof UnixArchiveConfig) {
            return ICON_UNIX_ARCHIVE_16;
        }
        if (config instanceof UnixInstallerConfig) {
            return ICON_UNIX_GUI_16;
        }
        if (config instanceof MacBundleConfig) {
            return ICON_MACOS_BUNDLE_16;
        }
        if (config instanceof MacFolderConfig) {
            return ICON_MACOS_FOLDER_16;
        }
        if (config instanceof MacosArchive) {
            return ICON_MACOS_BUNDLE_ARCHIVE_16;
        }
        if (config instanceof MacFolderArchiveConfig) {
            return ICON_MACOS_FOLDER_ARCHIVE_16;
        }
        return null;
    }

    public static List<Icon> getIconListForMediaSets(List<ArchiveConfig> l, JComponent c) {
        // The result has one icon per configuration, in the same order, so index i of the icon
        // list belongs to index i of the input.
        List<Icon> icons = new ArrayList<Icon>(l.size());
        for (ArchiveConfig config : l) {
            icons.add(getDisplayIcon(config, MediaSetCellRenderer.getIcon16ForMediaSetConfig(config), c));
        }
        return icons;
    }

    public MediaSetCellRenderer(com.install4j.gui.views.MediaStep owner) {
        super(owner);
    }

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean selected, boolean focus) {
        super.customizeStyledLabel(list, value, index, selected, focus);
        if (value instanceof ArchiveConfig) {
            ArchiveConfig config = (ArchiveConfig)value;
            // The name is escaped so that characters in it are not read as styled-text markup; the
            // id text from the base renderer is appended as it is.
            StyledLabelBuilder.setStyledText(this, HtmlUtil.escape(config.getName(false)) + getIdText(value));
            // Clearing the preferred size lets the label recompute it for the new text and icon
            // before limitSize applies its limit.
            setPreferredSize(null);
            setIcon(getDisplayIcon(config, getIcon32ForMediaSetConfig(config), this));
        }
        // limitSize runs for every value, including values that are not ArchiveConfig and so keep
        // the base renderer's text and icon.
        limitSize();
    }

    private static Icon getDisplayIcon(ArchiveConfig config, Icon defaultIcon, JComponent c) {
        Icon displayIcon = defaultIcon;
        // Example: a configuration with the wizard included shows a disabled icon while unlicensed
        // and the normal icon once licensed; a configuration without the wizard always shows the
        // normal icon.
        boolean unavailable = config.isWizardIncluded() && !CommonSettings.getInstance().isLicensed();
        if (unavailable) {
            displayIcon = IconUtil.createDisabledIcon(displayIcon, c);
        }
        return displayIcon;
    }
}
