/*
 * Wraps a bean's introspected BeanInfo and the manifest entry it came from as a selectable leaf in
 * the bean tree. The bean descriptor supplies everything shown or used for ordering: the display
 * name as the label, the short description plus an optional minimum Java version note, and an
 * optional sortKey. createInstance builds a fresh object of the descriptor's bean class.
 */
package com.install4j.gui.views.installer.beans;

import com.common.gui.swing.tree.CategoryNode;
import com.common.gui.swing.tree.ItemNode;
import com.common.gui.swing.tree.SelectionTreeNode;
import com.common.gui.util.BeanDescriptorUtil;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.util.Map;
import java.util.jar.Attributes;

public class BeanNode extends ItemNode {
    private BeanInfo beanInfo;
    private Map.Entry<String,Attributes> entry;

    public BeanNode(BeanInfo beanInfo, Map.Entry<String, Attributes> entry) {
        this.beanInfo = beanInfo;
        this.entry = entry;
    }

    public BeanInfo getBeanInfo() {
        return beanInfo;
    }

    public Map.Entry<String, Attributes> getEntry() {
        return entry;
    }

    /**
     * Uses the bean class's no-argument constructor; any failure is printed and yields null, so
     * callers must handle a null result.
     */
    public Object createInstance() {
        try {
            return beanInfo.getBeanDescriptor().getBeanClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The note is appended only when the descriptor has a minimumJavaVersion value, e.g. short
     * description "Runs a task." with version 1.6 gives "Runs a task. Requires at least Java 1.6."
     */
    public String getDescription() {
        BeanDescriptor bd = beanInfo.getBeanDescriptor();
        StringBuilder result = new StringBuilder();
        result.append(bd.getShortDescription());
        String minimumJavaVersion = BeanDescriptorUtil.getStringValue(bd, "minimumJavaVersion", null);
        if (minimumJavaVersion != null)  {
            result.append(" Requires at least Java ").append(minimumJavaVersion).append(".");
        }
        return result.toString();
    }

    public String toString() {
        return beanInfo.getBeanDescriptor().getDisplayName();
    }

    public int compareTo(SelectionTreeNode e) {
        // categories always sort before beans
        if (e instanceof CategoryNode) {
            return 1;
        } if (e instanceof BeanNode) {
            BeanNode otherBeanNode = (BeanNode) e;
            BeanDescriptor bd = beanInfo.getBeanDescriptor();
            BeanDescriptor obd = otherBeanNode.beanInfo.getBeanDescriptor();
            Integer sortKey = BeanDescriptorUtil.getValue(bd, "sortKey", null, Integer.class);
            Integer otherSortKey = BeanDescriptorUtil.getValue(obd, "sortKey", null, Integer.class);
            // Keys decide only when both beans define one; if either lacks a sortKey, the
            // superclass comparison is used instead.
            if (sortKey == null || otherSortKey == null) {
                return super.compareTo(e);
            } else {
                return sortKey.compareTo(otherSortKey);
            }
        } else {
            return super.compareTo(e);
        }

    }
}
