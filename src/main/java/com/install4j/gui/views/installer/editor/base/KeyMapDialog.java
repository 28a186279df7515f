/*
 * Dialog for editing the shared editor key map. It shows a ShortcutEditor over EditorKeymap's
 * schema manager and saves the key map when the user confirms with OK. The create method chooses
 * the constructor that matches the type of the parent window, and each constructor finishes
 * through initDialog.
 */
package com.install4j.gui.views.installer.editor.base;

import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.Install4JUiSetup;
import com.install4j.config.components.EditorKeymap;
import com.jidesoft.shortcut.ShortcutEditor;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;

public class KeyMapDialog extends BaseDialog {
    private static final String bundleKey = "install4j.steps.installer.dialogs.keyMap";
    private static final Icon filterIcon = Install4JUiSetup.getIcon("quickfilter_16.png");
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 600;

    private ShortcutEditor editor;

    /**
     * The parent must be a FrameWindow or a DialogWindow; any other window fails the cast in the
     * else branch.
     */
    public static KeyMapDialog create(Window parent) {
        if (parent instanceof FrameWindow) {
            return new KeyMapDialog(((FrameWindow) parent));
        } else {
            return new KeyMapDialog(((DialogWindow) parent));
        }
    }

    private KeyMapDialog(DialogWindow owner) {
        super(owner);
        initDialog();
    }

    private KeyMapDialog(FrameWindow owner) {
        super(owner);
        initDialog();
    }

    @Override
    protected String getHelpId() {
        return bundleKey;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit key map";
    }

    @Override
    protected JComponent createContent() {
        // The editor works directly on the singleton EditorKeymap's schema manager, so the dialog
        // holds no copy of the key map.
        ShortcutSchemaManager schemaManager = EditorKeymap.getInstance().getSchemaManager();
        editor = new ShortcutEditor(schemaManager, true);
        // Gives the shortcut list's filter field the quick-filter icon loaded at class
        // initialization.
        editor.getFilterField().setFilterIcon(filterIcon);

        return editor;
    }

    @Override
    protected void performOk() {
        // The key map is saved before the base OK handling runs.
        EditorKeymap.getInstance().save();
        super.performOk();
    }

    @Override
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }
}
