/*
 * Describes the editable properties of an application bean for a property editor. Constructors
 * register one descriptor per property, each built from a property-name constant and the bean
 * class, then grouped into a category or given a parent property. The addDefaultProperties flag
 * decides whether the shared descriptors are added in the constructor or left for later, so
 * subclasses can add their own descriptors first and then call addProperties themselves.
 * validateBean later checks a filled-in Application bean with rules that match the visibility
 * logic declared here, such as the splash message only being required in unattended-with-progress
 * mode.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Console;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.ExecutionMode;

/**
 * Abstract base for the application bean infos. Subclasses supply the display name, description
 * and concrete bean class, and the shown subclasses extend validateBean by calling super first.
 */
public abstract class ApplicationBeanInfo extends Install4JBeanInfo implements BeanValidator {

    /**
     * Public property-name constants. useCustomIcon and customIconImageFiles are registered at the
     * end of addProperties, and customIconImageFiles is read again in validateBean.
     */
    public static final String executable = "Executable";
    public static final String useCustomIcon = "useCustomIcon";
    public static final String customIconImageFiles = "customIconImageFiles";

    /**
     * Each property name below is passed to a descriptor factory with getBeanClass(). Some are
     * also reused as parent-property keys or in validateBean, so a rename must be made in every
     * one of those places.
     */
    private static final String allowUnattended = "allowUnattended";
    private static final String allowConsole = "allowConsole";
    private static final String customHeaderImage = "customHeaderImage";
    private static final String headerIconOverlap = "headerIconOverlap";
    private static final String headerIconAnchor = "headerIconAnchor";
    private static final String headerBackground = "headerBackground";
    private static final String headerForeground = "headerForeground";
    private static final String frameWidth = "frameWidth";
    private static final String frameHeight = "frameHeight";
    private static final String frameSizeClientArea = "frameSizeClientArea";
    private static final String vmParameters = "vmParameters";
    private static final String arguments = "arguments";
    private static final String watermark = "watermark";
    private static final String customWatermarkText = "customWatermarkText";
    private static final String resizable = "resizable";
    private static final String executionMode = "executionMode";
    private static final String splashMessage = "splashMessage";
    private static final String unixFallbackToConsole = "unixFallbackToConsole";
    private static final String windowsConsoleExecutable = "windowsConsoleExecutable";
    private static final String consoleScreenChangeHandler = "consoleScreenChangeHandler";
    private static final String customizeVersionInfo = "customizeVersionInfo";
    private static final String versionInfoProductName = "versionInfoProductName";
    private static final String versionInfoFileVersion = "versionInfoFileVersion";
    private static final String versionInfoInternalName = "versionInfoInternalName";
    private static final String versionInfoFileDescription = "versionInfoFileDescription";
    private static final String versionInfoCopyright = "versionInfoCopyright";

    /**
     * Convenience constructor that adds the shared descriptors at once, so any descriptors a
     * subclass adds afterwards come after them.
     */
    protected ApplicationBeanInfo(String name, String description, Class beanClass) {
        this(name, description, beanClass, true);
    }

    /**
     * When addDefaultProperties is false, the caller must call addProperties itself exactly once.
     * Skipping it leaves out every shared descriptor, and calling it twice repeats every
     * addPropertyDescriptor call.
     */
    protected ApplicationBeanInfo(String name, String description, Class beanClass, boolean addDefaultProperties) {
        super(name, description, null, true, false, null, beanClass);
        if (addDefaultProperties) {
            addProperties();
        }
    }

