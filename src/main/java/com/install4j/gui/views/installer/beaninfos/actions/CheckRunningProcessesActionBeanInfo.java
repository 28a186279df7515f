/*
 * Describes the running-process check action, registers the CloseStrategy type its properties use,
 * and makes the action quit by default on failure. Instead of BeanValidator it implements
 * SequenceValidator. Both sequence callbacks return constants: insert index 0 and no barrier,
 * whatever beans they are given.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.FailureStrategy;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.misc.CheckRunningProcessesAction;
import com.install4j.runtime.beans.actions.misc.CloseStrategy;

import java.util.List;

/**
 * Since BeanValidator is not implemented, nothing here enforces a non-empty property; the
 * description itself calls the additional executables optional.
 */
public class CheckRunningProcessesActionBeanInfo extends ActionBeanInfo implements SequenceValidator {

    private static final String INCLUDE_LAUNCHERS = "includeLaunchers";
    private static final String ADDITIONAL_EXECUTABLES = "additionalExecutables";
    private static final String CLOSE_STRATEGY = "closeStrategy";
    private static final String ALLOW_IGNORE = "allowIgnore";
    private static final String TIME_OUT = "timeOut";
    private static final String MESSAGE = "message";

    public CheckRunningProcessesActionBeanInfo() {
        super("Check for running processes on Windows", "Check for installed launchers and additional running processes on Windows.", "Miscellaneous",
                true, false, null, CheckRunningProcessesAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(INCLUDE_LAUNCHERS, getBeanClass(), "Include launchers",
                "If selected, the operation will check for running launchers in the current installation directory."));

        // Only files can be selected here, unlike the executable properties of the desktop
        // actions, which allow directories too. The help text is DescriptorUtil's file list
        // wording with the optional note appended.
        addPropertyDescriptor(FilePropertyDescriptor.create(ADDITIONAL_EXECUTABLES, getBeanClass(), "Additional executables",
                DescriptorUtil.fileListDescription("additional executables", "that should be checked") + " This is an optional property.",
                FileSelectionMode.FILES_ONLY));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(CLOSE_STRATEGY, getBeanClass(), "Close strategy",
                "The strategy used when processes are running."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(ALLOW_IGNORE, getBeanClass(), "Ignore button",
                "Add an ignore button to the dialog. The action will return successfully if the user clicks this button."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(TIME_OUT, getBeanClass(), "Time out for close",
                "The time out for the soft close strategy in milliseconds."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(MESSAGE, getBeanClass(), "Message",
                "The message to be displayed at the top of the dialog."));

        // Sets the failure strategy used unless a configuration overrides it; the file and desktop
        // actions in this document do not call this.
        setDefaultFailureStrategy(FailureStrategy.QUIT);

        // CloseStrategy is registered so the close strategy property's type is known to
        // DescriptorUtil's registry for this bean info.
        DescriptorUtil.registerClasses(new Class[]{CloseStrategy.class}, this);
    }

    /**
     * Returns 0 for every bean and list, ignoring both arguments, which requests the first
     * position in existingBeans.
     */
    public int getInsertIndex(Bean beanToInsert, List existingBeans) {
        return 0;
    }

    /**
     * Returns false for every pair of beans, so no previous bean is treated as a barrier.
     */
    public boolean isBarrier(Bean beanToInclude, Bean previousBean) {
        return false;
    }
}
