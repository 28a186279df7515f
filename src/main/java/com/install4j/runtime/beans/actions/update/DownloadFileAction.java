/*
 * Stores the settings of an action that downloads a URL to a file: the source URL and target file,
 * retry behaviour, an optional MD5 check that uses a second URL, progress display, and whether the
 * file is deleted on exit. Every property is a plain field with a getter and setter and no
 * validation, so any value set is accepted as it is, including null for the target file or the
 * URLs.
 */
package com.install4j.runtime.beans.actions.update;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

import java.io.File;

/**
 * Downloads a URL to a file.
 */
public class DownloadFileAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String url = "";
    /**
     * Has no default and stays null until setTargetFile is called, unlike the string settings,
     * which start empty.
     */
    private File targetFile;
    private boolean retryIfInterrupted = true;
    /**
     * Off by default; md5Url, the setting that goes with it, starts as an empty string.
     */
    private boolean checkForMd5Sums = false;
    private String md5Url = "";
    /**
     * Defaults to false, while retryIfInterrupted defaults to true.
     */
    private boolean dontAskForRetry = false;
    private boolean showProgress = true;
    private boolean showFileName = true;
    /**
     * Defaults to false, as the flags for the MD5 check and the retry prompt do.
     */
    private boolean deleteOnExit = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public boolean isRetryIfInterrupted() {
        return retryIfInterrupted;
    }

    public void setRetryIfInterrupted(boolean retryIfInterrupted) {
        this.retryIfInterrupted = retryIfInterrupted;
    }

    public boolean isCheckForMd5Sums() {
        return checkForMd5Sums;
    }

    public void setCheckForMd5Sums(boolean checkForMd5Sums) {
        this.checkForMd5Sums = checkForMd5Sums;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public boolean isDontAskForRetry() {
        return dontAskForRetry;
    }

    public void setDontAskForRetry(boolean dontAskForRetry) {
        this.dontAskForRetry = dontAskForRetry;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowFileName() {
        return showFileName;
    }

    public void setShowFileName(boolean showFileName) {
        this.showFileName = showFileName;
    }

    public boolean isDeleteOnExit() {
        return deleteOnExit;
    }

    public void setDeleteOnExit(boolean deleteOnExit) {
        this.deleteOnExit = deleteOnExit;
    }
}
