/*
 * Models a component in the component tree, with selected, changeable, downloadable and hidden
 * flags, a file set of includes, and the ids of the components it depends on. readXml and writeXml
 * extend TreeItem's serialization with these, storing dependencies as component children of a
 * dependencies element. printDetails writes an HTML entry between TreeItem's header and footer and
 * resolves dependency ids to names through the DistributionConfig.
 */
package com.install4j.config.tree;

import com.base.commons.util.HtmlEscaper;
import com.framework.config.ConfigContext;
import com.install4j.config.DistributionConfig;
import com.install4j.config.files.FileSetSource;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.files.component.ComponentTreeRenderer;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ComponentItem extends TreeItem {
    /**
     * Has the same value as componentElementTag but names the item's own element, which
     * TreeItem.loadChildren matches on; componentElementTag names the entries inside dependencies.
     */
    public static final String componentTag = "component";

    private static final String selectedTag = "selected";
    private static final String changeableTag = "changeable";
    private static final String downloadableTag = "downloadable";
    private static final String hiddenTag = "hidden";
    private static final String dependenciesTag = "dependencies";
    private static final String componentElementTag = "component";
    private static final String idTag = "id";
    private FileSetSource includes;
    private boolean selected;
    private boolean changeable;
    private boolean downloadable;
    private boolean hidden;
    private List<String> dependencies;

    /**
     * New components start selected and changeable, not downloadable and not hidden, with no
     * dependencies; readXml keeps these as fallbacks when a tag is missing.
     */
    public ComponentItem(ConfigContext context) {
        super(context, componentTag);
        this.selected = true;
        this.changeable = true;
        this.downloadable = false;
        this.dependencies = new ArrayList<String>();
        this.hidden = false;
        includes = new FileSetSource(getContext());
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        fireBooleanChange(selectedTag, this.selected, selected);
        this.selected = selected;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        fireBooleanChange(changeableTag, this.changeable, changeable);
        this.changeable = changeable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        fireBooleanChange(downloadableTag, this.downloadable, downloadable);
        this.downloadable = downloadable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        fireBooleanChange(hiddenTag, this.hidden, hidden);
        this.hidden = hidden;
    }

    public FileSetSource getIncludes() {
        return includes;
    }

    /**
     * Returns the live list: edits made through it are saved by writeXml but fire no change event.
     */
    public List<String> getDependencies() {
        return dependencies;
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        this.selected = readBoolean(element, selectedTag, selected);
        this.changeable = readBoolean(element, changeableTag, changeable);
        this.downloadable = readBoolean(element, downloadableTag, downloadable);
        this.hidden = readBoolean(element, hiddenTag, hidden);
        includes.read(element);
        readDependencies(element);
    }

    /**
     * Clears the list first, then adds each non-empty id. An entry without an id reads as the
     * empty string and is dropped, so entries with ids x, empty and y yield [x, y]. A missing
     * dependencies element leaves the list empty.
     */
    private void readDependencies(Element element) {
        dependencies.clear();
        Element dependenciesElem = element.getChild(dependenciesTag);
        if (dependenciesElem != null) {
            List componentElems = dependenciesElem.getChildren(componentElementTag);
            for (Iterator iterator = componentElems.iterator(); iterator.hasNext();) {
                Element componentElem = (Element) iterator.next();
                String id = readString(componentElem, idTag, "");
                if (id.length() > 0) {
                    dependencies.add(id);
                }
            }
        }
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeBoolean(element, selectedTag, selected);
        writeBoolean(element, changeableTag, changeable);
        writeBoolean(element, downloadableTag, downloadable);
        writeBoolean(element, hiddenTag, hidden);
        includes.write(element);
        writeDependencies(element);
    }

    /**
     * Always writes the dependencies container, even with no ids, in the shape readDependencies
     * expects.
     */
    private void writeDependencies(Element element) {
        Element temp = new Element(dependenciesTag);
        for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
            String id = (String) iterator.next();
            Element componentElem = new Element(componentElementTag);
            writeString(componentElem, idTag, id);
            temp.addContent(componentElem);
        }
        element.addContent(temp);
    }

    /**
     * The description is trimmed and HTML-escaped, and an empty result shows as (none). Mandatory
     * is shown as the negation of changeable, so a component with changeable false gets a check
     * under Mandatory.
     */
    public void printDetails(PrintWriter writer, DistributionConfig config) {
        printHeader(writer, ComponentTreeRenderer.ICON_COMPONENT);
        String shortDescription = HtmlEscaper.escape(getDescription(false).trim());
        if (shortDescription.length() == 0) {
            shortDescription = "(none)";
        }
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Includes", config.describeFiles(getIncludes())},
                {"Initially selected", HtmlReportExporter.checkMarkHtml(selected)},
                {"Mandatory", HtmlReportExporter.checkMarkHtml(!changeable)},
                {"Downloadable", HtmlReportExporter.checkMarkHtml(downloadable)},
                {"Initially hidden", HtmlReportExporter.checkMarkHtml(hidden)},
                {"Description", shortDescription},
                {"Expand description automatically", HtmlReportExporter.checkMarkHtml(isDisplayDescription())},
                {"Dependencies", buildDependencyList(config)},
                {"ID", getDisplayedId()}
        });
        printFooter(writer);
    }

    /**
     * An empty dependency list gives (none). Otherwise the result is an HTML list of display names
     * for the ids config.getComponent finds, and ids it does not find are omitted, so if none
     * resolve the result is an empty list rather than (none).
     */
    private String buildDependencyList(DistributionConfig config) {
        StringBuilder sb = new StringBuilder();
        if (dependencies.size() == 0) {
            sb.append("(none)");
        } else {
            sb.append("<ul>");
            for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
                String id = (String) iterator.next();
                TreeItem componentItem = config.getComponent(id);
                if (componentItem != null) {
                    sb.append("<li>");
                    sb.append(componentItem.getDisplayName(false));
                    sb.append("</li>");
                }
            }
            sb.append("</ul>");
        }
        return sb.toString();
    }


}
