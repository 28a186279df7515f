/*
 * A text dialog for String[] properties that edits one element per line. valueToString joins the
 * elements, each followed by a newline, and stringToValue splits the text back on newlines. The
 * title names the items after the property's editor context. For example, ["a", "b"] is shown as
 * "a\nb\n" and read back as ["a", "b"], because String.split drops trailing empty strings.
 */
package com.install4j.gui.views.installer.editors;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.awt.Window;

public class LinesPropertyDialog extends TextPropertyDialog {

    private static final String DEFAULT_ITEM_NAME = "string";

    private String itemName = DEFAULT_ITEM_NAME;

    public static LinesPropertyDialog create(BeanConfigPanel panel) {
        // The panel's parent window picks the constructor; any window that is not a FrameWindow is
        // treated as a DialogWindow.
        final Window window = panel.getParentWindow();
        if (window instanceof FrameWindow) {
            return new LinesPropertyDialog((FrameWindow)window, panel);
        } else {
            return new LinesPropertyDialog((DialogWindow)window, panel);
        }
    }

    protected LinesPropertyDialog(FrameWindow owner, BeanConfigPanel panel) {
        super(owner, panel);
    }

    protected LinesPropertyDialog(DialogWindow owner, BeanConfigPanel panel) {
        super(owner, panel);
    }

    @Override
    public void setProperty(Property property) {
        final EditorContext editorContext = property.getEditorContext();
        // A non-blank editor-context name becomes the item name. Otherwise the default
        // item name is used.
        if (editorContext != null && editorContext.getName().trim().length() > 0) {
            itemName = editorContext.getName();
        } else {
            itemName = DEFAULT_ITEM_NAME;
        }
        if (itemName.trim().length() == 0) itemName = DEFAULT_ITEM_NAME;
        super.setProperty(property);
    }

    @Override
    protected String titleFor(Property property) {
        // With the item name "file", a property shown as "Files" gets the title "Files (one file
        // per line):".
        return property.getDisplayName() + " (one " + itemName + " per line):";
    }

    @Override
    protected Object stringToValue(String s) {
        // Blank editor text arrives here as "", which splits into one empty string rather than an
        // empty array.
        return s.split("\n");
    }

    @Override
    protected String valueToString(Object o) {
        final String[] value = (String[])o;
        if (value == null) return null;
        final StringBuilder b = new StringBuilder();
        for (String v: value) {
            b.append(v);
            b.append('\n');
        }
        return b.toString();
    }
}
