/*
 * Base for screens with a banner panel. The constructor registers the banner background color, the
 * banner image file, and an image anchor nested under the image file. The anchor is visible only
 * while an image file is set, so its visibility follows the parent's current value.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;

public abstract class BannerScreenBeanInfo extends ScreenBeanInfo {

    /**
     * The image file name is used both for its own descriptor and as the anchor's parent.
     */
    private static final String bannerBackgroundProperty = "bannerBackground";
    private static final String bannerImageFileProperty = "bannerImageFile";
    private static final String bannerImageAnchorProperty = "bannerImageAnchor";

    protected BannerScreenBeanInfo(String title, String description, String category, boolean selectable, boolean editable, Integer sortKey, Class beanClass, Class secondaryClass) {
        super(title, description, category, selectable, editable, sortKey, beanClass, secondaryClass);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(bannerBackgroundProperty, getBeanClass(), "Background color for banner", "If you specify a custom banner, you might want to adjust the background color " +
                "of the banner panel, the default value is suitable for the standard banner. Set to \"None\" in order to reset to the default value."));

        // Only files can be picked, limited to the shared image extensions.
        addPropertyDescriptor(FilePropertyDescriptor.create(bannerImageFileProperty, getBeanClass(), "Image for banner", "Specify a PNG or GIF image file for your custom banner. Clear to reset to the default banner.", FileSelectionMode.FILES_ONLY, DescriptorUtil.imageExtensions, "Image files"));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(bannerImageAnchorProperty,
                getBeanClass(),
                "Image anchor",
                "The anchor where the image will be fixed in the banner panel.",
                "vertical").setParentProperty(bannerImageFileProperty).setVisibilityDiscriminator(new VisibilityDiscriminator() {
            // Receives the parent's value: null or an empty string hides the anchor, while a path
            // such as banner.png shows it.
            public boolean isVisible(Bean bean, Object value) {
                return value != null && value.toString().length() > 0;
            }
        }));
    }
}
