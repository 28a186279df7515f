package com.common.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Static helpers for labels that follow their fields, and for look-and-feel dependent layout and
 * styling.
 */
public class LabelledField {

    /**
     * Left gap in pixels for components placed beneath a check box or radio button.
     */
    public static final int GAP = 20;

    /**
     * Upper left corner, for scrolling a component back to its start.
     */
    public static final Rectangle ORIGIN = new Rectangle(0, 0, 0, 0);

    private static final String MINIMUM_JAVA_VERSION = "1.6";

    private LabelledField() {
    }

    /**
     * Returns true if the running Java version is older than the minimum version.
     */
    public static boolean checkJdk() {
        String version = System.getProperty("java.specification.version", "0");
        return compareVersions(version, MINIMUM_JAVA_VERSION) < 0;
    }

    private static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int value1 = i < parts1.length ? parseInt(parts1[i]) : 0;
            int value2 = i < parts2.length ? parseInt(parts2[i]) : 0;
            if (value1 != value2) {
                return value1 < value2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns true if the look and feel was chosen on the command line with the swing.defaultlaf
     * property.
     */
    public static boolean isLookAndFeelSet() {
        return System.getProperty("swing.defaultlaf") != null;
    }

    /**
     * Prepares a look and feel before it is installed.
     */
    public static void applyLookAndFeel(LookAndFeel lookAndFeel) {
        if (lookAndFeel instanceof MetalLookAndFeel) {
            UIManager.put("swing.boldMetal", Boolean.FALSE);
        }
    }

    /**
     * Returns true if split panes get their own border from the look and feel, which doubles the
     * borders of the components inside.
     */
    public static boolean isSplitPaneBorderNeeded() {
        return UIManager.getBorder("SplitPane.border") != null;
    }

    /**
     * Returns true if the current look and feel is the native macOS look and feel.
     */
    private static boolean isAquaLookAndFeel() {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && "Aqua".equals(lookAndFeel.getID());
    }

    /**
     * Returns true if accessory panels of file choosers are aligned with the file name field.
     */
    public static boolean isWideLayout() {
        return !isAquaLookAndFeel();
    }

    /**
     * Returns true if progress bars do not paint their text in the current look and feel.
     */
    public static boolean hidesProgressText() {
        return isAquaLookAndFeel();
    }

    /**
     * Returns true if editors that are not in a scroll pane need a scroll pane border.
     */
    public static boolean needsEditorBorder() {
        return UIManager.getBorder("ScrollPane.border") != null;
    }

    /**
     * Returns true if the default font of the look and feel is larger than usual.
     */
    public static boolean isLargeFontTheme() {
        Font font = UIManager.getFont("Label.font");
        return font != null && font.getSize() > 13;
    }

    /**
     * Returns true if the content area of tabbed panes has another colour than panels.
     */
    public static boolean hasTabBackground() {
        Color tabColor = UIManager.getColor("TabbedPane.contentAreaColor");
        return tabColor != null && !tabColor.equals(UIManager.getColor("Panel.background"));
    }

    /**
     * Returns the content area colour of tabbed panes, or black if the look and feel has none.
     */
    public static Color getTabBackgroundColor() {
        Color tabColor = UIManager.getColor("TabbedPane.contentAreaColor");
        return tabColor != null ? tabColor : Color.BLACK;
    }

    public static void setWindowIcons(List<Image> images, Window window) {
        window.setIconImages(images);
    }

    /**
     * Creates a panel with a titled border. The caller sets the layout.
     */
    public static JPanel createTitledPanel(String title) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    /**
     * Makes a component inside a tab transparent if tabs have their own background.
     */
    public static void styleComponent(JComponent component) {
        if (hasTabBackground()) {
            component.setOpaque(false);
        }
    }

    /**
     * Styles the components that are currently added as tabs.
     */
    public static void styleTabs(JTabbedPane tabbedPane) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            Component component = tabbedPane.getComponentAt(i);
            if (component instanceof JComponent) {
                styleComponent((JComponent)component);
            }
        }
    }

    public static void applyBorder(JComponent component) {
        component.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
    }

    /**
     * Gives the viewport the background of the view, so that the area below the last row of a
     * table does not stand out.
     */
    public static void configureScrollPane(JScrollPane scrollPane) {
        Component view = scrollPane.getViewport().getView();
        if (view != null) {
            scrollPane.getViewport().setBackground(view.getBackground());
        }
    }

    /**
     * Sizes the rows of a table to its font.
     */
    public static void configureTable(JTable table) {
        int height = table.getFontMetrics(table.getFont()).getHeight() + 2;
        if (height > table.getRowHeight()) {
            table.setRowHeight(height);
        }
    }

    public static void applySmallFont(JComponent component) {
        Font font = component.getFont();
        component.setFont(font.deriveFont(font.getSize2D() - 2));
    }

    /**
     * Binds the enabled state of a dependent component to a master component and returns the
     * dependent component. If the master is a check box or radio button, the dependent component
     * is enabled while the master is enabled and selected, otherwise while the master is enabled.
     * A label is also registered as the label of the master.
     */
    public static <T extends JComponent> T bind(final T dependent, final JComponent master) {
        if (dependent instanceof JLabel) {
            ((JLabel)dependent).setLabelFor(master);
        }
        updateEnabled(dependent, master);
        master.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateEnabled(dependent, master);
            }
        });
        if (isSelectionMaster(master)) {
            ((AbstractButton)master).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    updateEnabled(dependent, master);
                }
            });
        }
        return dependent;
    }

    private static boolean isSelectionMaster(JComponent master) {
        return master instanceof JCheckBox || master instanceof JRadioButton;
    }

    private static void updateEnabled(JComponent dependent, JComponent master) {
        boolean enabled = master.isEnabled();
        if (isSelectionMaster(master)) {
            enabled &= ((AbstractButton)master).isSelected();
        }
        dependent.setEnabled(enabled);
    }
}
