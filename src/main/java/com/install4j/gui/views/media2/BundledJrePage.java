/*
 * Provides the media wizard step that decides whether a JRE is bundled and, if so, which one. The
 * combo holds a non-choice at index 0, a manual bundle-file entry at index 1 and registered
 * JreEntry objects from index 2 on. load fills the combo from JreRegistry and restores the saved
 * choice, validateInput checks the choice, and save writes either the archive name or the typed
 * path, plus a manual flag, into the JreBundle platform config. The radio buttons enable or
 * disable the choosers, and the combo listener shows either the file field or the copy button.
 * Copying turns a registered bundle into a manual entry that points at the copied file.
 */
package com.install4j.gui.views.media2;

import com.framework.gui.util.WizardAction;
import com.common.util.io.FileCopier;
import com.toolkit.core.swing.BackgroundTaskRunner;
import com.base.gui.swing.ConfirmOptions;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.base.commons.util.HtmlEscaper;
import com.install4j.Install4JUiSetup;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.jre.JreBundle;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.actions.DownloadJresAction;
import com.install4j.gui.jredownload.JreEntry;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.gui.views.media.MediaOption;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.launcher.wizard.util.WizardComponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Implements DownloadJresAction.OwnerProvider because it passes itself to the DownloadJresAction
 * that backs the manage button.
 */
public class BundledJrePage extends MediaOption implements DownloadJresAction.OwnerProvider {
    protected static final String pageId = BundledJrePage.class.getName();
    private static final String helpKey = "install4j.steps.media.steps.bundledJre";

    protected JRadioButton noBundleButton;
    protected JRadioButton bundleButton;
    private ButtonGroup radioGroup;
    private JComboBox jreCombo;
    private JTextField jreFileField;
    private JButton copyButton;
    /**
     * Passed to JreRegistry.getComboOptions together with the media set's bit type, so it decides
     * which registered JREs the combo offers.
     */
    private String bundleType;
    private JButton manageButton;
    /**
     * jreFileRow holds the wrapped manual file field and jreChooserRow is the copy button. Each is
     * shown only for its own combo range and enabled only when bundling is chosen.
     */
    private JComponent jreFileRow;
    private JComponent jreChooserRow;

