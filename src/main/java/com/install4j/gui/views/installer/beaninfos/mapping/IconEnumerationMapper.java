/*
 * Lists the constant values of one class, with optional icons, as enumeration entries. Values are
 * the enum constants when the class is an enum, otherwise its public upper-case fields whose value
 * is exactly of that class. Each value can be filtered by an allowed set and is matched to an icon
 * by the value itself, and the entry label is its toString result.
 */
package com.install4j.gui.views.installer.beaninfos.mapping;

import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.EnumerationMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class IconEnumerationMapper implements EnumerationMapper {

    private Class enumerationClass;
    private Map<Object, Icon> icons;
    /**
     * Null means every constant is allowed.
     */
    private Set<Object> allowedValues;
    private String context;

    public IconEnumerationMapper(Class enumerationClass, Map<Object, Icon> icons) {
        // No value filter, and the context "defaultEnumContext".
        this(enumerationClass, icons, null, "defaultEnumContext");
    }

    public IconEnumerationMapper(Class enumerationClass, Map<Object, Icon> icons, Set<Object> allowedValues, String context) {
        this.enumerationClass = enumerationClass;
        this.icons = icons;
        this.allowedValues = allowedValues;
        this.context = context;
    }

    public Class getEnumerationClass() {
        return enumerationClass;
    }

    public EnumerationMapEntry[] getEnumerationMapEntries() {
        List<EnumerationMapEntry> entries = new ArrayList<>();
        if (enumerationClass.isEnum()) {
            // Entries keep the enum's declaration order.
            final Object[] constants = enumerationClass.getEnumConstants();
            for (Object constant : constants) {
                if (isAllowed(constant)) {
                    entries.add(new EnumerationMapEntry(constant.toString(), constant, getIcon(constant)));
                }
            }
        } else {
            // upper case public fields of the class's own type are treated as constants
            final Field[] fields = enumerationClass.getFields();
            for (Field field : fields) {
                try {
                    final String fieldName = field.getName();
                    // A name equal to its upper-cased form, such as DEFAULT or TYPE_2, qualifies;
                    // Default does not.
                    if (fieldName.toUpperCase().equals(fieldName)) {
                        // Reading an instance field with a null target throws, and the catch below
                        // skips such fields.
                        final Object o = field.get(null);
                        // Requires the exact class, so null values and subclass instances are left
                        // out.
                        if (o != null && o.getClass() == enumerationClass) {
                            if (isAllowed(o)) {
                                entries.add(new EnumerationMapEntry(o.toString(), o, getIcon(o)));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return entries.toArray(new EnumerationMapEntry[entries.size()]);
    }

    private Icon getIcon(Object o) {
        // A null icon map yields no icon for any value.
        return icons != null ? icons.get(o) : null;
    }

    private boolean isAllowed(Object o) {
        return allowedValues == null || allowedValues.contains(o);
    }

    public String getContext() {
        return context;
    }

}
