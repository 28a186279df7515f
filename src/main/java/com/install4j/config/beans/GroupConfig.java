/*
 * Configures a group bean that holds an ordered list of child bean configs, which may themselves
 * be groups, so configs form a tree. The group's type, which it also reports as its child type, is
 * read from the contentBeanType attribute of the bean descriptor. Path replacement, update checks
 * and install preparation are passed on to every child. Reading and writing XML nest the children
 * inside a "beans" element, after the superclass has handled the group's own data. copy swaps each
 * child in the copied group's list for that child's own copy.
 */
package com.install4j.config.beans;

import com.base.common.beans.BeanAttributes;
import com.framework.config.ConfigContext;
import com.install4j.runtime.beans.groups.Group;
import com.install4j.runtime.installer.config.GroupProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jdom.Element;

public class GroupConfig extends BeanConfig<Group> implements GroupProvider {
    public static final String GROUP_KEY = "group";
    private static final String BEANS_KEY = "beans";
    /**
     * Child order is preserved: readBeans appends in element order, and writeBeans writes in list
     * order.
     */
    private List<BeanConfig> beanConfigs = new ArrayList<BeanConfig>();

    public GroupConfig(ConfigContext configContext, Group bean) {
        super(configContext, bean, GROUP_KEY);
    }

    public GroupConfig(ConfigContext configContext) {
        super(configContext, GROUP_KEY);
    }

    @Override
    protected Group castBean(Object bean) {
        return (Group)bean;
    }

    @Override
    public BeanType getType() {
        // Returns null when the descriptor has no contentBeanType attribute.
        return BeanAttributes.getAttribute(getBeanInfo().getBeanDescriptor(), "contentBeanType", null, BeanType.class);
    }

    @Override
    public BeanType getChildType() {
        return getType();
    }

    public List<BeanConfig> getBeanConfigs() {
        // The field itself is returned, so callers that change the list change the group.
        return beanConfigs;
    }

    public void setBeanConfigs(List<BeanConfig> beanConfigs) {
        this.beanConfigs = beanConfigs;
    }

    @Override
    public boolean replacePaths(File oldPath, File newPath) {
        boolean dirty = false;
        for (BeanConfig beanConfig : beanConfigs) {
            // The |= operator evaluates every child, so each child gets its paths replaced even
            // after an earlier one has reported a change.
            dirty |= beanConfig.replacePaths(oldPath, newPath);
        }
        // super.replacePaths is evaluated first, so the group's own paths are always processed
        // whatever the children returned.
        return super.replacePaths(oldPath, newPath) || dirty;
    }

    @Override
    public boolean needsUpdate(boolean forProject) {
        boolean needsUpdate = false;
        for (BeanConfig beanConfig : beanConfigs) {
            needsUpdate |= beanConfig.needsUpdate(forProject);
        }
        // super.needsUpdate is evaluated first, so it always runs whatever the children reported.
        return super.needsUpdate(forProject) || needsUpdate;
    }

    @Override
    public void readElement(Element groupElement) {
        super.readElement(groupElement);
        readBeans(groupElement);
    }

    private void readBeans(Element groupElement) {
        Element beansElement = groupElement.getChild(BEANS_KEY);
        // When there is no beans element, the existing children stay in place; the list is cleared
        // only when the element exists.
        if (beansElement == null) {
            return;
        }
        beanConfigs.clear();
        List beansList = beansElement.getChildren();
        for (Object aBeansList : beansList) {
            Element element = (Element)aBeansList;
            BeanConfig beanConfig;
            String elementName = element.getName();
            // The element name chooses the config class, for example "formComponent" creates a
            // FormComponentConfig; elements with other names are skipped and not kept.
            if (elementName.equals(ActionConfig.ACTION_KEY)) {
                beanConfig = new ActionConfig(getContext());
            } else if (elementName.equals("screen")) {
                beanConfig = new ScreenConfig(getContext());
            } else if (elementName.equals("formComponent")) {
                beanConfig = new FormComponentConfig(getContext());
            } else if (elementName.equals("link")) {
                beanConfig = new LinkedConfig(getContext());
            } else if (elementName.equals(GROUP_KEY)) {
                // A nested group reads its own children recursively through readElement.
                beanConfig = new GroupConfig(getContext());
            } else {
                continue;
            }
            beanConfig.readFrom(element);
            beanConfig.getBean();
            beanConfigs.add(beanConfig);
        }
    }

    @Override
    protected void writeElement(Element groupElement) {
        super.writeElement(groupElement);
        writeBeans(groupElement);
    }

    private void writeBeans(Element groupElement) {
        // The beans element is added even when the group has no children.
        Element beansElement = new Element(BEANS_KEY);
        for (BeanConfig beanConfig : beanConfigs) {
            beanConfig.writeTo(beansElement);
        }
        groupElement.addContent(beansElement);
    }

    @Override
    public void prepareInstall(ConfigContext configContext, boolean extract) {
        super.prepareInstall(configContext, extract);
        for (BeanConfig beanConfig : beanConfigs) {
            beanConfig.prepareInstall(configContext, extract);
        }
    }

    @Override
    public BeanConfig<Group> copy() {
        GroupConfig result = (GroupConfig)super.copy();
        ListIterator it = result.beanConfigs.listIterator();
        while (it.hasNext()) {
            BeanConfig beanConfig = (BeanConfig)it.next();
            // ListIterator.set swaps the copy into the same position, so child order is kept.
            it.set(beanConfig.copy());
        }
        return result;
    }

    public Object getOrInstantiateBean() {
        return super.instantiateBean();
    }
}
