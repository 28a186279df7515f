package com.common.ui.wizard;

import com.app.HelpSupport;
import com.base.commons.validation.ValidatedComponent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A step of a WizardDialog. The step builds its page when initStep is called: a heading, the
 * content and the Back, Next and Cancel buttons. Next validates and saves the step before the
 * wizard moves on.
 * <p>
 * Hooks that share a role delegate to each other in a chain, so a subclass overrides any one of
 * them: createComponents/initComponents, addListeners/initListeners,
 * createPanel/createContentPanel/buildPanel, loadSettings/reloadValues,
 * save/saveValues/saveToConfig, validate/validateInput/checkInput/validateStep/isComplete,
 * getHeading/getActionName/getDescription and
 * getStepKey/getHelpKey/getHelpId/getStepId.
 */
public abstract class WizardStep implements ActionListener, ValidatedComponent {
    /**
     * Horizontal indent that aligns a component with the text of a check box or radio button.
     */
    protected final int indent = computeIndent();

    protected JButton backButton;
    protected JButton nextButton;
    protected JButton cancelButton;
    protected JButton helpButton;

    private final WizardDialog wizard;
    private final String name;
    private JPanel component;
    private boolean inTree;

    public WizardStep(WizardDialog wizard, String name) {
        this.wizard = wizard;
        this.name = name;
    }

    /**
     * The key of the step in the wizard.
     */
    public String getName() {
        return name;
    }

    public WizardDialog getParentComponent() {
        return wizard;
    }

    /**
     * The window of the wizard, the owner of dialogs opened from the step.
     */
    public Window getOwner() {
        return wizard;
    }

    /**
     * The page of the step; null before initStep.
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * Builds the page.
     */
    protected void initStep() {
        autoBuild();
    }

    protected void autoBuild() {
        createComponents();
        addListeners();
        component = new JPanel(new BorderLayout());
        JLabel headingLabel = new JLabel(getHeading());
        headingLabel.setFont(headingLabel.getFont().deriveFont(Font.BOLD, headingLabel.getFont().getSize2D() + 2));
        JPanel headingPanel = new JPanel(new BorderLayout(0, 5));
        headingPanel.add(headingLabel, BorderLayout.CENTER);
        headingPanel.add(new JSeparator(), BorderLayout.SOUTH);
        headingPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        component.add(headingPanel, BorderLayout.NORTH);
        JComponent content = createPanel();
        if (content != null) {
            component.add(content, BorderLayout.CENTER);
        }
        component.add(createButtonPanel(), BorderLayout.SOUTH);
        component.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    // components

    protected void createComponents() {
        initComponents();
    }

    protected void initComponents() {
        backButton = new JButton("< Back");
        nextButton = new JButton("Next >");
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
    }

    protected void addListeners() {
        initListeners();
    }

    protected void initListeners() {
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    protected JPanel createPanel() {
        return createContentPanel();
    }

    protected JPanel createContentPanel() {
        return buildPanel();
    }

    protected JPanel buildPanel() {
        return null;
    }

    // texts

    /**
     * The text in the step list.
     */
    public String getStepTitle() {
        return getDescription();
    }

    protected String getDescription() {
        return getName();
    }

    /**
     * The title above the list of the sub-steps of this step, or null for no list.
     */
    public String getSubStepListTitle() {
        return null;
    }

    /**
     * The heading of the page.
     */
    protected String getHeading() {
        return getActionName();
    }

    protected String getActionName() {
        return getDescription();
    }

    /**
     * The help id of the step.
     */
    public String getStepKey() {
        return getHelpKey();
    }

    protected String getHelpKey() {
        return getHelpId();
    }

    protected String getHelpId() {
        return getStepId();
    }

    protected String getStepId() {
        return null;
    }

    /**
     * False for a step that is listed below another step.
     */
    public boolean isTopLevel() {
        return !inTree && getParentStepName() == null;
    }

    /**
     * Lists the step as a sub-step of the top-level step before it.
     */
    public void setInTree(boolean inTree) {
        this.inTree = inTree;
    }

    /**
     * True for a sub-step; in a summary of the wizard it is an item of the list of its parent.
     */
    public boolean isListItem() {
        return inTree;
    }

    public String getParentStepName() {
        return null;
    }

    // data

    /**
     * Shows the values of the edited configuration in the step: load first, then loadSettings.
     */
    public void loadValues() {
        load();
        loadSettings();
    }

    public void load() {
    }

    protected void loadSettings() {
        reloadValues();
    }

    protected void reloadValues() {
    }

    protected void save() {
        saveValues();
    }

    protected void saveValues() {
        saveToConfig();
    }

    protected void saveToConfig() {
    }

    /**
     * Checks the input of the step; shows a message and returns false if it is not complete.
     */
    public boolean validate() {
        return validateInput();
    }

    protected boolean validateInput() {
        return checkInput();
    }

    protected boolean checkInput() {
        return validateStep();
    }

    protected boolean validateStep() {
        return isComplete();
    }

    public boolean isComplete() {
        return true;
    }

    /**
     * Called after the step has been validated and saved by the Next button once all steps of the
     * wizard are defined. The step may move the wizard to another step.
     */
    public void onValidated() {
    }

    /**
     * True while the page of this step is shown.
     */
    public boolean isShowing() {
        return wizard.isVisible() && getName().equals(wizard.getCurrentStep());
    }

    /**
     * Called each time the step is shown.
     */
    public void refresh() {
        helpButton.setVisible(getStepKey() != null);
    }

    // navigation

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == nextButton) {
            if (validate()) {
                save();
                String current = wizard.getCurrentStep();
                if (!wizard.isPlatformOnly()) {
                    onValidated();
                }
                if (current.equals(wizard.getCurrentStep())) {
                    wizard.goToNextStep();
                }
            }
        } else if (source == backButton) {
            wizard.goToPreviousStep();
        } else if (source == cancelButton) {
            wizard.closeWizard();
        } else if (source == helpButton) {
            HelpSupport.showHelpTopic(getStepKey());
        }
    }

