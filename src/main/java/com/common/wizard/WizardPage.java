package com.common.wizard;

import com.app.HelpSupport;
import com.common.gui.swing.DialogWindow;
import com.framework.gui.swing.table.ListValueHolder;
import com.launcher.wizard.ProjectWizard;
import com.quavofen.page.FileChooserFactory;
import com.shared.lib.swing.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * A page of a ProjectWizard. The page is built by init: a title and the content of createPanel.
 * The wizard calls onShow when the page is shown, checkInput and save when the user leaves it
 * forward, and load when the edited configuration changes.
 * <p>
 * Hooks that share a role delegate to each other, so a subclass overrides any one of them:
 * init/initialize, createComponents/initComponents, createPanel/createContentPanel,
 * loadValues/loadSettings, saveValues/saveSettings and getHelpId/getKey/getStepId.
 */
public abstract class WizardPage extends JPanel implements ActionListener {
    /**
     * Suffixes of icon files for file choosers.
     */
    public static final String[] ICON_FILTERS = new String[]{"ico"};

    /**
     * Horizontal indent that aligns a component with the text of a check box or radio button.
     */
    protected static final int GAP_LEFT = new JCheckBox().getPreferredSize().width;

    private static File lastDirectory;

    /**
     * The Back button; hidden on the first page.
     */
    protected JButton extraButton;
    /**
     * The Next button; on the last page it ends the wizard.
     */
    protected JButton okButton;
    /**
     * The Finish button; enabled where the wizard may be finished from this page.
     */
    protected JButton typeButton;
    protected JButton cancelButton;
    protected JButton helpButton;
    /**
     * The title above the content.
     */
    protected JLabel titleLabel;
    /**
     * The icon of buttons that open a drop-down menu.
     */
    protected static final Icon dropdownIcon = ResourceLoader.getIcon("move_down_16.png");

    private ProjectWizard wizard;

    protected WizardPage(ProjectWizard wizard, String name) {
        this.wizard = wizard;
        setName(name);
    }

    /**
     * The directory of the file chosen last on any page, or null.
     */
    public static File getLastDirectory() {
        return lastDirectory;
    }

    protected static void setLastDirectory(File directory) {
        lastDirectory = directory;
    }

    // building

    protected void init() {
        initialize();
    }

    protected void initialize() {
        createComponents();
        addListeners();
        setLayout(new BorderLayout());
        titleLabel.setText(getTitle());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        add(titleLabel, BorderLayout.NORTH);
        JComponent content = createPanel();
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        add(createButtonPanel(), BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    protected void createComponents() {
        initComponents();
    }

    protected void initComponents() {
        extraButton = new JButton("< Back");
        okButton = new JButton("Next >");
        typeButton = new JButton("Finish");
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
        titleLabel = new JLabel();
    }

    protected void addListeners() {
        extraButton.addActionListener(this);
        okButton.addActionListener(this);
        typeButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    protected JPanel createPanel() {
        return createContentPanel();
    }

    protected JPanel createContentPanel() {
        return new JPanel();
    }

    protected String getTitle() {
        return getName();
    }

    /**
     * Back shows the previous step, Next checks and saves the page and shows the next step, Finish
     * checks and saves the page and ends the wizard, Cancel asks the wizard to discard the changes.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == extraButton) {
            wizard.goToPreviousStep();
        } else if (source == okButton) {
            if (checkInput()) {
                save();
                wizard.goToNextStep();
            }
        } else if (source == typeButton) {
            if (checkInput()) {
                save();
                if (wizard.validateAndSave()) {
                    wizard.setVisible(false);
                }
            }
        } else if (source == cancelButton) {
            wizard.discardAndClose();
        } else if (source == helpButton) {
            HelpSupport.showHelpTopic(getHelpId());
        }
    }

    // data

    /**
     * Shows the values of the edited configuration in the page.
     */
    public void load() {
        loadValues();
    }

    /**
     * Writes the values of the page into the edited configuration.
     */
    public void save() {
        saveValues();
    }

    protected void loadValues() {
        loadSettings();
    }

    protected void loadSettings() {
    }

    protected void saveValues() {
        saveSettings();
    }

    protected void saveSettings() {
    }

    /**
     * Checks the input of the page; shows a message and returns false if it is not complete.
     */
    public boolean checkInput() {
        return true;
    }

    /**
     * Called each time the page is shown.
     */
    public void onShow() {
        helpButton.setVisible(getHelpId() != null);
        refreshButtons();
        refreshMessage();
    }

    public void refresh() {
        onShow();
    }

    public void refreshButtons() {
    }

    public void refreshMessage() {
    }

    // help

    public String getHelpId() {
        return getKey();
    }

    public String getKey() {
        return getStepId();
    }

    public String getStepId() {
        return null;
    }

    // access

    public ProjectWizard getOwnerWizard() {
        return wizard;
    }

    public ProjectWizard getWizard() {
        return wizard;
    }

    public ProjectWizard getProjectWizard() {
        return wizard;
    }

    /**
     * The state of the wizard: its configuration, modification and the variable fields.
     */
    public ProjectWizard getWizardState() {
        return wizard;
    }

    public DialogWindow getParentWindow() {
        return wizard;
    }

    public Window getDialogParent() {
        return wizard;
    }

    public FileChooserFactory getFileChooserFactory() {
        return wizard;
    }

    // navigation and validation

    /**
     * Shows another step of the wizard.
     */
    protected void navigateTo(String step) {
        wizard.setCurrentStep(step);
    }

    /**
     * Returns false and asks the user to fill in the field if it is empty; the step is shown first.
     */
    public boolean validateField(String step, JTextComponent field, String what) {
        if (field.getText().trim().length() == 0) {
            markFieldInvalid(step);
            JOptionPane.showMessageDialog(getDialogParent(), "Please enter the " + what + ".", "Invalid input", JOptionPane.ERROR_MESSAGE);
            field.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns false and asks the user to add files if the table is empty; the step is shown first.
     */
    public boolean validateFiles(String step, ListValueHolder files, String what) {
        if (files.getRows().isEmpty()) {
            markFieldInvalid(step);
            JOptionPane.showMessageDialog(getDialogParent(), "Please add the " + what + ".", "Invalid input", JOptionPane.ERROR_MESSAGE);
            files.requestFocus();
            return false;
        }
        return true;
    }

    protected boolean checkRequiredField(String step, JTextComponent field, String what) {
        return validateField(step, field, what);
    }

    /**
     * Shows the step of an invalid field unless this page is already shown.
     */
    protected void markFieldInvalid(String step) {
        if (!isShowing()) {
            navigateTo(step);
        }
    }

    protected JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        panel.add(helpButton);
        panel.add(Box.createHorizontalGlue());
        panel.add(extraButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(okButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(typeButton);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(cancelButton);
        return panel;
    }

    /**
     * A row with a help button that shows the help topic of the given key.
     */
    protected JPanel createHelpPanel(String key) {
        JButton helpButton = new JButton("Help");
        HelpSupport.enableHelpOnButton(helpButton, key);
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow][]"));
        panel.add(helpButton, "skip");
        return panel;
    }
}
