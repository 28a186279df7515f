/*
 * Lets the user choose build options and media sets, then shows build output whose links lead back
 * into the UI. Option and selection changes go straight into the project's BuildSettings through
 * saveSettings, and onVisibleChanged(false) reads them back into the controls. The builder reports
 * through the PreferenceStore methods. putString, remove and clear push and pop message prefixes
 * on pathStack. putBoolean posts a prefixed line to outputLog, and putFloat posts progress to the
 * status bar. Clicks on links in outputLog come back to actionPerformed, which dispatches on the
 * link's action command.
 */
package com.install4j.gui.views;

import com.app.PreferenceStore;
import com.common.util.lang.ProcessWatcher;
import com.common.ui.util.Platform;
import com.commons.lib.swing.output.OutputLog;
import com.common.framework.gui.checkable.MediaSetList;
import com.common.framework.gui.checkable.MediaSets;
import com.commons.lib.swing.view.OutputView;
import com.install4j.api.Util;
import com.install4j.config.BuildSettings;
import com.install4j.gui.actions.GenerateReportAction;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.actions.StartBuildAction;
import com.install4j.gui.actions.TestBuildAction;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.media.MediaSetCellRenderer;
import com.install4j.Install4JUiSetup;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.media.BuildOptions;
import com.install4j.runtime.installer.frontend.GUIHelper;
import com.install4j.runtime.installer.helper.launching.LaunchDescriptor;
import com.install4j.runtime.installer.helper.launching.LaunchHelper;
import com.install4j.runtime.installer.platform.win32.FolderInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard step that starts builds and shows their output. It also acts as a PreferenceStore:
 * progress values go to the status bar, and messages go to the output log under a path prefix kept
 * on pathStack. It also handles clicks on links in the output and changes to the build options.
 */
public class BuildStep extends NavigationPanel implements PreferenceStore, ActionListener {
    private static final String BUILD_STEP_ID = "install4j.steps.build";
    /**
     * Action command of the output-log link that runs GenerateReportAction; actionPerformed tests
     * for it before the '#' and URL prefixes.
     */
    public static final String REPORT_ACTION_COMMAND = "$REPORT";

    private JButton startBuildButton;
    private JButton testBuildButton;
    private JPanel buildOptionsPanel;
    private JPanel buildSelectionPanel;

    private JCheckBox verboseCheckBox;
    private JCheckBox keepTempDirCheckBox;
    private JCheckBox disableCompressionCheckBox;
    private JCheckBox debugInstallerCheckBox;

    private JRadioButton buildAllRadio;
    private JRadioButton buildSelectedRadio;
    private ButtonGroup buildModeGroup;

    private MediaSetList mediaList;
    private JScrollPane mediaScrollPane;

    // output
    private OutputView outputView;
    private OutputLog outputLog;

    /**
     * Each entry holds the full prefix for its level; resetOutput leaves the single entry "" so
     * peek has a base while push and pop calls stay balanced.
     */
    private Stack<String> pathStack = new Stack<String>();

    /**
     * Items built by setMediaSets for the media list; MediaSets.getSelectedItems reads the chosen
     * media sets back from it for saveSettings, updateView and getSelectedMediaSets.
     */
    private List<MediaSets<ArchiveConfig>> selectedMediaSets;

    public BuildStep(ProjectFrame wizard, SectionAction previousSection, SectionAction locationSection, SectionAction firstActionSection) {
        super(wizard, previousSection, locationSection, firstActionSection);
    }

    @Override
    public String getStepKey() {
        return BUILD_STEP_ID;
    }

