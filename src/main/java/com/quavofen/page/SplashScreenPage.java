package com.quavofen.page;

import com.launcher.config.ExternalResource;
import com.base.util.ConfigPaths;
import com.common.wizard.WizardPage;
import com.launcher.wizard.ProjectWizard;
import com.launcher.wizard.util.WizardComponents;
import com.app.HelpSupport;
import com.app.LauncherApplication;
import com.base.gui.swing.ConfirmOptions;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.text.ConfigTextField;
import com.ui.swing.components.TextBlock;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Allows to choose a splash screen (no splash screen displayed, customizable
 * splash screen or Java 6 splash screen).
 * 
 */
public class SplashScreenPage extends WizardPage {

	private final static String PAGE_ID = SplashScreenPage.class.getName();

	private static final String KEY = "exe4j.wizard.splashScreen"; //$NON-NLS-1$

	private static final String[] PNG_GIF_TYPES = { "png", "gif" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] IMAGE_TYPES = { "png", "gif", "bmp" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private JRadioButton noSplashButton;
	private JRadioButton standardSplashButton;
	private JRadioButton java6SplashButton;
	private ButtonGroup modeGroup;

	private JTextField imageFileField;

	private JButton browseButton;

	public SplashScreenPage(ProjectWizard wizard) {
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

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object src = e.getSource();
		if (src == noSplashButton || src == standardSplashButton
				|| src == java6SplashButton) {
			updateImageFieldStates();
			// The prompt appears only when this button is clicked, not when Java 6 splash is
			// restored from the config.
			if (src == java6SplashButton) {
				checkJava6Requirement();
			}
		} else if (src == browseButton) {
			browseForImage();
		} else {
			super.actionPerformed(e);
		}
	}

	private void checkJava6Requirement() {
		final String minVersion = getWizard().getJavaLaunchConfig()
				.getMinVersion(true);
		// Prefix test on the resolved minimum version. Values starting with 1.2 to 1.5 prompt the
		// user, and all others pass silently.
		if (minVersion.startsWith("1.2") || minVersion.startsWith("1.3")
				|| minVersion.startsWith("1.4") || minVersion.startsWith("1.5")) {

			final ConfirmOptions confirmOption = HelpSupport.chooseOption(
					getDialogParent(),
					"<html>Your project needs a minimum Java version of at least <b>1.6</b><br>Do you wish to adjust the minimum Java version accordingly?",
					ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);

			if (confirmOption == ConfirmOptions.YES) {
				// Writes straight to the launch config. If the user declines, both the version and
				// the Java 6 choice stay as they are, and a warning is shown.
				setMinJavaVersion("1.6");
			} else {
				HelpSupport.showMessage(
						getDialogParent(),
						"<html><b>WARNING:</b> Generated launchers will not work with Java versions lower than 6.",
						0);
			}
		}
	}

	protected void setMinJavaVersion(String minVersion) {
		getWizard().getJavaLaunchConfig().setMinVersion(minVersion);
	}

	/**
	 * @see com.launcher.wizard.WizardPage#getTitle()
	 */
	@Override
	protected String getTitle() {
		return "Configure splash screen";
	}

	/**
	 * @see com.launcher.wizard.WizardPage#loadSettings()
	 */
	@Override
	protected void loadSettings() {
		super.loadSettings();
		final ExternalResource externalResource = getWizard()
				.getExternalResource();
		// Splash enabled is checked first, so a stored Java 6 flag is ignored when splash is off.
		if (externalResource.isEnabled()) {
			if (externalResource.isJava6Splash()) {
				java6SplashButton.setSelected(true);
			} else {
				standardSplashButton.setSelected(true);
			}
		} else {
			noSplashButton.setSelected(true);
		}
		imageFileField.setText(externalResource.getImageFile(false));

		// Runs after a radio button is selected, so the image field and browse button match the
		// chosen mode.
		updateImageFieldStates();
	}

	/**
	 * @see com.launcher.wizard.WizardPage#saveSettings()
	 */
	@Override
	protected void saveSettings() {
		super.saveSettings();
		final ExternalResource externalResource = getWizard()
				.getExternalResource();
		// The two flags are written independently. With no splash selected, both end up false.
		externalResource.setEnabled(!noSplashButton.isSelected());
		externalResource.setJava6Splash(java6SplashButton.isSelected());
		externalResource.setImageFile(imageFileField.getText().trim());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkInput() {
		// An image file is required for both splash types. Only the no splash option skips the
		// check.
		return noSplashButton.isSelected()
				|| checkRequiredField("splashScreen", imageFileField,
						"image file for the splash screen");
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		noSplashButton = new JRadioButton("No splash screen");
		standardSplashButton = new JRadioButton(LauncherApplication.appName
				+ " splash screen");
		java6SplashButton = new JRadioButton("Java 6+ splash screen");
		modeGroup = new ButtonGroup();
		modeGroup.add(noSplashButton);
		modeGroup.add(standardSplashButton);
		modeGroup.add(java6SplashButton);
		imageFileField = new ConfigTextField();

		browseButton = WizardComponents.createBrowseButton();
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		noSplashButton.addActionListener(this);
		standardSplashButton.addActionListener(this);
		java6SplashButton.addActionListener(this);
		browseButton.addActionListener(this);
	}

	@Override
	protected JPanel createContentPanel() {
		final JPanel jPanel = new JPanel(new MigLayout("insets 0, wrap",
				"[grow]", "[][]para[]"));

		jPanel.add(createSplashTypePanel(), "growx");
		jPanel.add(createImagePanel(), "growx");
		jPanel.add(createHelpPanel("splashScreen"));

		return jPanel;
	}

	private JPanel createSplashTypePanel() {
		final JPanel splashScreenTypePanel = createTitledPanel(
				"Splash Screen Type", new MigLayout("insets 0, wrap",
						"[grow]", "[][]0[][]0[]"));
		splashScreenTypePanel.add(noSplashButton);
		splashScreenTypePanel.add(standardSplashButton);
		splashScreenTypePanel.add(
				new TextBlock("This is a splash screen implementation provided by "
						+ LauncherApplication.appName
						+ " that works with all Java versions."
						+ " Additional configuration settings are available in the advanced options."),
				"gapleft "
						+ GAP_LEFT + ", growx");
		splashScreenTypePanel.add(java6SplashButton, "wrap");
		splashScreenTypePanel
				.add(new TextBlock(
						"If your minimum Java version is at least Java 6, you can use the default Java splash screen mechanism."),
						"gapleft " + GAP_LEFT + ", growx");
		return splashScreenTypePanel;
	}

	private JPanel createImagePanel() {
		final JPanel imagePanel = createTitledPanel("Image File", new MigLayout(
				"insets 0", "[][grow]", "[]"));
		imagePanel.add(LabelledField.bind(new JLabel("Image file:"), imageFileField));
		imagePanel.add(WizardComponents.createFieldWithButton(
				getWizardState().createVariableField(imageFileField), browseButton), "growx");
		return imagePanel;
	}

	private void updateImageFieldStates() {
		final boolean enabled = !noSplashButton.isSelected();
		imageFileField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	private void browseForImage() {
		// Bitmap files are offered only while the GUI is not started. Otherwise the choice is
		// limited to png and gif.
		String[] fileStyles = LauncherApplication.getInstance().isGuiStarted() ? PNG_GIF_TYPES
				: IMAGE_TYPES;
		File file = WizardComponents.chooseFile(getDialogParent(),
				getFileChooserFactory(), "Choose image file for splash screen",
				fileStyles, "image files");
		if (file != null) {
			// Remembers the folder for the next browse dialog.
			setLastDirectory(file.getParentFile());
			imageFileField.setText(file.toString());
			checkImageFile();
		}
	}

	/**
	 * Only warns. The chosen path stays in the field either way.
	 */
	private void checkImageFile() {
		// Relative paths are resolved through ConfigPaths with the wizard, so the check reads the
		// file the path refers to.
		File file = ConfigPaths.resolveFile(imageFileField.getText().trim(),
				getWizard().getExternalResource());
		BufferedImage image;
		try {
			// ImageIO.read returns null when no reader understands the file, and it throws on read
			// errors. Both cases end in the same message.
			image = ImageIO.read(file);
		} catch (Exception e) {
			e.printStackTrace();
			image = null;
		}
		if (image == null) {
			HelpSupport.showMessage(getDialogParent(),
					"Invalid image file " + file.getPath(),
					0);
		}
	}
}
