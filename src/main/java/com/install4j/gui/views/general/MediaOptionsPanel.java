/*
 * Edits options that apply to every generated media file: the output directory and file name
 * pattern, the compression level and methods, and settings for external data files. Activation
 * loads the project's general settings into the widgets, and revalidation writes all of them back.
 * canProceed then checks the stored directory and pattern. One actionPerformed serves the browse
 * button and every option widget: it either opens a directory chooser or reports a change. The
 * exclude-signed option is enabled only while Pack200 is ticked, both after a load and after each
 * Pack200 click.
 */
package com.install4j.gui.views.general;

import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.launcher.wizard.util.WizardComponents;
import com.install4j.config.ApplicationConfig;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.tree.KeyTextListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MediaOptionsPanel extends WizardStepPanel implements ActionListener {
    private static final String MEDIA_OPTIONS_KEY = "install4j.steps.general.mediaOptions";
    private JTextField mediaDirField;
    private JButton browseButton;
    private JTextField filePatternField;

    private JCheckBox convertDotsCheckBox;
    private JComboBox compressionLevelCombo;
    private JCheckBox lzmaCheckBox;
    private JCheckBox pack200CheckBox;
    private JCheckBox excludeSignedCheckBox;

    private JCheckBox commonDataCheckBox;
    private JCheckBox md5CheckBox;
    private JCheckBox shrinkCheckBox;

    public MediaOptionsPanel(GeneralSettingsStep host) {
        super(host);
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        Object source = e.getSource();

        // A combo event counts only when the selected index differs from the stored compression
        // level. For example, with level 6 stored, the event fired when onActiveChanged selects
        // index 6 is ignored, while picking 7 reports a change. The text fields are not handled
        // here and use focus and key listeners instead.
        if (source == browseButton) {
            chooseOutputDirectory();
        } else if ((source == compressionLevelCombo && compressionLevelCombo.getSelectedIndex() != config.getCompression())
                || source == convertDotsCheckBox
                || source == lzmaCheckBox
                || source == pack200CheckBox
                || source == excludeSignedCheckBox
                || source == commonDataCheckBox
                || source == md5CheckBox
                || source == shrinkCheckBox) {
            // A Pack200 click changes only whether exclude-signed is enabled; that box keeps its
            // own selection.
            if (source == pack200CheckBox)
                excludeSignedCheckBox.setEnabled(pack200CheckBox.isSelected());
            handleChange();
        }
    }

    @Override
    public String getSummary() {
        return "Media File Options";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can define general options that apply to all generated media files. Text field with bold labels must be filled in";
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        mediaDirField.setText(config.getMediaDir(false));
        filePatternField.setText(config.getMediaFilePattern(false));
        convertDotsCheckBox.setSelected(config.isConvertDotsToUnderscores());
        compressionLevelCombo.setSelectedIndex(config.getCompression());
        lzmaCheckBox.setSelected(config.isLzmaCompression());
        pack200CheckBox.setSelected(config.isPack200Compression());
        excludeSignedCheckBox.setSelected(config.isExcludeSignedFromPacking());
        // Enabling follows the Pack200 box that was just set, so the two boxes agree after every
        // load.
        excludeSignedCheckBox.setEnabled(pack200CheckBox.isSelected());
        commonDataCheckBox.setSelected(config.isCommonExternalFiles());
        md5CheckBox.setSelected(config.isCreateMd5Sums());
        shrinkCheckBox.setSelected(config.isShrinkRuntime());
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        config.setMediaDir(mediaDirField.getText().trim());
        config.setMediaFilePattern(filePatternField.getText().trim());
        config.setConvertDotsToUnderscores(convertDotsCheckBox.isSelected());
        // The combo index is stored directly as the level. Its ten items are 0 through 9, so index
        // 4 means level 4. Exclude-signed is stored even while it is disabled.
        config.setCompression(compressionLevelCombo.getSelectedIndex());
        config.setLzmaCompression(lzmaCheckBox.isSelected());
        config.setPack200Compression(pack200CheckBox.isSelected());
        config.setExcludeSignedFromPacking(excludeSignedCheckBox.isSelected());
        config.setCommonExternalFiles(commonDataCheckBox.isSelected());
        config.setCreateMd5Sums(md5CheckBox.isSelected());
        config.setShrinkRuntime(shrinkCheckBox.isSelected());
    }

    @Override
    public boolean canProceed() {
        // Reads the stored settings rather than the fields. The directory is checked before the
        // pattern, only the first empty value is reported, and a value of only spaces counts as
        // empty.
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        if (config.getMediaDir(false).trim().length() == 0) {
            showError("Please choose the media directory first.", mediaDirField);
            return false;
        } else if (config.getMediaFilePattern(false).trim().length() == 0) {
            showError("Please enter the media file name pattern first.", filePatternField);
            return false;
        }
        return true;
    }

    @Override
    protected String getTitleText() {
        return MEDIA_OPTIONS_KEY;
    }

    @Override
    protected void initFields() {
        super.initFields();
        mediaDirField = new ConfigTextField();
        browseButton = WizardComponents.createBrowseButton();
        filePatternField = new ConfigTextField();
        convertDotsCheckBox = new JCheckBox("Convert dots to underscores");
        // The leading space in each item affects only the display, because the saved value is the
        // index.
        compressionLevelCombo = new JComboBox(new String[]{" 0", " 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8", " 9"});
        // Setting the minimum size to the preferred size keeps the layout from shrinking the combo
        // below its full width.
        compressionLevelCombo.setMinimumSize(compressionLevelCombo.getPreferredSize());

        lzmaCheckBox = new JCheckBox("Use LZMA compression (high compression, slow builds)");
        pack200CheckBox = new JCheckBox("Use Pack200 JAR compression (only with Java >= 1.5)");
        excludeSignedCheckBox = new JCheckBox("Exclude signed JARs or JARs creating digests");

        commonDataCheckBox = new JCheckBox("Create common data files where possible");
        md5CheckBox = new JCheckBox("Create files with MD5 sums for checking the integrity of data files");
        shrinkCheckBox = new JCheckBox("Shrink runtime library and remove all unused classes");
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        // The three titled sections are stacked in a single column that grows and fills the width.
        setLayout(new MigLayout("insets 0, wrap", "[grow, fill]"));
        add(createMediaFilesPanel());
        add(createCompressionPanel());
        add(createExternalDataPanel());
    }

    private JPanel createMediaFilesPanel() {
        JPanel panel = createTitledPanel("Media Files");
        panel.setLayout(new MigLayout("insets 0, wrap", "[][grow]", "[][]unrel[][][]"));
        panel.add(createBoldLabel("Media file output directory:"));
        // The browse button sits to the right of the directory field, and the explanatory text
        // blocks use "skip" to line up under the field column.
        panel.add(WizardComponents
                .createFieldWithButton(buildTextField(mediaDirField), browseButton),
                "growx");
        panel.add(new TextBlock("install4j will copy all generated media files to the media file output directory. Go to the media step of install4j to determine what media files should be generated."), "skip, growx");
        panel.add(createBoldLabel("Media file name pattern:"));
        panel.add(buildTextField(filePatternField), "growx");
        panel.add(new TextBlock("Please enter a pattern to determine how media files should be named. This expression will be evaluated for each media file. " +
                "To see the available system variables, please click on the variable chooser button next to the text field. "), "skip, growx");
        panel.add(convertDotsCheckBox, "skip");
        return panel;
    }

    private JPanel createCompressionPanel() {
        JPanel panel = createTitledPanel("Compression");
        panel.setLayout(new MigLayout("insets 0, wrap", "[]"));
        // "split" keeps the label and the combo in one cell. Exclude-signed is indented by
        // checkBoxWidth under the Pack200 box it depends on.
        panel.add(new JLabel("Compression level: "), "split");
        panel.add(compressionLevelCombo, "wrap");
        panel.add(lzmaCheckBox);
        panel.add(pack200CheckBox);
        panel.add(excludeSignedCheckBox, "gapleft " + checkBoxWidth);
        panel.add(shrinkCheckBox);
        return panel;
    }



    private JPanel createExternalDataPanel() {
        JPanel panel = createTitledPanel("External Data Files");
        panel.setLayout(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]"));
        panel.add(new TextBlock("These options are only relevant if you use the \"external\" or \"downloadable\" data file settings in the \"Data Files\" step of the media wizard."), "growx");
        panel.add(commonDataCheckBox);
        panel.add(md5CheckBox);
        return panel;
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Every option widget reports to actionPerformed. The two text fields instead share a
        // focus-lost listener, and each gets a key listener that reads the matching stored value.
        browseButton.addActionListener(this);
        compressionLevelCombo.addActionListener(this);
        lzmaCheckBox.addActionListener(this);
        pack200CheckBox.addActionListener(this);
        excludeSignedCheckBox.addActionListener(this);
        commonDataCheckBox.addActionListener(this);
        md5CheckBox.addActionListener(this);
        shrinkCheckBox.addActionListener(this);
        final FocusListener listener = createFocusLostListener();
        mediaDirField.addFocusListener(listener);
        mediaDirField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getMediaDir(false);
            }
        });
        filePatternField.addFocusListener(listener);
        filePatternField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getMediaFilePattern(false);
            }
        });
        convertDotsCheckBox.addActionListener(this);
    }

    private void chooseOutputDirectory() {
        // The chooser starts from the project file, and a null result leaves everything unchanged.
        // When a directory is chosen, its path fills the field and is recorded as the last project
        // file. onRevalidated then writes every widget to the settings at once, so canProceed,
        // which reads the settings, sees the new directory without waiting for focus to leave the
        // field.
        final File file = WizardComponents.chooseDirectory(getHost().getContext(),
                getHost().getContext().getProjectFile(), "Choose media file output directory");
        if (file != null) {
            mediaDirField.setText(file.toString());
            getHost().getContext().setLastProjectFile(file);
            onRevalidated();
        }
    }

}
