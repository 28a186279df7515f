/*
 * Abstract view that puts a subclass-built tree beside a CardLayout panel of detail cards, with a
 * toolbar of the tree's actions in between. Subclasses call init after construction, and it must
 * run createComponents before layoutComponents because layout uses the tree, buttons and card
 * panel built there. Two placeholder cards, no selection and multiple selection, are always added;
 * subclasses can add their own through getCardPanel and show them with showCard. activeEditor
 * holds the tabbed editor on display: switching, closing or discarding calls populateTabs on it
 * first, and showing a placeholder forgets it. Edits are reported through the optional
 * ChangeHandler.
 */
package com.install4j.gui.views.tree2;

import com.shared.lib.swing.DropDownButton;
import com.shared.core.swing.menu.PanelBuilder;
import com.shared.lib.swing.KeyBindings;
import com.shared.lib.swing.ResourceLoader;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.ToggleAction;
import com.install4j.gui.views.tree.actions.NewContentAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class MasterDetailPanel<T extends TreeEditorPanel> extends JPanel {
    /**
     * Used as both the preferred and the minimum size of the card panel, so the split pane cannot
     * shrink the detail side below 300 by 300.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(300, 300);

    private static final String NO_SELECTION_CARD = "noSelection";
    private static final String MULTI_SELECTION_CARD = "multiSelection";

    private T model;
    private JButton actionButton;
    private JToggleButton toggleButton;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private ProjectFrame context;
    private ChangeHandler listener;

    /**
     * Null whenever a placeholder card is shown, which makes refreshEditor and closeEditor no-ops.
     */
    private AbstractTabbedPanel<?, ?> activeEditor;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String currentKey;

    /**
     * Builds no components; the subclass must call init once the fields it needs are ready.
     */
    public MasterDetailPanel(ProjectFrame context, ChangeHandler listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void selectEntry(AbstractTreeEntry node);

    protected abstract T createModel();

    protected abstract String getNoSelectionText();

    protected abstract String getTitle();

    protected void init() {
        createComponents();
        layoutComponents();
        bindShortcuts();
    }

    protected JPanel getCardPanel() {
        return cardPanel;
    }

    protected void showCard(String key) {
        cardLayout.show(cardPanel, key);
    }

    /**
     * The selected object is compared by identity, so reselecting the same object keeps the
     * current editor untouched. Otherwise the old editor's tabs are populated before the new one
     * is recorded. The card itself is not switched here.
     */
    protected void switchEditor(Object key, AbstractTabbedPanel<?, ?> tab) {
        if (activeEditor != null) {
            if (activeEditor.getSelected() == key) {
                return;
            }
            activeEditor.populateTabs();
        }
        activeEditor = tab;
    }

    public void refreshEditor() {
        if (activeEditor != null) {
            activeEditor.refresh();
        }
    }

    /**
     * When addNode is true, the full refresh is queued on the event thread, so it runs after the
     * selection is cleared and the placeholder is shown below. Otherwise only the selection state
     * is refreshed, immediately.
     */
    public void updateSelection(boolean addNode) {
        if (addNode) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    model.refreshAllNodes();
                }
            });
        } else {
            model.refreshSelectionState();
        }
        model.getTree().clearSelection();
        showNoSelection();
    }

    public void reloadTree() {
        getTree().reloadTree();
    }

    /**
     * Writes the edits into the project and shows its items again, so that changes made in other
     * views appear.
     */
    public void reload() {
        discardEditor();
        updateSelection(false);
    }

    public void closeEditor() {
        if (activeEditor != null) {
            activeEditor.populateTabs();
        }
    }

    /**
     * Unlike closeEditor, this also clears the tree's editing state after the editor's tabs are
     * populated.
     */
    public void discardEditor() {
        if (activeEditor != null) {
            activeEditor.populateTabs();
        }
        model.clearEditing();
    }

    public ProjectFrame getContext() {
        return context;
    }

    public T getTree() {
        return model;
    }

    protected void createComponents() {
        model = createModel();
        actionButton = createActionButton();
        ResourceLoader.styleToolBarButton(actionButton);
        // A tree without a favorite action gets no toggle button, and configureToolbar then leaves
        // out the trailing slot.
        ToggleAction favoriteAction = model.getFavoriteAction();
        if (favoriteAction != null) {
            toggleButton = new JToggleButton(favoriteAction);
            toggleButton.setSelected(model.isIdVisible());
            ResourceLoader.styleToolBarButton(toggleButton);
            // Keeps the button's pressed state in step with the tree's id visibility whenever the
            // action fires a "toggled" property change.
            favoriteAction.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals("toggled")) {
                        toggleButton.setSelected(model.isIdVisible());
                    }
                }
            });
        }

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setPreferredSize(PREFERRED_SIZE);
        cardPanel.setMinimumSize(PREFERRED_SIZE);
    }

    protected void bindShortcuts() {
        // Only a drop-down action button gets the shortcut: while the tree has focus,
        // NEW_CONTENT_KEY marks the button model pressed, which opens its menu.
        if (actionButton instanceof DropDownButton) {
            // the shortcut on the tree opens the drop-down of the action button
            KeyBindings.bind(JComponent.WHEN_FOCUSED, model.getTree(), new AbstractAction() {
                {
                    putValue(ACCELERATOR_KEY, NewContentAction.NEW_CONTENT_KEY);
                }
                public void actionPerformed(ActionEvent e) {
                    actionButton.getModel().setPressed(true);
                }
            });
        }
    }

    protected JButton createActionButton() {
        return new JButton(model.getExtraAction());
    }

    protected void layoutComponents() {

        // One growing cell, so the main panel fills the whole view.
        setLayout(new MigLayout("insets 3", "[grow, fill]", "[grow, fill]"));

        add(createMainPanel());

        addCards();
    }

    private JPanel createMainPanel() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 0, 0);
        mainPanel.add(new JLabel(getTitle()), c);
        c.gridy++;
        c.insets.bottom = 3;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        // Tree on the left, cards on the right; a resize weight of 0.33 gives the tree a third of
        // any extra width.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, createTreePanel(), cardPanel);
        splitPane.setResizeWeight(0.33);
        splitPane.setDividerLocation(0.3);
        mainPanel.add(splitPane, c);
        c.gridy++;

        return mainPanel;
    }

    private JPanel createTreePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        c.gridx = 0;
        c.weighty = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        // The tree column takes all spare width, while the toolbar column keeps its own width and
        // only stretches vertically.
        panel.add(model, c);

        c.gridx = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.VERTICAL;
        PanelBuilder treeBarPanelBuilder = new PanelBuilder(false);

        configureToolbar(treeBarPanelBuilder);

        panel.add(treeBarPanelBuilder.build(), c);
        return panel;
    }

    /**
     * Buttons appear top to bottom in the order added; the gap pushes the optional toggle button
     * to the trailing end.
     */
    protected void configureToolbar(PanelBuilder treeBarPanelBuilder) {
        treeBarPanelBuilder.addComponent(actionButton, PanelBuilder.PRIMARY);
        treeBarPanelBuilder.addAction(model.getCopyAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addAction(model.getEditAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addAction(model.getRemoveAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addAction(model.getMoveAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addSeparator(PanelBuilder.REGULAR);
        treeBarPanelBuilder.addAction(model.getMoveUpAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addAction(model.getMoveDownAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addAction(model.getExportAction(), PanelBuilder.REGULAR);
        treeBarPanelBuilder.addGap(PanelBuilder.REGULAR);
        if (toggleButton != null) {
            treeBarPanelBuilder.addComponent(toggleButton, PanelBuilder.TRAILING);
        }
    }

    protected void addCards() {
        addCard(MULTI_SELECTION_CARD, "Multiple selection");
        addCard(NO_SELECTION_CARD, getNoSelectionText());
        // The no-selection card is the one visible until a subclass shows another.
        cardLayout.show(cardPanel, NO_SELECTION_CARD);
    }

    private void addCard(String key, String content) {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(content);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(label, BorderLayout.CENTER);
        cardPanel.add(panel, key);
    }

    /**
     * Does nothing when the panel was built without a change handler.
     */
    public void notifyChanged() {
        if (listener != null) {
            listener.handleChange();
        }
    }

    public void showNoSelection() {
        activeEditor = null;
        cardLayout.show(cardPanel, NO_SELECTION_CARD);
    }

    public void showMultiSelection() {
        activeEditor = null;
        cardLayout.show(cardPanel, MULTI_SELECTION_CARD);
    }

    public void setCurrentKey(String key) {
        this.currentKey = key;
    }

    public String getCurrentKey() {
        return currentKey;
    }
}
