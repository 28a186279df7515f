package com.common.ui.swing;

import com.app.HelpSupport;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.shared.core.swing.menu.PanelBuilder;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal dialog with OK, Cancel and Help buttons. Subclasses call initDialog from their
 * constructor, which builds the dialog through the hooks in this order: configureWindow,
 * createComponents, addListeners, createMenuBar (if isMenuEnabled), createContentPanel,
 * wrapContent, layoutButtons, then title, help and bounds.
 * <p>
 * Hooks that share a role delegate to each other in a chain (for example createContentPanel,
 * getContentComponent, createContent, getContentPanel, createPanel), so a subclass overrides any
 * one of them. The OK button runs the onOk chain and the Cancel button the onCancel chain; both
 * end by closing the dialog. isCancelled tells afterwards how the dialog was closed.
 */
public class BaseDialog extends DialogWindow implements ActionListener {
    private static final String HIDE_HELP_BUTTON = "hideHelpButton";

    /**
     * Horizontal indent that aligns a component with the text of a check box or radio button above
     * it.
     */
    protected final int indentGap = computeIndentGap();

    private final JPanel mainPanel = new JPanel(new BorderLayout());
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private boolean cancelled = true;
    private boolean focusPending;

    public BaseDialog(FrameWindow owner) {
        super(owner);
    }

    public BaseDialog(DialogWindow owner) {
        super(owner);
    }

    /**
     * Builds the dialog. Must be called once, after the fields the hooks need are set. The bounds
     * are set by the dialog itself or, when it is first shown, by DialogWindow.
     */
    protected void initDialog() {
        configureWindow();
        createComponents();
        addListeners();
        if (isMenuEnabled()) {
            createMenuBar();
        }
        JPanel formPanel = new JPanel(new BorderLayout());
        JComponent content = createContentPanel();
        if (content != null) {
            formPanel.add(content, BorderLayout.CENTER);
        }
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        mainPanel.add(wrapContent(formPanel), BorderLayout.CENTER);
        setContentPane(mainPanel);
        layoutButtons();
        setTitle(getDialogTitle());
        String helpId = getHelpId();
        if (helpId != null) {
            HelpSupport.enableHelpKey(getRootPane(), helpId);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public JComponent getMainComponent() {
        return mainPanel;
    }

    public Window getOwnerWindow() {
        return getOwner();
    }

    protected Window getDialogComponent() {
        return this;
    }

    protected JButton getOkButton() {
        return okButton;
    }

    protected JButton getCancelButton() {
        return cancelButton;
    }

    protected JButton getHelpButton() {
        return helpButton;
    }

    protected String getApproveButtonText() {
        return "OK";
    }

    protected boolean isMenuEnabled() {
        return false;
    }

    /**
     * Installs a menu bar; only called if isMenuEnabled returns true.
     */
    protected void createMenuBar() {
    }

    /**
     * Hook for dialogs with an action bar.
     */
    protected void addEditMenuItems(PanelBuilder panelBuilder) {
    }

    protected void configureWindow() {
        setModal(true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelDialog");
        getRootPane().getActionMap().put("cancelDialog", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
    }

    // title

    protected String getDialogTitle() {
        return getTitleText();
    }

    protected String getTitleText() {
        return getTitle();
    }

    // help id

    protected String getHelpId() {
        return getHelpTopic();
    }

    protected String getHelpTopic() {
        return getDialogKey();
    }

    protected String getDialogKey() {
        return getTitleKey();
    }

    protected String getTitleKey() {
        return getSettingsKey();
    }

    protected String getSettingsKey() {
        return getBundleName();
    }

    protected String getBundleName() {
        return null;
    }

    // components

    protected void createComponents() {
        buildComponents();
    }

    protected void buildComponents() {
        initComponents();
    }

    protected void initComponents() {
        initFields();
    }

    protected void initFields() {
        okButton = new JButton(getApproveButtonText());
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
    }

    // listeners

    protected void addListeners() {
        initializeListeners();
    }

    protected void initializeListeners() {
        initEvents();
    }

    protected void initEvents() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }

            @Override
            public void windowActivated(WindowEvent e) {
                if (focusPending) {
                    focusPending = false;
                    focusPanel();
                }
            }
        });
    }

    /**
     * Called when the dialog has been shown, to put the focus into the content.
     */
    protected void focusPanel() {
    }

    // content

    protected JComponent createContentPanel() {
        return getContentComponent();
    }

    protected JComponent getContentComponent() {
        return createContent();
    }

    protected JComponent createContent() {
        return getContentPanel();
    }

    protected JComponent getContentPanel() {
        return createPanel();
    }

    protected JComponent createPanel() {
        return null;
    }

    /**
     * Lets subclasses put the form panel into another panel, for example below a header.
     */
    protected JPanel wrapContent(JPanel formPanel) {
        return formPanel;
    }

    /**
     * Adds the button row below the content. The help button is left out if there is no help id or
     * the button carries the client property "hideHelpButton".
     */
    protected void layoutButtons() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        if (getHelpId() != null && helpButton.getClientProperty(HIDE_HELP_BUTTON) == null) {
            buttonPanel.add(helpButton);
        }
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        int width = Math.max(okButton.getPreferredSize().width, cancelButton.getPreferredSize().width);
        okButton.setPreferredSize(new java.awt.Dimension(width, okButton.getPreferredSize().height));
        cancelButton.setPreferredSize(new java.awt.Dimension(width, cancelButton.getPreferredSize().height));
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    // showing

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            cancelled = true;
            focusPending = true;
            beforeShow();
        }
        super.setVisible(visible);
    }

    /**
     * Called each time before the dialog is shown.
     */
    protected void beforeShow() {
        addDescription();
    }

    protected void addDescription() {
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            onOk();
        } else if (source == cancelButton) {
            onCancel();
        } else if (source == helpButton) {
            String helpId = getHelpId();
            if (helpId != null) {
                HelpSupport.showHelpTopic(helpId);
            }
        }
    }

    // OK

    protected void onOk() {
        doOk();
    }

    protected void doOk() {
        performOk();
    }

    protected void performOk() {
        applyChanges();
    }

    protected void applyChanges() {
        acceptSelection();
    }

    protected void acceptSelection() {
        save();
    }

    protected void save() {
        onDialogClose();
    }

    protected void onDialogClose() {
        close(false);
    }

    // Cancel

    protected void onCancel() {
        doCancel();
    }

    protected void doCancel() {
        cancel();
    }

    protected void cancel() {
        confirmDiscard();
    }

    protected void confirmDiscard() {
        validateInput();
    }

    protected void validateInput() {
        close(true);
    }

    private void close(boolean cancelled) {
        this.cancelled = cancelled;
        setVisible(false);
    }

    private static int computeIndentGap() {
        Icon icon = UIManager.getIcon("CheckBox.icon");
        int iconWidth = icon != null ? icon.getIconWidth() : 13;
        return iconWidth + new JCheckBox().getIconTextGap();
    }
}
