/*
 * Listens for keys on a text component, and attaches itself as document and focus listener only
 * while a key is held. keyPressed attaches it, and keyReleased or focus loss detaches it. Document
 * events, plain typed characters and Delete each call fireChange, so one keystroke can report a
 * change more than once. Subclasses supply the stored value that Escape compares against.
 */
package com.install4j.gui.views.tree;

import com.base.gui.swing.ConfirmOptions;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Reports text edits to a ChangeHandler, or marks the project frame modified if none is given.
 * Escape offers to restore getValue().
 */
public abstract class KeyTextListener extends KeyAdapter implements DocumentListener, FocusListener {
    private ProjectFrame parent;
    private ChangeHandler callback;
    /**
     * Guards against attaching the document and focus listeners twice while keys repeat.
     */
    private boolean listening;

    protected KeyTextListener(ProjectFrame parent) {
        this(parent, null);
    }

    protected KeyTextListener(ProjectFrame parent, ChangeHandler callback) {
        this.parent = parent;
        this.callback = callback;
    }

    public abstract String getValue();

    @Override
    public void keyTyped(KeyEvent keyEvent) {
        // OR-ing in Shift leaves exactly Shift only when no other modifier is down. So a plain key
        // (0) or Shift passes, while Ctrl+C gives Ctrl plus Shift, which is not equal to Shift,
        // and is ignored.
        if ((keyEvent.getModifiersEx() | KeyEvent.SHIFT_DOWN_MASK) != KeyEvent.SHIFT_DOWN_MASK) {
            return;
        }
        int code = keyEvent.getKeyCode();
        char keyChar = keyEvent.getKeyChar();
        if (Character.isDefined(keyChar) || code == KeyEvent.VK_BACK_SPACE) {
            // Escape is excluded here because keyPressed handles it with the discard prompt.
            if (keyChar != KeyEvent.VK_ESCAPE) {
                fireChange();
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        final JTextComponent textComponent = (JTextComponent) keyEvent.getSource();
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.VK_DELETE) {
            fireChange();
        } else if (keyCode == KeyEvent.VK_ESCAPE) {
            // The prompt appears only when the text differs from the stored value; on Yes the
            // stored value is restored and a change is reported.
            if (!getValue().equals(textComponent.getText())) {
                ConfirmOptions result = Install4JUiSetup.chooseOption(parent,
                        "Discard changes?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
                if (result == ConfirmOptions.YES) {
                    textComponent.setText(getValue());
                    fireChange();
                }
            }
            // The event is consumed whether or not anything was discarded, so no later handler
            // processes this Escape.
            keyEvent.consume();
        } else if (!listening) {
            // Any other key starts document listening, so the edit this key makes is reported
            // through the document events.
            startListening(textComponent);
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        super.keyReleased(keyEvent);
        if (listening) {
            JTextComponent textComponent = (JTextComponent) keyEvent.getSource();
            // Listening stops on key release, so document changes made later by code are not
            // reported.
            stopListening(textComponent);
        }
    }

    private void startListening(JTextComponent textComponent) {
        textComponent.getDocument().addDocumentListener(this);
        textComponent.addFocusListener(this);
        listening = true;
    }

    private void stopListening(JTextComponent textComponent) {
        textComponent.getDocument().removeDocumentListener(this);
        textComponent.removeFocusListener(this);
        listening = false;
    }

    /**
     * A callback given at construction takes precedence; without one, the frame is marked
     * modified.
     */
    private void fireChange() {
        if (callback != null) {
            callback.handleChange();
        } else {
            parent.setModified(true);
        }
    }

    public void insertUpdate(DocumentEvent documentEvent) {
        fireChange();
    }

    public void removeUpdate(DocumentEvent documentEvent) {
        fireChange();
    }

    public void changedUpdate(DocumentEvent documentEvent) {
        fireChange();
    }

    public void focusGained(FocusEvent focusEvent) {
    }

    public void focusLost(FocusEvent focusEvent) {
        // Also detaches when focus leaves before the key release arrives.
        if (listening) {
            JTextComponent textComponent = (JTextComponent)focusEvent.getComponent();
            stopListening(textComponent);
        }
    }
}
