package com.install4j.gui;

import com.install4j.Install4JUiSetup;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

/**
 * Status line at the bottom of the project frame: a message, the build progress and the elapsed
 * build time.
 */
public class StatusBar extends JPanel {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUSY = 2;

    private static final Icon BUSY_ICON = Install4JUiSetup.loadIcon("build_now_16.png");

    private JLabel messageLabel;
    private JProgressBar progressBar;
    private JLabel elapsedLabel;

    public StatusBar(ProjectFrame frame) {
        messageLabel = new JLabel(" ");
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(200, progressBar.getPreferredSize().height));
        progressBar.setVisible(false);
        elapsedLabel = new JLabel();
        setLayout(new MigLayout("insets 2 5 2 5", "[grow][][]", "[]"));
        setBorder(BorderFactory.createEtchedBorder());
        add(messageLabel, "growx");
        add(progressBar);
        add(elapsedLabel);
    }

    /**
     * A null message clears the status line.
     */
    public void setMessage(String message) {
        messageLabel.setText(message == null || message.length() == 0 ? " " : message);
    }

    public void setState(int state) {
        messageLabel.setIcon(state == STATE_BUSY ? BUSY_ICON : null);
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setValue(0);
            progressBar.setString(null);
        }
        progressBar.setVisible(visible);
        revalidate();
    }

    /**
     * The value is a fraction between 0 and 1. A non-null key replaces the percentage text.
     */
    public void setProgress(float value, String key) {
        progressBar.setValue((int)(value * 100));
        progressBar.setString(key);
    }

    /**
     * Shows the elapsed seconds as m:ss. A negative value hides the time.
     */
    public void setElapsed(int seconds) {
        if (seconds < 0) {
            elapsedLabel.setText(null);
        } else {
            int minutes = seconds / 60;
            int rest = seconds % 60;
            elapsedLabel.setText(minutes + ":" + (rest < 10 ? "0" : "") + rest);
        }
    }
}
