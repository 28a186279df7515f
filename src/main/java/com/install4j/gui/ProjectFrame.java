/*
 * Implements the main project window, which keeps the current project configuration in a
 * ModelHolder and routes loading, saving and building through it. The constructor must run in a
 * fixed order: it sets up the project first, then the actions, toolbar, views, menu bar, layout,
 * listeners and autosave. Loading runs readProject as a background task and then swaps the new
 * project in on the event thread, where afterProjectLoad runs. Saving runs saveProject, then
 * either saveProjectAs or saveProjectTo, and finally writeProject. A build disables the project
 * actions, starts a one-second timer and a BuildThread, and finishBuild undoes each of those
 * steps. The saving flag, which onItemChange sets and setModified checks, stops view refreshes
 * from marking the project modified.
 */
package com.install4j.gui;

import com.framework.ModelHolder;
import com.change.event.ChangeListener2;
import com.change.event.ItemChange;
import com.framework.config.ConfigContext;
import com.base.config.ConfigProvider;
import com.framework.ui.actions.ActionRegistry;
import com.shared.gui.variables.TableModelContext;
import com.quavofen.page.FileChooserFactory;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.install4j.config.CommonSettings;
import com.install4j.config.EvaluationDialog;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.components.MergedProject;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.actions.AboutAction;
import com.install4j.gui.actions.BuildSettingsAction;
import com.install4j.gui.actions.PurchaseAction;
import com.install4j.gui.actions.CheckForUpdateAction2;
import com.install4j.gui.actions.EnterLicenseAction;
import com.install4j.gui.actions.FilesSettingsAction;
import com.install4j.gui.actions.GeneralSettingsAction;
import com.install4j.gui.actions.GenerateReportAction;
import com.install4j.gui.actions.HelpIcons;
import com.install4j.gui.actions.InstallerSettingsAction;
import com.install4j.gui.actions.LaunchersSettingsAction;
import com.install4j.gui.actions.MailAction;
import com.install4j.gui.actions.MediaSettingsAction;
import com.install4j.gui.actions.NewProjectAction;
import com.install4j.gui.actions.PreferencesAction;
import com.install4j.gui.actions.CreateJreBundleAction;
import com.install4j.gui.actions.RecentProjectsAction;
import com.install4j.gui.actions.SalesWebAction;
import com.install4j.gui.actions.OpenProjectAction;
import com.install4j.gui.actions.OpenSampleAction;
import com.install4j.gui.actions.SaveProjectAction;
import com.install4j.gui.actions.SaveProjectAsAction;
import com.install4j.gui.actions.ScreencastsAction;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.actions.StartBuildAction;
import com.install4j.gui.actions.StopBuildAction;
import com.install4j.gui.actions.SupportWebAction;
import com.install4j.gui.actions.TabInfo;
import com.install4j.gui.actions.DownloadJresAction;
import com.install4j.gui.actions.TestBuildAction;
import com.install4j.gui.actions.WebQueryAction;
import com.install4j.gui.actions.WebsiteAction;
import com.install4j.gui.jrebundle.JreBundleWizard;
import com.install4j.gui.jredownload.JreDownloadWizard;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.gui.preferences.PreferencesDialog;
import com.install4j.gui.views.BuildStep;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.NavigationPanel;
import com.install4j.gui.views.TabbedStep;
import com.install4j.gui.views.filechooser.DistributionTreeChooser;
import com.install4j.gui.views.variables.VariableChooserButton;
import com.install4j.gui.views.variables.VariableSelectionFactory;
import com.install4j.gui.views.variables.VariableSelectionPanel;
import com.install4j.gui.views.installervariables.VariablesEditorPanel;
import com.common.util.io.FileCopier;
import com.toolkit.core.license.LicenseEvent;
import com.toolkit.core.license.LicenseListener;
import com.toolkit.core.swing.BackgroundTaskRunner;
import com.base.lib.swing.BaseAction;
import com.common.gui.swing.DialogWindow;
import com.shared.client.swing.FileChooserDialog;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.LabelledField;
import com.shared.ui.swing.OpenChoice;
import com.commons.util.dialogs.DialogAnswer;
import com.base.lib.swing.ShortcutMenu;
import com.base.gui.swing.ConfirmOptions;
import com.toolkit.core.util.PathUtils;
import com.common.ui.util.Platform;
import com.ui.choice.ChoiceDialog;
import com.ui.choice.ChoicePanel;
import com.ui.choice.CommandLinkButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Besides being the window, the frame is the registry other components use to look up actions by
 * class and to create file choosers and variable chooser buttons and panels.
 */
public class ProjectFrame extends FrameWindow implements LicenseListener, ChangeListener2, ConfigProvider, FileChooserFactory, VariableSelectionFactory, ActionRegistry, TableModelContext {
    /**
     * Used as a client property key on extra toolbar buttons; setExtraButtons checks it with the
     * same string written out literally.
     */
    public static final String SPACER = "spacer";
    /**
     * Client property where setExtraButtons records the toolbar index of the separator it
     * inserted, so clearExtraButtons can remove it again.
     */
    public static final String SPACER_INDEX = "spacerIndex";
    /**
     * Holds the same help key that layoutWindow passes literally to enableHelpKey.
     */
    private static final String STEPS_KEY = "install4j.steps";
    private static final Icon EXIT_ICON = Install4JUiSetup.loadIcon("exit_16.png");
    /**
     * Read once when the class loads; the system property overrides the built-in default that
     * checkForUpdates queries.
     */
    private static final String UPDATE_URL = System.getProperty("install4j.updateUrl", "http://localhost/install4j/updates5.xml");
    /**
     * 5 * 60 * 1000 = 300000 ms, or five minutes; startAutoSave uses it as both the first delay
     * and the repeat period.
     */
    private static final int AUTO_SAVE_PERIOD = 5 * 60 * 1000;
    /**
     * Equal to the normal default width that getDefaultWidth returns outside screencast mode.
     */
    private static final int WIDTH = 1200;
    /**
     * Equal to the normal default height that getDefaultHeight returns outside screencast mode.
     */
    private static final int HEIGHT = 900;

    /**
     * initActions creates each action field once, and the menu, toolbar and getAction all share
     * the same instances. Several field names differ from the class they hold, so find them by
     * type. For example, saveAction holds the OpenProjectAction and revertAction holds the
     * SaveProjectAction.
     */
    private NewProjectAction newProjectAction;
    private OpenProjectAction saveAction;
    private OpenSampleAction openSampleAction;
    private RecentProjectsAction recentProjectsAction;
    private SaveProjectAction revertAction;
    private SaveProjectAsAction propertiesAction;
    private GenerateReportAction deployAction;
    private DownloadJresAction testAction;
    private CreateJreBundleAction preferencesAction;
    private PreferencesAction configurationAction;
    /**
     * closeProjectAction and exitAction share one class, and CloseOrExitAction.actionPerformed
     * uses object identity to tell them apart.
     */
    private CloseOrExitAction closeProjectAction;
    private CloseOrExitAction exitAction;
    private StartBuildAction buildAction;
    private TestBuildAction testBuildAction;
    private StopBuildAction cancelBuildAction;
    private GeneralSettingsAction step1Action;
    private FilesSettingsAction step2Action;
    private LaunchersSettingsAction step3Action;
    private InstallerSettingsAction step4Action;
    private MediaSettingsAction step5Action;
    private BuildSettingsAction step6Action;
    private EnterLicenseAction feedbackAction;
    private HelpIcons helpAction;
    private PurchaseAction checkUpdatesAction;
    private WebsiteAction licenseAction;
    private ScreencastsAction aboutAction;
    private WebQueryAction contactSupportAction;
    private WebQueryAction contactSalesAction;
    private AboutAction bugReportAction;
    private CheckForUpdateAction2 supportAction;