    /**
     * Hands key and value to the status bar's setProgress on the event dispatch thread, so the
     * caller may be a build thread.
     */
    public void putFloat(final String key, final float value) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getContext().getStatusBar().setProgress(value, key);
            }
        });
    }

    public void putBoolean(String key, boolean value) {
        // A true value marks a verbose-only message, which is dropped unless the verbose check box
        // is selected; messages with false always reach the log.
        if (!verboseCheckBox.isSelected() && value) return;
        // The prefix is read here on the calling thread, before the line is queued, so later
        // pushes or pops cannot change it. Example: after resetOutput, putString("A: ") then
        // remove("b ") leaves "A: b " on top, so putBoolean("done", false) appends "A: b done".
        final String fullKey = pathStack.peek() + key;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                outputLog.appendLine(fullKey);
            }
        });
    }

    public void putString(String value) {
        // Pushes value as a prefix exactly as given, not joined to the current one; remove is the
        // call that nests.
        pathStack.push(value);
    }

    public void remove(String key) {
        // Nests a level: pushes the current prefix followed by key, so the new prefix extends the
        // one below it.
        putString(pathStack.peek() + key);
    }

    public void clear() {
        // Ends the current prefix level; each putString or remove needs one matching clear, since
        // an extra pop empties the stack and the next peek throws EmptyStackException.
        pathStack.pop();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Changes to the stored controls are saved at once; the keep-temp-directory box is not in
        // this list and is never written to BuildSettings.
        if (source == buildAllRadio || source == buildSelectedRadio || source == verboseCheckBox || source == disableCompressionCheckBox || source == debugInstallerCheckBox) {
            saveSettings();
            updateMediaListEnabled();
        } else if (source == outputLog) {
            String command = e.getActionCommand();
            if (command.equals(REPORT_ACTION_COMMAND)) {
                GenerateReportAction action = getContext().getAction(GenerateReportAction.class);
                action.actionPerformed(new ActionEvent(this, 0, null));
            } else if (command.startsWith("#")) {
                // The '#' is stripped, so "#/out/media" shows "/out/media".
                showInFolder(command.substring(1));
            } else if (command.startsWith("http:") || command.startsWith("https:") || command.startsWith("file:")) {
                try {
                    Util.showUrl(new URL(command));
                } catch (MalformedURLException e1) {
                    Install4JUiSetup.showMessage(this, "The URL " + command + " could not be parsed.", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                launchFile(command);
            }
        }
    }

    @Override
    public void updateView() {
        // Re-resolves the earlier selection against the current project by id, so media sets
        // deleted since then drop out and the survivors are replaced by the project's current
        // object for that id.
        com.install4j.config.MediaSetList mediaSetList = getContext().getProject().getMediaSetList();
        List<ArchiveConfig> actualSelectedMediaSets = new ArrayList<ArchiveConfig>();
        for (ArchiveConfig selectedMediaSet : MediaSets.getSelectedItems(selectedMediaSets)) {
            ArchiveConfig found = mediaSetList.findMediaSet(selectedMediaSet.getId());
            if (found != null) {
                actualSelectedMediaSets.add(found);
            }
        }
        // The list is enabled while setMediaSets rebuilds its items, and its earlier enabled state
        // is put back afterwards.
        boolean enabled = mediaList.isEnabled();
        mediaList.setEnabled(true);
        setMediaSets(actualSelectedMediaSets);
        mediaList.setEnabled(enabled);

        super.updateView();
    }

    private void setMediaSets(List<ArchiveConfig> newValue) {
        List<ArchiveConfig> mediaSets = getContext().getProject().getMediaSetList().getMediaSets();
        // Every media set of the project becomes an item, with newValue passed as the selection;
        // the result replaces both the field and the list's items.
        selectedMediaSets = MediaSets.createItems(mediaSets, MediaSetCellRenderer.getIconListForMediaSets(mediaSets, this), newValue, mediaList);
        mediaList.setItems(selectedMediaSets);
    }

    /**
     * forceFlat comes from the caller; the other four flags are read from the check boxes at the
     * moment of the call.
     */
    public BuildOptions createBuildOptions(boolean forceFlat) {
        return new BuildOptions(forceFlat, verboseCheckBox.isSelected(), keepTempDirCheckBox.isSelected(), disableCompressionCheckBox.isSelected(), debugInstallerCheckBox.isSelected());
    }

    @Override
    public void onShowing(boolean changedBySelection) {
        // Showing starts with an empty log and a fresh prefix stack, and disables all option and
        // selection controls until onHiding enables them again.
        resetOutput();
        setComponentsEnabled(buildOptionsPanel.getComponents(), false);
        setComponentsEnabled(buildSelectionPanel.getComponents(), false);

    }

    @Override
    public void onHiding(boolean changedBySelection) {
        setComponentsEnabled(buildOptionsPanel.getComponents(), true);
        setComponentsEnabled(buildSelectionPanel.getComponents(), true);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // On hiding, the output is cleared and the controls are reloaded from BuildSettings, so
        // they reflect the project's stored values. setSelected fires no action events, so this
        // reload does not reach saveSettings through actionPerformed.
        if (!visible) {
            resetOutput();
            BuildSettings extraConfig = getContext().getProject().getExtraConfig();
            if (extraConfig.isBuildAll()) {
                buildAllRadio.setSelected(true);
            } else {
                buildSelectedRadio.setSelected(true);
            }
            verboseCheckBox.setSelected(extraConfig.isVerbose());
            disableCompressionCheckBox.setSelected(extraConfig.isFaster());
            debugInstallerCheckBox.setSelected(extraConfig.isDebug());
            setMediaSets(extraConfig.getSelectedBuilds());
        }
        // Runs whether shown or hidden, so the media list is enabled only while Build selected is
        // chosen.
        updateMediaListEnabled();
    }

    public List<ArchiveConfig> getSelectedMediaSets() {
        // null stands for building all media sets; otherwise the checked media sets are returned.
        return buildAllRadio.isSelected() ? null : MediaSets.getSelectedItems(selectedMediaSets);
    }

    @Override
    protected String getHeaderText() {
        return "Build project";
    }

    @Override
    protected String getDescriptionText() {
        return "In this final step of your install4j configuration, the launchers and the media files are built. Please adjust the build options as needed.";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // Each button takes its behaviour from the shared action, then overrides text, large icon
        // and text placement, and its tooltip is cleared.
        startBuildButton = new JButton(getContext().getAction(StartBuildAction.class));
        startBuildButton.setText("Start Build");
        startBuildButton.setIcon(StartBuildAction.buildIcon32);
        startBuildButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        startBuildButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        startBuildButton.setToolTipText(null);

        testBuildButton = new JButton(getContext().getAction(TestBuildAction.class));
        testBuildButton.setText("Test Build");
        testBuildButton.setIcon(TestBuildAction.testBuildIcon32);
        testBuildButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        testBuildButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        testBuildButton.setToolTipText(null);

        keepTempDirCheckBox = new JCheckBox("Do not delete temporary directory");
        debugInstallerCheckBox = new JCheckBox("Create additional debug installer");
        disableCompressionCheckBox = new JCheckBox("Disable LZMA and Pack200 compression");
        verboseCheckBox = new JCheckBox("Enable extra verbose output");

        // Build all starts selected, and the ButtonGroup keeps exactly one of the two modes
        // chosen.
        buildAllRadio = new JRadioButton("Build all", true);
        buildSelectedRadio = new JRadioButton("Build selected:");
        buildModeGroup = new ButtonGroup();
        buildModeGroup.add(buildAllRadio);
        buildModeGroup.add(buildSelectedRadio);
        mediaList = new MediaSetList();
        mediaScrollPane = new JScrollPane(mediaList);

        outputLog = new OutputLog();
        // With this class registered, link clicks in the log reach actionPerformed with outputLog
        // as the source.
        outputLog.addActionListener(this);
        outputView = new OutputView(outputLog, null, null, null, null, null, null, false, true);

        // The view and the log are wired both ways: the view wraps the log, and the log is then
        // given the view.
        outputLog.setOutputView(outputView);

        outputView.getController().initialize();
        outputView.setBorder(null);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Listeners are attached here, after initComponents has created every control;
        // keepTempDirCheckBox gets none.
        buildAllRadio.addActionListener(this);
        buildSelectedRadio.addActionListener(this);
        verboseCheckBox.addActionListener(this);
        disableCompressionCheckBox.addActionListener(this);
        debugInstallerCheckBox.addActionListener(this);
        // Checking or unchecking a media set saves the selection at once.
        mediaList.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                saveSettings();
            }
        });
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel contentPanel = super.createContentPanel();

        contentPanel.setLayout(new GridBagLayout());

        // One constraints object is reused for every cell; GridBagLayout copies it, insets
        // included, at each add, so later changes affect only later cells, but every field set
        // earlier carries over unless reset.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 1, 5);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        contentPanel.add(startBuildButton, gridBagConstraints);

        gridBagConstraints.gridy = 1;
        contentPanel.add(testBuildButton, gridBagConstraints);

        // The options and selection panels each span both button rows; only the selection panel,
        // with weightx 1, takes extra width.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        contentPanel.add(createBuildOptionsPanel(), gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        contentPanel.add(createBuildSelectionPanel(), gridBagConstraints);

        // gridheight goes back to 1 and gridwidth to 3, so the label and the output each fill a
        // full row below the three columns.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets.top = 8;
        gridBagConstraints.insets.bottom = 0;

        contentPanel.add(new JLabel("Build output:"), gridBagConstraints);
        gridBagConstraints.insets.top = 3;
        gridBagConstraints.insets.bottom = 3;

        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1;
        // The output row is the only one with weighty 1, so it receives all extra height.
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        contentPanel.add(createBuildOutputPanel(), gridBagConstraints);

        // Sets the list's first enabled state from the radio buttons, which initComponents has
        // already created.
        updateMediaListEnabled();

        return contentPanel;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        Install4JUiSetup.setHelpTopic(this, BUILD_STEP_ID);
    }

    private JPanel createBuildOptionsPanel() {
        JPanel buildOptionsPanel = new JPanel(new GridBagLayout());

        buildOptionsPanel.setBorder(BorderFactory.createTitledBorder("Build Options"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        buildOptionsPanel.add(verboseCheckBox, gridBagConstraints);
        gridBagConstraints.insets.top = 0;
        gridBagConstraints.gridy++;
        buildOptionsPanel.add(keepTempDirCheckBox, gridBagConstraints);
        gridBagConstraints.gridy++;
        buildOptionsPanel.add(disableCompressionCheckBox, gridBagConstraints);
        gridBagConstraints.gridy++;
        buildOptionsPanel.add(debugInstallerCheckBox, gridBagConstraints);
        gridBagConstraints.gridy++;
        // The empty glue panel takes the spare height, keeping the check boxes at the top of the
        // box.
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        JPanel glue = new JPanel();
        buildOptionsPanel.add(glue, gridBagConstraints);

        gridBagConstraints.gridy++;

        // Stored so onShowing and onHiding can toggle its components.
        this.buildOptionsPanel = buildOptionsPanel;
        return buildOptionsPanel;
    }

    private JPanel createBuildSelectionPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Build Selection"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);

        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        panel.add(buildAllRadio, gridBagConstraints);
        gridBagConstraints.insets.top = 0;
        gridBagConstraints.gridy++;
        panel.add(buildSelectedRadio, gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.weightx = 1;
        // The media list sits in column 1 beside both radio buttons and takes all spare space.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets.bottom = 3;
        // The small preferred size keeps the list from widening the layout; its size comes from
        // the grid weights instead.
        mediaScrollPane.setPreferredSize(new Dimension(50, 50));
        panel.add(mediaScrollPane, gridBagConstraints);

        this.buildSelectionPanel = panel;
        return panel;
    }

    private JPanel createBuildOutputPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(outputView);
        return panel;
    }

    private void updateMediaListEnabled() {
        // Checked media sets only matter in Build selected mode, so the list can be edited only
        // then.
        mediaList.setEnabled(buildSelectedRadio.isSelected());
    }

    private void saveSettings() {
        // Writes every stored control, not just the one that changed.
        BuildSettings extraConfig = getContext().getProject().getExtraConfig();
        extraConfig.setSelectedBuilds(MediaSets.getSelectedItems(selectedMediaSets));
        extraConfig.setBuildAll(buildAllRadio.isSelected());
        extraConfig.setVerbose(verboseCheckBox.isSelected());
        extraConfig.setFaster(disableCompressionCheckBox.isSelected());
        extraConfig.setDebug(debugInstallerCheckBox.isSelected());
    }

    private void launchFile(String command) {
        // On macOS the method returns without launching anything.
        if (Platform.isMacOs()) {
            return;
        }
        try {
            if (Platform.isWindows()) {
                // On Windows the file is launched through LaunchHelper, with its canonical parent
                // folder as the working directory.
                LaunchHelper.launchApplication(new LaunchDescriptor(new File(command)).workingDirectory(new File(command).getCanonicalFile().getParentFile()));
            } else {
                String[] cmdLine;
                // On Linux xterm gets -hold so its window stays open after the script ends; other
                // Unix systems run the same command without it. Either way the script runs through
                // /bin/sh from its own folder, and the process goes to ProcessWatcher.watch.
                if (Platform.isLinux()) {
                    cmdLine = new String[]{"xterm", "-hold", "-e", "/bin/sh", command};
                } else {
                    cmdLine = new String[]{"xterm", "-e", "/bin/sh", command};
                }
                ProcessWatcher.watch(Runtime.getRuntime().exec(cmdLine, null, new File(command).getCanonicalFile().getParentFile()));
            }
        } catch (IOException e1) {
            // Reached when getCanonicalFile fails or the process cannot be started.
            Install4JUiSetup.showMessage(getContext(), "An error occurred when starting " + command, JOptionPane.ERROR_MESSAGE);
        }
    }

    private void showInFolder(String file) {
        if (Platform.isMacOs()) {
            GUIHelper.showPath(file);
        } else {
            String[] cmdLine;
            if (Platform.isWindows()) {
                // A Windows path containing a space is turned into its short name, so the single
                // "/e," argument holds no spaces.
                if (file.indexOf(' ') > -1) {
                    file = FolderInfo.getShortPathName(file);
                }
                cmdLine = new String[]{"explorer.exe", "/e," + file};
            } else {
                // On systems other than macOS and Windows, an xterm is opened through the shell
                // instead.
                cmdLine = new String[]{"/bin/sh", "-c", "xterm"};
            }
            try {
                // The path is also the working directory, so it must name an existing directory;
                // otherwise exec throws IOException and the error message is shown.
                Runtime.getRuntime().exec(cmdLine, null, new File(file));
            } catch (IOException e1) {
                Install4JUiSetup.showMessage(getContext(), "An error occurred when trying to show " + file, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void resetOutput() {
        // Leaves exactly one empty prefix, the base that peek reads in putBoolean and remove.
        pathStack.removeAllElements();
        pathStack.push("");
        outputLog.clear();
    }
}
