/*
 * Describes the copy action's destination, overwrite and uninstall handling, and the
 * platform-specific options, on top of the source-selection properties of
 * AbstractRecursiveFileActionBeanInfo. The protected constructor does all the setup, and the
 * public no-argument constructor delegates to it with CopyFileAction. The four protected overrides
 * supply labels and flags to the base class. validateBean runs the base checks and then requires a
 * destination.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.files.CopyFileAction;

public class CopyFileActionBeanInfo extends AbstractRecursiveFileActionBeanInfo implements BeanValidator {

    /**
     * Property names for this class's own descriptors. The source properties come from the base
     * class and are not named here.
     */
    private static final String DESTINATION_FILE = "destinationFile";

    private static final String OVERWRITE_MODE = "overwriteMode";
    private static final String UNINSTALL_MODE = "uninstallMode";

    private static final String MODE = "mode";
    private static final String DIRECTORY_MODE = "directoryMode";
    private static final String SHARED = "shared";
    private static final String DELAY = "delay";
    private static final String TRIGGER_REBOOT = "triggerReboot";

    /**
     * Takes the title, description and action class as parameters so that a subclass can reuse
     * every descriptor while supplying its own bean class. The category is always "File
     * operations".
     */
    protected CopyFileActionBeanInfo(String title, String description, Class beanClass) {
        super(title, description, beanClass, "File operations");

        // The sort key of -10 is set on this descriptor alone and is chained because setSortKey
        // returns it; no other descriptor in this document sets one.
        addPropertyDescriptor(FilePropertyDescriptor.create(DESTINATION_FILE, getBeanClass(), "Destination directory", "The destination directory. If you " +
                "have selected a single source file, this can also be a file rather than a directory. The destination direction will not be " +
                "created, it must exist before this action is executed, otherwise it will be treated as a destination file.", FileSelectionMode.FILES_AND_DIRECTORIES).setSortKey(-10));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(OVERWRITE_MODE, getBeanClass(), "Overwrite mode",
                "How to handle an existing destination file."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(UNINSTALL_MODE, getBeanClass(), "Uninstall mode",
                "The mode how the uninstaller should handle the files created with this action."));

        // The two access modes are wrapped as Unix-only, while sharing, delaying and reboot
        // triggering are wrapped as Windows-only. Overwrite and uninstall mode stay unwrapped.
        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(MODE, getBeanClass(), "Access mode", "The UNIX access mode for files.")));

        addPropertyDescriptor(VisibilityHelper.unixOnly(Install4JPropertyDescriptor.create(DIRECTORY_MODE, getBeanClass(), "Directory access mode", "The UNIX access mode for directories.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(SHARED, getBeanClass(), "Shared file", "If created files should be registered as a shared files.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(DELAY, getBeanClass(), "Delay if necessary",
                "If selected and a destination file cannot be replaced, the operation will be scheduled for the next reboot. The context method <tt>isRebootRequired()</tt> will return <tt>true</tt> in this case.")));

        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(TRIGGER_REBOOT, getBeanClass(), "Trigger reboot if required", "If selected and the operation " +
                "is delayed until reboot, the user will be asked for a reboot automatically at the end of installation.")));

        // Both enum types used by the overwrite and uninstall mode properties are registered with
        // this bean info, each in its own call.
        DescriptorUtil.registerClasses(new Class[]{OverwriteMode.class}, this);
        DescriptorUtil.registerClasses(new Class[]{UninstallMode.class}, this);
    }

    /**
     * Delegates to the protected constructor, so a plain copy action gets exactly the same
     * descriptors as a subclass.
     */
    public CopyFileActionBeanInfo() {
        this("Copy files and directories", "Copy files and directories. This action will be automatically reverted by the 'Uninstall files' action.", CopyFileAction.class);
    }

    /**
     * Phrase for what the source files are for, supplied to the base class.
     */
    @Override
    protected String getTargetLabel() {
        return "to be copied";
    }

    @Override
    protected String getSourceLabel() {
        return "Source files or directories";
    }

    /**
     * Returns false, so the base class starts this action as non-recursive; file selection stays
     * allowed through the next override.
     */
    @Override
    protected boolean isRecursiveByDefault() {
        return false;
    }

    @Override
    protected boolean isFileSelectionAllowed() {
        return true;
    }

    /**
     * super.validateBean runs first, so source problems found by the base class are reported
     * before a missing destination.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);

        checkNotEmpty(DESTINATION_FILE, bean);
    }

}
