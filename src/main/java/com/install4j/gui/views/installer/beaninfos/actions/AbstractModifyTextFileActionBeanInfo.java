/*
 * Describes the settings of actions that rewrite text files. Unlike the other action bean infos,
 * the constructor registers nothing, so each subclass picks properties by calling addFileProperty
 * and addReplacementProperties. The static addLogReplacementProperty can also add the log flag to
 * an unrelated ActionBeanInfo. validateBean always checks the file list, so any subclass that
 * relies on it must call addFileProperty.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;

public abstract class AbstractModifyTextFileActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    protected static final String FILES_PROPERTY = "files";
    private static final String FAIL_IF_NO_REPLACEMENT_PROPERTY = "failIfNoReplacement";
    private static final String ENCODING_PROPERTY = "encoding";
    private static final String ESCAPE_FOR_PROPERTY_FILE_PROPERTY = "escapeForPropertyFile";
    private static final String LOG_REPLACEMENT_PROPERTY = "logReplacement";

    /**
     * Static and public so any action bean info can add this flag. The descriptor is created with
     * the receiving bean info's bean class, not this class's.
     */
    public static void addLogReplacementProperty(ActionBeanInfo actionBeanInfo) {
        actionBeanInfo.addPropertyDescriptor(Install4JPropertyDescriptor.create(LOG_REPLACEMENT_PROPERTY, actionBeanInfo.getBeanClass(),
                "Log replacement", "If the replacement text should be written into the log file or not. If the modified file " +
                "has different security settings than the log file, you might want to disable this property for security reasons."));
    }

    protected AbstractModifyTextFileActionBeanInfo(String internalName, String name, String category, boolean shownInNewActionList, boolean experimental,
                                                   Integer order, Class beanClass) {
        // Arguments pass straight through; no descriptors are added here.
        super(internalName, name, category, shownInNewActionList, experimental, order, beanClass);
    }

    protected void addFileProperty() {
        // FILES_ONLY keeps directories out of the chooser, since only files are modified.
        addPropertyDescriptor(FilePropertyDescriptor.create(FILES_PROPERTY, getBeanClass(), "Text files",
                DescriptorUtil.fileListDescription("text files", "that should be modified"), FileSelectionMode.FILES_ONLY));
    }

    /**
     * Registers the fail flag, the escape flag and the encoding in that order. The encoding may be
     * left empty.
     */
    protected void addReplacementProperties() {
        addPropertyDescriptor(Install4JPropertyDescriptor.create(FAIL_IF_NO_REPLACEMENT_PROPERTY, getBeanClass(),
                "Fail if no replacement occurred",
                "If selected, the action will fail if no replacement was performed by the action. " +
                        "Note that you have to set the error message property in order to display the error to the user."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(ESCAPE_FOR_PROPERTY_FILE_PROPERTY, getBeanClass(), "Escape for property file",
                "If set, the replaced values will be escaped for use in a Java property file."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(ENCODING_PROPERTY, getBeanClass(),
                "Encoding",
                "The encoding of the file. If you leave this empty the system default will be used. " +
                        "Common encodings are UTF-8, UTF-16, ISO-8859-1."
        ));
    }

    /**
     * Only the file list is required; encoding and the flags may be left at their defaults.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(FILES_PROPERTY, bean);
    }
}
