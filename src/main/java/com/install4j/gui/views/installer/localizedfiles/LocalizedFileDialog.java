/*
 * Editor dialog for a localized file property. It has one text field for the project's principal
 * language and a table with one row for each other configured language. Instances come from
 * create, which picks the constructor that matches the owner window type. initComponents builds
 * the components, and updateFields fills them whenever setProperty or setLocalizedFiles supplies a
 * map. On apply, the edited map (table rows plus the principal field) is compared with the current
 * map; if they differ, the current map is refilled in place and the change handler fires. Cancel
 * asks before discarding any difference.
 */
package com.install4j.gui.views.installer.localizedfiles;

import com.config.project.LanguageRegistry;
import com.shared.gui.variables.TableModelContext;
import com.base.gui.swing.ConfirmOptions;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.Install4JUiSetup;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.gui.views.installer.editors.AbstractPropertyEditor;
import com.install4j.gui.views.installer.editors.FileChooserActions;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.TextFieldEditor;
import com.install4j.gui.views.tree.FileEditorField;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.install4j.gui.views.tree.FileSelector;
import com.install4j.gui.views.tree.TextFileEditor;
import com.jidesoft.grid.Property;

import java.awt.Window;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

public class LocalizedFileDialog extends AbstractPropertyEditor implements FileEditorInterface {

    private static final int WIDTH = 600;
    private static final int HEIGHT = 400;

    private JLabel principalLanguageLabel;
    private TextFieldEditor languageFileEditor;
    private LocalizedFileTable additionalLanguagesTable;

    private FileContentType contentType;

    private TableModelContext beans;
    private ChangeHandler changeNotifier;

    /**
     * When set, this map replaces the property's own map as both the source and the target of
     * edits; see getLocalizedFiles.
     */
    private Map<String, ExternalFile> externalFilesOverride;

    /**
     * Source of file-choosing actions for the editors. If none is passed in, initComponents
     * creates a FileChooserActions bound to this dialog.
     */
    private FileSelector propertyHandler;

    public static LocalizedFileDialog create(FileEditorInterface fileEditorInterface, TableModelContext beans, ChangeHandler changeNotifier, FileContentType contentType, FileSelector propertyHandler) {
        // The owner window decides which constructor is used. Any window that is not a FrameWindow
        // is cast to DialogWindow.
        Window root = getWindowOf(fileEditorInterface);
        if (root instanceof FrameWindow) {
            return new LocalizedFileDialog((FrameWindow) root, fileEditorInterface, beans, changeNotifier, contentType, propertyHandler);
        } else {
            return new LocalizedFileDialog((DialogWindow) root, fileEditorInterface, beans, changeNotifier, contentType, propertyHandler);
        }
    }

    private LocalizedFileDialog(DialogWindow parent, FileEditorInterface fileEditorInterface, TableModelContext beans, ChangeHandler changeNotifier, FileContentType contentType, FileSelector propertyHandler) {
        super(parent, fileEditorInterface);
        initFields(contentType, fileEditorInterface, beans, changeNotifier, propertyHandler);
    }

    private LocalizedFileDialog(FrameWindow parent, FileEditorInterface fileEditorInterface, TableModelContext beans, ChangeHandler changeNotifier, FileContentType contentType, FileSelector propertyHandler) {
        super(parent, fileEditorInterface);
        initFields(contentType, fileEditorInterface, beans, changeNotifier, propertyHandler);
    }

    private void initFields(FileContentType contentType, FileEditorInterface fileEditorInterface, TableModelContext beans, ChangeHandler changeNotifier, FileSelector propertyHandler) {
        this.contentType = contentType;
        this.beans = beans;
        this.changeNotifier = changeNotifier;
        this.propertyHandler = propertyHandler;
        setOwner(fileEditorInterface);
    }

    @Override
    protected boolean shouldInitialize() {
        return false;
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit";
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // A handler passed to create takes precedence. LocalizedFileDialogCache passes null, so
        // its dialogs always get a FileChooserActions here.
        if (this.propertyHandler == null) {
            this.propertyHandler = new FileChooserActions(getContext(), this);
        }

        principalLanguageLabel = new JLabel();
        additionalLanguagesTable = new LocalizedFileTable(this);
        // The principal editor is created with no JTable. The table's cell editors get its JTable
        // through registerEditors, and both kinds share the same propertyHandler and content type.
        languageFileEditor = createEditor(additionalLanguagesTable, null);
    }

    /**
     * Builds a text-field editor whose kind follows the content type. TEXT and HTML get a
     * TextFileEditor of the matching editor type; any other type gets a plain TextFieldEditor. It
     * is called once for the principal field and again by the table's editor factory for each cell
     * editor that factory creates.
     */
    public TextFieldEditor createEditor(LocalizedFileTable additionalLanguagesTable, JTable table) {
        ConfigTextField textField = new ConfigTextField();
        textField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        if (contentType == FileContentType.TEXT) {
            return new TextFileEditor(textField, additionalLanguagesTable, table, beans, propertyHandler, getContext(), this, FileEditorField.EditorType.TEXT);
        } else if (contentType == FileContentType.HTML) {
            return new TextFileEditor(textField, additionalLanguagesTable, table, beans, propertyHandler, getContext(), this, FileEditorField.EditorType.HTML);
        } else {
            return new TextFieldEditor(textField, additionalLanguagesTable, table, beans, propertyHandler);
        }
    }

