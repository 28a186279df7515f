package com.quavofen.page;

import com.launcher.config.JavaLaunchConfig;
import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.app.HelpSupport;
import com.shared.util.base.VersionUtil;
import com.ui.swing.components.TextBlock;
import com.common.swing.component.VersionTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Allows the user to select minimum (and maximum) Java versions and JVM types.
 * 
 */
public class JrePage extends WizardPage implements PropertyChangeListener {

	private final static String PAGE_ID = JrePage.class.getName(); //$NON-NLS-1$

	private static final String KEY = "exe4j.wizard.jdk";  //$NON-NLS-1$

	private VersionTextField minVersionField;
	private VersionTextField maxVersionField;
	private JCheckBox allowBetaCheckBox;
	private JCheckBox jdkOnlyCheckBox;

	public JrePage(ProjectWizard wizard) {
		super(wizard, PAGE_ID);
		initialize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getKey() {
		return KEY;
	}

	/**
	 * @see com.launcher.wizard.WizardPage#getTitle()
	 */
	@Override
	protected String getTitle() {
		return "Configure JRE";
	}

	/**
	 * {@inheritDoc}
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Mirrors only the config's minVersion property into the field. Other property changes are
		// ignored. The new value must be a String.
		if (e.getPropertyName().equals("minVersion")) {
			minVersionField.setText((String)e.getNewValue());
		}
	}

	/**
	 * @see com.launcher.wizard.WizardPage#loadSettings()
	 */
	@Override
	protected void loadSettings() {
		super.loadSettings();
		JavaLaunchConfig jlc = getWizard().getJavaLaunchConfig();
		// Registers this page on the launch config, so later minVersion changes there update the
		// field.
		jlc.removePropertyChangeListener(this);
		jlc.addPropertyChangeListener(this);
		minVersionField.setText(jlc.getMinVersion(false));
		maxVersionField.setText(jlc.getMaxVersion(false));
		allowBetaCheckBox.setSelected(jlc.isAllowBeta());
		jdkOnlyCheckBox.setSelected(jlc.isJdkOnly());
	}

	/**
	 * @see com.launcher.wizard.WizardPage#saveSettings()
	 */
	@Override
	protected void saveSettings() {
		super.saveSettings();
		JavaLaunchConfig jlc = getWizard().getJavaLaunchConfig();
		jlc.setMinVersion(minVersionField.getText().trim());
		jlc.setMaxVersion(maxVersionField.getText().trim());
		jlc.setAllowBeta(allowBetaCheckBox.isSelected());
		jlc.setJdkOnly(jdkOnlyCheckBox.isSelected());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkInput() {
		// The minimum is required and the maximum may be empty. The order check runs only after
		// both fields have passed.
		return validateVersionField(true, minVersionField, "minimum version for the JRE/JDK")
				&& validateVersionField(false, maxVersionField, "maximum version for the JRE/JDK")
				&& validateVersionOrder();
	}

	private boolean validateVersionOrder() {
		// Compares the untrimmed texts, unlike the per-field checks, which trim.
		if (!VersionUtil.isInOrder(minVersionField.getText(), maxVersionField.getText())) {
			markFieldInvalid("jre"); //$NON-NLS-1$
			HelpSupport.showMessage(getDialogParent(),
					"The minimum version must be lower than the maximum version.",
					0);
			minVersionField.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Both fields accept empty text as components. validate makes only the minimum mandatory.
		maxVersionField = new VersionTextField(10);
		maxVersionField.setAllowEmpty(true);
		maxVersionField.setValidateOnEdit(true);
		minVersionField = new VersionTextField(10);
		minVersionField.setAllowEmpty(true);
		minVersionField.setValidateOnEdit(true);

		allowBetaCheckBox = new JCheckBox("Allow JREs with a beta version number");
		jdkOnlyCheckBox = new JCheckBox("Only allow JDKs and no JREs");
	}

	@Override
	protected JPanel createContentPanel() {
		final JPanel jrePanel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[][]unrel[][]para[]"));

		jrePanel.add(new TextBlock("Please define the minimum version requirements for the JRE that your application will be started with."),
				"growx, spanx");
		jrePanel.add(new JLabel("Minimum version:"));
		jrePanel.add(minVersionField, "split");
		jrePanel.add(new JLabel("(e.g. 1.4)"), "gapleft 10");
		jrePanel.add(new JLabel("Maximum version:"), "newline");
		jrePanel.add(maxVersionField, "split");
		jrePanel.add(new JLabel("(e.g. 1.6 or empty)"), "gapleft 10");

		jrePanel.add(allowBetaCheckBox, "newline, spanx");
		jrePanel.add(jdkOnlyCheckBox, "spanx");

		jrePanel.add(createHelpPanel("jre"));

		return jrePanel;
	}

	private boolean validateVersionField(boolean required, JTextField versionField, String name) {
		if (required && !checkRequiredField("jre", versionField, name)) {
			return false;
		} else {
			// Splits on dots and underscores, and each part must parse as an int. For example,
			// "1.6.0_20" gives 1, 6, 0 and 20 and passes, while "1.6b" fails. Empty text yields no
			// tokens and passes, which is how an empty maximum is accepted.
			StringTokenizer st = new StringTokenizer(versionField.getText().trim(), "._"); //$NON-NLS-1$
			while (st.hasMoreTokens()) {
				String digits = st.nextToken();
				try {
					Integer.parseInt(digits);
				} catch (NumberFormatException ex) {
					HelpSupport.showMessage(getDialogParent(), "Invalid version number for " + name + ".", JOptionPane.ERROR_MESSAGE);
					versionField.requestFocus();
					return false;
				}
			}
			return true;
		}
	}
}
