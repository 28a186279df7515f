/*
 * Provides one shared keymap for the code editor. On first use it takes the shortcut schema
 * manager from the editor's default input handler and overlays shortcuts saved in
 * editor_keymap.xml under the install directory. It then adjusts the built-in schemas and
 * registers the application's own editor actions. Loading is lazy and runs once; getSchemaManager
 * triggers it, so save always writes the adjusted manager back to the same file. Each action name
 * string is the key that is checked and stored in the schema, so changing one means a saved
 * binding no longer matches it.
 */
package com.install4j.config.components;

import com.install4j.config.CommonSettings;
import com.jidesoft.editor.DefaultSettings;
import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutPersistenceUtils;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaManager;
import com.base.lib.swing.ShortcutMenu;
import com.common.ui.util.Platform;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

public class EditorKeymap {
    public static final String KEY_MAP = "Key Map";
    public static final String JAVA_EDITOR_SETTINGS = "Java Editor Settings";
    public static final String INSERT_RUNTIME_VARIABLE = "Insert Installer Runtime Variable";
    public static final String INSERT_COMPILER_VARIABLE = "Insert Compiler Variable";
    public static final String INSERT_I18N_MESSAGE = "Insert I18N Message";
    public static final String TEST_COMPILE = "Test Compile";
    public static final String COMPLETE_CODE = "Complete Code";
    public static final String INSERT_COMPONENT_ID = "Insert ID Of Configuration Component";
    public static final String INSERT_CODE_GALLERY = "Insert From Code Gallery";
    public static final String RESCAN_CUSTOM_CODE = "Rescan Custom Code Class Files";
    public static final String SHOW_JAVADOC = "Show Javadoc";
    public static final String SHOW_JAVADOC_OVERVIEW = "Show Javadoc Overview";
    public static final String HELP = "Help";
    public static final String OVERRIDE_SYSTEM_MESSAGE = "Override System Message";
    private static final String KEYMAP_FILE_NAME = "editor_keymap.xml";
    /**
     * Assigned in the static initializer at the bottom of the class, so getInstance never returns
     * null.
     */
    private static EditorKeymap INSTANCE;
    /**
     * Stays null until the first load; after that it is whatever manager the editor's input
     * handler returned.
     */
    private ShortcutSchemaManager schemaManager;

    public static EditorKeymap getInstance() {
        return INSTANCE;
    }

    private EditorKeymap() {
    }

    public ShortcutSchemaManager getSchemaManager() {
        load();
        return schemaManager;
    }