    private JToolBar toolBar;
    private SectionPanel viewManager;
    private StatusBar statusBar;

    /**
     * startBuildTimer creates a new timer for each build, and finishBuild cancels it.
     */
    private Timer buildTimer;
    /**
     * Non-null only between startBuild and finishBuild; finishBuild uses it as its guard, and
     * cancelBuild reads it.
     */
    private BuildThread buildThread;
    private JMenu extraMenu;
    /**
     * Buttons currently appended to the toolbar by setExtraButtons; null when there are none.
     */
    private AbstractButton[] extraButtons;
    /**
     * trackDialog creates this tracker lazily on first use.
     */
    private JreDownloadWizard dialogTracker;
    /**
     * trackFrame creates this tracker lazily on first use.
     */
    private JreBundleWizard frameTracker;
    private ReloadAction reloadAction;
    private Timer autoSaveTimer;
    /**
     * Snapshot of the licensed state taken at construction; onLicenseChanged compares new states
     * against it.
     */
    private boolean multiPlatform;
    /**
     * Two-level cache: owner window, then variable type, then selection panel. Because the keys
     * are weak, an owner's entry can be dropped once nothing else strongly references that window.
     */
    private WeakHashMap<Window, Map<VariableType, VariableSelectionPanel>> viewCache = new WeakHashMap<>();
    private HtmlReportExporter projectSession;
    private ModelHolder projectHolder;
    /**
     * File to open once the window is first opened or activated; both readers clear it under lock.
     */
    private String pendingOpenPath;
    /**
     * Called once after the first load of a non-new project, then set to null.
     */
    private ProjectOpenCallback openCallback;
    private PreferencesDialog helpDialog;
    /**
     * While true, the timer-driven autoSave skips saving.
     */
    private boolean autoSaveSuspended;
    /**
     * True only while onItemChange refreshes views; setModified does nothing in that window.
     */
    private boolean saving;
    private ToolsMenu toolsMenu;
    /**
     * Guards pendingOpenPath in loadProject and restorePendingProject.
     */
    private final Object lock = new Object();
    /**
     * Makes checkForUpdates run its body at most once per frame.
     */
    private boolean updateChecked = false;

    /**
     * The call order matters. ensureApplicationId runs before initActions so that the revert
     * action's enabled state reflects any ID it generated. initToolBar needs the actions.
     * createViews must come before createMenuBar because addStepTabs queries viewManager.
     * layoutWindow needs the toolbar, views and status bar.
     */
    public ProjectFrame(String path, ProjectOpenCallback callback, boolean restoreBounds) {
        // Only stored here; the file is loaded after the window opens, through
        // restorePendingProject.
        this.pendingOpenPath = path;
        openCallback = callback;
        this.projectHolder = new ModelHolder();
        // A fresh project from createProject(null) means getProject is never null before a real
        // file loads.
        this.setProject((com.install4j.config.ProjectConfig) Install4JApplication.getInstance().createProject(null));
        // The licensed state decides the edition name shown in the title, and onLicenseChanged
        // later compares against it.
        this.multiPlatform = CommonSettings.getInstance().isLicensed();
        // May generate an ID and mark the project modified. No listener is registered yet, so
        // onItemChange is not called here.
        this.ensureApplicationId();
        this.initActions();
        this.initToolBar();
        this.createViews();
        this.createMenuBar();
        this.layoutWindow(restoreBounds);
        this.initWindow();
        // Started last, so the timer never fires against a half-built frame.
        this.startAutoSave();
    }

    public com.install4j.config.ProjectConfig getProject() {
        return (com.install4j.config.ProjectConfig)this.projectHolder.getProject();
    }

    public void setProject(com.install4j.config.ProjectConfig project) {
        this.projectHolder.setProject(project);
    }

    public boolean isModified() {
        return this.projectHolder.isModified();
    }

    /**
     * Ignored while saving is true, so the view updates inside onItemChange cannot flip the
     * modified flag.
     */
    public void setModified(boolean modified) {
        if (!this.saving) {
            this.projectHolder.setModified(modified);
        }

    }

    /**
     * The frame registers itself here in initWindow, which is how onItemChange receives the
     * holder's change events.
     */
    public void addModifiedListener(ChangeListener2 listener) {
        this.projectHolder.addListener(listener);
    }

    /**
     * The file is looked up in the application-wide registry using the current project as the key.
     */
    public File getProjectFile() {
        return Install4JApplication.getInstance().getProjectFile(this.getProject());
    }

    public void setLastProjectFile(File file) {
        Install4JApplication.getInstance().setProjectFile(file, this.getProject());
    }

    /**
     * The project object also serves as the ConfigContext handed to other components.
     */
    public ConfigContext getConfig() {
        return this.getProject();
    }

    /**
     * Returns a chooser button tied to this frame, so variable lists come from the current
     * project.
     */
    public JComponent createVariableField(JTextField textField) {
        return VariableChooserButton.createButton(textField, this);
    }

    /**
     * Same as the one-argument form, but the button is attached to the field; the flag is passed
     * through unchanged.
     */
    public JComponent createVariableField(JTextField textField, boolean collaboratePlaceAtEnd) {
        return VariableChooserButton.createAttachedButton(textField, this, collaboratePlaceAtEnd);
    }

    /**
     * Delegates directly to createVariableField(textField).
     */
    public JComponent buildTextField(JTextField textField) {
        return createVariableField(textField);
    }

    /**
     * Delegates to the two-argument createVariableField, passing the fileChooser flag as the
     * placement flag.
     */
    public JComponent buildTextFieldOption(JTextField textField, boolean fileChooser) {
        return createVariableField(textField, fileChooser);
    }

    /**
     * The dialog is built on first use and the same instance is shown again on later calls.
     */
    public void showHelpDialog() {
        if (this.helpDialog == null) {
            this.helpDialog = new PreferencesDialog(this);
        }

        this.helpDialog.setVisible(true);
    }

    public StatusBar getStatusBar() {
        return this.statusBar;
    }

    public SectionPanel getViewManager() {
        return this.viewManager;
    }

    /**
     * autoSave reads this flag on the timer thread each time it fires.
     */
    public void setSuspendAutoSave(boolean value) {
        this.autoSaveSuspended = value;
    }

