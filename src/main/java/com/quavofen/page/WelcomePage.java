package com.quavofen.page;

import com.launcher.config.ConfigFile;
import com.framework.config.ConfigHistory;
import com.launcher.config.ConfigReader;
import com.launcher.config.ui.DropPanel;
import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.launcher.wizard.page.recent.RecentFilesList;
import com.launcher.wizard.util.FileDialogs;
import com.launcher.wizard.util.WizardComponents;
import com.app.HelpSupport;
import com.app.LauncherApplication;
import com.common.gui.components.ButtonFactory;
import com.shared.lib.swing.DropDownButton;
import com.common.swing.component.InfoPanel;
import com.ui.swing.components.TextBlock;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.jdom.JDOMException;

/**
 * The welcome page of the wizard. Provides function to open and reopen config
 * files.
 * 
 */
public class WelcomePage extends WizardPage {

	private final static String PAGE_ID = WelcomePage.class.getName();

	private static final String KEY = "exe4j.wizard.welcome";

	private RecentFilesList recentFilesList;
	private JButton openButton;

	private DropDownButton reopenButton;
	private InfoPanel configNameLabel;

	public WelcomePage(final ProjectWizard wizard) {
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

	public void setConfigNameText(final String text) {
		configNameLabel.getLabel().setText(text);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == openButton) {
			openConfigDialog();
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * @see com.launcher.wizard.WizardPage#getTitle()
	 */
	@Override
	protected String getTitle() {
		return "Welcome to " + LauncherApplication.appName + "!";
	}

	@Override
	public void onShow() {
		super.onShow();
		refreshReopenState();
	}

	/**
	 * Loads the given config file if changes to a possibly currently loaded
	 * config may be discarded.
	 *
	 * @param file the config file to load
	 */
	public void loadConfigFile(final File file) {
		// A null file, or a refusal to discard changes, leaves the current config loaded and
		// untouched.
		if (file != null && getWizardState().canDiscardChanges()) {
			final ConfigFile configFile;
			try {
				final String path = file.getPath();
				configFile = ConfigFile.read(path, new ConfigReader());
				// Added to the history only after a successful read, so files that fail to load
				// never reach the recent list.
				ConfigHistory.getInstance().addFile(path);
			} catch (IOException e) {
				HelpSupport.showMessage(getDialogParent(), "There was an error loading "
						+ file.getPath() + "\n" + e.getMessage(),
						0);
				// On either error the method returns and the previously loaded config stays in
				// place.
				return;
			} catch (JDOMException e) {
				HelpSupport.showMessage(getDialogParent(), "The config file "
						+ file.getPath() + " is invalid:\n" + e.getMessage(),
						0);
				return;
			}
			getWizardState().setConfigFile(configFile);

			// A file read from disk can already report unsaved changes, and in that case the
			// wizard state is marked modified.
			if (configFile.hasUnsavedChanges()) {
				getWizardState().setModified(true);
			}

			// Refreshes so the file just added to the history appears in the Reopen list.
			refreshReopenState();
		}
	}

	public void refreshReopenState() {
		recentFilesList.refresh();
		// Reopen is enabled only when the list holds more than one component.
		reopenButton.setEnabled(recentFilesList.getComponentCount() > 1);
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		recentFilesList = new RecentFilesList(this);

		// This page hides the common title label.
		titleLabel.setVisible(false);

		openButton = ButtonFactory.styleButton(new JButton("Open"));
		WizardComponents.applyStandardStyle(openButton);
		reopenButton = new DropDownButton("Reopen", dropdownIcon,
				recentFilesList);
		reopenButton.setHorizontalTextPosition(SwingConstants.LEFT);
		WizardComponents.applyStandardStyle(reopenButton);

		configNameLabel = new InfoPanel(false);
		configNameLabel.getLabel().setFont(
				configNameLabel.getFont().deriveFont(Font.BOLD));
		configNameLabel.getLabel().setText(getWizard().getConfigFileName());
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		openButton.addActionListener(this);
	}

	@Override
	protected JPanel createContentPanel() {
		// "push" before the last row moves the drop panel to the bottom of the page.
		final JPanel welcomePanel = new JPanel(new MigLayout("insets 0, wrap",
				"[grow]", "[][]push[]"));

		welcomePanel.add(new TextBlock(
				"With "
						+ LauncherApplication.appName
						+ ", you can produce windows executables to start up your Java applications in a secure, professional and attractive way.\n\n"
						+ "This wizard leads you step by step to collect all required "
						+ "information to compile the executable. Press the help button at any time "
						+ "to get more information and detailed instructions.\n"), "growx");

		welcomePanel.add(createOpenPanel(), "growx");

		welcomePanel.add(new DropPanel(this), "growx");

		return welcomePanel;
	}

	private JPanel createOpenPanel() {
		final JPanel openPanel = createTitledPanel("Open Configuration",
				new MigLayout("insets 0", "[grow]", "[][]unrel[][]"));
		openPanel.add(
				new TextBlock("Click on [Open] to load an existing configuration. To try out "
						+ LauncherApplication.appName
						+ ", there are sample configuration files in the demo subdirectory of the "
						+ LauncherApplication.appName + " installation."),
				"growx");
		openPanel.add(openButton, "newline, split");
		openPanel.add(configNameLabel, "growx");
		openPanel
				.add(new TextBlock(
						"Click on [Reopen] to open a previously saved or loaded configuration."),
						"newline, growx");
		openPanel.add(reopenButton, "newline");
		return openPanel;
	}

	private void openConfigDialog() {
		// Asks before the file dialog, so the user is not made to pick a file that would then be
		// refused. loadConfigFile checks again.
		if (!getWizardState().canDiscardChanges()) {
			return;
		}
		final File file = FileDialogs
				.chooseOpenFile(getDialogParent());

		loadConfigFile(file);
	}
}
