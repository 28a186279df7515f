/*
 * Renders application rows in the configuration tree table, choosing a 24 or 16 pixel application
 * icon by the size flag and appending a bold screen count to the label the base renderer builds.
 */
package com.install4j.gui.views.installer.applications;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Font;

import javax.swing.Icon;

public class ApplicationCellRenderer extends BeanLabelRenderer {
    public static final Icon ICON_16 = Install4JUiSetup.loadIcon("application_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("application_24.png");

    public ApplicationCellRenderer(boolean large, TreeDisplayOptions styles) {
        super(large, styles);
    }

    @Override
    public Icon getIcon(boolean large, Object value) {
        return large ? ICON_24 : ICON_16;
    }

    @Override
    protected void addAdditionalText(StyledLabelBuilder slb, BeanConfigItem item, int row) {
        // Only a row index of 0 or more gets a count, and a count of zero adds nothing. Exactly
        // one screen uses the singular, so 1 gives " (1 screen)" while 3 gives " (3 screens)".
        if (row > -1) {
            int screenCount = ConfigTreeUtils.countScreens(item);
            if (screenCount > 0) {
                StringBuffer descBuf = new StringBuffer();
                descBuf.append(" (").append(screenCount);
                if (screenCount == 1) {
                    descBuf.append(" screen");
                } else {
                    descBuf.append(" screens");
                }
                descBuf.append(")");

                slb.add(descBuf.toString(), Font.BOLD);
            }
        }
    }
}