    /**
     * Only clears the status text and, if the licensed state now differs from the
     * construction-time snapshot, shows an information message; the UI is not rebuilt.
     */
    public void onLicenseChanged(LicenseEvent event) {
        this.clearStatusMessage();
        boolean isLicensed = CommonSettings.getInstance().isLicensed();
        if (this.multiPlatform != isLicensed) {
            Install4JUiSetup.showMessage(this, "The edition of install4j has changed. Please restart install4j now.", 1);
        }
    }

    public void clearStatusMessage() {
        this.statusBar.setMessage(null);
    }

    /**
     * Returns a cached panel for each pair of owner window and variable type. The first call for
     * (W, T) creates and stores a panel, and later calls with the same pair return that same
     * instance. For INSTALLER_RUNTIME the panel is cast to VariablesEditorPanel, so create must
     * return that subtype for this context.
     */
    public VariableSelectionPanel createDialog(Window owner, VariableType context) {
        Map dialogMap = this.viewCache.get(owner);
        if (dialogMap == null) {
            dialogMap = new HashMap();
            this.viewCache.put(owner, dialogMap);
        }

        VariableSelectionPanel dialog = (VariableSelectionPanel)dialogMap.get(context);
        if (dialog == null) {
            dialog = VariableSelectionPanel.create(owner, this, context);
            dialogMap.put(context, dialog);
        }

        // Runs on every call, including cache hits, so the selection always follows the current
        // first installer step's application config.
        if (context == VariableType.INSTALLER_RUNTIME) {
            ApplicationConfig applicationConfig = this.viewManager.getView(InstallerConfigPanel.class).getFirstStep().getApplicationConfig();
            ((VariablesEditorPanel)dialog).setSelectedVariable(applicationConfig);
        }

        return dialog;
    }

    /**
     * Reacts only to full changes. The view update is wrapped in saving=true so that setModified
     * calls it triggers are ignored, and finally resets the flag even if updateViewState throws.
     * Then every cached selection panel, across all owner windows, is refreshed.
     */
    public void onItemChange(ItemChange change) {
        if (change.isFullChange()) {
            // view updates must not mark the project as modified
            this.saving = true;

            try {
                this.viewManager.updateViewState();
            } finally {
                this.saving = false;
            }

            // Walks every owner's panel map, so panels held by other windows are refreshed as
            // well.
            Iterator iterator = this.viewCache.values().iterator();

            while(iterator.hasNext()) {
                Map viewMap = (Map)iterator.next();
                Iterator dialogIterator = viewMap.values().iterator();

                while(dialogIterator.hasNext()) {
                    VariableSelectionPanel dialog = (VariableSelectionPanel)dialogIterator.next();
                    dialog.refresh();
                }
            }
        }

    }

    /**
     * Maps a requested action class to the single instance held in a field. For example,
     * getAction(StartBuildAction.class) returns buildAction and getAction(SalesWebAction.class)
     * returns contactSalesAction. Classes not listed here, such as NewProjectAction or
     * SaveProjectAction, throw a RuntimeException.
     */
    public <T extends Action> T getAction(Class<T> clazz) {
        BaseAction action;
        if (clazz == WebsiteAction.class) {
            action = this.licenseAction;
        } else if (clazz == EnterLicenseAction.class) {
            action = this.feedbackAction;
        } else if (clazz == AboutAction.class) {
            action = this.bugReportAction;
        } else if (clazz == CheckForUpdateAction2.class) {
            action = this.supportAction;
        } else if (clazz == GeneralSettingsAction.class) {
            action = this.step1Action;
        } else if (clazz == FilesSettingsAction.class) {
            action = this.step2Action;
        } else if (clazz == LaunchersSettingsAction.class) {
            action = this.step3Action;
        } else if (clazz == InstallerSettingsAction.class) {
            action = this.step4Action;
        } else if (clazz == MediaSettingsAction.class) {
            action = this.step5Action;
        } else if (clazz == BuildSettingsAction.class) {
            action = this.step6Action;
        } else if (clazz == GenerateReportAction.class) {
            action = this.deployAction;
        } else if (clazz == StartBuildAction.class) {
            action = this.buildAction;
        } else if (clazz == TestBuildAction.class) {
            action = this.testBuildAction;
        } else if (clazz == StopBuildAction.class) {
            action = this.cancelBuildAction;
        } else if (clazz == DownloadJresAction.class) {
            action = this.testAction;
        } else if (clazz == CreateJreBundleAction.class) {
            action = this.preferencesAction;
        } else if (clazz == HelpIcons.class) {
            action = this.helpAction;
        } else if (clazz == PurchaseAction.class) {
            action = this.checkUpdatesAction;
        } else if (clazz == SalesWebAction.class) {
            action = this.contactSalesAction;
        } else {
            // The last accepted class is PreferencesAction; any other class reaches the exception.
            if (clazz != PreferencesAction.class) {
                throw new RuntimeException("No action of type " + clazz.getName() + " available");
            }
            action = this.configurationAction;
        }

        // clazz.cast checks the runtime type of the stored instance before returning it.
        return clazz.cast(action);
    }

    /**
     * Delegates to the Files step's file model, so choosers reflect the current distribution tree.
     */
    public DistributionTreeChooser createFileChooser(boolean isResourcesChooser, String currentDirectory) {
        return this.viewManager.getView(FilesStep.class).getFileModel().getFileChooser(isResourcesChooser, currentDirectory);
    }

    /**
     * Passes a null current directory to the two-argument form.
     */
    public JFileChooser createFileChooser(boolean isResourcesChooser) {
        return this.createFileChooser(isResourcesChooser, (String)null);
    }

    /**
     * Only marks the Files step's file model as changed; no window is opened here.
     */
    public void showSettings() {
        this.viewManager.getView(FilesStep.class).getFileModel().markChanged();
    }

    /**
     * The argument must be a FrameWindow or a DialogWindow, because any other Window fails the
     * DialogWindow cast. If the tracker reports that it is closing, the window is also passed to
     * trackFrame, which does the registry refresh. Otherwise the refresh happens here, so each
     * path refreshes exactly once.
     */
    public void trackDialog(Window component) {
        if (this.dialogTracker == null) {
            this.dialogTracker = new JreDownloadWizard();
        }

        if (component instanceof FrameWindow) {
            this.dialogTracker.addFrame((FrameWindow)component);
        } else {
            this.dialogTracker.addDialog((DialogWindow)component);
        }

        if (this.dialogTracker.isClosing()) {
            this.trackFrame(component);
        } else {
            JreRegistry.getInstance().refresh();
        }

    }

    /**
     * Same registration pattern with the lazily created bundle wizard tracker, always followed by
     * a JreRegistry refresh.
     */
    public void trackFrame(Window component) {
        if (this.frameTracker == null) {
            this.frameTracker = new JreBundleWizard(this);
        }

        if (component instanceof FrameWindow) {
            this.frameTracker.addFrame((FrameWindow)component);
        } else {
            this.frameTracker.addDialog((DialogWindow)component);
        }

        JreRegistry.getInstance().refresh();
    }

    /**
     * Shows the evaluation dialog only for evaluation licenses and always returns true; startBuild
     * ignores the result.
     */
    public boolean showLicenseIfNeeded() {
        if (CommonSettings.getInstance().getLicense().isEvaluation()) {
            new EvaluationDialog(this).setVisible(true);
        }

        return true;
    }

