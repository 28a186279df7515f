/*
 * Adds to the base editor for properties text: syntax colouring, an action for overriding a system
 * message, and that action in the edit menu and the popup. To override a message, the user picks
 * one "key=value" entry from the message bundle of the current language, and it is inserted as a
 * new line at the start of the caret's line. The language comes from the editor's "editorMemento"
 * client property. Each language's bundle entries are turned into strings and cached.
 */
package com.install4j.gui.views.installer.editor.props;

import com.core.i18n.MessageRegistry;
import com.common.language.config.LanguageEntry;
import com.base.i18n.config.LanguageSettings;
import com.core.i18n.data.MessageBundle;
import com.common.gui.swing.DialogWindow;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.common.base.swing.table.DataTable;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.installer.editor.actions.TypedEditorAction;
import com.install4j.gui.views.installer.editor.props.actions.OverrideMessageAction;
import com.install4j.gui.views.language.ConfigRow;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.tokenmarker.PropsTokenMarker;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.text.BadLocationException;

public class PropsEditor extends BaseEditor {

    static {
        // Registered under the name "Override System Message" and typed to PropsEditor; it
        // resolves to the editor's own override action.
        InputHandler.addAction("Override System Message", new TypedEditorAction<PropsEditor>(PropsEditor.class) {
            @Override
            protected Action createEditorAction(PropsEditor editor) {
                return editor.getOverrideSystemMessageAction();
            }
        });
    }


    /**
     * Because this is a WeakHashMap, a language's list can be dropped once its key string is no
     * longer strongly referenced elsewhere; loadEntries then rebuilds it.
     */
    private static WeakHashMap<String, List<String>> cache = new WeakHashMap<String, List<String>>();

    /**
     * On the first call for a language, builds one "key=value" string per bundle entry, in the
     * bundle's iteration order. Later calls return the same cached list object.
     */
    private static List<String> loadEntries(String languageKey) {
        List<String> list = cache.get(languageKey);
        if (list == null) {
            final MessageBundle resourceBundle = MessageRegistry.getInstance().getBundle(languageKey);
            list = new ArrayList<String>();
            for (Map.Entry<String, String> entry : resourceBundle.getEntries().entrySet()) {
                list.add(entry.getKey() + "=" + entry.getValue());
            }
            cache.put(languageKey, list);
        }
        return list;
    }

    /**
     * Assigned only after super returns, while init runs inside the super constructor, so
     * overrides called from init must not use this field.
     */
    private final ProjectFrame context;
    private OverrideMessageAction overrideAction;
    private OverrideMessageDialog overrideDialog;

    public PropsEditor(ProjectFrame context, Window parentWindow, String helpTopic) {
        super(context, parentWindow, helpTopic);
        this.context = context;
    }

    public OverrideMessageAction getOverrideSystemMessageAction() {
        return overrideAction;
    }

    @Override
    protected void setupActions() {
        super.setupActions();
        // Created after the base actions. buildPopupMenu also runs during init, after
        // setupActions, so this action already exists when it is added to the popup.
        overrideAction = new OverrideMessageAction(this);
    }

    @Override
    protected void setupEditor() {
        super.setupEditor();

        setTokenMarker(new PropsTokenMarker());
    }

    @Override
    public void buildEditMenu(ToolbarBuilder builder) {
        super.buildEditMenu(builder);
        builder.addAction(overrideAction, ToolbarBuilder.SECTION_PRIMARY);
    }

    @Override
    protected void buildPopupMenu(ToolbarBuilder builder) {
        super.buildPopupMenu(builder);
        builder.addAction(overrideAction, ToolbarBuilder.SECTION_PRIMARY);
    }

    /**
     * The chosen entry goes in as a new line just before the caret's line. A cancelled dialog
     * leaves the document as it was.
     */
    public void overrideSystemMessage() {
        if (overrideDialog == null) {
           // The parent window must be a DialogWindow for this cast. The dialog is built once and
           // reused.
           overrideDialog = new OverrideMessageDialog(((DialogWindow) getParentWindow()));
        }

        String languageKey = getLanguageKey();
        // The items are reset on every call, so each call offers the bundle of the language that
        // is current at that moment.
        overrideDialog.setItems(loadEntries(languageKey));
        overrideDialog.setVisible(true);
        if (!overrideDialog.isCancelled()) {
            String selectedKey = overrideDialog.getSelectedItem();
            int lineStart = getCaretPosition();
            SyntaxDocument document = getDocument();
            try {
                // Walks back to the start of the caret's line. For example, in "ab\ncd" with the
                // caret at 5, it checks 'd' and then 'c', stops because offset 2 holds "\n", and
                // ends at 3.
                while (lineStart > 0 && !document.getText(lineStart - 1, 1).equals("\n")) {
                    lineStart--;
                }
                if (lineStart == 1 && !document.getText(0, 1).equals("\n")) {
                    lineStart = 0;
                }
                // Newlines in the value are written as the two characters backslash and n, so the
                // entry stays on one line: "k=a\nb" is inserted as "k=a\\nb" followed by a real
                // newline.
                document.insertString(lineStart, selectedKey.replace("\n", "\\n") + "\n", null);
            } catch (BadLocationException e) {
                // If a document offset is invalid, the stack trace is printed and nothing is
                // inserted.
                e.printStackTrace();
            }
        }
    }

    private String getLanguageKey() {
        // The "editorMemento" client property must be either a RowTable or a
        // MessageRegistry.LanguageContext; anything else fails the cast below.
        final Object editorMemento = getClientProperty("editorMemento");
        if (editorMemento instanceof DataTable) {
            final DataTable memento = (DataTable) editorMemento;
            final int editingRow = memento.getEditingRow();
            // getEditingRow returns a negative value when no row is being edited, so row is null
            // and the project's principal language is used.
            final ConfigRow row = editingRow >= 0 ? (ConfigRow) memento.getRowAt(editingRow) : null;

            final LanguageEntry languageEntry;
            final LanguageSettings languageSettings = context.getProject().getGeneralSettings().getLanguageSettings();
            if (row == null) {
                languageEntry = languageSettings.getPrincipalLanguage();
            } else {
                languageEntry = row.getLanguageConfig();
            }

            return languageEntry.getLanguageId();
        } else {
            return ((MessageRegistry.LanguageContext) editorMemento).getLanguageId();
        }
    }
}
