/*
 * Stand-in for com.jidesoft.editor.CodeEditorPainter of the JIDE code editor (not in jide-oss): the
 * text area of a CodeEditor. It shows the SyntaxDocument with the colours of the token marker,
 * highlights the caret line, underlines the markers of the marker model and draws rectangular
 * selections. Its key events go to the editor's processKeyEvent.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.marker.MarkerModel;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A JEditorPane whose editor kit builds a SyntaxDocument and a SyntaxView for each element, so
 * every line is split by markTokens and each token run is drawn in the TOKEN_COLORS entry of its
 * id, or in gray while the pane is disabled. paintComponent fills the background and the
 * caret-line band before the superclass paints the text, caret and highlights; the pane is set
 * non-opaque so that the superclass does not paint its own background over that band. Key events
 * go to the editor first, and the editor can pass them back through processDefaultKeyEvent to
 * reach the normal key bindings. While the editor reports a rectangular selection,
 * replaceSelection deletes that selection and inserts the new text inside one compound edit, and
 * the selection painter fills the editor's rectangles instead of the plain text span.
 * updateMarkerHighlights first removes the wave highlights it added last time, which
 * markerHighlights keeps, and then adds one for each marker, clamped to the text length.
 */
public class CodeEditorPainter extends JEditorPane {
    private static final Color[] TOKEN_COLORS = {
            Color.BLACK,                  // NULL
            new Color(128, 128, 128),     // COMMENT1
            new Color(63, 127, 95),       // COMMENT2
            new Color(0, 128, 0),         // LITERAL1
            new Color(102, 14, 122),      // LITERAL2
            new Color(153, 0, 0),         // LABEL
            new Color(0, 0, 128),         // KEYWORD1
            new Color(127, 0, 85),        // KEYWORD2
            new Color(0, 0, 192),         // KEYWORD3
            Color.BLACK,                  // OPERATOR
            Color.RED                     // INVALID
    };
    private static final Color LINE_HIGHLIGHT_COLOR = new Color(255, 255, 215);
    private static final Color SELECTION_COLOR = new Color(184, 207, 229);

    private final CodeEditor editor;
    private final List<Object> markerHighlights = new ArrayList<Object>();
    private boolean lineHighlight = true;
    private boolean caretVisible = true;

