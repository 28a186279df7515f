/*
 * Edits the application's name, short name, version, publisher and publisher URL. Values move from
 * the project's general settings into the text fields when the panel is activated, and move back,
 * trimmed, when it is revalidated. canProceed checks the stored values rather than the field text,
 * so edits count only after a revalidation. Only the name, short name and version are required,
 * and the bold labels mark those three.
 */
package com.install4j.gui.views.general;

import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.ApplicationConfig;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.tree.KeyTextListener;

import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class AppInfoPanel extends WizardStepPanel {
    private static final String APP_INFO_KEY = "install4j.steps.general.appInfo";
    private JTextField nameField;
    private JTextField shortNameField;
    private JTextField versionField;
    private JTextField publisherField;
    private JTextField publisherUrlField;

    public AppInfoPanel(GeneralSettingsStep host) {
        super(host);
    }

    @Override
    public String getSummary() {
        return "Application Info";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can enter general information about your " +
                "application. This information will be used by other parts " +
                "of the configuration. Text field with bold labels must be filled in.";
    }

    @Override
    public void onActiveChanged(boolean active) {
        // Overwrites whatever the fields hold with the stored values, so edits not yet revalidated
        // are replaced when the panel is activated again.
        super.onActiveChanged(active);
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        nameField.setText(config.getName(false));
        shortNameField.setText(config.getShortName(false));
        versionField.setText(config.getVersion(false));
        publisherField.setText(config.getPublisher(false));
        publisherUrlField.setText(config.getPublisherWeb(false));
    }

    @Override
    public void onRevalidated() {
        // Trimming stores input such as " myapp " as "myapp", and a field holding only spaces is
        // stored empty, which canProceed then rejects.
        super.onRevalidated();
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        config.setName(nameField.getText().trim());
        config.setShortName(shortNameField.getText().trim());
        config.setVersion(versionField.getText().trim());
        config.setPublisher(publisherField.getText().trim());
        config.setPublisherWeb(publisherUrlField.getText().trim());
    }

    @Override
    public boolean canProceed() {
        // Checks run in the order name, short name, version. The first empty value gets an error
        // with its field passed to showError, so at most one message appears per call. Publisher
        // and publisher URL may stay empty.
        ApplicationConfig config = getConfiguration();
        if (config.getName(false).trim().length() == 0) {
            showError("Please enter the name of the application.", nameField);
            return false;
        } else if (config.getShortName(false).trim().length() == 0) {
            showError("Please enter the short name of the application.", shortNameField);
            return false;
        } else if (config.getVersion(false).trim().length() == 0) {
            showError("Please enter the version of the application.", versionField);
            return false;
        }
        return true;
    }

    @Override
    protected String getTitleText() {
        return APP_INFO_KEY;
    }

    @Override
    protected void initFields() {
        super.initFields();
        nameField = new ConfigTextField();
        shortNameField = new ConfigTextField(15);
        versionField = new ConfigTextField(15);
        publisherField = new ConfigTextField();
        publisherUrlField = new ConfigTextField();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Three columns hold a label, a field and an example value. "skip 2" places the Examples
        // header over the third column.
        setLayout(new MigLayout("insets 3", "[][grow][]", "[]5[][][][][]"));
        add(createBoldLabel("Examples:"), "skip 2");

        add(createBoldLabel("Full Name:"), "newline");
        add(buildTextField(nameField), "grow");
        add(new JLabel("[My Application]"));

        add(createBoldLabel("Short Name:"), "newline");
        add(buildTextField(shortNameField));
        add(new JLabel("[myapp]"));

        add(createBoldLabel("Version:"), "newline");
        add(buildTextField(versionField));
        add(new JLabel("[3.1.1]"));

        add(new JLabel("Publisher:"), "newline");
        add(buildTextField(publisherField), "grow");
        add(new JLabel("[My Company]"));

        add(new JLabel("Publisher URL:"), "newline");
        add(buildTextField(publisherUrlField), "grow");
        add(new JLabel("[http://mycompany.com]"));
    }

    @Override
    protected void postInit() {
        super.postInit();
        // All five fields share one focus-lost listener. Each field also gets its own key
        // listener, whose getValue reads the matching stored setting.
        final FocusListener listener = createFocusLostListener();
        nameField.addFocusListener(listener);
        nameField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getName(false);
            }
        });
        shortNameField.addFocusListener(listener);
        shortNameField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getShortName(false);
            }

            // The short name must not contain spaces.
            @Override
            public void keyTyped(KeyEvent e) {
                // Consuming the typed space keeps it out of the field, and the event never reaches
                // the superclass handler.
                if (e.getKeyChar() == ' ') {
                    e.consume();
                } else {
                    super.keyTyped(e);
                }
            }
        });
        versionField.addFocusListener(listener);
        versionField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getVersion(false);
            }
        });
        publisherField.addFocusListener(listener);
        publisherField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getPublisher(false);
            }
        });
        publisherUrlField.addFocusListener(listener);
        publisherUrlField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getPublisherWeb(false);
            }
        });
    }
}
