/*
 * Stand-in for com.jidesoft.editor.CodeEditor of the JIDE code editor (not in jide-oss): a code
 * editor component over a SyntaxDocument. It shows the text in a CodeEditorPainter inside a scroll
 * pane with a line number gutter and a quick search bar, runs key strokes through its input handler
 * (shortcut schema actions), and offers the editing operations of those actions (clipboard with
 * history, undo, line and word operations, comments, find and replace, rectangular selection), a
 * marker model filled by code inspectors, and conversions between offsets, lines and points.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.marker.MarkerArea;
import com.jidesoft.editor.marker.MarkerModel;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class CodeEditor extends JPanel {
    /**
     * Scroll bar policies.
     */
    public static final int SCROLL_BAR_AS_NEEDED = 0;
    public static final int SCROLL_BAR_ALWAYS = 1;
    public static final int SCROLL_BAR_NEVER = 2;

    private static final int CLIPBOARD_HISTORY_SIZE = 10;
    private static final int INSPECTION_DELAY = 300;
    private static final LinkedList<String> clipboardHistory = new LinkedList<String>();

    private final CodeEditorPainter painter;
    private final JScrollPane scrollPane;
    private final LineNumberGutter gutter;
    private final QuickSearchBar quickSearchBar;
    private final SelectionModel selectionModel = new SelectionModel();
    private final FoldingModel foldingModel = new FoldingModel();
    private final MarkerModel markerModel = new MarkerModel();
    private final List<CodeInspector> codeInspectors = new ArrayList<CodeInspector>();
    private final Timer inspectionTimer;
    private MarkerArea markerArea;
    private boolean autoInspecting = true;
    private boolean selectionRectangular;
    private boolean virtualSpaceAllowed;
    private boolean swallowKeyTyped;
    private String searchText;
    private boolean matchCase;

    public CodeEditor() {
        super(new BorderLayout());
        setFocusable(false);
        painter = new CodeEditorPainter(this);
        gutter = new LineNumberGutter();
        scrollPane = new JScrollPane(painter);
        scrollPane.setRowHeaderView(gutter);
        scrollPane.getViewport().setBackground(painter.getBackground());
        quickSearchBar = new QuickSearchBar();
        quickSearchBar.setVisible(false);
        add(quickSearchBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        getDocument().setUndoManager(new UndoManager());
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                documentChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                documentChanged();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        markerModel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                painter.updateMarkerHighlights(markerModel);
            }
        });
        inspectionTimer = new Timer(INSPECTION_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runInspectors();
            }
        });
        inspectionTimer.setRepeats(false);
    }

    private void documentChanged() {
        gutter.revalidate();
        gutter.repaint();
        if (autoInspecting) {
            inspectCode();
        }
    }

    // ---- component parts and settings

    public CodeEditorPainter getPainter() {
        return painter;
    }

    public SyntaxDocument getDocument() {
        return (SyntaxDocument) painter.getDocument();
    }

    public InputHandler getInputHandler() {
        return DefaultSettings.getDefaults().getInputHandler();
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public FoldingModel getFoldingModel() {
        return foldingModel;
    }

    public MarkerModel getMarkerModel() {
        return markerModel;
    }

    /**
     * The marker area that shows this editor's markers; null until one is created for it.
     */
    public MarkerArea getMarkerArea() {
        return markerArea;
    }

    public void setMarkerArea(MarkerArea markerArea) {
        this.markerArea = markerArea;
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        getDocument().setTokenMarker(tokenMarker);
        painter.repaint();
    }

    public void setTabSize(int tabSize) {
        getDocument().putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(tabSize));
        painter.revalidate();
        painter.repaint();
    }

    public int getTabSize() {
        Object tabSize = getDocument().getProperty(PlainDocument.tabSizeAttribute);
        return tabSize instanceof Integer ? ((Integer) tabSize).intValue() : 8;
    }

    /**
     * Whether the caret may stand beyond the end of a line. This editor keeps the caret within
     * the text, so only false is honoured.
     */
    public void setVirtualSpaceAllowed(boolean virtualSpaceAllowed) {
        this.virtualSpaceAllowed = virtualSpaceAllowed;
    }

    public boolean isVirtualSpaceAllowed() {
        return virtualSpaceAllowed;
    }

    public void setHorizontalScrollBarPolicy(int policy) {
        scrollPane.setHorizontalScrollBarPolicy(policy == SCROLL_BAR_ALWAYS ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS
                : policy == SCROLL_BAR_NEVER ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    public void setVerticalScrollBarPolicy(int policy) {
        scrollPane.setVerticalScrollBarPolicy(policy == SCROLL_BAR_ALWAYS ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
                : policy == SCROLL_BAR_NEVER ? ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER : ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    public void setEditable(boolean editable) {
        painter.setEditable(editable);
    }

    public boolean isEditable() {
        return painter.isEditable();
    }

    public void setLineNumberVisible(boolean visible) {
        scrollPane.setRowHeaderView(visible ? gutter : null);
    }

    public void setCaretVisible(boolean visible) {
        painter.setCaretVisible(visible);
    }

    public void setLineHighlight(boolean lineHighlight) {
        painter.setLineHighlight(lineHighlight);
    }

    @Override
    public void requestFocus() {
        painter.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return painter.requestFocusInWindow();
    }

    // ---- text, caret and selection

    public String getText() {
        return painter.getText();
    }

    /**
     * Replaces the whole text (null counts as empty); the undo history starts anew.
     */
    public void setText(String text) {
        SyntaxDocument document = getDocument();
        try {
            document.replace(0, document.getLength(), text == null ? "" : text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        if (document.getUndoManager() != null) {
            document.getUndoManager().discardAllEdits();
        }
    }

    public int getCaretPosition() {
        return painter.getCaretPosition();
    }

    public void setCaretPosition(int position) {
        painter.setCaretPosition(Math.max(0, Math.min(position, getDocument().getLength())));
    }

    public int getSelectionStart() {
        return painter.getSelectionStart();
    }

    public int getSelectionEnd() {
        return painter.getSelectionEnd();
    }

    /**
     * The selected text; for a rectangular selection its lines joined with line breaks. Null if
     * nothing is selected.
     */
    public String getSelectedText() {
        if (!selectionModel.hasSelection()) {
            return null;
        }
        if (selectionRectangular) {
            StringBuilder text = new StringBuilder();
            for (int[] segment : getRectangularSegments()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(getText(segment[0], segment[1] - segment[0]));
            }
            return text.toString();
        }
        return painter.getSelectedText();
    }

    /**
     * Replaces the selection (or inserts at the caret) with the text.
     */
    public void setSelectedText(String text) {
        painter.replaceSelection(text);
    }

    public void select(int start, int end) {
        painter.select(start, end);
    }

    public boolean isSelectionRectangular() {
        return selectionRectangular;
    }

    public void setSelectionRectangular(boolean selectionRectangular) {
        this.selectionRectangular = selectionRectangular;
        painter.repaint();
    }

    public void moveToPreviousChar(boolean select) {
        int caret = getCaretPosition();
        if (caret > 0) {
            if (select) {
                painter.moveCaretPosition(caret - 1);
            } else {
                painter.setCaretPosition(caret - 1);
            }
        }
    }

    // ---- lines and coordinates

    public int getLineCount() {
        return getDocument().getDefaultRootElement().getElementCount();
    }

    public int getLineNumber(int offset) {
        return getDocument().getLineNumber(offset);
    }

    public int getLineStartOffset(int line) {
        return getDocument().getDefaultRootElement().getElement(line).getStartOffset();
    }

    /**
     * The offset of the line's end, before its line break.
     */
    public int getLineEndOffset(int line) {
        Element element = getDocument().getDefaultRootElement().getElement(line);
        return Math.min(element.getEndOffset() - 1, getDocument().getLength());
    }

    /**
     * The text of the line without its line break.
     */
    public String getLineText(int line) {
        int start = getLineStartOffset(line);
        return getText(start, getLineEndOffset(line) - start);
    }

    public int getLineHeight() {
        return painter.getFontMetrics(painter.getFont()).getHeight();
    }

    /**
     * The top left of the caret on the screen.
     */
    public Point getCaretLocationOnScreen() {
        Point point = new Point();
        try {
            Rectangle2D bounds = painter.modelToView2D(getCaretPosition());
            if (bounds != null) {
                point.setLocation((int) bounds.getX(), (int) bounds.getY());
            }
        } catch (BadLocationException e) {
            // the caret is always in the text
        }
        SwingUtilities.convertPointToScreen(point, painter);
        return point;
    }

    /**
     * The offset nearest to a point of the painter.
     */
    public int xyToOffset(int x, int y) {
        return Math.max(0, painter.viewToModel2D(new Point(x, y)));
    }

    /**
     * The line at a y coordinate of the painter.
     */
    public int yToLine(int y) {
        int line = (y - painter.getInsets().top) / getLineHeight();
        return Math.max(0, Math.min(line, getLineCount() - 1));
    }

    /**
     * The view column (tabs expanded) at an x coordinate of the painter in the line.
     */
    public int xToColumn(int line, int x) {
        int charWidth = painter.getFontMetrics(painter.getFont()).charWidth('m');
        return Math.max(0, Math.round((float) (x - painter.getInsets().left) / charWidth));
    }

    /**
     * Converts a view position (column with tabs expanded) to a model position (character index
     * in the line, within the line).
     */
    public CaretPosition viewToModelPosition(CaretPosition viewPosition) {
        int line = Math.max(0, Math.min(viewPosition.getLine(), getLineCount() - 1));
        String text = getLineText(line);
        int tabSize = getTabSize();
        int viewColumn = 0;
        int index = 0;
        while (index < text.length() && viewColumn < viewPosition.getColumn()) {
            viewColumn = text.charAt(index) == '\t' ? (viewColumn / tabSize + 1) * tabSize : viewColumn + 1;
            index++;
        }
        return new CaretPosition(line, index);
    }

    public int modelPositionToOffset(CaretPosition modelPosition) {
        int line = Math.max(0, Math.min(modelPosition.getLine(), getLineCount() - 1));
        int start = getLineStartOffset(line);
        return Math.min(start + modelPosition.getColumn(), getLineEndOffset(line));
    }

    // ---- key handling

    /**
     * Key events of the painter come here. A key press bound in the input handler runs its action
     * (and the key typed event that follows it is dropped); other events get the text
     * component's default handling.
     */
    @Override
    public void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            swallowKeyTyped = false;
            if (getInputHandler().handleKey(this, e)) {
                swallowKeyTyped = true;
                e.consume();
                return;
            }
        } else if (e.getID() == KeyEvent.KEY_TYPED && swallowKeyTyped) {
            swallowKeyTyped = false;
            e.consume();
            return;
        }
        painter.processDefaultKeyEvent(e);
    }

    // ---- inspection

    public void addCodeInspector(CodeInspector codeInspector) {
        codeInspectors.add(codeInspector);
    }

    /**
     * With auto inspecting (the default) every change of the text schedules an inspection.
     */
    public void setAutoInspecting(boolean autoInspecting) {
        this.autoInspecting = autoInspecting;
    }

    /**
     * Schedules the code inspectors to run shortly; requests made meanwhile are merged.
     */
    public void inspectCode() {
        inspectionTimer.restart();
    }

    private void runInspectors() {
        for (CodeInspector codeInspector : new ArrayList<CodeInspector>(codeInspectors)) {
            codeInspector.inspect(this, null, markerModel);
        }
    }

    // ---- messages

    public void showMessage(String message) {
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message);
    }

    // ---- clipboard

    public void clipboardCopy() {
        String text = getSelectedText();
        if (text != null) {
            setClipboardText(text);
        }
    }

    public void clipboardCut() {
        String text = getSelectedText();
        if (text != null && isEditable()) {
            setClipboardText(text);
            deleteSelection();
        }
    }

    public void clipboardPaste() {
        String text = getClipboardText();
        if (text != null && isEditable()) {
            insertText(text);
        }
    }

    /**
     * Lets the user pick one of the texts copied or cut recently and pastes it.
     */
    public void pasteWithDialog() {
        if (!isEditable()) {
            return;
        }
        List<String> history;
        synchronized (clipboardHistory) {
            history = new ArrayList<String>(clipboardHistory);
        }
        if (history.isEmpty()) {
            clipboardPaste();
            return;
        }
        JList list = new JList(history.toArray());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(0);
        list.setVisibleRowCount(Math.min(history.size(), 10));
        JScrollPane listScrollPane = new JScrollPane(list);
        listScrollPane.setPreferredSize(new Dimension(400, listScrollPane.getPreferredSize().height));
        int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), listScrollPane, "Paste",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result == JOptionPane.OK_OPTION && list.getSelectedValue() != null) {
            insertText((String) list.getSelectedValue());
        }
        requestFocus();
    }

    private void setClipboardText(String text) {
        Clipboard clipboard = painter.getToolkit().getSystemClipboard();
        clipboard.setContents(new StringSelection(text), null);
        synchronized (clipboardHistory) {
            clipboardHistory.remove(text);
            clipboardHistory.addFirst(text);
            while (clipboardHistory.size() > CLIPBOARD_HISTORY_SIZE) {
                clipboardHistory.removeLast();
            }
        }
    }

    private String getClipboardText() {
        try {
            Clipboard clipboard = painter.getToolkit().getSystemClipboard();
            if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                return (String) clipboard.getData(DataFlavor.stringFlavor);
            }
        } catch (UnsupportedFlavorException e) {
            // no text on the clipboard
        } catch (IOException e) {
            // no text on the clipboard
        } catch (IllegalStateException e) {
            // the clipboard is busy
        }
        return null;
    }

    // ---- undo

    public void undo() {
        UndoManager undoManager = getDocument().getUndoManager();
        if (undoManager != null && undoManager.canUndo() && isEditable()) {
            undoManager.undo();
        }
    }

    public void redo() {
        UndoManager undoManager = getDocument().getUndoManager();
        if (undoManager != null && undoManager.canRedo() && isEditable()) {
            undoManager.redo();
        }
    }

    // ---- selection operations

    public void selectAll() {
        painter.selectAll();
    }

    /**
     * Selects the identifier at (or just before) the caret.
     */
    public void selectWord() {
        String text = getText();
        int caret = getCaretPosition();
        int start = caret;
        int end = caret;
        while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) {
            end++;
        }
        if (start < end) {
            select(start, end);
        }
    }

    /**
     * Switches the selected text to upper case, or to lower case if it is upper case already.
     */
    public void toggleCase() {
        if (!selectionModel.hasSelection() || !isEditable() || selectionRectangular) {
            return;
        }
        int start = getSelectionStart();
        String text = painter.getSelectedText();
        String upper = text.toUpperCase();
        replaceRange(start, getSelectionEnd(), upper.equals(text) ? text.toLowerCase() : upper);
        select(start, start + text.length());
    }

    // ---- deleting

    /**
     * Deletes the selection, or the character after the caret.
     */
    public void deleteChar() {
        if (!isEditable()) {
            return;
        }
        if (selectionModel.hasSelection()) {
            deleteSelection();
        } else if (getCaretPosition() < getDocument().getLength()) {
            removeAt(getCaretPosition(), 1);
        }
    }

    /**
     * Deletes from the caret to the end of the word (or of the white space) it stands in.
     */
    public void deleteWord() {
        if (!isEditable()) {
            return;
        }
        String text = getText();
        int caret = getCaretPosition();
        if (caret >= text.length()) {
            return;
        }
        int end = caret;
        char c = text.charAt(end);
        if (Character.isJavaIdentifierPart(c)) {
            while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) {
                end++;
            }
        } else if (Character.isWhitespace(c) && c != '\n') {
            while (end < text.length() && Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '\n') {
                end++;
            }
        } else {
            end++;
        }
        removeAt(caret, end - caret);
    }

    /**
     * Deletes the caret's line with its line break.
     */
    public void deleteLine() {
        if (!isEditable()) {
            return;
        }
        int line = getLineNumber(getCaretPosition());
        int start = getLineStartOffset(line);
        int end = getLineEndOffset(line);
        if (end < getDocument().getLength()) {
            end++;
        } else if (start > 0) {
            // the last line takes the line break before it
            start--;
        }
        removeAt(start, end - start);
    }

    void deleteSelection() {
        if (selectionRectangular) {
            removeRectangularSelection();
        } else {
            replaceRange(getSelectionStart(), getSelectionEnd(), "");
        }
    }

    /**
     * Removes the text of the rectangular selection and puts the caret at its top left.
     */
    void removeRectangularSelection() {
        List<int[]> segments = getRectangularSegments();
        if (segments.isEmpty()) {
            return;
        }
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            for (int i = segments.size() - 1; i >= 0; i--) {
                int[] segment = segments.get(i);
                document.remove(segment[0], segment[1] - segment[0]);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            document.endCompoundEdit();
        }
        setCaretPosition(segments.get(0)[0]);
    }

    // ---- line operations

    /**
     * Inserts a copy of the selection after it, or a copy of the caret's line above it.
     */
    public void duplicateSelection() {
        if (!isEditable()) {
            return;
        }
        if (selectionModel.hasSelection() && !selectionRectangular) {
            int end = getSelectionEnd();
            String text = painter.getSelectedText();
            insertAt(end, text);
            select(end, end + text.length());
        } else {
            int line = getLineNumber(getCaretPosition());
            insertAt(getLineStartOffset(line), getLineText(line) + "\n");
        }
    }

    /**
     * Joins the selected lines, or the caret's line with the next one. The leading white space
     * of each joined line becomes one space.
     */
    public void joinLines() {
        if (!isEditable()) {
            return;
        }
        int[] lines = getSelectedLines();
        int lastLine = Math.max(lines[1], lines[0] + 1);
        if (lastLine >= getLineCount()) {
            return;
        }
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            for (int i = lines[0]; i < lastLine; i++) {
                int lineBreak = getLineEndOffset(lines[0]);
                String text = getText();
                int next = lineBreak + 1;
                while (next < text.length() && (text.charAt(next) == ' ' || text.charAt(next) == '\t')) {
                    next++;
                }
                boolean space = lineBreak > getLineStartOffset(lines[0]) && !Character.isWhitespace(text.charAt(lineBreak - 1))
                        && next < text.length() && text.charAt(next) != '\n';
                replaceRange(lineBreak, next, space ? " " : "");
            }
        } finally {
            document.endCompoundEdit();
        }
    }

    /**
     * Inserts a tab at the start of each selected line; without a selection a tab at the caret.
     */
    public void indentSelection() {
        if (!isEditable()) {
            return;
        }
        if (!selectionModel.hasSelection() || selectionRectangular) {
            setSelectedText("\t");
            return;
        }
        int[] lines = getSelectedLines();
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            for (int line = lines[1]; line >= lines[0]; line--) {
                insertAt(getLineStartOffset(line), "\t");
            }
        } finally {
            document.endCompoundEdit();
        }
        select(getLineStartOffset(lines[0]), getLineEndOffset(lines[1]));
    }

    /**
     * Removes one tab, or up to a tab's width of spaces, from the start of the selected lines (or
     * of the caret's line).
     */
    public void unindentSelection() {
        if (!isEditable()) {
            return;
        }
        boolean selection = selectionModel.hasSelection();
        int[] lines = getSelectedLines();
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            for (int line = lines[1]; line >= lines[0]; line--) {
                String text = getLineText(line);
                int count = 0;
                if (text.startsWith("\t")) {
                    count = 1;
                } else {
                    while (count < text.length() && count < getTabSize() && text.charAt(count) == ' ') {
                        count++;
                    }
                }
                if (count > 0) {
                    removeAt(getLineStartOffset(line), count);
                }
            }
        } finally {
            document.endCompoundEdit();
        }
        if (selection) {
            select(getLineStartOffset(lines[0]), getLineEndOffset(lines[1]));
        }
    }

    /**
     * Comments the selected lines (or the caret's line) out with the document's "lineComment"
     * property, or removes those comments if every non-blank line has one.
     */
    public void lineComments() {
        Object commentProperty = getDocument().getProperty("lineComment");
        if (!(commentProperty instanceof String) || !isEditable()) {
            return;
        }
        String comment = (String) commentProperty;
        int[] lines = getSelectedLines();
        boolean allCommented = true;
        for (int line = lines[0]; line <= lines[1]; line++) {
            String text = getLineText(line).trim();
            if (text.length() > 0 && !text.startsWith(comment)) {
                allCommented = false;
            }
        }
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            for (int line = lines[1]; line >= lines[0]; line--) {
                int start = getLineStartOffset(line);
                if (allCommented) {
                    int index = getLineText(line).indexOf(comment);
                    if (index >= 0) {
                        removeAt(start + index, comment.length());
                    }
                } else {
                    insertAt(start, comment);
                }
            }
        } finally {
            document.endCompoundEdit();
        }
    }

    /**
     * Wraps the selection in the document's "blockCommentStart" and "blockCommentEnd"
     * properties, or unwraps it if it is wrapped already; without a selection both are inserted
     * at the caret, which goes between them.
     */
    public void blockComments() {
        Object startProperty = getDocument().getProperty("blockCommentStart");
        Object endProperty = getDocument().getProperty("blockCommentEnd");
        if (!(startProperty instanceof String) || !(endProperty instanceof String) || !isEditable()) {
            return;
        }
        String commentStart = (String) startProperty;
        String commentEnd = (String) endProperty;
        if (!selectionModel.hasSelection() || selectionRectangular) {
            int caret = getCaretPosition();
            insertAt(caret, commentStart + commentEnd);
            setCaretPosition(caret + commentStart.length());
            return;
        }
        int start = getSelectionStart();
        String text = painter.getSelectedText();
        String replacement;
        if (text.startsWith(commentStart) && text.endsWith(commentEnd) && text.length() >= commentStart.length() + commentEnd.length()) {
            replacement = text.substring(commentStart.length(), text.length() - commentEnd.length());
        } else {
            replacement = commentStart + text + commentEnd;
        }
        replaceRange(start, getSelectionEnd(), replacement);
        select(start, start + replacement.length());
    }

    /**
     * The first and last line of the selection; a selection that ends at the start of a line
     * does not include that line. Without a selection both are the caret's line.
     */
    private int[] getSelectedLines() {
        int first = getLineNumber(getSelectionStart());
        int last = first;
        if (selectionModel.hasSelection()) {
            int end = getSelectionEnd();
            last = getLineNumber(end);
            if (last > first && getLineStartOffset(last) == end) {
                last--;
            }
        }
        return new int[]{first, last};
    }

    // ---- search

    /**
     * Asks for a text and selects its next occurrence.
     */
    public void find() {
        JTextField field = new JTextField(initialSearchText(), 25);
        JCheckBox matchCaseBox = new JCheckBox("Match case", matchCase);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel("Text to find:"), BorderLayout.NORTH);
        panel.add(field, BorderLayout.CENTER);
        panel.add(matchCaseBox, BorderLayout.SOUTH);
        int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), panel, "Find",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        requestFocus();
        if (result == JOptionPane.OK_OPTION && field.getText().length() > 0) {
            searchText = field.getText();
            matchCase = matchCaseBox.isSelected();
            search(searchText, selectionModel.hasSelection() ? getSelectionStart() + 1 : getCaretPosition(), true, true);
        }
    }

    public void findNext() {
        if (searchText == null) {
            find();
        } else {
            search(searchText, getSelectionStart() + 1, true, true);
        }
    }

    public void findPrevious() {
        if (searchText == null) {
            find();
        } else {
            search(searchText, getSelectionStart() - 1, false, true);
        }
    }

    /**
     * Asks for a text and its replacement, then replaces the next occurrence or all of them.
     */
    public void replace() {
        if (!isEditable()) {
            return;
        }
        JTextField findField = new JTextField(initialSearchText(), 25);
        JTextField replaceField = new JTextField(25);
        JCheckBox matchCaseBox = new JCheckBox("Match case", matchCase);
        JPanel panel = new JPanel(new java.awt.GridLayout(0, 1, 0, 3));
        panel.add(new JLabel("Text to find:"));
        panel.add(findField);
        panel.add(new JLabel("Replace with:"));
        panel.add(replaceField);
        panel.add(matchCaseBox);
        String[] options = {"Replace All", "Replace", "Cancel"};
        int result = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), panel, "Replace",
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        requestFocus();
        if ((result != 0 && result != 1) || findField.getText().length() == 0) {
            return;
        }
        searchText = findField.getText();
        matchCase = matchCaseBox.isSelected();
        String replacement = replaceField.getText();
        if (result == 1) {
            int index = indexOf(getText(), searchText, getSelectionStart(), true);
            if (index < 0) {
                index = indexOf(getText(), searchText, 0, true);
            }
            if (index < 0) {
                showMessage("\"" + searchText + "\" was not found.");
            } else {
                replaceRange(index, index + searchText.length(), replacement);
                select(index, index + replacement.length());
            }
        } else {
            int count = 0;
            SyntaxDocument document = getDocument();
            document.beginCompoundEdit();
            try {
                int index = indexOf(getText(), searchText, 0, true);
                while (index >= 0) {
                    replaceRange(index, index + searchText.length(), replacement);
                    count++;
                    index = indexOf(getText(), searchText, index + replacement.length(), true);
                }
            } finally {
                document.endCompoundEdit();
            }
            showMessage(count + " occurrence(s) replaced.");
        }
    }

    /**
     * Shows the search bar above the text, which searches while the text is typed.
     */
    public void quickSearch(String text) {
        quickSearchBar.open(text);
    }

    private String initialSearchText() {
        String selected = painter.getSelectedText();
        if (selected != null && selected.indexOf('\n') < 0) {
            return selected;
        }
        return searchText == null ? "" : searchText;
    }

    /**
     * Selects the occurrence found from the offset in the direction, wrapping around at the end
     * of the text. Returns false and, with report, shows a message if there is none.
     */
    private boolean search(String text, int from, boolean forward, boolean report) {
        String content = getText();
        int index = indexOf(content, text, from, forward);
        if (index < 0) {
            index = indexOf(content, text, forward ? 0 : content.length(), forward);
        }
        if (index < 0) {
            if (report) {
                showMessage("\"" + text + "\" was not found.");
            }
            return false;
        }
        select(index, index + text.length());
        try {
            Rectangle2D bounds = painter.modelToView2D(index);
            if (bounds != null) {
                painter.scrollRectToVisible(bounds.getBounds());
            }
        } catch (BadLocationException e) {
            // found text is in the document
        }
        return true;
    }

    private int indexOf(String content, String text, int from, boolean forward) {
        if (!matchCase) {
            content = content.toLowerCase();
            text = text.toLowerCase();
        }
        if (forward) {
            return content.indexOf(text, Math.max(0, from));
        }
        return from < 0 ? -1 : content.lastIndexOf(text, from);
    }

    /**
     * Asks for a line number and moves the caret to the start of that line.
     */
    public void promptGotoLine() {
        String answer = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this),
                "Line number (1 - " + getLineCount() + "):", String.valueOf(getLineNumber(getCaretPosition()) + 1));
        requestFocus();
        if (answer == null) {
            return;
        }
        try {
            int line = Math.max(1, Math.min(Integer.parseInt(answer.trim()), getLineCount()));
            setCaretPosition(getLineStartOffset(line - 1));
        } catch (NumberFormatException e) {
            showMessage("\"" + answer + "\" is not a line number.");
        }
    }

    // ---- rectangular selection

    /**
     * The offset ranges {start, end} per line of the rectangular selection between caret and
     * mark, from the top line down.
     */
    List<int[]> getRectangularSegments() {
        List<int[]> segments = new ArrayList<int[]>();
        for (Rectangle rectangle : getRectangularSelectionBounds()) {
            int line = yToLine(rectangle.y + rectangle.height / 2);
            int start = modelPositionToOffset(viewToModelPosition(new CaretPosition(line, xToColumn(line, rectangle.x))));
            int end = modelPositionToOffset(viewToModelPosition(new CaretPosition(line, xToColumn(line, rectangle.x + rectangle.width))));
            segments.add(new int[]{start, Math.max(start, end)});
        }
        return segments;
    }

    /**
     * The painter areas of the rectangular selection, one per line.
     */
    List<Rectangle> getRectangularSelectionBounds() {
        List<Rectangle> bounds = new ArrayList<Rectangle>();
        int dot = painter.getCaret().getDot();
        int mark = painter.getCaret().getMark();
        if (dot == mark) {
            return bounds;
        }
        try {
            Rectangle2D dotView = painter.modelToView2D(dot);
            Rectangle2D markView = painter.modelToView2D(mark);
            if (dotView == null || markView == null) {
                return bounds;
            }
            Rectangle dotBounds = dotView.getBounds();
            Rectangle markBounds = markView.getBounds();
            int left = Math.min(dotBounds.x, markBounds.x);
            int right = Math.max(dotBounds.x, markBounds.x);
            int firstLine = getLineNumber(Math.min(dot, mark));
            int lastLine = getLineNumber(Math.max(dot, mark));
            for (int line = firstLine; line <= lastLine; line++) {
                Rectangle2D lineBounds = painter.modelToView2D(getLineStartOffset(line));
                bounds.add(new Rectangle(left, (int) lineBounds.getY(), right - left, (int) Math.ceil(lineBounds.getHeight())));
            }
        } catch (BadLocationException e) {
            // caret and mark are in the document
        }
        return bounds;
    }

    // ---- editing helpers (one undoable edit each)

    private String getText(int offset, int length) {
        try {
            return getDocument().getText(offset, length);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void insertText(String text) {
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            painter.replaceSelection(text);
        } finally {
            document.endCompoundEdit();
        }
    }

    private void insertAt(int offset, String text) {
        try {
            getDocument().insertString(offset, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void removeAt(int offset, int length) {
        try {
            getDocument().remove(offset, length);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void replaceRange(int start, int end, String text) {
        SyntaxDocument document = getDocument();
        document.beginCompoundEdit();
        try {
            document.replace(start, end - start, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            document.endCompoundEdit();
        }
    }

    // ---- models

    /**
     * The selection of the editor (between caret and mark).
     */
    public class SelectionModel {
        public boolean hasSelection() {
            return painter.getSelectionStart() != painter.getSelectionEnd();
        }

        public void clearSelection() {
            painter.setCaretPosition(painter.getCaretPosition());
        }
    }

    /**
     * Code folding, which this editor offers switched off only.
     */
    public static class FoldingModel {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Line numbers beside the painter.
     */
    private class LineNumberGutter extends JComponent {
        LineNumberGutter() {
            setFont(painter.getFont());
            setForeground(Color.GRAY);
            setBackground(new Color(240, 240, 240));
            setOpaque(true);
        }

        @Override
        public Dimension getPreferredSize() {
            int digits = Math.max(2, String.valueOf(getLineCount()).length());
            int width = getFontMetrics(getFont()).charWidth('0') * digits + 10;
            return new Dimension(width, painter.getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(getBackground());
            Rectangle clip = g.getClipBounds();
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
            g.setColor(getForeground());
            g.setFont(getFont());
            int ascent = g.getFontMetrics().getAscent();
            int firstLine = yToLine(clip.y);
            int lastLine = yToLine(clip.y + clip.height);
            for (int line = firstLine; line <= lastLine; line++) {
                try {
                    Rectangle2D bounds = painter.modelToView2D(getLineStartOffset(line));
                    if (bounds == null) {
                        continue;
                    }
                    String number = String.valueOf(line + 1);
                    int x = getWidth() - 5 - g.getFontMetrics().stringWidth(number);
                    g.drawString(number, x, (int) bounds.getY() + ascent);
                } catch (BadLocationException e) {
                    // the line exists
                }
            }
        }
    }

    /**
     * The bar of the quick search: typing selects the first occurrence from where the search
     * started, Enter and the down arrow go to the next one, the up arrow to the previous one,
     * and Escape closes the bar.
     */
    private class QuickSearchBar extends JPanel {
        private final JTextField field = new JTextField(20);
        private final JLabel statusLabel = new JLabel();
        private int startOffset;

        QuickSearchBar() {
            super(new FlowLayout(FlowLayout.LEFT, 5, 2));
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
            add(new JLabel("Search for:"));
            add(field);
            statusLabel.setForeground(Color.RED);
            add(statusLabel);
            field.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    searchFromStart();
                }

                public void removeUpdate(DocumentEvent e) {
                    searchFromStart();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            field.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_ESCAPE:
                            close();
                            e.consume();
                            break;
                        case KeyEvent.VK_ENTER:
                        case KeyEvent.VK_DOWN:
                            searchAgain(getSelectionStart() + 1, true);
                            e.consume();
                            break;
                        case KeyEvent.VK_UP:
                            searchAgain(getSelectionStart() - 1, false);
                            e.consume();
                            break;
                    }
                }
            });
        }

        void open(String text) {
            startOffset = getCaretPosition();
            setVisible(true);
            CodeEditor.this.revalidate();
            field.setText(text);
            field.selectAll();
            field.requestFocusInWindow();
        }

        void close() {
            setVisible(false);
            CodeEditor.this.revalidate();
            CodeEditor.this.requestFocus();
        }

        private void searchFromStart() {
            searchAgain(startOffset, true);
        }

        private void searchAgain(int from, boolean forward) {
            String text = field.getText();
            statusLabel.setText("");
            if (text.length() == 0) {
                return;
            }
            searchText = text;
            if (!search(text, from, forward, false)) {
                statusLabel.setText("Not found");
            }
        }
    }
}
