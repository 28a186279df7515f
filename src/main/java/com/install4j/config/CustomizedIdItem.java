/*
 * Keeps an optional user-chosen id next to the generated id of a config item and saves it in XML
 * under "customizedId". getDisplayedId shows the custom id when one is set and the generated id
 * otherwise. Both getFull... methods put the owning project's application id in front when they
 * are asked from another project. Every copy path and every copying attach clears the custom id,
 * so a copy never carries its source's custom id.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;

import org.jdom.Element;

public class CustomizedIdItem extends IdentifiedConfig {

    private static final String customizedIdTag = "customizedId";

    /**
     * Empty means no custom id; getDisplayedId and the find methods of LauncherList and
     * MediaSetList treat an empty value as unset.
     */
    private String customizedId = "";

    public CustomizedIdItem(ConfigContext context, String id) {
        super(context, id);
    }

    public CustomizedIdItem(ConfigContext context, String id, String customizedId) {
        super(context, id, customizedId);
    }

    public CustomizedIdItem(com.base.config.IdGenerator context, String id) {
        super(context, id);
    }

    public String getCustomizedId() {
        return customizedId;
    }

    public String getDisplayedId() {
        return customizedId.isEmpty() ? getId() : customizedId;
    }

    public void setCustomizedId(String customizedId) {
        // The event fires before the field changes, so a listener that calls getCustomizedId
        // during the event still sees the old value.
        firePropertyChange(customizedIdTag, this.customizedId, customizedId);
        this.customizedId = customizedId;
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        customizedId = readString(element, customizedIdTag, customizedId);
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeString(element, customizedIdTag, customizedId);
    }

    protected CustomizedIdItem copyWithoutCustomizedId() {
        // The superclass supplies the copy with a new id. Clearing the field directly, not through
        // the setter, fires no change event for the fresh copy.
        CustomizedIdItem result = (CustomizedIdItem) super.copyWithNewId();
        result.customizedId = "";
        return result;
    }

    public String getFullCustomizedId(ProjectConfig project) {
        return prefixWithProject(project, customizedId);
    }

    public String getFullId(ProjectConfig project) {
        return prefixWithProject(project, getId());
    }

    private String prefixWithProject(ProjectConfig project, String id) {
        String prefix = "";
        // The prefix is added only when the item belongs to a project other than the one asked.
        // For example, an item with id "42" in a merged project whose application id is "abc"
        // gives "abc:42" from the main project and "42" from its own project.
        if (getContext() instanceof ProjectConfig && getContext() != project) {
            ProjectConfig currentProject = (ProjectConfig) getContext();
            prefix = currentProject.getGeneralSettings().getApplicationId(true) + ":";
        }
        return prefix + id;
    }

    @Override
    public void attachContext(ConfigContext context, boolean copied) {
        super.attachContext(context, copied);
        if (copied) {
            // This goes through the setter, so listeners hear that the copied item lost its custom
            // id, unlike in copyWithoutCustomizedId.
            setCustomizedId("");
        }
    }

    @Override
    protected IdentifiedConfig copyWithNewId() {
        // Both copyWithNewId and clone go through copyWithoutCustomizedId, so each copy path drops
        // the custom id.
        return copyWithoutCustomizedId();
    }

    @Override
    protected Object clone() {
        return copyWithoutCustomizedId();
    }

}
