/*
 * Describes the settings of actions that extract a ZIP file into a directory. The constructor
 * registers six properties in a fixed order: the zip file, an optional filter script run for each
 * entry, the destination directory, a progress flag, and two access modes that are offered on UNIX
 * only. Subclasses supply getEntryKind, whose text is put into the descriptions of the two mode
 * properties. validateBean requires only the zip file and the destination directory.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;

import java.io.File;

public abstract class AbstractExtractZipFileActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    private static final String ZIP_FILE_PROPERTY = "zipFile";
    private static final String FILE_FILTER_PROPERTY = "fileFilter";
    private static final String DESTINATION_DIRECTORY_PROPERTY = "destinationDirectory";
    private static final String MODE_PROPERTY = "mode";
    private static final String DIR_MODE_PROPERTY = "dirMode";
    private static final String SHOW_PROGRESS_PROPERTY = "showProgress";

    protected AbstractExtractZipFileActionBeanInfo(String internalName, String name, String category, boolean shownInNewActionList, boolean experimental,
                                                   Integer order, Class beanClass) {
        super(internalName, name, category, shownInNewActionList, experimental, order, beanClass);

        // FILES_ONLY restricts the chooser to plain files, because a directory cannot serve as the
        // archive.
        addPropertyDescriptor(FilePropertyDescriptor.create(ZIP_FILE_PROPERTY, getBeanClass(), "Zip file",
                "The zip file that contains the content to be installed.",
                FileSelectionMode.FILES_ONLY));

        // The script must return a boolean and receives two parameters: "file", the entry's path
        // relative to the archive, and "directory", which tells whether that entry is a directory.
        addPropertyDescriptor(ScriptPropertyDescriptor.create(FILE_FILTER_PROPERTY, getBeanClass(), "File filter script",
                "The file filter script is invoked for each entry in the ZIP file that is about to be processed by this action. " +
                        "The script is invoked for both directories and files, which are passed as <b>relative files</b>. " +
                        "You can return <tt>true</tt> if the file or directory should be processed or <tt>false</tt> if it should be excluded from processing. " +
                        "If you leave the script empty, all files and directories are processed." +
                        "<p>Note that ZIP files have no hierarchical directory structure, so it is not guaranteed that you are passed directory entries " +
                        "before entries of contained files. This also means that by excluding a directory, you do not automatically exclude its contents, " +
                        "you have to check and reject each contained file as well.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("file", File.class),
                        new ScriptParameter("directory", boolean.class)}
        ));

        addPropertyDescriptor(FilePropertyDescriptor.create(DESTINATION_DIRECTORY_PROPERTY, getBeanClass(), "Destination directory",
                "The destination directory. Relative directory information in the zip file will be added to this value. " +
                        "If the destination directory does not exist, it will be created.",
                FileSelectionMode.DIRECTORIES_ONLY));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(SHOW_PROGRESS_PROPERTY, getBeanClass(), "Show progress",
                "If the action should show its progress with the progress bar and the detail message."));

        // getEntryKind is called here, inside the superclass constructor, so a subclass override
        // runs before the subclass's own fields are set. It must return a value that does not
        // depend on instance state. A return value of "extracted" gives "The UNIX access mode of
        // extracted files.".
        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(MODE_PROPERTY, getBeanClass(), "File access mode",
                "The UNIX access mode of " + getEntryKind() + " files.")));

        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(DIR_MODE_PROPERTY, getBeanClass(), "Dir access mode",
                "The UNIX access mode of " + getEntryKind() + " directories.")));
    }

    /**
     * Returns a word or phrase that describes the extracted entries. It is read only while
     * descriptions are built in the constructor.
     */
    protected abstract String getEntryKind();

    /**
     * Filter script, progress flag and access modes may all stay empty. The zip file and
     * destination directory are checked in that order, so the zip file is reported first when both
     * are missing.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(ZIP_FILE_PROPERTY, bean);
        checkNotEmpty(DESTINATION_DIRECTORY_PROPERTY, bean);
    }
}
