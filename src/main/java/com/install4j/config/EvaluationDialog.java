/*
 * Modal dialog shown for an unlicensed copy. It shows how many evaluation days remain and offers
 * to enter a key, continue evaluating or open help. The constructor builds the widgets, then the
 * layout, then the listeners; the layout and listener steps use fields created by initComponents,
 * so that order must stay. Every exit path only hides the dialog: a key accepted in ConfigDialog,
 * the evaluate button, or the window's close control.
 */
package com.install4j.config;

import com.common.gui.components.ButtonFactory;
import com.common.gui.swing.DialogWindow;
import com.common.ui.swing.HtmlLabel;
import com.toolkit.core.config.ConfigItem;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.api.Util;
import com.install4j.config.components.ConfigDialog;
import com.install4j.gui.ProjectFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.miginfocom.swing.MigLayout;

public class EvaluationDialog extends DialogWindow implements ActionListener {
    private static final Icon LICENSE_ICON = Install4JUiSetup.loadIcon("license_32.png");
    private static final Icon EVALUATE_ICON = Install4JUiSetup.loadIcon("eval_32.png");
    private static final Icon HELP_ICON = Install4JUiSetup.loadIcon("help_32.png");

    private static final String LICENSING_HELP_ID = "install4j.licensing";

    private HtmlLabel messagePane;
    private JButton enterKeyButton;
    private JButton evaluateButton;
    private JButton helpButton;

    public EvaluationDialog(ProjectFrame owner) {
        super(owner);
        initComponents();
        initLayout();
        initListeners();
    }

    public void actionPerformed(ActionEvent e) {
        // Clicks on the help button match neither branch and do nothing in this method.
        Object src = e.getSource();
        // The dialog closes once a key has been entered and accepted.
        if (src == enterKeyButton) {
            // If showDialog returns false, this dialog stays open so the user can choose again.
            if (new ConfigDialog(getRootPane()).showDialog()) {
                setVisible(false);
            }
        } else if (src == evaluateButton) {
            setVisible(false);
        }
    }

    @Override
    protected int getDefaultWidth() {
        return -1;
    }

    @Override
    protected int getDefaultHeight() {
        return -1;
    }

    private void initComponents() {
        // The remaining-day count is read once here, so the message does not update while the
        // dialog is open.
        ConfigItem licenseAction = CommonSettings.getInstance().getConfigItem();

        // Link targets use the same text the hyperlink listener compares against, so the listener
        // can recognise each link by its event description.
        messagePane = new HtmlLabel(
                "<html><b>This copy of install4j is unlicensed.</b><br><br>" +
                        "You may evaluate install4j for a limited period of time, after which you are required to purchase a license or delete install4j from your storage media.<br><br>" +
                        "To purchase install4j, please visit <a href=\"" + Install4JApplication.HOMEPAGE_URL.toExternalForm() + "\">" + Install4JApplication.HOMEPAGE_URL.toExternalForm() + "</a>.<br><br>" +
                        "If you are not able to evaluate install4j during the evaluation period, please write to " +
                        "<a href=\"" + "sales@company.example" + "\">" + "sales@company.example" + "</a> for obtaining an evaluation key with a longer duration.<br><br>" +
                        "You have <b><font color=\"red\">" + licenseAction.getRemainingDays() + "</font></b> days remaining for your evaluation.");

        enterKeyButton = new JButton("Enter Key", LICENSE_ICON);
        enterKeyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        enterKeyButton.setHorizontalTextPosition(SwingConstants.CENTER);
        ButtonFactory.styleButton(enterKeyButton);
        evaluateButton = new JButton("Evaluate", EVALUATE_ICON);
        evaluateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        evaluateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        ButtonFactory.styleButton(evaluateButton);
        helpButton = new JButton("Help", HELP_ICON);
        helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        helpButton.setHorizontalTextPosition(SwingConstants.CENTER);

        Install4JUiSetup.enableHelpOnButton(helpButton, LICENSING_HELP_ID);
    }

    private void initLayout() {
        setModal(true);
        setTitle("Evaluation Version");
        Install4JUiSetup.enableHelpKey(getRootPane(), LICENSING_HELP_ID);

        JPanel panel = (JPanel) getContentPane();
        // One growing column at most 400 wide, wrapping after each component. The message row
        // grows, and a paragraph gap separates it from the button bar.
        panel.setLayout(new MigLayout("wmax 400, wrap", "[grow]", "[grow]para[]"));
        panel.add(messagePane, "grow");
        panel.add(createButtonBar(), "growx");

        pack();

        // Bounds from getDialogBounds replace the size that pack just computed.
        setBounds(getDialogBounds());
    }

    private void initListeners() {
        // The default close action is disabled, and the window listener below hides the dialog
        // instead. Closing the window therefore has the same effect as Evaluate.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        evaluateButton.addActionListener(this);
        enterKeyButton.addActionListener(this);
        helpButton.addActionListener(this);

        messagePane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    String description = evt.getDescription();
                    // Matches the activated link by its description. The homepage link is opened
                    // with Util.showUrl, while the other link asks the application for a new
                    // evaluation key instead of following its target.
                    if (description.equals(Install4JApplication.HOMEPAGE_URL.toExternalForm())) {
                        Util.showUrl(Install4JApplication.HOMEPAGE_URL);
                    } else if (description.equals("sales@company.example")) {
                        Install4JApplication.getInstance().requestNewEvaluationKey();
                    }
                }
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }

        });
    }

    private Box createButtonBar() {
        // The glue between the enter-key and evaluate buttons pushes evaluate to the far end of
        // the row.
        return ButtonFactory.createButtonRow(new Component[]{helpButton, enterKeyButton, Box.createHorizontalGlue(), evaluateButton}, 0);
    }
}
