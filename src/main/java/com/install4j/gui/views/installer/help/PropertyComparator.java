package com.install4j.gui.views.installer.help;

import com.install4j.gui.views.installer.beaninfos.common.VisibilityHelper;
import com.jidesoft.grid.Property;
import com.base.common.beans.BeanAttributes;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Helper to compare two properties. This is done by sorting them by category so that "grouping"
 * is possible. Categories are ordered by their position in {@linkplain #PRIORITY_CATEGORIES},
 * then in the standard category list and in the bean's category sort order, and finally by name.
 * Within a category, properties are sorted by their sort keys if both properties define such a
 * key, otherwise alphabetically {@linkplain Property#getDisplayName() by display name}.
 */
public class PropertyComparator implements Comparator<Property> {

    /**
     * Categories named here come first in the ordering, ahead of the standard categories and the
     * bean's own sort order.
     */
    private final static List PRIORITY_CATEGORIES = Arrays.asList("Error Handling", "Control Flow", "Screen activation");
    private BeanInfo beanInfo;
    private List<String> categorySortOrder;

    public PropertyComparator(BeanInfo beanInfo) {
        this.beanInfo = beanInfo;
        // A bean without a "categorySortOrder" attribute gets an empty list, so this step ties for
        // every pair.
        categorySortOrder = Arrays.asList(BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "categorySortOrder", new String[0], String[].class));
    }

    @Override
    public int compare(Property p1, Property p2) {
        String category1 = p1.getCategory();
        String category2 = p2.getCategory();
        int result = compareIndex(PRIORITY_CATEGORIES, category1, category2);
        if (result != 0) {
            return result;
        }

        result = compareIndex(VisibilityHelper.STANDARD_CATEGORIES, category1, category2);
        if (result != 0) {
            return result;
        }

        result = compareIndex(categorySortOrder, category1, category2);
        if (result != 0) {
            return result;
        }

        // Categories that reach this point must not be null, because compareTo would throw.
        result = category1.compareTo(category2);
        if (result != 0) {
            return result;
        }

        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        Integer sortKey1 = sortKeyOf(p1, descriptors);
        Integer sortKey2 = sortKeyOf(p2, descriptors);
        // A sort key is used only when both properties have one; if only one of them has a key,
        // the display names decide.
        if (sortKey1 != null && sortKey2 != null) {
            return sortKey1.compareTo(sortKey2);
        }

        return p1.getDisplayName().compareTo(p2.getDisplayName());
    }

    /**
     * Returns 0 when both categories have the same index, including when neither is listed (-1 -
     * -1 = 0), so the next rule decides.
     */
    private int compareIndex(List categories, String category1, String category2) {
        return categories.indexOf(category1) - categories.indexOf(category2);
    }

    private Integer sortKeyOf(Property p, PropertyDescriptor[] descriptors) {
        // A ColumnProperty supplies its own key, and the bean's property descriptors are not
        // consulted for it.
        if (p instanceof ColumnProperty) {
            return ((ColumnProperty) p).getSortKey();
        }
        return findSortKey(p.getName(), descriptors);
    }

    private Integer findSortKey(String propertyName, PropertyDescriptor[] descriptors) {
        PropertyDescriptor descriptor = AbstractPropertyPanel.findDescriptor(propertyName, descriptors);
        return BeanAttributes.getAttribute(descriptor, "sortKey", null, Integer.class);
    }
}
