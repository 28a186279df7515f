/*
 * Builds the bean metadata for RunExecutableAction and checks its configuration. The constructor
 * adds fifteen descriptors: executable, working directory, arguments, waiting, logging, execution
 * account, four redirection settings, two environment settings and two console settings. The
 * helpers categoryRedirection and categoryEnvironmentVariables set a category on a descriptor and
 * return it, so they can be nested inside addPropertyDescriptor calls. Two descriptors are tied to
 * a parent key: returnCodeVariable to wait, and keepConsoleWindow to showWindowsConsole. Finally a
 * MapPropertyConverter and the ExecutionType class are registered, and validateBean (from
 * BeanValidator) requires a non-empty executable and working directory.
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
import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.install4j.gui.views.installer.beaninfos.customizers.EnvironmentVariablePanel;
import com.install4j.gui.views.installer.beaninfos.mapping.MapPropertyConverter;
import com.install4j.runtime.beans.actions.misc.ExecutionType;
import com.install4j.runtime.beans.actions.misc.RunExecutableAction;

public class RunExecutableActionBeanInfo extends ActionBeanInfo implements BeanValidator {
    /**
     * Property-name constants. Each string has to match a property of RunExecutableAction, because
     * the same string both creates the descriptor and, for executable and workingDirectory, names
     * the property that validateBean checks.
     */
    private static final String executableKey = "executable";
    private static final String workingDirectoryKey = "workingDirectory";
    private static final String waitKey = "wait";
    private static final String returnCodeVariableKey = "returnCodeVariable";
    private static final String logArgumentsKey = "logArguments";
    private static final String stdoutFileKey = "stdoutFile";
    private static final String stderrFileKey = "stderrFile";
    private static final String stdinFileKey = "stdinFile";
    private static final String failOnRedirectionErrorKey = "failOnRedirectionError";
    private static final String includeParentEnvironmentVariablesKey = "includeParentEnvironmentVariables";
    private static final String environmentVariablesKey = "environmentVariables";
    private static final String showWindowsConsoleKey = "showWindowsConsole";
    private static final String keepConsoleWindowKey = "keepConsoleWindow";
    private static final String executionTypeKey = "executionType";
    /**
     * This holds the same string as environmentVariablesKey. It is used both as the trailing
     * argument of the environment-variables descriptor and as the key of the MapPropertyConverter.
     * If the two constants ever diverged, those uses would no longer name the descriptor's own
     * property.
     */
    private static final String environmentVariablesNameKey = "environmentVariables";

    public RunExecutableActionBeanInfo() {
        super("Run executable or batch file", "Runs an executable or a Windows batch file. The action can optionally wait for termination of the executable.",
                "Miscellaneous", true, false, null, RunExecutableAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(executableKey, getBeanClass(), "Executable",
                "The file that should be executed. Please do not add arguments here, there is a separate \"Arguments\" property."));

        // This is the only property created through FilePropertyDescriptor, with DIRECTORIES_ONLY;
        // every other property here uses the generic Install4JPropertyDescriptor.create.
        addPropertyDescriptor(FilePropertyDescriptor.create(workingDirectoryKey, getBeanClass(), "Working directory",
                "The working directory for the execution.", FileSelectionMode.DIRECTORIES_ONLY));

        // The property name is a literal, and no other member refers to it, so unlike executable
        // it is not checked by validateBean. The description is extended by
        // DescriptorUtil.listItemsDescription, using "arguments" as the word for a list item.
        addPropertyDescriptor(Install4JPropertyDescriptor.create("arguments", getBeanClass(), "Arguments",
                "The arguments passed to the executable. Please note that in the property sheet, " +
                        "arguments have to be separated by semicolons (;) and in the edit dialog each argument starts on a new line." +
                        DescriptorUtil.listItemsDescription("arguments")));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(waitKey, getBeanClass(), "Wait for termination",
                "If the action should wait for termination of the process and check if the return value is 0."));

        // returnCodeVariable is wrapped with waitKey as its parent key, which ties the return code
        // to the wait setting. Its descriptor also carries the extra "variableName" argument, the
        // same one SetVariableActionBeanInfo passes for its variable name property.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(waitKey,
                Install4JPropertyDescriptor.create(returnCodeVariableKey, getBeanClass(), "Variable name for return code",
                        "If set, the return code will be saved to this installer variable.", "variableName")));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(logArgumentsKey, getBeanClass(), "Log arguments",
                "If the arguments should be written into the log file or not. Disabled by default due to security reasons."));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(executionTypeKey, getBeanClass(), "Execution account",
                "On Windows Vista or higher and Mac OS X, you can specify the type of account the process should use. " +
                        "You have to add a 'Request privileges' before this action if you want it to run with admin rights." +
                        "<p>Please see the help topic on \"Elevation Of Privileges\" for more information."));

        // All four redirection descriptors go through categoryRedirection. That helper only sets
        // the "Redirection" category and returns the same object, so it changes nothing else about
        // the descriptor.
        addPropertyDescriptor(categoryRedirection(Install4JPropertyDescriptor.create(stdoutFileKey, getBeanClass(), "Redirection file for stdout",
                "A file to which the stdout output of the executed process is saved. If empty, the <tt>stdout</tt> output will be discarded.")));

        addPropertyDescriptor(categoryRedirection(Install4JPropertyDescriptor.create(stderrFileKey, getBeanClass(), "Redirection file for stderr",
                "A file to which the stderr output of the executed process is saved. If empty, the <tt>stderr </tt>output will be discarded.")));

        addPropertyDescriptor(categoryRedirection(Install4JPropertyDescriptor.create(stdinFileKey, getBeanClass(), "Redirection file for stdin",
                "A file which should be fed to the input stream of the executed process. If empty, the <tt>stdin </tt>input will be empty.")));

        addPropertyDescriptor(categoryRedirection(Install4JPropertyDescriptor.create(failOnRedirectionErrorKey, getBeanClass(), "Fail for redirection errors",
                "If selected, the action fails if the redirection files cannot be accessed. Otherwise, those errors are silently ignored.")));

        // Both environment descriptors share the "Environment Variables" category through
        // categoryEnvironmentVariables.
        addPropertyDescriptor(categoryEnvironmentVariables(Install4JPropertyDescriptor.create(includeParentEnvironmentVariablesKey, getBeanClass(), "Include parent environment variables",
                "If selected, the environment variables of the parent process (the installer) will be set. " +
                        "Otherwise, only the environment variables in the \"Specific environment variables\" will " +
                        "be set. This option is ignored on OS X.")));

        addPropertyDescriptor(categoryEnvironmentVariables(Install4JPropertyDescriptor.create(environmentVariablesKey, getBeanClass(), "Specific environment variables",
                "Specify additional or modified environment variables that should be set " +
                        "for the executed process. Use the button to the right side to open a dialog for easy entry or enter a list of definitions " +
                        "separated by semicolons like <tt>VAR1=value1;VAR2=value2</tt>. " +
                        "Use previous values with the syntax <tt>\"PATH=${PATH};additional\"</tt>. In this case the entire entry has to be " +
                        "quoted, otherwise the semicolon would have been a separator. Do not quote semicolons in the dialog." +
                        DescriptorUtil.variableArrayNote("variable definitions"), environmentVariablesNameKey)));

        // showWindowsConsole is wrapped by VisibilityHelper.windowsOnly. keepConsoleWindow below
        // is not wrapped itself; instead it gets showWindowsConsole as its parent key.
        addPropertyDescriptor(VisibilityHelper.windowsOnly(Install4JPropertyDescriptor.create(showWindowsConsoleKey, getBeanClass(), "Show console window",
                "Show a console window with the console output of the executable. This makes only sense if a command line executable " +
                        "is called and has no effect on Windows 9x.")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(showWindowsConsoleKey,
                Install4JPropertyDescriptor.create(keepConsoleWindowKey, getBeanClass(), "Keep console window",
                        "If selected, the console window will not be closed when the executable has finished. The user has to close the console " +
                                "window manually. This can be useful for debugging purposes. If the \"Wait for termination\" property is selected, the " +
                                "action will not terminate until the user has closed the console window.")));

        // The converter is keyed by environmentVariablesNameKey, the same string as the
        // environment-variables descriptor, and receives EnvironmentVariablePanel.class as its
        // second argument.
        DescriptorUtil.addPropertyConverter(new MapPropertyConverter(environmentVariablesNameKey, EnvironmentVariablePanel.class), this);
        DescriptorUtil.registerClasses(new Class[]{ExecutionType.class}, this);
    }

    /**
     * Changes the passed descriptor in place and returns that same instance rather than a new one,
     * which is what lets the constructor nest the call inside addPropertyDescriptor. It uses no
     * instance state.
     */
    public Install4JPropertyDescriptor categoryRedirection(Install4JPropertyDescriptor d) {
        d.setPropertyCategory("Redirection");
        return d;
    }

    /**
     * Same in-place pattern as categoryRedirection, but with the "Environment Variables" category.
     */
    public Install4JPropertyDescriptor categoryEnvironmentVariables(Install4JPropertyDescriptor d) {
        d.setPropertyCategory("Environment Variables");
        return d;
    }

    /**
     * Only executable and workingDirectory are required, and they are checked in that order, so if
     * the executable check throws, the working directory is not checked in that call. Arguments,
     * redirection files and environment settings may stay empty.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(executableKey, bean);
        checkNotEmpty(workingDirectoryKey, bean);
    }
}
