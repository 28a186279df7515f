package com.ui.choice;

import com.common.base.swing.DescriptionLabel;
import com.shared.lib.swing.ResourceLoader;
import com.jidesoft.icons.ColorFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

import net.miginfocom.swing.MigLayout;

/**
 * A button styled as a command link, showing an icon, a title and an optional description.
 */
public class CommandLinkButton extends JButton
{
    private static final Color TITLE_COLOR;
    private static final Icon ARROW_IMAGE;
    private static final Icon DARKER_ARROW_ICON;

    private final static float FONT_SCALE = 1.5f;

    private Icon icon;
    private Icon rolloverIcon;
    private String text;
    private String description;
    private boolean defaultButton;
    private Object data;
    private IconPanel iconPanel;

    static {
        TITLE_COLOR = new Color(0, 51, 153);
        ARROW_IMAGE = ResourceLoader.getIcon("command_link_12.png");
        // Must stay after ARROW_IMAGE is assigned, since the darker icon is derived from it.
        DARKER_ARROW_ICON = createDarkerArrowIcon();
    }

    private static Icon createDarkerArrowIcon()
    {
        return new ImageIcon(ColorFilter
                .createDarkerImage(toBufferedImage(ARROW_IMAGE), 40));
    }

    private static BufferedImage toBufferedImage(Icon icon)
    {
        // Rasterizes any icon into an ARGB image so it can be passed to ColorFilter. Transparency
        // is kept.
        BufferedImage result = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        icon.paintIcon(null, g2, 0, 0);
        g2.dispose();
        return result;
    }

    /**
     * Styles the specified label as a command link title.
     *
     * @param label
     *            the label to style
     */
    public static JLabel styleTitle(JLabel label)
    {
        final Font font = label.getFont();
        // For example, a 12 point label font becomes 18 points.
        label.setFont(font.deriveFont(font.getSize() * FONT_SCALE));
        label.setForeground(TITLE_COLOR);
        return label;
    }

    /**
     * Constructs a simple command link button for the specified String.
     *
     * @param text
     *            the button label
     */
    public CommandLinkButton(String text)
    {
        this(text, null);
    }

    /**
     * Constructs a command link button for the specified enum instance.
     *
     * @param value
     *            the enum value
     */
    public CommandLinkButton(Enum<?> value)
    {
        this(value.toString(), value);
    }

    /**
     * Constructs a command link button with the specified label.
     *
     * @param text
     *            the button label
     * @param data
     *            the optional data
     */
    public CommandLinkButton(String text, Object data)
    {
        this.text = text;
        this.data = data;
        // Installs the default arrow icons. The UI is set through super because setUI here ignores
        // every call.
        withIcon(null);
        super.setUI(new CommandLinkButtonUI());
        // Tells MigLayout this button's height depends on its width, as the icon panel is laid out
        // again for each width it is given.
        putClientProperty("migLayout.dynamicAspectRatio", Boolean.TRUE);
    }

    /**
     * Returns the button title.
     *
     * @return the title
     */
    public String getTitle()
    {
        return text;
    }

    /**
     * Returns the description.
     *
     * @return the description, possibly <code>null</code>
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets an icon on the button.
     *
     * @param icon
     *            the icon or <code>null</code>
     */
    public CommandLinkButton withIcon(Icon icon)
    {
        // With no icon, the darker arrow is shown at rest and the plain arrow on rollover. A
        // custom icon gets a brightened copy for rollover.
        this.icon = icon == null ? DARKER_ARROW_ICON : icon;
        this.rolloverIcon = icon == null ? ARROW_IMAGE : createBrighterIcon(this.icon);
        return this;
    }

    /**
     * Sets a description on the button.
     *
     * @param description
     *            the description
     */
    public CommandLinkButton withDescription(String description)
    {
        // Read when the icon panel is built, which happens once on the first reshape, minimum-size
        // query or getIcon. Set it before the button is shown.
        this.description = description;
        return this;
    }

    /**
     * If <code>default</code> is <code>true</code>, sets this button to be a default button,
     * meaning its border is highlighted and it is selected when Enter is pressed in a
     * {@link ChoicePanel}.
     */
    public CommandLinkButton withDefault(boolean defaultButton)
    {
        this.defaultButton = defaultButton;
        return this;
    }

    /**
     * Returns <code>true</code> if this button is displayed as a default button, else
     * <code>false</code>.
     *
     * @return the default button flag
     */
    public boolean isDefault()
    {
        return defaultButton;
    }

    /**
     * Sets the data associated with this button.
     *
     * @param data
     *            the data
     */
    public CommandLinkButton withData(Object data)
    {
        this.data = data;
        return this;
    }

