/*
 * Describes a single tab inside a tabbed pane group. The constructor registers the title, icon
 * file, tooltip text and activation script in a Tab category, then sets the icons. The class also
 * acts as its own validator, which requires only a non-empty title; every other tab property may
 * stay empty.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.gui.views.installer.beaninfos.formcomponents.FormComponentUtil;
import com.install4j.runtime.beans.groups.TabGroup;

import javax.swing.Icon;

public class TabGroupBeanInfo extends LayoutManagerGroupBeanInfo implements BeanValidator {

    /**
     * Static icons, loaded once per class and set on each instance at the end of the constructor.
     */
    public static final Icon tabIcon16 = Install4JUiSetup.loadIcon("layout_single_tab_16.png");
    public static final Icon tabIcon24 = Install4JUiSetup.loadIcon("layout_single_tab_24.png");

    /**
     * The title name is shared between its descriptor and validateBean, so both refer to the same
     * property.
     */
    private static final String titleProperty = "title";
    private static final String iconFileProperty = "iconFile";
    private static final String tooltipTextProperty = "tooltipText";
    private static final String activationScriptProperty = "activationScript";

    public TabGroupBeanInfo() {
        super("Single tab", "A single tab can be added to a tabbed pane group. It can contain any kind of form components", TabGroup.class);

        // The help text is extended with mnemonic help built for the title property of a tab.
        addPropertyDescriptor(applyTabCategory(Install4JPropertyDescriptor.create(titleProperty, getBeanClass(), "Tab title", "The title that is displayed on the tab." + FormComponentUtil.getMnemonicHelp("title", "tab"))));
        // Only files, not directories, can be chosen, filtered to the shared image extensions.
        addPropertyDescriptor(applyTabCategory(FilePropertyDescriptor.create(iconFileProperty, getBeanClass(), "Tab icon", "An image file with an icon that is displayed on the tab. Can be empty.", FileSelectionMode.FILES_ONLY, DescriptorUtil.imageExtensions, "Image files")));
        addPropertyDescriptor(applyTabCategory(Install4JPropertyDescriptor.create(tooltipTextProperty, getBeanClass(), "Tooltip text", "An optional tooltip text that is displayed when the user hovers with the mouse over the tab.", "html")));
        // The script returns nothing and receives two parameters: a LayoutGroup named layoutGroup
        // and a FormEnvironment named formEnvironment.
        addPropertyDescriptor(applyTabCategory(ScriptPropertyDescriptor.create(activationScriptProperty, getBeanClass(), "Activation script", "A script that is executed when the tab is activated.", void.class, new ScriptParameter[]{new ScriptParameter("layoutGroup", LayoutGroup.class), new ScriptParameter("formEnvironment", FormEnvironment.class)})));

        setIcons(tabIcon16, tabIcon24);
    }

    protected Install4JPropertyDescriptor applyTabCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Tab");
        return descriptor;
    }

    /**
     * Fails through checkNotEmpty when the title is empty; no other property is checked.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(titleProperty, bean);
    }
}
