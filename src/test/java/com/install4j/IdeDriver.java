/*
 * Drives the IDE in one process through a fixed sequence of checks; each throws AssertionError
 * when the state it observes is wrong. main turns success into exit code 0 and any throwable into
 * 1. A daemon watchdog exits with 2 after three minutes and reports the waiting field, which
 * waitFor sets before each poll. Swing state is touched through onEventThread, which runs a task
 * on the event thread and blocks for its result, or through EventQueue.invokeLater when the action
 * opens a blocking dialog. waitFor then polls on the event thread until the dialog or result
 * appears, and find and findButton locate components by depth-first search.
 */
package com.install4j;

import com.install4j.config.CustomizedIdItem;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.variables.Variable;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.GenerateReportAction;
import com.install4j.gui.actions.HelpIcons;
import com.install4j.gui.actions.InstallerSettingsAction;
import com.install4j.gui.actions.SalesWebAction;
import com.install4j.gui.actions.StartBuildAction;
import com.install4j.gui.actions.StopBuildAction;
import com.install4j.gui.actions.WebsiteAction;
import com.install4j.gui.views.BuildStep;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.installer.applications.ApplicationTreeView;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.applications.ConfigCellRenderers;
import com.install4j.gui.views.installer.codegallery.CodeGalleryDialog;
import com.install4j.gui.views.installer.editors.PropertyEditorDialog;
import com.install4j.gui.views.installer.editors.PropertyTree;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.script.editor.idselection.IdSelectionDialog;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.media.customize.CompilerVariablesStep;
import com.install4j.gui.views.media.customize.ExcludeElementsStep;
import com.install4j.gui.views.media.customize.ExcludeFilesStep;
import com.install4j.gui.views.media.customize.OverriddenVariablesPanel;
import com.install4j.gui.views.tree.nodes.ConfigTree;
import com.install4j.gui.views.variables.VariableSelectionPanel;
import com.install4j.gui.views.variables2.CompilerVariablesDialog;
import com.install4j.gui.views.variables3.VariableTree;
import com.install4j.runtime.installer.frontend.GUIHelper;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Test-scope start for IdeIT: starts the IDE behind the test licence with a project, saves the
 * project once it is open, opens the help start page through Help Contents, checks that Open
 * Sample Project starts in the installation's samples, writes the project report through the
 * report action and its file chooser, stops a build while it compresses a big file, edits a
 * screen property in the property table, checks the code gallery's snippets, opens web pages
 * with the browser command, picks an action's ID in the Insert ID dialog and goes through the
 * media wizard's exclusion steps and resets overridden compiler variables, deletes a screen
 * that two links point at and adds a compiler variable from the variable selector. Arguments:
 * project file, report file. Exits 0 when done.
 */
public class IdeDriver {
    /**
     * Written by the main thread in waitFor and read by the watchdog thread, hence volatile; it
     * names the step to report on a timeout.
     */
    private static volatile String waiting = "the start";

    public static void main(String[] args) {
        try {
            // An explicit exit is needed because the open IDE windows keep the event thread alive
            // after run returns.
            run(args);
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure, including a failed check, prints its stack trace and ends with exit
            // code 1.
            System.exit(1);
        }
    }

