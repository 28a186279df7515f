/*
 * Builds the Swing frame shown around one install screen, using the layout choices that subclasses
 * supply through the abstract hooks. init() clears the panel, creates the screen's component
 * first, and then places it either below a header or inside a banner panel; the button row always
 * goes at the bottom. For FormPanelContainer screens, a form panel from createFormPanel() is
 * handed to the screen before its component is built, and the Next button later asks that form
 * panel to save its components. The form panel and all three buttons are created during init(), so
 * their getters return null until init() has run at least once.
 */
package com.install4j.runtime.installer.frontend;

import com.install4j.api.beans.Anchor;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * The frame around a screen: a header with title, subtitle and icon (or, on banner screens, a
 * banner image painted behind the whole screen), the screen's component in the middle and a row
 * with a watermark text and the back, next and cancel buttons at the bottom. Subclasses supply
 * the colors, icons and texts; init() builds the envelope.
 */
public abstract class ScreenEnvelope extends JPanel {

    private final Screen screen;
    /**
     * Set only by createScreenComponent for FormPanelContainer screens; it stays null otherwise,
     * and the Next button then advances without saving.
     */
    private FormPanel formPanel;
    /**
     * Replaced with new buttons by every init() call through addScreenContent.
     */
    private JButton backButton;
    private JButton forwardButton;
    private JButton cancelButton;