    /**
     * Appends each button to the toolbar. A button with the spacer property gets a separator
     * first, and the separator's index is stored on the button. On macOS, each button's height is
     * clamped to the smallest preferred height seen so far: heights 24, 20, 22 become 24, 20, 20,
     * so earlier buttons are not shrunk. The array must not be null.
     */
    public void setExtraButtons(AbstractButton[] buttons) {
        this.extraButtons = buttons;
        int height = Integer.MAX_VALUE;

        for(int i = 0; i < this.extraButtons.length; ++i) {
            AbstractButton b = this.extraButtons[i];
            if (b.getClientProperty("spacer") != null) {
                // The current component count is exactly the index the separator added on the next
                // line will take.
                b.putClientProperty("spacerIndex", this.toolBar.getComponentCount());
                this.toolBar.addSeparator();
            }

            if (Platform.isMacOs()) {
                Dimension size = b.getPreferredSize();
                height = Math.min(height, size.height);
                size.height = height;
                b.setPreferredSize(size);
            }

            this.toolBar.add(b);
            b.setRolloverEnabled(true);
        }

        this.toolBar.revalidate();
        this.toolBar.repaint();
    }

    /**
     * Removes the buttons in reverse order. Each stored separator index was the component count
     * when it was inserted, so removing later components first keeps the earlier indices valid.
     * This holds only if nothing else was added to the toolbar in between.
     */
    public void clearExtraButtons() {
        if (this.extraButtons != null) {
            for(int i = this.extraButtons.length - 1; i >= 0; --i) {
                AbstractButton b = this.extraButtons[i];
                Integer index = (Integer)b.getClientProperty("spacerIndex");
                if (index != null) {
                    this.toolBar.remove(index.intValue());
                    // Clearing the property lets the same button be added again later without
                    // leaving a stale index.
                    b.putClientProperty("spacerIndex", (Object)null);
                }

                this.toolBar.remove(b);
            }

            this.extraButtons = null;
            this.toolBar.repaint();
        }

    }

    /**
     * Inserts the menu before the last menu-bar item, which is Help because createMenuBar adds
     * Help last. Only one extra menu is tracked, so a second call replaces the reference that
     * removeExtraMenu will remove.
     */
    public void addExtraMenu(JMenu menu) {
        this.extraMenu = menu;
        JMenuBar menubar = this.getJMenuBar();
        menubar.add(menu, menubar.getComponentCount() - 1);
        menubar.repaint();
    }

    public void removeExtraMenu() {
        if (this.extraMenu != null) {
            JMenuBar menubar = this.getJMenuBar();
            menubar.remove(this.extraMenu);
            this.extraMenu = null;
            menubar.repaint();
        }

    }

