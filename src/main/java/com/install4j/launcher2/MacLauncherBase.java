/*
 * Base for the macOS params writers. It adds a macSpecific element that carries the runtime
 * directory prefix, the project's minimum Java version and whether the layout is a single bundle.
 * Subclasses supply the singleBundle flag and any extra attributes.
 */
package com.install4j.launcher2;

import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.fileset.DistributionUtils;
import com.support.util.common.XmlHelper;

import org.jdom.Element;

public abstract class MacLauncherBase extends ParamsFileWriter {
    protected MacLauncherBase(AbstractLauncherBuilder context) {
        super(context);
    }

    abstract protected boolean isSingleBundle();

    abstract protected void addBundleSpecificElements(Element macSpecific);

    @Override
    protected void addPlatformElements(Element root) {
        Element macSpecificElement = new Element("macSpecific");
        XmlHelper.setAttribute(macSpecificElement, "runtimeDirParent", getPrefix());
        XmlHelper.setAttribute(macSpecificElement, "minJavaVersion", DistributionUtils.getMinJavaVersion(getProject()));
        XmlHelper.setBooleanAttribute(macSpecificElement, "singleBundle", isSingleBundle());
        // Subclass attributes are added before the element is attached to the root.
        addBundleSpecificElements(macSpecificElement);
        root.addContent(macSpecificElement);
    }


}