    /**
     * Returns the data associated with this button, or <code>null</code> if no data was associated
     * with this button.
     *
     * @return the data
     */
    public Object getData()
    {
        return data;
    }

    private ImageIcon createBrighterIcon(Icon icon)
    {
        return new ImageIcon(ColorFilter.createBrighterImage(toBufferedImage(icon), 15));
    }

    /**
     * Does nothing. The UI is provided by this class and cannot be changed.
     *
     * @param ui
     *            ignored
     */
    @Override
    public void setUI(ButtonUI ui)
    {
        // ignore, button UI is final
    }

    /**
     * Resizes and lays out the icon panel to the new size before reshaping the button.
     */
    @Override
    public void reshape(int x, int y, int w, int h)
    {
        // The panel takes the full new size before layout so its content fits the new width.
        // refreshLayout then shrinks it to its preferred size and installs it again as the icon.
        ensureIconPanel();

        iconPanel.setSize(w, h);
        iconPanel.refreshLayout();

        super.reshape(x, y, w, h);
    }

    private void ensureIconPanel()
    {
        // Built once, lazily, so that the icon, text and description set through the with methods
        // are known by then.
        if (iconPanel == null) {
            iconPanel = new IconPanel();
            setIcon(iconPanel);
        }
    }

    @Override
    public Dimension getMinimumSize()
    {
        ensureIconPanel();

        Dimension minimumSize = super.getMinimumSize();
        // Only the title limits the width, letting the button narrow below its full preferred
        // width.
        minimumSize.width = iconPanel.titleLabel.getMinimumSize().width; // we can shrink
        return minimumSize;
    }

    /**
     * May return an icon different to the icon passed to this button. Do not change the icon of
     * this button.
     *
     * @see javax.swing.AbstractButton#getIcon()
     */
    @Override
    public Icon getIcon()
    {
        ensureIconPanel();
        return super.getIcon();
    }

    /**
     * Returns a string representation of this button's title.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("CommandLinkButton");
        sb.append("{text='").append(text).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * A panel used as an icon for the button, used for multi-line sizing.
     */
    private class IconPanel extends JPanel implements Icon
    {
        private JLabel titleLabel;
        private JLabel iconLabel;
        private DescriptionLabel descriptionComponent;

        /**
         * Constructs the panel.
         */
        private IconPanel()
        {
            // Not double-buffered, since it is drawn only through paintIcon into the button's
            // graphics.
            super(false);

            setOpaque(false);

            // A 12 pixel gap sits above the title row. A second row is added only when a
            // description exists.
            setLayout(new MigLayout("insets 7", "[][grow]", "12[]"
                    + (description != null ? "[]" : "")));

            // small icons are centered on the title, larger ones span all rows
            String layoutIcon;
            // For example, with a 12 point label font the limit is 18: a 16 pixel icon is centered
            // on the title, and a 32 pixel one spans all rows.
            if (icon.getIconHeight() < UIManager.getFont("Label.font").getSize() * FONT_SCALE) {
                layoutIcon = "aligny center";
            } else {
                layoutIcon = "aligny top, spany";
            }
            iconLabel = new JLabel(icon);
            add(iconLabel, layoutIcon);
            titleLabel = styleTitle(new JLabel(text));
            add(titleLabel);

            if (description != null) {
                descriptionComponent = new DescriptionLabel(description);
                // skip leaves the icon column empty so the description lines up under the title.
                add(descriptionComponent, "newline, skip, gapleft 1");
            }
            refreshLayout();
        }

        /**
         * Lays out the panel, sizes it to its preferred size and sets it again as the button's
         * icon.
         */
        private void refreshLayout()
        {
            invalidate();
            doLayout();

            setSize(getPreferredSize());

            // Setting the same instance again would not count as a change. Clearing first makes
            // the button pick up the new icon size.
            CommandLinkButton.this.setIcon(null);
            CommandLinkButton.this.setIcon(this);
        }

        /**
         * Paints the panel, showing the rollover icon while the mouse is over the button.
         *
         * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            final Icon currentIcon;
            if (getModel().isRollover()) {
                currentIcon = rolloverIcon;
            } else {
                currentIcon = icon;
            }
            // Swapped on every paint so the icon follows the button's rollover state.
            iconLabel.setIcon(currentIcon);
            paint(g);
        }

        /**
         * Returns the width of the panel.
         *
         * @see javax.swing.Icon#getIconWidth()
         */
        public int getIconWidth()
        {
            return getWidth();
        }

        /**
         * Returns the height of the panel.
         *
         * @see javax.swing.Icon#getIconHeight()
         */
        public int getIconHeight()
        {
            return getHeight();
        }
    }
}