    /**
     * Returns false only when the user cancels or the save fails. An unmodified project, or any
     * answer other than YES or CANCEL, lets the caller go ahead and discard. YES returns the
     * result of saveProject, which can itself prompt or open a Save As dialog.
     */
    public boolean confirmDiscardChanges() {
        this.viewManager.resetAllViews();
        if (this.isModified()) {
            DialogAnswer choice = Install4JUiSetup.chooseOption((Window)this, "Your configuration has been modified.\nDo you want to save the configuration now?", DialogAnswer.YES, DialogAnswer.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (choice == DialogAnswer.CANCEL) {
                return false;
            }

            if (choice == DialogAnswer.YES) {
                return this.saveProject(true);
            }
        }

        return true;
    }

    /**
     * Exports the report for the current project between resetting all views and resetting the
     * first installer step, and refreshes the view last.
     */
    public void resetProject() {
        this.viewManager.resetAllViews();
        this.projectSession.exportReport(this.getProject());
        this.viewManager.getView(InstallerConfigPanel.class).getFirstStep().reset();
        this.viewManager.refreshView();
    }

    /**
     * Files whose version starts with "1.0" or "2.0" prompt first, and NO aborts with false; for
     * example, "2.0.1" prompts and "5.0" does not. New projects then go through Save As, and all
     * others are written back to their own file.
     */
    public boolean saveProject(boolean showBackgroundProgress) {
        com.install4j.config.ProjectConfig project = this.getProject();
        String formatVersion = project.getFileVersion();
        if (!formatVersion.startsWith("1.0") && !formatVersion.startsWith("2.0") || Install4JUiSetup.chooseOption((Window)this, "This project was loaded from a " + formatVersion + " project file. If you save it back\n" + "to the same file, older versions of install4j will no longer be able\n" + "to open the project. Do you want to proceed?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) != ConfirmOptions.NO) {
            return project.isNewProject() ? this.saveProjectAs(showBackgroundProgress) : this.saveProjectTo(project.getProjectFile(), showBackgroundProgress);
        } else {
            return false;
        }
    }

    /**
     * With progress shown, writeProject runs as a background task with a progress message; without
     * it, writeProject runs on the calling thread, as autoSave does from the event thread.
     */
    public boolean saveProjectTo(final File file, boolean showBackgroundProgress) {
        if (showBackgroundProgress) {
            return BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Boolean>() {
                public Boolean call() {
                    return ProjectFrame.this.writeProject(file);
                }
            }, "Saving project ...", this);
        } else {
            return this.writeProject(file);
        }
    }

    /**
     * May run off the event thread, so the view activation needed after resolving paths is sent to
     * the event thread with invokeAndWait unless the code is already on it.
     */
    private boolean writeProject(File file) {
        this.viewManager.resetAllViews();
        com.install4j.config.ProjectConfig project = this.getProject();
        // Paths are resolved against the target file before saving, so relative paths are computed
        // from the file's new location.
        if (project.getGeneralSettings().isAllPathsRelative()) {
            project.resolvePaths(file);

            try {
                if (EventQueue.isDispatchThread()) {
                    this.viewManager.activateAllViews();
                } else {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            ProjectFrame.this.viewManager.activateAllViews();
                        }
                    });
                }
            } catch (Exception e) {
                // A failure to reactivate the views is only printed; the save still goes ahead.
                e.printStackTrace();
            }
        }

        try {
            // An existing file is copied to a sibling with "~" appended before it is overwritten,
            // for example demo.cfg to demo.cfg~.
            if (file.exists() && project.getGeneralSettings().isBackupOnSave()) {
                FileCopier.copyFile(file, new File(file.getPath() + "~"));
            }

            project.saveToFile(file);
            String filePath = file.getPath();
            // The flag is cleared only after a successful write. On any exception the error is
            // shown, false is returned and the project stays modified.
            this.setModified(false);
            this.updateTitle();
            CommonSettings.getInstance().addRecentProject(filePath);
            return true;
        } catch (Exception e) {
            Install4JUiSetup.showMessage((Window)this, "Error saving configuration: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loops until the user picks a file they accept or cancels the chooser. Declining to overwrite
     * reopens the chooser. A name without the project extension gets it appended: "demo" becomes
     * "demo" plus the extension, and "demo.txt" keeps ".txt" and gains the extension. The check is
     * case-insensitive, so an upper-case extension is kept as is.
     */
    public boolean saveProjectAs(boolean showBackgroundProgress) {
        FileChooserDialog fileChooser = new FileChooserDialog();
        fileChooser.setFileFilter(new ProjectFileFilter());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Save install4j project");
        // The chooser starts in the last used project directory from the shared settings.
        String lastProjectDir = CommonSettings.getInstance().getDirectorySettings().getLastDirectory();
        fileChooser.setCurrentDirectory(new File(lastProjectDir));

        boolean result = false;
        boolean retry;
        do {
            retry = false;
            if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File location = fileChooser.getSelectedFile();
                String name = location.getName();
                int index = name.lastIndexOf(".");
                if (index == -1 || !name.substring(index).equalsIgnoreCase(".install4j")) {
                    location = new File(location.getParentFile(), name + ".install4j");
                }

                if (!location.exists() || Install4JUiSetup.chooseFromList(this, "File already exists. Do you want to overwrite\n" + location + "?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) == 0) {
                    // New projects skip the question and use 1, which keeps the ID. For others,
                    // Yes regenerates the ID, and any answer other than Yes or No saves nothing
                    // and returns false.
                    int option = this.getProject().isNewProject() ? 1
                            : Install4JUiSetup.chooseFromList(this, "Do you want to regenerate the application ID?\n\nThis is recommended if you're starting a different project\nwith a separate update cycle.", new String[]{"Yes", "No", "Cancel"}, JOptionPane.QUESTION_MESSAGE);
                    if (option == 0) {
                        this.getProject().getGeneralSettings().generateApplicationId();
                        // The views are reactivated so the regenerated ID shows before saving.
                        this.viewManager.activateAllViews();
                    }

                    if (option == 0 || option == 1) {
                        // The directory is remembered as soon as the user confirms, even if the
                        // save that follows fails.
                        CommonSettings.getInstance().getDirectorySettings().setLastDirectory(location.getParent());
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        result = this.saveProjectTo(location, showBackgroundProgress);
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                } else {
                    // overwrite declined, ask for another file
                    retry = true;
                }
            }
        } while(retry);

        return result;
    }

    /**
     * If some frame already has this file, the question is skipped and the same-window path is
     * taken. loadProject then brings that frame to the front, or offers a revert if it is this
     * frame. Otherwise the user chooses a window, and dismissing the choice does nothing.
     */
    public void openProject(String configFile) {
        boolean newWindow;
        if (Install4JApplication.getInstance().findFrame(configFile) != null) {
            newWindow = false;
        } else {
            CommandLinkButton o = ChoiceDialog.showChoice(new ChoicePanel(Arrays.asList(new CommandLinkButton(OpenChoice.NEW_WINDOW),
                    new CommandLinkButton(OpenChoice.THIS_WINDOW).withDefault(true))).withMessage("Open project in new window?"), this, "Open Project", 400, true);
            if (o == null) {
                return;
            }

            newWindow = o.getData() == OpenChoice.NEW_WINDOW;
        }

        if (newWindow) {
            Install4JApplication.getInstance().openProject(configFile);
        } else if (this.confirmDiscardChanges()) {
            this.loadProject(configFile);
        }

    }

    /**
     * Handles three cases under the lock. If another frame has the file, that frame is brought to
     * the front. If no frame has it, the file is loaded. If this frame already has it, loading
     * happens only when the user answers YES to the revert question. Loading clears the current
     * project's action config and then reads the file in a background task.
     */
    public void loadProject(final String configFile) {
        synchronized(this.lock) {
            this.pendingOpenPath = null;
            ProjectFrame existingFrame = Install4JApplication.getInstance().findFrame(configFile);
            if (existingFrame != null && existingFrame != this) {
                existingFrame.toFront();
            } else if (existingFrame == null || Install4JUiSetup.chooseOption((Window)this, "Do you want to revert this project to the last saved version?", ConfirmOptions.NO, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.YES) {
                this.closeProject();
                BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Boolean>() {
                    public Boolean call() {
                        return ProjectFrame.this.readProject(configFile);
                    }
                }, "Opening project ...", this);
            }
        }
    }

    /**
     * Clears the action config of the current project, if there is one, before it is replaced or
     * the frame closes.
     */
    private void closeProject() {
        com.install4j.config.ProjectConfig project = this.getProject();
        if (project != null) {
            project.clearActionConfig();
        }

    }

    /**
     * Runs on the background task thread. The file is loaded, and any resource name that matches a
     * merged project has that referenced project loaded too; a failure in one of these is printed
     * and the rest continue. Any other exception shows an error and returns false, leaving the
     * earlier project in the holder.
     */
    private boolean readProject(String file) {
        try {
            final com.install4j.config.ProjectConfig project = com.install4j.config.ProjectConfig.loadProject(file);

            for (String id : project.getActionConfig().collectResourceNames()) {
                MergedProject mergedProject = project.getGeneralSettings().getMergedProjects().findMergedProject(id);
                if (mergedProject != null) {
                    try {
                        project.loadReferencedProject(mergedProject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // invokeAndWait makes the background task finish only after the new project is
            // installed in the UI.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ProjectFrame.this.setProject(project);
                    ProjectFrame.this.updateTitle();
                    ProjectFrame.this.revertAction.setEnabled(false);
                    // ensureApplicationId returns false when it generated a new ID, and the views
                    // are then reactivated so the ID shows.
                    if (!ProjectFrame.this.ensureApplicationId()) {
                        ProjectFrame.this.getViewManager().activateAllViews();
                    }

                    ProjectFrame.this.afterProjectLoad(project);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Install4JUiSetup.showMessage((Window)this, "Error loading configuration: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * New projects show only the edition. Otherwise the name comes from getProjectName, so a file
     * demo.cfg appends " [demo]".
     */
    public void updateTitle() {
        boolean isLicensed = CommonSettings.getInstance().isLicensed();
        StringBuffer title = new StringBuffer("install4j" + (isLicensed ? " Multi-Platform Edition" : " Windows Edition"));
        if (!this.getProject().isNewProject()) {
            title.append(" [");
            title.append(this.getProjectName());
            title.append(']');
        }

        this.setTitle(title.toString());
    }

    /**
     * Does nothing unless canStartBuild passes. The step6Action call switches to the build step.
     * The actions disabled here must match those re-enabled in finishBuild. The views receive
     * isTest through setAllViewsEnabled, and the BuildThread gets the build step view.
     */
    public void startBuild(boolean isTest) {
        this.getViewManager().resetAllViews();
        if (this.canStartBuild()) {
            this.showLicenseIfNeeded();
            this.step6Action.actionPerformed(new ActionEvent(this, 0, null));
            this.buildAction.setEnabled(false);
            this.testBuildAction.setEnabled(false);
            this.newProjectAction.setEnabled(false);
            this.saveAction.setEnabled(false);
            this.recentProjectsAction.setEnabled(false);
            this.cancelBuildAction.setEnabled(true);
            this.testAction.setEnabled(false);
            this.preferencesAction.setEnabled(false);
            this.propertiesAction.setEnabled(false);
            this.deployAction.setEnabled(false);
            this.reloadAction.setEnabled(false);
            // finishBuild sets the state back to 1.
            this.statusBar.setState(2);
            this.statusBar.setMessage((isTest ? "Test build" : "Build ") + " in progress   ");
            this.statusBar.setProgressVisible(true);
            this.startBuildTimer();
            this.viewManager.setAllViewsEnabled(isTest);
            BuildStep bs = this.viewManager.getView(BuildStep.class);
            this.buildThread = new BuildThread(this, bs, isTest);
            this.buildThread.start();
        }
    }

    /**
     * The guard on buildThread makes repeated calls do nothing. The elapsed display is reset with
     * -1, the actions disabled in startBuild are re-enabled, and the views receive isTest again
     * through setAllViewsActive.
     */
    public void finishBuild(boolean isTest) {
        if (this.buildThread != null) {
            this.buildTimer.cancel();
            this.statusBar.setElapsed(-1);
            this.newProjectAction.setEnabled(true);
            this.saveAction.setEnabled(true);
            this.recentProjectsAction.setEnabled(true);
            this.buildAction.setEnabled(true);
            this.testBuildAction.setEnabled(true);
            this.cancelBuildAction.setEnabled(false);
            this.testAction.setEnabled(true);
            this.preferencesAction.setEnabled(true);
            this.propertiesAction.setEnabled(true);
            this.deployAction.setEnabled(true);
            this.reloadAction.setEnabled(true);
            this.statusBar.setProgressVisible(false);
            this.statusBar.setState(1);
            this.viewManager.setAllViewsActive(isTest);
            this.buildThread = null;
        }
    }

    /**
     * Disables the cancel action at once. Copying the field to a local means a concurrent
     * finishBuild setting it to null cannot cause a null dereference. Under the thread's monitor,
     * only a build that is neither finished nor already cancelled gets cancelled.
     */
    public void cancelBuild() {
        this.cancelBuildAction.setEnabled(false);
        BuildThread buildThread = this.buildThread;
        if (buildThread != null) {
            synchronized(buildThread) {
                if (!buildThread.isFinished() && !buildThread.isCancelled()) {
                    buildThread.cancel();
                    this.statusBar.setMessage("Cancelling build ...");
                }

            }
        }
    }

    /**
     * Creates every action except reloadAction, which createMenuBar builds; these instances must
     * exist before initToolBar and createMenuBar.
     */
    private void initActions() {
        this.newProjectAction = new NewProjectAction(this);
        this.saveAction = new OpenProjectAction(this);
        this.openSampleAction = new OpenSampleAction(this, Install4JApplication.getInstance().getDefaultProjectDirectory());
        this.recentProjectsAction = new RecentProjectsAction(this, Install4JApplication.getInstance().getRecentProjects());
        this.revertAction = new SaveProjectAction(this);
        // Reflects the modified flag at construction, which ensureApplicationId may already have
        // set.
        this.revertAction.setEnabled(this.isModified());
        this.propertiesAction = new SaveProjectAsAction(this);
        this.deployAction = new GenerateReportAction(this);
        this.testAction = new DownloadJresAction(this, null);
        this.preferencesAction = new CreateJreBundleAction(this);
        this.configurationAction = new PreferencesAction(this);
        this.closeProjectAction = new CloseOrExitAction("Close Project", Install4JUiSetup.emptyIcon);
        this.closeProjectAction.putValue("ShortDescription", "Close current project");
        this.exitAction = new CloseOrExitAction("Exit install4j", EXIT_ICON);
        this.exitAction.putValue("ShortDescription", "Close all open projects and exit install4j");
        this.buildAction = new StartBuildAction(this);
        this.testBuildAction = new TestBuildAction(this);
        this.cancelBuildAction = new StopBuildAction(this);
        this.step1Action = new GeneralSettingsAction(this);
        this.step2Action = new FilesSettingsAction(this);
        this.step3Action = new LaunchersSettingsAction(this);
        this.step4Action = new InstallerSettingsAction(this);
        this.step5Action = new MediaSettingsAction(this);
        this.step6Action = new BuildSettingsAction(this);
        this.feedbackAction = new EnterLicenseAction(this);
        this.licenseAction = new WebsiteAction(Install4JApplication.HOMEPAGE_URL);
        this.aboutAction = new ScreencastsAction();
        this.contactSupportAction = new SupportWebAction("Contact Support");
        this.contactSalesAction = new SalesWebAction("Contact Sales");
        this.helpAction = new HelpIcons(this);
        this.checkUpdatesAction = new PurchaseAction();
        this.bugReportAction = new AboutAction(this);
        this.supportAction = new CheckForUpdateAction2(this);
    }

    /**
     * Builds Project, Steps, Build, Tools and Help in that order; Help must stay last because
     * addExtraMenu inserts before the last item. The menu listener updates reloadAction each time
     * the Project menu opens. CreateJreBundleAction (preferencesAction) is left out of the menu on
     * macOS.
     */
    private void createMenuBar() {
        this.reloadAction = new ReloadAction(this);
        JMenuBar menuBar = new JMenuBar();
        JMenu projectMenu = new ShortcutMenu("Project");
        projectMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                ProjectFrame.this.reloadAction.update();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        projectMenu.setMnemonic('P');
        projectMenu.add(this.newProjectAction);
        projectMenu.addSeparator();
        projectMenu.add(this.saveAction);
        projectMenu.add(this.openSampleAction);
        projectMenu.add(this.recentProjectsAction);
        projectMenu.add(this.reloadAction);
        projectMenu.add(this.revertAction);
        projectMenu.add(this.propertiesAction);
        projectMenu.addSeparator();
        projectMenu.add(this.deployAction);
        projectMenu.addSeparator();
        projectMenu.add(this.testAction);
        if (!Platform.isMacOs()) {
            projectMenu.add(this.preferencesAction);
        }
        projectMenu.addSeparator();
        projectMenu.add(this.configurationAction);
        projectMenu.addSeparator();
        projectMenu.add(this.closeProjectAction);
        // Exit is bound to shortcut+Alt+X.
        projectMenu.add(this.exitAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ShortcutMenu.SHORTCUT_MASK | InputEvent.ALT_MASK));

        JMenu stepsMenu = new ShortcutMenu("Steps");
        stepsMenu.setMnemonic('S');
        // shortcut+1 to shortcut+6 jump to the six steps.
        stepsMenu.add(this.step1Action).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ShortcutMenu.SHORTCUT_MASK));
        this.addStepTabs(this.step1Action, stepsMenu);
        stepsMenu.addSeparator();
        stepsMenu.add(this.step2Action).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ShortcutMenu.SHORTCUT_MASK));
        this.addStepTabs(this.step2Action, stepsMenu);
        stepsMenu.addSeparator();
        stepsMenu.add(this.step3Action).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ShortcutMenu.SHORTCUT_MASK));
        this.addStepTabs(this.step3Action, stepsMenu);
        stepsMenu.addSeparator();
        stepsMenu.add(this.step4Action).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, ShortcutMenu.SHORTCUT_MASK));
        this.addStepTabs(this.step4Action, stepsMenu);
        stepsMenu.addSeparator();
        stepsMenu.add(this.step5Action).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, ShortcutMenu.SHORTCUT_MASK));
        this.addStepTabs(this.step5Action, stepsMenu);
        stepsMenu.addSeparator();
        stepsMenu.add(this.step6Action).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, ShortcutMenu.SHORTCUT_MASK));
        this.addStepTabs(this.step6Action, stepsMenu);

        JMenu buildMenu = new ShortcutMenu("Build");
        buildMenu.setMnemonic('B');
        buildMenu.add(this.buildAction);
        buildMenu.add(this.testBuildAction);
        buildMenu.addSeparator();
        buildMenu.add(this.cancelBuildAction);

        JMenu helpMenu = new ShortcutMenu("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(this.helpAction);
        helpMenu.add(this.aboutAction);
        helpMenu.addSeparator();
        helpMenu.add(this.supportAction);
        helpMenu.addSeparator();
        helpMenu.add(this.checkUpdatesAction);
        helpMenu.add(this.contactSalesAction);
        helpMenu.add(this.contactSupportAction);
        helpMenu.add(new MailAction("Mail to Support", "support@vendor.example"));
        helpMenu.add(this.licenseAction);
        helpMenu.addSeparator();
        helpMenu.add(this.feedbackAction);
        helpMenu.add(this.bugReportAction);

        menuBar.add(projectMenu);
        menuBar.add(stepsMenu);
        menuBar.add(buildMenu);
        // The Tools menu is created lazily, so the same instance is returned to later callers.
        menuBar.add(this.getToolsMenu());
        menuBar.add(helpMenu);
        this.setJMenuBar(menuBar);
    }

    // adds the tab entries of a step view below the step's menu item
    private void addStepTabs(SectionAction sectionAction, JMenu menu) {
        NavigationPanel view = this.viewManager.getView(sectionAction.getViewClass());
        if (view instanceof TabbedStep) {
            TabInfo[] tabActions = ((TabbedStep)view).getTabs();
            for (TabInfo tabAction : tabActions) {
                menu.add(tabAction);
            }
        }
    }

    /**
     * All three must exist before createMenuBar and layoutWindow use them.
     */
    private void createViews() {
        this.statusBar = new StatusBar(this);
        this.viewManager = new SectionPanel(this);
        this.projectSession = new HtmlReportExporter(this);
    }

    /**
     * The toolbar cannot float. The trailing separator divides the built-in buttons from any that
     * setExtraButtons appends later.
     */
    private void initToolBar() {
        this.toolBar = new JToolBar();
        this.toolBar.add(this.newProjectAction.createToolButton(true));
        this.toolBar.add(this.saveAction.createToolButton(true));
        this.toolBar.add(this.revertAction.createToolButton(true));
        this.toolBar.add(this.deployAction.createToolButton(true));
        this.toolBar.addSeparator();
        this.toolBar.add(this.testAction.createToolButton(true));
        this.toolBar.addSeparator();
        this.toolBar.add(this.buildAction.createToolButton(true));
        this.toolBar.add(this.testBuildAction.createToolButton(true));
        this.toolBar.add(this.cancelBuildAction.createToolButton(true));
        this.toolBar.addSeparator();
        this.toolBar.add(this.helpAction.createToolButton(true));
        this.toolBar.addSeparator();
        this.toolBar.setFloatable(false);
    }

    /**
     * updateTitle needs the project set in the constructor. The flag decides which bounds
     * getDefaultBounds returns. The content pane puts the toolbar at the top, the views in the
     * center and the status bar at the bottom.
     */
    private void layoutWindow(boolean setBounds) {
        this.updateTitle();
        this.setBounds(this.getDefaultBounds(setBounds));
        LabelledField.setWindowIcons(Install4JUiSetup.iconImages, this);
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(this.toolBar, "North");
        contentPane.add(this.viewManager, "Center");
        contentPane.add(this.statusBar, "South");
        Install4JUiSetup.enableHelpKey(this.getRootPane(), "install4j.steps");
        this.setContentPane(contentPane);
    }

    private void initWindow() {
        // Closing goes through exitApplication, which is vetoed when the user cancels the save
        // prompt.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        CommonSettings.getInstance().getLicenseManager().addLicenseListener(this);
        this.addModifiedListener(this);
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                // Both opened and activated call restorePendingProject; because the path is
                // cleared under the lock, only the first call loads.
                ProjectFrame.this.restorePendingProject();
            }

            public void windowOpened(WindowEvent e) {
                ProjectFrame.this.restorePendingProject();
            }

            public void windowClosing(WindowEvent e) {
                ProjectFrame.this.exitApplication();
            }
        });
        (new ToolBarStyler()).apply(this.toolBar);
    }

    /**
     * Clears the path before loading so a later activation cannot load it again. The content pane
     * is painted immediately so the window shows its contents before loading starts. loadProject
     * takes the same lock again, which is allowed because Java monitors are reentrant.
     */
    public void restorePendingProject() {
        synchronized(this.lock) {
            if (this.pendingOpenPath != null) {
                String localPendingFile = this.pendingOpenPath;
                this.pendingOpenPath = null;
                JComponent contentPane = (JComponent)this.getContentPane();
                contentPane.paintImmediately(contentPane.getBounds());
                this.loadProject(localPendingFile);
            }

        }
    }

    /**
     * A daemon timer does not keep the JVM alive. It first fires after five minutes and then every
     * five minutes.
     */
    private void startAutoSave() {
        this.autoSaveTimer = new Timer(true);
        this.autoSaveTimer.schedule(new TimerTask() {
            public void run() {
                ProjectFrame.this.autoSave();
            }
        }, (long)AUTO_SAVE_PERIOD, (long)AUTO_SAVE_PERIOD);
    }

    /**
     * Runs on the timer thread and checks the conditions there. The save is queued to the event
     * thread, so it runs alongside normal UI work. Status messages appear only while buildAction
     * is enabled, which is false during a build. saveProject(false) can still prompt for old file
     * versions or open Save As.
     */
    private void autoSave() {
        com.install4j.config.ProjectConfig project = this.getProject();
        if (!project.isNewProject() && this.isModified() && project.getGeneralSettings().isAutoSave() && !this.autoSaveSuspended) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (ProjectFrame.this.buildAction.isEnabled()) {
                        ProjectFrame.this.statusBar.setMessage("Saving project ...");
                    }

                    ProjectFrame.this.saveProject(false);
                    if (ProjectFrame.this.buildAction.isEnabled()) {
                        ProjectFrame.this.statusBar.setMessage("Project saved.");
                    }

                }
            });
        }
    }

    /**
     * Runs when the window closes and from the close action. If the user cancels the save prompt,
     * nothing happens. Otherwise the project's action config is cleared, autosave stops and the
     * application is told the frame has closed.
     */
    public void exitApplication() {
        if (this.confirmDiscardChanges()) {
            this.closeProject();
            this.autoSaveTimer.cancel();
            Install4JApplication.getInstance().onFrameClosed(this);
        }
    }

    @Override
    protected int getDefaultWidth() {
        // Screencast mode uses a smaller default: 1000 instead of 1200.
        return Install4JApplication.isScreencast() ? 1000 : 1200;
    }

    @Override
    protected int getDefaultHeight() {
        // Screencast mode uses a smaller default: 780 instead of 900.
        return Install4JApplication.isScreencast() ? 780 : 900;
    }

    @Override
    protected String getFrameId() {
        // Every instance returns the same simple class name as its id.
        return this.getClass().getSimpleName();
    }

    /**
     * Elapsed seconds come from scheduledExecutionTime rather than the current time, so a late run
     * still reports its own tick; the run scheduled at start+2000 ms reports 2.
     */
    private void startBuildTimer() {
        this.buildTimer = new Timer(true);
        final long startTime = System.currentTimeMillis();
        this.buildTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                int elapsed = (int)((this.scheduledExecutionTime() - startTime) / 1000L);
                ProjectFrame.this.statusBar.setElapsed(elapsed);
            }
        }, 0L, 1000L);
    }

    private boolean canStartBuild() {
        // The checks short-circuit in order: general settings, files, installer tabs, then at
        // least one media file.
        return this.viewManager.getView(GeneralSettingsStep.class).areAllTabsValid() && this.viewManager.getView(FilesStep.class).areAllTabsValid() && this.viewManager.getView(InstallerConfigPanel.class).areAllTabsValid() && this.viewManager.getView(MediaStep.class).hasMediaFiles();
    }

    /**
     * Runs on the event thread and does nothing for new projects. Versions starting with "1.0",
     * "2.0" or "3." (other than "3.9") get the pre-4.0 warning; for example, "3.2" gets it, while
     * "3.9.1" and "4.1" get the transformed-file warning only if the file was transformed. Both
     * warnings mark the project modified. The callback then runs once, the window comes to the
     * front, the update check runs, and the application opens its next pending file.
     */
    private void afterProjectLoad(com.install4j.config.ProjectConfig project) {
        if (!this.getProject().isNewProject()) {
            CommonSettings.getInstance().addRecentProject(project.getFilePath());
            if (!project.getFileVersion().startsWith("1.0") && !project.getFileVersion().startsWith("2.0") && (!project.getFileVersion().startsWith("3.") || project.getFileVersion().startsWith("3.9"))) {
                if (project.wasTransformed()) {
                    Install4JUiSetup.showMessage((Window)this, "<html>This is a project file from an older version of install4j.<br>The project file had to be transformed for the current version.<br><br><b>Note:</b> After you save this project, it cannot be opened again with earlier versions.", JOptionPane.WARNING_MESSAGE);
                    this.setModified(true);
                }
            } else {
                Install4JUiSetup.showMessage((Window)this, "<html>This is a project file from a pre-4.0 version of install4j. Some concepts have changed in install4j.<br>Projects from older versions can still be read, but some information will be lost.<br><br>Most importantly, old custom code does not work with this version. Also, a number of<br>media file-specific settings which are now in the installer sections could not be transferred.<br><br>It is recommended that you <b>check all settings in your project</b>.<br><br><b>Note:</b> After you save this project, it cannot be opened again with earlier versions.", JOptionPane.WARNING_MESSAGE);
                this.setModified(true);
            }

            if (this.openCallback != null) {
                this.openCallback.accept(this);
                this.openCallback = null;
            }

            // toFront is deferred with invokeLater so it runs after the events already queued.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ProjectFrame.this.toFront();
                }
            });
            this.checkForUpdates();
            Install4JApplication.getInstance().openNextPending();
        }

    }

    /**
     * The flag is set before anything else, so each frame tries at most once, even when checks are
     * disabled or not due. The network query runs on its own thread. If an update entry is found,
     * the application with the fixed id is launched; a user cancel is ignored and I/O errors are
     * only printed.
     */
    private void checkForUpdates() {
        if (!this.updateChecked) {
            this.updateChecked = true;
            if (Install4JApplication.getInstance().isUpdateCheckEnabled()) {
                if (UpdateScheduleRegistry.checkAndReset()) {
                    (new Thread("update_checker") {
                        public void run() {
                            try {
                                if (UpdateChecker.getUpdateDescriptor(UPDATE_URL, ApplicationDisplayMode.GUI).getPossibleUpdateEntry() != null) {
                                    Install4JApplication.getInstance().launchApplication("5125", null);
                                }
                            } catch (UserCanceledException e) {
                            } catch (IOException e) {
                                System.err.println("Could not check update");
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Returns false only after generating a new ID and marking the project modified, which happens
     * when the stored ID is empty and templates are not used; otherwise it returns true and
     * changes nothing. readProject uses the false result to reactivate the views.
     */
    private boolean ensureApplicationId() {
        com.install4j.config.ProjectConfig project = this.getProject();
        if (!project.isUsingTemplates() && project.getGeneralSettings().getApplicationId(false).equals("")) {
            project.getGeneralSettings().generateApplicationId();
            this.setModified(true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the project name with its parent directory, shortened to the Tools menu's maximum
     * path length, for example "demo [in /work/proj]".
     */
    public String getWindowTitleWithLocation() {
        StringBuilder title = new StringBuilder(this.getProjectName());
        title.append(" [in ");
        title.append(PathUtils.shorten((new File(this.getProject().getFilePath())).getParentFile(), ToolsMenu.MAX_PATH_LENGTH.intValue()));
        title.append("]");
        return title.toString();
    }

    private String getProjectName() {
        String name = (new File(this.getProject().getFilePath())).getName();
        // 46 is '.' in ASCII, so the text after the last dot is removed: "demo.v2.cfg" becomes
        // "demo.v2", and a name without a dot is unchanged.
        int i = name.lastIndexOf(46);
        if (i > -1) {
            name = name.substring(0, i);
        }

        return name;
    }

    public ToolsMenu getToolsMenu() {
        if (this.toolsMenu == null) {
            this.toolsMenu = new ToolsMenu(this);
        }

        return this.toolsMenu;
    }

    @Override
    public void setVisible(boolean b) {
        // The window is registered after it is shown and unregistered after it is hidden.
        super.setVisible(b);
        if (b) {
            WindowRegistry.register(this);
        } else {
            WindowRegistry.unregister(this);
        }

    }

    /**
     * One class serves two menu items. Close Project runs exitApplication for this frame only, and
     * Exit asks the application to close every frame.
     */
    private class CloseOrExitAction extends AbstractAction {
        public CloseOrExitAction(String text, Icon icon) {
            super(text, icon);
        }

        public void actionPerformed(ActionEvent e) {
            if (this == ProjectFrame.this.closeProjectAction) {
                ProjectFrame.this.exitApplication();
            } else if (this == ProjectFrame.this.exitAction) {
                Install4JApplication.getInstance().closeAllFrames();
            }

        }
    }

    /**
     * Receives this frame after its first load of a non-new project; afterProjectLoad calls it
     * once and then drops it.
     */
    public interface ProjectOpenCallback {
        void accept(ProjectFrame frame);
    }
}
