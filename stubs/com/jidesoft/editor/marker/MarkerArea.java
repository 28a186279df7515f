/*
 * Stand-in for com.jidesoft.editor.marker.MarkerArea of the JIDE code editor (not in jide-oss): the
 * strip beside a CodeEditor that shows where its markers are. The box at the top shows the worst
 * marker type (red errors, yellow warnings, green none); a click on a stripe moves the caret to
 * its marker, and the tooltip gives the marker's message.
 */
package com.jidesoft.editor.marker;

import com.jidesoft.editor.CodeEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MarkerArea extends JComponent {
    private static final int WIDTH = 14;
    private static final int STRIPE_HEIGHT = 3;
    private static final Color ERROR_COLOR = new Color(255, 0, 0);
    private static final Color WARNING_COLOR = new Color(240, 200, 0);
    private static final Color OK_COLOR = new Color(0, 180, 0);

    private final CodeEditor editor;

    public MarkerArea(CodeEditor editor) {
        this.editor = editor;
        editor.setMarkerArea(this);
        editor.getMarkerModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                repaint();
            }
        });
        editor.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                repaint();
            }

            public void removeUpdate(DocumentEvent e) {
                repaint();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                MarkerModel.Marker marker = getMarkerAt(e.getY());
                if (marker != null) {
                    MarkerArea.this.editor.setCaretPosition(Math.min(marker.getStartOffset(), MarkerArea.this.editor.getDocument().getLength()));
                    MarkerArea.this.editor.requestFocus();
                }
            }
        });
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, 0);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (event.getY() < WIDTH) {
            int errors = 0;
            int warnings = 0;
            for (MarkerModel.Marker marker : editor.getMarkerModel().getMarkers()) {
                if (marker.getType() == MarkerModel.TYPE_ERROR) {
                    errors++;
                } else {
                    warnings++;
                }
            }
            return errors + " error(s), " + warnings + " warning(s)";
        }
        MarkerModel.Marker marker = getMarkerAt(event.getY());
        return marker == null ? null : marker.getMessage();
    }

    @Override
    protected void paintComponent(Graphics g) {
        List<MarkerModel.Marker> markers = editor.getMarkerModel().getMarkers();
        Color status = OK_COLOR;
        for (MarkerModel.Marker marker : markers) {
            if (marker.getType() == MarkerModel.TYPE_ERROR) {
                status = ERROR_COLOR;
                break;
            }
            status = WARNING_COLOR;
        }
        g.setColor(status);
        g.fillRect(2, 2, WIDTH - 4, WIDTH - 4);
        g.setColor(status.darker());
        g.drawRect(2, 2, WIDTH - 5, WIDTH - 5);

        // warnings first, so errors at the same place stay visible
        for (int pass = 0; pass < 2; pass++) {
            for (MarkerModel.Marker marker : markers) {
                boolean error = marker.getType() == MarkerModel.TYPE_ERROR;
                if (error == (pass == 1)) {
                    int y = stripeY(marker);
                    g.setColor(error ? ERROR_COLOR : WARNING_COLOR);
                    g.fillRect(2, y, WIDTH - 4, STRIPE_HEIGHT);
                }
            }
        }
    }

    private int stripeY(MarkerModel.Marker marker) {
        int lineCount = editor.getDocument().getDefaultRootElement().getElementCount();
        int line = editor.getDocument().getLineNumber(Math.min(marker.getStartOffset(), editor.getDocument().getLength()));
        int top = WIDTH + 2;
        int available = Math.max(1, getHeight() - top - STRIPE_HEIGHT);
        return top + (int) ((long) available * line / Math.max(1, lineCount));
    }

    private MarkerModel.Marker getMarkerAt(int y) {
        for (MarkerModel.Marker marker : editor.getMarkerModel().getMarkers()) {
            int stripeY = stripeY(marker);
            if (y >= stripeY - 1 && y <= stripeY + STRIPE_HEIGHT + 1) {
                return marker;
            }
        }
        return null;
    }
}
