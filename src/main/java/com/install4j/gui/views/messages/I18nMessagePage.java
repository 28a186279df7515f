/*
 * Offers a single-select picker for i18n messages of the principal language; its tree comes from
 * MessageTreePage and shows keys without values. Editing opens a MessageDialog on the whole custom
 * localization file. The file is read into the dialog, and on confirm the text is written back and
 * the tree refreshed so changed keys appear. If no custom localization file is set, editing only
 * shows a hint.
 */
package com.install4j.gui.views.messages;

import com.common.language.config.LanguageEntry;
import com.base.util.ConfigPaths;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.gui.swing.tree.TreeNodeModel;
import com.common.util.io.FileCopier;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.install4j.gui.views.variables.VariableSelectionPanel;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class I18nMessagePage extends VariableSelectionPanel implements FileEditorInterface {

    private MessageDialog dialog;

    /**
     * Chooses the constructor by the owner's type; any owner that is not a FrameWindow is cast to
     * DialogWindow.
     */
    public static I18nMessagePage create(Window owner, final ProjectFrame context) {
        if (owner instanceof FrameWindow) {
            return new I18nMessagePage((FrameWindow) owner, context);
        } else {
            return new I18nMessagePage((DialogWindow) owner, context);
        }
    }

    private I18nMessagePage(FrameWindow owner, ProjectFrame context) {
        super(owner, context);
    }

    private I18nMessagePage(DialogWindow owner, ProjectFrame context) {
        super(owner, context);
    }

    @Override
    protected boolean isMultiSelect() {
        return false;
    }

    @Override
    protected VariableType getVariableSource() {
        return VariableType.I18N;
    }

    @Override
    protected String formatValue(String value) {
        // Values are not shown on this page, so every value formats to an empty string.
        return "";
    }

    private LanguageEntry getLocalizationFile() {
        return getConfig().getProject().getGeneralSettings().getLanguageSettings().getPrincipalLanguage();
    }

    @Override
    protected TreeNodeModel createRootNode() {
        return new MessageTreePage(this);
    }

    @Override
    protected boolean isShowingValue() {
        return false;
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void onEdit() {
        // The dialog is built on the first edit and reused for later ones, with the page as both
        // its owner and its file editor.
        if (dialog == null) {
            dialog = new MessageDialog(this, this);
            dialog.setProperty(null);
        }
        LanguageEntry languageEntry = getLocalizationFile();
        // The path is trimmed, so a blank setting counts as unset.
        String localizationFile = languageEntry.getLocalizationFile(true).trim();
        if (localizationFile.isEmpty()) {
            Install4JUiSetup.showMessage(null, "Please set up a custom localization file under General Settings->Languages first.", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The configured path is resolved with the language entry as context.
        File file = ConfigPaths.resolveFile(localizationFile, languageEntry);
        String text = "";
        // If the read fails, the error is reported. The editor opens with empty text only for a
        // file that does not exist yet, so an existing file is never overwritten with empty text.
        try {
            text = FileCopier.readText(file);
        } catch (IOException e) {
            Install4JUiSetup.showMessage(null, "The file " + file.getPath() + " could not be read.\nReason: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            if (file.exists()) {
                return;
            }
        }
        dialog.setEditorText(text);
        // The language entry's editor memento is handed to the code editor on every opening.
        dialog.getCodeEditor().putClientProperty("editorMemento", languageEntry.getEditorMemento());
        dialog.setVisible(true);
        // Cancelling writes nothing and leaves the tree as it is. After confirming, the tree is
        // refreshed even when writing failed, and the error is shown.
        if (!dialog.isCancelled()) {
            String editorText = dialog.getEditorText();
            try {
                FileCopier.writeText(file, editorText);
            } catch (IOException e) {
                Install4JUiSetup.showMessage(null, "The file " + file.getPath() + " could not be written.\nReason: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
            refreshTree();
        }
    }

    @Override
    protected String getEmptyText() {
        return "[empty message]";
    }

    @Override
    protected String getValueTitle() {
        return "Message in Principal Language";
    }

    /**
     * The project frame of the message editors opened from this page.
     */
    public ProjectFrame getContext() {
        return getConfig();
    }
}
