package com.ui.choice;

import com.common.ui.swing.HtmlLabel;
import com.shared.lib.swing.KeyBindings;
import com.app.desktop.ui.control.SelectionSource;
import com.app.desktop.ui.control.Selectable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel with {@link CommandLinkButton}s to choose from, separated by vertical space. The choices
 * can be optionally framed by a title and footer, and include a message.
 */
public class ChoicePanel extends JPanel implements Selectable<CommandLinkButton>
{
    /**
     * Content is built once, on the first reshape or size query. A title, message or footer set
     * later is not shown, and buttons are wired to a listener only if one was set by then.
     */
    private boolean built;
    private List<CommandLinkButton> buttons;
    private String title;
    private String message;
    private String footer;
    private SelectionListener listener;
    private CommandLinkButton selected;

    /**
     * Constructs a panel with the specified list of buttons to choose from.
     *
     * @param buttons
     *            the buttons
     */
    public ChoicePanel(List<CommandLinkButton> buttons)
    {
        this.buttons = buttons;

        // Enter selects the default button, Escape cancels
        KeyBindings.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, this, this, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                notifyDefaultButton();
            }
        }, KeyEvent.VK_ENTER, 0);
        KeyBindings.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, this, this, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                notifyCancelled();
            }
        }, KeyEvent.VK_ESCAPE, 0);
    }

    /**
     * Returns the buttons displayed in this panel.
     *
     * @return the buttons
     */
    public List<CommandLinkButton> getButtons()
    {
        return buttons;
    }

    /**
     * Returns the button that was last selected, or <code>null</code> if no button has been
     * selected.
     *
     * @return the selected button
     */
    public CommandLinkButton getSelected()
    {
        return selected;
    }

    /**
     * Sets the title above the buttons.
     *
     * @param title
     *            the title to display
     */
    public ChoicePanel withTitle(String title)
    {
        this.title = title;
        return this;
    }

    /**
     * Returns the title for this panel.
     *
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets a message above the buttons.
     *
     * @param message
     *            the message to display
     */
    public ChoicePanel withMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
     * Returns the message rendered in this panel above the buttons, or null if not set.
     *
     * @return the message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets a footer below the buttons.
     *
     * @param footer
     *            the footer to display
     */
    public ChoicePanel withFooter(String footer)
    {
        this.footer = footer;
        return this;
    }

    /**
     * Returns the footer rendered in this panel as the last item below the buttons, or
     * <code>null</code> if not set.
     *
     * @return the footer
     */
    public String getFooter()
    {
        return footer;
    }

    /**
     * Sets a selection listener that will be notified when the user selects one of the buttons.
     *
     * @param listener
     *            the listener to notify (or <code>null</code> to remove a listener)
     */
    public ChoicePanel withListener(SelectionListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Builds this panel.
     */
    public void reshape(int x, int y, int w, int h)
    {
        // The first layout pass triggers building, so the panel is complete before it is
        // positioned.
        ensureBuilt();
        super.reshape(x, y, w, h);
    }

    /**
     * Binds this panel to the specified selection source.
     */
    public void bindTo(final SelectionSource<CommandLinkButton> source)
    {
        withListener(new SelectionListener() {
            public void onSelected(CommandLinkButton button)
            {
                source.select(button);
            }
        });
    }

    /**
     * Ensures build has completed.
     */
    private void ensureBuilt()
    {
        if (built) {
            return;
        }

        // Button clicks report to whatever listener is current when clicked, but only if one was
        // set at build time.
        if (listener != null) {
            ActionListener buttonListener = new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    selected = (CommandLinkButton)e.getSource();
                    if (listener != null) {
                        listener.onSelected(selected);
                    }
                }
            };

            for (CommandLinkButton button : buttons) {
                button.addActionListener(buttonListener);
            }
        }

        setLayout(new MigLayout("insets 10, wrap", "[grow]", createLayoutConstraints()));

        if (title != null) {
            add(CommandLinkButton.styleTitle(new JLabel(title)));
        }
        if (message != null) {
            add(new HtmlLabel(message));
        }
        for (CommandLinkButton button : buttons) {
            add(button, "growx");
        }
        if (footer != null) {
            add(new HtmlLabel(footer));
        }

        this.setOpaque(true);
        this.setBackground(Color.WHITE);

        built = true;
    }

    private String createLayoutConstraints()
    {
        StringBuilder constraints = new StringBuilder();
        if (title != null) {
            constraints.append("[]");
        }
        if (message != null) {
            constraints.append("[]");
        }
        // A paragraph gap separates the title and message from the buttons, and only when either
        // exists.
        if (constraints.length() > 0) {
            constraints.append("para");
        }

        for (int i = 0, n = buttons.size(); i < n; i++) {
            // For example, a title, a message, two buttons and a footer give
            // "[][]para[]unrel[]unrel[]". The last button's unrel gap separates it from the
            // footer.
            constraints.append("[]unrel");
        }

        if (footer != null) {
            constraints.append("[]");
        }
        return constraints.toString();
    }

    public Dimension getMinimumSize()
    {
        // Size queries build first so layout managers see the real content.
        ensureBuilt();
        return super.getMinimumSize();
    }

    public Dimension getPreferredSize()
    {
        ensureBuilt();
        return super.getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        ensureBuilt();
        return super.getMaximumSize();
    }

    private void notifyDefaultButton()
    {
        if (listener == null) {
            return;
        }

        // Every button flagged default is reported, in list order. With none flagged, Enter does
        // nothing.
        for (CommandLinkButton button : buttons) {
            if (button.isDefault()) {
                selected = button;
                listener.onSelected(button);
            }
        }
    }

    private void notifyCancelled()
    {
        if (listener == null) {
            return;
        }
        // Null tells the listener the choice was canceled.
        listener.onSelected(null);
    }
}
