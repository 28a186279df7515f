/*
 * Shows code-completion proposals in a JIDE popup attached to a Java code editor.
 * setCompletionProposals refills the list and resizes it, executeKeystroke replays keys from the
 * editor onto the list's own key bindings, and accept hides the popup and writes the selected
 * proposal into the editor's document. A double click in the list also accepts. Both the list and
 * the popup read the same editor field, which is set once in the constructor.
 */
package com.install4j.gui.views.installer.completion.api;

import com.install4j.config.CommonSettings;
import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.text.BadLocationException;

public class CompletionPopup extends JidePopup {
    private final static BevelBorder POPUP_BORDER = new BevelBorder(BevelBorder.RAISED, new Color(214, 211, 206), Color.WHITE, new Color(66, 65, 66), new Color(132, 130, 132));
    private final static Color BACKGROUND = new Color(235, 244, 254);
    private final static Rectangle EMPTY_RECT = new Rectangle();

    /**
     * Placeholder row shown when there are no proposals; accept skips it because it is not a
     * Proposal.
     */
    public final static Object NO_SUGGESTIONS = new Object();

    private JList list;
    private JScrollPane scrollPane;
    private JavaCodeEditor editor;

    public CompletionPopup(JavaCodeEditor editor) {
        this.editor = editor;

        setMovable(false);
        setResizable(false);
        list = new JList();
        scrollPane = new JScrollPane(list);
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        setOwner(editor);

        setPopupBorder(POPUP_BORDER);

        scrollPane.setBackground(BACKGROUND);

        list.setBackground(BACKGROUND);
        setBackground(BACKGROUND);

        list.setCellRenderer(new ProposalCellRenderer(editor));

        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    accept();
                }
            }
        });
    }

    public void setCompletionProposals(List<Proposal> completions) {
        // A fresh selection model drops the previous selection, and scrolling to the zero-size
        // rectangle at the origin brings the list back to its top row.
        list.setSelectionModel(new DefaultListSelectionModel());
        list.scrollRectToVisible(EMPTY_RECT);
        DefaultListModel listModel = new DefaultListModel();
        if (completions.size() == 0) {
            listModel.addElement(NO_SUGGESTIONS);
            // A disabled list makes executeKeystroke ignore every key, so the placeholder row
            // cannot be selected or moved through.
            list.setEnabled(false);
        } else {
            for (Proposal completion : completions) {
                listModel.addElement(completion);
            }
            list.setEnabled(true);
        }
        list.setModel(listModel);
        // The row count is capped by the configured lookup height: with a height of 10, three
        // proposals give 3 rows, twenty give 10, and an empty result gives 1 row for the
        // placeholder.
        list.setVisibleRowCount(Math.min(CommonSettings.getInstance().getCodeCompletionLookupHeight(), listModel.size()));
        // The popup is repacked only while it is showing, so its size follows the new row count.
        if (isPopupVisible()) {
            packPopup();
        }
    }

    /**
     * Finds the keystroke in the list's input map and runs the bound action straight away, so keys
     * typed in the editor, such as arrow keys, move the list selection without the list having
     * focus. Keys with no binding or no action do nothing.
     */
    public void executeKeystroke(KeyStroke k) {
        if (!list.isEnabled()) {
            return;
        }
        InputMap inputMap = list.getInputMap();
        Object key = inputMap.get(k);
        if (key != null) {
            ActionMap actionMap = list.getActionMap();
            Action a = actionMap.get(key);
            if (a != null) {
                a.actionPerformed(new ActionEvent(list, 0, null));
            }
        }
    }

    public void cancel() {
        hidePopup(true);
    }

    public void accept() {
        // The popup is hidden before insertion. A missing selection or the placeholder row inserts
        // nothing, and a bad document offset is only printed.
        hidePopup(false);
        Object selectedValue = list.getSelectedValue();
        if (selectedValue instanceof Proposal) {
            try {
                insertProposal((Proposal) selectedValue);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    private void insertProposal(Proposal proposal) throws BadLocationException {
        String completion = String.valueOf(proposal.getCompletion());
        // An empty completion leaves the document and the caret untouched.
        if (completion.length() == 0) {
            return;
        }
        SyntaxDocument document = editor.getDocument();
        // Despite its name this is the length of the replaced span: with replaceStart 10 and
        // replaceEnd 13, the three characters from offset 10 are replaced by the completion.
        int install4jCaretOffset = proposal.getReplaceEnd() - proposal.getReplaceStart();

        document.replace(proposal.getReplaceStart(), install4jCaretOffset, completion, null);

        // kind 6 is a method reference: put the caret between the parentheses if the method takes parameters
        if (proposal.getKind() == 6 && completion.endsWith("()")) {
            if (!String.valueOf(proposal.getSignature()).contains("()")) {
                editor.moveToPreviousChar(false);
            }
        }
    }

    protected void internalShowPopup(int x, int y, Component owner) {
        // The owner is set again on every show, before the screen size is looked up.
        setOwner(editor);

        Dimension screen = PortingUtils.getScreenSize(owner);

        // Moves the popup left so that its right edge stays on screen: with x 1800, a preferred
        // width of 300 and a screen width of 1920, diff is 180 and x becomes 1620.
        int diff = x + getPreferredSize().width - screen.width;
        if (diff > 0) {
            x -= diff;
        }
        super.internalShowPopup(x, y, owner);
    }

    @Override
    public void packPopup() {
        // Clearing the preferred size makes the pack compute its size from the current list
        // contents rather than from an earlier fixed size.
        setPreferredSize(null);
        super.packPopup();
    }
}
