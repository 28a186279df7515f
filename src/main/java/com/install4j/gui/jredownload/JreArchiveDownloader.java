/*
 * Downloads the archives of the JREs picked on the select page, one after another on a background
 * thread, saving each into the JRE directory or, if that file cannot be opened for writing, into
 * the config JRE directory. run adds up the selected sizes, then calls downloadJre for each entry;
 * downloadJre opens the URL through the wizard and hands the stream to saveArchive. Progress,
 * error messages and page changes are posted to the Swing event thread with invokeLater. The
 * volatile cancelled flag, set by cancel from another thread, is polled while copying and after
 * each archive.
 */
package com.install4j.gui.jredownload;

import com.exe4j.runtime.util.FileUtil;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.jredownload2.DownloadingJresPage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JreArchiveDownloader extends Thread {

    private JreDownloadWizard wizard;
    private String baseUrl;
    private DownloadingJresPage downloadPage;
    /**
     * Written by cancel on the wizard's thread and read by this worker and by posted runnables, so
     * volatile makes the change visible without locking.
     */
    private volatile boolean cancelled = false;
    /**
     * Sum of all selected archive sizes and the divisor of the overall progress fraction.
     */
    private int totalBytes = 0;
    /**
     * Sum of the sizes of archives already finished, added to the current archive's bytes for
     * overall progress.
     */
    private int completedBytes = 0;
    /**
     * Kept as a field because the anonymous copy listener has to increment it.
     */
    private int bytesDone;

    public JreArchiveDownloader(JreDownloadWizard wizard, String baseUrl) {
        this.wizard = wizard;
        this.baseUrl = baseUrl;
        this.downloadPage = wizard.getDownloadPage();
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                downloadPage.setJreProgress(0);
                downloadPage.setTotalProgress(0);
            }
        });
        // Must run before any progress update, because updateProgress divides by totalBytes.
        computeTotalSize();
        // With an empty selection or sizes summing to zero, nothing is downloaded and the wizard
        // advances at once.
        if (totalBytes > 0) {
            List<JreEntry> list = wizard.getSelectPage().getSelectedJres();
            int count = 0;
            int total = list.size();
            for (JreEntry entry : list) {
                count++;
                // The first failure or cancellation ends the thread without advancing, since the
                // error path has already posted its own message.
                if (!downloadJre(entry, count, total)) {
                    return;
                }
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wizard.showNextScreen();
            }
        });
    }

    private boolean downloadJre(final JreEntry entry, final int index, final int total) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Size in MB rounded to one decimal: 1572864 bytes gives 1572864 * 10 / 1048576 =
                // 15, then 15 / 10 = 1.5.
                String sizeStr = String.valueOf(1.0f * Math.round(entry.getSize() * 10.0f / (1024 * 1024)) / 10.0f);
                if (sizeStr.indexOf('.') < 0) sizeStr = sizeStr + ".0";
                downloadPage.setCurrentJre("Downloading JRE " + index + " of " + total);
                downloadPage.setStatusText(entry.getDisplayName() + " (" + sizeStr + " MB)");
                // Progress stays at -1 only until saveArchive posts its first update of 0.
                downloadPage.setJreProgress(-1);
            }
        });
        String fileName = entry.getArchiveName() + JreRegistry.ARCHIVE_SUFFIX;
        try {
            // Built from the base URL, the entry's path and the archive name plus suffix,
            // concatenated without adding separators.
            URL url = new URL(baseUrl + entry.getPath() + fileName);
            InputStream in = wizard.openConnection(url).getInputStream();
            try {
                saveArchive(in, fileName, entry);
            } finally {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
            // A cancelled copy counts as failure so run stops before showing the next screen.
            if (cancelled) return false;
        } catch (MalformedURLException e) {
            showDownloadError();
            return false;
        } catch (IOException e) {
            showDownloadError();
            return false;
        }
        return true;
    }

    private void computeTotalSize() {
        List<JreEntry> list = wizard.getSelectPage().getSelectedJres();
        for (JreEntry entry : list) {
            totalBytes += entry.getSize();
        }
    }

    /**
     * Copies one archive to disk, checks that the byte count matches the listed size and deletes
     * the file again on error or cancellation.
     */
    private void saveArchive(InputStream inputStream, String archiveFileName, JreEntry entry) throws IOException {
        File dir = Install4JApplication.getInstance().getJreDir();
        // Rejects archive names whose resolved path leaves the target directory.
        File archiveFile = resolveArchiveFile(dir, archiveFileName);

        final int size = entry.getSize();
        updateProgress(0, size);

        FileOutputStream out = null;
        try {
            // Failure to open is swallowed here; the null stream below selects the fallback
            // directory.
            out = new FileOutputStream(archiveFile);
        } catch (IOException e) {
        }
        try {
            if (out == null) {
                // JRE directory not writable, fall back to the config directory
                dir = Install4JApplication.getInstance().getConfigJresDir();
                dir.mkdirs();
                archiveFile = resolveArchiveFile(dir, archiveFileName);
                out = new FileOutputStream(archiveFile);
            }
            final BufferedOutputStream outStream = new BufferedOutputStream(out);
            bytesDone = 0;
            // Each chunk's byte count is added to bytesDone and posted as progress; returning
            // false once cancelled lets the copy stop early.
            long bytesCopied = FileUtil.pumpStream(inputStream, out, new FileUtil.CopyProgressListener() {
                public boolean progressPerformed(long byteCount) {
                    bytesDone += byteCount;
                    updateProgress(bytesDone, size);
                    return !cancelled;
                }
            });
            // Skipped when cancelled, because a partial copy is expected then.
            if (!cancelled && bytesCopied != size)
                throw new IOException("wrong file size");
            outStream.close();
            inputStream.close();
            // Counted even when cancelled, just before the partial file is deleted.
            completedBytes += size;
            if (cancelled) {
                archiveFile.delete();
            }
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
                archiveFile.delete();
            }
            throw e;
        }
    }

    /**
     * Compares canonical paths: with dir /jres and name ../x.tar.gz the file resolves to
     * /x.tar.gz, which does not start with /jres/, so an IOException follows. The trailing
     * separator keeps a sibling such as /jres2 from passing the prefix test.
     */
    private static File resolveArchiveFile(File dir, String archiveFileName) throws IOException {
        File file = new File(dir, archiveFileName);
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("invalid archive name");
        }
        return file;
    }

    private void updateProgress(final int done, final int total) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Both bars use a 0 to 1000 scale: 512 of 1024 bytes gives 500, and the overall
                // bar adds completedBytes before dividing by totalBytes.
                downloadPage.setJreProgress((int) (1.0f * done / total * 1000));
                downloadPage.setTotalProgress((int) (1.0f * (done + completedBytes) / totalBytes * 1000));
            }
        });
    }

    private void showDownloadError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Install4JUiSetup.showMessage(wizard.getDialogParent(), "There was an error while downloading.\nPlease check your connnection settings and whether your firewall blocks this application.", JOptionPane.ERROR_MESSAGE);
                // The message is always shown; going back to the connection page is skipped if the
                // wizard was cancelled meanwhile.
                if (cancelled) return;
                wizard.showConnectionParameters();
            }
        });
    }

    public synchronized void cancel() {
        this.cancelled = true;
    }
}
