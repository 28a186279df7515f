/*
 * Fetches the list of downloadable JREs on a background thread. run first reads a base URL from
 * the first line of a location document, then downloads the list file under that base and parses
 * its tab-separated lines into JreEntry objects. Entries already installed are dropped and the
 * rest are sorted. The result goes to the select page on the event thread and the wizard advances;
 * an empty list or an I/O failure shows a message instead. The wizard later reads getListBaseUrl
 * to start the archive downloader.
 */
package com.install4j.gui.jredownload;

import com.install4j.Install4JUiSetup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JreListFetcher extends Thread {

    /**
     * Can be overridden with the install4j.jreListUrl system property.
     */
    private static final String LIST_LOCATION_URL = System.getProperty("install4j.jreListUrl", "http://localhost/jre_location.txt");
    private static final String LIST_FILE_NAME = "list_packed.php";
    private JreDownloadWizard wizard;
    private volatile boolean cancelled = false;
    /**
     * Null until fetchListBaseUrl has run on this thread.
     */
    private String listBaseUrl;

    public JreListFetcher(JreDownloadWizard wizard) {
        this.wizard = wizard;
    }

    public String getListBaseUrl() {
        return listBaseUrl;
    }

    @Override
    public void run() {
        try {
            fetchListBaseUrl();
            URL url = new URL(listBaseUrl + LIST_FILE_NAME);
            InputStream inputStream = wizard.openConnection(url).getInputStream();
            final List<JreEntry> entries;
            try {
                entries = parseList(inputStream);
            } finally {
                inputStream.close();
            }
            // An empty list shows a notice and cancels the wizard; this is checked before the
            // cancelled flag.
            if (entries.size() == 0) {
                showNoNewJres();
                return;
            }
            // If cancelled during the download, the list is discarded and the wizard does not
            // move.
            if (cancelled) return;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wizard.getSelectPage().setAvailableJres(entries);
                    wizard.showNextScreen();
                }
            });
        } catch (MalformedURLException e) {
            showConnectionError();
        } catch (IOException e) {
            showConnectionError();
        }
    }

    private void fetchListBaseUrl() throws IOException {
        URL url = new URL(LIST_LOCATION_URL);
        HttpURLConnection connection = (HttpURLConnection) wizard.openConnection(url);
        // The cast assumes the location URL uses HTTP or HTTPS; any status other than 200 becomes
        // a connection error.
        if (connection.getResponseCode() != 200) throw new IOException("wrong status");
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        try {
            // Only the first line is used; for an empty document this is null,
            // "nulllist_packed.php" has no protocol, and the resulting MalformedURLException shows
            // the connection error.
            listBaseUrl = reader.readLine();
        } finally {
            reader.close();
        }
    }

    private List<JreEntry> parseList(InputStream inputStream) throws IOException {
        List<JreEntry> list = new ArrayList<JreEntry>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String str;
        while ((str = reader.readLine()) != null) {
            // Each line holds the archive file name, the path and the size in bytes, separated by
            // tabs. For example, "linux-amd64-11.tar.gz", "/jres/" and "52428800" give archive
            // linux-amd64-11 with that path and size. Lines with fewer than three fields, another
            // suffix or a non-integer size are skipped.
            String[] tokens = str.split("\t");
            if (tokens.length > 2 && tokens[0].endsWith(JreRegistry.ARCHIVE_SUFFIX)) {
                String archiveName = tokens[0].substring(0, tokens[0].length() - JreRegistry.ARCHIVE_SUFFIX.length());
                String path = tokens[1];
                try {
                    int size = Integer.parseInt(tokens[2]);
                    list.add(new JreEntry(archiveName, path, size));
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }
        // Installed entries are matched through JreEntry.equals, that is by archive name.
        removeInstalled(list);
        Collections.sort(list);
        return list;
    }

    private void removeInstalled(List<JreEntry> list) {
        List<JreEntry> installed = JreRegistry.getInstance().getJresView();
        for (Iterator<JreEntry> it = list.iterator(); it.hasNext();) {
            JreEntry current = it.next();
            if (installed.contains(current)) it.remove();
        }
    }

    private void showNoNewJres() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Install4JUiSetup.showMessage(wizard.getDialogParent(), "No new JREs have been found on the server.\nAll available JREs are installed on your system.", JOptionPane.INFORMATION_MESSAGE);
                // The message is always shown; closing the wizard is skipped if it was cancelled
                // meanwhile.
                if (cancelled) return;
                wizard.cancelWizard();
            }
        });
    }

    private void showConnectionError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Install4JUiSetup.showMessage(wizard.getDialogParent(), "There was an error in contacting the server.\nPlease check your connnection settings and whether your firewall blocks this application.", JOptionPane.ERROR_MESSAGE);
                // As above, the return to the connection page is skipped once cancelled.
                if (cancelled) return;
                wizard.showConnectionParameters();
            }
        });
    }

    public void cancel() {
        this.cancelled = true;
    }
}
