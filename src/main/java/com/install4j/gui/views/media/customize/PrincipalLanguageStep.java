/*
 * Wizard step that lets a media set override the project's principal language. Two radio buttons
 * choose between the default and an override, and a language combo box plus a localization file
 * editor hold the override values. loadValues sets the buttons, language and file, pushes the
 * language into the editor and then syncs the enabled state. saveValues writes the flag, the
 * trimmed file path and the language ID. writeHtml reports the language name when overriding and
 * an unchecked mark otherwise.
 */
package com.install4j.gui.views.media.customize;

import com.framework.common.swing.EditableView;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.base.commons.util.HtmlEscaper;
import com.config.project.LanguageRegistry;
import com.common.language.config.LanguageEntry;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.language.BundleFileChooser;
import com.install4j.gui.views.media.MediaWizardDialog;
import com.install4j.gui.views.tree.FileEditorField;
import com.install4j.gui.views.tree.TextFileEditor;
import com.install4j.gui.views.tree.FileEditorInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class PrincipalLanguageStep extends CustomizeStepBase implements EditableView.EditPolicy, FileEditorInterface {
    private static final String className = PrincipalLanguageStep.class.getName();
    private JRadioButton useDefaultButton;
    private JRadioButton overrideButton;
    private ButtonGroup buttonGroup;
    private JLabel principalLabel;
    private JLabel localizationLabel;
    private JComboBox languageComboBox;
    private TextFileEditor localizationEditor;

    public PrincipalLanguageStep(MediaWizardDialog context) {
        super(context, className);
        initStep();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Both radio buttons share this listener, and either one changing re-evaluates which
        // controls are enabled.
        if (source == useDefaultButton || source == overrideButton) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void loadValues() {
        super.loadValues();

        ArchiveConfig archiveConfig = getWizard().getMediaSet();

        // Selecting through the ButtonGroup model keeps exactly one of the two buttons on.
        buttonGroup.setSelected(archiveConfig.isOverridePrincipalLanguage() ? overrideButton.getModel() : useDefaultButton.getModel(), true);

        LanguageEntry language = archiveConfig.getPrincipalLanguage();
        languageComboBox.setSelectedItem(language.getLanguage());
        localizationEditor.getTextField().setText(language.getLocalizationFile(false));

        // Called directly because setSelectedItem fires no action event when the item is already
        // selected, so the combo listener may not have run.
        updateEditorLanguage();

        // Setting the button selection in code fires no action event, so the enabled state is
        // updated here.
        updateEnabledState();
    }

    @Override
    public void saveValues() {
        ArchiveConfig archiveConfig = getWizard().getMediaSet();
        // The language and file are written whatever the flag, so the override values persist
        // while the default is in use.
        archiveConfig.setOverridePrincipalLanguage(overrideButton.isSelected());

        LanguageEntry language = archiveConfig.getPrincipalLanguage();
        language.setLocalizationFile(localizationEditor.getTextField().getText().trim());
        // The cast relies on the combo being filled from LanguageRegistry's languages in
        // createComponents; a null selection would throw here.
        language.setLanguageId(((LanguageRegistry.Language)languageComboBox.getSelectedItem()).getId());
    }

    @Override
    public String getOptionName() {
        return "Principal language";
    }

    @Override
    protected String getDescription() {
        return "Override principal language for installer messages";
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        useDefaultButton = new JRadioButton("Use project default");
        overrideButton = new JRadioButton("Override principal language settings");
        buttonGroup = new ButtonGroup();
        buttonGroup.add(useDefaultButton);
        buttonGroup.add(overrideButton);

        principalLabel = new JLabel("Principal language:");
        localizationLabel = new JLabel("Custom localization file:");

        languageComboBox = new JComboBox<>(LanguageRegistry.getInstance().getLanguages());
        ProjectFrame projectFrame = getProjectFrame();
        localizationEditor = new TextFileEditor(new ConfigTextField(), this, null, projectFrame, new BundleFileChooser(projectFrame), projectFrame, this, FileEditorField.EditorType.I18N);
    }

    public boolean allowsEdit(EditableView view, String text, Object oldValue) {
        // Every edit in the localization editor is accepted.
        return true;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        useDefaultButton.addActionListener(this);
        overrideButton.addActionListener(this);
        languageComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateEditorLanguage();
            }
        });
    }

    // the editor reads the selected language from this client property
    private void updateEditorLanguage() {
        localizationEditor.getTextField().putClientProperty("editorMemento", languageComboBox.getSelectedItem());
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]", ""));
        contentPanel.add(new TextBlock("In this step you can override the default principal language settings for the project."), "spanx, growx");
        contentPanel.add(useDefaultButton, "spanx");
        contentPanel.add(overrideButton, "spanx");
        contentPanel.add(principalLabel, "gapleft " + indent);
        contentPanel.add(languageComboBox, "growx");
        contentPanel.add(localizationLabel, "gapleft " + indent);
        contentPanel.add(localizationEditor.getComponent(), "growx");
        contentPanel.add(new TextBlock("\nTo set the language externally, e.g. from the ant task, you can define the variable LANGUAGE_ID with the desired two-letter ISO code."), "spanx, growx");
        return contentPanel;
    }

    private void updateEnabledState() {
        // The language combo, the file field and their labels are usable only while the override
        // button is selected.
        boolean enabled = overrideButton.isSelected();
        languageComboBox.setEnabled(enabled);
        localizationEditor.getTextField().setEnabled(enabled);
        principalLabel.setEnabled(enabled);
        localizationLabel.setEnabled(enabled);
    }

    @Override
    public void writeHtml(PrintWriter writer, ArchiveConfig mediaSet) {
        // The language name is HTML-escaped before going into the report.
        String languageStr = mediaSet.isOverridePrincipalLanguage() ? HtmlEscaper.escape(mediaSet.getPrincipalLanguage().getLanguage().getName()) : HtmlReportExporter.checkMarkHtml(false);
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Override principal language", languageStr}
        });
    }
}
