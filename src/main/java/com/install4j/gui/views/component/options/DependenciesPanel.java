/*
 * Lets the user choose which other components the edited component depends on, from a list of
 * entries, and keeps the item's list of dependency ids in step with it. loadValues builds one
 * entry per other component, passing in the components the item already depends on, and disables
 * entries that would create a cycle. Every change event from the list runs saveDependencies, which
 * rebuilds the id list from the selected entries. Components are looked up through the owner
 * panel's model tree each time they are needed.
 */
package com.install4j.gui.views.component.options;

import com.ui.swing.components.TextBlock;
import com.common.framework.gui.checkable.MediaSetList;
import com.common.framework.gui.checkable.MediaSets;
import com.install4j.config.tree.ComponentItem;
import com.install4j.gui.views.files.component.ComponentEditor;
import com.install4j.gui.views.files.component.ComponentTreePanel;
import com.install4j.gui.views.files.component.ComponentTreeRenderer;
import com.install4j.gui.views.tree2.AbstractTabContent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DependenciesPanel extends AbstractTabContent<ComponentItem, ComponentTreePanel> {
    private MediaSetList dependencyTree;
    private JScrollPane scrollPane;
    private List<MediaSets<ComponentItem>> dependencyNodes;

    public DependenciesPanel(ComponentEditor editor) {
        super(editor);
    }

    @Override
    public void loadValues() {
        // The edited component is left out so it can never be offered as a dependency of itself;
        // one icon is created per remaining component so the icon and item lists have equal size.
        List<ComponentItem> otherComponents = getOtherComponents();
        List<Icon> icons = MediaSets.createIcons(ComponentTreeRenderer.ICON_COMPONENT, otherComponents.size());
        List<ComponentItem> availableDependencies = getAvailableDependencies();
        dependencyNodes = MediaSets.createItems(otherComponents, icons, availableDependencies, dependencyTree);
        for (Iterator<MediaSets<ComponentItem>> iterator = dependencyNodes.iterator(); iterator.hasNext(); ) {
            MediaSets<ComponentItem> node = iterator.next();
            // A candidate that already reaches the edited component through its own dependencies
            // is disabled, because selecting it would close a loop. Example: with A edited, C
            // depending on A and B depending on C, dependsOnSelf(B) finds C's id in B's list,
            // recurses into C, finds A's id and returns true, so B is disabled.
            boolean circular = dependsOnSelf(node.getValue());
            node.setEnabled(!circular);
        }
        dependencyTree.setItems(dependencyNodes);
    }

    // Whether the given component depends, directly or transitively, on the edited component.
    private boolean dependsOnSelf(ComponentItem item) {
        List<String> dependencies = item.getDependencies();
        // The direct check compares against the edited item's id, the same key the dependency
        // lists store.
        if (dependencies.contains(getItem().getId())) {
            return true;
        }
        // Each id in the list is matched by scanning all components, and every match is checked
        // recursively; no visited set is kept, so the search relies on the dependencies among the
        // other components having no cycle of their own.
        for (ComponentItem i : getAllComponents()) {
            for (String dependency : dependencies) {
                if (i.getId().equals(dependency)) {
                    if (dependsOnSelf(i)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private List<ComponentItem> getOtherComponents() {
        List<ComponentItem> all = getAllComponents();
        all.remove(getItem());
        return all;
    }

    private List<ComponentItem> getAvailableDependencies() {
        // Keeps only the components whose id appears in the item's dependency list; ids with no
        // matching component yield no entry, and the result follows the order of all components
        // rather than the order of the ids.
        List<String> dependencies = getItem().getDependencies();
        List<ComponentItem> all = getAllComponents();
        for (Iterator<ComponentItem> iterator = all.iterator(); iterator.hasNext(); ) {
            ComponentItem item = iterator.next();
            boolean selected = false;
            for (String dependency : dependencies) {
                if (dependency.equals(item.getId())) {
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                iterator.remove();
            }
        }
        return all;
    }

    private List<ComponentItem> getAllComponents() {
        return getOwnerPanel().getModel().getTree().getAllComponents();
    }

    private void saveDependencies() {
        // The item's own list is cleared and refilled in place, so afterwards it holds exactly the
        // ids of the selected entries, in list order; handleChange is called only after the list
        // is complete.
        List<String> dependencies = getItem().getDependencies();
        dependencies.clear();
        for (ComponentItem selectedValue : MediaSets.getSelectedItems(dependencyNodes)) {
            dependencies.add(selectedValue.getId());
        }
        handleChange();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        dependencyTree = new MediaSetList();
        scrollPane = new JScrollPane(dependencyTree);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // The explanation text fills the width of row 0, and the list on row 1 gets all extra
        // height through weighty 1 and BOTH fill.
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(new TextBlock("Dependencies will automatically be selected when this component is selected. As long as this component remains selected, the dependencies are mandatory. Components that would lead to circular dependencies are disabled.\n"), gc);
        gc.gridy++;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        add(scrollPane, gc);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Every change event saves the whole selection again rather than applying a single
        // difference.
        dependencyTree.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                saveDependencies();
            }
        });
    }
}
