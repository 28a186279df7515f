/*
 * Renders installation types in a list as styled labels: the name, a 24-pixel icon chosen by
 * whether the user may customize components, and the ID in a dimmed color when the display options
 * ask for IDs. The icon choice is a public static method, so it can be used with no renderer
 * instance.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

public class InstallationTypeRenderer extends StyledListCellRenderer {
    public static final Icon ICON_DEFAULT_24 = Install4JUiSetup.loadIcon("installation_type_default_24.png");
    public static final Icon ICON_DEFAULT_16 = Install4JUiSetup.loadIcon("installation_type_default_16.png");

    private final static Icon ICON_CUSTOMIZE_24 = Install4JUiSetup.loadIcon("installation_type_customize_24.png");
    private final static Icon ICON_CUSTOMIZE_16 = Install4JUiSetup.loadIcon("installation_type_customize_16.png");

    private TreeDisplayOptions displayOptions;

    public InstallationTypeRenderer(TreeDisplayOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    /**
     * Picks by two flags; for example a customizable type with large=false gets ICON_CUSTOMIZE_16,
     * and a non-customizable one with large=true gets ICON_DEFAULT_24.
     */
    public static Icon getIcon(InstallationTypeConfig installationType, boolean large) {
        if (large) return installationType.isUserCanCustomize() ? ICON_CUSTOMIZE_24 : ICON_DEFAULT_24;
        else return installationType.isUserCanCustomize() ? ICON_CUSTOMIZE_16 : ICON_DEFAULT_16;
    }

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        // The renderer is reused for every cell, so style ranges from the previous cell are
        // cleared first.
        clearStyleRanges();
        StyledLabelBuilder builder = new StyledLabelBuilder();

        // Values that are not installation types get an empty label text.
        if (value instanceof InstallationTypeConfig) {
            InstallationTypeConfig config = (InstallationTypeConfig) value;
            builder.add(config.getName());
            setIcon(getIcon(config, true));
            if (displayOptions.isIdVisible()) builder.add(" [ID " + config.getDisplayedId() + "]", TreeDisplayOptions.DISABLED_COLOR);
        }

        // Applies the built text and its style ranges to this label.
        builder.configure(this);
    }
}
