package com.framework.config.base;

import com.shared.util.licensing.LicensePanel;
import com.toolkit.gui.licensing.LicenseRequest;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * The fields for entering a license: name, company and license key. Subclasses can add rows of
 * their own below the fields. The entered key is checked by the license request before it is kept.
 */
public abstract class AbstractLicenseRequestPanel extends JPanel implements LicensePanel {
    private final Component parent;
    private final String productName;
    private final String version;

    private JTextField nameField;
    private JTextField companyField;
    private JTextField keyField;

    /**
     * @param parent the component over which messages are shown
     */
    public AbstractLicenseRequestPanel(Component parent, String productName, String version) {
        this.parent = parent;
        this.productName = productName;
        this.version = version;
        initComponents();
        layoutComponents();
        keyField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                onSelectionChanged(hasKey());
            }

            public void removeUpdate(DocumentEvent e) {
                onSelectionChanged(hasKey());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        loadSelection();
    }

    public abstract LicenseRequest getRequestInfo();

    /**
     * The mail address named in messages about problems with a key.
     */
    protected abstract String getSupportAddress();

    protected abstract String getProductName();

    /**
     * True if the product has only one edition.
     */
    protected abstract boolean isSingleEdition();

    protected void initComponents() {
        nameField = new JTextField(30);
        companyField = new JTextField(30);
        keyField = new JTextField(30);
    }

    /**
     * The row constraints of the rows that addComponents adds, in MigLayout syntax.
     */
    protected String getLayoutSpec() {
        return "";
    }

    /**
     * Adds further components in a two-column MigLayout below the license fields.
     */
    protected void addComponents(JPanel panel) {
    }

    /**
     * Called when the license key field changes.
     *
     * @param keyEntered true if the field is not empty
     */
    protected void onSelectionChanged(boolean keyEntered) {
    }

    public void loadSelection() {
        LicenseRequest request = getRequestInfo();
        nameField.setText(request.getName());
        companyField.setText(request.getCompany());
        keyField.setText(request.getLicenseKey());
    }

    /**
     * Puts the focus into the first empty field.
     */
    public void prepare() {
        if (nameField.getText().trim().length() == 0) {
            nameField.requestFocusInWindow();
        } else {
            keyField.requestFocusInWindow();
            keyField.selectAll();
        }
    }

    public boolean acceptChanges() {
        String name = nameField.getText().trim();
        String key = keyField.getText().trim();
        if (name.length() == 0) {
            showError("Please enter your name.");
            nameField.requestFocusInWindow();
            return false;
        }
        if (key.length() == 0) {
            showError("Please enter a license key.");
            keyField.requestFocusInWindow();
            return false;
        }
        String error = getRequestInfo().applyLicense(name, companyField.getText().trim(), key);
        if (error != null) {
            showError(error + "\n\nIf you think that your license key is valid, please contact " + getSupportAddress() + ".");
            keyField.requestFocusInWindow();
            return false;
        }
        return true;
    }

    private boolean hasKey() {
        return keyField.getText().trim().length() > 0;
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(parent, message, productName + " " + version, JOptionPane.ERROR_MESSAGE);
    }

    private void layoutComponents() {
        setLayout(new MigLayout("insets 0, wrap 2", "[][grow, fill]", "[][][]" + getLayoutSpec()));
        add(new JLabel("Name:"));
        add(nameField);
        add(new JLabel("Company:"));
        add(companyField);
        add(new JLabel("License key:"));
        add(keyField);
        addComponents(this);
    }
}