    /**
     * Any error while writing is printed and not rethrown, so callers get no return value or
     * exception to check.
     */
    public void save() {
        try {
            ShortcutPersistenceUtils.save(getSchemaManager(), getKeymapFile().getPath());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private File getKeymapFile() {
        return new File(CommonSettings.getInstance().getInstallDir(), KEYMAP_FILE_NAME);
    }

    public void load() {
        // This guard makes load do its work only once; later calls, including the one inside every
        // getSchemaManager, return at once.
        if (schemaManager != null) {
            return;
        }
        // The cast expects the editor defaults to use a DefaultInputHandler. It sits outside the
        // try, so a ClassCastException would propagate to the caller.
        schemaManager = ((DefaultInputHandler) DefaultSettings.getDefaults().getInputHandler()).getShortcutSchemaManager();
        File file = getKeymapFile();
        // Without a saved file the library's schemas are used as they are. If loading the file
        // throws, the error is printed and the defaults below are still applied.
        if (file.exists()) {
            try {
                ShortcutPersistenceUtils.load(schemaManager, file.getPath());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Defaults run after the saved file. Custom actions missing from it therefore get a
        // binding, while ones already present keep their saved shortcuts. The folding and comment
        // bindings are reset on every load. The MacOSX schema is adjusted only on macOS.
        applyDefaultShortcuts("Default", InputEvent.CTRL_MASK);
        if (Platform.isMacOs()) {
            applyDefaultShortcuts("MacOSX", ShortcutMenu.MODIFIER_MASK);
        }
    }

    /**
     * menuMask is the schema's modifier mask, OR-ed with other mask bits for the custom actions. The
     * schema is left non-editable at the end.
     */
    private void applyDefaultShortcuts(String schemaName, int menuMask) {
        ShortcutSchema shortcutSchema = schemaManager.getShortcutSchema(schemaName);
        // The folding actions lose all their shortcuts on every load, including any that were
        // saved in the file.
        shortcutSchema.clearShortcuts("Expand Folding");
        shortcutSchema.clearShortcuts("Collapse Folding");
        shortcutSchema.clearShortcuts("Expand All");
        shortcutSchema.clearShortcuts("Collapse All");
        shortcutSchema.clearShortcuts("Fold Selection");
        shortcutSchema.setShortcuts("Line Comments", toShortcutList(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK))));
        shortcutSchema.setShortcuts("Block Comments", toShortcutList(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK))));
        // This tests the platform, not the schema, so on macOS both the Default and MacOSX schemas
        // drop the Shift+Delete cut and Shift+Insert paste bindings. Rectangular selection gets
        // Shift+menuMask+numpad multiply on macOS; on other platforms only its menuMask+backslash
        // binding is removed.
        if (Platform.isMacOs()) {
            shortcutSchema.removeShortcut("Clipboard Cut", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK)));
            shortcutSchema.removeShortcut("Clipboard Paste", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK)));
            shortcutSchema.setShortcuts("Toggle Rectangular Selection", toShortcutList(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_MULTIPLY, InputEvent.SHIFT_MASK | menuMask))));
        } else {
            shortcutSchema.removeShortcut("Toggle Rectangular Selection", new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, menuMask)));
        }
        // Action names present in the schema are captured once, before anything is added; every
        // addIfAbsent below checks this snapshot, not the live schema.
        List localShortcutKeys = shortcutSchema.getLocalShortcutKeys();
        // In the Default schema menuMask is CTRL_MASK, so Key Map becomes Ctrl+Shift+K. The MacOSX
        // schema uses the ShortcutMenu modifier instead.
        addIfAbsent(KEY_MAP, KeyStroke.getKeyStroke(KeyEvent.VK_K, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        // A null keystroke registers the action with no shortcut attached.
        addIfAbsent(JAVA_EDITOR_SETTINGS, null, shortcutSchema, localShortcutKeys);
        addIfAbsent(INSERT_RUNTIME_VARIABLE, KeyStroke.getKeyStroke(KeyEvent.VK_1, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(INSERT_COMPILER_VARIABLE, KeyStroke.getKeyStroke(KeyEvent.VK_2, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(INSERT_I18N_MESSAGE, KeyStroke.getKeyStroke(KeyEvent.VK_3, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(TEST_COMPILE, KeyStroke.getKeyStroke(KeyEvent.VK_T, menuMask | InputEvent.ALT_MASK), shortcutSchema, localShortcutKeys);
        // Complete Code uses CTRL_MASK directly rather than menuMask, so it stays Ctrl+Space even
        // in the MacOSX schema.
        addIfAbsent(COMPLETE_CODE, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(INSERT_COMPONENT_ID, KeyStroke.getKeyStroke(KeyEvent.VK_I, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(INSERT_CODE_GALLERY, KeyStroke.getKeyStroke(KeyEvent.VK_G, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(RESCAN_CUSTOM_CODE, null, shortcutSchema, localShortcutKeys);
        addIfAbsent(SHOW_JAVADOC, KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        addIfAbsent(SHOW_JAVADOC_OVERVIEW, null, shortcutSchema, localShortcutKeys);
        addIfAbsent(HELP, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), shortcutSchema, localShortcutKeys);
        addIfAbsent(OVERRIDE_SYSTEM_MESSAGE, KeyStroke.getKeyStroke(KeyEvent.VK_M, menuMask | InputEvent.SHIFT_MASK), shortcutSchema, localShortcutKeys);
        shortcutSchema.setEditable(false);
    }

    private void addIfAbsent(String s, KeyStroke keyStroke, ShortcutSchema shortcutSchema, List list) {
        // An action already present keeps its existing, possibly user-saved, shortcut; only
        // missing actions receive the default given here.
        if (!list.contains(s)) {
            shortcutSchema.addShortcut(s, keyStroke != null ? new KeyboardShortcut(keyStroke) : null, true);
        }
    }

    private List<Shortcut> toShortcutList(KeyboardShortcut keyboardShortcut) {
        ArrayList list = new ArrayList();
        list.add(keyboardShortcut);
        return list;
    }

    static {
        INSTANCE = new EditorKeymap();
    }
}
