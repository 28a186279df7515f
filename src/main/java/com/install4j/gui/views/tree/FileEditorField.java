/*
 * Pairs a path text field with one action button whose label, enabled state and tooltip follow a
 * FileStatus derived from the text and the file system. The button, or Alt+E in the field, opens a
 * text dialog cached per owner and editor type. The dialog is loaded with the file's contents, or
 * with nothing for a new file. On OK the text is written to disk, and a fileContents property
 * event refreshes the status and stops the cell edit.
 */
package com.install4j.gui.views.tree;

import com.base.config.ConfigProvider;
import com.base.util.ConfigPaths;
import com.common.util.io.FileCopier;
import com.base.gui.swing.ConfirmOptions;
import com.shared.lib.swing.KeyBindings;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editors.TabbedTextPropertyDialog;
import com.install4j.gui.views.installer.editors.TextPropertyDialog;
import com.install4j.gui.views.messages.MessageDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FileEditorField {
    /**
     * The client property under this key is copied from the text field to the dialog's code editor
     * before the dialog is shown.
     */
    public static final String MEMENTO_KEY = "editorMemento";

    /**
     * Alt+E triggers the same action as the button; its text is appended to the button tooltip.
     */
    private static final KeyStroke EDIT_SHORTCUT = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK);
    /**
     * Fired on the text field only after a successful write.
     */
    private static final String FILE_CONTENTS_PROPERTY = "fileContents";

    private CellEditor cellEditor;
    private JTextField textField;
    private JButton actionButton;
    private FileSelector fileChooser;
    private ConfigProvider context;
    private FileEditorInterface owner;

    private EditorType editorType;

    /**
     * The keys are weak, so an owner's dialogs can be dropped once nothing else references the
     * owner. Each owner keeps at most one dialog per EditorType.
     */
    private static WeakHashMap<FileEditorInterface, Map<EditorType, TextPropertyDialog>> editorCache = new WeakHashMap<FileEditorInterface, Map<EditorType, TextPropertyDialog>>();

    /**
     * The checks run in order: empty gives NEW; any "${" gives UNEDITABLE; an existing directory
     * gives UNCREATEABLE; an existing file gives EDIT, or UNEDITABLE if it is not writable; a
     * missing file gives CREATE when its parent directory is writable, otherwise UNCREATEABLE.
     * Relative paths are resolved against the context's config.
     */
    public static FileStatus getFileStatus(String text, ConfigProvider context) {
        if (text.length() == 0) {
            return FileStatus.NEW;
        } else if (text.indexOf("${") >= 0) {
            return FileStatus.UNEDITABLE;
        } else {
            File file = ConfigPaths.resolveFile(text, context.getConfig());
            if (file.isDirectory()) {
                return FileStatus.UNCREATEABLE;
            } else if (file.exists()) {
                return !file.canWrite() ? FileStatus.UNEDITABLE : FileStatus.EDIT;
            } else {
                return file.getParentFile().canWrite() ? FileStatus.CREATE : FileStatus.UNCREATEABLE;
            }
        }
    }

    /**
     * Builds the per-owner map and the dialog lazily on first use, then returns the same dialog on
     * later calls.
     */
    private static TextPropertyDialog getOrCreateEditor(FileEditorInterface owner, EditorType editorType) {
        Map<EditorType, TextPropertyDialog> editorMap = editorCache.get(owner);
        if (editorMap == null) {
            editorMap = new HashMap<EditorType, TextPropertyDialog>();
            editorCache.put(owner, editorMap);
        }
        TextPropertyDialog dialog = editorMap.get(editorType);
        if (dialog == null) {
            dialog = createEditor(owner, editorType);
            editorMap.put(editorType, dialog);
        }
        return dialog;
    }

    /**
     * TEXT maps to a plain text dialog, HTML to a tabbed one, and I18N to a message dialog; any
     * other value throws.
     */
    private static TextPropertyDialog createEditor(FileEditorInterface owner, EditorType editorType) {
        switch (editorType) {
            case TEXT:
                return TextPropertyDialog.create(owner);
            case HTML:
                return TabbedTextPropertyDialog.createTabbed(owner);
            case I18N:
                return MessageDialog.create2(owner);
            default:
                throw new RuntimeException(editorType.toString());
        }
    }

    public FileEditorField(JTextField textField, CellEditor cellEditor, FileSelector fileChooser,
                           ConfigProvider context, FileEditorInterface owner, EditorType editorType) {
        this.textField = textField;
        this.cellEditor = cellEditor;
        this.fileChooser = fileChooser;
        this.context = context;
        this.owner = owner;
        this.editorType = editorType;
        addListeners();
        initButton();
    }

    public JPanel buildPanel(JComponent customField, boolean relative, boolean lastEditor) {
        return FileChooserHelper.createButtonPanel(customField, actionButton, textField, relative, lastEditor);
    }

    public FileSelector getFileChooser() {
        return fileChooser;
    }

    private void addListeners() {
        // Any edit of the path re-derives the button state and the text colour.
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent documentEvent) {
                updateStatus();
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                updateStatus();
            }

            public void changedUpdate(DocumentEvent documentEvent) {
                updateStatus();
            }
        });
        textField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                String name = propertyChangeEvent.getPropertyName();
                if (name.equals(FILE_CONTENTS_PROPERTY)) {
                    // Once the file has been written, the status is refreshed (a new file now
                    // reads as EDIT), and the cell edit ends so the table takes the path.
                    updateStatus();
                    cellEditor.stopCellEditing();
                } else if (name.equals("enabled") || name.equals("editable")) {
                    // Re-enabling recomputes the button state from the text; disabling turns the
                    // button off whatever the status is.
                    if ((Boolean) propertyChangeEvent.getNewValue()) {
                        updateStatus();
                    } else {
                        actionButton.setEnabled(false);
                    }
                }
            }
        });
    }

    private void initButton() {
        actionButton = createBrowseButton();
        // Sets the starting label and size for an empty field, before any document event.
        applyStatus(FileStatus.NEW);
    }

    private void updateStatus() {
        FileStatus status = currentStatus();
        applyStatus(status);
        // Warning states (CREATE and UNCREATEABLE) turn the text red.
        textField.setForeground(status.getColor());
    }

    private void applyStatus(FileStatus status) {
        actionButton.setText(status.toString());
        // The button works only if the status allows an action and the field is both enabled and
        // editable.
        actionButton.setEnabled(status.isActionEnabled() && textField.isEnabled() && textField.isEditable());
        String tooltipText = status.getTooltip();
        // UNEDITABLE and UNCREATEABLE have no tooltip, so the shortcut text is added only for
        // actionable states.
        if (tooltipText != null) {
            tooltipText += KeyBindings.getShortcutText(EDIT_SHORTCUT);
        }
        actionButton.setToolTipText(tooltipText);

        // keep the previous height, only the width follows the new text
        Dimension dim = actionButton.getPreferredSize();
        // Clearing the preferred size makes the next call measure the button with its new label.
        actionButton.setPreferredSize(null);
        Dimension prefSize = actionButton.getPreferredSize();
        prefSize.height = dim.height;
        actionButton.setPreferredSize(prefSize);
    }

    private FileStatus currentStatus() {
        return getFileStatus(textField.getText().trim(), context);
    }

    private JButton createBrowseButton() {
        final JButton button = new JButton();
        ActionListener browseAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
                // Clears the rollover highlight once the action has returned.
                button.getModel().setRollover(false);
            }
        };
        button.addActionListener(browseAction);
        // Bound on the text field while it has focus, so Alt+E works without moving focus to the
        // button.
        KeyBindings.bind(JComponent.WHEN_FOCUSED, button, textField, browseAction,
                EDIT_SHORTCUT.getKeyCode(), EDIT_SHORTCUT.getModifiers());
        return button;
    }

    private void browse() {
        FileStatus status = currentStatus();
        String file = textField.getText().trim();

        // UNEDITABLE and UNCREATEABLE match no case, so browsing in those states does nothing.
        switch (status) {
            case NEW:
                File newFile = fileChooser.createNewFile(new ActionEvent(textField, 0, null));
                if (newFile != null) {
                    if (newFile.exists()) {
                        // The default choice is NO, so dismissing the prompt cancels the
                        // overwrite.
                        ConfirmOptions result = Install4JUiSetup.chooseOption(null,
                                "The file " + newFile.getPath() + " already exists. Do you want to overwrite it?",
                                ConfirmOptions.NO, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
                        if (result == ConfirmOptions.NO) {
                            return;
                        }
                    }
                    // An existing file chosen here is opened empty, not with its old contents.
                    editAndSave(newFile, "");
                }
                break;
            case EDIT:
                File inputFile = ConfigPaths.resolveFile(file, context.getConfig());
                String contents;
                try {
                    // If the read fails, an error message is shown and no dialog opens.
                    contents = FileCopier.readText(inputFile);
                } catch (IOException e) {
                    Install4JUiSetup.showMessage(null, "The file " + inputFile.getPath() + " could not be read.\nReason: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                editAndSave(inputFile, contents);
                break;
            case CREATE:
                // Opens an empty editor for the typed path; the file is created only if the dialog
                // is confirmed.
                editAndSave(ConfigPaths.resolveFile(file, context.getConfig()), "");
        }
    }

    private void editAndSave(File saveFile, String fileContents) {
        TextPropertyDialog textPropertyDialog = getOrCreateEditor(owner, editorType);
        // The dialog is shared, so its property and text are reset on every use.
        textPropertyDialog.setProperty(null);
        textPropertyDialog.setEditorText(fileContents);
        textPropertyDialog.getCodeEditor().putClientProperty(MEMENTO_KEY, textField.getClientProperty(MEMENTO_KEY));
        textPropertyDialog.setVisible(true);
        // A cancelled dialog writes nothing and leaves the field unchanged.
        if (!textPropertyDialog.isCancelled()) {
            // Only an empty field (the NEW case) receives the chosen path; a typed path is kept as
            // the user entered it.
            if (textField.getText().length() == 0) {
                textField.setText(saveFile.getPath());
            }
            String text = textPropertyDialog.getEditorText();
            try {
                FileCopier.writeText(saveFile, text);
                // The old and new values differ, so the event is always delivered to listeners.
                textField.firePropertyChange(FILE_CONTENTS_PROPERTY, false, true);
            } catch (IOException e) {
                Install4JUiSetup.showMessage(null, "The file " + saveFile.getPath() + " could not be written.\nReason: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Each constant holds a button label, a tooltip (null for states that allow no action),
     * whether the button can act, and whether the path is shown as a warning.
     */
    public enum FileStatus {
        NEW("New", "Create a new file", true, false),
        CREATE("Create", "Create the file in the text field", true, true),
        EDIT("Edit", "Edit the file in the text field", true, false),
        UNEDITABLE("Edit", null, false, false),
        UNCREATEABLE("Create", null, false, true);

        private final String label;
        private final String tooltipText;
        private final boolean actionEnabled;
        private final boolean warning;

        private FileStatus(String label, String tooltipText, boolean actionEnabled, boolean warning) {
            this.label = label;
            this.tooltipText = tooltipText;
            this.actionEnabled = actionEnabled;
            this.warning = warning;
        }

        public boolean isActionEnabled() {
            return actionEnabled;
        }

        public String getTooltip() {
            return tooltipText;
        }

        @Override
        public String toString() {
            return label;
        }

        public Color getColor() {
            // Non-warning states use the look and feel's normal text field foreground.
            return warning ? Color.RED : UIManager.getColor("TextField.foreground");
        }
    }

    /**
     * Chooses which dialog createEditor builds for editing the file.
     */
    public enum EditorType {
        TEXT,
        HTML,
        I18N
    }
}