    @Override
    protected JComponent createContentPanel() {
        // A single filling column. The first row keeps its preferred height, and the second row,
        // which holds the table, takes the extra space.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[][grow, fill]"));
        panel.add(createPrincipalLanguagePanel());
        panel.add(createAdditionalLanguagesPanel());
        return panel;
    }

    private JPanel createPrincipalLanguagePanel() {
        JPanel fileChooserPanel = LabelledField.createTitledPanel("Principal Language");
        fileChooserPanel.setLayout(new MigLayout("insets 0", "[][grow]"));
        fileChooserPanel.add(principalLanguageLabel);
        fileChooserPanel.add(languageFileEditor.getComponent(), "growx");
        return fileChooserPanel;
    }

    private JPanel createAdditionalLanguagesPanel() {
        JPanel additionalLanguagesPanel2 = LabelledField.createTitledPanel("Additional Languages");
        additionalLanguagesPanel2.setLayout(new MigLayout("insets 0", "[grow]", "[grow]"));
        additionalLanguagesPanel2.add(additionalLanguagesTable, "grow");
        return additionalLanguagesPanel2;
    }

    @Override
    protected int getDefaultWidth() {
        return WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return HEIGHT;
    }

    /**
     * The override map, when present, wins over the property value. applyChanges clears and
     * refills whichever map is returned here.
     */
    public Map<String, ExternalFile> getLocalizedFiles() {
        if (externalFilesOverride != null) {
            return externalFilesOverride;
        } else {
            return ((LocalizedExternalFile) this.getProperty().getValue()).getLanguageIdToExternalFile();
        }
    }

    public String getPrincipalLanguageId() {
        return getContext().getProject().getGeneralSettings().getLanguageSettings().getPrincipalLanguage().getLanguageId();
    }

    @Override
    public void setProperty(Property property) {
        // The superclass stores the property first, so updateFields can read the new value through
        // getProperty.
        super.setProperty(property);
        updateFields();
        if (this.propertyHandler instanceof FileChooserActions) {
            ((FileChooserActions) this.propertyHandler).setProperty(property);
        }
    }

    /**
     * Setting an override makes the dialog edit this map instead of the property's map; passing
     * null switches back to the property value.
     */
    public void setLocalizedFiles(Map<String, ExternalFile> localizedFiles) {
        this.externalFilesOverride = localizedFiles;
        updateFields();
    }

    private void updateFields() {
        Map<String, ExternalFile> localizedFiles = getLocalizedFiles();
        String principalLanguageId = getPrincipalLanguageId();
        // Expects the registry to know the principal language id. The label shows that language's
        // name followed by a colon.
        principalLanguageLabel.setText(LanguageRegistry.getInstance().findById(principalLanguageId).getName() + ":");
        ExternalFile externalFile = localizedFiles.get(principalLanguageId);
        // A missing principal entry shows as an empty field.
        languageFileEditor.getTextField().setText(externalFile == null ? "" : externalFile.getPath());

        // The rows are rebuilt from the same map, then the cell editor factory is registered again
        // under the shared editor context.
        additionalLanguagesTable.setLocalizedFiles(localizedFiles);
        additionalLanguagesTable.registerEditors();
    }

    @Override
    protected void applyChanges() {
        Map<String, ExternalFile> localizedFiles = getLocalizedFiles();
        // Example: with map {en -> a.txt, de -> b.txt}, principal en and the field cleared, the
        // edited map is {de -> b.txt}. The maps differ, so the en entry is dropped and the change
        // handler fires.
        Map<String, ExternalFile> editedFiles = getEditedFiles();
        if (!localizedFiles.equals(editedFiles)) {
            // the existing map is updated in place
            localizedFiles.clear();
            localizedFiles.putAll(editedFiles);
            changeNotifier.handleChange();
        }
        super.applyChanges();
    }

    @Override
    protected void cancel() {
        // If there is no difference, the dialog closes without asking. Choosing NO at the prompt
        // keeps the dialog open.
        if (!getLocalizedFiles().equals(getEditedFiles())) {
            if (Install4JUiSetup.chooseOption(this, "Discard changes?", ConfirmOptions.NO, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.NO) {
                return;
            }
        }
        super.cancel();
    }

    private Map<String, ExternalFile> getEditedFiles() {
        // The table builds a fresh map holding only the non-principal rows that have a file. The
        // principal entry is added only when the trimmed field text is non-empty, so an empty
        // field leaves that language out of the result.
        Map<String, ExternalFile> result = additionalLanguagesTable.getLocalizedFiles();
        String principalFileName = languageFileEditor.getTextField().getText().trim();
        if (principalFileName.length() > 0) {
            result.put(getPrincipalLanguageId(), new ExternalFile(principalFileName));
        }
        return result;
    }
}