    public BundledJrePage(MediaWizardDialog dialog, String bundleType) {
        super(dialog, pageId);
        this.bundleType = bundleType;
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == noBundleButton || source == bundleButton) {
            updateEnabledState();
        } else if (source == copyButton) {
            copyBundleFile();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public boolean validateInput() {
        if (noBundleButton.isSelected()) return true;
        // Index 0 is not a JRE, so any index below 1 is rejected while bundling is selected; the
        // page is marked invalid and focus moves to the combo.
        if (jreCombo.getSelectedIndex() < 1) {
            markInvalid(pageId);
            jreCombo.requestFocus();
            Install4JUiSetup.showMessage(getParentComponent(), "Please choose a JRE.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Index 1 is a manual bundle file and needs a non-blank path; registered entries at index
        // 2 and up need no further check.
        if (jreCombo.getSelectedIndex() == 1 && jreFileField.getText().trim().length() == 0) {
            markInvalid(pageId);
            jreFileField.requestFocus();
            Install4JUiSetup.showMessage(getParentComponent(), "Please enter the name of a JRE bundle file.",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void load() {
        super.load();
        loadJreSelection();
    }

    @Override
    public void save() {
        JreBundle jreBundle = (JreBundle) getWizard().getMediaSet().getPlatformConfig();
        // These defaults, an empty JRE with manual false, are what gets stored for the no-bundle
        // choice or for a bundle choice left at index 0.
        String jre = "";
        boolean manual = false;
        // combo index 1 is a manually entered bundle file, higher indices are registered JREs
        if (bundleButton.isSelected()) {
            if (jreCombo.getSelectedIndex() > 1) {
                JreEntry jreEntry = (JreEntry) jreCombo.getSelectedItem();
                jre = jreEntry.getArchiveName();
            } else if (jreCombo.getSelectedIndex() == 1) {
                jre = jreFileField.getText().trim();
                manual = true;
            }
        }
        jreBundle.setIncludedJre(jre);
        jreBundle.setManualJreEntry(manual);
    }

    @Override
    public String getOptionName() {
        return "Bundled JRE";
    }

    @Override
    protected String getDescription() {
        return "Bundle a JRE with your application";
    }

    @Override
    public String getHelpKey() {
        return helpKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        noBundleButton = new JRadioButton("Don't bundle a JRE");
        bundleButton = new JRadioButton("Bundle the following JRE:");
        radioGroup = new ButtonGroup();
        radioGroup.add(noBundleButton);
        radioGroup.add(bundleButton);

        jreCombo = new JComboBox();
        jreFileField = new ConfigTextField();
        copyButton = new JButton("Copy Bundle File");
        // The anonymous action wrapped together with DownloadJresAction refreshes the JRE registry
        // and rebuilds the combo through loadJreSelection, so the list is re-read and the saved
        // selection is restored.
        manageButton = new JButton(new WizardAction(new DownloadJresAction(getProjectFrame(), this), null, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JreRegistry.getInstance().refresh();
                loadJreSelection();
            }
        }, null));
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        noBundleButton.addActionListener(this);
        bundleButton.addActionListener(this);
        // Runs on every selection change, including those made by loadJreSelection and
        // copyBundleFile: index 1 shows the file field, index 2 and up shows the copy button, and
        // index 0 shows neither.
        jreCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jreFileRow.setVisible(jreCombo.getSelectedIndex() == 1);
                jreChooserRow.setVisible(jreCombo.getSelectedIndex() > 1);
            }
        });
        copyButton.addActionListener(this);
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));
        panel.add(new TextBlock("You can bundle a JRE with your application. It will be placed in the jre folder below your " +
                "installation root directory. All launchers in this media file will use this JRE as their first choice."), "growx");
        panel.add(noBundleButton);
        panel.add(bundleButton);
        panel.add(createJrePanel(), "growx, gapleft " + indent);

