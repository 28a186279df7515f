package com.install4j.runtime.installer.frontend;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.GroupType;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;
import com.install4j.runtime.installer.config.FormComponentProvider;
import com.install4j.runtime.installer.config.GroupProvider;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * A layout group of a form. Its children are FormComponent and LayoutGroupImpl objects in form
 * order. Once the form panel has built the group's Swing component, enabling and showing the group
 * act on it.
 */
public class LayoutGroupImpl implements LayoutGroup {

    private final GroupProvider groupProvider;
    private final List children;
    private JComponent component;
    private boolean enabled = true;
    private boolean visible = true;

    /**
     * Builds the form tree from configs: FormComponentProvider configs give their form component,
     * GroupProvider configs a LayoutGroupImpl with its own children. Disabled configs are left out.
     */
    public static List createChildren(List beanConfigs) {
        List result = new ArrayList();
        for (Object beanConfig : beanConfigs) {
            if (beanConfig instanceof FormComponentProvider) {
                FormComponentProvider provider = (FormComponentProvider)beanConfig;
                if (provider.isEnabled()) {
                    result.add(provider.getFormComponent());
                }
            } else if (beanConfig instanceof GroupProvider) {
                GroupProvider provider = (GroupProvider)beanConfig;
                if (provider.isEnabled()) {
                    result.add(new LayoutGroupImpl(provider, createChildren(provider.getBeanConfigs())));
                }
            }
        }
        return result;
    }

    /**
     * Searches the tree at any depth; returns null if no group has the id.
     */
    public static LayoutGroupImpl findLayoutGroupById(String id, List children) {
        for (Object child : children) {
            if (child instanceof LayoutGroupImpl) {
                LayoutGroupImpl group = (LayoutGroupImpl)child;
                if (group.getInternalId().equals(id)) {
                    return group;
                }
                LayoutGroupImpl found = findLayoutGroupById(id, group.getChildren());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public LayoutGroupImpl(GroupProvider groupProvider, List children) {
        this.groupProvider = groupProvider;
        this.children = children;
    }

    public GroupProvider getGroupProvider() {
        return groupProvider;
    }

    public String getInternalId() {
        return groupProvider.getId();
    }

    public Group getGroup() {
        return groupProvider.getBean();
    }

    public List getChildren() {
        return children;
    }

    public GroupType getGroupType() {
        Group group = getGroup();
        if (group instanceof HorizontalFormComponentGroup) {
            return GroupType.HORIZONTAL;
        } else if (group instanceof TabbedPaneGroup) {
            return GroupType.TABBED_PANE;
        } else if (group instanceof TabGroup) {
            return GroupType.SINGLE_TAB;
        } else {
            return GroupType.VERTICAL;
        }
    }

    /**
     * Enables or disables the group's component and everything in it. A single tab is also
     * enabled or disabled in its tabbed pane.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (component != null) {
            component.setEnabled(enabled);
            if (component.getParent() instanceof JTabbedPane) {
                JTabbedPane tabbedPane = (JTabbedPane)component.getParent();
                tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(component), enabled);
            }
        }
        for (Object child : children) {
            if (child instanceof FormComponent) {
                ((FormComponent)child).setEnabled(enabled);
            } else {
                ((LayoutGroup)child).setEnabled(enabled);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (component != null) {
            component.setVisible(visible);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    JComponent getComponent() {
        return component;
    }

    void setComponent(JComponent component) {
        this.component = component;
    }

    public String toString() {
        return groupProvider.toString();
    }
}
