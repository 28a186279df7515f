/*
 * Serves as the base for component tree items, adding a description and a flag for displaying it
 * to the id-bearing item. Its static helpers turn a list element into ComponentItem and FolderItem
 * instances and back. printHeader and printFooter bracket the HTML report entry that subclasses
 * fill in between them.
 */
package com.install4j.config.tree;

import com.framework.config.ConfigContext;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.CustomizedIdItem;
import com.install4j.gui.HtmlReportExporter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.jdom.Element;

public class TreeItem extends CustomizedIdItem {
    private static final String descriptionTag = "description";
    private static final String displayDescriptionTag = "displayDescription";
    private String description;
    private boolean displayDescription;

    /**
     * Dispatches on element name: a component element becomes a ComponentItem, a folder element a
     * FolderItem, and any other child is skipped. Each item then reads its own element, and a
     * FolderItem calls this method again for its children, so nesting of any depth is rebuilt. The
     * target is cleared first and refilled in document order.
     */
    public static void loadChildren(Element listElem, List<TreeItem> target, ConfigContext context) {
        target.clear();
        List children = listElem.getChildren();
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Element componentElem = (Element) iterator.next();
            TreeItem item;
            if (componentElem.getName().equals(ComponentItem.componentTag)) {
                item = new ComponentItem(context);
            } else if (componentElem.getName().equals(FolderItem.FOLDER_TAG)) {
                item = new FolderItem(context);
            } else {
                continue;
            }
            item.readFrom(componentElem);
            target.add(item);
        }
    }

    /**
     * Each item appends its own element to parent in list order, and nothing is cleared first, so
     * callers pass a fresh parent, as FolderItem.writeXml does.
     */
    public static void saveChildren(Element parent, List<TreeItem> elements) {
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            TreeItem item = (TreeItem) iterator.next();
            item.writeTo(parent);
        }
    }

    public TreeItem(ConfigContext context, String elementTag) {
        super(context, elementTag);
        description = "";
        displayDescription = false;
    }

    public String getDescription(boolean resolved) {
        return resolveValue(this.description, resolved);
    }

    public void setDescription(String description) {
        fireStringChange(descriptionTag, this.description, description);
        this.description = description;
    }

    public boolean isDisplayDescription() {
        return displayDescription;
    }

    public void setDisplayDescription(boolean displayDescription) {
        fireBooleanChange(displayDescriptionTag, this.displayDescription, displayDescription);
        this.displayDescription = displayDescription;
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        this.displayDescription = this.readBoolean(element, displayDescriptionTag, this.displayDescription);
        // The description is the text of a child element rather than a readString value; a missing
        // element keeps the current description.
        Element descriptionElem = element.getChild(descriptionTag);
        if (descriptionElem != null) {
            description = descriptionElem.getText();
        }
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        this.writeBoolean(element, displayDescriptionTag, this.displayDescription);
        // The description element is always written, even when its text is empty.
        Element temp = new Element(descriptionTag);
        temp.setText(description);
        element.addContent(temp);
    }

    /**
     * Opens a two-row layout: the first row holds the exported icon and the bold, escaped display
     * name. The second row starts with an empty cell and leaves its content cell open, so
     * printFooter must follow whatever the subclass writes.
     */
    protected void printHeader(PrintWriter writer, Icon icon) {
        writer.print("<tr><td style=\"padding-bottom:15\">");
        HtmlEscaper.writeIconTag(writer, HtmlReportExporter.exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), false);
        writer.print("</td><td style=\"padding-bottom:15\"><b>");
        writer.print(HtmlEscaper.escape(getDisplayName(false)));
        writer.print("</b></tr>\n<tr><td>&nbsp;</td><td>");
    }

    protected void printFooter(PrintWriter writer) {
        writer.print("</td></tr>\n");
    }
}
