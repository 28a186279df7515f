/*
 * Renders screen entries in lists and trees. Every entry gets the same screen icon, 24 px when
 * large icons are requested and 16 px otherwise. A bold action count is appended when the screen
 * has actions, and the id is hidden for startup screens.
 */
package com.install4j.gui.views.installer.screens;

import com.install4j.Install4JUiSetup;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.applications.ConfigTreeUtils;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Font;

import javax.swing.Icon;

public class ScreenListRenderer extends BeanLabelRenderer {
    public static final Icon ICON_16 = Install4JUiSetup.loadIcon("screen_16.png");
    public static final Icon ICON_24 = Install4JUiSetup.loadIcon("screen_24.png");

    public ScreenListRenderer(boolean useLargeIcons, final TreeDisplayOptions displayOptions) {
        super(useLargeIcons, displayOptions);
    }

    @Override
    public Icon getIcon(boolean useLargeIcons, Object value) {
        return useLargeIcons ? ICON_24 : ICON_16;
    }

    @Override
    protected void addAdditionalText(StyledLabelBuilder builder, BeanConfigItem value, int tabCount) {
        // A negative tab count skips the suffix entirely.
        if (tabCount > -1) {
            int actionCount = ConfigTreeUtils.countActions(value);
            // A count of zero adds nothing. For example, 1 yields " (1 action)" and 3 yields " (3
            // actions)".
            if (actionCount > 0) {
                StringBuffer actionCountLabel = new StringBuffer();
                actionCountLabel.append(" (");
                actionCountLabel.append(actionCount);
                if (actionCount == 1) {
                    actionCountLabel.append(" action");
                } else {
                    actionCountLabel.append(" actions");
                }
                actionCountLabel.append(")");
                builder.add(actionCountLabel.toString(), Font.BOLD);
            }
        }
    }

    @Override
    protected boolean isHideId(BeanConfig bean) {
        // Only beans whose runtime bean is a StartupScreen have their id hidden.
        return bean.getBean() instanceof StartupScreen;
    }


}
