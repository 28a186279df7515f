/*
 * Groups tree items in a folder, which holds an ordered list of child components and folders plus
 * an expanded flag. readXml rebuilds the children from a components element through
 * TreeItem.loadChildren, which recurses into nested folders, and writeXml saves them back through
 * saveChildren. printSummary writes the folder's HTML report entry.
 */
package com.install4j.config.tree;

import com.base.commons.util.HtmlEscaper;
import com.framework.config.ConfigContext;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.HtmlReportExporter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class FolderItem extends TreeItem {
    public static final String FOLDER_TAG = "folder";

    private static final String componentsTag = "components";
    private static final String expandedTag = "expanded";
    private boolean expanded;
    private List<TreeItem> components;

    public FolderItem(ConfigContext context) {
        super(context, FOLDER_TAG);
        expanded = true;
        components = new ArrayList<TreeItem>();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        fireBooleanChange(expandedTag, this.expanded, expanded);
        this.expanded = expanded;
    }

    public List<TreeItem> getComponents() {
        return components;
    }

    /**
     * Replaces the list without firing a change event, unlike the flag setter.
     */
    public void setComponents(List<TreeItem> components) {
        this.components = components;
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        this.expanded = readBoolean(element, expandedTag, expanded);
        // Clearing here leaves the folder empty when the components element is missing; when it is
        // present, loadChildren clears the list again and refills it.
        components.clear();
        Element componentsElem = element.getChild(componentsTag);
        if (componentsElem != null) {
            loadChildren(componentsElem, components, getContext());
        }
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeBoolean(element, expandedTag, expanded);
        // The components container is written even for an empty folder.
        Element temp = new Element(componentsTag);
        saveChildren(temp, components);
        element.addContent(temp);
    }

    public void printSummary(PrintWriter writer) {
        printHeader(writer, Install4JUiSetup.folderClosedIcon);
        String escapedHtml = HtmlEscaper.escape(getDescription(false).trim());
        if (escapedHtml.length() == 0) {
            escapedHtml = "(none)";
        }
        HtmlReportExporter.writeStringPairArray(writer, new String[][]{
                {"Initially expanded", HtmlReportExporter.checkMarkHtml(expanded)},
                {"Description", escapedHtml},
                {"Expand description automatically", HtmlReportExporter.checkMarkHtml(isDisplayDescription())}
        });
        printFooter(writer);
    }


}
