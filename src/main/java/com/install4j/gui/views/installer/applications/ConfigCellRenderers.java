/*
 * Renders a single BeanConfig into a StyledLabel outside the tree table, reusing the tree's labels
 * and icons. The static block builds one renderer per config kind and a hidden JTable, and every
 * renderer shares one options object. getRenderer picks the renderer by instanceof. renderLabel
 * asks it for a component for a freshly wrapped BeanConfigItem at row 0, column 0. createCell sets
 * the size flag before rendering and wraps the label, while getIcon2 renders with whatever size
 * the options currently hold.
 */
package com.install4j.gui.views.installer.applications;

import com.common.gui.swing.HtmlUtil;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.installer.actions3.ActionIcons;
import com.install4j.gui.views.installer.formcomponents.FormComponentIcons;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.GroupRow;
import com.install4j.gui.views.installer.screens.ScreenListRenderer;
import com.install4j.gui.views.tree.DisplayOptions;
import com.jidesoft.swing.StyledLabel;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ConfigCellRenderers {
    private static ApplicationCellRenderer applicationRenderer;
    private static ScreenListRenderer screenRenderer;
    private static ActionIcons actionRenderer;
    private static GroupRow groupRenderer;
    private static LinkCellRenderer linkRenderer;
    private static FormComponentIcons launcherRenderer;
    /**
     * The renderers take a table argument, so this JTable is passed to them. It is not added to
     * any window here.
     */
    private static JTable renderTable;
    /**
     * One options object is shared by all renderers. The ID flag set by createCell therefore applies
     * to every later call, including getIcon2.
     */
    private static DisplayOptions renderOptions = new DisplayOptions(false);

    static {
        renderTable = new JTable();
        applicationRenderer = new ApplicationCellRenderer(false, renderOptions);
        screenRenderer = new ScreenListRenderer(false, renderOptions);
        actionRenderer = new ActionIcons(false, renderOptions);
        groupRenderer = new GroupRow(false, renderOptions);
        linkRenderer = new LinkCellRenderer(false, renderOptions);
        launcherRenderer = new FormComponentIcons(false, renderOptions);
    }

    private ConfigCellRenderers() {
    }

    /**
     * Renders the whole label only to read its icon. The icon size is the one left by the most
     * recent createCell call, or the initial options if none was made.
     */
    public static Icon getIcon2(BeanConfig beanConfig) {
        StyledLabel renderLabel = renderLabel(beanConfig);
        return renderLabel.getIcon();
    }

    public static HtmlUtil.StyledValue createCell(BeanConfig beanConfig, boolean large) {
        renderOptions.setLarge(large);
        StyledLabel renderLabel = renderLabel(beanConfig);
        return new HtmlUtil.StyledValue(renderLabel);
    }

    private static StyledLabel renderLabel(BeanConfig beanConfig) {
        TableCellRenderer renderer = ConfigCellRenderers.getRenderer(beanConfig);
        // The config is wrapped in a new BeanConfigItem without a parent and rendered as an
        // unselected, unfocused cell at row 0. Row 0 passes the row > -1 checks. For a link,
        // findRowAmongSiblings then returns null because the item has no parent, so no descendant
        // count is shown. The cast requires each renderer here to return a StyledLabel.
        return (StyledLabel) renderer.getTableCellRendererComponent(renderTable, new BeanConfigItem(beanConfig),
                false, false, 0, 0);
    }

    private static TableCellRenderer getRenderer(BeanConfig beanConfig) {
        // The first matching type wins. Any config that is none of these six kinds throws
        // IllegalArgumentException, which reaches the callers of getIcon2 and createCell.
        if (beanConfig instanceof ApplicationConfig) {
            return applicationRenderer;
        } else if (beanConfig instanceof ScreenConfig) {
            return screenRenderer;
        } else if (beanConfig instanceof ActionConfig) {
            return actionRenderer;
        } else if (beanConfig instanceof GroupConfig) {
            return groupRenderer;
        } else if (beanConfig instanceof LinkedConfig) {
            return linkRenderer;
        } else if (beanConfig instanceof FormComponentConfig) {
            return launcherRenderer;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