    private static void run(String[] args) throws Exception {
        final String project = args[0];
        final File report = new File(args[1]);
        Thread watchdog = new Thread() {
            public void run() {
                try {
                    // 180000 ms is three minutes for the whole run; waitFor has no limit of its
                    // own, so this is what ends a hang.
                    Thread.sleep(180000);
                } catch (InterruptedException e) {
                    return;
                }
                System.err.println("IdeDriver: timed out waiting for " + waiting);
                // Exit code 2 tells a hang apart from a failed check, which exits with 1.
                System.exit(2);
            }
        };
        // A daemon thread, so it does not keep the JVM running; an exit from main ends it early.
        watchdog.setDaemon(true);
        watchdog.start();
        LicensedStart.grantLicence();
        Install4JGUI.main(new String[]{project});

        final ProjectFrame frame = waitFor("the project window", new Callable<ProjectFrame>() {
            public ProjectFrame call() {
                ProjectFrame frame = Install4JApplication.getInstance().findFrame(project);
                // A frame counts once it is showing and its project is no longer marked new.
                return frame != null && frame.isShowing() && !frame.getProject().isNewProject() ? frame : null;
            }
        });
        boolean saved = onEventThread(new Callable<Boolean>() {
            public Boolean call() {
                // saveProject's result is checked below, and false fails the run.
                return frame.saveProject(false);
            }
        });
        if (!saved) {
            throw new AssertionError("the project was not saved");
        }

        // Queued rather than awaited, so the main thread goes on to poll for the help page instead
        // of waiting inside the action.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frame.getAction(HelpIcons.class).actionPerformed(null);
            }
        });
        waitFor("the help start page", new Callable<Boolean>() {
            public Boolean call() {
                for (Window window : Window.getWindows()) {
                    JEditorPane pane = window.isShowing() ? find(window, JEditorPane.class) : null;
                    // The page is matched by the end of its URL, so the installation path in front
                    // of it does not matter.
                    if (pane != null && String.valueOf(pane.getPage()).endsWith("help/install4j/welcome.html")) {
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });

        // the Project menu's Open Sample Project starts in the installation's samples
        final JFileChooser samples = openChooser("the sample file chooser", new Runnable() {
            public void run() {
                // Menu 0 is the Project menu; JMenu.getItem returns null for entries that are not
                // menu items, such as separators, hence the null check.
                JMenu menu = frame.getJMenuBar().getMenu(0);
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (menu.getItem(i) != null && "Open Sample Project".equals(menu.getItem(i).getText())) {
                        menu.getItem(i).doClick();
                    }
                }
            }
        });
        File sampleDir = onEventThread(new Callable<File>() {
            public File call() {
                // Cancelling closes the chooser, and the directory it was showing is then read
                // from the same chooser object.
                samples.cancelSelection();
                return samples.getCurrentDirectory();
            }
        });
        // The chooser must start in a directory that contains hello/hello.install4j.
        if (!new File(sampleDir, "hello/hello.install4j").isFile()) {
            throw new AssertionError("Open Sample Project starts in " + sampleDir);
        }

        final JFileChooser chooser = openChooser("the report file chooser", new Runnable() {
            public void run() {
                frame.getAction(GenerateReportAction.class).actionPerformed(null);
            }
        });
        // Approval is queued as a separate event so the chooser's modal loop returns with the
        // report file as its selection.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                chooser.setSelectedFile(report);
                chooser.approveSelection();
            }
        });
        waitFor("the report", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Waits until the file holds a closing html tag, so a half-written report is not
                // taken as finished.
                return report.isFile() && new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8).contains("</html>") ? Boolean.TRUE : null;
            }
        });

        // Stop Build while the Unix installer compresses a big file cancels the build
        File big = new File(new File(project).getParentFile(), "files/big.dat");
        // 60 << 20 is 62,914,560 bytes (60 MiB). The fixed seed 18 gives the same random,
        // hard-to-compress content on every run, so compression lasts long enough to be stopped in
        // the middle.
        byte[] data = new byte[60 << 20];
        new Random(18).nextBytes(data);
        Files.write(big.toPath(), data);
        final JTextPane output = onEventThread(new Callable<JTextPane>() {
            public JTextPane call() {
                frame.getAction(StartBuildAction.class).actionPerformed(null);
                // The build output pane is looked up once, right after the build starts, and read
                // by the polls below.
                return find(frame.getViewManager().getView(BuildStep.class), JTextPane.class);
            }
        });
        waitFor("the compression", new Callable<Boolean>() {
            public Boolean call() {
                // (?s) lets .* cross line breaks; Stop is pressed only once the log shows that the
                // compression phase has begun.
                if (!output.getText().matches("(?s).*Identifying components.*Compressing files.*")) {
                    return null;
                }
                frame.getAction(StopBuildAction.class).actionPerformed(null);
                return Boolean.TRUE;
            }
        });
        String log = waitFor("the end of the build", new Callable<String>() {
            public String call() {
                // The Start action becomes enabled again when the build ends, and only then is the
                // full log taken.
                return frame.getAction(StartBuildAction.class).isEnabled() ? output.getText() : null;
            }
        });
        // The big file is removed before the check, so a failing check does not leave it among the
        // project files.
        big.delete();
        // A stopped build must report that it was cancelled and must not report a failure.
        if (!log.contains("Build cancelled.") || log.contains("Build failed")) {
            throw new AssertionError("the stopped build ended with " + log);
        }

        // an edit in the property table marks the project modified
        boolean modified = onEventThread(new Callable<Boolean>() {
            public Boolean call() {
                // Opens the installer settings first so the screens view exists before its first
                // step is fetched.
                frame.getAction(InstallerSettingsAction.class).actionPerformed(null);
                ScreensAndActionsStep screens = frame.getViewManager().getView(InstallerConfigPanel.class).getFirstStep();
                screens.getTable().selectBean(frame.getProject().getActionConfig().findBean(StandardProgramGroupScreen.class));
                screens.getEditor().selectProperty("programGroupName");
                PropertyTree table = find(screens, PropertyTree.class);
                // Column 1 of the selected row holds the value of programGroupName.
                table.setValueAt("Edited group", table.getSelectedRow(), 1);
                // the dialog of a map property is built before it is given its property
                PropertyEditorDialog.create(screens).dispose();
                // Read in the same event-thread task, after the table edit has been applied.
                return frame.isModified();
            }
        });
        if (!modified) {
            throw new AssertionError("the property edit left the project unmodified");
        }
        // every script shows the untagged snippets by category; only the tag "action" adds the action snippet
        String plain = galleryRows(frame, Collections.singleton(""));
        String action = galleryRows(frame, new HashSet<String>(Arrays.asList("", "action")));
        // Each row is a printed tree path such as [..., Variables, Set an installer variable],
        // hence the closing brackets in the expected texts.
        if (!plain.contains("Variables, Set an installer variable]") || plain.contains("Reset the form") || !action.contains("Reset the form]")) {
            throw new AssertionError("code gallery rows: " + plain + "with the tag action: " + action);
        }

        // with a browser command set, the Help menu's web pages start it with their URLs
        final File browsed = new File(report.getParentFile(), "browsed.txt");
        File browser = new File(report.getParentFile(), "browser.sh");
        // The fake browser appends its first argument, the URL, as one line to browsed.txt.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" >> '" + browsed + "'\n").getBytes(StandardCharsets.UTF_8));
        browser.setExecutable(true);
        GUIHelper.setBrowserExecutable(browser.getPath());
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frame.getAction(WebsiteAction.class).actionPerformed(null);
                frame.getAction(SalesWebAction.class).actionPerformed(null);
            }
        });
        List<String> urls = waitFor("the browser command", new Callable<List<String>>() {
            public List<String> call() throws Exception {
                List<String> lines = browsed.isFile() ? Files.readAllLines(browsed.toPath()) : null;
                // Done once exactly two lines are present, one for each action started above.
                return lines != null && lines.size() == 2 ? lines : null;
            }
        });
        // One URL must be the homepage and the other must carry the sales query.
        if (!urls.contains(Install4JApplication.HOMEPAGE_URL.toString()) || !String.valueOf(urls).contains("target=sales&type=sales&name=")) {
            throw new AssertionError("the browser command was started with " + urls);
        }

        // Insert ID shows the ids of screens and actions and gives the one shown; other cells show none
        final AtomicReference<CustomizedIdItem> chosen = new AtomicReference<CustomizedIdItem>();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // selectId waits until the dialog closes, so it runs from invokeLater and hands
                // its answer to the main thread through the AtomicReference.
                chosen.set(IdSelectionDialog.create(frame, frame).selectId(null));
            }
        });
        final ConfigTree idTree = waitFor("the ID dialog", new Callable<ConfigTree>() {
            public ConfigTree call() {
                for (Window window : Window.getWindows()) {
                    if (window instanceof IdSelectionDialog && window.isShowing()) {
                        return find(window, ConfigTree.class);
                    }
                }
                return null;
            }
        });
        String idRows = onEventThread(new Callable<String>() {
            public String call() {
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < idTree.getRowCount(); i++) {
                    // Expanding row i inserts its children below it, so getRowCount grows and the
                    // loop reaches the whole tree.
                    idTree.expandRow(i);
                    // Each row's text is what the tree's own renderer draws for it, so ids show as
                    // an [ID ...] suffix.
                    JLabel cell = (JLabel)idTree.getCellRenderer().getTreeCellRendererComponent(idTree, idTree.getPathForRow(i).getLastPathComponent(), false, true, false, i, false);
                    rows.append(cell.getText()).append('\n');
                    if (cell.getText().startsWith("InstallFilesAction [ID ")) {
                        idTree.setSelectionRow(i);
                    }
                }
                // The default button confirms the selected install-files action and closes the
                // dialog, which lets selectId return.
                SwingUtilities.getRootPane(idTree).getDefaultButton().doClick();
                return rows.toString();
            }
        });
        // \w+ captures the id inside the brackets, which must equal the id that selectId returned.
        Matcher actionId = Pattern.compile("InstallFilesAction \\[ID (\\w+)\\]").matcher(idRows);
        // The program group screen's cell outside the dialog must carry no [ID part.
        String cell = ConfigCellRenderers.createCell(frame.getProject().getActionConfig().findBean(StandardProgramGroupScreen.class), false).getValue();
        if (!idRows.contains("WelcomeScreen [ID ") || !actionId.find() || !actionId.group(1).equals(waitFor("the chosen ID", new Callable<String>() {
            public String call() {
                return chosen.get() == null ? null : chosen.get().getDisplayedId();
            }
        })) || cell.contains("[ID")) {
            throw new AssertionError("ID dialog rows: " + idRows + "a cell without ids: " + cell);
        }

        // the media wizard's exclusion steps show their trees, and Next on them keeps an exclusion made before
        final String groupId = frame.getProject().getActionConfig().findBean(StandardProgramGroupScreen.class).getId();
        final MediaWizardDialog wizard = onEventThread(new Callable<MediaWizardDialog>() {
            public MediaWizardDialog call() {
                MediaWizardDialog wizard = new MediaWizardDialog(frame.getViewManager().getView(MediaStep.class));
                for (ArchiveConfig media : frame.getProject().getMediaSetList().getMediaSets()) {
                    // Only the media set named Unix installer is used, and the wizard gets a copy
                    // with the program group screen excluded, so the project's own media set is
                    // left as it was.
                    if (media.getName(false).equals("Unix installer")) {
                        ArchiveConfig copy = media.copy(false);
                        copy.setExcludedBeans(new ArrayList<String>(Collections.singletonList(groupId)));
                        wizard.setMediaSet(copy);
                    }
                }
                return wizard;
            }
        });
        final List<String> rows = new ArrayList<String>();
        for (final MediaOption step : wizard.getEditor().getOptions()) {
            // Only the two exclusion steps are visited, in the wizard's own order.
            if (step instanceof ExcludeFilesStep || step instanceof ExcludeElementsStep) {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        wizard.showStep(step.getName());
                    }
                });
                rows.add(waitFor("the rows of " + step.getOptionName(), new Callable<String>() {
                    public String call() {
                        JTree tree = find(step.getComponent(), JTree.class);
                        String row = tree.getRowCount() > 0 ? String.valueOf(tree.getPathForRow(0).getLastPathComponent()) : "";
                        // An empty row or a Please wait placeholder means the tree is still
                        // loading, so polling continues.
                        return row.length() == 0 || row.contains("Please wait") ? null : row;
                    }
                }));
                onEventThread(new Callable<Object>() {
                    public Object call() {
                        // Next leaves the step; the check below verifies that the exclusion made
                        // before opening is still the only one.
                        findButton(step.getComponent(), "Next >").doClick();
                        return null;
                    }
                });
            }
        }
        // The first rows of the two trees must be the default file set and the installer, and the
        // excluded beans must still be exactly the group screen id.
        if (!rows.equals(Arrays.asList("Default file set", "Installer")) || !wizard.getMediaSet().getExcludedBeans().equals(Collections.singletonList(groupId))) {
            throw new AssertionError("media wizard rows: " + rows + ", excluded after Next: " + wizard.getMediaSet().getExcludedBeans());
        }

        // Reset on the first two of three overrides without a default removes those two
        String kept = onEventThread(new Callable<String>() {
            public String call() {
                // The three overrides are added to the copy's variable list without any default
                // value, and the same list is read after Reset.
                List<Variable> overrides = wizard.getMediaSet().getFileSettings().getVariables();
                for (String name : new String[]{"first", "second", "third"}) {
                    Variable variable = new Variable(frame.getProject());
                    variable.setName(name);
                    overrides.add(variable);
                }
                for (MediaOption step : wizard.getEditor().getOptions()) {
                    if (step instanceof CompilerVariablesStep) {
                        OverriddenVariablesPanel panel = find(step.getComponent(), OverriddenVariablesPanel.class);
                        JTable table = find(panel, JTable.class);
                        // Selects rows count-4 to count-3; with 10 rows these are rows 6 and 7.
                        // The check below expects only third to remain afterwards.
                        table.setRowSelectionInterval(table.getRowCount() - 4, table.getRowCount() - 3);
                        findButton(panel, "Reset").doClick();
                    }
                }
                List<String> names = new ArrayList<String>();
                for (Variable variable : overrides) {
                    names.add(variable.getName());
                }
                return names.toString();
            }
        });
        if (!kept.equals("[third]")) {
            throw new AssertionError("overrides kept by Reset: " + kept);
        }

        // deleting a screen removes both links to it that lie side by side
        int dangling = onEventThread(new Callable<Integer>() {
            public Integer call() {
                ScreensAndActionsStep screens = frame.getViewManager().getView(InstallerConfigPanel.class).getFirstStep();
                ApplicationTreeView tree = (ApplicationTreeView)screens.getTable();
                BeanConfig target = frame.getProject().getActionConfig().findBean(StandardProgramGroupScreen.class);
                // Each link is added after reselecting the screen, so the two links to it lie side
                // by side.
                for (int i = 0; i < 2; i++) {
                    tree.selectBean(target);
                    tree.addLinkTo(target, null);
                }
                tree.selectBean(target);
                // Removing the selected screen must also remove both links; the loop below counts
                // links still aimed at its id.
                tree.removeSelected();
                int links = 0;
                for (Object row : tree.getTreeTableModel().getRows(true)) {
                    BeanConfig bean = ((BeanConfigItem)row).getBeanConfig();
                    if (bean instanceof LinkedConfig && ((LinkedConfig)bean).getTargetId().equals(target.getId())) {
                        links++;
                    }
                }
                return links;
            }
        });
        if (dangling != 0) {
            throw new AssertionError(dangling + " links left to the deleted screen");
        }

        // a compiler variable added in the selector's Edit dialog is listed once that dialog is left with OK
        final VariableSelectionPanel selector = onEventThread(new Callable<VariableSelectionPanel>() {
            public VariableSelectionPanel call() {
                return frame.createDialog(frame, VariableType.COMPILER);
            }
        });
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // selectVariable waits while the selector is shown, so it runs from invokeLater
                // and the main thread polls for the dialog.
                selector.selectVariable(false);
            }
        });
        final JButton edit = waitFor("the variable selector", new Callable<JButton>() {
            public JButton call() {
                return selector.isShowing() ? findButton(selector, "Edit") : null;
            }
        });
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                edit.doClick();
            }
        });
        final CompilerVariablesDialog editDialog = waitFor("the variable edit dialog", new Callable<CompilerVariablesDialog>() {
            public CompilerVariablesDialog call() {
                for (Window window : Window.getWindows()) {
                    if (window instanceof CompilerVariablesDialog && window.isShowing()) {
                        return (CompilerVariablesDialog)window;
                    }
                }
                return null;
            }
        });
        onEventThread(new Callable<Object>() {
            public Object call() {
                // what the Add button of the edit dialog does
                find(editDialog, VariableTree.class).refreshContent();
                // OK closes the edit dialog; afterwards the selector should list the new entry
                // named variable.
                findButton(editDialog, "OK").doClick();
                return null;
            }
        });
        waitFor("the added variable in the selector", new Callable<Boolean>() {
            public Boolean call() {
                JTree tree = find(selector, JTree.class);
                for (int i = 0; i < tree.getRowCount(); i++) {
                    // Expands as it goes so that rows under groups are reached too.
                    tree.expandRow(i);
                    if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).equals("variable")) {
                        // The selector is hidden once the row is seen, which lets the pending
                        // selectVariable call return.
                        selector.setVisible(false);
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
    }

    /** The rows of the code gallery filtered by the tags, one tree path a line. */
    private static String galleryRows(final Window owner, final Set<String> tags) throws Exception {
        // Creates the dialog, filters it for action scripts with the given tags, records each
        // visible tree path and disposes of the dialog, all in one event-thread task.
        return onEventThread(new Callable<String>() {
            public String call() {
                CodeGalleryDialog gallery = CodeGalleryDialog.create(owner);
                gallery.updateFilter(tags, "Action script");
                JTree tree = find(gallery.getContentPane(), JTree.class);
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < tree.getRowCount(); i++) {
                    rows.append(tree.getPathForRow(i)).append('\n');
                }
                gallery.dispose();
                return rows.toString();
            }
        });
    }

    /** Runs the opening code on the event thread and waits for the file chooser it shows. */
    private static JFileChooser openChooser(String what, Runnable open) throws Exception {
        // The opener is queued rather than awaited, because a file chooser blocks its caller until
        // it closes.
        EventQueue.invokeLater(open);
        return waitFor(what, new Callable<JFileChooser>() {
            public JFileChooser call() {
                for (Window window : Window.getWindows()) {
                    // The first showing window that contains a chooser wins.
                    JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
                    if (chooser != null) {
                        return chooser;
                    }
                }
                return null;
            }
        });
    }

    private static JButton findButton(Component component, String text) {
        if (component instanceof JButton && text.equals(((JButton)component).getText())) {
            return (JButton)component;
        }
        // Components that are not containers yield an empty child array, which ends the recursion.
        for (Component child : component instanceof Container ? ((Container)component).getComponents() : new Component[0]) {
            JButton found = findButton(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Component> T find(Component component, Class<T> type) {
        // Depth-first: the component itself is checked first, then its children in order; the
        // first match is returned, or null if there is none.
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container)component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T onEventThread(Callable<T> task) throws Exception {
        // Wrapping the task in a FutureTask lets get rethrow its exception, wrapped in
        // ExecutionException, on the calling thread; invokeAndWait must not be called from the
        // event thread itself.
        FutureTask<T> future = new FutureTask<T>(task);
        EventQueue.invokeAndWait(future);
        return future.get();
    }

    /** Polls the condition on the event thread until it gives a value. */
    private static <T> T waitFor(String what, Callable<T> condition) throws Exception {
        // Set before polling, so the watchdog names this step if it never completes.
        waiting = what;
        T value;
        // Null means not ready yet; an exception from the condition ends the wait and propagates
        // to run.
        while ((value = onEventThread(condition)) == null) {
            // Sleeps 200 ms between polls on the main thread, so the event thread keeps processing
            // the GUI.
            Thread.sleep(200);
        }
        return value;
    }
}
