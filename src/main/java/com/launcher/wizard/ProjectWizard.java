package com.launcher.wizard;

import com.app.HelpSupport;
import com.common.gui.swing.DialogWindow;
import com.common.wizard.WizardPage;
import com.common.wizard.page.DialogStepPage;
import com.common.wizard.page.DirectoryStepPage;
import com.common.wizard.page.LauncherFormPage;
import com.common.wizard.page.ModelStepPage;
import com.common.wizard.page.RedirectionPage;
import com.common.wizard.page.VmTypePage;
import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.launcher.config.JavaLaunchConfig;
import com.quavofen.page.ExecutionLevelPage;
import com.quavofen.page.FileChooserFactory;
import com.quavofen.page.ServicePage;
import com.quavofen.page.SplashScreenPage;
import com.quavofen.page.VersionInfoPage;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * A modal wizard that edits the settings of a launcher (a ConfigFile) in a sequence of pages, with
 * the list of its steps on the left.
 * <p>
 * The subclass creates its pages in createStepPanels and adds them with addPage; in buildSteps it
 * defines the steps with addStep and addSubStep and binds a page to each step with registerStep.
 * A page that is bound to no step is shown for the steps that have no page of their own, such as a
 * closing page. Sub-steps are listed below their parent step. refreshPages defines the steps
 * again.
 * <p>
 * While only the first step is defined (setFirstStepEnabled(true)), the step list ends with the
 * placeholder step "defineRest"; going to it is the subclass's cue to define the remaining steps.
 * <p>
 * Each step that is shown is reported to goToStep. The pages are loaded from the configuration
 * whenever it is set or the steps are defined again; a page is checked and saved when the user
 * leaves it forward.
 */
public abstract class ProjectWizard extends DialogWindow implements FileChooserFactory {
    public static final String DEFINE_REST = "defineRest";

    protected LauncherFormPage executablePage;
    protected RedirectionPage redirectionPage;
    protected VersionInfoPage versionInfoPage;
    protected ExecutionLevelPage executionLevelPage;
    protected ServicePage servicePage;
    protected ModelStepPage javaPage;
    protected DirectoryStepPage nativeLibPage;
    protected VmTypePage vmTypePage;
    protected SplashScreenPage splashScreenPage;
    protected DialogStepPage splashScreenOptionsPage;

    /**
     * Set when the wizard was closed without saving.
     */
    protected boolean closing;

