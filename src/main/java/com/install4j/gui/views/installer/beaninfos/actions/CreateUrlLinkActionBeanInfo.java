/*
 * Describes the "Create a Windows URL link" action for the editor with four properties: URL, link
 * path, icon and favicon option. None of the four is platform-restricted. validateBean requires
 * the URL and the link path.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.desktop.CreateUrlLinkAction;

public class CreateUrlLinkActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final String urlProperty = "url";
    private static final String fileProperty = "file";
    private static final String iconProperty = "icon";
    private static final String useFaviconProperty = "useFavicon";

    public CreateUrlLinkActionBeanInfo() {
        super("Create a Windows URL link", "Create a URL link on Windows. This is a special text file with a .url link that is supported by the Windows desktop, start menu and explorer. To create links in the start menu, the \"Create program group\" action can be used as well. This action will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", true, true, null, CreateUrlLinkAction.class);


        addPropertyDescriptor(Install4JPropertyDescriptor.create(urlProperty, getBeanClass(), "URL", "The URL that should be linked to. If no protocol is given, <tt>http://</tt> is assumed."));
        // The chooser picks a file path, and the help text asks for it without the .url extension.
        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "Target file", "The path of the URL link, including the name of the link, but without the <tt>.url</tt> extension. To create a link on the desktop, prefix with <tt>${installer:sys.desktopDir}</tt>", FileSelectionMode.FILES_ONLY));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(iconProperty, getBeanClass(), "Icon file", "An optional icon file (*.ico) for the URL link. If empty, the default icon will be used."));
        // The icon and favicon descriptors are independent; the favicon flag is not nested under
        // the icon.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(useFaviconProperty, getBeanClass(), "Use favicon", "If the favicon file of the URL domain should be used. This only works if the icon has been cached by Internet Explorer."));
    }

    /**
     * The icon and favicon options stay optional; only the URL and the link path are checked.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(urlProperty, bean);
        checkNotEmpty(fileProperty, bean);
    }

}
