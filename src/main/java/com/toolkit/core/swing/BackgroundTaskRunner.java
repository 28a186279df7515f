package com.toolkit.core.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Runs a task on a background thread while a modal progress dialog with a message blocks the user
 * interface. The dialog only appears if the task takes longer than a moment.
 */
public class BackgroundTaskRunner {
    private static final long DIALOG_DELAY = 300;

    private BackgroundTaskRunner() {
    }

    /**
     * A piece of work that computes a result.
     */
    public interface Task<T> {
        T call();
    }

    /**
     * Runs the task and returns its result. On the event dispatch thread the task runs on a
     * background thread behind a progress dialog over the window of the owner; on other threads
     * it runs directly. A runtime exception or error of the task is thrown again here.
     */
    public static <T> T run(final Task<T> task, String message, Component owner) {
        if (!EventQueue.isDispatchThread()) {
            return task.call();
        }
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        final JDialog dialog = createDialog(message, owner);
        Thread thread = new Thread("background task") {
            public void run() {
                try {
                    result[0] = task.call();
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            dialog.dispose();
                        }
                    });
                }
            }
        };
        thread.start();
        try {
            thread.join(DIALOG_DELAY);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thread.isAlive()) {
            dialog.setVisible(true);
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException)failure[0];
        } else if (failure[0] instanceof Error) {
            throw (Error)failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T)result[0];
        return value;
    }

    private static JDialog createDialog(String message, Component owner) {
        Window window = owner == null ? null : owner instanceof Window ? (Window)owner : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(window, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setUndecorated(true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(12, 12, 12, 12)));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setSize(Math.max(dialog.getWidth(), 300), dialog.getHeight());
        dialog.setLocationRelativeTo(window);
        return dialog;
    }
}
