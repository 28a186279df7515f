/*
 * Table cell renderer for link rows. It builds a styled label such as "name [Link to target (n
 * items) [ID x] in project "p"]". It accepts either a tree row that wraps a linked config or the
 * linked config itself. A missing config or a missing target renders a red "Broken link" with an
 * error icon. The size flag picks the icon, and the shared display options decide whether the
 * target ID is appended.
 */
package com.install4j.gui.views.installer.applications;

import com.shared.base.swing.renderer.ContentView;
import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.installer.help.ExpandableRowUtils;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;

public class LinkCellRenderer extends ContentView {
    public static final Icon ICON_16 = Install4JUiSetup.loadIcon("link_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("link_24.png");

    private final static Color linkColor = new Color(0, 0, 192);

    private TreeDisplayOptions styles;
    private boolean large;

    public LinkCellRenderer(boolean large, TreeDisplayOptions styles) {
        this.large = large;
        this.styles = styles;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        // The same renderer draws every cell, so style ranges left from the previous cell are
        // cleared first.
        clearStyleRanges();

        StyledLabelBuilder slb = new StyledLabelBuilder();

        BeanConfigItem item = null;
        LinkedConfig linkConfig = null;
        // Both forms are cast to LinkedConfig, so only link configs may be passed. Any other value
        // type leaves linkConfig null and renders as a broken link.
        if (value instanceof BeanConfigItem) {
            item = ((BeanConfigItem) value);
            linkConfig = (LinkedConfig) item.getBeanConfig();
        } else if (value instanceof BeanConfig) {
            linkConfig = (LinkedConfig) value;
        }

        if (linkConfig != null) {
            // A non-blank display name wraps the rest of the text in brackets, as in "Setup [Link
            // to Welcome]". The closing "]" is added near the end under the same test.
            String linkName = linkConfig.getDisplayName(false);
            if (linkName.trim().length() > 0) {
                slb.add(linkName);
                slb.add(" [");
            }
        }

        Icon icon;
        if (linkConfig != null && linkConfig.getTarget() != null) {
            BeanConfig targetConfig = linkConfig.getTarget();
            String targetId = linkConfig.getTargetId();
            BeanType type = linkConfig.getType();

            slb.add("Link to ");

            int descendantCount = 0;
            // The target's leaves of the link's type are counted only for a tree row with an index
            // of 0 or more whose target row is found in the tree.
            if (row > -1 && item != null) {
                BeanConfigItem descendants = ConfigTreeUtils.findRowAmongSiblings(targetId, item);
                if (descendants != null) {
                    descendantCount = ExpandableRowUtils.countUnfixedLeaves(descendants, type);
                }
            }

            slb.add(targetConfig.toString(), linkColor);

            // Counts of 0 or 1 add nothing. A count of 3 appends " (3 " plus the plural type label
            // and ")" in bold link colour.
            if (descendantCount > 1 && item != null) {
                StringBuffer descBuf = new StringBuffer();
                descBuf.append(" (").append(descendantCount).append(" ").append(type.getLabel(descendantCount > 1)).append(")");
                slb.add(descBuf.toString(), Font.BOLD, linkColor);
            }

            setEnabled(linkConfig.isEnabled());
            icon = large ? ICON_24 : ICON_16;
            // The ID text uses getDisplayedTargetId, not the raw target ID used for the lookup
            // above.
            if (styles.isIdVisible()) {
                slb.add(" [ID " + linkConfig.getDisplayedTargetId() + "]", TreeDisplayOptions.DISABLED_COLOR);
            }
            // Links into a merged project append that project's display name in quotes.
            if (!linkConfig.isLocal()) {
                slb.add(" in project \"");
                slb.add(linkConfig.findMergedProject().getDisplayName(false));
                slb.add("\"");
            }
        } else {
            // Broken links are always drawn enabled, whereas valid links follow the config's
            // enabled flag.
            setEnabled(true);
            slb.add("Broken link", Color.RED);
            icon = large ? BeanLabelRenderer.ICON_ERROR_24 : BeanLabelRenderer.ICON_ERROR_16;
        }

        if (linkConfig != null && linkConfig.getDisplayName(false).trim().length() > 0) {
            slb.add("]");
        }

        slb.configure(this);
        setIcon(icon);
    }
}
