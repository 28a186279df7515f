package com.quavofen.page;

import com.builder.config.entries.VersionInfo;
import com.launcher.util.version.VersionFormat;
import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.launcher.wizard.util.WizardComponents;
import com.app.HelpSupport;
import com.app.LauncherApplication;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.text.ConfigTextField;
import com.ui.swing.components.TextBlock;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Base page for the version info resource settings. Subclasses supply the file version hint and
 * can add options and fields through the hooks below.
 */
public abstract class VersionInfoPage extends WizardPage {
	protected static final int COLUMN_WIDTH = 20;

	private JCheckBox generateCheckBox;
	private JTextField fileVersionField;
	private JTextField internalNameField;
	private JTextField fileDescriptionField;
	private JTextField legalCopyrightField;

	public VersionInfoPage(ProjectWizard wizard, final String pageId) {
		super(wizard, pageId);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == generateCheckBox) {
			updateFieldStates();
		} else {
			super.actionPerformed(e);
		}
	}

	@Override
	public boolean checkInput() {
		final String jre = "redirection";
		// With generation off nothing is checked. Otherwise the && chain stops at the first
		// failing field, and later fields are not checked.
		return !isVersionInfoEnabled() || (checkRequiredField(jre, internalNameField, "internal name")
				&& checkRequiredField(jre, fileDescriptionField, "file description")
				&& checkRequiredField(jre, legalCopyrightField, "legal copyright")
				&& validateVersionField(fileVersionField, "product version"));
	}

	@Override
	public void onShow() {
		// Reloads before the base onShow, so the fields reflect the config as it is each time the
		// page is shown.
		loadSettings();
		super.onShow();
	}

	@Override
	protected void loadSettings() {
		super.loadSettings();
		final VersionInfo versionInfo = getWizard().getConfig().getVersionInfo();
		generateCheckBox.setSelected(versionInfo.isGenerateVersionInfo());
		fileVersionField.setText(versionInfo.getFileVersion(false));
		internalNameField.setText(versionInfo.getInternalName(false));
		fileDescriptionField.setText(versionInfo.getFileDescription(false));
		legalCopyrightField.setText(versionInfo.getLegalCopyright(false));
		// Must come after the check box is set, because field enablement follows its state.
		updateFieldStates();
	}

	@Override
	protected void saveSettings() {
		super.saveSettings();
		final VersionInfo versionInfo = getWizard().getConfig().getVersionInfo();

		versionInfo.setGenerateVersionInfo(generateCheckBox.isSelected());
		// Only the file version is trimmed. The other three texts are stored exactly as typed.
		versionInfo.setFileVersion(fileVersionField.getText().trim());
		versionInfo.setInternalName(internalNameField.getText());
		versionInfo.setFileDescription(fileDescriptionField.getText());
		versionInfo.setLegalCopyright(legalCopyrightField.getText());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		generateCheckBox = new JCheckBox("Generate version info resource");
		// Fields given COLUMN_WIDTH keep a width of 20 columns. addLabeledField adds growx only to
		// fields whose column count is 0.
		fileVersionField = new ConfigTextField(" ", COLUMN_WIDTH);
		WizardComponents.applyStandardStyle(fileVersionField);
		internalNameField = decorateField(new ConfigTextField(" ", COLUMN_WIDTH));
		WizardComponents.applyStandardStyle(internalNameField);
		fileDescriptionField = decorateField(new ConfigTextField(" "));
		legalCopyrightField = decorateField(new ConfigTextField(" "));
	}

	/**
	 * Hook for subclasses to adjust a field. The returned field is the one stored and laid out.
	 * The file version field does not pass through it.
	 */
	protected JTextField decorateField(final JTextField textField) {
		return textField;
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		generateCheckBox.addActionListener(this);
	}

	@Override
	protected JPanel createContentPanel() {
		final JPanel jPanel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[][]"));

		jPanel.add(new TextBlock(LauncherApplication.appName + " can generate a version info resource for Windows " +
				"executables. This information is displayed, for example, as a tab in the Windows explorer property dialog."), "spanx, growx");
		jPanel.add(generateCheckBox, "spanx");

		addExtraOptions(jPanel);

		addLabeledField(fileVersionField, "File version:", jPanel);
		jPanel.add(LabelledField.bind(new TextBlock(getFieldHint()), fileVersionField), "newline, skip, growx");
		addLabeledField(internalNameField, "Internal name:", jPanel);
		addLabeledField(fileDescriptionField, "File description:", jPanel);
		addLabeledField(legalCopyrightField, "Legal copyright:", jPanel);
		addExtraFields(jPanel);

		return jPanel;
	}

	protected abstract String getFieldHint();

	protected void addExtraOptions(final JPanel jPanel) {
		// to be overridden
	}

	protected void addExtraFields(final JPanel jPanel) {
		// to be overridden
	}

	protected boolean isVersionInfoEnabled() {
		return generateCheckBox.isSelected();
	}

	/**
	 * Toggles only the four base fields. Fields added through addExtraFields are not changed here.
	 */
	protected void updateFieldStates() {
		final boolean selected = generateCheckBox.isSelected();
		fileVersionField.setEnabled(selected);
		internalNameField.setEnabled(selected);
		fileDescriptionField.setEnabled(selected);
		legalCopyrightField.setEnabled(selected);
	}

	protected boolean validateVersionField(final JTextField field, final String name) {
		// Trimmed before checking, which matches the trimmed value that saveSettings stores.
		if (!VersionFormat.isValid(field.getText().trim())) {
			HelpSupport.showMessage(getDialogParent(), "The "+name+" is invalid. It must be composed of a maximum of 4 numbers,\n" +
					"separated by spaces, commas or dots.", JOptionPane.WARNING_MESSAGE);
			field.requestFocus();
			return false;
		}
		return true;
	}

	protected void addLabeledField(final JTextField field, final String label,
								   final JPanel jPanel) {
		jPanel.add(LabelledField.bind(new JLabel(label), field), "newline, gapleft " + GAP_LEFT);
		// A field with 0 columns gets growx and fills the growing column. A sized field keeps its
		// width.
		jPanel.add(getWizardState().createVariableField(field), field.getColumns() == 0 ? "growx" : "");
	}
}
