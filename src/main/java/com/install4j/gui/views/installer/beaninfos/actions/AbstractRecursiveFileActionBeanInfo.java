/*
 * Declares the shared descriptors of file actions that take a source list: the files list, the
 * recursive flag and two filter scripts, all added in the constructor. Subclasses shape the files
 * descriptor through getSourceLabel, getTargetLabel and isFileSelectionAllowed. They set the
 * default of the recursive flag through isRecursiveByDefault when a new bean is initialized, and
 * validateBean passes the files property to checkNotEmpty.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.files.AbstractRecursiveFileAction;

import java.io.File;

/**
 * Base for actions that process a list of sources and may descend into directories. The hooks are
 * called from the constructor and must return constants.
 */
public abstract class AbstractRecursiveFileActionBeanInfo extends ActionBeanInfo implements BeanValidator, BeanInitializer {
    protected static final String FILES_PROPERTY = "files";
    protected static final String RECURSIVE_PROPERTY = "recursive";
    protected static final String FILE_FILTER_PROPERTY = "fileFilter";
    protected static final String DIRECTORY_FILTER_PROPERTY = "directoryFilter";

    protected AbstractRecursiveFileActionBeanInfo(String displayName, String shortDescription, Class beanClass, String category) {
        // Every such action allows multiple instances, does not require installed files and has no
        // sort key.
        super(displayName, shortDescription, category, true, false, null, beanClass);

        addPropertyDescriptor(FilePropertyDescriptor.create(FILES_PROPERTY, getBeanClass(), getSourceLabel(),
                DescriptorUtil.fileListDescription("files and directories", getTargetLabel()),
                isFileSelectionAllowed() ? FileSelectionMode.FILES_AND_DIRECTORIES : FileSelectionMode.DIRECTORIES_ONLY));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(RECURSIVE_PROPERTY, getBeanClass(), "Recursive",
                "If selected, the contents of directories are processed recursively, otherwise only their direct children."));

        // Both filter scripts return a boolean and receive a single File, named file here and
        // directory in the next descriptor.
        addPropertyDescriptor(ScriptPropertyDescriptor.create(FILE_FILTER_PROPERTY, getBeanClass(), "File filter script",
                "The file filter script is invoked for each file that is about to be processed by this action. The script is not invoked for directories. You can return <tt>true</tt> if the file should be processed or <tt>false</tt> if it should be excluded from processing.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("file", File.class)}));

        addPropertyDescriptor(ScriptPropertyDescriptor.create(DIRECTORY_FILTER_PROPERTY, getBeanClass(), "Directory filter script",
                "The directory filter script is invoked for each directory that is about to be processed by this action. The script is not invoked for files. You can return <tt>true</tt> if the directory should be processed or <tt>false</tt> if it should be excluded from processing.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("directory", File.class)}));
    }

    /**
     * Completes the description of the sources, e.g. "to be copied".
     */
    protected abstract String getTargetLabel();

    protected String getSourceLabel() {
        return "Files and directories";
    }

    /**
     * Read only in initializeBean, not in the constructor, so unlike the other hooks it takes
     * effect when a new bean is created.
     */
    protected boolean isRecursiveByDefault() {
        return true;
    }

    /**
     * Whether single files may be chosen as sources. Otherwise only directories can be selected.
     */
    protected boolean isFileSelectionAllowed() {
        return true;
    }

    /**
     * The cast requires every bean described by a subclass to extend AbstractRecursiveFileAction;
     * any other bean class fails with a ClassCastException.
     */
    public void initializeBean(Bean bean) {
        ((AbstractRecursiveFileAction)bean).setRecursive(isRecursiveByDefault());
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // Only the files property is validated here; the recursive flag and the filter scripts are
        // not checked.
        checkNotEmpty(FILES_PROPERTY, bean);
    }
}
