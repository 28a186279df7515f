/*
 * Describes the "Download file" action for the editor: URL, target file, retry, MD5-check,
 * progress and cleanup settings. Two MD5 options are nested under the check-for-md5sums flag
 * through asMd5Dependent, which also gives them a visibility rule. validateBean requires a URL,
 * passes it to DescriptorUtil's URL validation, and then requires the target file.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.actions.update.DownloadFileAction;

public class DownloadFileActionBeanInfo extends DownloadActionBeanInfo implements BeanValidator {

    private static final String urlProperty = "url";
    private static final String targetFileProperty = "targetFile";
    private static final String retryIfInterruptedProperty = "retryIfInterrupted";
    private static final String checkForMd5SumsProperty = "checkForMd5Sums";
    private static final String md5UrlProperty = "md5Url";
    private static final String dontAskForRetryProperty = "dontAskForRetry";
    private static final String showProgressProperty = "showProgress";
    private static final String deleteOnExitProperty = "deleteOnExit";
    private static final String showFileNameProperty = "showFileName";

    public DownloadFileActionBeanInfo() {
        super("Download file", "Download a URL and save it to a file", "Update", true, false, null, DownloadFileAction.class);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(urlProperty, getBeanClass(), "URL", "The URL from which the file should be downloaded. The URL must start with <tt>http://</tt>."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(targetFileProperty, getBeanClass(), "Target file", "The file to which the downloaded URL will be saved."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(retryIfInterruptedProperty, getBeanClass(), "Retry if interrupted", "If selected, ask the user to retry if a successfully started download is interrupted."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(checkForMd5SumsProperty, getBeanClass(), "Check for md5sums", "If selected, the action will try to download a file named <tt>md5sums</tt> from either the directory of the above URL or from the optional URL given below. If the download is successful and the file contains an entry for the target file name, it will be checked. If the MD5 checksums do not match and the \"Silent failure\" option is not selected, a dialog will be shown that offers the possibility to retry the download."));
        // The optional md5sums URL and the silent-failure flag both go through asMd5Dependent, so
        // they sit under checkForMd5Sums in the editor.
        addPropertyDescriptor(asMd5Dependent(Install4JPropertyDescriptor.create(md5UrlProperty, getBeanClass(), "Optional md5sums URL", "An optional URL for the <tt>md5ums</tt> file. If specified, only this URL will be used.")));
        addPropertyDescriptor(asMd5Dependent(Install4JPropertyDescriptor.create(dontAskForRetryProperty, getBeanClass(), "Silent failure", "If selected, the action will fail immediately if a mismatch in the MD5 checksums occurs. Otherwise the user will be presented with a dialog box that explains the failure and offers the possibility to retry the download.")));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showProgressProperty, getBeanClass(), "Show progress", "If selected, and a progress bar is available on the current screen, the action will show its progress in the progress bar."));
        // The dependence on "Show progress" exists only in the help text; this descriptor is not
        // nested under showProgress.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showFileNameProperty, getBeanClass(), "Show file name", "If selected, the name of the downloaded file and the target directory will be displayed. This setting has no effect if \"Show progress\" is not selected."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(deleteOnExitProperty, getBeanClass(), "Delete downloaded file on exit", "If selected, the downloaded file will be deleted when the installer application terminates."));
    }

    /**
     * Sets the parent to checkForMd5Sums, installs a discriminator and returns the same descriptor
     * so calls can be chained into addPropertyDescriptor.
     */
    private Install4JPropertyDescriptor asMd5Dependent(Install4JPropertyDescriptor descriptor) {
        descriptor.setParentProperty(checkForMd5SumsProperty);
        // A new anonymous discriminator is created for each descriptor; it keeps no state.
        descriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            public boolean isVisible(Bean bean, Object key) {
                // Boolean.TRUE.equals handles null: a null, FALSE or non-Boolean key hides the
                // descriptor, and only TRUE shows it.
                return Boolean.TRUE.equals(key);
            }
        });
        return descriptor;
    }

    /**
     * The checks run in this order. If checkNotEmpty throws for an empty URL, the URL format check
     * and the target file check never run.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(urlProperty, bean);
        // Format validation of the URL is handed to DescriptorUtil with this bean info and the
        // bean.
        DescriptorUtil.validateUrlProperty(urlProperty, this, bean);
        checkNotEmpty(targetFileProperty, bean);
    }
}
