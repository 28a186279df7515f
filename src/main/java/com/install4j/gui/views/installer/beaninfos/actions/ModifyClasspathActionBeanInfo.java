/*
 * Describes the modify-classpath action for the editor through three properties: launcher,
 * classpath entries and modification type. ModifyStringType is registered with this bean info.
 * validateBean requires both a launcher and a non-empty entries value before the bean is accepted.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.misc.ModifyClasspathAction;
import com.install4j.runtime.beans.actions.misc.ModifyStringType;

public class ModifyClasspathActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    public ModifyClasspathActionBeanInfo() {
        super("Modify classpath",
                "Changes the classpath of a launcher by modifying or creating a <tt>.vmoptions</tt> file or by " +
                        "changing the Info.plist file. This action will be automatically reverted by the " +
                        "'Uninstall files' action.",
                "Miscellaneous", true, true, null, ModifyClasspathAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(LAUNCHER_ID_PROPERTY, getBeanClass(),
                "Launcher", "The launcher that the classpath should be changed for.",
                "launcher"));

        // The description gets the shared list-item note for "entries" appended.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ENTRIES_PROPERTY, getBeanClass(),
                "Classpath entries", "The classpath entries." + DescriptorUtil.listItemsDescription("entries"), "entry"));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(TYPE_PROPERTY, getBeanClass(),
                "Modification type", "Modification type"));

        // Registers ModifyStringType, the type imported alongside the "type" property, with this
        // bean info through DescriptorUtil.
        DescriptorUtil.registerClasses(new Class[]{ModifyStringType.class}, this);
    }

    /**
     * The checks run in order, so if the launcherId check throws, the entries check is never
     * reached. The modification type is not checked.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(LAUNCHER_ID_PROPERTY, bean);
        checkNotEmpty(ENTRIES_PROPERTY, bean);
    }

    /**
     * These names must match properties of ModifyClasspathAction, because each descriptor is
     * created against getBeanClass().
     */
    private static final String LAUNCHER_ID_PROPERTY = "launcherId";
    private static final String ENTRIES_PROPERTY = "entries";
    private static final String TYPE_PROPERTY = "type";
}
