/*
 * Tabbed container whose selected tab is tied to a key held in a shared MasterDetailPanel model.
 * Choosing a tab stores its title as the current key, and setSelected selects the tab whose title
 * matches that key. The last selected value is kept so refresh can apply it again.
 */
package com.install4j.gui.views.tree2;

import com.common.swing.component.LabelledField;
import com.install4j.Install4JUiSetup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractTabbedPanel<Sel, Item extends TreeEditorPanel> extends JPanel {
    private MasterDetailPanel<Item> tabModel;
    private JideTabbedPane tabbedPane;
    private Sel selected;

    public AbstractTabbedPanel(MasterDetailPanel<Item> tabModel) {
        this.tabModel = tabModel;
        initTabbedPane();
        initLayout();
        initListeners();
    }

    public Sel getSelected() {
        return selected;
    }

    public MasterDetailPanel<Item> getModel() {
        return tabModel;
    }

    public void refresh() {
        if (selected != null) {
            setSelected(selected);
        }
    }

    /**
     * Tabs are matched by title. The loop does not stop at the first match, so with duplicate
     * titles the last one is selected. A null current key leaves the tab unchanged.
     */
    public void setSelected(Sel selected) {
        this.selected = selected;
        String currentKey = tabModel.getCurrentKey();
        if (currentKey != null) {
            int count = tabbedPane.getTabCount();
            for (int i = 0; i < count; i++) {
                String title = tabbedPane.getTitleAt(i);
                if (title.equals(currentKey)) {
                    tabbedPane.setSelectedIndex(i);
                }
            }
        }
    }

    public abstract void populateTabs();

    protected void initTabbedPane() {
        tabbedPane = new JideTabbedPane();
        Install4JUiSetup.styleTabbedPane(tabbedPane);
    }

    protected void initLayout() {
        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        add(tabbedPane, BorderLayout.CENTER);
        LabelledField.styleTabs(tabbedPane);
    }

    protected void initListeners() {
        tabbedPane.addChangeListener(new ChangeListener() {
            // Each tab switch writes the selected title back to the model, so other panels that
            // share the model open on the same tab.
            public void stateChanged(ChangeEvent e) {
                tabModel.setCurrentKey(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
            }
        });
    }

    protected void addTab(String title, JPanel component) {
        Install4JUiSetup.applyBorder(component);
        tabbedPane.addTab(title, component);
    }

    public void clearSelection() {
        selected = null;
    }
}
