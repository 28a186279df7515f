/*
 * Tab content made of a title, a word-wrapping text area filled from getContent, and, unless a
 * subclass opts out, a variable chooser button for that text area. Components are created before
 * they are laid out, and a key listener built on this panel's context watches the text area.
 * getTrimmedText exposes the typed text without surrounding whitespace.
 */
package com.install4j.gui.views.tree2;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.views.tree.KeyTextListener;
import com.install4j.gui.views.variables.VariableChooserButton;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class TextEditorPanel<C, T extends TreeEditorPanel> extends AbstractTabContent<C, T> {
    /**
     * A zero-sized rectangle at the origin; scrolling it into view puts the text area at its top
     * left.
     */
    private static final Rectangle ORIGIN_RECT = new Rectangle(0,0,0,0);

    private JTextArea textArea;
    private JScrollPane scrollPane;
    private JButton extraButton;

    public TextEditorPanel(AbstractTabbedPanel<? extends C, ? extends T> tabbedPanel) {
        super(tabbedPanel);
    }

    protected abstract String getContent();

    protected abstract String getTitle();

    @Override
    public void loadValues() {
        textArea.setText(getContent());
        // scroll back to the top once the new text has been laid out
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.scrollRectToVisible(ORIGIN_RECT);
            }
        });
    }

    protected String getTrimmedText() {
        return textArea.getText().trim();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        textArea = new com.common.gui.components.text.ExtendedTextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.putClientProperty("showI18nVariables", Boolean.TRUE);
        scrollPane = new JScrollPane(textArea);

        // Subclasses that return false from hasExtraButton leave the field null, and
        // layoutComponents then skips it.
        if (hasExtraButton()) {
            extraButton = new VariableChooserButton(textArea, getContext());
        }
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        // Rows are the title, a paragraph gap, the growing text area and an optional button row.
        setLayout(new MigLayout("insets 0", "[grow]", "[]para[grow][]"));
        add(new TextBlock(getTitle()), "growx");
        add(scrollPane, "newline, grow");

        if (extraButton != null) {
            add(extraButton, "newline");
        }
    }

    protected boolean hasExtraButton() {
        return true;
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        // The listener gets the context and this panel, and its getValue is backed by getContent.
        textArea.addKeyListener(new KeyTextListener(getContext(), this) {
            @Override
            public String getValue() {
                return getContent();
            }
        });
    }
}
