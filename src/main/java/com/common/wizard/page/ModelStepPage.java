/*
 * Edits the Java invocation of the launcher: VM parameters, the passthrough flag, the main class,
 * arguments and an ordered list of class path entries. loadSettings fills the widgets from the
 * wizard's JavaLaunchConfig, rebuilding each class path entry from the element it writes, and
 * saveSettings writes the widgets back and refills the config's entry list in list order. The add,
 * edit, remove, up and down actions all work on the list model and its single selection, and
 * updateButtonStates enables only the actions that fit the current selection. The main-class
 * browser resolves the list through the subclass's model, scans directories, tree nodes and
 * archives for top-level class files, and offers the sorted names in a dialog that filters them.
 */
package com.common.wizard.page;

import com.base.config.AbstractConfig;
import com.base.config.classpath.ClasspathEntry;
import com.base.gui.wizard.WizardDialog;
import com.common.model.launcher.EntryModel;
import com.common.ui.swing.BaseDialog;
import com.common.util.classpath.ClassPathEntry;
import com.common.wizard.WizardPage;
import com.framework.config.ConfigContext;
import com.launcher.config.JavaLaunchConfig;
import com.launcher.ui.views.classpath.ClassPathView;
import com.launcher.wizard.ProjectWizard;
import com.launcher.wizard.util.WizardComponents;
import com.shared.util.classpath.Classpath;
import com.shared.util.classpath.DirectoryClasspathEntry;
import com.ui.kit.nodes.DisplayNode;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

import net.miginfocom.swing.MigLayout;

import org.jdom.Element;

/**
 * Page for the Java invocation of a launcher: VM parameters, main class, arguments and class path.
 * The main class is chosen from the classes of the class path, which the model of the subclass
 * (createModel) resolves to archives and directories. The dialogs of the page have help ids that
 * start with getDialogPrefix.
 */
public abstract class ModelStepPage extends WizardPage implements ListSelectionListener {
    /**
     * Step key passed to checkRequiredField and markFieldInvalid when input on this page is
     * rejected.
     */
    private static final String STEP = "java";
    /**
     * Extensions the file chooser accepts for Archive entries.
     */
    private static final String[] ARCHIVE_EXTENSIONS = {"jar", "zip"};
    /**
     * Stripped from each class file path by addClassName to get the class name.
     */
    private static final String CLASS_SUFFIX = ".class";

    /**
     * Created once in createComponents through createModel and used only by collectClassNames to
     * resolve the list.
     */
    private EntryModel model;
    private JTextField vmParametersField;
    private JCheckBox allowPassthroughCheckBox;
    private JTextField mainClassField;
    private JButton mainClassButton;
    private JTextField argumentsField;
    /**
     * Holds ClasspathEntry objects, and its order is the class path order that saveSettings
     * stores.
     */
    private DefaultListModel classPathModel;
    private JList classPathList;
    private JButton addButton;
    private JPopupMenu addMenu;
    private JButton editButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;

    /**
     * @param initialize true to build the page now; otherwise the subclass calls initialize once the
     *                   fields createModel needs are set
     */
    protected ModelStepPage(ProjectWizard wizard, boolean initialize) {
        super(wizard, ModelStepPage.class.getName());
        if (initialize) {
            initialize();
        }
    }

    /**
     * The model that resolves the class path entries to the archives and directories they stand for.
     */
    protected abstract EntryModel createModel();

    /**
     * The start of the help ids of the dialogs of this page.
     */
    public abstract String getDialogPrefix();

    /**
     * The variable for the installation directory that VM parameters can use, or null.
     */
    protected String getDefaultDirectoryVariable() {
        return null;
    }

