/*
 * Handles keys in the Java code editor for code completion and automatic block closing; handleKey
 * returns true when it has consumed a key. A non-repeating Swing Timer is restarted when a period
 * is typed. When it fires, it calls editor.completeCode(true) if auto-popup is enabled in
 * CommonSettings. While the completion popup is visible, keys steer it. While the popup is hidden,
 * Enter may open a brace block through insertBlock.
 */
package com.install4j.gui.views.installer.editor.code;

import com.common.util.lang.StringJoiner;
import com.install4j.config.CommonSettings;
import com.install4j.gui.views.installer.editor.base.KeyHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class CompletionKeyHandler implements KeyHandler {
    /**
     * Used only as the Timer's constructor delay. updateDelay then replaces the initial delay with
     * the configured value, and because the timer does not repeat, only that initial delay
     * matters.
     */
    private static final int AUTO_POPUP_DELAY = 1000;

    /**
     * Unmodified Down, Up, Page Down, Page Up, Home and End. Keys are compared as KeyStrokes, so
     * Shift+Down, for example, does not match.
     */
    private static List<KeyStroke> NAVIGATION_KEYS = Arrays.asList(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));

    private JavaCodeEditor editor;
    private Timer timer;

    public CompletionKeyHandler(final JavaCodeEditor editor) {
        this.editor = editor;
        initTimer();
    }

    private void initTimer() {
        timer = new Timer(AUTO_POPUP_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (CommonSettings.getInstance().isCodeCompletionAutoPopup()) {
                    editor.completeCode(true);
                }
            }
        });
        timer.setRepeats(false);
        updateDelay();
    }

    public boolean handleKey(final KeyEvent e) throws BadLocationException {
        int keyCode = e.getKeyCode();
        boolean popupVisible = editor.getCompletionPopup().isPopupVisible();

        // Any non-period key pressed while no popup is shown cancels a pending auto-popup, so the
        // popup appears only if nothing else is typed within the delay after the dot.
        if (keyCode != KeyEvent.VK_PERIOD && !popupVisible) {
            timer.stop();
        }

        if (popupVisible) {
            if  (isNavigationKey(e)){
                return true;
            }
            switch (keyCode) {
                case KeyEvent.VK_ENTER:
                case KeyEvent.VK_TAB:
                    editor.getCompletionPopup().accept();
                    return true;
                case KeyEvent.VK_ESCAPE:
                    editor.getCompletionPopup().cancel();
                    return true;
                // A dot typed while proposals are shown closes them and schedules a new
                // auto-popup; the break leads to returning false, leaving the key unconsumed.
                case KeyEvent.VK_PERIOD:
                    editor.getCompletionPopup().cancel();
                    timer.restart();
                    break;
                default:
                    // Action keys and whitespace end completion. Any other key re-runs completion
                    // through invokeLater, which runs it after the current key event has been
                    // processed.
                    if (e.isActionKey() || Character.isWhitespace(e.getKeyChar())) {
                        editor.getCompletionPopup().cancel();
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                editor.completeCode(false);
                            }
                        });
                    }
            }
        } else {
            switch (keyCode) {
                case KeyEvent.VK_ENTER:
                    return insertBlock();
                case KeyEvent.VK_PERIOD:
                    timer.restart();
                    break;
            }
        }
        return false;
    }

    private boolean isNavigationKey(KeyEvent e) {
        KeyStroke k = KeyStroke.getKeyStrokeForEvent(e);
        if (NAVIGATION_KEYS.contains(k)) {
            editor.getCompletionPopup().executeKeystroke(k);
            return true;
        }
        return false;
    }

    // On Enter after an opening brace, inserts an indented empty line and the matching closing brace.
    private boolean insertBlock() throws BadLocationException {
        Document doc = editor.getDocument();

        // split drops trailing empty strings, so text made only of newlines yields zero elements
        // and no block is inserted.
        String[] split = editor.getText().split("\n");
        if (split.length == 0) {
            return false;
        }

        int caretPos = editor.getCaretPosition();
        int lineNumber = editor.getDocument().getLineNumber(caretPos);

        String line;
        // A caret on a trailing empty line has no element in split and is treated as an empty
        // line, which never ends with a brace.
        if (lineNumber < split.length) {
            line = split[lineNumber];
        } else {
            line = "";
        }

        if (line.trim().endsWith("{") && isBraceBalanced(doc, caretPos)) {
            // For example, the line "  if (x) {" has indent 2, so insert is a newline plus 6
            // spaces and post is a newline, 2 spaces and "}". The caret ends up on the indented
            // empty line.
            int spaces = leadingIndent(line);
            String insert = "\n" + StringJoiner.repeat(" ", spaces + 4);
            String post = "\n" + StringJoiner.repeat(" ", spaces) + "}";

            doc.insertString(caretPos, insert + post, null);
            editor.setCaretPosition(caretPos + insert.length());
            return true;
        }
        return false;
    }

    // True if exactly one brace before the caret is left unclosed by the text after it.
    private boolean isBraceBalanced(Document doc, int caretPos) throws BadLocationException {
        String pre = doc.getText(0, caretPos);
        String post = doc.getText(caretPos, doc.getLength() - caretPos);

        int preBraceDepth = countBraces(pre);
        int postBraceDepth = countBraces(post);

        // Every brace in the text counts, including those in strings and comments. For pre "class
        // A { void f() {" (depth 2) and post "}" (depth -1), 2 == 1 + 1, so a closing brace is
        // added. With post "}}", the block is already closed and nothing is inserted.
        return preBraceDepth > 0 && preBraceDepth == -postBraceDepth + 1;
    }

    private int countBraces(String s) {
        int result = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            switch (s.charAt(i)) {
                case '{':
                    result++;
                    break;
                case '}':
                    result--;
            }
        }
        return result;
    }

    /**
     * Measures indentation in columns: a tab counts as 4 and any other whitespace as 1, stopping
     * at the first non-whitespace character, so "\t  x" gives 6.
     */
    private int leadingIndent(String s) {
        int spaces = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\t':
                    spaces += 4;
                    break;
                default:
                    if (Character.isWhitespace(c)) {
                        spaces++;
                    } else {
                        return spaces;
                    }
            }
        }
        return spaces;
    }

    /**
     * Public so a caller can reapply CommonSettings after they change; the new delay applies from
     * the timer's next restart.
     */
    public void updateDelay() {
        timer.setInitialDelay(CommonSettings.getInstance().getCodeCompletionAutoPopupDelay());
    }
}