    public CodeEditorPainter(CodeEditor editor) {
        this.editor = editor;
        setEditorKit(new SyntaxEditorKit());
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setOpaque(false);
        setBackground(Color.WHITE);
        EditorCaret caret = new EditorCaret();
        caret.setBlinkRate(UIManager.getInt("TextArea.caretBlinkRate") > 0 ? UIManager.getInt("TextArea.caretBlinkRate") : 500);
        setCaret(caret);
        // the rectangular selection is painted in one piece
        ((DefaultHighlighter) getHighlighter()).setDrawsLayeredHighlights(false);
        addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                if (lineHighlight) {
                    repaint();
                }
            }
        });
    }

    public void setLineHighlight(boolean lineHighlight) {
        this.lineHighlight = lineHighlight;
        repaint();
    }

    public void setCaretVisible(boolean caretVisible) {
        this.caretVisible = caretVisible;
        repaint();
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return getParent() == null || getUI().getPreferredSize(this).width <= getParent().getWidth();
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        editor.processKeyEvent(e);
    }

    /**
     * The text component's own handling of a key event (key bindings, typed characters).
     */
    void processDefaultKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
    }

    @Override
    public void replaceSelection(String content) {
        if (editor.isSelectionRectangular() && getSelectionStart() != getSelectionEnd() && isEditable()) {
            SyntaxDocument document = (SyntaxDocument) getDocument();
            document.beginCompoundEdit();
            try {
                editor.removeRectangularSelection();
                super.replaceSelection(content);
            } finally {
                document.endCompoundEdit();
            }
        } else {
            super.replaceSelection(content);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (lineHighlight && caretVisible) {
            try {
                Rectangle2D caretBounds = modelToView2D(getCaretPosition());
                if (caretBounds != null) {
                    g.setColor(LINE_HIGHLIGHT_COLOR);
                    g.fillRect(0, (int) caretBounds.getY(), getWidth(), (int) Math.ceil(caretBounds.getHeight()));
                }
            } catch (BadLocationException e) {
                // no line to highlight
            }
        }
        super.paintComponent(g);
    }

    /**
     * Underlines the markers of the model with a wave, red for errors and orange for warnings.
     */
    void updateMarkerHighlights(MarkerModel markerModel) {
        Highlighter highlighter = getHighlighter();
        for (Object highlight : markerHighlights) {
            highlighter.removeHighlight(highlight);
        }
        markerHighlights.clear();
        int length = getDocument().getLength();
        for (MarkerModel.Marker marker : markerModel.getMarkers()) {
            int start = Math.max(0, Math.min(marker.getStartOffset(), length));
            int end = Math.max(start, Math.min(marker.getEndOffset() + 1, length));
            if (end == start && start > 0) {
                start--;
            }
            try {
                Color color = marker.getType() == MarkerModel.TYPE_ERROR ? Color.RED : new Color(230, 160, 0);
                markerHighlights.add(highlighter.addHighlight(start, end, new WavePainter(color)));
            } catch (BadLocationException e) {
                // the marker lies outside the text
            }
        }
    }

    private class EditorCaret extends DefaultCaret {
        private final Highlighter.HighlightPainter selectionPainter = new SelectionPainter();

        @Override
        public void paint(Graphics g) {
            if (caretVisible) {
                super.paint(g);
            }
        }

        // the selection stays visible while another component (e.g. the quick search field) has
        // the focus
        @Override
        public void setSelectionVisible(boolean visible) {
            super.setSelectionVisible(true);
        }

        @Override
        protected Highlighter.HighlightPainter getSelectionPainter() {
            return selectionPainter;
        }
    }

    private class SelectionPainter extends DefaultHighlighter.DefaultHighlightPainter {
        SelectionPainter() {
            super(SELECTION_COLOR);
        }

        @Override
        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
            if (!editor.isSelectionRectangular()) {
                super.paint(g, p0, p1, bounds, c);
                return;
            }
            g.setColor(SELECTION_COLOR);
            for (Rectangle rectangle : editor.getRectangularSelectionBounds()) {
                g.fillRect(rectangle.x, rectangle.y, Math.max(1, rectangle.width), rectangle.height);
            }
        }
    }

    private static class WavePainter implements Highlighter.HighlightPainter {
        private final Color color;

        WavePainter(Color color) {
            this.color = color;
        }

        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
            try {
                Rectangle start = c.modelToView2D(p0).getBounds();
                Rectangle end = c.modelToView2D(p1).getBounds();
                g.setColor(color);
                if (start.y == end.y) {
                    drawWave(g, start.x, end.x, start.y + start.height - 2);
                } else {
                    // several lines: to the right edge, full lines, then up to the end
                    Rectangle area = bounds.getBounds();
                    drawWave(g, start.x, area.x + area.width, start.y + start.height - 2);
                    for (int y = start.y + start.height; y < end.y; y += start.height) {
                        drawWave(g, area.x, area.x + area.width, y + start.height - 2);
                    }
                    drawWave(g, area.x, end.x, end.y + end.height - 2);
                }
            } catch (BadLocationException e) {
                // nothing to underline
            }
        }

        private static void drawWave(Graphics g, int x0, int x1, int y) {
            for (int x = x0; x < x1; x += 2) {
                int up = ((x - x0) / 2) % 2;
                g.drawLine(x, y + up, Math.min(x + 2, x1), y + 1 - up);
            }
        }
    }

    private static class SyntaxEditorKit extends DefaultEditorKit implements ViewFactory {
        @Override
        public Document createDefaultDocument() {
            return new SyntaxDocument();
        }

        @Override
        public ViewFactory getViewFactory() {
            return this;
        }

        public View create(Element element) {
            return new SyntaxView(element);
        }
    }

    /**
     * Draws each line token by token in the colour of its token id.
     */
    private static class SyntaxView extends PlainView {
        private final List<TokenMarker.Token> tokens = new ArrayList<TokenMarker.Token>();
        private final Segment lineSegment = new Segment();
        private final Segment textSegment = new Segment();

        SyntaxView(Element element) {
            super(element);
        }

        @Override
        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            return drawTokens(g, x, y, p0, p1);
        }

        @Override
        protected float drawSelectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            return drawTokens(g, x, y, p0, p1);
        }

        private float drawTokens(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            SyntaxDocument document = (SyntaxDocument) getDocument();
            int line = document.getLineNumber(p0);
            int offset = document.getDefaultRootElement().getElement(line).getStartOffset();
            document.markTokens(line, lineSegment, tokens);
            boolean enabled = getContainer() == null || getContainer().isEnabled();
            for (TokenMarker.Token token : tokens) {
                int tokenEnd = offset + token.getLength();
                int start = Math.max(offset, p0);
                int end = Math.min(tokenEnd, p1);
                if (start < end) {
                    x = drawSegment(g, x, y, start, end, enabled ? TOKEN_COLORS[token.getId()] : Color.GRAY);
                }
                offset = tokenEnd;
            }
            // text the tokens do not cover
            if (offset < p1) {
                x = drawSegment(g, x, y, Math.max(offset, p0), p1, enabled ? TOKEN_COLORS[TokenMarker.NULL] : Color.GRAY);
            }
            return x;
        }

        private float drawSegment(Graphics2D g, float x, float y, int start, int end, Color color) throws BadLocationException {
            getDocument().getText(start, end - start, textSegment);
            g.setColor(color);
            return Utilities.drawTabbedText(textSegment, x, y, g, this, start);
        }

        // a change can recolour the lines after it (e.g. an opened comment)
        @Override
        public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
            super.insertUpdate(changes, a, f);
            repaintContainer();
        }

        @Override
        public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
            super.removeUpdate(changes, a, f);
            repaintContainer();
        }

        private void repaintContainer() {
            if (getContainer() != null) {
                getContainer().repaint();
            }
        }
    }
}
