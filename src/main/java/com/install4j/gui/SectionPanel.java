/*
 * Provides the project window's main area: a sidebar list of six section actions drawn over a
 * logo, next to a card layout holding one NavigationPanel per section. Choosing an entry in the
 * list runs that section's action, while showSection switches the card and keeps the list
 * selection in step with it. Cards are registered under their view class names, and views are
 * looked up by exact class. Most other methods fan a state change out to all six views.
 */
package com.install4j.gui;

import com.toolkit.common.swing.OverlayPane;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.actions.BuildSettingsAction;
import com.install4j.gui.actions.FilesSettingsAction;
import com.install4j.gui.actions.GeneralSettingsAction;
import com.install4j.gui.actions.InstallerSettingsAction;
import com.install4j.gui.actions.LaunchersSettingsAction;
import com.install4j.gui.actions.MediaSettingsAction;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.actions.StopBuildAction;
import com.install4j.gui.views.BuildStep;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.LauncherStep;
import com.install4j.gui.views.MediaStep;
import com.install4j.gui.views.NavigationPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SectionPanel extends JPanel implements ListSelectionListener {
    private static final Icon sectionsIcon = Install4JUiSetup.loadIcon("sections.png");

    /**
     * Must equal the number of section actions built in createSectionList, because every loop
     * walks views up to this count.
     */
    private static final  int VIEW_COUNT = 6;
    private static final Dimension LIST_SIZE = new Dimension(130, 100);
    private static final Dimension CELL_SIZE = new Dimension(100, 70);

    private ProjectFrame context;

    /**
     * Index i holds the view for the i-th section in list order; filled once in createSectionList.
     */
    private NavigationPanel[] views = new NavigationPanel[VIEW_COUNT];
    private NavigationPanel currentView;
    private SectionAction currentSection;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private JList sectionList;
    private JScrollPane listScrollPane;

    /**
     * The order matters: the views and list must exist before layout, and the selection listener
     * is added last, so the initial selection made during layout triggers no callback.
     */
    public SectionPanel(ProjectFrame context) {
        this.context = context;
        createSectionList();
        layoutComponents();
        addListeners();
    }

    /**
     * Runs the selected section's action, then points the list's help topic at the current view's
     * step key.
     */
    public void valueChanged(ListSelectionEvent e) {
        ((SectionAction)sectionList.getSelectedValue()).actionPerformed(new ActionEvent(sectionList, 0, null));
        Install4JUiSetup.setHelpTopic(sectionList, currentView.getStepKey());
    }

    /**
     * While the list has focus the current view's step key is reported; otherwise its step name is
     * used, falling back to the key when the name is null.
     */
    public String getStatusText() {
        if (sectionList.hasFocus()) {
            return currentView.getStepKey();
        }
        String stepName = currentView.getStepName();
        if (stepName == null) {
            return currentView.getStepKey();
        } else {
            return stepName;
        }
    }

    /**
     * Matches the exact runtime class only, so a subclass of clazz is not found; returns null when
     * no view matches.
     */
    public <T extends NavigationPanel> T getView(Class<T> clazz) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            NavigationPanel navigationPanel = views[i];
            if (navigationPanel.getClass() == clazz) {
                return clazz.cast(views[i]);
            }
        }
        return null;
    }

    public void refreshView() {
        if (currentView != null) {
            currentView.updateView();
        }
    }

    /**
     * Ignores a repeated request for the section already shown. currentSection is assigned before
     * the list selection changes, so a selection event raised by setSelectedValue that leads back
     * here stops at that guard. All views are reset on each switch, and only a change of view
     * triggers updateView.
     */
    public void showSection(Class<? extends NavigationPanel> viewClazz, SectionAction section) {
        if (currentSection == section) return;

        currentSection = section;
        resetAllViews();

        sectionList.setSelectedValue(section, true);
        // The card name is the view class name, matching how the cards are registered in
        // layoutComponents.
        cardLayout.show(cardPanel, viewClazz.getName());

        NavigationPanel navigationPanel = getView(viewClazz);
        if (navigationPanel != currentView) {
            currentView = navigationPanel;
            currentView.updateView();
        }

        sectionList.requestFocus();
    }

    public void setAllViewsEnabled(boolean enabled) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            views[i].onShowing(enabled);
        }
    }

    public void setAllViewsActive(boolean active) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            views[i].onHiding(active);
        }
    }

    public void resetAllViews() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            views[i].reset();
        }
    }

    /**
     * Calls onVisibleChanged(false) on every view and then refreshes only the current one. The
     * status message is cleared unless the StopBuildAction is enabled.
     */
    public void updateViewState() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            views[i].onVisibleChanged(false);
        }
        currentView.updateView();
        if (!context.getAction(StopBuildAction.class).isEnabled()) {
            context.clearStatusMessage();
        }
    }

     public void activateAllViews() {
        for (int i = 0; i < VIEW_COUNT; i++) {
            views[i].onVisibleChanged(true);
        }
    }

    private void createSectionList() {
        SectionAction[] generalSections = new SectionAction[] {
                context.getAction(GeneralSettingsAction.class),
                context.getAction(FilesSettingsAction.class),
                context.getAction(LaunchersSettingsAction.class),
                context.getAction(InstallerSettingsAction.class),
                context.getAction(MediaSettingsAction.class),
                context.getAction(BuildSettingsAction.class),
        };
        // Each view receives the previous, its own and the next section action; the first has no
        // previous and the last has no next.
        views[0] = new GeneralSettingsStep(context, null, generalSections[0], generalSections[1]);
        views[1] = new FilesStep(context, generalSections[0], generalSections[1], generalSections[2]);
        views[2] = new LauncherStep(context, generalSections[1], generalSections[2], generalSections[3]);
        views[3] = new InstallerConfigPanel(context, generalSections[2], generalSections[3], generalSections[4]);
        views[4] = new MediaStep(context, generalSections[3], generalSections[4], generalSections[5]);
        views[5] = new BuildStep(context, generalSections[4], generalSections[5], null);
        currentView = views[0];
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);

        sectionList = new JList(generalSections);
        sectionList.setCellRenderer(new SectionCellRenderer());
        sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list, its viewport and the scroll pane are all non-opaque, so the logo painted
        // behind them in the sidebar shows through.
        sectionList.setOpaque(false);

        listScrollPane = new JScrollPane(sectionList);
        listScrollPane.getViewport().setOpaque(false);
        listScrollPane.setOpaque(false);

        listScrollPane.setBorder(BorderFactory.createEtchedBorder());
        listScrollPane.setPreferredSize(LIST_SIZE);
        listScrollPane.setMinimumSize(LIST_SIZE);
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1, 2, 2, 1));

        for (int i = 0; i < VIEW_COUNT; i++) {
            NavigationPanel view = views[i];
            // Registers each view under its class name, the key that showSection passes to the
            // card layout.
            cardPanel.add(view, view.getClass().getName());
        }

        add(createSidebar(), BorderLayout.WEST);
        add(cardPanel, BorderLayout.CENTER);

        updateViewState();
        // currentSection is still null at this point, so the guard in showSection passes and the
        // first view's card is shown and selected.
        showSection(currentView.getClass(), views[0].getContinueHandler());
    }

    private void addListeners() {
        sectionList.getSelectionModel().addListSelectionListener(this);
    }

    private JComponent createSidebar() {
        // The logo sits on the default layer, and the list panel is placed above it on the palette
        // layer.
        OverlayPane result = new OverlayPane();
        result.setPreferredSize(LIST_SIZE);

        LogoPanel logoPanel = new LogoPanel();

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(listScrollPane, BorderLayout.CENTER);

        result.add(logoPanel, JLayeredPane.DEFAULT_LAYER);
        result.add(panel, JLayeredPane.PALETTE_LAYER);

        return result;
    }

    private class LogoPanel extends JPanel {
        private JLabel logoLabel;
        private int labelHeight;

        /**
         * -1 means that no layout has run yet.
         */
        private int splitY = -1;

        private LogoPanel() {
            logoLabel = new JLabel(sectionsIcon);
            labelHeight = logoLabel.getPreferredSize().height;
            setBackground(Color.white);
            setOpaque(true);
            add(logoLabel);
        }

        @Override
        public void doLayout() {
            if (splitY == -1) {
                // The split position is fixed on the first layout and capped at 600 pixels minus the label
                splitY = Math.min(getHeight() - labelHeight, 600 - labelHeight - 30);
            }
            
            // The label is placed at splitY or lower, staying at the bottom when the panel is
            // taller. With a 100-pixel label and a first height of 800, splitY is min(700, 470) =
            // 470, and the label is drawn at 700; at a later height of 500, it is drawn at
            // max(470, 400) = 470.
            int labelY = Math.max(splitY, getHeight() - labelHeight);
            logoLabel.setBounds(0, labelY, getWidth(), labelHeight);
        }
    }

    private class SectionCellRenderer extends DefaultListCellRenderer {
        private SectionCellRenderer() {
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            setHorizontalAlignment(SwingConstants.CENTER);
            setPreferredSize(CELL_SIZE);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // Only the selected cell paints its background; the others stay transparent over the
            // logo.
            setOpaque(isSelected);

            SectionAction rc = (SectionAction)value;
            setIcon((Icon)rc.getValue("largeIcon"));
            setText((String)rc.getValue(Action.NAME));

            return this;
        }
    }
}
