/*
 * Describes the "Create start menu entry" action for the editor. It covers the entry name, target
 * and arguments on every platform, plus icon, all-users, group and working-directory settings that
 * are shown only on Windows. The categories property comes from CreateProgramGroupActionBeanInfo
 * so both actions describe it the same way. The default run condition matches the program group
 * action, so the same variable disables both. validateBean requires the entry name and the target
 * file.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.runtime.beans.actions.desktop.CreateStartMenuEntryAction;

public class CreateStartMenuEntryActionBeanInfo extends ActionBeanInfo implements BeanValidator {

    private static final String entryNameProperty = "entryName";
    private static final String fileProperty = "file";
    private static final String iconProperty = "icon";
    private static final String allUsersProperty = "allUsers";
    private static final String argumentsProperty = "arguments";
    private static final String programGroupNameProperty = "programGroupName";
    private static final String startInProperty = "startIn";

    public CreateStartMenuEntryActionBeanInfo() {
        super("Create start menu entry", "Create a single start menu entry on Windows and Unix. For creating multiple program group entries, please see the \"Create program group\" action. This action will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", true, true, null, CreateStartMenuEntryAction.class);


        // These first three descriptors have no platform restriction, so they show for Windows and
        // UNIX alike.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(entryNameProperty, getBeanClass(), "Entry name", "The entry name in the start menu. On Windows, the name can contain sub-folders with backslashes."));
        // FILES_AND_DIRECTORIES lets the target be either a file or a folder.
        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "Target file", "The installed file or executable for which a start menu entry will be created", FileSelectionMode.FILES_AND_DIRECTORIES));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(argumentsProperty, getBeanClass(), "Arguments", "Optional arguments that should be passed to the executable when started with this entry."));

        // The next four descriptors are Windows-only.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(iconProperty, getBeanClass(), "Icon file", "An optional icon file (*.ico) for the entry. If empty, the default icon will be used.")));
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(allUsersProperty, getBeanClass(), "Create for all users", "If the program group is created for all users or only for the current user.")));
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(programGroupNameProperty, getBeanClass(), "Program group name", "The default value for the program group where the link will be created. If you leave this property empty, the link will be created at the top level.")));
        addPropertyDescriptor(VisibilityHelper.windowsOnly(FilePropertyDescriptor.create(startInProperty, getBeanClass(), "Start in", "An optional working directory for the started executable.", FileSelectionMode.DIRECTORIES_ONLY)));
        // Passing true makes the shared helper mark the categories descriptor UNIX-only, because
        // here it has no parent property to inherit visibility from; the helper also registers it.
        CreateProgramGroupActionBeanInfo.addCategoryProperty(this, true);

        // The same expression as the program group action, so setting sys.programGroupDisabled
        // suppresses both.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.programGroupDisabled\")");
    }

    /**
     * Both checks run in order: an empty entry name is reported before the target file is checked.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(entryNameProperty, bean);
        checkNotEmpty(fileProperty, bean);
    }

}
