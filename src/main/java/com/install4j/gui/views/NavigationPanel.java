/*
 * Provides the frame shared by the wizard's section views: a header with a bold title, back and
 * forward buttons and a two-line description, above a card panel holding the section content. The
 * constructor drives a fixed sequence of hooks (preInit, initComponents, initLayout, postInit,
 * finishInit) that subclasses override. initLayout places components that initComponents created,
 * so that order must hold. The three section handlers feed the buttons and invokeContinueHandler,
 * which showErrorMessage runs before warning. updateView clears the frame's extra menu and buttons
 * and then picks a card.
 */
package com.install4j.gui.views;

import com.common.ui.util.Platform;
import com.framework.gui.util.WizardAction;
import com.framework.gui.components.BasePanel;
import com.common.gui.components.ButtonFactory;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.SectionEnabledAction;
import com.install4j.gui.actions.SectionAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public abstract class NavigationPanel extends BasePanel {
    /**
     * Loaded once when the class initializes and shared by the navigation buttons of every panel.
     */
    private static final Icon backwardIcon;
    private static final Icon forwardIcon;

    static {
        backwardIcon = Install4JUiSetup.loadIcon("browser_backward_32.png");
        forwardIcon = Install4JUiSetup.loadIcon("browser_forward_32.png");
    }

    private static final String disabledCardName = "disabled";
    private static final String contentCardName = "content";
    private static final Dimension buttonSize = new Dimension(40, 40);
    /**
     * Shared by all instances on macOS: computed from the first description font and reused
     * afterwards.
     */
    private static Font smallFont = null;

    protected abstract String getHeaderText();
    protected abstract String getDescriptionText();

    private ProjectFrame context;

    private SectionAction forwardHandler;
    private SectionAction continueHandler;
    private SectionAction backwardHandler;

    private JLabel titleLabel;
    private JButton backButton;
    private JButton forwardButton;
    private TextBlock descriptionArea;
    private JPanel cardPanel;
    private CardLayout cardLayout;

    /**
     * Handlers are stored before the init hooks run, because initComponents builds the button
     * actions from them. The back and forward handlers may be null; the continue handler is used
     * unguarded by invokeContinueHandler.
     */
    public NavigationPanel(ProjectFrame context, SectionAction backwardHandler, SectionAction continueHandler, SectionAction forwardHandler) {
        this.context = context;
        this.backwardHandler = backwardHandler;
        this.continueHandler = continueHandler;
        this.forwardHandler = forwardHandler;
        preInit();
        initComponents();
        initLayout();
        postInit();
        finishInit();
    }

    public abstract String getStepKey();

    public String getStepName() {

        return getStepKey();
    }

    public void updateView() {
        context.removeExtraMenu();
        context.clearExtraButtons();
        // Evaluated on each call, so a subclass whose isContentDisabled result changes gets its
        // card swapped here.
        if (isContentDisabled()) {
            cardLayout.show(cardPanel, disabledCardName);
        } else {
            cardLayout.show(cardPanel, contentCardName);
        }
    }

    public void onShowing(boolean forward) {

    }

    public void onHiding(boolean forward) {

    }

    public void onVisibleChanged(boolean visible) {

    }

    public void onFocusLost() {

    }

    public void onEnabledChanged(boolean enabled) {

    }

    public void reset() {

    }

    public ProjectFrame getContext() {
        return context;
    }

    public SectionAction getContinueHandler() {
        return continueHandler;
    }

    public void showErrorMessage(String message, JComponent control) {
        // The continue handler fires before the warning, and focus moves to the control only after
        // showMessage returns. A null control skips the focus step.
        invokeContinueHandler();
        Install4JUiSetup.showMessage(context, message, JOptionPane.WARNING_MESSAGE);
        if (control != null) {
            control.requestFocus();
        }
    }

    protected void preInit() {

    }

    protected void initComponents() {
        titleLabel = new JLabel(getHeaderText());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 15f));
        backButton = createNavButton(createBackAction(), backwardIcon);
        forwardButton = createNavButton(createForwardAction(), forwardIcon);
        descriptionArea = new TextBlock();
        // On macOS the description uses a plain font two points smaller than the TextBlock
        // default; for example, 13 becomes 11.
        if (Platform.isMacOs()) {
            if (smallFont == null) {
                Font font = descriptionArea.getFont();
                smallFont = new Font(font.getName(), Font.PLAIN, font.getSize() - 2);
            }
            descriptionArea.setFont(smallFont);
        }
        // Leaves room for two text lines plus 10 pixels: an 11-point font gives 11 * 2 + 10 = 32.
        // The minimum, preferred and maximum heights all use it, so only the width stretches.
        int description_area_height = descriptionArea.getFont().getSize() * 2 + 10;
        descriptionArea.setMinimumSize(new Dimension(100, description_area_height));
        descriptionArea.setPreferredSize(new Dimension(100, description_area_height));
        descriptionArea.setMaximumSize(new Dimension(Integer.MAX_VALUE, description_area_height));
        updateDescription();
    }

    protected void updateDescription() {
        descriptionArea.setText(getDescriptionText());
    }

    protected SectionAction getForwardHandler() {
        return forwardHandler;
    }

    protected SectionAction getBackwardHandler() {
        return backwardHandler;
    }

    protected Action createBackAction() {
        // Without a backward handler this returns null, and createNavButton then shows a disabled,
        // icon-only button. The boolean passed to SectionEnabledAction is true here and false for
        // the forward action.
        return backwardHandler != null ? new WizardAction(backwardHandler, null, new SectionEnabledAction(backwardHandler, getContext(), true), null) : null;
    }

    protected Action createForwardAction() {
        return forwardHandler != null ? new WizardAction(forwardHandler, null, new SectionEnabledAction(forwardHandler, getContext(), false), null) : null;
    }

    protected void initLayout() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(createTopPanel(), BorderLayout.NORTH);
        add(createCenterPanel(), BorderLayout.CENTER);
    }

    protected void postInit() {

    }

    protected void finishInit() {

    }

    protected JPanel createTopPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.white);
        panel.setOpaque(true);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The same constraints object is reused below, so later rows inherit these insets and any
        // field not reset.
        constraints.insets = new Insets(3, 8, 3, 3);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        panel.add(titleLabel, constraints);

        constraints.weightx = 0;
        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        panel.add(createToolBar(), constraints);

        constraints.gridx = 0;
        // The description sits only in column 0, under the title, and takes all spare height
        // through weighty 1.0. It keeps the 3,8,3,3 insets set for the title.
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(descriptionArea, constraints);

        constraints.gridy = 2;
        // The separator spans both columns, with 8 pixels above it and no vertical weight.
        constraints.gridwidth = 2;
        constraints.insets = new Insets(8, 0, 0, 0);
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        JSeparator separator = new JSeparator();
        panel.add(separator, constraints);
        return panel;
    }

    protected JPanel createCenterPanel() {
        // Only the content card is added here. The card shown is chosen by isContentDisabled, the
        // same test updateView repeats later.
        cardPanel = new JPanel(cardLayout = new CardLayout());
        cardPanel.add(createContentPanel(), contentCardName);
        cardLayout.show(cardPanel, isContentDisabled() ? disabledCardName : contentCardName);
        return cardPanel;
    }

    protected boolean isContentDisabled() {
        return false;
    }

    protected JPanel createContentPanel() {
        return new JPanel();
    }

    protected void setComponentsEnabled(Component[] components, boolean enabled) {
        // A null array is ignored; the elements themselves must be non-null.
        if (components == null)
            return;
        for (Component component : components) {
            component.setEnabled(enabled);
        }
    }

    public void invokeContinueHandler() {
        // Fires the continue handler synchronously, with this panel as source, id 0 and no command
        // string.
        continueHandler.actionPerformed(new ActionEvent(this, 0, null));
    }

    private JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setBackground(Color.white);
        bar.setOpaque(true);
        bar.setBorder(null);
        bar.add(backButton);
        bar.add(forwardButton);
        bar.setFloatable(false);
        return bar;
    }

    private JButton createNavButton(Action action, Icon defaultIcon) {
        JButton button = new JButton();
        if (action != null) {
            // setAction copies the action's text, icon and tooltip onto the button. The icon is
            // set again here and the text and tooltip cleared below, keeping an icon-only 40 by 40
            // button.
            button.setAction(action);
            button.setIcon(defaultIcon);
        } else {
            button.setIcon(defaultIcon);
            button.setEnabled(false);
        }
        button.setText(null);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        button.setToolTipText(null);
        ButtonFactory.styleButton(button);
        button.setOpaque(true);
        // Not focusable, so a click leaves keyboard focus where it was.
        button.setFocusable(false);
        return button;
    }
}
