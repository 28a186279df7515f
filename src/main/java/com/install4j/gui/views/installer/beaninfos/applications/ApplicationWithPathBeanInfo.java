/*
 * Extends the application bean info with descriptors for where and how the executable is written:
 * its name, its directory and its Unix permission mode. The constructor adds these before the
 * shared descriptors. Validation runs the inherited checks, then emptiness checks and a
 * three-octal-digit rule for the Unix mode.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.applications.ApplicationWithPath;

public abstract class ApplicationWithPathBeanInfo extends ApplicationBeanInfo {

    public static final String executableName = "executableName";
    public static final String executableDirectory = "executableDirectory";
    private static final String unixMode = "unixMode";

    protected ApplicationWithPathBeanInfo(String name, String description, Class beanClass, boolean addDefaultProperties) {
        // Always passes false upward so its own executable descriptors are registered first. The
        // addDefaultProperties argument instead decides whether addProperties runs at the end of
        // this constructor or is left to a subclass.
        super(name, description, beanClass, false);

        addPropertyDescriptor(applyExecutableCategory(Install4JPropertyDescriptor.create(executableName, getBeanClass(), "Executable name",
                "The name of the executable for the " + displayNameLower() + ". Please enter a name without any path components " +
                        "and without a file extension.")));

        addPropertyDescriptor(applyExecutableCategory(FilePropertyDescriptor.create(executableDirectory, getBeanClass(), "Executable directory",
                "The directory to which the executable of the " + displayNameLower() + " will be written. If empty, it will be "
                        + "placed in the <tt>.install4j</tt> directory.", FileSelectionMode.DIRECTORIES_ONLY)));

        addPropertyDescriptor(applyUnixCategory(Install4JPropertyDescriptor.create(unixMode, getBeanClass(), "Unix mode", "The executable mode for the " + displayNameLower() + " on Unix.")));

        if (addDefaultProperties) {
            addProperties();
        }
    }

    /**
     * Lowercases the descriptor's display name so it reads correctly mid-sentence in help texts;
     * for example, "Uninstaller" becomes "uninstaller".
     */
    private String displayNameLower() {
        return getBeanDescriptor().getDisplayName().toLowerCase();
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);

        // The emptiness checks run before the pattern test, so a missing Unix mode is reported by
        // checkNotEmpty rather than with the octal-digit message.
        checkNotEmpty(executableName, bean);

        checkNotEmpty(unixMode, bean);

        // The trimmed value must consist of exactly 3 octal digits. For example, " 755 " passes and "0755"
        // fails.
        if (!((ApplicationWithPath) bean).getUnixMode().
                trim().matches("[0-7]{3}")) {
            throw new BeanValidationException("The unix mode must consist of 3 octal digits.", unixMode);
        }
    }

    /**
     * Same pattern as the inherited category helpers: it sets "Executable" on the given descriptor
     * and returns that same descriptor for inline wrapping.
     */
    protected Install4JPropertyDescriptor applyExecutableCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Executable");
        return descriptor;
    }
}
