package com.common.swing.wizard;

import com.app.HelpSupport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A page of a WizardDialog with a title, the content and the navigation buttons. Subclasses call
 * initScreen from their constructor.
 * <p>
 * Hooks that share a role delegate to each other in a chain, so a subclass overrides any one of
 * them: onHide/initComponents (creates the components), initListeners/addListeners,
 * buildPanel/createContentPanel (the content), confirmQuit/onCancel (the Cancel button),
 * getScreenId/getDialogKey (the help id) and activate/refresh (the page is shown).
 */
public abstract class WizardScreen extends JPanel implements ActionListener {
    /**
     * The width of the selection mark of a radio button with its gap to the text.
     */
    protected final int toggleIconWidth = computeIconWidth("RadioButton.icon");

    /**
     * The indent that aligns a component with the text of a check box.
     */
    protected final int indentGap = computeIconWidth("CheckBox.icon");

    protected JButton backButton;
    protected JButton nextButton;
    protected JButton finishButton;
    protected JButton cancelButton;
    protected JButton helpButton;

    /**
     * The panel with the title of the page.
     */
    protected JPanel screenPanel;

    private final WizardDialog wizard;

    public WizardScreen(WizardDialog wizard, String name) {
        super(new BorderLayout());
        this.wizard = wizard;
        setName(name);
    }

    public WizardDialog getWizardDialog() {
        return wizard;
    }

    /**
     * The window for messages of this page.
     */
    public Window getActiveWindow() {
        return wizard;
    }

    protected abstract String getTitle();

    /**
     * Builds the page.
     */
    protected void initScreen() {
        onHide();
        initListeners();
        JLabel titleLabel = new JLabel(getTitle());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2));
        screenPanel.add(titleLabel, BorderLayout.CENTER);
        screenPanel.add(new JSeparator(), BorderLayout.SOUTH);
        add(screenPanel, BorderLayout.NORTH);
        JPanel content = buildPanel();
        if (content != null) {
            content.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
            add(content, BorderLayout.CENTER);
        }
        add(createButtonPanel(), BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    // components

    protected void onHide() {
        initComponents();
    }

    protected void initComponents() {
        backButton = new JButton("< Back");
        nextButton = new JButton("Next >");
        finishButton = new JButton("Finish");
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
        finishButton.setVisible(false);
        screenPanel = new JPanel(new BorderLayout(0, 5));
    }

    protected void initListeners() {
        addListeners();
    }

    protected void addListeners() {
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        finishButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    protected JPanel buildPanel() {
        return createContentPanel();
    }

    protected JPanel createContentPanel() {
        return null;
    }

    // help

    public String getScreenId() {
        return getDialogKey();
    }

    public String getDialogKey() {
        return null;
    }

    // showing

    /**
     * Called when the page is shown.
     */
    public void activate() {
        refresh();
    }

    public void refresh() {
        backButton.setEnabled(wizard.hasPreviousScreen());
        helpButton.setVisible(helpButton.isVisible() && getScreenId() != null);
    }

    // cancel

    protected void confirmQuit() {
        onCancel();
    }

    protected void onCancel() {
        wizard.cancelWizard();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == nextButton) {
            wizard.showNextScreen();
        } else if (source == backButton) {
            wizard.showPreviousScreen();
        } else if (source == finishButton) {
            wizard.setVisible(false);
        } else if (source == cancelButton) {
            confirmQuit();
        } else if (source == helpButton) {
            HelpSupport.showHelpTopic(getScreenId());
        }
    }

    /**
     * Returns false and tells the user if the field is empty.
     *
     * @param what a description of the value, for example "a directory"
     */
    protected boolean checkNotEmpty(String screenId, JTextField field, String what) {
        if (field.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(wizard, "Please enter " + what + ".", "Invalid input", JOptionPane.ERROR_MESSAGE);
            field.requestFocus();
            return false;
        }
        return true;
    }

    protected JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(helpButton);
        panel.add(Box.createHorizontalGlue());
        panel.add(backButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(nextButton);
        panel.add(finishButton);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(cancelButton);
        return panel;
    }

    private static int computeIconWidth(String key) {
        Icon icon = UIManager.getIcon(key);
        return (icon != null ? icon.getIconWidth() : 13) + 4;
    }
}
