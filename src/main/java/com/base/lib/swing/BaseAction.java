package com.base.lib.swing;

import com.shared.lib.swing.KeyBindings;
import com.toolkit.core.common.IconMode;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Base class of the actions of the user interface. Besides the standard keys an action can carry a
 * large icon ("largeIcon"), the text for tool bar buttons ("toolbarText", a String or a String
 * array with one entry per line) and the name of the tool bar it belongs to ("buttonGroupTag").
 * <p>
 * Each tool bar (null for the main tool bar) has an icon mode that decides between small and
 * large icons and whether tool bar buttons show text.
 */
public abstract class BaseAction extends AbstractAction {
    public static final String LARGE_ICON = "largeIcon";
    public static final String TOOLBAR_TEXT = "toolbarText";
    public static final String BUTTON_GROUP_TAG = "buttonGroupTag";

    private static final Map<String, IconMode> iconModes = new HashMap<String, IconMode>();
    private static final List<WeakReference<JButton>> toolButtons = new ArrayList<WeakReference<JButton>>();

    private List<JMenu> menus;

    protected BaseAction() {
        setEnabled(isEnabledByDefault());
    }

    /**
     * Adds a menu that the action shows when it is performed.
     *
     * @param index the position among the menus of the action
     */
    public void insertMenu(JMenu menu, int index) {
        if (menus == null) {
            menus = new ArrayList<JMenu>();
        }
        menus.add(index, menu);
    }

    /**
     * Shows the menus of the action below the component that performed it: the items of a single
     * menu, or the menus as submenus. Actions without menus do the work themselves.
     */
    public void actionPerformed(ActionEvent e) {
        if (menus == null || !(e.getSource() instanceof Component)) {
            return;
        }
        Component source = (Component)e.getSource();
        JPopupMenu popupMenu;
        if (menus.size() == 1) {
            popupMenu = menus.get(0).getPopupMenu();
        } else {
            popupMenu = new JPopupMenu();
            for (JMenu menu : menus) {
                popupMenu.add(menu);
            }
        }
        popupMenu.show(source, 0, source.getHeight());
    }

    protected boolean isEnabledByDefault() {
        return true;
    }

    /**
     * Sets the icon mode of a tool bar. Existing buttons change with updateActions.
     */
    public static void applyIconMode(String toolBarName, IconMode iconMode) {
        iconModes.put(toolBarName, iconMode);
    }

    /**
     * Restyles the buttons made by createToolButton for a tool bar after its icon mode changed.
     */
    public static void updateActions(String toolBarName) {
        for (Iterator<WeakReference<JButton>> iterator = toolButtons.iterator(); iterator.hasNext(); ) {
            JButton button = iterator.next().get();
            if (button == null) {
                iterator.remove();
            } else if (button.getAction() != null && equal(toolBarName, button.getAction().getValue(BUTTON_GROUP_TAG))) {
                styleButton(button);
                button.revalidate();
            }
        }
    }

    /**
     * Creates a tool bar button for this action.
     *
     * @param followIconMode if true, the button follows the icon mode of its tool bar; otherwise it
     *                       shows the small icon only
     */
    public JButton createToolButton(boolean followIconMode) {
        if (!followIconMode) {
            return createToolButton(this);
        }
        JButton button = new JButton(this);
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        styleButton(button);
        toolButtons.add(new WeakReference<JButton>(button));
        return button;
    }

    /**
     * Creates a tool bar button with the small icon of any action and its description as tool tip.
     */
    public static JButton createToolButton(Action action) {
        JButton button = new JButton(action);
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setMargin(new Insets(2, 2, 2, 2));
        if (button.getIcon() != null) {
            button.setHideActionText(true);
        }
        button.setToolTipText(getToolTip(action));
        return button;
    }

    private static void styleButton(JButton button) {
        Action action = button.getAction();
        IconMode iconMode = iconModes.get((String)action.getValue(BUTTON_GROUP_TAG));
        Icon largeIcon = (Icon)action.getValue(LARGE_ICON);
        boolean large = iconMode == null || !iconMode.name().startsWith("SMALL");
        button.setIcon(large && largeIcon != null ? largeIcon : (Icon)action.getValue(SMALL_ICON));
        if (iconMode == IconMode.LARGE_WITH_TEXT) {
            button.setHideActionText(false);
            button.setText(getToolBarText(action));
        } else {
            button.setHideActionText(true);
            button.setText(null);
        }
        button.setToolTipText(getToolTip(action));
    }

    private static String getToolBarText(Action action) {
        Object text = action.getValue(TOOLBAR_TEXT);
        if (text instanceof String[]) {
            StringBuilder builder = new StringBuilder("<html><center>");
            String[] lines = (String[])text;
            for (int i = 0; i < lines.length; i++) {
                if (i > 0) {
                    builder.append("<br>");
                }
                builder.append(lines[i]);
            }
            return builder.append("</center></html>").toString();
        }
        if (text != null) {
            return text.toString();
        }
        return (String)action.getValue(NAME);
    }

    private static String getToolTip(Action action) {
        Object description = action.getValue(SHORT_DESCRIPTION);
        String toolTip = description != null ? description.toString() : (String)action.getValue(NAME);
        Object accelerator = action.getValue(ACCELERATOR_KEY);
        if (toolTip != null && accelerator instanceof KeyStroke) {
            toolTip += KeyBindings.getShortcutText((KeyStroke)accelerator);
        }
        return toolTip;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
