/*
 * Refreshes editor actions just before a popup menu opens. It resolves the editor from the popup's
 * invoker, first as the invoker or its ancestor (context menu), otherwise by searching the
 * invoker's window (window menu). It then sets copy and cut from the current selection and lets
 * the editor update undo and redo. The other two callbacks do nothing.
 */
package com.install4j.gui.views.installer.editor.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Updates the copy, cut, undo and redo actions of an editor when a menu with them opens: the
 * context menu of the editor or a menu of the window that contains the editor.
 */
public class EditorPopupMenuListener implements PopupMenuListener {

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Assumes the event source is a JPopupMenu; for a menu bar menu, the invoker is that menu.
        BaseEditor editor = findEditor(((JPopupMenu)e.getSource()).getInvoker());
        if (editor != null) {
            String selectedText = editor.getSelectedText();
            // A null or empty selection counts as no selection.
            boolean hasSelection = selectedText != null && selectedText.length() > 0;
            editor.getCopyAction().setEnabled(hasSelection);
            // Cut also needs an editable editor, while copy needs only a selection.
            editor.getCutAction().setEnabled(hasSelection && editor.isEditable());
            editor.updateUndoAndRedo();
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    private static BaseEditor findEditor(Component invoker) {
        // With no invoker, no editor is found and no action is changed.
        if (invoker == null) {
            return null;
        }
        // The context menu case, where the invoker is the editor or lies inside it.
        BaseEditor editor = invoker instanceof BaseEditor ? (BaseEditor)invoker : (BaseEditor)SwingUtilities.getAncestorOfClass(BaseEditor.class, invoker);
        if (editor == null) {
            // The window menu case, where a Window invoker is used directly; getWindowAncestor may
            // return null, which findDescendant accepts.
            Window window = invoker instanceof Window ? (Window)invoker : SwingUtilities.getWindowAncestor(invoker);
            editor = findDescendant(window);
        }
        return editor;
    }

    /**
     * Depth-first in component order, so with several editors in a window the first one found
     * wins.
     */
    private static BaseEditor findDescendant(Container container) {
        if (container == null) {
            return null;
        }
        for (Component child : container.getComponents()) {
            // A matching editor is returned at once, and its own children are not searched.
            if (child instanceof BaseEditor) {
                return (BaseEditor)child;
            } else if (child instanceof Container) {
                BaseEditor editor = findDescendant((Container)child);
                if (editor != null) {
                    return editor;
                }
            }
        }
        return null;
    }
}
