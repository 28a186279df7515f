/*
 * Base dialog for property editors that belong to an owning FileEditorInterface and hold the
 * edited Property and its value. Both constructors store the owner and run initDialog() at once,
 * unless shouldInitialize() returns false; in that case setOwner must be called later, before
 * getContext is used.
 */
package com.install4j.gui.views.installer.editors;

import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.jidesoft.grid.Property;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public abstract class AbstractPropertyEditor extends BaseDialog {

    private FileEditorInterface dialog;
    private Property property;
    private Object editorValue;

    /**
     * Returns the owner itself if it is a Window, otherwise its nearest Window ancestor, so the
     * owner must then be a Component.
     */
    protected static Window getWindowOf(FileEditorInterface dialog) {
        if (dialog instanceof Window)
            return (Window) dialog;
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, (Component) dialog);
    }

    protected AbstractPropertyEditor(DialogWindow window, FileEditorInterface dialog) {
        super(window);
        if (shouldInitialize()) {
            setOwner(dialog);
        }
    }

    protected AbstractPropertyEditor(FrameWindow window, FileEditorInterface dialog) {
        super(window);
        if (shouldInitialize()) {
            setOwner(dialog);
        }
    }

    /**
     * Called from the constructors, before any subclass field initializers have run, so an
     * override must not depend on subclass state.
     */
    protected boolean shouldInitialize() {
        return true;
    }

    protected void setOwner(FileEditorInterface dialog) {
        this.dialog = dialog;
        initDialog();
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setEditorValue(Object editorValue) {
        this.editorValue = editorValue;
    }

    public Object getEditorValue() {
        return editorValue;
    }

    public ProjectFrame getContext() {
        return dialog.getContext();
    }

    /**
     * Returns null when the owner is not a BeanConfigPanel.
     */
    public BeanConfigPanel getDialog() {
        if (dialog instanceof BeanConfigPanel) {
            return (BeanConfigPanel) dialog;
        }
        return null;
    }

    /**
     * Uses the simple class name, so all instances of one concrete subclass share a key and
     * different subclasses never share one.
     */
    @Override
    protected String getPersistenceKey() {
        return getClass().getSimpleName();
    }
}