    protected void showStep(String key) {
        wizard.showStep(key);
    }

    // helpers for subclasses

    /**
     * A button that offers the sub-steps of the step with the given key in a popup menu; choosing
     * one shows its page.
     */
    protected JButton createButton(final String stepKey) {
        final JButton button = new JButton("Advanced Options");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JPopupMenu menu = new JPopupMenu();
                for (final WizardStep page : wizard.getPages(stepKey)) {
                    JMenuItem item = new JMenuItem(page.getStepTitle());
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            wizard.showStep(page.getName());
                        }
                    });
                    menu.add(item);
                }
                menu.show(button, 0, button.getHeight());
            }
        });
        return button;
    }

    protected JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    /**
     * Returns false and tells the user if the field is empty.
     *
     * @param what a description of the value, for example "a directory"
     */
    protected boolean checkNotEmpty(String stepName, JTextField field, String what) {
        if (field.getText().trim().length() == 0) {
            showError(what, field);
            markInvalid(stepName);
            return false;
        }
        return true;
    }

    /**
     * Asks the user to enter a valid value and puts the focus into the field.
     */
    protected void showError(String what, JComponent field) {
        JOptionPane.showMessageDialog(wizard, "Please enter " + what + ".", "Invalid input", JOptionPane.ERROR_MESSAGE);
        field.requestFocus();
    }

    /**
     * Shows the step so that the user can correct it.
     */
    public void markInvalid(String stepName) {
        if (!stepName.equals(wizard.getCurrentStep())) {
            wizard.showStep(stepName);
        }
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        panel.add(helpButton);
        panel.add(Box.createHorizontalGlue());
        panel.add(backButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(nextButton);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(cancelButton);
        return panel;
    }

    private static int computeIndent() {
        javax.swing.Icon icon = UIManager.getIcon("CheckBox.icon");
        return (icon != null ? icon.getIconWidth() : 13) + 4;
    }
}
