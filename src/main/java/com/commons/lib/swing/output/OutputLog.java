package com.commons.lib.swing.output;

import com.commons.lib.swing.view.OutputView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a build or tool output. An OutputView shows them; links that the user clicks in the
 * view are reported to the action listeners, with the link target as action command: a URL, "#"
 * followed by a directory to show, or a file to open.
 */
public class OutputLog {
    private final List<String> lines = new ArrayList<String>();
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();
    private OutputView outputView;

    public OutputLog() {
    }

    public void setOutputView(OutputView outputView) {
        this.outputView = outputView;
        outputView.showLines(lines);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    public void appendLine(String line) {
        lines.add(line);
        if (outputView != null) {
            outputView.appendLine(line);
        }
    }

    public void clear() {
        lines.clear();
        if (outputView != null) {
            outputView.showLines(lines);
        }
    }

    public List<String> getLines() {
        return new ArrayList<String>(lines);
    }

    /**
     * Reports a clicked link to the listeners.
     */
    public void fireLinkActivated(String command) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
            listener.actionPerformed(event);
        }
    }
}
