/*
 * Describes the custom application bean. Besides the executable and shared properties, it adds a
 * window title, an optional cancel message, a working directory and a Windows execution level. Its
 * constructor registers these after the executable descriptors added by the superclass and before
 * the shared ones. As a BeanInitializer, it also gives each new bean a default window title.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.applications.VistaExecutionLevel;

public class CustomApplicationBeanInfo extends ApplicationWithPathBeanInfo implements BeanInitializer {

    private static final String windowTitle = "windowTitle";
    private static final String changeWorkingDir = "changeWorkingDir";
    private static final String workingDir = "workingDir";
    private static final String vistaExecutionLevel = "vistaExecutionLevel";
    private static final String showCancelMessage = "showCancelMessage";
    private static final String cancelMessage = "cancelMessage";

    public CustomApplicationBeanInfo() {
        // Passes false so the superclass does not call addProperties; this constructor calls it
        // once, at the end, after its own descriptors.
        super("Custom application", "A custom installer application is installed by the installer. Users can start it manually " +
                "or it can be executed programmatically from your own code via the API.", CustomApplication.class, false);

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(
                windowTitle, getBeanClass(), "Window title", "The title of the application window."
        )));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(
                showCancelMessage, getBeanClass(), "Show message when user cancels",
                "If selected, a message will be shown when the user cancels the installer application "
                        + "by clicking on the \"Cancel\" button or closing the application frame."
        )));

        // cancelMessage gets showCancelMessage as its parent, tying the message to the switch that
        // enables it.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(showCancelMessage,
                Install4JPropertyDescriptor.create(
                        cancelMessage, getBeanClass(), "Cancel message",
                        "The message that is shown if the user cancels the installer application "
                                + "by clicking on the \"Cancel\" button or closing the application frame. "
                                + "The options that are presented to the user are \"Cancel\" or \"Continue\"."
                )));

        // changeWorkingDir and workingDir are added as two separate properties in the same
        // category; workingDir is not given changeWorkingDir as a parent.
        addPropertyDescriptor(applyExecutionOptionsCategory(Install4JPropertyDescriptor.create(changeWorkingDir,
                getBeanClass(), "Change working directory", "If selected the working directory will be changed to the value in 'Working directory' at startup.")));

        addPropertyDescriptor(applyExecutionOptionsCategory(FilePropertyDescriptor.create(workingDir, getBeanClass(), "Working directory", "The working directory to be used when 'Change working directory' is selected.",
                FileSelectionMode.DIRECTORIES_ONLY)));

        addPropertyDescriptor(applyWindowsCategory(Install4JPropertyDescriptor.create(vistaExecutionLevel,
                getBeanClass(), "Execution level", "The execution level for this application. If you want to modify files in the installation direction, you most likely need "
                + "administrator rights. This is only relevant for Windows Vista and higher.")));

        // Registers VistaExecutionLevel, the type of the vistaExecutionLevel property, in the same
        // way the base class registers ExecutionMode.
        DescriptorUtil.registerClasses(new Class[]{
                VistaExecutionLevel.class
        }, this);

        // Adds the shared descriptors last. Leaving this call out would drop them, since every
        // constructor up the chain was told not to add them.
        addProperties();
    }

    /**
     * Runs every inherited check first (custom icon files, splash message, executable name and
     * Unix mode) and then checks executableName once more.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);

        checkNotEmpty(executableName, bean);
    }

    /**
     * Stores the variable reference text ${compiler:sys.fullName} as the window title of a new
     * bean, unchanged. The cast means only CustomApplication beans may be passed.
     */
    public void initializeBean(Bean bean) {
        ((CustomApplication) bean).setWindowTitle("${compiler:sys.fullName}");
    }

}
