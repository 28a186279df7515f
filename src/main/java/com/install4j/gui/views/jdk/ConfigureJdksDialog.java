/*
 * Shows the JDK table in a dialog, refilling it from the shared JDK list in CommonSettings every
 * time the dialog is made visible and writing the table's configurations back only on a successful
 * OK. A caller may set a pending JDK name before showing the dialog. The next window activation
 * then asks whether to configure that name and repeats the add-JDK flow until one is added or the
 * user declines. Cancel discards any cell edit in progress, and OK closes only when the table can
 * finish its current edit.
 */
package com.install4j.gui.views.jdk;

import com.common.ui.swing.BaseDialog;
import com.base.gui.swing.ConfirmOptions;
import com.common.gui.swing.DialogWindow;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.gui.ProjectFrame;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ConfigureJdksDialog extends BaseDialog {
    private static final String helpId = "install4j.steps.general.dialogs.configureJdks";
    private static final int WIDTH = 700;
    private static final int HEIGHT = 400;
    private JdkTablePanel jdkPanel;
    /**
     * Name offered for configuration on the next activation; promptForJdk clears it before asking,
     * so one setPendingJdkName call leads to at most one prompt sequence.
     */
    private String pendingJdkName;

    /**
     * Picks the constructor by owner type: any owner that is not a ProjectFrame is cast to
     * DialogWindow, so callers must pass one of those two types or the cast throws
     * ClassCastException.
     */
    public static ConfigureJdksDialog create(Window owner) {
        if (owner instanceof ProjectFrame) {
            return new ConfigureJdksDialog((ProjectFrame) owner);
        }
        return new ConfigureJdksDialog((DialogWindow) owner);
    }

    private ConfigureJdksDialog(ProjectFrame owner) {
        super(owner);
        initDialog();
    }

    private ConfigureJdksDialog(DialogWindow owner) {
        super(owner);
        initDialog();
    }

    public void setPendingJdkName(String pendingJdkName) {
        this.pendingJdkName = pendingJdkName;
    }

    @Override
    protected String getHelpId() {
        return helpId;
    }

    @Override
    protected String getTitleText() {
        return "Configure JDKs";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // createContentPanel, setVisible, doOk and doCancel all use jdkPanel, so it must exist
        // before any of them run.
        jdkPanel = new JdkTablePanel(this);
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel p = new JPanel(new MigLayout("wrap", "[grow, fill]", "[]para[grow, fill]"));
        p.add(new TextBlock("The runtime libraries of the design time JDK are used for code completion and script compilation. If you configure a Javadoc location, you get context sensitive Javadoc display for standard Java classes.\n\nThese JDKs are not used for bundling JREs with your installer. Please see the \"Bundled JRE\" step in the media wizard for that functionality."));
        p.add(jdkPanel);
        return p;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // windowActivated fires on every activation, but promptForJdk returns at once unless a
        // pending name was set since the last prompt.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                promptForJdk();
            }
        });
    }

    private void promptForJdk() {
        if (pendingJdkName == null) {
            return;
        }
        String name = pendingJdkName;
        // The name is cleared before any dialog opens, because the confirm dialog and file chooser
        // take focus from this window and can trigger windowActivated again on return.
        pendingJdkName = null;
        ConfirmOptions confirmOptions = Install4JUiSetup.chooseOption(this, "<html>No JDK is is configured for the name<br><br><b>" + name + "</b><br><br>Would you like to configure this JDK?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
        if (confirmOptions == ConfirmOptions.YES) {
            // keep asking until a JDK was added or the user declines
            while (jdkPanel.addJdk(name) == null) {
                // addJdk returns null when the chooser is cancelled or the chosen directory holds
                // no valid JRE or JDK, so each failed attempt leads to this retry question.
                confirmOptions = Install4JUiSetup.chooseOption(this, "<html>The selection was not successful. No JDK is is configured for the name<br><br><b>" + name + "</b><br><br>Would you like to try to configure this JDK again?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
                if (confirmOptions != ConfirmOptions.YES) {
                    break;
                }
            }
        }
    }

    @Override
    protected int getPreferredWidth() {
        return WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return HEIGHT;
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // Rows are rebuilt from the current settings on every show, so rows added during a
            // cancelled session do not come back.
            jdkPanel.loadJdks(CommonSettings.getInstance().getJdks());
        }
        super.setVisible(b);
    }

    @Override
    protected void doOk() {
        // The settings are written and the dialog closed only when stopEditing reports success;
        // otherwise the dialog stays open with the editor active.
        if (jdkPanel.stopEditing()) {
            CommonSettings.getInstance().setJdks(jdkPanel.getJdkConfigs());
            super.doOk();
        }
    }

    @Override
    protected void doCancel() {
        // The open cell editor is cancelled first so that it does not commit its value while the
        // dialog closes.
        jdkPanel.cancelEditing();
        super.doCancel();
    }
}
