/*
 * Shows and edits the project's list of custom code entries. New entries come from a single,
 * lazily created CustomCodeEntryDialog. Entries under the extensions directory are refused and
 * others are appended, and every change revalidates the owning step and marks the project as
 * modified. EntryCellRenderer draws each entry with a type icon and a styled label, and turns the
 * path red when it is not valid for the project's configuration.
 */
package com.install4j.gui.views.installer.customcode;

import com.base.config.entries.ConfigEntry;
import com.base.config.ConfigProvider;
import com.base.util.ConfigPaths;
import com.uikit.swing.components.EntryListPanel;
import com.common.gui.swing.HtmlUtil;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.gui.views.installer.CustomCodeStep;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

public class CustomCodeListPanel extends EntryListPanel<ConfigEntry> {
    private static final Icon FILE_ICON = Install4JUiSetup.loadIcon("file_16.png");
    private static final Icon DIRECTORY_ICON = Install4JUiSetup.loadIcon("cpe_directory_16.png");
    private static final Icon SCAN_DIRECTORY_ICON = Install4JUiSetup.loadIcon("cpe_scan_directory_16.png");
    private static final Icon ARCHIVE_ICON = Install4JUiSetup.loadIcon("cpe_archive_16.png");

    private CustomCodeStep dialogContext;
    private CustomCodeEntryDialog entryDialog;

    public CustomCodeListPanel(CustomCodeStep dialogContext) {
        super(dialogContext);
        this.dialogContext = dialogContext;
        buildPanel();
    }

    /**
     * Sorting is off, so the list keeps insertion order instead of being re-sorted.
     */
    @Override
    protected boolean isSortingEnabled() {
        return false;
    }

    @Override
    protected ListCellRenderer getCellRenderer() {
        return new EntryCellRenderer(dialogContext.getContext());
    }

    @Override
    protected void addEntry() {
        // The dialog is created on first use and then reused, which is why it clears all its
        // fields on each resetFields call.
        if (entryDialog == null) {
            entryDialog = new CustomCodeEntryDialog(dialogContext);
        }
        // resetFields returns the entry built by the dialog, or null, in which case the list is
        // left unchanged.
        ConfigEntry entry = (ConfigEntry) entryDialog.resetFields();
        if (entry != null) {
            // The check is a string prefix test of the resolved path against the extensions
            // directory, bounded by a separator. A match is rejected with a message and nothing is added.
            if ((new File(entry.resolvePath(".")).getPath() + File.separator).startsWith(Install4JApplication.getInstance().getExtensionsDir().getPath() + File.separator)) {
                Install4JUiSetup.showMessage(this, "Elements from the install4j extensions directory cannot be added to the custom code.\n\nExtension JAR files are automatically available in custom code and they are added\nto a media file if a bean from the extension is used in an installer application.", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The item is added and the model refreshed before listeners are notified, so the step
            // revalidates against the updated list.
            addItem(entry);
            refreshModel();
            onListChanged();
        }
    }

    @Override
    public void onListChanged() {
        // Besides revalidating the step, any change to the list sets the project's modified flag.
        dialogContext.onRevalidated();
        dialogContext.getContext().setModified(true);
    }

    @Override
    protected String getEntryLabel(boolean plural) {
        return plural ? "custom code entries" : "custom code entry";
    }

    /**
     * Renders entries as JIDE styled text; the ConfigProvider supplies the configuration against
     * which each path is checked.
     */
    public static class EntryCellRenderer extends StyledListCellRenderer {
        private ConfigProvider settings;

        public EntryCellRenderer(ConfigProvider settings) {
            this.settings = settings;
        }

        @Override
        protected void customizeStyledLabel(JList list, Object value,
                                            int index, boolean isSelected, boolean cellHasFocus) {
            // The cell is opaque only when selected, so unselected rows show the list's own
            // background.
            setOpaque(isSelected);

            Icon icon = Install4JUiSetup.defaultIcon;
            String typeLabel = null;
            String path = null;

            if (value instanceof CustomCodeConfig.FileEntry) {
                icon = FILE_ICON;
                path = ((CustomCodeConfig.FileEntry) value).getPath(false);
                // The extension check ignores case: Lib.CLASS is labelled a class file, and
                // lib.txt a resource file.
                if (path.toLowerCase().endsWith(".class")) {
                    typeLabel = "Class file";
                } else {
                    typeLabel = "Resource file";
                }
            } else if (value instanceof CustomCodeConfig.DirectoryEntry) {
                icon = DIRECTORY_ICON;
                path = ((CustomCodeConfig.DirectoryEntry) value).getPath(false);
                typeLabel = "Directory";
            } else if (value instanceof CustomCodeConfig.ScanDirectoryEntry) {
                icon = SCAN_DIRECTORY_ICON;
                path = ((CustomCodeConfig.ScanDirectoryEntry) value).getPath(false);
                typeLabel = "Scan directory";
            } else if (value instanceof CustomCodeConfig.ArchiveEntry) {
                icon = ARCHIVE_ICON;
                path = ((CustomCodeConfig.ArchiveEntry) value).getPath(false);
                typeLabel = "Archive";
            } else if (value instanceof CustomCodeConfig.ResourceEntry) {
                icon = FILE_ICON;
                path = ((CustomCodeConfig.ResourceEntry) value).getPath(false);
                typeLabel = "Resource file";
            }

            // Builds markup such as Archive {lib/a.jar:bold,f:(255,0,0)} for an invalid archive
            // path. The path is escaped, and the red foreground is appended only when isValidPath
            // fails.
            StringBuilder text = new StringBuilder();

            if (typeLabel != null) {
                boolean valid = ConfigPaths.isValidPath(path, settings.getConfig());
                text.append(typeLabel);
                text.append(" {");
                text.append(HtmlUtil.escape(path));
                text.append(":bold");
                if (!valid) {
                    text.append(",f:(255,0,0)");
                }
                text.append("}");
            } else {
                // Any other value type keeps the default icon and gets red placeholder text.
                text.append("{unknown entry:f:(255,0,0)}");
            }
            setIcon(icon);
            // Style ranges from the previously rendered row are cleared first, because the same
            // renderer component is reused for every cell.
            clearStyleRanges();
            StyledLabelBuilder.setStyledText(this, text.toString());
        }
    }
}
