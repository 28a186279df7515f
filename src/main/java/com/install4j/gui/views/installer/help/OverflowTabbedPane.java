/*
 * A JTabbedPane that shows each tab as a full-width button, with TabLayout stacking the buttons
 * above (TOP) or below (BOTTOM) the selected tab's component and hiding the rest. The buttons and
 * titles vectors run parallel to the tab indexes. insertTab, removeTabAt and the per-index setters
 * keep them in step, and the setters also copy each property onto the button. Buttons and the
 * border strip implement UIResource, because JTabbedPane.add(Component) turns any other component
 * into a new tab but adds a UIResource as a plain child. setTabOrder rebuilds every tab in a new
 * title order while the updatingTabs flag holds layout off.
 */
package com.install4j.gui.views.installer.help;

import com.common.ui.swing.UiUtil;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;

/*
 * A tabbed pane that shows its tabs as a vertical stack of buttons above or below
 * the component of the selected tab.
 */
public class OverflowTabbedPane extends JTabbedPane {

    /**
     * Non-opaque spacer placed between the button stack and the content; its height borderHeight
     * is never reassigned in this class, so it takes zero pixels.
     */
    private TabBorderPanel borderPanel = new TabBorderPanel();
    private int borderHeight = 0;

    Point origin = new Point(0, 0);

    /**
     * Set by reorderTabs while it removes and reinserts every tab; layoutContainer returns at once
     * while it is true, so no pass runs on a half-rebuilt list.
     */
    private boolean updatingTabs = false;
    /**
     * The tab component last made visible by showComponent; layoutContainer compares it with the
     * new selection to decide whether focus has to move.
     */
    private Component selectedComponent;

    /**
     * Button created for each tab; implementing UIResource is required because insertTab attaches
     * it with add(Component), which would otherwise make it a tab of its own.
     */
    public class TabButton extends JideButton implements UIResource {
        public TabButton(Action action) {
            super(action);
            if (UiUtil.useSelectionColors()) {
                // Copying through getRGB gives a plain Color built from the look-and-feel's list
                // selection background; the two other states get this color with its brightness
                // scaled by 0.95 and 1.4.
                Color SELECTION_BACKGROUND = new Color(UIManager.getColor("List.selectionBackground").getRGB());
                this.setBackgroundOfState(3, SELECTION_BACKGROUND);
                this.setBackgroundOfState(1, changeBrightness(SELECTION_BACKGROUND, 0.95f));
                this.setBackgroundOfState(2, changeBrightness(SELECTION_BACKGROUND, 1.4f));
            }
        }

        /**
         * Scales only the HSB brightness and clamps it at 1.0, keeping hue and saturation; e.g. a
         * brightness of 0.8 becomes 0.76 at 0.95 and min(1.0, 1.12) = 1.0 at 1.4. The result is
         * opaque, since Color(int) ignores alpha.
         */
        public Color changeBrightness(Color color, float percent) {
            float[] hsb = new float[3];
            Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
            hsb[2] = Math.min(1.0f, percent * hsb[2]);
            return new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
        }
    }

    /**
     * Number of buttons at the end of the list that the icon-only pass in layoutContainer leaves
     * alone; recomputed on each pass.
     */
    private int overflowCount = 0;
    /**
     * One button per tab, at the same index as its tab.
     */
    private Vector<AbstractButton>buttons;

    /**
     * Title each button was created with, kept so that a button whose text was cleared can be
     * rebuilt with its title.
     */
    private Vector<String> titles;
    /**
     * Keeps the button at the selected index marked as selected whenever the model's selection
     * changes.
     */
    protected ChangeListener selectionListener;

    /**
     * Last order passed to setTabOrder; null means the titles are reported in their current order,
     * and setTitleAt resets it to null.
     */
    private String[] tabOrder;