    /**
     * Whether the class path must have an entry.
     */
    protected boolean isMandatory() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "Configure Java invocation";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == mainClassButton) {
            chooseMainClass();
        } else if (source == addButton) {
            // Opens the popup just below the button; it has one item per EntryType.
            addMenu.show(addButton, 0, addButton.getHeight());
        } else if (source == editButton) {
            editSelectedEntry();
        } else if (source == removeButton) {
            // The Remove button is enabled only while an entry is selected, so index is at least 0
            // here.
            int index = classPathList.getSelectedIndex();
            classPathModel.remove(index);
            // Selects the entry that moved into the removed slot, or the new last entry; for
            // example, removing index 2 of 3 entries selects index 1.
            classPathList.setSelectedIndex(Math.min(index, classPathModel.size() - 1));
        } else if (source == upButton) {
            moveSelected(-1);
        } else if (source == downButton) {
            moveSelected(1);
        } else {
            super.actionPerformed(e);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Every selection change goes through here, so the button states always follow the
        // selection.
        updateButtonStates();
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        JavaLaunchConfig javaConfig = getWizard().getJavaLaunchConfig();
        vmParametersField.setText(javaConfig.getVmParameters(false));
        allowPassthroughCheckBox.setSelected(javaConfig.isAllowVmPassthroughParameters());
        mainClassField.setText(javaConfig.getMainClass(false));
        argumentsField.setText(javaConfig.getArguments(false));
        // The list is rebuilt from scratch, so entries from an earlier load are not kept.
        classPathModel.clear();
        for (ClasspathEntry entry : javaConfig.getClassPath().getEntries()) {
            // Each entry is rebuilt from the element it writes, so the list model holds its own
            // instances rather than the config's.
            classPathModel.addElement(copy(entry));
        }
        // The refilled list starts without a selection, so the buttons must be reset to match.
        updateButtonStates();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        JavaLaunchConfig javaConfig = getWizard().getJavaLaunchConfig();
        javaConfig.setVmParameters(vmParametersField.getText().trim());
        javaConfig.setAllowVmPassthroughParameters(allowPassthroughCheckBox.isSelected());
        javaConfig.setMainClass(mainClassField.getText().trim());
        javaConfig.setArguments(argumentsField.getText().trim());
        // Collects the entries in their displayed order, which becomes the class path order.
        List<ClasspathEntry> entries = new ArrayList<ClasspathEntry>();
        for (int i = 0; i < classPathModel.size(); i++) {
            entries.add((ClasspathEntry)classPathModel.get(i));
        }
        List<ClasspathEntry> configEntries = javaConfig.getClassPath().getEntries();
        // Clears and refills the list that getEntries returns, rather than handing the config a
        // new list.
        configEntries.clear();
        configEntries.addAll(entries);
    }

    @Override
    public boolean checkInput() {
        // The main class is checked first, so a missing main class is reported before an empty
        // class path.
        if (!checkRequiredField(STEP, mainClassField, "main class")) {
            return false;
        }
        // An empty class path is rejected only when the subclass keeps isMandatory true.
        if (isMandatory() && classPathModel.isEmpty()) {
            markFieldInvalid(STEP);
            JOptionPane.showMessageDialog(getDialogParent(), "Please add an entry to the class path.", "Invalid input", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // createModel is called here, while the page is built, so any fields a subclass's model
        // needs must be set before initialize runs.
        model = createModel();
        vmParametersField = new ConfigTextField();
        allowPassthroughCheckBox = new JCheckBox("Allow VM passthrough parameters (e.g. -J-Xmx256m)");
        mainClassField = new ConfigTextField();
        mainClassButton = WizardComponents.createBrowseButton();
        argumentsField = new ConfigTextField();
        classPathModel = new DefaultListModel();
        classPathList = new JList(classPathModel);
        classPathList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        classPathList.setCellRenderer(new ClassPathView.EntryRenderer());
        addButton = new JButton("Add...");
        addMenu = new JPopupMenu();
        // Menu items follow the enum order; each listener captures its own final entryType and
        // passes it to addEntry.
        for (final EntryType entryType : EntryType.values()) {
            JMenuItem menuItem = new JMenuItem(entryType.toString());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addEntry(entryType);
                }
            });
            addMenu.add(menuItem);
        }
        editButton = new JButton("Edit...");
        removeButton = new JButton("Remove");
        upButton = new JButton("Up");
        downButton = new JButton("Down");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mainClassButton.addActionListener(this);
        addButton.addActionListener(this);
        editButton.addActionListener(this);
        removeButton.addActionListener(this);
        upButton.addActionListener(this);
        downButton.addActionListener(this);
        classPathList.addListSelectionListener(this);
        // A double click on a selected entry does the same as the Edit button.
        classPathList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && classPathList.getSelectedIndex() >= 0) {
                    editSelectedEntry();
                }
            }
        });
    }

    @Override
    protected JPanel createContentPanel() {
        // The general panel takes its natural height and the class path panel below it takes all
        // extra height.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[]unrel[grow]"));
        panel.add(createGeneralPanel());
        panel.add(createClassPathPanel(), "grow");
        return panel;
    }

    private JPanel createGeneralPanel() {
        JPanel generalPanel = createTitledPanel("General", new MigLayout("insets 0", "[][grow]", ""));
        generalPanel.add(new JLabel("VM parameters:"));
        generalPanel.add(getWizard().createVariableField(vmParametersField), "growx");
        String directoryVariable = getDefaultDirectoryVariable();
        // The variable hint appears only when the subclass names a directory variable; for a
        // variable named x it reads -Dapp.home=${x}.
        if (directoryVariable != null) {
            generalPanel.add(new TextBlock("Variables can be used, for example -Dapp.home=${" + directoryVariable + "}"),
                "newline, skip, growx");
        }
        generalPanel.add(allowPassthroughCheckBox, "newline, spanx");
        generalPanel.add(new JLabel("Main class:"), "newline");
        generalPanel.add(WizardComponents.createFieldWithButton(mainClassField, mainClassButton), "growx");
        generalPanel.add(new JLabel("Arguments:"), "newline");
        generalPanel.add(getWizard().createVariableField(argumentsField), "growx");
        return generalPanel;
    }

    private JPanel createClassPathPanel() {
        // The list spans the five rows of the button column; the last row grows, so the buttons
        // stay stacked at the top.
        JPanel classPathPanel = createTitledPanel("Class Path", new MigLayout("insets 0, wrap 2", "[grow, fill][fill]", "[][][][][grow]"));
        classPathPanel.add(new JScrollPane(classPathList), "spany 5, grow");
        classPathPanel.add(addButton);
        classPathPanel.add(editButton);
        classPathPanel.add(removeButton);
        classPathPanel.add(upButton);
        // Keeps Down directly under Up even though its row is the one that grows.
        classPathPanel.add(downButton, "aligny top");
        return classPathPanel;
    }

    private void addEntry(EntryType entryType) {
        // The dialog starts with an empty path; null means nothing was accepted and the list stays
        // unchanged, otherwise the new entry is appended and selected.
        ClasspathEntry entry = new EntryDialog(entryType).edit("");
        if (entry != null) {
            classPathModel.addElement(entry);
            classPathList.setSelectedIndex(classPathModel.size() - 1);
        }
    }

    private void editSelectedEntry() {
        // Called only with a selection, from the Edit button (enabled only then) or a double click
        // that checks the index.
        int index = classPathList.getSelectedIndex();
        ClasspathEntry entry = (ClasspathEntry)classPathModel.get(index);
        // The type comes from the existing entry, so the dialog creates a fresh entry of the same
        // kind prefilled with the old path, and on OK that fresh entry replaces the old one at the
        // same index.
        ClasspathEntry newEntry = new EntryDialog(EntryType.of(entry)).edit(entry.getPath(false));
        if (newEntry != null) {
            classPathModel.set(index, newEntry);
        }
    }

    /**
     * offset is -1 or 1, and updateButtonStates enables Up only above index 0 and Down only below
     * the last index, so index + offset stays in range; for example, index 2 of 4 moving down is
     * removed and reinserted at 3.
     */
    private void moveSelected(int offset) {
        int index = classPathList.getSelectedIndex();
        Object entry = classPathModel.remove(index);
        classPathModel.add(index + offset, entry);
        classPathList.setSelectedIndex(index + offset);
    }

    /**
     * getSelectedIndex is -1 with no selection; with 3 entries, index 0 enables everything but Up,
     * and index 2 enables everything but Down.
     */
    private void updateButtonStates() {
        int index = classPathList.getSelectedIndex();
        editButton.setEnabled(index >= 0);
        removeButton.setEnabled(index >= 0);
        upButton.setEnabled(index > 0);
        downButton.setEnabled(index >= 0 && index < classPathModel.size() - 1);
    }

    /**
     * Writes the entry into a fresh JDOM element named after its kind, then builds a new entry of
     * that kind from the element in this page's context.
     */
    private ClasspathEntry copy(ClasspathEntry entry) {
        Element element = new Element(entry.getElementName());
        entry.writeTo(element);
        return ClasspathEntry.create(getContext(), element);
    }

    private ConfigContext getContext() {
        // The owner of the Java launch config is the context every new or copied entry is created
        // in.
        return getWizard().getJavaLaunchConfig().getOwner();
    }

    // main class

    private void chooseMainClass() {
        List<String> classNames = collectClassNames();
        // With no class found there is only an information message and no dialog.
        if (classNames.isEmpty()) {
            JOptionPane.showMessageDialog(getDialogParent(), "No classes were found in the class path.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        MainClassDialog dialog = new MainClassDialog(classNames);
        dialog.setSelectedClass(mainClassField.getText().trim());
        dialog.setVisible(true);
        // The main class field changes only when the dialog was not cancelled.
        if (!dialog.isCancelled()) {
            mainClassField.setText(dialog.getSelectedClass());
        }
    }

    /**
     * The names of the top-level classes in the archives and directories of the class path, sorted.
     */
    private List<String> collectClassNames() {
        // The entries are typed as AbstractConfig because that is what the model's resolve takes.
        List<AbstractConfig> configs = new ArrayList<AbstractConfig>();
        for (int i = 0; i < classPathModel.size(); i++) {
            configs.add((ClasspathEntry)classPathModel.get(i));
        }
        Classpath classpath = model.resolve(configs);
        // A TreeSet keeps the names sorted and drops duplicates, so a class found in two entries
        // is listed once.
        Set<String> classNames = new TreeSet<String>();
        for (ClassPathEntry entry : classpath.getEntries()) {
            // Directory entries that carry a tree node are read from the node; other entries fall
            // back to their path, which is scanned as a directory or opened as an archive, and a
            // path that is neither is skipped.
            if (entry instanceof DirectoryClasspathEntry && ((DirectoryClasspathEntry)entry).getNode() != null) {
                addNodeClasses(((DirectoryClasspathEntry)entry).getNode(), "", classNames);
            } else if (entry.getPath() != null) {
                File file = new File(entry.getPath());
                if (file.isDirectory()) {
                    addDirectoryClasses(file, "", classNames);
                } else if (file.isFile()) {
                    addArchiveClasses(file, classNames);
                }
            }
        }
        return new ArrayList<String>(classNames);
    }

    /**
     * Builds slash paths from the node texts, treating nodes with children as packages and leaves
     * as files; for example com, example, Main.class gives com/example/Main.class.
     */
    private static void addNodeClasses(TreeNode node, String prefix, Set<String> classNames) {
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            String name = child instanceof DisplayNode ? ((DisplayNode)child).getText() : String.valueOf(child);
            if (child.getChildCount() > 0) {
                addNodeClasses(child, prefix + name + "/", classNames);
            } else {
                addClassName(prefix + name, classNames);
            }
        }
    }

    private static void addDirectoryClasses(File directory, String prefix, Set<String> classNames) {
        // listFiles returns null when the directory cannot be read, and then nothing is added.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Each subdirectory adds its name and a slash to the prefix, so paths match
                    // the layout inside an archive.
                    addDirectoryClasses(file, prefix + file.getName() + "/", classNames);
                } else {
                    addClassName(prefix + file.getName(), classNames);
                }
            }
        }
    }

    private static void addArchiveClasses(File file, Set<String> classNames) {
        try {
            JarFile jarFile = new JarFile(file);
            try {
                for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements(); ) {
                    // Every archive entry name is passed on; directory entries and resources fail
                    // the suffix test and are dropped.
                    addClassName(entries.nextElement().getName(), classNames);
                }
            } finally {
                // The archive is closed even when reading its entries fails.
                jarFile.close();
            }
        } catch (IOException e) {
            // An archive that cannot be opened or read just prints the exception and contributes
            // no classes.
            e.printStackTrace();
        }
    }

    /**
     * Adds the class name of a path such as "com/example/Main.class"; inner classes are left out.
     */
    private static void addClassName(String path, Set<String> classNames) {
        // For example com/example/Main.class becomes com.example.Main, while
        // com/example/Main$1.class is skipped because of the '$'.
        if (path.endsWith(CLASS_SUFFIX) && path.indexOf('$') < 0) {
            classNames.add(path.substring(0, path.length() - CLASS_SUFFIX.length()).replace('/', '.'));
        }
    }

    /**
     * The kinds of class path entries.
     */
    private enum EntryType {
        /**
         * The constant order is the order of the Add menu.
         */
        ARCHIVE("Archive"),
        DIRECTORY("Directory"),
        SCAN_DIRECTORY("Scan directory"),
        ENVIRONMENT_VARIABLE("Environment variable");

        private final String description;

        EntryType(String description) {
            this.description = description;
        }

        static EntryType of(ClasspathEntry entry) {
            // Anything that is not an archive, directory or archive directory is treated as an
            // environment variable entry.
            if (entry instanceof ClasspathEntry.Archive) {
                return ARCHIVE;
            } else if (entry instanceof ClasspathEntry.Directory) {
                return DIRECTORY;
            } else if (entry instanceof ClasspathEntry.ArchiveDirectory) {
                return SCAN_DIRECTORY;
            } else {
                return ENVIRONMENT_VARIABLE;
            }
        }

        /**
         * Creates an empty entry of the matching kind, the counterpart of of.
         */
        ClasspathEntry create(ConfigContext context) {
            switch (this) {
                case ARCHIVE:
                    return new ClasspathEntry.Archive(context);
                case DIRECTORY:
                    return new ClasspathEntry.Directory(context);
                case SCAN_DIRECTORY:
                    return new ClasspathEntry.ArchiveDirectory(context);
                default:
                    return new ClasspathEntry.EnvironmentVariable(context);
            }
        }

        /**
         * The description serves as both the menu label and part of the dialog title.
         */
        public String toString() {
            return description;
        }
    }

    /**
     * Asks for the path of a class path entry, or the name of its environment variable.
     */
    private class EntryDialog extends WizardDialog {
        private final EntryType entryType;
        /**
         * A fresh entry is created for every dialog, and getResult fills in its path and returns
         * it, so an edit never changes the entry in the list.
         */
        private final ClasspathEntry entry;
        private JTextField pathField;
        private JButton browseButton;

        private EntryDialog(EntryType entryType) {
            super(getWizard(), ModelStepPage.this);
            this.entryType = entryType;
            entry = entryType.create(getContext());
            initDialog();
        }

        /**
         * Shows the dialog with the given path; returns the new entry or null.
         */
        public ClasspathEntry edit(String path) {
            pathField.setText(path);
            return (ClasspathEntry)reset();
        }

        @Override
        protected String getDialogTitle() {
            return "Class Path Entry: " + entryType;
        }

        @Override
        protected String getHelpId() {
            // The help id is the page's dialog prefix followed by the element name of the entry
            // kind.
            return getDialogPrefix() + entry.getElementName();
        }

        @Override
        protected int getInitialWidth() {
            return 450;
        }

        @Override
        protected void initComponents() {
            super.initComponents();
            pathField = new ConfigTextField();
            browseButton = WizardComponents.createBrowseButton();
            // Environment variables are typed by name, so there is nothing to browse for.
            browseButton.setVisible(entryType != EntryType.ENVIRONMENT_VARIABLE);
        }

        @Override
        protected void addListeners() {
            super.addListeners();
            browseButton.addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == browseButton) {
                browse();
            } else {
                super.actionPerformed(e);
            }
        }

        @Override
        protected void layoutComponents(JPanel mainPanel, GridBagConstraints constraints) {
            String label = entryType == EntryType.ENVIRONMENT_VARIABLE ? "Variable name:" : "Path:";
            mainPanel.add(createFieldRow(label, new TextBlock(getHint()), pathField, browseButton), constraints);
            constraints.gridy++;
        }

        @Override
        protected Object getResult() {
            // An empty field fails validation and gives a null result.
            if (!validateField(pathField, entryType == EntryType.ENVIRONMENT_VARIABLE ? "the name of the environment variable" : "a path")) {
                return null;
            }
            // The trimmed text goes into the fresh entry only after validation has passed.
            entry.setPath(pathField.getText().trim());
            return entry;
        }

        private String getHint() {
            switch (entryType) {
                case ARCHIVE:
                    return "A jar or zip file that is added to the class path.";
                case DIRECTORY:
                    return "A directory with classes and resources that is added to the class path.";
                case SCAN_DIRECTORY:
                    return "All jar and zip files in this directory are added to the class path.";
                default:
                    return "The class path in this environment variable is added to the class path.";
            }
        }

        private void browse() {
            // Browsing starts at the typed path, or at the last directory used when the field is
            // empty.
            File current = pathField.getText().trim().length() > 0 ? new File(pathField.getText().trim()) : getLastDirectory();
            File file;
            if (entryType == EntryType.ARCHIVE) {
                // Only Archive entries pick a jar or zip file; the other kinds that show the
                // button pick a directory.
                file = WizardComponents.chooseFile(this, current, "Choose archive", ARCHIVE_EXTENSIONS, "Archives",
                    getWizard().createFileChooser(false), JFileChooser.FILES_ONLY, null);
            } else {
                file = WizardComponents.chooseDirectory(this, current, "Choose directory", getWizard().createFileChooser(true));
            }
            if (file != null) {
                // Remembers the parent directory so the next browse starts there.
                setLastDirectory(file.getParentFile());
                pathField.setText(file.getPath());
            }
        }
    }

    /**
     * Lets the user pick a class from a list that can be filtered by name.
     */
    private class MainClassDialog extends BaseDialog {
        /**
         * The full list of names; listModel shows only the names that match the filter.
         */
        private final List<String> classNames;
        private JTextField filterField;
        private DefaultListModel listModel;
        private JList classList;

        private MainClassDialog(List<String> classNames) {
            super(getWizard());
            this.classNames = classNames;
            initDialog();
        }

        public void setSelectedClass(String className) {
            // Selects the name if it is listed and scrolls it into view.
            classList.setSelectedValue(className, true);
        }

        public String getSelectedClass() {
            return (String)classList.getSelectedValue();
        }

        @Override
        protected String getDialogTitle() {
            return "Select Main Class";
        }

        @Override
        protected String getHelpId() {
            return getDialogPrefix() + "mainClass";
        }

        @Override
        protected int getInitialWidth() {
            return 450;
        }

        @Override
        protected int getInitialHeight() {
            return 450;
        }

        @Override
        protected void initComponents() {
            super.initComponents();
            filterField = new JTextField();
            listModel = new DefaultListModel();
            classList = new JList(listModel);
            classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The filter field was just created and is empty, so this first call lists every class
            // name.
            filter();
        }

        @Override
        protected void addListeners() {
            super.addListeners();
            // Each insert, remove or change in the filter text rebuilds the list.
            filterField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    filter();
                }

                public void removeUpdate(DocumentEvent e) {
                    filter();
                }

                public void changedUpdate(DocumentEvent e) {
                    filter();
                }
            });
            classList.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A double click on a selected class confirms the dialog like OK.
                    if (e.getClickCount() == 2 && classList.getSelectedIndex() >= 0) {
                        onOk();
                    }
                }
            });
        }

        @Override
        protected JComponent createPanel() {
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            JPanel filterPanel = new JPanel(new BorderLayout(5, 0));
            filterPanel.add(new JLabel("Filter:"), BorderLayout.WEST);
            filterPanel.add(filterField, BorderLayout.CENTER);
            panel.add(filterPanel, BorderLayout.NORTH);
            panel.add(new JScrollPane(classList), BorderLayout.CENTER);
            return panel;
        }

        @Override
        protected void focusPanel() {
            // Focuses the filter so typing narrows the list at once.
            filterField.requestFocus();
        }

        @Override
        protected void onOk() {
            // OK does nothing without a selection, so the dialog stays open.
            if (classList.getSelectedValue() != null) {
                super.onOk();
            }
        }

        /**
         * Shows the classes whose names contain the filter text, ignoring case.
         */
        private void filter() {
            // Keeps the selection across the rebuild when the selected name still matches; for
            // example the filter "main" keeps com.example.MainApp.
            String text = filterField.getText().trim().toLowerCase();
            Object selected = classList.getSelectedValue();
            listModel.clear();
            for (String className : classNames) {
                if (className.toLowerCase().indexOf(text) >= 0) {
                    listModel.addElement(className);
                }
            }
            if (selected != null) {
                classList.setSelectedValue(selected, true);
            }
        }
    }
}
