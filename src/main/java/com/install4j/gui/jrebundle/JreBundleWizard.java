/*
 * Runs the JRE bundle wizard: welcome, JRE selection, output directory, bundle file name, creation
 * and a finished page. It also acts as the callback for the background JreArchiveTask. The task
 * reads its inputs through the getters here, which read the pages' fields. It reports progress
 * back through reportProgress, setCurrentFile and the CreateBundlePage exposed as a
 * PreferenceStore. Its outcome is signalled through onArchiveCreated, onArchiveError and
 * confirmOverwrite. Results that touch the UI are moved onto the Swing event thread. Failure sends
 * the user back one step, and success moves forward to the finished page.
 */
package com.install4j.gui.jrebundle;

import com.app.PreferenceStore;
import com.base.gui.swing.ConfirmOptions;
import com.guikit.swing.wizard.WizardFrame;
import com.guikit.swing.wizard.WizardListener;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.jrebundle.page.BundleFileNamePage;
import com.install4j.gui.jrebundle.page.CreateBundlePage;
import com.install4j.gui.jrebundle.page.FinishedPage;
import com.install4j.gui.jrebundle.page.JrePage;
import com.install4j.gui.jrebundle.page.OutputDirectoryPage;
import com.install4j.gui.jrebundle.page.WelcomePage;
import com.install4j.jrepack.JreArchiveCallback;
import com.install4j.jrepack.JreArchiveTask;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JreBundleWizard extends WizardFrame implements WizardListener, JreArchiveCallback {
  private static final String WELCOME_KEY = "welcome";
  private static final String JRE_SELECTION_KEY = "jreSelection";
  private static final String OUTPUT_DIRECTORY_KEY = "outputDirectory";
  private static final String BUNDLE_FILE_NAME_KEY = "bundleFileName";
  private static final String CREATE_BUNDLE_KEY = "createBundle";
  private static final String FINISHED_KEY = "finished";

  private WelcomePage welcomePage;
  private JrePage jrePage;
  private OutputDirectoryPage outputDirectoryPage;
  private BundleFileNamePage bundleFileNamePage;
  private CreateBundlePage createBundlePage;
  private FinishedPage finishedPage;

  /**
   * Set each time the create step is shown; stays null until then.
   */
  private JreArchiveTask creationThread;
  private ProjectFrame frame;

  public JreBundleWizard(ProjectFrame frame) {
    super(null, "Create JRE Bundle For install4j");
    this.frame = frame;
  }

  public ProjectFrame getFrame() {
    return frame;
  }

  @Override
  public void setVisible(boolean b) {
    // Clears earlier input and progress each time the wizard is shown. The pages must already
    // exist, so createPages has to run before the first call.
    if (b) {
      jrePage.clearField();
      bundleFileNamePage.clearFields();
      createBundlePage.resetProgress();
    }
    super.setVisible(b);
  }

  public void navigateTo(String pageKey) {
    if (pageKey.equals(WELCOME_KEY)) {
      welcomePage.onShow();
    } else if (pageKey.equals(JRE_SELECTION_KEY)) {
      jrePage.onShow();
    } else if (pageKey.equals(OUTPUT_DIRECTORY_KEY)) {
      outputDirectoryPage.onShow();
    } else if (pageKey.equals(BUNDLE_FILE_NAME_KEY)) {
      bundleFileNamePage.onShow();
    } else if (pageKey.equals(CREATE_BUNDLE_KEY)) {
      createBundlePage.onShow();
      // Each visit to the create step starts a fresh task with this wizard as its callback,
      // replacing any earlier reference.
      creationThread = new JreArchiveTask(this);
      creationThread.start();
    } else if (pageKey.equals(FINISHED_KEY)) {
      finishedPage.onShow();
    }
  }

  @Override
  public void onCancel() {
    // Cancels a running or finished task if one was ever started, before the normal cancel
    // handling.
    if (creationThread != null) {
      creationThread.cancel();
    }
    super.onCancel();
  }

  @Override
  protected void registerPageTitles() {
    // Titles are registered in the same order in which createPages adds the pages.
    registerPageTitle(WELCOME_KEY, "Welcome");
    registerPageTitle(JRE_SELECTION_KEY, "Select JRE");
    registerPageTitle(OUTPUT_DIRECTORY_KEY, "Output directory");
    registerPageTitle(BUNDLE_FILE_NAME_KEY, "Bundle file name");
    registerPageTitle(CREATE_BUNDLE_KEY, "Create bundle");
    registerPageTitle(FINISHED_KEY, "Finished");
  }

  @Override
  protected void createPages() {
    super.createPages();
    welcomePage = new WelcomePage(this);
    jrePage = new JrePage(this);
    outputDirectoryPage = new OutputDirectoryPage(this);
    bundleFileNamePage = new BundleFileNamePage(this);
    createBundlePage = new CreateBundlePage(this);
    finishedPage = new FinishedPage(this);

    addPage(welcomePage);
    addPage(jrePage);
    addPage(outputDirectoryPage);
    addPage(bundleFileNamePage);
    addPage(createBundlePage);
    addPage(finishedPage);
  }

  @Override
  protected boolean canGoBack(String currentKey) {
    // Blocks going back only while the bundle is being created; error and overwrite handling call
    // goBack themselves.
    return !currentKey.equals(CREATE_BUNDLE_KEY);
  }

  public String getCreatedBundlePath() {
    // Reads the path from the last task, so it relies on the create step having started one.
    return creationThread.getArchivePath();
  }

  public void reportProgress(String message) {
    createBundlePage.setStatusText(message);
  }

  public void setCurrentFile(String currentFile) {
    createBundlePage.setDetailText(currentFile);
  }

  public PreferenceStore getArchiveContext() {
    // The creation page doubles as the progress sink; its putFloat drives the progress bar.
    return createBundlePage;
  }

  /**
   * Asks on the event thread and blocks the calling thread until the user answers. The one-element
   * array carries the answer out of the Runnable.
   */
  public boolean confirmOverwrite(final File bundleFile) {
    final boolean[] choice = new boolean[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // Only a YES answer sets the result to true.
          choice[0] = Install4JUiSetup.chooseOption(getWindow(), "The file " + bundleFile.getPath() + " already exists.\n" +
                                                                                  "Do you wish to overwrite it?",
                                                                     ConfirmOptions.NO, ConfirmOptions.NO,
                                                                     JOptionPane.QUESTION_MESSAGE).isYes();
          // On refusal, the wizard restores the creation page, steps back to the file-name page
          // and focuses the id field so another name can be entered.
          if (!choice[0]) {
            createBundlePage.resetProgress();
            goBack();
            bundleFileNamePage.focusIdField();
          }
        }
      });
    } catch (Exception e) {
      // If invokeAndWait fails, the error is printed and choice[0] stays false, so the file is not
      // overwritten.
      e.printStackTrace();
    }
    return choice[0];
  }

  public void onArchiveCreated(File bundleFile) {
    // Advancing is posted to the event thread because the archive task calls this from its own
    // thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        goNext();
      }
    });
  }

  public void onArchiveError(Throwable e, final File archiveFile) {
    reportVersionError("There was an error when writing the JRE bundle to\n" + archiveFile.getPath() + "\nThe error message was: " + e.getMessage());
  }

  /**
   * Shows the error, resets the progress display and goes back one step on the event thread, so
   * the user can correct input and retry.
   */
  public void reportVersionError(final String message) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Install4JUiSetup.showMessage(getWindow(), message, JOptionPane.ERROR_MESSAGE);
        createBundlePage.resetProgress();
        goBack();
      }
    });
  }

  public String getJavaHome() {
    return jrePage.getJreHome();
  }

  public String getJavaVersion() {
    // Null when the custom version box is unchecked.
    return bundleFileNamePage.getCustomJavaVersion();
  }

  public String getArchiveSuffix() {
    // The custom bundle id, or null when its box is unchecked.
    return bundleFileNamePage.getCustomBundleId();
  }

  public String getOutputDirectory() {
    // Null when the default storage directory is chosen.
    return outputDirectoryPage.getCustomOutputDirectory();
  }
}
