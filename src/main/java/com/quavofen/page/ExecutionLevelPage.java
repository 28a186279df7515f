package com.quavofen.page;

import com.launcher.config.ExeConfig;
import com.builder.config.ExecutionLevel;
import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.base.commons.swing.EnumSelector;
import com.ui.swing.components.TextBlock;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Allows the user to choose the required execution level.
 * 
 */
public class ExecutionLevelPage extends WizardPage {

	private final static String PAGE_ID = ExecutionLevelPage.class.getName(); //$NON-NLS-1$

	private static final String KEY = "exe4j.wizard.executionLevel"; //$NON-NLS-1$

	private EnumSelector<ExecutionLevel> levelSelector;

	public ExecutionLevelPage(final ProjectWizard wizard) {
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
		return "Choose the execution level for Windows Vista and higher";
	}

	/**
	 * @see com.launcher.wizard.WizardPage#loadSettings()
	 */
	@Override
	protected void loadSettings() {
		super.loadSettings();
		final ExeConfig conf = getWizard().getConfig();
		// Selects the level stored in the config, so the page shows the current project's value on
		// every load.
		levelSelector.setSelectedValue(conf.getExecutionLevel());
	}

	/**
	 * @see com.launcher.wizard.WizardPage#saveSettings()
	 */
	@Override
	protected void saveSettings() {
		super.saveSettings();
		getWizard().getConfig().setExecutionLevel(levelSelector.getSelectedValue());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Offers every ExecutionLevel constant, so a constant added to the enum shows up here as a
		// choice without other changes.
		levelSelector = new EnumSelector<ExecutionLevel>(ExecutionLevel.values());
	}

	@Override
	protected JPanel createContentPanel() {
		// A single growing column with "wrap", so the text block and the selector each start a new
		// row and stack vertically.
		final JPanel jPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));

		jPanel.add(new TextBlock("Please choose the execution level for launching the application on Windows Vista and higher. " +
				"If unsure, choose \"As invoker\", this is the default mode for all executables.\n"), "growx");

		levelSelector.addTo(jPanel, "gapleft 10");

		return jPanel;
	}

}
