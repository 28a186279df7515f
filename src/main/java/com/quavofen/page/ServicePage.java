package com.quavofen.page;

import com.launcher.config.ExeConfig;
import com.launcher.config.LaunchType;
import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.text.ConfigTextField;
import com.ui.swing.components.TextBlock;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Allows to configure particularities of Windows services which can be
 * installed and uninstalled by using the /install and /uninstall arguments.
 *
 */
public class ServicePage extends WizardPage {

	private final static String PAGE_ID = ServicePage.class.getName();

	private static final String KEY = "exe4j.wizard.service"; //$NON-NLS-1$

	private JRadioButton startOnDemandButton;
	private JRadioButton autoStartButton;
	private ButtonGroup modeGroup;

	private JTextField dependenciesField;
	private JTextField descriptionField;

	public ServicePage(final ProjectWizard wizard) {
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
		return "Configure Windows service options";
	}

	@Override
	public void onShow() {
		// The controls are editable only when the launch type is SERVICE. The launch type is read
		// from the config each time the page is shown.
		final boolean enabled = getWizard().getConfig().getLaunchType() == LaunchType.SERVICE;
		autoStartButton.setEnabled(enabled);
		startOnDemandButton.setEnabled(enabled);
		dependenciesField.setEnabled(enabled);
		descriptionField.setEnabled(enabled);
		super.onShow();
	}

	/**
	 * @see com.launcher.wizard.WizardPage#loadSettings()
	 */
	@Override
	protected void loadSettings() {
		super.loadSettings();
		final ExeConfig config = getWizard().getConfig();
		final int startMode = config.getStartMode();
		// 1 = start on demand, 2 = auto start
		startOnDemandButton.setSelected(startMode == 1);
		// A stored start mode other than 1 or 2 leaves both buttons unselected.
		autoStartButton.setSelected(startMode == 2);
		dependenciesField.setText(config.getDependencies(false));
		descriptionField.setText(config.getDescription(false));
	}

	/**
	 * @see com.launcher.wizard.WizardPage#saveSettings()
	 */
	@Override
	protected void saveSettings() {
		super.saveSettings();
		final ExeConfig config = getWizard().getConfig();
		// If neither button is selected, the stored start mode is left unchanged rather than
		// reset.
		if (startOnDemandButton.isSelected()) {
			config.setStartMode(1);
		} else if (autoStartButton.isSelected()) {
			config.setStartMode(2);
		}
		// Dependencies are kept as one trimmed, comma separated string. They are not split here.
		config.setDependencies(dependenciesField.getText().trim());
		config.setDescription(descriptionField.getText().trim());
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		startOnDemandButton = new JRadioButton("Start on demand");
		autoStartButton = new JRadioButton("Auto start");
		// The group makes the two start modes mutually exclusive.
		modeGroup = new ButtonGroup();
		modeGroup.add(startOnDemandButton);
		modeGroup.add(autoStartButton);

		dependenciesField = new ConfigTextField(" ");
		descriptionField = new ConfigTextField(" ");
	}

	@Override
	protected JPanel createContentPanel() {
		// One filling column with "wrap", so the three titled panels stack and stretch to the full
		// width.
		final JPanel jPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));

		jPanel.add(createDescriptionPanel());
		jPanel.add(createStartupOptionsPanel());
		jPanel.add(createDependenciesPanel());

		return jPanel;
	}

	private JPanel createDescriptionPanel() {
		final JPanel descriptionPanel = createTitledPanel("Description", new MigLayout("insets 0", "[][grow]", "[]"));
		descriptionPanel.add(LabelledField.bind(new JLabel("Description:"), descriptionField));
		descriptionPanel.add(descriptionField, "growx");
		return descriptionPanel;
	}

	private JPanel createStartupOptionsPanel() {
		final JPanel modePanel = createTitledPanel("Startup Options", new MigLayout("insets 0", "[]para[grow]", "[]unrel[]unrel[]unrel[]"));

		modePanel.add(LabelledField.bind(new TextBlock("Please choose how you want the Windows service to be started, when /install is passed as an argument to the executable:"),
						descriptionField), "growx, spanx");
		modePanel.add(autoStartButton);
		modePanel.add(LabelledField.bind(new TextBlock("In auto start mode, the service will be started automatically when the operating system is booted."), descriptionField), "growx");
		modePanel.add(startOnDemandButton, "newline");
		modePanel.add(LabelledField.bind(new TextBlock("In start on demand mode, the service will not be started automatically. The service has to be activated manually by the user."), descriptionField), "growx");

		modePanel.add(LabelledField.bind(new TextBlock("Services are always uninstalled by passing /uninstall to the executable."), descriptionField), "newline, growx, spanx");

		return modePanel;
	}

	private JPanel createDependenciesPanel() {
		final JPanel dependenciesPanel = createTitledPanel("Dependencies", new MigLayout("insets 0", "[][grow]", "[][]"));
		dependenciesPanel.add(LabelledField.bind(new JLabel("Dependencies:"), dependenciesField));
		dependenciesPanel.add(dependenciesField, "growx");
		dependenciesPanel.add(LabelledField.bind(new TextBlock("Dependencies are the service names that have to be initialized before your service is started. Please leave empty or enter a list of names separated by commas."), dependenciesField), "newline, skip, growx");
		return dependenciesPanel;
	}
}
