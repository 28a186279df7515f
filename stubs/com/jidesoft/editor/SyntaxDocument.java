/*
 * Stand-in for com.jidesoft.editor.SyntaxDocument of the JIDE code editor (not in jide-oss): the
 * plain text document of a CodeEditor. It tokenizes its lines with the editor's token marker
 * (caching the state each line starts in), feeds an undo manager and can group several changes
 * into one undoable edit.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

public class SyntaxDocument extends PlainDocument {
    private TokenMarker tokenMarker;
    private UndoManager undoManager;
    private byte[] lineStates = new byte[16];
    private int validStates;
    private int compoundDepth;
    private CompoundEdit compoundEdit;

    public SyntaxDocument() {
        putProperty(tabSizeAttribute, Integer.valueOf(4));
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
        validStates = 0;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * The undo manager receives every later change; a previous one is detached.
     */
    public void setUndoManager(UndoManager undoManager) {
        if (this.undoManager != null) {
            removeUndoableEditListener(this.undoManager);
        }
        this.undoManager = undoManager;
        if (undoManager != null) {
            addUndoableEditListener(undoManager);
        }
    }

    /**
     * The line (0-based) that contains the offset.
     */
    public int getLineNumber(int offset) {
        return getDefaultRootElement().getElementIndex(offset);
    }

    /**
     * Changes made until the matching endCompoundEdit are undone and redone as one edit. Calls
     * may nest.
     */
    public void beginCompoundEdit() {
        if (compoundDepth++ == 0) {
            compoundEdit = new CompoundEdit();
        }
    }

    public void endCompoundEdit() {
        if (--compoundDepth == 0) {
            CompoundEdit edit = compoundEdit;
            compoundEdit = null;
            edit.end();
            if (edit.isSignificant()) {
                super.fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
            }
        }
    }

    @Override
    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        if (compoundEdit != null) {
            compoundEdit.addEdit(e.getEdit());
        } else {
            super.fireUndoableEditUpdate(e);
        }
    }

    @Override
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        invalidateFrom(chng.getOffset());
    }

    @Override
    protected void postRemoveUpdate(DefaultDocumentEvent chng) {
        super.postRemoveUpdate(chng);
        invalidateFrom(chng.getOffset());
    }

    private void invalidateFrom(int offset) {
        validStates = Math.min(validStates, getDefaultRootElement().getElementIndex(offset) + 1);
    }

    /**
     * Fills tokens with the tokens of the line; segment receives the line's text. Without a token
     * marker the line is one NULL token.
     */
    List<TokenMarker.Token> markTokens(int line, Segment segment, List<TokenMarker.Token> tokens) throws BadLocationException {
        tokens.clear();
        loadLine(line, segment);
        if (tokenMarker == null) {
            tokens.add(new TokenMarker.Token(segment.count, TokenMarker.NULL));
            return tokens;
        }
        tokenMarker.markTokens(segment, getLineState(line), tokens);
        return tokens;
    }

    private byte getLineState(int line) throws BadLocationException {
        if (line >= lineStates.length) {
            byte[] states = new byte[Math.max(line + 1, lineStates.length * 2)];
            System.arraycopy(lineStates, 0, states, 0, lineStates.length);
            lineStates = states;
        }
        if (validStates == 0) {
            lineStates[0] = TokenMarker.NULL;
            validStates = 1;
        }
        Segment segment = new Segment();
        List<TokenMarker.Token> scratch = new ArrayList<TokenMarker.Token>();
        while (validStates <= line) {
            int previous = validStates - 1;
            loadLine(previous, segment);
            scratch.clear();
            lineStates[validStates] = tokenMarker.markTokens(segment, lineStates[previous], scratch);
            validStates++;
        }
        return lineStates[line];
    }

    private void loadLine(int line, Segment segment) throws BadLocationException {
        Element element = getDefaultRootElement().getElement(line);
        int start = element.getStartOffset();
        int end = Math.min(element.getEndOffset(), getLength() + 1);
        // the text without the line break
        int length = end - start - 1;
        getText(start, Math.max(0, Math.min(length, getLength() - start)), segment);
    }
}
