/*
 * Edits the installer's language settings: the principal language with its custom localization
 * file, a list of additional languages, and two options for the language selection dialog.
 * Activation copies the stored settings into the widgets. Revalidation copies them back, and the
 * additional-language list is saved through its own call. Combo and check box events report a
 * change and refresh which check boxes are enabled, but combo events caused by loading the
 * configuration do not count as user changes.
 */
package com.install4j.gui.views.general;

import com.common.language.config.LanguageEntry;
import com.base.i18n.config.LanguageSettings;
import com.config.project.LanguageRegistry;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.language.AdditionalLanguagesPanel;
import com.install4j.gui.views.language.BundleFileChooser;
import com.install4j.gui.views.tree.KeyTextListener;
import com.install4j.gui.views.tree.TextFileEditor;
import com.install4j.gui.views.tree.FileEditorField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LanguagesPanel extends WizardStepPanel implements ActionListener {
    private static final String LANGUAGES_KEY = "install4j.steps.general.languages";
    private JComboBox principalLanguageCombo;
    // Set while the combo is filled from the configuration, so that no change is reported.
    private boolean suppressEvents = false;
    private TextFileEditor localizationChooser;
    private TextBlock localizationNote;
    private TextBlock additionalLanguagesNote;
    private AdditionalLanguagesPanel additionalLanguagesList;
    private JCheckBox skipDialogCheckBox;
    private JCheckBox principalOnlyCheckBox;

    public LanguagesPanel(GeneralSettingsStep host) {
        super(host);
    }

    public void actionPerformed(ActionEvent e) {
        // A combo event counts as a change only when it does not come from onActiveChanged loading
        // the settings. The selected language is stored on the localization field in either case,
        // so the stored value also follows a loaded language.
        Object source = e.getSource();
        if ((source == principalLanguageCombo && !suppressEvents) || source == skipDialogCheckBox || source == principalOnlyCheckBox)
            handleChange();
        if (source == principalLanguageCombo) {
            storeSelectedLanguage();
        }
    }

    @Override
    public String getSummary() {
        return "Languages";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can specify the languages that the generated installers should support. " +
                "Your installers can have a fixed language or they can be multi-language installers.";
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        LanguageSettings languageSettings = getContext().getProject().getGeneralSettings().getLanguageSettings();
        LanguageEntry languageEntry = languageSettings.getPrincipalLanguage();

        // Selecting the item fires a combo action event right away, and without the flag
        // actionPerformed would report it as a user change.
        suppressEvents = true;
        principalLanguageCombo.setSelectedItem(languageEntry.getLanguage());
        suppressEvents = false;

        localizationChooser.getTextField().setText(languageEntry.getLocalizationFile(false));
        // The list is reloaded before updateCheckBoxes runs, because updateCheckBoxes reads
        // whether the list is empty.
        additionalLanguagesList.reloadLanguages(active);
        skipDialogCheckBox.setSelected(languageSettings.isSkipDialog());
        principalOnlyCheckBox.setSelected(languageSettings.isPrincipalOnly());
        updateCheckBoxes();
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        LanguageSettings languageSettings = getContext().getProject().getGeneralSettings().getLanguageSettings();
        LanguageEntry languageEntry = languageSettings.getPrincipalLanguage();

        // The localization path is stored exactly as typed, without trimming. The selected item is
        // cast to the registry's language type, which matches the items initFields puts in the
        // combo.
        languageEntry.setLocalizationFile(localizationChooser.getTextField().getText());
        LanguageRegistry.Language principalLanguage = (LanguageRegistry.Language) principalLanguageCombo.getSelectedItem();
        languageEntry.setLanguageId(principalLanguage.getId());
        additionalLanguagesList.saveLanguages();

        languageSettings.setSkipDialog(skipDialogCheckBox.isSelected());
        languageSettings.setPrincipalOnly(principalOnlyCheckBox.isSelected());
    }

    @Override
    protected String getTitleText() {
        return LANGUAGES_KEY;
    }

    @Override
    public void handleChange() {
        // The superclass handles the change first, and then the check boxes are enabled or
        // disabled again, so ticking skip disables principal-only at once.
        super.handleChange();
        updateCheckBoxes();
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The combo's items are the registry's language objects, which onRevalidated reads back to
        // get the language id.
        principalLanguageCombo = new JComboBox(LanguageRegistry.getInstance().getLanguages());

        localizationNote = new TextBlock();
        localizationNote.setText("With a custom localization, you can localize your own " +
                "messages in actions and screens. " +
                "Also, you can override the default messages in the $INSTALL4J_HOME/resource/messages directory.");

        additionalLanguagesNote = new TextBlock();
        additionalLanguagesNote.setText("If you define additional languages, the " +
                "installer will ask the user to choose a language with the default " +
                "selection set according to the system locale.");

        // The language list must exist before the localization editor is built, because the editor
        // takes the list as an argument.
        additionalLanguagesList = new AdditionalLanguagesPanel(this);
        skipDialogCheckBox = new JCheckBox("Skip language selection dialog if auto-detected locale matches a supported language");
        principalOnlyCheckBox = new JCheckBox("Language selection always in principal language");

        ProjectFrame context = getContext();
        localizationChooser = new TextFileEditor(new ConfigTextField(), additionalLanguagesList,
                null, this, new BundleFileChooser(context), context, this, FileEditorField.EditorType.I18N);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Labels go in the left column and widgets in the right. "skip" places the localization
        // note under the file field, and both check boxes are indented by checkBoxWidth.
        setLayout(new MigLayout("insets 3, wrap", "[][grow]", "[][][]para[][grow]para[]unrel[]0[]"));

        add(new JLabel("Principal language:"));
        add(principalLanguageCombo);
        add(new JLabel("Custom localization file:"));
        add(localizationChooser.getComponent(), "growx");
        add(localizationNote, "skip, growx");

        add(new JLabel("Choose additional languages for the installer:"), "spanx");
        add(additionalLanguagesList, "spanx, grow");
        add(additionalLanguagesNote, "spanx, growx");

        add(skipDialogCheckBox, "spanx, gapleft " + checkBoxWidth);
        add(principalOnlyCheckBox, "spanx, gapleft " + checkBoxWidth);
    }

    @Override
    protected void postInit() {
        super.postInit();
        principalLanguageCombo.addActionListener(this);
        final FocusListener listener = createFocusLostListener();
        final JTextField field = localizationChooser.getTextField();
        field.addFocusListener(listener);
        // This key listener's getValue reads the stored localization path of the principal
        // language.
        field.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getLanguageSettings().getPrincipalLanguage().getLocalizationFile(false);
            }
        });
        skipDialogCheckBox.addActionListener(this);
        principalOnlyCheckBox.addActionListener(this);
    }

    /**
     * Both boxes are disabled while the language list is empty. Principal-only is also disabled
     * while skip is ticked. Disabling keeps the selection, and onRevalidated still stores it.
     */
    private void updateCheckBoxes() {
        boolean enabled = !additionalLanguagesList.isTableEmpty();
        skipDialogCheckBox.setEnabled(enabled);
        principalOnlyCheckBox.setEnabled(enabled && !skipDialogCheckBox.isSelected());
    }

    private void storeSelectedLanguage() {
        // Keeps the current combo selection under the "editorMemento" client property of the
        // localization text field. It runs on every combo event.
        localizationChooser.getTextField().putClientProperty("editorMemento", principalLanguageCombo.getSelectedItem());
    }
}
