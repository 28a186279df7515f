/*
 * Each public method sets a platform category on the given descriptor and returns that same
 * descriptor, so a call can wrap a create call inline where the descriptor is added.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

import java.util.Arrays;
import java.util.List;

/**
 * Files property descriptors under the platform they apply to. The property table shows the
 * platform categories after the bean's own categories, in the order of STANDARD_CATEGORIES.
 */
public class VisibilityHelper {
    public static final String ALL_PLATFORMS = "All platforms";
    public static final String WINDOWS = "Windows";
    public static final String MAC_OS = "Mac OS X";
    public static final String UNIX = "Unix";

    /**
     * Arrays.asList gives a fixed-size list: elements can be replaced, but adding or removing
     * throws UnsupportedOperationException.
     */
    public static final List<String> STANDARD_CATEGORIES = Arrays.asList(ALL_PLATFORMS, WINDOWS, MAC_OS, UNIX);

    public static Install4JPropertyDescriptor allPlatforms(Install4JPropertyDescriptor descriptor) {
        return withCategory(ALL_PLATFORMS, descriptor);
    }

    public static Install4JPropertyDescriptor windowsOnly(Install4JPropertyDescriptor descriptor) {
        return withCategory(WINDOWS, descriptor);
    }

    public static Install4JPropertyDescriptor forMac(Install4JPropertyDescriptor descriptor) {
        return withCategory(MAC_OS, descriptor);
    }

    public static Install4JPropertyDescriptor unixOnly(Install4JPropertyDescriptor descriptor) {
        return withCategory(UNIX, descriptor);
    }

    private static Install4JPropertyDescriptor withCategory(String category, Install4JPropertyDescriptor descriptor) {
        // The descriptor is changed in place; a later helper call on the same descriptor sets its
        // category again.
        descriptor.setPropertyCategory(category);
        return descriptor;
    }
}