    public OverflowTabbedPane() {
        super();

        // Placement is set to BOTTOM during setup and to TOP at the end, so TOP is the placement
        // TabLayout starts with.
        setTabPlacement(SwingConstants.BOTTOM);
        setFocusable(true);
        setOpaque(false);

        buttons = new Vector<AbstractButton>();
        titles = new Vector<String>();

        // The range check covers -1 when nothing is selected, and a selection change fired by
        // super.insertTab for the first tab before insertTab has added its button.
        selectionListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                int selectedIndex = getSelectedIndex();
                if (selectedIndex >= 0 && selectedIndex < getButtons().size()) {
                    getButtons().get(selectedIndex).setSelected(true);
                }
            }
        };
        getModel().addChangeListener(selectionListener);

        // borderPanel is a UIResource, so this adds a plain child rather than a tab.
        add(borderPanel);

        // Replaces the layout with TabLayout, which sizes and places the buttons, the border strip
        // and the tab components.
        setLayout(createLayout());
        setBorder(UIDefaultsLookup.getBorder("TextField.border"));
        setTabPlacement(SwingConstants.TOP);
    }

    /**
     * Does not call super.updateUI(), so no TabbedPaneUI delegate is installed here. It installs
     * the JIDE extension when the Theme.painter default is missing, then refreshes each button and
     * each tab component that is a JComponent.
     */
    public void updateUI() {
        if (UIDefaultsLookup.get("Theme.painter") == null) {
            LookAndFeelFactory.installJideExtension();
        }
        doLayout();
        if (buttons != null) { // null happens when the superconstructor is being called and at that moment buttons is not initialized yet.
            for (int i = 0; i < buttons.size(); i++) {
                buttons.elementAt(i).updateUI();
            }
        }
        for (int i = 0; i < getTabCount(); i++) {
            Component component = getComponentAt(i);
            if (component instanceof JComponent) {
                ((JComponent) component).updateUI();
            }
        }
    }

    /**
     * Called once from the constructor; subclasses can return a different LayoutManager.
     */
    protected LayoutManager createLayout() {
        return new TabLayout();
    }

    /**
     * The action supplies the button's text and icon, and selects the matching tab when the button
     * is pressed.
     */
    protected Action createTabAction(String title, javax.swing.Icon icon) {
        return new SelectTabAction(title, icon);
    }

    /**
     * Returns the live vector, not a copy; TabLayout and the accessibility support read it
     * directly.
     */
    public Vector<AbstractButton>getButtons() {
        return buttons;
    }

    /**
     * Lays out at once, so button selection states and component visibility follow the new index
     * without waiting for a revalidation.
     */
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        invalidate();
        doLayout();
    }

    /**
     * Returns without doing anything when there are no buttons. When the selected tab is removed
     * and others remain, a new selection is chosen first from allIndexes shifted down past the
     * removed index. E.g. with four tabs and index 1 selected and removed, the list becomes
     * [0,1,1,2]; its first entry, 0, is below 1, so tab 0 is selected.
     */
    public void removeTabAt(int index) {
        if (getButtons().size() == 0) {
            return;
        }
        if (getTabCount() > 1) {
            int newSelectedIndex;
            int selectedIndex = getSelectedIndex();

            int[] allIndexes = getAllIndexes();

            // Adjust allIndexs to account for the removed index
            for (int i = 0; i < allIndexes.length; i++) {
                if (allIndexes[i] > index) {
                    allIndexes[i] = allIndexes[i] - 1;
                }
            }
            if (index == selectedIndex) { // handle removing selected
                for (int i = 0; i < allIndexes.length; i++) {
                    if (allIndexes[i] > selectedIndex) {
                        newSelectedIndex = allIndexes[i - 1];
                        setSelectedIndex(newSelectedIndex);
                        break;
                    } else if (allIndexes[i] < selectedIndex) {
                        newSelectedIndex = allIndexes[i];
                        setSelectedIndex(newSelectedIndex);
                        break;
                    }
                }
                if (allIndexes.length == 1) { // this is the tab that will be removed, set the selectedIndex to -1.
                    setSelectedIndex(-1);
                }
            }
        }

        // Remove the button from the vector and from the Panel
        AbstractButton button = buttons.elementAt(index);

        // Runs while buttons still lines up with the old tab indexes, so a state change fired
        // during removal reaches the selection listener with matching lists.
        super.removeTabAt(index);

        // Removing the button, its parent link and its title keeps buttons and titles parallel to
        // the remaining tabs.
        buttons.removeElementAt(index);

        if (button.getParent() != null) {
            button.getParent().remove(button);
        }
        titles.removeElementAt(index);
    }


    /**
     * super.insertTab runs first so the tab exists at index. The button and title are then
     * inserted at the same index, which shifts later entries up just as the tabs shift.
     */
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);

        AbstractButton button = createButton(createTabAction(title, icon));
        // add(button) below relies on UIResource to attach the button as a child; a button without
        // it would become an extra tab.
        if (!(button instanceof UIResource)) {
            throw new IllegalArgumentException("The button returned from createButton(Actoin action) method is not an instance of UIResoruce.");
        }
        button.setToolTipText(tip);

        buttons.insertElementAt(button, index);
        titles.insertElementAt(title, index);
        // Needed because the selection may already point at this index, as for the first tab in an
        // empty pane, and no later selection change would mark the button.
        if (index == getSelectedIndex()) {
            button.setSelected(true);
        }
        add(button);

        // make the tab component visible because it might have been made invisible in layoutContainer()
        component.setVisible(true);
    }

    /**
     * The button's name is the action's NAME, which is the tab title given to createTabAction.
     */
    protected AbstractButton createButton(Action action) {
        TabButton tabButton = new TabButton(action);
        tabButton.setName((String)action.getValue(Action.NAME));
        styleButton(tabButton);
        return tabButton;
    }

    /**
     * Checks against the button count rather than getTabCount(), so each per-index accessor throws
     * IndexOutOfBoundsException when no button exists for the index.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= getButtons().size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Tab count: " + getButtons().size());
        }
    }

    public int getMnemonicAt(int index) {
        checkIndex(index);
        return super.getMnemonicAt(index);
    }

    public void setMnemonicAt(int index, int mnemonic) {
        checkIndex(index);
        getButtons().get(index).setMnemonic(mnemonic);
        super.setMnemonicAt(index, mnemonic);
    }

    public int getDisplayedMnemonicIndexAt(int index) {
        checkIndex(index);
        return super.getDisplayedMnemonicIndexAt(index);
    }

    public void setDisplayedMnemonicIndexAt(int index, int mnemonicIndex) {
        checkIndex(index);
        getButtons().get(index).setDisplayedMnemonicIndex(mnemonicIndex);
        super.setDisplayedMnemonicIndexAt(index, mnemonicIndex);
    }

    /**
     * An icon-only button keeps its empty text, so layoutContainer can still recognise and rebuild
     * it from the new title stored in titles. Clearing tabOrder makes getTabOrder report the
     * current titles.
     */
    public void setTitleAt(int index, String title) {
        checkIndex(index);
        AbstractButton abstractButton = getButtons().get(index);
        if (!"".equals(abstractButton.getText())) {
            abstractButton.setText(title);
        }
        titles.set(index, title);
        tabOrder = null;
        super.setTitleAt(index, title);
    }

    public String getTitleAt(int index) {
        checkIndex(index);
        return super.getTitleAt(index);
    }

    public Icon getIconAt(int index) {
        checkIndex(index);
        return super.getIconAt(index);
    }

    public void setIconAt(int index, Icon icon) {
        checkIndex(index);
        getButtons().get(index).setIcon(icon);
        super.setIconAt(index, icon);
    }

    public Icon getDisabledIconAt(int index) {
        checkIndex(index);
        return super.getDisabledIconAt(index);
    }

    public void setDisabledIconAt(int index, Icon icon) {
        checkIndex(index);
        getButtons().get(index).setDisabledIcon(icon);
        super.setDisabledIconAt(index, icon);
    }

    public String getToolTipTextAt(int index) {
        checkIndex(index);
        return super.getToolTipTextAt(index);
    }

    public void setToolTipTextAt(int index, String toolTipText) {
        checkIndex(index);
        getButtons().get(index).setToolTipText(toolTipText);
        super.setToolTipTextAt(index, toolTipText);
    }

    public boolean isEnabledAt(int index) {
        checkIndex(index);
        return super.isEnabledAt(index);
    }

    public void setEnabledAt(int index, boolean enabled) {
        checkIndex(index);
        getButtons().get(index).setEnabled(enabled);
        super.setEnabledAt(index, enabled);
    }

    public void setForegroundAt(int index, Color foreground) {
        checkIndex(index);
        getButtons().get(index).setForeground(foreground);
        super.setForegroundAt(index, foreground);
    }

    public Color getForegroundAt(int index) {
        checkIndex(index);
        return super.getForegroundAt(index);
    }

    public void setBackgroundAt(int index, Color background) {
        checkIndex(index);
        getButtons().get(index).setBackground(background);
        super.setBackgroundAt(index, background);
    }

    public Color getBackgroundAt(int index) {
        checkIndex(index);
        return super.getBackgroundAt(index);
    }

    /**
     * Selects the tab whose button fired, taking the index from the button's position in buttons.
     */
    private class SelectTabAction extends AbstractAction {
        public SelectTabAction(String name, javax.swing.Icon icon) {
            super(name, icon);
        }

        /* Sent on a button selection to show the corresponding tab */
        public void actionPerformed(ActionEvent event) {
            AbstractButton button = (AbstractButton)event.getSource();
            int buttonIndex = buttons.indexOf(button);

            // This happens when the button is removed from the Pane but
            // the button itself is still available.
            if (buttonIndex == -1) {
                return;
            }
            int selectedIndex = getSelectedIndex();
            // Pressing the button of the already selected tab does nothing.
            if (selectedIndex == buttonIndex) {
                return;
            }
            setSelectedIndex(buttonIndex);
        }
    }

    /**
     * Ignores add and remove notifications, because every pass reads the buttons and tabs straight
     * from the OverflowTabbedPane.
     */
    private class TabLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component component) {
        }

        public void removeLayoutComponent(Component component) {
        }

        /** Figure out how much space is needed by the tabbed pane - self explanatory */
        public Dimension preferredLayoutSize(Container parent) {
            // Width is the widest button or tab component, and height is one first-button height
            // per tab plus the tallest component; insets are not added. E.g. three tabs, a
            // 24-pixel button and a tallest component of 200 give 3 * 24 + 200 = 272.
            synchronized (parent.getTreeLock()) {
                if (!(parent instanceof OverflowTabbedPane)) {
                    return new Dimension(0, 0);
                }
                OverflowTabbedPane tabPane = (OverflowTabbedPane)parent;
                if (tabPane.getButtons().size() == 0) {
                    return new Dimension(0, 0);
                }

                // The styled first button determines the height of each tab row
                JButton firstButton = (JButton)tabPane.getButtons().elementAt(0);
                // Restyling before measuring undoes any icon-only styling, so the row height comes
                // from the bold, margined tab button.
                styleButton(firstButton);
                Dimension buttonPreferredSize = firstButton.getPreferredSize();

                int maxWidth = 0;
                int maxContentPaneHeight = 0;
                for (int i = 0; i < tabPane.getButtons().size(); i++) {
                    AbstractButton button = tabPane.getButtons().elementAt(i);
                    int w = button.getPreferredSize().width;
                    if (w > maxWidth) maxWidth = w;

                    Component child = tabPane.getComponentAt(i);
                    int dw = child.getPreferredSize().width;
                    if (dw > maxWidth) maxWidth = dw;
                    int dh = child.getPreferredSize().height;
                    if (dh > maxContentPaneHeight) maxContentPaneHeight = dh;
                }
                int maxWidthOverall = maxWidth;
                return new Dimension(maxWidthOverall, tabPane.getTabCount() * buttonPreferredSize.height + maxContentPaneHeight);
            }
        }

        /** Figure out how much space is needed by the tabbed pane - self explanatory */
        public Dimension minimumLayoutSize(Container parent) {
            // Same rule as preferredLayoutSize with minimum sizes: widest minimum width, and tab
            // count times the first button's minimum height plus the tallest minimum component
            // height.
            synchronized (parent.getTreeLock()) {
                if (!(parent instanceof OverflowTabbedPane)) {
                    return new Dimension(0, 0);
                }
                OverflowTabbedPane tabPane = (OverflowTabbedPane)parent;
                if (tabPane.getButtons().size() == 0) {
                    return new Dimension(0, 0);
                }

                // The styled first button determines the height of each tab row
                JButton firstButton = (JButton)tabPane.getButtons().elementAt(0);
                styleButton(firstButton);
                Dimension buttonMinimumSize = firstButton.getMinimumSize();

                int maxWidth = 0;
                int maxContentPaneHeight = 0;
                for (int i = 0; i < tabPane.getButtons().size(); i++) {
                    AbstractButton button = tabPane.getButtons().elementAt(i);
                    int w = button.getMinimumSize().width;
                    if (w > maxWidth) maxWidth = w;

                    Component child = tabPane.getComponentAt(i);
                    int dw = child.getMinimumSize().width;
                    if (dw > maxWidth) maxWidth = dw;
                    int dh = child.getMinimumSize().height;
                    if (dh > maxContentPaneHeight) maxContentPaneHeight = dh;
                }
                int maxWidthOverall = maxWidth;
                return new Dimension(maxWidthOverall, tabPane.getTabCount() * buttonMinimumSize.height + maxContentPaneHeight);
            }
        }

        /**
         * Layout the components such that the tab buttons are stacked at the top or bottom of the panel and the
         * component of the selected tab fills the rest of the tabbed pane.
         */
        public void layoutContainer(Container parent) {
            // Order: show the selected component, place the border strip, stack one full-width
            // button row per tab, fit the selected component into the space left and collapse the
            // others, then move focus if needed.
            synchronized (parent.getTreeLock()) {
                if (!(parent instanceof OverflowTabbedPane)) {
                    return;
                }

                // reorderTabs sets this while the tab list is being rebuilt.
                if (updatingTabs) {
                    return;
                }

                OverflowTabbedPane tabPane = (OverflowTabbedPane)parent;

                int selectedIndex = tabPane.getSelectedIndex();

                Component selectedComp = (selectedIndex == -1 ? null : tabPane.getComponentAt(selectedIndex));

                // Focus moves only when the selection changed and the focus owner was inside the
                // component being replaced.
                boolean shouldChangeFocus = false;
                if (selectedComp != null) {
                    if (selectedComp != getShownComponent()) {
                        if (getShownComponent() != null && JideSwingUtilities.isAncestorOfFocusOwner(getShownComponent())) {
                            shouldChangeFocus = true;
                        }
                    }
                    showComponent(selectedComp);
                }

                Insets insets = tabPane.getInsets();
                int tabAreaWidth = tabPane.getWidth() - insets.left - insets.right;

                Vector buttons = tabPane.getButtons();

                int[] allButtons = getAllIndexes();

                // if there is no buttons, then no tab is visible.
                if (tabPane.getButtons().size() <= 0) {
                    // With no buttons, only the border strip is placed, at the top inset or flush
                    // against the bottom inset.
                    if (tabPane.getTabPlacement() == JTabbedPane.TOP) {
                        int startY = insets.top;
                        borderPanel.setBounds(insets.left, startY, tabAreaWidth, borderHeight);
                    }
                    else {
                        int startY = tabPane.getHeight() - insets.top - insets.bottom - borderHeight;
                        int h = insets.top + startY;
                        borderPanel.setBounds(insets.left, h, tabAreaWidth, borderHeight);
                    }

                    // There are no buttons but there are components, make all them invisible.
                    for (int i = 0; i < tabPane.getTabCount(); i++) {
                        tabPane.getComponentAt(i).setVisible(false);
                    }
                    return;
                }

                JButton button = (JButton)buttons.elementAt(0);
                styleButton(button);

                // Every row is as tall as the styled first button, and the content gets what is
                // left. E.g. a 400-pixel pane with insets of 2 and three 24-pixel rows gives
                // buttonHeight 72 and containerPaneHeight 400 - 4 - 72 - 0 = 324.
                int buttonAreaHeight = button.getPreferredSize().height;
                int tabRows = allButtons.length;
                int buttonHeight = tabRows * buttonAreaHeight;
                int containerPaneHeight = tabPane.getHeight() - insets.top - insets.bottom - buttonHeight - borderHeight;

                int startY;
                // For TOP the rows start at the top inset and the strip sits right under them. For
                // BOTTOM the strip and then the rows start below the content at insets.top +
                // containerPaneHeight, which is 326 in the example.
                if (tabPane.getTabPlacement() == JTabbedPane.TOP) { // top placement
                    startY = insets.top;
                    borderPanel.setBounds(insets.left, startY + buttonHeight, tabAreaWidth, borderHeight);
                }
                else {
                    startY = insets.top + containerPaneHeight;
                    borderPanel.setBounds(insets.left, startY, tabAreaWidth, borderHeight);
                    startY += borderHeight;
                }

                for (int i = 0; i < tabRows; i++) {
                    AbstractButton button2 = OverflowTabbedPane.this.buttons.elementAt(allButtons[i]);
                    button2.setVisible(true);
                    // Empty text marks a button made icon-only by the pass further down. It is
                    // discarded and replaced at the same index by a freshly styled button carrying
                    // the stored title, icon, tooltip and mnemonic.
                    if ("".equals(button2.getText())) {
                        button2.setVisible(false);
                        if (button2.getParent() != null) {
                            button2.getParent().remove(button2);
                        }
                        String title = titles.elementAt(allButtons[i]);
                        Icon icon = button2.getIcon();
                        String toolTipText = button2.getToolTipText();
                        int mnemonic = button2.getMnemonic();
                        OverflowTabbedPane.this.buttons.remove(allButtons[i]);
                        button2 = createButton(createTabAction(title, icon));
                        button2.setToolTipText(toolTipText);
                        button2.setMnemonic(mnemonic);
                        button2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                        OverflowTabbedPane.this.buttons.insertElementAt(button2, allButtons[i]);
                        if (allButtons[i] == getSelectedIndex()) {
                            button2.setSelected(true);
                        }
                        // As a UIResource, the new button becomes a child of this pane, not a tab.
                        add(button2);
                        button2.setBounds(insets.left, startY, tabAreaWidth, buttonAreaHeight);
                    }
                    else {
                        button2.setBounds(insets.left, startY, tabAreaWidth, buttonAreaHeight);
                    }
                    startY += buttonAreaHeight;
                    // The selected component fills the space below the rows for TOP or above them
                    // for BOTTOM; every other component is collapsed to zero height and hidden.
                    Component comp = tabPane.getComponentAt(allButtons[i]);
                    if (getSelectedIndex() == allButtons[i]) {
                        button2.setSelected(true);
                        if (getTabPlacement() == JTabbedPane.TOP) {
                            comp.setBounds(insets.left, insets.top + buttonHeight + borderHeight, tabAreaWidth, containerPaneHeight);
                        }
                        else {
                            comp.setBounds(insets.left, insets.top, tabAreaWidth, containerPaneHeight);
                        }
                        comp.setVisible(true);
                    }
                    else {
                        button2.setSelected(false);
                        comp.setBounds(insets.left, 0, tabAreaWidth, 0);
                        comp.setVisible(false);
                    }
                }

                overflowCount = 0;
                // Ceiling division of the excess width by 25 pixels: an excess of 60 gives 60 / 25
                // = 2, plus 1 for the remainder of 10, so 3.
                if (tabAreaWidth < (allButtons.length - tabRows) * 25) {
                    overflowCount = ((allButtons.length - tabRows) * 25 - tabAreaWidth) / 25 +
                                    (((allButtons.length - tabRows) * 25 - tabAreaWidth) % 25 > 0 ? 1 : 0);
                }
                // Walks back from the last button not counted in overflowCount down to tabRows,
                // clearing each button's text and unstyling it. The empty text is what the row
                // loop above later uses to rebuild the button.
                for (int i = allButtons.length - overflowCount - 1; i >= tabRows; i--) {
                    JButton button2 = (JButton)OverflowTabbedPane.this.buttons.elementAt(allButtons[i]);
                    button2.setText("");
                    unstyleButton(button2);
                    button2.setVisible(true);
                    Component comp = tabPane.getComponentAt(allButtons[i]);
                    if (tabPane.getSelectedIndex() == allButtons[i]) {
                        button2.setSelected(true);
                        if (getTabPlacement() == JTabbedPane.TOP) {
                            comp.setBounds(insets.left, tabPane.getHeight() - containerPaneHeight - insets.bottom, tabAreaWidth, containerPaneHeight);
                        }
                        else {
                            comp.setBounds(insets.left, insets.top, tabAreaWidth, containerPaneHeight);
                        }
                        comp.setVisible(true);
                    }
                    else {
                        button2.setSelected(false);
                        comp.setBounds(insets.left, 0, tabAreaWidth, 0);
                        comp.setVisible(false);
                    }
                }

                // If the shown component cannot take focus, the pane itself takes it, so focus
                // does not stay in the hidden component.
                if (shouldChangeFocus && !focusSelectedComponent()) {
                    tabPane.requestFocus();
                }
            }
        }
    }

    /**
     * Spacer child; UIResource so that add() does not make it a tab.
     */
    private class TabBorderPanel extends JComponent implements UIResource {
        public TabBorderPanel() {
            super();
            setOpaque(false);
        }
    }

    /**
     * Identity mapping 0..n-1 over the buttons; removeTabAt and layoutContainer read tab positions
     * through it.
     */
    protected int[] getAllIndexes() {
        int[] allIndexes = new int[getButtons().size()];
        for (int i = 0; i < allIndexes.length; i++) {
            allIndexes[i] = i;
        }
        return allIndexes;
    }

    /**
     * Adjust the button decoration and sizing to match that of the tabs
     */
    protected void styleButton(AbstractButton button) {
        // The opaque flag ends as false, since the last call overrides this one; the font is the
        // look-and-feel's Button.font made bold.
        button.setOpaque(true);
        button.setHorizontalAlignment(SwingConstants.LEADING);
        button.setMargin(new Insets(3, 6, 4, 6));
        if (button instanceof JideButton) {
            ((JideButton)button).setButtonStyle(JideButton.TOOLBOX_STYLE);
        }
        button.setFont(UIDefaultsLookup.getFont("Button.font").deriveFont(Font.BOLD));
        button.setOpaque(false);
    }
    
    /**
     * Reverses styleButton's alignment, margin and button style for icon-only buttons; the bold
     * font is left in place.
     */
    protected void unstyleButton(AbstractButton button) {
        button.setOpaque(false);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setMargin(new Insets(0,0,0,0));
        if (button instanceof JideButton) {
            ((JideButton)button).setButtonStyle(JideButton.TOOLBAR_STYLE);
        }
    }    

    /**
     * Gathers each tab's title, icon, component, tooltip and mnemonic in the order of
     * reorderedTitles, moving to the next title only on a match. titles.indexOf picks the first
     * tab when titles repeat.
     */
    private void reorderTabs(String[] reorderedTitles) {
        Icon[] icons = new Icon[getButtons().size()];
        Component[] components = new Component[getButtons().size()];
        String[] toolTips = new String[getButtons().size()];
        String[] titles2 = new String[getButtons().size()];
        int[] mnemonics = new int[getButtons().size()];

        int reorderedTitlesIndex = 0;
        for (int i = 0; i < titles2.length; i++) {
            int index = titles.indexOf(reorderedTitles[reorderedTitlesIndex]);
            if (index != -1) {
                titles2[i] = titles.get(index);
                icons[i] = getIconAt(index);
                components[i] = getComponentAt(index);
                toolTips[i] = getToolTipTextAt(index);
                mnemonics[i] = getMnemonicAt(index);
                reorderedTitlesIndex++;
            }
        }

        // Tabs are removed from the last index down so earlier indexes stay valid, then reinserted
        // in the new order. selectedIndex becomes 0 on the first insert, so the first tab ends up
        // selected.
        updatingTabs = true;
        try {
            for (int i = getButtons().size() - 1; i >= 0; i--) {
                removeTabAt(i);
            }
            int selectedIndex = -1;
            for (int i = 0; i < titles2.length; i++) {
                insertTab(titles2[i], icons[i], components[i], toolTips[i], i);
                if (selectedIndex == -1) {
                    selectedIndex = i;
                }
            }
            for (int i = 0; i < mnemonics.length; i++) {
                setMnemonicAt(i, mnemonics[i]);
            }
            if (selectedIndex != -1) {
                setSelectedIndex(selectedIndex);
            }
        }
        finally {
            // Clearing the flag in finally means a failed rebuild cannot leave layout switched
            // off; doLayout then places the rebuilt tabs in one pass.
            updatingTabs = false;
            doLayout();
        }
        // Notifies change listeners once for the whole reorder.
        fireStateChanged();
    }

    protected String[] toStringArray(Vector<String> v) {
        return v.toArray(new String[v.size()]);
    }

    /**
     * Gets the tab titles order.
     *
     * @return the tab titles order.
     */
    public String[] getTabOrder() {
        if (tabOrder == null) { // tabOrder == null means the current order of the titles is used
            return toStringArray(titles);
        }
        // Returns a clone, so changing the result leaves the stored array as it is.
        return tabOrder.clone();
    }

    /**
     * Sets the tab order. The tabs will be reordered according to the given titles.
     *
     * @param reorderedTabTitles the tab title array, used to specify the new order of the tabs.
     */
    public void setTabOrder(String[] reorderedTabTitles) {
        // Every given title must match an existing tab, and there must be one per tab, or
        // IllegalArgumentException is thrown before anything changes.
        if (reorderedTabTitles.length < getTabCount()) {
            throw new IllegalArgumentException("The \"titles\" array has fewer entries than the tabbed pane has tabs.");
        }
        for (String reorderedTitle : reorderedTabTitles) {
            boolean found = false;
            for (int i = 0; i < getTabCount(); i++) {
                if (getTitleAt(i).equals(reorderedTitle)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("The \"" + reorderedTitle +
                                                   "\" tab specified in the \"titles\" array doesn't exist in the tabbed pane.");
            }
        }

        // The array is stored as given, not copied. Extra entries pass the checks above, and
        // reorderTabs uses only as many matches as there are tabs.
        tabOrder = reorderedTabTitles;
        reorderTabs(tabOrder);
    }

    protected Component getShownComponent() {
        return selectedComponent;
    }

    /**
     * Hides the previously shown component only while it is still a child of this pane, then makes
     * the new one visible and remembers it. Passing null hides nothing new and clears the record.
     */
    protected void showComponent(Component component) {
        if (selectedComponent != null && selectedComponent != component) {
            if (selectedComponent.getParent() == this) {
                selectedComponent.setVisible(false);
            }
        }
        if (component != null) {
            if (!component.isVisible()) {
                component.setVisible(true);
            }
        }
        selectedComponent = component;
    }

    /**
     * Returns true only when a focus request was made, so layoutContainer can fall back to
     * focusing the pane.
     */
    boolean focusSelectedComponent() {
        Component selectedComponent = getShownComponent();
        if (selectedComponent != null && selectedComponent.isFocusable()) {
            JideSwingUtilities.compositeRequestFocus(selectedComponent);
            return true;
        }
        return false;
    }

    /**
     * Loads the resource relative to this class through IconsFactory.
     */
    protected ImageIcon loadIcon(String resource) {
        return IconsFactory.getImageIcon(OverflowTabbedPane.class, resource);
    }

    /**
     * Controls accessible characteristics of the <code>OverflowTabbedPane</code>.
     */
    protected class AccessibleTabbedPane extends JComponent.AccessibleJComponent implements AccessibleSelection, ChangeListener {
        /**
         * Registers on the selection model, so each selection change is reported as an accessible
         * selection change.
         */
        public AccessibleTabbedPane() {
            super();
            model.addChangeListener(this);
        }

        /**
         * Invoked when the target of the listener has changed its state.
         *
         * @param storeProperty the ChangeEvent received
         */
        public void stateChanged(ChangeEvent storeProperty) {
            firePropertyChange(AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY,
                               null, storeProperty.getSource());
        }

        /**
         * Returns the accessible role for the page tab list.
         *
         * @return an instance of <code>AccessibleRole</code>,
         *         describing the role of the <code>OverflowTabbedPane</code>
         */
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PAGE_TAB_LIST;
        }

        public int getAccessibleChildrenCount() {
            return getTabCount();
        }

        /**
         * Accessible children are the tab buttons, one per tab; indexes outside the tab count give
         * null.
         */
        public Accessible getAccessibleChild(int i) {
            if (i < 0 || i >= getTabCount()) {
                return null;
            }
            return (Accessible) buttons.elementAt(i);
        }

        public AccessibleSelection getAccessibleSelection() {
            return this;
        }

        /**
         * Picks the first visible button whose bounds contain p, or else the selected tab, which
         * gives null when nothing is selected.
         */
        public Accessible getAccessibleAt(Point p) {
            int tab = -1;
            for (int i = 0; i < buttons.size(); i++) {
                AbstractButton button = buttons.elementAt(i);
                if (button.isVisible() && button.getBounds().contains(p)) {
                    tab = i;
                    break;
                }
            }
            if (tab == -1) {
                tab = getSelectedIndex();
            }
            return getAccessibleChild(tab);
        }

        public int getAccessibleSelectionCount() {
            return 1;  // can only be one tab selected
        }

        /**
         * Returns an Accessible representing the selected tab
         * in the page tab list.
         * Returns null if no tab is selected.
         *
         * @param iIndex unused
         * @return the Accessible representing the selected tab
         */
        public Accessible getAccessibleSelection(int iIndex) {
            // The argument is ignored; the selected tab's button is returned.
            int i = getSelectedIndex();
            if (i == -1) {
                return null;
            }
            return (Accessible) buttons.elementAt(i);
        }

        /**
         * Returns true if the specified tab is currently selected,
         * false if the specified tab index is invalid or not selected.
         *
         * @param iIndex the 0-based index of the tab in the page tab list
         * @return true if the tab is currently selected (visible)
         */
        public boolean isAccessibleChildSelected(int iIndex) {
            return (iIndex == getSelectedIndex());
        }

        /**
         * Sets the specified tab as the current selection in the tab list.
         *
         * @param iIndex the 0-based index of the tab in the page tab list
         */
        public void addAccessibleSelection(int iIndex) {
            // Goes through setSelectedIndex, so the pane lays out at once like any other selection
            // change.
            setSelectedIndex(iIndex);
        }

        /**
         * Does nothing since JTabbedPane doesn't allow multiple selection.
         *
         * @param iIndex the 0-based index of the tab in the page tab list
         */
        public void removeAccessibleSelection(int iIndex) {
        }

        /**
         * Does nothing since JTabbedPane doesn't allow multiple selection.
         */
        public void clearAccessibleSelection() {
        }

        /**
         * Does nothing since JTabbedPane doesn't allow multiple selection.
         */
        public void selectAllAccessibleSelection() {
        }

    }  // class AccessibleTabbedPane

    public AccessibleContext getAccessibleContext() {
        // Created on first request and reused afterwards.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleTabbedPane();
        }
        return accessibleContext;
    }
}