    /**
     * Registers the descriptors shared by all application types, in a fixed order. Most are
     * wrapped in a category helper; those given a parent through DescriptorUtil.withParentProperty
     * or setParentProperty get no category here, and neither do the two icon properties at the
     * end.
     */
    protected void addProperties() {
        addPropertyDescriptor(applyExecutionModesCategory(Install4JPropertyDescriptor.create(allowUnattended, getBeanClass(), "Allow unattended mode",
                "If selected, the user can pass <tt>-q</tt> as an argument to run the installer application " +
                        "without a GUI. No user input is required, the installer applications works with the default values. " +
                        "Please see the corresponding help topic on installer modes for more information. All " +
                        "standard actions and standard screens support unattended installations. If your policy forbids " +
                        "unattended installations or if you include custom code that cannot handle unattended installations, " +
                        "you can disable them by deselecting this property.")));

        addPropertyDescriptor(applyExecutionModesCategory(Install4JPropertyDescriptor.create(allowConsole, getBeanClass(), "Allow console installations",
                "If selected, the user can pass <tt>-c</tt> as an argument to run the installer application " +
                        "on the console. The installer asks for user input on the console in that mode. Please see " +
                        "the corresponding help topic on installer modes for more information. All " +
                        "standard actions and standard screens support console installations, form screens are also " +
                        "fully mapped to console installers. If your policy forbids " +
                        "console installations or if you include custom code that cannot handle console installations, " +
                        "you can disable them by deselecting this property.")));

        // Passes allowConsole as the parent property, because per its own help text the console
        // fallback only applies when console execution is allowed.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(allowConsole,
                Install4JPropertyDescriptor.create(unixFallbackToConsole,
                getBeanClass(),
                "Fall back to console mode on Unix",
                "On Unix, users often operate in environments where no X11 server is available and no GUI can be displayed. " +
                        "The installer will fallback to console mode if console mode execution is allowed and this " +
                        "option is selected. Otherwise an error message will be displayed that tells the user how to " +
                        "invoke the installer in console mode.")));

        // Script property whose script returns void and receives two parameters, the Console and
        // the screen title, under the names console and title.
        ScriptPropertyDescriptor descriptor = ScriptPropertyDescriptor.create(
                consoleScreenChangeHandler,
                getBeanClass(),
                "Console screen change handler",
                "By default, a screen in console mode does not show any particular separation. You insert your own " +
                        "custom display with this script. The title parameter gives you access to the title of the screen. " +
                        "In console mode, screens display their subtitle only, so the title string will not be " +
                        "displayed again.",
                void.class,
                new ScriptParameter[]{
                        new ScriptParameter("console", Console.class),
                        new ScriptParameter("title", String.class)
                });
        // The descriptor is kept in a local variable rather than built inline because this setter
        // is called on it before it is wrapped with its parent and registered.
        descriptor.setCodeGalleryTags(new String[]{"consoleScreenChangeHandler"});

        addPropertyDescriptor(DescriptorUtil.withParentProperty(allowConsole, descriptor));

        // executionMode is also the parent of splashMessage below, and validateBean reads the same
        // setting through getExecutionMode().
        addPropertyDescriptor(applyExecutionModesCategory(Install4JPropertyDescriptor.create(executionMode, getBeanClass(), "Default execution mode",
                "The default execution mode for the installer application. By default, a GUI wizard will be shown, " +
                        "but it is also possible to run in console mode or unattended mode by default.")));
        // Registers ExecutionMode, the type of the executionMode property, with this bean info
        // through the shared utility.
        DescriptorUtil.registerClasses(new Class[]{ExecutionMode.class}, this);

        // The progress-dialog title only matters for one execution mode, so this descriptor gets
        // both executionMode as its parent and a visibility discriminator.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(executionMode,
                Install4JPropertyDescriptor.create(splashMessage, getBeanClass(), "Title for progress dialog",
                "The title for the progress dialog, for example \"Updating installation\"." +
                        "This title and the unattended mode with a progress window can also be set by passing <tt>-splash [title]</tt> as an argument from the " +
                        "command line.").setVisibilityDiscriminator(new VisibilityDiscriminator() {
            // Visible only when the value passed in is exactly UNATTENDED_WITH_PROGRESS; any other
            // mode, or null, hides it. validateBean uses the same condition to decide when a
            // non-empty splash message is required.
            public boolean isVisible(Bean bean, Object value) {
                return value == ExecutionMode.UNATTENDED_WITH_PROGRESS;
            }
        })));

        addPropertyDescriptor(applyExecutionModesCategory(Install4JPropertyDescriptor.create(windowsConsoleExecutable, getBeanClass(), "Windows console executable",
                "If selected, a console executable will be created on Windows. A non-hideable console will "
                        + "be shown when the installer is double-clicked in the explorer. This improves the user experience for a "
                        + "console-only installer (default execution mode set to console) and allows execution through <tt>rsh</tt>.")));

        // Image chooser limited to files with the extensions in DescriptorUtil.imageExtensions.
        // Its property name is the parent key used by headerIconOverlap just below.
        addPropertyDescriptor(applyGuiOptionsCategory(FilePropertyDescriptor.create(customHeaderImage, getBeanClass(), "Custom image for title bar",
                "You can optionally choose a different image for the top right corner of the installer wizard. " +
                        "The recommended size for this image is 60 x 60 pixels. Clear to reset to the default image.",
                FileSelectionMode.FILES_ONLY, DescriptorUtil.imageExtensions, "Image files")));

        // The parent is set directly with setParentProperty, and no category is applied. The
        // discriminator hides this descriptor whenever the value it receives is null.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(headerIconOverlap, getBeanClass(), "Icon can overlap text",
                "If selected, the icon can overlap the title and subtitle text. In this case, the icon should be " +
                        "suitable as a background upon which black text can be read. If not selected, the image " +
                        "will be aligned at the right side of the screen, otherwise the anchor property below " +
                        "will be used.").setParentProperty(customHeaderImage).setVisibilityDiscriminator(new VisibilityDiscriminator() {
            public boolean isVisible(Bean bean, Object value) {
                return value != null;
            }
        }));

        // Parent is headerIconOverlap, which forms a three-level chain from customHeaderImage
        // through headerIconOverlap to headerIconAnchor. This level has no discriminator of its
        // own.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(headerIconAnchor, getBeanClass(), "Icon anchor",
                "The anchor where the icon will be fixed in the title bar area.").setParentProperty(headerIconOverlap));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(headerBackground, getBeanClass(), "Background color for title bar",
                "With this property, you can adjust the background color of the title bar, the default value is" +
                        " suitable for the standard icon. Set to \"None\" in order to reset to the default value.")));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(headerForeground, getBeanClass(), "Foreground color for title bar",
                "With this property, you can adjust the foreground color of the title bar used for text, the default value is" +
                        " suitable for the standard background color. Set to \"None\" in order to reset to the default value.")));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(frameWidth, getBeanClass(), "Window width",
                "The width of the window displayed by the installer application. The default value is 500. " +
                        "If the \"Size client area\" property is selected, this does not include the size of the window frame border.")));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(frameHeight, getBeanClass(), "Window height",
                "The height of the window displayed by the installer application. The default value is 390." +
                        "If the \"Size client area\" property is selected, this does not include the size of the window frame border.")));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(frameSizeClientArea, getBeanClass(), "Size client area",
                "If selected, the supplied size for the window will not be applied to the outer dimensions of " +
                        "the window, but to the actually usable area inside the window. Unusually large window frame borders " +
                        "can occur due to user settings (accessibility, window themes, etc.) and may interfere with banner " +
                        "images or introduce unwanted scroll bars to form screens.")));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(resizable, getBeanClass(), "Resizable",
                "If selected, the window displayed by the installer application is resizable.")));

        addPropertyDescriptor(applyGuiOptionsCategory(Install4JPropertyDescriptor.create(watermark, getBeanClass(), "Add install4j watermark to installer screens",
                "If selected, install4j watermarks will be added to the divider that separates the navigation " +
                        "buttons on every screen of the installer application.")));

        // customWatermarkText is added with watermark as its parent, tying the custom text to the
        // watermark switch.
        addPropertyDescriptor(DescriptorUtil.withParentProperty(watermark,
                Install4JPropertyDescriptor.create(customWatermarkText, getBeanClass(), "Custom watermark text",
                        "By default, the watermark text is \"install4j\". If you would like to display a different text instead, you can enter it here.")));

        // vmParameters and arguments share the Execution Options category with subclass properties
        // such as changeWorkingDir.
        addPropertyDescriptor(applyExecutionOptionsCategory(Install4JPropertyDescriptor.create(vmParameters, getBeanClass(), "VM parameters",
                "If you need to pass special VM parameters to the installer application, you can enter them here." +
                        "A common case would be to raise the maximum heap size with a different -Xmx parameter if your installers require a lot of memory.")));

        addPropertyDescriptor(applyExecutionOptionsCategory(Install4JPropertyDescriptor.create(arguments, getBeanClass(), "Arguments",
                "If you need to pass fixed default arguments to the installer application, you can enter them here. " +
                        "For example, if you want to display a splash screen in unattended mode by default, you can set " +
                        "the arguments to <tt>-splash \"Installing ...\"</tt>. Please note that command line arguments will be " +
                        "appended to this list, so it is not possible to \"override\" a fixed argument from the command line.")));

        // customizeVersionInfo is the parent of the five version-info fields that follow. Each of
        // those fields passes the same extra argument, "noInstallerVariables", to the descriptor
        // factory.
        addPropertyDescriptor(applyWindowsCategory(Install4JPropertyDescriptor.create(customizeVersionInfo, getBeanClass(), "Customize version info",
                "If selected, you can customize the fields of the Windows version info in the nested properties. A windows version info is always generated " +
                        "for the executable with default values for product name and file version taken from the general settings.")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(customizeVersionInfo,
                Install4JPropertyDescriptor.create(versionInfoProductName, getBeanClass(), "Product name",
                "The product name field in the version resource. If empty, the full name from the general settings is used.", "noInstallerVariables")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(customizeVersionInfo,
                Install4JPropertyDescriptor.create(versionInfoFileVersion, getBeanClass(), "File version",
                "The file version field in the version resource. If empty, the version from the general settings is used. " +
                        "The file version must consist of 4 numbers separated " +
                        " by spaces, commas or dots.", "noInstallerVariables")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(customizeVersionInfo,
                Install4JPropertyDescriptor.create(versionInfoInternalName, getBeanClass(), "Internal name",
                "The internal name field in the version resource. If empty, the short name from the general settings is used.", "noInstallerVariables")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(customizeVersionInfo,
                Install4JPropertyDescriptor.create(versionInfoFileDescription, getBeanClass(), "File description",
                "The file description field in the version resource. If empty, the full name from the general settings is used.", "noInstallerVariables")));

        addPropertyDescriptor(DescriptorUtil.withParentProperty(customizeVersionInfo,
                Install4JPropertyDescriptor.create(versionInfoCopyright, getBeanClass(), "Copyright",
                "The copyright field in the version resource. If empty, the publisher name from the general settings is used.", "noInstallerVariables")));

        // Both are registered with an empty display name and description and no category.
        // validateBean still reads them, through isUseCustomIcon() and an isEmpty check on
        // customIconImageFiles.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ApplicationBeanInfo.useCustomIcon, getBeanClass(), "", ""));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ApplicationBeanInfo.customIconImageFiles, getBeanClass(), "", ""));

    }

    /**
     * Each category helper sets the category on the given descriptor and returns that same
     * instance, so it can wrap a create(...) call directly inside addPropertyDescriptor.
     */
    protected Install4JPropertyDescriptor applyExecutionModesCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Execution Modes");
        return descriptor;
    }

    protected Install4JPropertyDescriptor applyGuiOptionsCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("GUI Options");
        return descriptor;
    }

    protected Install4JPropertyDescriptor applyExecutionOptionsCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Execution Options");
        return descriptor;
    }

    protected Install4JPropertyDescriptor applyWindowsCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Windows");
        return descriptor;
    }

    /**
     * ApplicationWithPathBeanInfo applies this helper to its unixMode descriptor.
     */
    protected Install4JPropertyDescriptor applyUnixCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Unix");
        return descriptor;
    }

    /**
     * The cast means only Application beans may be passed; any other type fails with
     * ClassCastException before any rule is checked. Rules run in order and the first failure
     * throws, so a later problem is only reported once the earlier ones pass.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        final Application application = (Application) bean;

        // A custom icon needs at least one image file. For example, useCustomIcon true with an
        // empty customIconImageFiles fails, while useCustomIcon false skips the file check
        // entirely. The exception carries a fixed key rather than a property-name constant.
        if (application.isUseCustomIcon() && isEmpty(customIconImageFiles, bean)) {
            throw new BeanValidationException("Please enter at least one cross-platform image file for the icon.", "__install4j$icon");
        }

        // Matches the splashMessage visibility rule: the title is required only in
        // UNATTENDED_WITH_PROGRESS mode, so an empty title in any other mode passes.
        if (application.getExecutionMode() == ExecutionMode.UNATTENDED_WITH_PROGRESS) {
            checkNotEmpty(splashMessage, bean);
        }
    }

}