    public ScreenEnvelope(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * The form panel, if the screen is a FormPanelContainer.
     */
    public FormPanel getFormPanel() {
        return formPanel;
    }

    public JButton getForwardButton() {
        return forwardButton;
    }

    public JButton getBackButton() {
        return backButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * init() can be run again: removeAll() drops the previous children so a rebuild does not stack
     * a second layout on the first, and the form panel and buttons are created anew.
     */
    public void init() {
        removeAll();
        setLayout(new BorderLayout());
        boolean banner = isBannerPainted();
        // Created before either branch because both place it; in the banner branch it is laid over
        // the painted banner image.
        JComponent screenComponent = createScreenComponent();
        if (banner) {
            add(createBannerPanel(screenComponent), BorderLayout.CENTER);
        } else {
            add(createHeaderPanel(), BorderLayout.NORTH);
            JPanel contentPanel = new JPanel(new GridBagLayout());
            contentPanel.add(screenComponent, createContentConstraints(new Insets(10, 20, 10, 20)));
            add(contentPanel, BorderLayout.CENTER);
        }
        add(createButtonArea(), BorderLayout.SOUTH);
    }

    protected abstract FormPanel createFormPanel();

    /**
     * The messages for the button labels.
     */
    protected abstract ResourceBundle getMessages();

    protected abstract void cancelWizard();

    protected abstract Color getHeaderBackgroundColor();

    /**
     * The color of the header texts, or null for the default.
     */
    protected abstract Color getHeaderForegroundColor();

    protected abstract Anchor getHeaderIconAnchor();

    protected abstract Icon getHeaderIcon();

    /**
     * Whether the header icon is painted behind the texts instead of beside them.
     */
    protected abstract boolean isHeaderIconOverlap();

    /**
     * The text left of the buttons, or null.
     */
    protected abstract String getWatermarkText();

    protected abstract boolean isBannerPainted();

    protected Anchor getBannerImageAnchor() {
        return Anchor.NORTHWEST;
    }

    /**
     * The image painted on banner screens, or null for none.
     */
    protected String getBannerImageFileName() {
        return null;
    }

    protected Color getBannerBackground() {
        return Color.WHITE;
    }

    /**
     * Adds the back, next and cancel buttons to the button panel, starting at the given
     * constraints.
     */
    protected void addScreenContent(JPanel buttonPanel, GridBagConstraints c) {
        // Labels come from getMessage, so a missing bundle or key falls back to the English text
        // given here.
        backButton = new JButton(getMessage("ButtonBack", "< Back"));
        forwardButton = new JButton(getMessage("ButtonNext", "Next >"));
        cancelButton = new JButton(getMessage("ButtonCancel", "Cancel"));
        backButton.setVisible(screen.isPreviousVisible());
        forwardButton.setVisible(screen.isNextVisible());
        cancelButton.setVisible(screen.isCancelVisible());
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                screen.previous();
            }
        });
        forwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A false result from saveFormComponents keeps the user on the current screen.
                if (formPanel == null || formPanel.getFormEnvironment().saveFormComponents()) {
                    screen.next();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelWizard();
            }
        });
        // The caller passes c pointing at the column after the watermark. weightx 0 keeps the
        // buttons at their preferred width, so the watermark column takes all spare width. Back
        // and Next sit flush together, and Cancel gets a 10-pixel gap on its left.
        c.weightx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        buttonPanel.add(backButton, c);
        c.gridx++;
        buttonPanel.add(forwardButton, c);
        c.gridx++;
        c.insets = new Insets(0, 10, 0, 0);
        buttonPanel.add(cancelButton, c);
    }

    private String getMessage(String key, String defaultText) {
        ResourceBundle messages = getMessages();
        // Example: with a null bundle, getMessage("ButtonBack", "< Back") returns "< Back".
        return messages != null && messages.containsKey(key) ? messages.getString(key) : defaultText;
    }

    private JComponent createScreenComponent() {
        if (screen instanceof FormPanelContainer) {
            FormPanelContainer container = (FormPanelContainer)screen;
            // The screen receives the form panel and its environment before it is asked for its
            // component.
            formPanel = createFormPanel();
            container.setFormPanel(formPanel, formPanel.getFormEnvironment());
            JComponent component = screen.createComponent();
            if (container.isScrollFormPanel()) {
                // The scroll pane and its viewport copy the component's opacity, so a non-opaque
                // form still shows the background behind it.
                JScrollPane scrollPane = new JScrollPane(component);
                scrollPane.setBorder(BorderFactory.createEmptyBorder());
                scrollPane.setOpaque(component.isOpaque());
                scrollPane.getViewport().setOpaque(component.isOpaque());
                return scrollPane;
            }
            return component;
        } else {
            return screen.createComponent();
        }
    }

    private GridBagConstraints createContentConstraints(Insets insets) {
        int fill;
        // Mapping of the screen's flags: both flags give BOTH, horizontal only gives HORIZONTAL,
        // vertical only gives VERTICAL, and neither gives NONE.
        if (screen.isFillHorizontal()) {
            fill = screen.isFillVertical() ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        } else {
            fill = screen.isFillVertical() ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
        }
        // Row 1 leaves row 0 free for the banner title. The weights of 1 make this cell take all
        // the extra space, with the component anchored at the top left.
        return new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, fill, insets, 0, 0);
    }

    private JComponent createHeaderPanel() {
        final Icon icon = getHeaderIcon();
        final Anchor iconAnchor = getHeaderIconAnchor();
        final boolean overlap = isHeaderIconOverlap();
        JPanel header = new JPanel(new GridBagLayout()) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (overlap && icon != null) {
                    // West anchors give x 0 and east anchors give width minus icon width; anything
                    // else is centered. Example: a 500-wide header with a 48-wide icon gives x =
                    // (500 - 48) / 2 = 226. The icon is painted after the background but before
                    // the labels, so the text appears on top of it.
                    int x = iconAnchor.isWest() ? 0 : iconAnchor.isEast() ? getWidth() - icon.getIconWidth() : (getWidth() - icon.getIconWidth()) / 2;
                    int y = iconAnchor.isNorth() ? 0 : iconAnchor.isSouth() ? getHeight() - icon.getIconHeight() : (getHeight() - icon.getIconHeight()) / 2;
                    icon.paintIcon(this, g, x, y);
                }
            }
        };
        header.setBackground(getHeaderBackgroundColor());
        JLabel titleLabel = new JLabel(screen.getTitle());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JLabel subTitleLabel = new JLabel(screen.getSubTitle());
        Color foreground = getHeaderForegroundColor();
        if (foreground != null) {
            titleLabel.setForeground(foreground);
            subTitleLabel.setForeground(foreground);
        }
        // Any anchor that is not west, including north, south and center, puts the icon in column
        // 1, to the right of the texts.
        boolean iconWest = icon != null && !overlap && iconAnchor.isWest();
        boolean iconEast = icon != null && !overlap && !iconAnchor.isWest();
        // A west icon takes column 0, so the texts move to column 1. The icon spans both text rows
        // (gridheight 2).
        int textColumn = iconWest ? 1 : 0;
        if (iconWest || iconEast) {
            header.add(new JLabel(icon), new GridBagConstraints(iconWest ? 0 : 1, 0, 1, 2, 0, 0,
                    iconAnchor.getGridBagConstant(), GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }
        header.add(titleLabel, new GridBagConstraints(textColumn, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 2, 10), 0, 0));
        // The subtitle row is indented 20 pixels and takes the vertical weight, so the title stays
        // at the top of the header.
        header.add(subTitleLabel, new GridBagConstraints(textColumn, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 10, 10), 0, 0));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(header, BorderLayout.CENTER);
        panel.add(new JSeparator(), BorderLayout.SOUTH);
        return panel;
    }

    private JComponent createBannerPanel(JComponent screenComponent) {
        String imageFileName = getBannerImageFileName();
        // A null file name means no image is painted and the insets stay at their defaults.
        final Icon image = imageFileName == null ? null : new ImageIcon(imageFileName);
        final Anchor anchor = getBannerImageAnchor();
        JPanel bannerPanel = new JPanel(new GridBagLayout()) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (image != null) {
                    int x = anchor.isWest() ? 0 : anchor.isEast() ? getWidth() - image.getIconWidth() : (getWidth() - image.getIconWidth()) / 2;
                    int y = anchor.isNorth() ? 0 : anchor.isSouth() ? getHeight() - image.getIconHeight() : (getHeight() - image.getIconHeight()) / 2;
                    image.paintIcon(this, g, x, y);
                }
            }
        };
        bannerPanel.setBackground(getBannerBackground());
        Insets insets = new Insets(10, 20, 10, 20);
        // Only the first matching direction, tested in the order west, east, north, south, is
        // widened. Example: a NORTHWEST anchor with a 150-wide image makes left 20 + 150 = 170,
        // while top stays at 10.
        if (image != null) {
            if (anchor.isWest()) {
                insets.left += image.getIconWidth();
            } else if (anchor.isEast()) {
                insets.right += image.getIconWidth();
            } else if (anchor.isNorth()) {
                insets.top += image.getIconHeight();
            } else if (anchor.isSouth()) {
                insets.bottom += image.getIconHeight();
            }
        }
        JLabel titleLabel = new JLabel(screen.getTitle());
        // The title is bold at 1.5 times the base size, so a 12-point font becomes 18 points.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() * 1.5f));
        bannerPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Made non-opaque so the banner background and image show through behind the screen's
        // content.
        screenComponent.setOpaque(false);
        // Top inset is 0 because the title row above already supplies the spacing; the sides and
        // bottom match the title's insets, including any room left for the image.
        bannerPanel.add(screenComponent, createContentConstraints(new Insets(0, insets.left, insets.bottom, insets.right)));
        return bannerPanel;
    }

    private JComponent createButtonArea() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        String watermarkText = getWatermarkText();
        // An empty string stands in for null, so the column still exists. The disabled state draws
        // the text greyed out.
        JLabel watermark = new JLabel(watermarkText == null ? "" : watermarkText);
        watermark.setEnabled(false);
        // The watermark column has weightx 1, so it takes the spare width and pushes the buttons
        // to the right edge.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0);
        buttonPanel.add(watermark, c);
        c.gridx++;
        c.anchor = GridBagConstraints.EAST;
        // c now points at column 1 with an EAST anchor; addScreenContent advances it from there.
        addScreenContent(buttonPanel, c);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JSeparator(), BorderLayout.NORTH);
        panel.add(buttonPanel, BorderLayout.CENTER);
        return panel;
    }
}