        panel.add(manageButton, "align right");
        return panel;
    }

    private JPanel createJrePanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]"));
        jreFileRow = wrapField(jreFileField);
        jreChooserRow = copyButton;
        // split puts the combo and whichever row is visible into one cell, hmax caps each row at
        // the combo's preferred height so they line up, and hidemode 3 lets a hidden row take no
        // space.
        panel.add(jreCombo, "split, growx, width 200");
        panel.add(jreFileRow,
                "growx, hidemode 3, width 200, hmax " + jreCombo.getPreferredSize().height);
        panel.add(jreChooserRow, "hidemode 3, hmax " + jreCombo.getPreferredSize().height);
        // Both rows start hidden; only the combo listener reveals them.
        jreFileRow.setVisible(false);
        jreChooserRow.setVisible(false);
        return panel;
    }

    /**
     * Only toggles enabled state and leaves visibility to the combo listener, so a hidden row
     * stays hidden when bundling is switched on.
     */
    protected void updateEnabledState() {
        boolean selected = bundleButton.isSelected();
        jreCombo.setEnabled(selected);
        jreFileRow.setEnabled(selected);
        jreChooserRow.setEnabled(selected);
    }

    private void loadJreSelection() {
        ArchiveConfig config = getWizard().getMediaSet();
        // A fresh model replaces the old one on every call, and the saved value is then matched
        // against the new options.
        Object[] jreOptions = JreRegistry.getInstance().getComboOptions(bundleType, config.getJreBitType());
        jreCombo.setModel(new DefaultComboBoxModel(jreOptions));
        JreBundle jreBundle = (JreBundle) config.getPlatformConfig();
        if (jreBundle.hasIncludedJre()) {
            String savedJre = jreBundle.getIncludedJre(false).trim();
            bundleButton.setSelected(true);
            // A registered JRE is found by comparing archive names from index 2 on, and a match
            // returns early after updating enabled state. If nothing matches, the combo keeps the
            // new model's default selection.
            if (!jreBundle.isManualJreEntry()) {
                for (int i = 2; i < jreOptions.length; i++) {
                    JreEntry jreEntry = (JreEntry) jreOptions[i];
                    if (savedJre.equals(jreEntry.getArchiveName())) {
                        jreCombo.setSelectedItem(jreEntry);
                        updateEnabledState();
                        return;
                    }
                }
            } else {
                jreFileField.setText(savedJre);
                // Selecting index 1 fires the combo listener, which shows the file field holding
                // the saved path.
                jreCombo.setSelectedIndex(1);
            }
        } else {
            noBundleButton.setSelected(true);
        }
        updateEnabledState();
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig config) {
        List<String[]> list = new ArrayList<String[]>();
        String jreFile;
        JreBundle bundle = (JreBundle) config.getPlatformConfig();
        if (bundle.hasIncludedJre()) {
            // The stored name is HTML-escaped because it is written into report markup; without a
            // bundled JRE the cell gets the false check-mark HTML instead.
            jreFile = HtmlEscaper.escape(bundle.getIncludedJre(false));
        } else
            jreFile = HtmlReportExporter.checkMarkHtml(false);
        list.add(new String[]{"Bundled JRE", jreFile});
        addJreSummaryRows(list, config);
        HtmlReportExporter.writeStringPairs(writer, list);
    }

    /**
     * Empty hook that subclasses can override to append label/value rows after the Bundled JRE
     * row.
     */
    protected void addJreSummaryRows(List<String[]> list, ArchiveConfig config) {

    }

    private void copyBundleFile() {
        // Reached from the copy button, which is visible only for index 2 and up. The selected
        // JreEntry's bundle file is looked up in the registry by its archive name.
        JreEntry jreEntry = (JreEntry) jreCombo.getSelectedItem();
        final File bundleFile = JreRegistry.getInstance().findBundle(jreEntry.getArchiveName());

        // Asks for confirmation first and shows the bundle's current directory; any answer other
        // than yes ends the copy.
        if (!Install4JUiSetup.chooseOption(getParentComponent(),
                "<html>The selected JRE bundle file is located in the default storage directory for JRE bundles:<br><br><b>" +
                        bundleFile.getParent() + "</b><br><br>" +
                        "You can copy this bundle file to another directory, for example to place it under<br>" +
                        "source code control.<br><br>Do you wish to proceed?",
                ConfirmOptions.YES,
                ConfirmOptions.NO,
                JOptionPane.QUESTION_MESSAGE
        ).isYes()) return;

        File targetDir = WizardComponents.chooseDirectory(getParentComponent(), getProjectFrame().getProjectFile(), "Choose Target Directory");
        if (targetDir == null) return;
        // The chosen directory is recorded through setLastProjectFile before anything is copied.
        getProjectFrame().setLastProjectFile(targetDir);

        // The copy keeps the bundle's file name, and a file that already exists is overwritten
        // only after a second prompt is confirmed.
        final File targetFile = new File(targetDir, bundleFile.getName());
        if (targetFile.exists()) {
            if (!Install4JUiSetup.chooseOption(getParentComponent(),
                    "<html>The target file<br><br><b>" + targetFile.getPath() + "</b><br><br>" +
                            "exists. Do you wish to overwrite this file?",
                    ConfirmOptions.NO,
                    ConfirmOptions.NO,
                    JOptionPane.QUESTION_MESSAGE
            ).isYes()) return;
        }

        // The copy runs through BackgroundTaskRunner under a progress title. An IOException is
        // printed and turned into false, which leaves the selection unchanged.
        if (!BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Boolean>() {
            public Boolean call() {
                try {
                    FileCopier.copyFile(bundleFile, targetFile);
                    return true;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return false;
                }
            }
        }, "Copying Bundle File ...", getParentComponent())) return;

        // After a successful copy the page switches to manual entry with the copied path, so
        // saving stores that path with the manual flag set instead of the registry archive name.
        jreCombo.setSelectedIndex(1);
        jreFileField.setText(targetFile.getPath());
    }
}
