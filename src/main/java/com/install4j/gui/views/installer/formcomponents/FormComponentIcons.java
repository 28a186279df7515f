/*
 * Tree renderer for form components that shows one generic icon for every bean, choosing the
 * 24-pixel or the 16-pixel image from the large flag and ignoring the object it is passed.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;

import javax.swing.Icon;

public class FormComponentIcons extends BeanLabelRenderer {
    public static final Icon ICON_16 = Install4JUiSetup.loadIcon("formcomponent_16.png");
    private static final Icon ICON_24 = Install4JUiSetup.loadIcon("formcomponent_24.png");

    public FormComponentIcons(boolean large, TreeDisplayOptions treeDisplayOptions) {
        super(large, treeDisplayOptions);
    }

    @Override
    public Icon getIcon(boolean large, Object configJ) {
        return large ? ICON_24 : ICON_16;
    }

}
