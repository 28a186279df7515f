/*
 * One row of the JDK table, wrapping a JdkConfig. getValueAt and setValueAt map columns to its
 * fields, and writes go straight into that config. validate checks a proposed cell value before it
 * is stored, calling back to the owning JdkTablePanel for duplicate-name and JDK-home checks.
 */
package com.install4j.gui.views.jdk;

import com.install4j.config.components.JdkConfig;
import com.jidesoft.validation.ValidationResult;

import java.io.File;

import javax.swing.SwingUtilities;

public class JdkTableModel extends com.framework.gui.swing.table.AbstractRecord<JdkColumn> {
    private JdkTablePanel tablePanel;
    private JdkConfig jdkConfig;

    public JdkTableModel(JdkConfig jdkConfig, JdkTablePanel tablePanel) {
        this.jdkConfig = jdkConfig;
        this.tablePanel = tablePanel;
    }

    public JdkConfig getJdkConfig() {
        return jdkConfig;
    }

    @Override
    protected ValidationResult validate(Object source, Object newValue, JdkColumn column, com.framework.gui.swing.table.ListValueHolder validationContext) {
        // Every editable column is a String column, so the cast holds for values from those
        // editors, and all checks work on the trimmed text.
        String text = ((String) newValue).trim();
        switch (column) {
            case NAME:
                if (text.length() == 0) {
                    return new ValidationResult(0, false, 1, "Please enter a name for this JDK.");
                }
                // An unchanged name is skipped so the row does not clash with itself. The
                // comparison and the lookup both use the trimmed text.
                if (!text.equals(String.valueOf(source).trim()) && tablePanel.nameExists(text)) {
                    return new ValidationResult(0, false, 1, "This name already exists.");
                }
                break;
            case JAVA_HOME:
                if (text.length() == 0) {
                    return new ValidationResult(0, false, 1, "Please enter a home directory of a JDK.");
                }
                // validateJdkHome shows its own error dialog, so this result carries no message.
                // On success it has already stored the version, the JRE flag and the home in
                // jdkConfig.
                if (!tablePanel.validateJdkHome(text, jdkConfig)) {
                    return new ValidationResult(0, false, 0);
                }
                // Refreshing the version cell is deferred until after the current edit event
                // completes.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        tablePanel.updateJavaVersion(JdkTableModel.this);
                    }
                });
                break;
            case JAVADOC_DIRECTORY:
                // Accepts an empty value, an http or https URL, or a directory that contains
                // index.html. Example: "/opt/jdk/docs/api" passes only if
                // /opt/jdk/docs/api/index.html exists.
                if (!text.startsWith("http://") && !text.startsWith("https://") && text.length() > 0 && !new File(text, "index.html").exists()) {
                    return new ValidationResult(0, false, 1, "Please enter a valid Javadoc directory or URL for this JDK.");
                }
        }
        return ValidationResult.OK;
    }

    protected Object getValueAt(JdkColumn column) {
        switch (column) {
            case NAME:
                return jdkConfig.getDisplayName(false);
            case JAVA_HOME:
                return jdkConfig.getJavaHome();
            case JAVADOC_DIRECTORY:
                return jdkConfig.getJavadocDirectory();
            case JAVA_VERSION:
                return jdkConfig.getVersion();
        }
        // Reached only for a column the switch does not handle.
        throw new RuntimeException(column.toString());
    }

    protected void setValueAt(Object aValue, JdkColumn column) {
        switch (column) {
            case NAME:
                jdkConfig.setName((String) aValue);
                break;
            case JAVA_HOME:
                jdkConfig.setJavaHome((String) aValue);
                break;
            case JAVADOC_DIRECTORY:
                jdkConfig.setJavadocDirectory((String) aValue);
                break;
            // Only the three editable columns can be written; a write to JAVA_VERSION throws.
            default:
                throw new RuntimeException(column.toString());
        }
    }

    protected Class<JdkColumn> getColumnClass() {
        return JdkColumn.class;
    }
}
