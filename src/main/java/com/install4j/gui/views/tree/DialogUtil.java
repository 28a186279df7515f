package com.install4j.gui.views.tree;

import com.install4j.Install4JUiSetup;
import com.install4j.config.CustomizedIdItem;
import com.install4j.gui.ProjectFrame;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for the name and, optionally, the ID of a configuration item.
 */
public class DialogUtil {

    /**
     * Checks entered names and IDs. edited is the item being edited, which never clashes with itself,
     * or null.
     */
    public interface IdValidator {
        boolean isNameAvailable(String name, Object edited);

        boolean isAvailableId(String customizedId, Object edited);
    }

    /**
     * Shows the dialog until the input is accepted or the user cancels. With idEditable, the
     * customized ID can be edited as well. With a project frame, the name field gets a variable
     * selector. Returns true if the user confirmed.
     */
    public static boolean showNameDialog(Window owner, String message, CustomizedIdItem item, IdValidator validator, boolean idEditable,
                                                                             ProjectFrame frame, boolean nameRequired) {
        JTextField nameField = new JTextField(item.getName(false), 30);
        JTextField idField = new JTextField(item.getCustomizedId(), 30);
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
        panel.add(new JLabel(message));
        panel.add(frame != null ? frame.createVariableField(nameField) : nameField);
        if (idEditable) {
            panel.add(new JLabel("ID (leave empty for the generated ID " + item.getId() + "):"));
            panel.add(idField);
        }
        while (true) {
            int result = JOptionPane.showConfirmDialog(owner, panel, "Enter name", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (result != JOptionPane.OK_OPTION) {
                return false;
            }
            String name = nameField.getText().trim();
            String id = idField.getText().trim();
            JComponent focusField = null;
            if (nameRequired && name.length() == 0) {
                Install4JUiSetup.showMessage(owner, "The name must not be empty.", JOptionPane.WARNING_MESSAGE);
                focusField = nameField;
            } else if (!validator.isNameAvailable(name, item)) {
                Install4JUiSetup.showMessage(owner, "The name \"" + name + "\" is already used.", JOptionPane.WARNING_MESSAGE);
                focusField = nameField;
            } else if (idEditable && id.length() > 0 && !validator.isAvailableId(id, item)) {
                Install4JUiSetup.showMessage(owner, "The ID \"" + id + "\" is already used.", JOptionPane.WARNING_MESSAGE);
                focusField = idField;
            }
            if (focusField == null) {
                item.setName(name);
                if (idEditable) {
                    item.setCustomizedId(id);
                }
                return true;
            }
            focusField.requestFocusInWindow();
        }
    }
}
