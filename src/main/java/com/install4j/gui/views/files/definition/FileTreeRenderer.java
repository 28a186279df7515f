/*
 * Draws the file definition tree: each node gets an icon chosen by its type, and content labels
 * describe the source file, the target subdirectory and only the settings that differ from the
 * project defaults. A file path shown in a label turns red when ConfigPaths rejects it for the
 * current configuration. In HTML export, directory entries with exclude patterns get footnote
 * numbers and are collected in annotatedConfigs, which getAnnotatedConfigs returns.
 */
package com.install4j.gui.views.files.definition;

import com.base.util.ConfigPaths;
import com.base.config.ConfigProvider;
import com.install4j.Install4JUiSetup;
import com.install4j.config.DistributionConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.files.EntryMode;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.Entry;
import com.install4j.config.files.FileEntry;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.install4j.gui.views.tree.node.ComponentNode;
import com.install4j.gui.views.tree.node.DefaultFileSetNode;
import com.install4j.gui.views.tree.node.FileNode;
import com.install4j.gui.views.tree.node.FileSetNode;
import com.install4j.gui.views.tree.node.OptionNode;
import com.install4j.gui.views.tree.node.PermissionNode;
import com.install4j.gui.views.tree.node.RootDirectoryNode;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class FileTreeRenderer extends TreeNodeRenderer {
    public static final Icon ICON_FILESET_DEFAULT = Install4JUiSetup.loadIcon("fileset_default_16.png");
    public static final Icon ICON_FILESET_EXTRA = Install4JUiSetup.loadIcon("fileset_extra_16.png");
    public static final Icon ICON_ROOT_INSTALLDIR = Install4JUiSetup.loadIcon("root_installdir_16.png");
    public static final Icon ICON_ROOT_EXTRA = Install4JUiSetup.loadIcon("root_extra_16.png");

    private static final Icon ICON_CONTENT_FOLDER = Install4JUiSetup.loadIcon("content_folder_16.png");
    private static final Icon ICON_FILE = Install4JUiSetup.loadIcon("file_16.png");

    /**
     * Grows with each annotated render and is never cleared here; its size gives the next footnote
     * number.
     */
    private List<DirEntry> annotatedConfigs = new ArrayList<DirEntry>();

    private TreeDisplayOptions displayOptions;
    private ConfigProvider context;

    public FileTreeRenderer(FileSetsTreeView tree, TreeDisplayOptions options, ConfigProvider viewContext) {
        super(tree);
        displayOptions = options;
        context = viewContext;
    }

    public List<DirEntry> getAnnotatedConfigs() {
        return annotatedConfigs;
    }

    @Override
    protected void handleFolderNode(NamedTreeNode node, StyledLabelBuilder sb) {
        super.handleFolderNode(node, sb);
        if (node instanceof DefaultFileSetNode) {
            setIcon(ICON_FILESET_DEFAULT);
        } else if (node instanceof ComponentNode) {
            setIcon(ICON_FILESET_EXTRA);
        } else if (node instanceof RootDirectoryNode) {
            setIcon(ICON_ROOT_INSTALLDIR);
        } else if (node instanceof FileSetNode) {
            setIcon(ICON_ROOT_EXTRA);
        }
    }

    @Override
    protected void handleContentNode(TreeEntryNode value, StyledLabelBuilder sb) {
        StringBuilder options = new StringBuilder();
        if (value instanceof FileNode) {
            setIcon(ICON_CONTENT_FOLDER);

            FileNode fileNode = (FileNode) value;
            DirEntry entry = (DirEntry) fileNode.getEntry();
            // hasExcludes is true when the two exclude suffix sets from getAllExcludeSuffixes
            // differ, and hasIncludes when the entry's exclude pattern list is non-empty; either
            // one gives the "Selected content" wording.
            boolean hasExcludes = !entry.getAllExcludeSuffixes(true, true).equals(entry.getAllExcludeSuffixes(true, false));
            boolean hasIncludes = entry.getExcludes().getExcludePatterns().size() > 0;
            boolean explicitlyConfigured = hasIncludes || hasExcludes;
            if (explicitlyConfigured) {
                sb.add("Selected content");
                if (hasIncludes && isExportToHTML()) {
                    // The footnote number is the list size after adding, so the third annotated
                    // entry is labelled (3).
                    annotatedConfigs.add(entry);
                    sb.add(" <sup><b>(")
                            .add(String.valueOf(annotatedConfigs.size()))
                            .add(")</b></sup>");
                }
            } else {
                sb.add("Content");
            }
            sb.add(" of ");
            appendValue(sb, entry.getFile(false), " ");
            EntryMode target = entry.getEntryMode();
            // The subdirectory is named only in SUBDIR mode; other modes print just the source
            // file.
            if (target == EntryMode.SUBDIR) {
                sb.add(" into subdirectory ");
                appendValue(sb, entry.getSubDirectory(false), " ");
            }
            if (hasExcludes) {
                options.append("excluding ");
                // The LinkedHashSet keeps the first-seen order and drops duplicates before the
                // second set is removed; what remains is joined with bare commas, as in "excluding
                // a,b".
                Set<String> paths = new LinkedHashSet<String>(entry.getAllExcludeSuffixes(false, true));
                paths.removeAll(entry.getAllExcludeSuffixes(true, false));
                boolean first = true;
                for (String path : paths) {
                    if (!first) {
                        options.append(",");
                    } else {
                        first = false;
                    }
                    options.append(path);
                }
            }
            appendFileOptions(entry, options);
        } else if (value instanceof OptionNode) {
            setIcon(ICON_FILE);

            OptionNode fileNode = (OptionNode) value;
            FileEntry entry = (FileEntry) fileNode.getEntry();
            sb.add("File ");
            appendValue(sb, entry.getFile(false), "");
            appendFileOptions(entry, options);
        } else {
            // Content nodes here are either FileNode or OptionNode; any other type stops rendering
            // with its class in the message.
            throw new AssertionError(value.getClass());
        }

        if (options.length() > 0) {
            // The whole options list is wrapped in one gray parenthesis, as in " (excluding a,b,
            // shared)".
            sb.add(" (" + options.toString() + ")", COLOR_GRAY);
        }
    }

    private void appendValue(StyledLabelBuilder sb, String value, String suffix) {
        Color colorValue;
        // A path ConfigPaths accepts gets a null color, which keeps the default text color.
        if (ConfigPaths.isValidPath(value, context.getConfig())) {
            colorValue = null;
        } else {
            colorValue = Color.RED;
        }
        sb.add(value + suffix, 1, colorValue);
    }

    @Override
    protected void appendFolderSpecifics(StyledLabelBuilder sb, NamedTreeNode node) {
        if (node instanceof PermissionNode) {
            PermissionNode permissionNode = (PermissionNode) node;
            // Mode 755 is not shown; any other mode is added in gray.
            if (!permissionNode.getMode().equals("755")) {
                sb.add(" (mode " + permissionNode.getMode() + ")", COLOR_GRAY);
            }
        } else if (node instanceof ComponentNode) {
            ComponentNode componentNode = (ComponentNode) node;
            if (displayOptions.isIdVisible()) {
                sb.add(" [ID " + componentNode.getEntry().getDisplayedId() + "]", COLOR_GRAY);
            }
        }
    }

    /**
     * Adds only settings that differ from the distribution defaults; enum values are lowercased,
     * and a DirEntry shows file and directory modes separately, while other entries show one
     * "mode".
     */
    private void appendFileOptions(Entry entry, StringBuilder options) {
        DistributionConfig distributionConfig = ((ProjectConfig) context.getConfig()).getComponentConfig();
        if (entry.getOverwriteMode() != distributionConfig.getDefaultOverwriteMode()) {
            appendSeparator(options);
            options.append("overwrite: ").append(entry.getOverwriteMode().toString().toLowerCase());
        }

        if (entry instanceof DirEntry) {
            DirEntry dirEntry = (DirEntry) entry;
            if (!dirEntry.getFileMode().equals(distributionConfig.getDefaultFileMode())) {
                appendSeparator(options);
                options.append("file mode ").append(dirEntry.getFileMode());
            }
            if (!dirEntry.getDirMode().equals(distributionConfig.getDefaultDirMode())) {
                appendSeparator(options);
                options.append("dir mode ").append(dirEntry.getDirMode());
            }
        } else {
            if (!entry.getFileMode().equals(distributionConfig.getDefaultFileMode())) {
                appendSeparator(options);
                options.append("mode ").append(entry.getFileMode());
            }
        }
        if (entry.isShared()) {
            appendSeparator(options);
            options.append("shared");
        }
        if (entry.getUninstallMode() != distributionConfig.getDefaultUninstallMode()) {
            appendSeparator(options);
            options.append("uninstall: ").append(entry.getUninstallMode().toString().toLowerCase());
        }
    }

    /**
     * The first option goes in without a leading separator; each later one is preceded by ", ".
     */
    private void appendSeparator(StringBuilder options) {
        if (options.length() > 0) {
            options.append(", ");
        }
    }
}
