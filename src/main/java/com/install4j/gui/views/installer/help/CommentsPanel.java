/*
 * Lets the user read and edit one bean configuration's comment in a wrapped text area below a
 * fixed explanatory header. showBean loads a bean's comment, saveComment writes the trimmed text
 * back and marks the owner modified when it changed, and clearEditor drops the bean so a later
 * save does nothing. When the owner has no context at construction, no components are built and
 * showBean returns early.
 */
package com.install4j.gui.views.installer.help;

import com.framework.gui.components.BasePanel;
import com.ui.swing.components.TextBlock;
import com.common.gui.components.text.ExtendedTextArea;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.tree.KeyTextListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class CommentsPanel extends BasePanel {

    /**
     * Zero-size rectangle used to scroll the text area back to its top-left corner.
     */
    private static final Rectangle EMPTY_BOUNDS = new Rectangle(0, 0, 0, 0);

    private BeanConfigPanel owner;
    private BeanConfig bean;
    private TextBlock header;
    private JTextArea commentArea;
    private JScrollPane scrollPane;

    public CommentsPanel(BeanConfigPanel owner) {
        this.owner = owner;
        if (owner.getContext() == null) {
            // Without a context the header, text area and scroll pane stay null and no layout is
            // set.
            return;
        }
        header = new TextBlock();
        header.setText("Comments are only visible in the install4j IDE. They can be added to and removed from installer elements with the comment actions in the tool bar on the left.\n");
        commentArea = new ExtendedTextArea();
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        scrollPane = new JScrollPane(commentArea);
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(header, gridBagConstraints);
        // The second grid row gives the scroll pane all extra height and fills both ways, while
        // the header row only stretches horizontally.
        gridBagConstraints.gridy++;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(scrollPane, gridBagConstraints);
        gridBagConstraints.gridy++;
        // The listener gets the owner's context and reads the comment of whichever bean was last
        // shown.
        commentArea.addKeyListener(new KeyTextListener(owner.getContext()) {
            @Override
            public String getValue() {
                return bean.getComment();
            }
        });
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public void showBean(BeanConfig bean) {
        if (owner.getContext() == null) {
            return;
        }
        this.bean = bean;
        commentArea.setText(bean.getComment());
        // Scrolling is queued as a later event on the Swing thread, so it runs after setText's
        // updates are processed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                commentArea.scrollRectToVisible(EMPTY_BOUNDS);
            }
        });
    }

    public void saveComment() {
        if (bean != null && bean.isCommentSupported()) {
            String newComment = commentArea.getText().trim();
            // Trimming happens before the comparison, so changing only outer whitespace does not
            // mark the owner modified, though the comment is stored either way.
            if (!newComment.equals(bean.getComment())) {
                owner.markModified();
            }
            bean.setComment(newComment);
        }
    }

    public void focusComment() {
        commentArea.requestFocus();
    }

    /**
     * Brings the comments tab to the front, and moves the focus into the text if requested.
     */
    public void activate(boolean focus) {
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
        if (tabs != null) {
            tabs.setSelectedComponent(this);
        }
        if (focus) {
            focusComment();
        }
    }

    /**
     * Forgets the bean, so that a later save does not write to it.
     */
    public void clearEditor() {
        bean = null;
        if (commentArea != null) {
            commentArea.setText("");
        }
    }
}
