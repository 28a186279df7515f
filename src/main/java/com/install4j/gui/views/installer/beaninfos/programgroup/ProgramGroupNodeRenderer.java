/*
 * Renders program group tree nodes as styled labels. File and URL entries get a type icon, their
 * name and a gray target, while launcher nodes get the launcher icon, display name and gray
 * command path. During HTML export, entries with extra properties are also numbered as footnotes
 * and collected in annotatedConfigs. ProgramGroupPanel.buildHtmlReport reads that list afterwards
 * to write the matching property table.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.Install4JUiSetup;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.launcher.LauncherListRenderer;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupFileConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupUrlConfig;
import com.jidesoft.swing.StyledLabelBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ProgramGroupNodeRenderer extends TreeNodeRenderer {
    public static final Icon ICON_FILE = Install4JUiSetup.loadIcon("file_16.png");
    public static final Icon ICON_URL = Install4JUiSetup.loadIcon("web_16.png");
    /**
     * Nothing in this class clears this list, so footnote numbers keep counting for as long as one
     * renderer instance is used.
     */
    private List<ProgramGroupEntryConfig> annotatedConfigs = new ArrayList<ProgramGroupEntryConfig>();

    public ProgramGroupNodeRenderer(ProgramGroupPanel panel) {
        super(panel);
    }

    public List<ProgramGroupEntryConfig> getAnnotatedConfigs() {
        return annotatedConfigs;
    }

    @Override
    protected void handleContentNode(TreeEntryNode treeEntryNode, StyledLabelBuilder sb) {
        boolean entryConfig;
        if (treeEntryNode instanceof ProgramGroupEntryNode) {
            ProgramGroupEntryConfig config = ((ProgramGroupEntryNode) treeEntryNode).getEntryConfig();

            setIcon(iconFor(config));

            sb.add(config.getSimpleName());

            // Entries with extra properties get a numbered footnote in the HTML export
            entryConfig = false;
            if (config instanceof ProgramGroupUrlConfig) {
                ProgramGroupUrlConfig urlConfig = (ProgramGroupUrlConfig) config;
                sb.add(" (" + urlConfig.getUrl() + ")", COLOR_GRAY);
                // A URL entry counts as annotated only when it has an icon file; a file entry
                // counts when it has an icon file or non-empty arguments.
                entryConfig = urlConfig.getIconFile() != null;
            } else if (config instanceof ProgramGroupFileConfig) {
                ProgramGroupFileConfig fileConfig = (ProgramGroupFileConfig) config;
                File target = fileConfig.getTarget();
                if (target != null) {
                    sb.add(" (" + target.getPath() + ")", COLOR_GRAY);
                }
                entryConfig = fileConfig.getIconFile() != null || fileConfig.getArguments().length() > 0;
            }
            if (isExportToHTML() && entryConfig) {
                annotatedConfigs.add(config);
                sb.add(" <sup><b>(");
                // The footnote number is the list size after adding, so the first annotated entry
                // shows (1) and the second (2), in rendering order.
                sb.add(String.valueOf(annotatedConfigs.size()));
                sb.add(")</b></sup>");
            }

        } else if (treeEntryNode instanceof ProgramGroupLauncherNode) {
            ProgramGroupLauncherNode node = (ProgramGroupLauncherNode) treeEntryNode;
            Launcher2 launcher = node.getConfig();

            setIcon(LauncherListRenderer.getIconForLauncher(launcher, false));

            sb.add(node.getDisplayName());
            // Both slash kinds become the local separator; for example, bin/app shows as bin\app
            // on Windows.
            sb.add(" (" + launcher.getCommandPath(false, null).replace('\\', File.separatorChar).replace('/', File.separatorChar) + ")", COLOR_GRAY);
        }
    }

    /**
     * Returns null for other entry types, which leaves the node without an icon.
     */
    private Icon iconFor(ProgramGroupEntryConfig config) {
        if (config instanceof ProgramGroupUrlConfig) {
            return ICON_URL;
        } else if (config instanceof ProgramGroupFileConfig) {
            return ICON_FILE;
        } else {
            return null;
        }
    }
}
