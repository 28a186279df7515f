/*
 * A table of JdkTableModel rows built on ListValueHolder. At class load it registers the String
 * cell editors for the three editable columns. It adds JDKs through a directory chooser followed
 * by a JVMLocator check, and converts between JdkConfig lists and rows. ConfigureJdksDialog loads
 * and reads the rows, each row calls back here for name and home validation, and the cell editors
 * call chooseDirectory. The last chosen parent directory is kept in a static field shared by every
 * panel.
 */
package com.install4j.gui.views.jdk;

import com.common.ui.util.Platform;
import com.shared.client.swing.FileChooserDialog;
import com.framework.gui.swing.table.ColumnDefinition;
import com.framework.gui.swing.table.ListValueHolder;
import com.install4j.Install4JUiSetup;
import com.install4j.config.components.JdkConfig;
import com.install4j.runtime.installer.platform.JVMLocator;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TextFieldCellEditor;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class JdkTablePanel extends ListValueHolder<JdkTableModel> {

    /**
     * Editor context for the NAME column: a plain text field instead of a directory chooser.
     */
    public static final EditorContext plainStringContext;

    static {
        // Reading JdkColumn.NAME's plainStringContext initializes this class, so these
        // registrations happen before the columns' contexts are used.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new JdkHomeDirectoryCellEditor();
            }
        }, JdkHomeDirectoryCellEditor.EDITOR_CONTEXT);
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new JavadocDirectoryCellEditor();
            }
        }, JavadocDirectoryCellEditor.EDITOR_CONTEXT);
        plainStringContext = new EditorContext("plainString");
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new TextFieldCellEditor(String.class);
            }
        }, plainStringContext);
    }

    public JdkTablePanel(Component parent) {
        super(parent);
    }

    /**
     * The chooser runs first. validateJdkHome then fills in the version, the home and, since the
     * new config has no label, a generated unique name. A non-null label replaces that name, and
     * the row is added and the change reported. Returns null, adding nothing, on cancel or an
     * invalid directory.
     */
    public JdkTableModel addJdk(String label) {
        JdkConfig jdkConfig = new JdkConfig();
        String initialValue = chooseDirectory(null, "Choose JDK home directory");
        if (initialValue == null || !validateJdkHome(initialValue, jdkConfig)) {
            return null;
        }

        if (label != null) {
            jdkConfig.setName(label);
        }

        JdkTableModel model = new JdkTableModel(jdkConfig, this);
        addElement(model);
        notifyChanged();
        return model;
    }

    public void loadJdks(List<JdkConfig> jdks) {
        // Each row wraps the passed JdkConfig object itself, so edits in the table change those
        // objects directly.
        List<JdkTableModel> models = new ArrayList<JdkTableModel>(jdks.size());
        for (JdkConfig jdk : jdks) {
            models.add(new JdkTableModel(jdk, this));
        }
        setRows(models);
    }

    /**
     * Configs are returned in the current row order.
     */
    public List<JdkConfig> getJdkConfigs() {
        List<JdkTableModel> jdkTableModels = getRows();
        List<JdkConfig> jdks = new ArrayList<JdkConfig>(jdkTableModels.size());
        for (JdkTableModel model : jdkTableModels) {
            jdks.add(model.getJdkConfig());
        }
        return jdks;
    }

    @Override
    public ColumnDefinition[] getColumns() {
        return JdkColumn.values();
    }

    @Override
    protected void addItem() {
        // After a successful add, editing starts in the name cell so the generated name can be
        // changed at once.
        JdkTableModel newModel = addJdk(null);
        if (newModel != null) {
            editElement(newModel, JdkColumn.NAME.ordinal());
        }
    }

    @Override
    protected String getItemLabel(boolean plural) {
        return plural ? "JDKs" : "JDK";
    }

    public String chooseDirectory(File initialValue, String title) {
        // Starts in the given directory when its path is non-empty, otherwise in lastDirectory,
        // which is null until something has been chosen.
        JFileChooser fileChooser = new FileChooserDialog(initialValue != null && initialValue.getPath().length() != 0 ? initialValue : lastDirectory);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(title);
        int returnValue = fileChooser.showDialog(getDialogParent(), "Choose");
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // Only an existing directory is accepted. Its parent is remembered, so picking
            // /usr/lib/jvm/jdk-11 makes the next chooser open in /usr/lib/jvm.
            if (selectedFile.exists() && selectedFile.isDirectory()) {
                lastDirectory = selectedFile.getParentFile();
                return selectedFile.getAbsolutePath();
            }
        }
        return null;
    }

    public boolean validateJdkHome(String javaHome, JdkConfig jdkConfig) {
        JVMLocator.JVMLocation jvmLocation = JVMLocator.getJVMLocation(new File(javaHome));
        // If JVMLocator finds no JVM, the user sees an error dialog and jdkConfig is left
        // unchanged.
        if (jvmLocation == null) {
            Install4JUiSetup.showMessage(this, "<html>The directory<br><br><b>" + javaHome + "</b><br><br>does not contain a valid JRE or JDK.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        jdkConfig.setVersion(jvmLocation.getVersion());
        jdkConfig.setJreOnly(!jvmLocation.isJDK());
        jdkConfig.setJavaHome(javaHome);
        // A default name is generated only when the label is empty, so an existing name survives a
        // change of home directory.
        if (jdkConfig.getLabel().length() == 0) {
            jdkConfig.setName(describeJdk(jdkConfig));
            // The name is made unique against the configs of the current rows.
            com.shared.client.swing.naming.UniqueNames.makeUnique(jdkConfig, getJdkConfigs());
        }
        // A JRE is accepted with a warning, which is not shown in test mode.
        if (jdkConfig.isJreOnly() && !Platform.isTestMode()) {
            Install4JUiSetup.showMessage(this, "<html>The directory<br><br><b>" + javaHome + "</b><br><br>contains a JRE.<br><br>Please note that full code completion functionality requires a JDK.", JOptionPane.WARNING_MESSAGE);
        }
        return true;
    }

    // Builds a default label like "JDK 1.8" from the major and minor version
    private String describeJdk(JdkConfig jdkConfig) {
        String version = jdkConfig.getVersion();
        String prefix = jdkConfig.isJreOnly() ? "JRE " : "JDK ";
        // Examples: "1.8.0_202" has dots at 1 and 3 and gives "JDK 1.8"; "11.0.2" gives "JDK
        // 11.0"; "9.1" has no second dot and gives "JDK 9.1"; "17" gives "JDK 17".
        int p = version.indexOf('.');
        if (p < 0) {
            return prefix + version;
        }
        p = version.indexOf('.', p + 1);
        if (p < 0) {
            return prefix + version;
        }
        return prefix + version.substring(0, p);
    }

    public void updateJavaVersion(JdkTableModel model) {
        com.framework.gui.swing.table.RecordTableModel tableModel = getTableModel();
        int row = tableModel.getRowIndex(model);
        // Only the version cell of that row is repainted; it reads the version that
        // validateJdkHome already stored.
        tableModel.fireTableCellUpdated(row, JdkColumn.JAVA_VERSION.ordinal());
    }

    public boolean nameExists(String name) {
        List<JdkTableModel> jdks = getRows();
        for (JdkTableModel jdk : jdks) {
            // Exact, case-sensitive match against every row including the one being edited, which
            // is why validate skips an unchanged name.
            if (jdk.getJdkConfig().getLabel().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so the remembered directory is shared by all panels and their cell editors for the
     * life of the class.
     */
    private static File lastDirectory;
}
