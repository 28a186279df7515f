package com.guikit.swing.wizard;

import com.app.HelpSupport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

/**
 * A page of a WizardFrame with a title, the content of createContentPanel and the Back, Next,
 * Finish and Cancel buttons. Next and Back move the wizard to the neighbouring page, Cancel asks
 * confirmQuit and Finish closes the wizard.
 */
public abstract class WizardPage extends JPanel implements ActionListener {
    /**
     * Horizontal indent that aligns a component with the text of a check box or radio button.
     */
    protected static final int GAP = new JCheckBox().getPreferredSize().width;

    protected JButton backButton;
    protected JButton nextButton;
    protected JButton finishButton;
    protected JButton cancelButton;
    protected JButton helpButton;

    private WizardFrame wizard;

    protected WizardPage(WizardFrame wizard, String name) {
        this.wizard = wizard;
        setName(name);
    }

    protected abstract String getTitle();

    protected abstract JPanel createContentPanel();

    /**
     * The help topic of the page; null for none.
     */
    public String getBundleId() {
        return null;
    }

    public WizardFrame getWizard() {
        return wizard;
    }

    public Window getWindow() {
        return wizard;
    }

    /**
     * Called each time the page is shown.
     */
    public void onShow() {
        helpButton.setVisible(getBundleId() != null);
    }

    /**
     * Builds the page.
     */
    protected void initPage() {
        initComponents();
        addListeners();
        setLayout(new BorderLayout());
        JLabel titleLabel = new JLabel(getTitle());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2));
        JPanel headingPanel = new JPanel(new BorderLayout(0, 5));
        headingPanel.add(titleLabel, BorderLayout.CENTER);
        headingPanel.add(new JSeparator(), BorderLayout.SOUTH);
        headingPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        add(headingPanel, BorderLayout.NORTH);
        add(createContentPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    protected void initComponents() {
        backButton = new JButton("< Back");
        nextButton = new JButton("Next >");
        finishButton = new JButton("Finish");
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
    }

    protected void addListeners() {
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        finishButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == nextButton) {
            wizard.goNext();
        } else if (source == backButton) {
            wizard.onBack();
        } else if (source == cancelButton) {
            confirmQuit();
        } else if (source == finishButton) {
            wizard.setVisible(false);
        } else if (source == helpButton) {
            HelpSupport.showHelpTopic(getBundleId());
        }
    }

    /**
     * Cancels the wizard. Subclasses ask the user first.
     */
    protected void confirmQuit() {
        wizard.onCancel();
    }

    /**
     * Returns false and asks the user to fill in the field if it is empty.
     */
    protected boolean checkRequired(String pageName, JTextComponent field, String what) {
        if (field.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(wizard, "Please enter the " + what + ".", "Invalid input", JOptionPane.ERROR_MESSAGE);
            field.requestFocus();
            return false;
        }
        return true;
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
        panel.add(Box.createHorizontalStrut(5));
        panel.add(finishButton);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(cancelButton);
        return panel;
    }
}
