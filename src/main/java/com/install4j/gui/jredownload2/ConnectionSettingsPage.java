/*
 * First of the connection pages: it lets the user choose a direct connection or a proxy with an
 * optional login, and keeps the proxy inputs enabled only when they apply. Widgets are created in
 * onHide from the stored CommonSettings values, laid out in buildPanel and wired in initListeners.
 * When Next is pressed, the page validates the input, writes it back to CommonSettings, mirrors
 * proxy host and port into JVM system properties, and only then lets the wizard advance.
 */
package com.install4j.gui.jredownload2;

import com.common.swing.component.VersionTextField;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.gui.jredownload.JreDownloadScreen;
import com.install4j.gui.jredownload.JreDownloadWizard;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ConnectionSettingsPage extends JreDownloadScreen {
  private static final String screenId = ConnectionSettingsPage.class.getName();

  private JRadioButton directRadio;
  private JRadioButton proxyRadio;
  private ButtonGroup connectionGroup;

  private JTextField proxyHostField;
  private VersionTextField proxyPortField;
  private JCheckBox authCheckBox;

  private JTextField userNameField;
  private JTextField passwordField;

  private JLabel proxyHostLabel;
  private JLabel proxyPortLabel;
  private JLabel userNameLabel;
  private JLabel passwordLabel;

  public ConnectionSettingsPage(JreDownloadWizard wizard) {
    super(wizard, screenId);
    initScreen();
  }

  /**
   * The password is read straight from the field each time, because saveSettings never stores it
   * in CommonSettings or in a system property.
   */
  public String getPassword() {
    return passwordField.getText();
  }

  @Override
  protected String getTitle() {
    return "Enter your connection parameters";
  }

  /**
   * Next runs validation first and returns early on failure, so the page stays put with nothing
   * saved. Settings are saved before super.actionPerformed, so they are already stored when the
   * wizard moves on. Clicks on the radios or the checkbox only refresh which fields are enabled.
   */
  public void actionPerformed(ActionEvent e) {
    Object button = e.getSource();
    
    if (button == directRadio || button == proxyRadio || button == authCheckBox) {
      updateProxyFieldState();
    }
    else if (button == nextButton) {
      if (!validateSettings()) {
        return;
      }
      saveSettings();

      super.actionPerformed(e);
    }
    else {
      super.actionPerformed(e);
    }
  }

  @Override
  protected void onHide() {
    super.onHide();
    CommonSettings settings = CommonSettings.getInstance();

    // Every widget this page uses is built here. buildPanel and initListeners dereference these
    // fields, so this must have run before either of them.
    boolean proxySet = settings.isProxySet();
    directRadio = new JRadioButton("I have a direct connection to the internet", !proxySet);
    proxyRadio = new JRadioButton("I connect to the internet through a proxy", proxySet);
    connectionGroup = new ButtonGroup();
    connectionGroup.add(directRadio);
    connectionGroup.add(proxyRadio);

    proxyHostField = new ConfigTextField(settings.getProxyHost());
    NumberFormat integerNumberFormat = NumberFormat.getIntegerInstance();
    integerNumberFormat.setMaximumIntegerDigits(5);
    proxyPortField = new VersionTextField(5);
    proxyPortField.setText(String.valueOf(settings.getProxyPort()));
    proxyPortField.setColumns(5);

    authCheckBox = new JCheckBox("Proxy authentication required", settings.isProxyAuth());

    userNameField = new ConfigTextField(settings.getProxyAuthUser(), 15);

    // Unlike the user name, the password field starts empty and is not filled from CommonSettings.
    passwordField = new JPasswordField(15);

    proxyHostLabel = new JLabel("Proxy host:");
    proxyPortLabel = new JLabel("Proxy port:");
    userNameLabel = new JLabel("User name:");
    passwordLabel = new JLabel("Password:");

    // Brings the enabled state in line with the selection just loaded, for example disabling every
    // proxy field when no proxy is set.
    updateProxyFieldState();
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    directRadio.addActionListener(this);
    proxyRadio.addActionListener(this);

    authCheckBox.addActionListener(this);

    // Checks the port when the field loses focus. Text that does not parse, such as "abc", leaves
    // p at 0, so it fails the 1..65535 check just as "70000" does. Either case shows an error and
    // resets the field to "80".
    proxyPortField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        int p = 0;
        try {
          p = Integer.parseInt(proxyPortField.getText());
        }
        catch (NumberFormatException e1) {
          // ignore
        }
        if (p < 1 || p > 65535) {
          Install4JUiSetup.showMessage(getActiveWindow(), "Only numeric values between 1 and 65535 are valid.",
              JOptionPane.ERROR_MESSAGE);
          proxyPortField.setText("80");
        }
      }
    });
  }

  @Override
  protected JPanel buildPanel() {
    JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][][]"));

    p.add(new JLabel("Please enter your connection parameters:"));
    p.add(directRadio, "gapleft 10");
    p.add(proxyRadio, "gapleft 10");

    // The 10-pixel gap plus the toggle icon width lines the proxy panel up with the radio button
    // labels above it.
    p.add(createProxyPanel(), "growx, gapleft " + (10 + toggleIconWidth));

    return p;
  }


  private JPanel createProxyPanel() {
    JPanel p = createTitledPanel("Proxy Settings", new MigLayout("insets 0, wrap", "[][grow]", "[][][][][]"));
    p.add(proxyHostLabel);
    p.add(proxyHostField, "growx");

    p.add(proxyPortLabel, "newline");
    p.add(proxyPortField, "growx");

    // The checkbox spans both columns and so takes a row of its own. The user name and password
    // labels below it are indented by indentGap to show they belong to it.
    p.add(authCheckBox, "spanx");

    p.add(userNameLabel, "gapleft " + indentGap);
    p.add(userNameField, "growx");

    p.add(passwordLabel, "gapleft " + indentGap);
    p.add(passwordField, "growx");

    return p;
  }

  /**
   * The port text goes through Integer.parseInt, so the field must hold a whole number at this
   * point or a NumberFormatException is thrown. Host and user name are trimmed before they are
   * stored.
   */
  private void saveSettings() {
    CommonSettings settings = CommonSettings.getInstance();
    settings.setProxySet(proxyRadio.isSelected());
    settings.setProxyHost(proxyHostField.getText().trim());
    settings.setProxyPort(Integer.parseInt(proxyPortField.getText()));
    settings.setProxyAuth(authCheckBox.isSelected());
    settings.setProxyAuthUser(userNameField.getText().trim());

    // Only the proxy flag, host and port are exported as system properties. The user name and
    // password stay out of them.
    System.setProperty("proxySet", Boolean.toString(settings.isProxySet()));
    System.setProperty("proxyHost", settings.getProxyHost());
    System.setProperty("proxyPort", String.valueOf(settings.getProxyPort()));
  }

  private void updateProxyFieldState() {
    boolean proxy = proxyRadio.isSelected();

    proxyHostField.setEnabled(proxy);
    proxyPortField.setEnabled(proxy);
    authCheckBox.setEnabled(proxy);

    proxyHostLabel.setEnabled(proxy);
    proxyPortLabel.setEnabled(proxy);

    // The login fields are usable only when a proxy is chosen and authentication is checked.
    // Unchecking the proxy radio disables them even if the checkbox stays ticked.
    boolean auth = proxy && authCheckBox.isSelected();

    userNameField.setEnabled(auth);
    userNameLabel.setEnabled(auth);
    passwordField.setEnabled(auth);
    passwordLabel.setEnabled(auth);
  }

  /**
   * Because && binds tighter than ||, this reads as direct || (host && (!auth || (user &&
   * password))). A direct connection always passes. Otherwise the checks stop at the first empty
   * field.
   */
  private boolean validateSettings() {
    return directRadio.isSelected() ||
         checkNotEmpty(screenId, proxyHostField, "proxy host") &&
         (!authCheckBox.isSelected() || (checkNotEmpty(screenId, userNameField, "user name") &&
                                                     checkNotEmpty(screenId, passwordField, "password")));
  }
}
