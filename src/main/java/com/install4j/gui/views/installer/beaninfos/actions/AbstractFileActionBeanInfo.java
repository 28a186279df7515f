/*
 * Describes the settings shared by actions that work on a list of files and directories. The
 * constructor registers the target list and two optional filter scripts. The file script receives
 * only files and the directory script only directories, each as a File parameter, and each returns
 * a boolean. Subclasses supply the description of what happens to the targets and may rename the
 * list's label. validateBean requires the list to be non-empty.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;

import java.io.File;

public abstract class AbstractFileActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    /**
     * Protected so subclasses can refer to the same property names in their own descriptors or
     * checks.
     */
    protected static final String FILES_PROPERTY = "files";
    protected static final String FILE_FILTER_PROPERTY = "fileFilter";
    protected static final String DIRECTORY_FILTER_PROPERTY = "directoryFilter";

    protected AbstractFileActionBeanInfo(String internalName, String name, Class beanClass, String category) {
        super(internalName, name, category, true, false, null, beanClass);

        // getTargetLabel and getTargetDescription are called from the constructor, before any
        // subclass fields are set. Their overrides must therefore not read instance state. The
        // description text is built by DescriptorUtil from "files and directories" plus the
        // subclass phrase.
        addPropertyDescriptor(FilePropertyDescriptor.create(FILES_PROPERTY, getBeanClass(), getTargetLabel(),
                DescriptorUtil.fileListDescription("files and directories", getTargetDescription()), FileSelectionMode.FILES_AND_DIRECTORIES));

        addPropertyDescriptor(ScriptPropertyDescriptor.create(FILE_FILTER_PROPERTY, getBeanClass(), "File filter script",
                "The file filter script is invoked for each file that is about to be processed by this action. The script is not invoked for directories. You can return <tt>true</tt> if the file should be processed or <tt>false</tt> if it should be excluded from processing.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("file", File.class)}));

        addPropertyDescriptor(ScriptPropertyDescriptor.create(DIRECTORY_FILTER_PROPERTY, getBeanClass(), "Directory filter script",
                "The directory filter script is invoked for each directory that is about to be processed by this action. The script is not invoked for files. You can return <tt>true</tt> if the directory should be processed or <tt>false</tt> if it should be excluded from processing.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("directory", File.class)}));
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(FILES_PROPERTY, bean);
    }

    /**
     * Phrase that completes the list description, naming what the action does to the selected
     * files.
     */
    protected abstract String getTargetDescription();

    /**
     * Default label for the target list. Subclasses override it when the action applies to
     * something narrower.
     */
    protected String getTargetLabel() {
        return "Files and directories";
    }
}
