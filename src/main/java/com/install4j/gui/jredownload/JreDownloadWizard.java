/*
 * Runs a six-step dialog: welcome, connection parameters, JRE list, selection, download and
 * finish. activateScreen starts a JreListFetcher when the list step is entered and a
 * JreArchiveDownloader when the download step is entered; the downloader takes its base URL from
 * the fetcher, so the list step has to have run first. Both threads report back through
 * showNextScreen, showConnectionParameters or cancelWizard. openConnection, used by both threads,
 * adds proxy Basic authentication, and cancelWizard raises the cancel flag on whichever threads
 * exist.
 */
package com.install4j.gui.jredownload;

import com.common.swing.wizard.WizardScreenListener;
import com.common.swing.wizard.WizardDialog;
import com.install4j.config.CommonSettings;
import com.install4j.gui.jredownload2.ConnectionSettingsPage;
import com.install4j.gui.jredownload2.DownloadCompletePage;
import com.install4j.gui.jredownload2.DownloadListPage;
import com.install4j.gui.jredownload2.DownloadingJresPage;
import com.install4j.gui.jredownload2.SelectJresPage;
import com.install4j.gui.jredownload2.WelcomePage;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import java.util.Base64;

public class JreDownloadWizard extends WizardDialog implements WizardScreenListener {

    private static final String WELCOME_ID = "welcome";
    private static final String CONNECTION_ID = "connectionParameters";
    private static final String LIST_ID = "downloadList";
    private static final String SELECT_ID = "selectJREs";
    private static final String DOWNLOAD_ID = "download";
    private static final String FINISHED_ID = "finished";

    private WelcomePage welcomePage;
    private ConnectionSettingsPage connectionPage;
    private DownloadListPage listPage;
    private SelectJresPage selectPage;
    private DownloadingJresPage downloadPage;
    private DownloadCompletePage finishedPage;
    private JreListFetcher listFetcher;
    private JreArchiveDownloader archiveDownloader;
    /**
     * Set by closeWizard and cleared each time the dialog is shown.
     */
    private boolean closing;

    public JreDownloadWizard() {
        super(null, "Download JREs");
    }

    public void activateScreen(String id) {
        if (id.equals(WELCOME_ID)) {
            welcomePage.activate();
        } else if (id.equals(CONNECTION_ID)) {
             connectionPage.activate();
        } else if (id.equals(LIST_ID)) {
            listPage.activate();
            // A new fetcher is created each time this step is entered, so returning to it
            // downloads the list again.
            listFetcher = new JreListFetcher(this);
            listFetcher.start();
        } else if (id.equals(SELECT_ID)) {
            selectPage.activate();
        } else if (id.equals(DOWNLOAD_ID)) {
            downloadPage.activate();
            // Requires listFetcher from an earlier list step; its base URL is read here, after the
            // fetcher has advanced the wizard.
            archiveDownloader = new JreArchiveDownloader(this, listFetcher.getListBaseUrl());
            archiveDownloader.start();
        } else if (id.equals(FINISHED_ID)) {
            finishedPage.activate();
        }
    }

    @Override
    public void cancelWizard() {
        // Null checks cover steps not yet reached; cancel only sets flags, and each thread stops
        // at its next check.
        if (listFetcher != null) listFetcher.cancel();
        if (archiveDownloader != null) archiveDownloader.cancel();
        super.cancelWizard();
    }

    public SelectJresPage getSelectPage() {
        return selectPage;
    }

    public DownloadingJresPage getDownloadPage() {
        return downloadPage;
    }

    public URLConnection openConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        CommonSettings settings = CommonSettings.getInstance();
        // The header is added only when a proxy is set and proxy authentication is on: the user
        // from the settings and the password from the connection page are joined as user:password
        // and Base64 encoded for the Basic scheme, using the platform default charset.
        if (settings.isProxySet() && settings.isProxyAuth()) {
            String authStr = settings.getProxyAuthUser() + ":" + connectionPage.getPassword();
            String encoding = Base64.getEncoder().encodeToString(authStr.getBytes());
            connection.setRequestProperty("Proxy-Authorization", "Basic " + encoding);
        }
        // Connecting here makes connection failures surface as IOException inside the callers' try
        // blocks.
        connection.connect();
        return connection;
    }

    public void showConnectionParameters() {
        navigateTo(CONNECTION_ID);
    }

    @Override
    protected void registerScreens() {
        addStep(WELCOME_ID, "Welcome");
        addStep(CONNECTION_ID, "Connection parameters");
        addStep(LIST_ID, "Download list of JREs");
        addStep(SELECT_ID, "Select JREs for download");
        addStep(DOWNLOAD_ID, "Download");
        addStep(FINISHED_ID, "Finished");
    }

    @Override
    protected void createScreens() {
        // Pages are added in the same order as the steps registered in registerScreens.
        super.createScreens();
        this.welcomePage = new WelcomePage(this);
        this.connectionPage = new ConnectionSettingsPage(this);
        this.listPage = new DownloadListPage(this);
        this.selectPage = new SelectJresPage(this);
        this.downloadPage = new DownloadingJresPage(this);
        this.finishedPage = new DownloadCompletePage(this);
        addPage(welcomePage);
        addPage(connectionPage);
        addPage(listPage);
        addPage(selectPage);
        addPage(downloadPage);
        addPage(finishedPage);
    }

    @Override
    protected boolean isNavigable(String screenId) {
        // False only for the two steps that start background threads in activateScreen.
        return !screenId.equals(LIST_ID) && !screenId.equals(DOWNLOAD_ID);
    }

    public void closeWizard() {
        // Set before cancelling so isClosing already reports true while the cancellation runs.
        closing = true;
        cancelWizard();
    }

    public boolean isClosing() {
        return closing;
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // Reset on showing so a reopened dialog is not still marked as closing.
            closing = false;
        }
        super.setVisible(b);
    }
}
