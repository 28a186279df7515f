/*
 * Describes the "Write text to a file" action: a file property limited to files, a multiline text
 * property, an optional encoding, and flags for escape processing and appending. validateBean
 * requires the file and the text. Encoding, escaped and append are not validated, so an empty
 * encoding passes, which its description pairs with the system default.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.actions.text.WriteTextFileAction;

public class WriteTextFileActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    /**
     * All five constants name descriptor properties, and file and text are also used in
     * validateBean.
     */
    private static final String fileProperty = "file";
    private static final String textProperty = "text";
    private static final String encodingProperty = "encoding";
    private static final String escapedProperty = "escaped";
    private static final String appendProperty = "append";

    public WriteTextFileActionBeanInfo() {
        super("Write text to a file", "Write text to a new file or append text to an existing file." ,
                "Text files", true, true, null, WriteTextFileAction.class);

        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(),
                "File", "The file that the text should be appended to. If it doesn't exist it will be created.", FileSelectionMode.FILES_ONLY));
        // The text descriptor gets a fifth argument, "multiline", that the other properties of
        // this action do not receive.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(textProperty, getBeanClass(), "Text", "The text that should be appended.", "multiline"));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(encodingProperty, getBeanClass(), "Encoding",
                "The encoding of the file. If you leave this empty the system default will be used."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(escapedProperty, getBeanClass(), "Escaped text",
                "If selected, escape sequences like \\n,\\t or \\u1234 in the text property will be replaced."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(appendProperty, getBeanClass(), "Append",
                "If selected, and the file exists, the text will be appended to the existing file. If the file does not exist, it will be created in any case."));
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // The file is checked before the text, so for a bean with both empty the file check runs
        // first.
        checkNotEmpty(fileProperty, bean);
        checkNotEmpty(textProperty, bean);
    }

}
