/*
 * Draws a bean config as a styled label in a table cell: either the config's name with its icon,
 * or an error text and error icon when the bean could not be created. Values may be a
 * BeanConfigItem or a bare BeanConfig; any other value shows only the error icon. Subclasses
 * supply the fallback icon and can change the name text, add extra text for items, or hide the ID
 * suffix that the tree display options switch on.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.jidesoft.swing.StyledLabelBuilder;
import com.shared.base.swing.renderer.ContentView;
import com.base.common.beans.BeanAttributes;

import javax.swing.Icon;
import javax.swing.JTable;

abstract public class BeanLabelRenderer extends ContentView {
    /**
     * Gap in pixels between the icon and the text.
     */
    public static final int ICON_TEXT_GAP = 8;

    public final static Icon ICON_ERROR_24 = Install4JUiSetup.loadIcon("error_24.png");
    public final static Icon ICON_ERROR_16 = Install4JUiSetup.loadIcon("error_16.png");
    /**
     * Chooses the 24x24 icons when true and the 16x16 icons otherwise.
     */
    private boolean large;
    private TreeDisplayOptions settings;

    protected BeanLabelRenderer(boolean large, TreeDisplayOptions settings) {
        this.large = large;
        this.settings = settings;
        setIconTextGap(ICON_TEXT_GAP);
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    public abstract Icon getIcon(boolean large, Object bean);

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Old style ranges are cleared because one renderer instance is reused for every cell.
        clearStyleRanges();
        final StyledLabelBuilder builder = new StyledLabelBuilder();
        Icon icon;

        BeanConfigItem item = null;
        BeanConfig beanConfig = null;
        if (value instanceof BeanConfigItem) {
            item = (BeanConfigItem) value;
            beanConfig = item.getBeanConfig();
        } else if (value instanceof BeanConfig) {
            beanConfig = (BeanConfig) value;
        }
        if (beanConfig != null) {
            final Bean bean = beanConfig.getBean();
            setEnabled(beanConfig.isEnabled());
            // The bean could not be instantiated, so the label names the class instead and shows
            // the error icon.
            if (bean == null) {
                builder.add("Error instantiating ");
                builder.add(beanConfig.getClassName());
                icon = (large ? ICON_ERROR_24 : ICON_ERROR_16);
            } else {
                addBeanName(builder, beanConfig);
                // The icon comes from the bean descriptor's icon attribute for the current size.
                // The subclass's getIcon is only the default and is evaluated even when the
                // attribute is set.
                icon = BeanAttributes.getAttribute(beanConfig.getBeanInfo().getBeanDescriptor(), large ? Install4JBeanInfo.ATTRIBUTE_ICON_24x24 : Install4JBeanInfo.ATTRIBUTE_ICON_16x16, getIcon(large, bean), Icon.class);
            }
            if (item != null) {
                addAdditionalText(builder, item, row);
            }

            // The ID is appended in the disabled colour when the display options show IDs and the
            // subclass does not hide it for this config.
            if (settings.isIdVisible() && !isHideId(beanConfig)) {
                builder.add(" [ID " + beanConfig.getDisplayedId() + ']', TreeDisplayOptions.DISABLED_COLOR);
            }
        } else {
            // Neither an item nor a config, including null: the label stays enabled and shows only
            // the error icon.
            setEnabled(true);
            icon = large ? ICON_ERROR_24 : ICON_ERROR_16;
        }
        builder.configure(this);

        setIcon(icon);
    }

    protected void addBeanName(StyledLabelBuilder builder, BeanConfig beanConfig) {
        builder.add(beanConfig.toString());
    }

    protected boolean isHideId(BeanConfig beanConfig) {
        return false;
    }

    protected void addAdditionalText(StyledLabelBuilder builder, BeanConfigItem item, int row) {
    }
}