    private final List<Step> steps = new ArrayList<Step>();
    private final List<WizardPage> pages = new ArrayList<WizardPage>();
    private final Map<String, WizardPage> stepPages = new HashMap<String, WizardPage>();
    private final DefaultListModel stepListModel = new DefaultListModel();
    private final JList stepList = new JList(stepListModel);
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);

    private String currentStep;
    private boolean firstStepOnly;
    private boolean dirty;
    private ConfigFile configFile;
    private String savedState;
    private File baseDirectory;

    protected ProjectWizard() {
        super(FrameWindow.empty());
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                discardAndClose();
            }
        });

        stepList.setCellRenderer(new StepRenderer());
        stepList.setFocusable(false);
        stepList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = stepList.locationToIndex(e.getPoint());
                if (index >= 0) {
                    jumpToStep(((Step)stepListModel.get(index)).key);
                }
            }
        });
        JPanel sidePanel = new JPanel(new BorderLayout(0, 5));
        sidePanel.add(new JScrollPane(stepList), BorderLayout.CENTER);
        JComponent helpComponent = createHelpComponent();
        if (helpComponent != null) {
            sidePanel.add(helpComponent, BorderLayout.SOUTH);
        }
        sidePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
        sidePanel.setPreferredSize(new Dimension(210, 100));
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(sidePanel, BorderLayout.WEST);
        contentPanel.add(cardPanel, BorderLayout.CENTER);
        setContentPane(contentPanel);
    }

    @Override
    protected int getInitialWidth() {
        return 820;
    }

    @Override
    protected int getInitialHeight() {
        return 600;
    }

    // hooks

    /**
     * Creates the pages and adds them with addPage. Called by the subclass once the fields the pages
     * need are set.
     */
    protected abstract void createStepPanels();

    /**
     * Defines the steps with addStep and addSubStep, and adds and binds their pages.
     */
    protected abstract void buildSteps();

    /**
     * Called each time before the wizard is shown.
     */
    protected void onShow() {
    }

    /**
     * Called each time after the wizard was hidden.
     */
    protected void onHide() {
    }

    /**
     * Called when Next is pressed on the last step. Saves the configuration and closes the wizard.
     */
    protected void onFinish(WizardPage current) {
        if (validateAndSave()) {
            setVisible(false);
        }
    }

    /**
     * Makes the help key show the help of the focused page.
     */
    protected void showHelp() {
        HelpSupport.enableHelpKey(getRootPane(), null);
    }

    /**
     * Gives each page the help topic of its help id, for the help key.
     */
    protected void resetHelp() {
        for (WizardPage page : pages) {
            HelpSupport.setHelpTopic(page, page.getHelpId());
        }
    }

    /**
     * A component shown below the step list, or null.
     */
    protected JComponent createHelpComponent() {
        return null;
    }

    /**
     * Translates a text of the wizard itself, such as a step title.
     */
    protected String localize(String text) {
        return text;
    }

    // fields with variables and file choosers

    /**
     * The component that shows a text field in a page; subclasses add a chooser for variables.
     */
    public JComponent createVariableField(JTextField textField) {
        return textField;
    }

    public JComponent createMultiLineVariableField(JTextField textField, boolean multiLine) {
        return textField;
    }

    public JFileChooser createFileChooser(boolean multiSelect) {
        JFileChooser fileChooser = new JFileChooser(baseDirectory);
        fileChooser.setMultiSelectionEnabled(multiSelect);
        return fileChooser;
    }

    /**
     * The directory file choosers start in; null for the default directory.
     */
    public File getBaseDirectory() {
        return baseDirectory;
    }

    public void setBaseDirectory(File baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    // configuration

    /**
     * Sets the edited configuration and loads the pages from it. The wizard is not modified
     * afterwards; changes of the configuration mark it modified.
     */
    public void setConfigFile(ConfigFile configFile) {
        this.configFile = configFile;
        loadPages();
        setModified(false);
    }

    public boolean hasConfigFile() {
        return configFile != null;
    }

    /**
     * The name under which the edited configuration is shown.
     */
    public String getConfigFileName() {
        return localize(configFile == null ? "No configuration opened" : "Configuration opened");
    }

    public ExeConfig getConfig() {
        return configFile.getExeConfig();
    }

    public JavaLaunchConfig getJavaLaunchConfig() {
        return configFile.getJavaConfig();
    }

    /**
     * The splash screen settings.
     */
    public ExternalResource getExternalResource() {
        return configFile.getSplashScreen();
    }

    /**
     * True if the configuration was changed since it was set, or the wizard was marked modified.
     */
    public boolean isDirty() {
        return dirty || configFile != null && !toXml(configFile).equals(savedState);
    }

    /**
     * Marks the wizard modified, or takes the configuration as it is now as unchanged.
     */
    public void setModified(boolean modified) {
        dirty = modified;
        savedState = configFile == null ? null : toXml(configFile);
    }

    /**
     * True if there are no changes or the user agrees to discard them.
     */
    public boolean canDiscardChanges() {
        return !isDirty() || JOptionPane.showConfirmDialog(this, localize("Discard the changes of the current configuration?"),
            getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Checks and saves all pages. Returns false if a page is not complete; that page is shown.
     */
    public boolean validateAndSave() {
        for (WizardPage page : pages) {
            if (!page.checkInput()) {
                return false;
            }
            page.save();
        }
        return true;
    }

    /**
     * Closes the wizard without saving.
     */
    public void discardAndClose() {
        closing = true;
        setVisible(false);
    }

    /**
     * True if the wizard was last closed without saving.
     */
    public boolean isCancelled() {
        return closing;
    }

    /**
     * Forgets the state of the last run: the shown step and whether it was modified or cancelled.
     */
    protected void clearState() {
        currentStep = null;
        dirty = false;
        closing = false;
    }

    public void setWizardTitle(String title) {
        setTitle(localize(title));
    }

    // steps and pages

    /**
     * While true, only the first step is defined, followed by the placeholder step "defineRest".
     */
    public void setFirstStepEnabled(boolean firstStepOnly) {
        this.firstStepOnly = firstStepOnly;
    }

    /**
     * True while only the first step is defined.
     */
    public boolean isNewLauncher() {
        return firstStepOnly;
    }

    public void addStep(String key, String title) {
        steps.add(new Step(key, localize(title), null));
    }

    /**
     * Adds a step that is listed below its parent step, after the sub-steps added before it.
     */
    public void addSubStep(String parentKey, String key, String title) {
        int index = indexOf(parentKey);
        if (index < 0) {
            index = steps.size();
        } else {
            index++;
            while (index < steps.size() && parentKey.equals(steps.get(index).parentKey)) {
                index++;
            }
        }
        steps.add(index, new Step(key, localize(title), parentKey));
    }

    public void addPage(WizardPage page) {
        if (!pages.contains(page)) {
            pages.add(page);
            cardPanel.add(page, page.getName());
        }
    }

    /**
     * Binds a page to a step key.
     */
    public void registerStep(WizardPage page, String key) {
        stepPages.put(key, page);
    }

    /**
     * Defines the steps and adds the pages again, loads the pages and shows the current step again
     * if it is still defined.
     */
    public void refreshPages() {
        steps.clear();
        pages.clear();
        stepPages.clear();
        cardPanel.removeAll();
        buildSteps();
        if (firstStepOnly) {
            steps.add(new Step(DEFINE_REST, "...", null));
        }
        stepListModel.clear();
        for (Step step : steps) {
            stepListModel.addElement(step);
        }
        resetHelp();
        loadPages();
        cardPanel.revalidate();
        cardPanel.repaint();
        if (currentStep != null && indexOf(currentStep) >= 0) {
            setCurrentStep(currentStep);
        }
    }

    public String getCurrentStep() {
        return currentStep;
    }

    /**
     * Shows the page of a step and reports the step to goToStep. A key that is not one of the
     * defined steps is ignored, unless no steps are defined yet.
     */
    public void setCurrentStep(String key) {
        if (!steps.isEmpty() && indexOf(key) < 0) {
            return;
        }
        currentStep = key;
        WizardPage page = getPage(key);
        if (page != null) {
            cardLayout.show(cardPanel, page.getName());
        }
        stepList.repaint();
        goToStep(key);
    }

    /**
     * Called when a step is shown; refreshes its page.
     */
    public void goToStep(String key) {
        WizardPage page = getPage(key);
        if (page != null) {
            page.refresh();
        }
    }

    /**
     * Shows the next step; on the last step calls onFinish.
     */
    public void goToNextStep() {
        int index = indexOf(currentStep);
        if (index + 1 < steps.size()) {
            setCurrentStep(steps.get(index + 1).key);
        } else {
            onFinish(getPage(currentStep));
        }
    }

    public void goToPreviousStep() {
        int index = indexOf(currentStep);
        if (index > 0) {
            setCurrentStep(steps.get(index - 1).key);
        }
    }

    /**
     * Shows the step that follows the first step, where the steps that depend on the choice made on
     * the first step begin.
     */
    protected void selectLauncherType() {
        if (steps.size() > 1) {
            setCurrentStep(steps.get(1).key);
        }
    }

    /**
     * Updates the buttons of the shown page and the step list.
     */
    protected void updateWizardButtons() {
        WizardPage page = getPage(currentStep);
        if (page != null) {
            page.refreshButtons();
        }
        stepList.repaint();
    }

    // showing

    /**
     * Shows the wizard over the given window, starting with the current step, and returns when it
     * has been closed.
     */
    public void setFrame(Window frame) {
        setBounds(getDialogBounds());
        setLocationRelativeTo(frame);
        showHelp();
        if (currentStep != null) {
            setCurrentStep(currentStep);
        } else if (!steps.isEmpty()) {
            setCurrentStep(steps.get(0).key);
        }
        setVisible(true);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            onShow();
        }
        super.setVisible(visible);
        if (!visible) {
            onHide();
        }
    }

    // private

    /**
     * Shows a step chosen in the step list. Going forward, the shown page must be complete and is
     * saved first.
     */
    private void jumpToStep(String key) {
        if (key.equals(DEFINE_REST) || key.equals(currentStep)) {
            return;
        }
        WizardPage page = getPage(currentStep);
        if (page != null && indexOf(key) > indexOf(currentStep)) {
            if (!page.checkInput()) {
                return;
            }
            page.save();
        }
        setCurrentStep(key);
    }

    /**
     * The page bound to the step, or else the last added page that is bound to no step.
     */
    private WizardPage getPage(String key) {
        if (key == null) {
            return null;
        }
        WizardPage page = stepPages.get(key);
        if (page == null && !key.equals(DEFINE_REST)) {
            for (int i = pages.size() - 1; i >= 0; i--) {
                if (!stepPages.containsValue(pages.get(i))) {
                    return pages.get(i);
                }
            }
        }
        return page;
    }

    private void loadPages() {
        if (configFile != null) {
            for (WizardPage page : pages) {
                page.load();
            }
        }
    }

    private int indexOf(String key) {
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private static String toXml(ConfigFile configFile) {
        Element element = new Element("settings");
        configFile.writeSettings(element);
        return new XMLOutputter().outputString(element);
    }

    private static class Step {
        private final String key;
        private final String title;
        private final String parentKey;

        private Step(String key, String title, String parentKey) {
            this.key = key;
            this.title = title;
            this.parentKey = parentKey;
        }
    }

    /**
     * Numbers the top-level steps and indents the sub-steps; the current step is bold.
     */
    private class StepRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Step step = (Step)value;
            String text = step.title;
            if (step.parentKey == null && !step.key.equals(DEFINE_REST)) {
                int number = 0;
                for (int i = 0; i <= index; i++) {
                    if (((Step)list.getModel().getElementAt(i)).parentKey == null) {
                        number++;
                    }
                }
                text = number + ". " + text;
            }
            JLabel label = (JLabel)super.getListCellRendererComponent(list, text, index, false, false);
            label.setBorder(BorderFactory.createEmptyBorder(2, step.parentKey != null ? 22 : 4, 2, 4));
            label.setFont(label.getFont().deriveFont(step.key.equals(currentStep) ? Font.BOLD : Font.PLAIN));
            label.setEnabled(!step.key.equals(DEFINE_REST));
            return label;
        }
    }
}
