/*
 * Stand-in for com.jidesoft.editor.action.DefaultInputHandler of the JIDE code editor (not in
 * jide-oss): the input handler that looks key strokes up in the active schema of its shortcut
 * schema manager ("Default", and "MacOSX" with the command key) and runs the action of that name.
 * It registers the editing actions of CodeEditor under their names.
 */
package com.jidesoft.editor.action;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DefaultInputHandler extends InputHandler {
    public static final String DEFAULT_SCHEMA = "Default";
    public static final String MAC_SCHEMA = "MacOSX";

    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;
    private static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;
    private static final int ALT = InputEvent.ALT_DOWN_MASK;

    /**
     * Action name, then pairs of key code and modifiers in the Default schema.
     */
    private static final Object[][] DEFAULT_SHORTCUTS = {
            {"Clipboard Copy", KeyEvent.VK_C, CTRL, KeyEvent.VK_INSERT, CTRL},
            {"Clipboard Cut", KeyEvent.VK_X, CTRL, KeyEvent.VK_DELETE, SHIFT},
            {"Clipboard Paste", KeyEvent.VK_V, CTRL, KeyEvent.VK_INSERT, SHIFT},
            {"Clipboard Paste with Dialog", KeyEvent.VK_V, CTRL | SHIFT},
            {"Undo", KeyEvent.VK_Z, CTRL},
            {"Redo", KeyEvent.VK_Y, CTRL, KeyEvent.VK_Z, CTRL | SHIFT},
            {"Select All", KeyEvent.VK_A, CTRL},
            {"Select Word at Caret", KeyEvent.VK_W, CTRL},
            {"Delete", KeyEvent.VK_DELETE, 0},
            {"Delete Current Line", KeyEvent.VK_D, CTRL},
            {"Delete to Word End", KeyEvent.VK_DELETE, CTRL},
            {"Duplication Selection", KeyEvent.VK_D, CTRL | SHIFT},
            {"Join Lines", KeyEvent.VK_J, CTRL | SHIFT},
            {"Indent Selection", KeyEvent.VK_TAB, 0},
            {"Unindent Selection", KeyEvent.VK_TAB, SHIFT},
            {"Toggle Case", KeyEvent.VK_U, CTRL | SHIFT},
            {"Find", KeyEvent.VK_F, CTRL},
            {"Replace", KeyEvent.VK_R, CTRL},
            {"Find Next Occurrence", KeyEvent.VK_F3, 0},
            {"Find Previous Occurrence", KeyEvent.VK_F3, SHIFT},
            {"Quick Search", KeyEvent.VK_F3, ALT},
            {"Goto Line", KeyEvent.VK_G, CTRL},
            {"Toggle Rectangular Selection", KeyEvent.VK_BACK_SLASH, CTRL},
            {"Line Comments", KeyEvent.VK_SLASH, CTRL},
            {"Block Comments", KeyEvent.VK_SLASH, CTRL | SHIFT},
    };

    static {
        addAction("Clipboard Copy", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.clipboardCopy();
            }
        });
        addAction("Clipboard Cut", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.clipboardCut();
            }
        });
        addAction("Clipboard Paste", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.clipboardPaste();
            }
        });
        addAction("Clipboard Paste with Dialog", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.pasteWithDialog();
            }
        });
        addAction("Undo", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.undo();
            }
        });
        addAction("Redo", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.redo();
            }
        });
        addAction("Select All", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.selectAll();
            }
        });
        addAction("Select Word at Caret", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.selectWord();
            }
        });
        addAction("Delete", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.deleteChar();
            }
        });
        addAction("Delete Current Line", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.deleteLine();
            }
        });
        addAction("Delete to Word End", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.deleteWord();
            }
        });
        addAction("Duplication Selection", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.duplicateSelection();
            }
        });
        addAction("Join Lines", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.joinLines();
            }
        });
        addAction("Indent Selection", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.indentSelection();
            }
        });
        addAction("Unindent Selection", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.unindentSelection();
            }
        });
        addAction("Toggle Case", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.toggleCase();
            }
        });
        addAction("Find", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.find();
            }
        });
        addAction("Replace", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.replace();
            }
        });
        addAction("Find Next Occurrence", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.findNext();
            }
        });
        addAction("Find Previous Occurrence", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.findPrevious();
            }
        });
        addAction("Quick Search", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.quickSearch("");
            }
        });
        addAction("Goto Line", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.promptGotoLine();
            }
        });
        addAction("Toggle Rectangular Selection", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.setSelectionRectangular(!editor.isSelectionRectangular());
            }
        });
        addAction("Line Comments", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.lineComments();
            }
        });
        addAction("Block Comments", new EditorAction() {
            void perform(CodeEditor editor) {
                editor.blockComments();
            }
        });
    }

    private final ShortcutSchemaManager shortcutSchemaManager = new ShortcutSchemaManager();

    public DefaultInputHandler() {
        ShortcutSchema defaultSchema = new ShortcutSchema(DEFAULT_SCHEMA);
        ShortcutSchema macSchema = new ShortcutSchema(MAC_SCHEMA);
        for (Object[] entry : DEFAULT_SHORTCUTS) {
            String name = (String) entry[0];
            for (int i = 1; i < entry.length; i += 2) {
                int keyCode = ((Integer) entry[i]).intValue();
                int modifiers = ((Integer) entry[i + 1]).intValue();
                defaultSchema.addShortcut(name, new KeyboardShortcut(KeyStroke.getKeyStroke(keyCode, modifiers)), false);
                // the command key takes the place of the control key on macOS
                int macModifiers = (modifiers & CTRL) != 0 ? (modifiers & ~CTRL) | InputEvent.META_DOWN_MASK : modifiers;
                macSchema.addShortcut(name, new KeyboardShortcut(KeyStroke.getKeyStroke(keyCode, macModifiers)), false);
            }
        }
        shortcutSchemaManager.addShortcutSchema(defaultSchema);
        shortcutSchemaManager.addShortcutSchema(macSchema);
        boolean mac = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
        shortcutSchemaManager.setActiveShortcutSchemaName(mac ? MAC_SCHEMA : DEFAULT_SCHEMA);
    }

    public ShortcutSchemaManager getShortcutSchemaManager() {
        return shortcutSchemaManager;
    }

    public boolean handleKey(CodeEditor editor, KeyEvent e) {
        ShortcutSchema schema = shortcutSchemaManager.getActiveShortcutSchema();
        if (schema == null) {
            return false;
        }
        String name = schema.getKey(KeyStroke.getKeyStrokeForEvent(e));
        if (name == null) {
            return false;
        }
        ActionListener action = getAction(name);
        if (action == null) {
            return false;
        }
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, name, e.getWhen(), e.getModifiers()));
        return true;
    }

    private static abstract class EditorAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                perform(editor);
            }
        }

        abstract void perform(CodeEditor editor);
    }
}
