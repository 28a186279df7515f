/*
 * Keeps an ordered list of ExcludePattern entries and stores them under an element whose name each
 * subclass picks through getTagName. write builds that element, calls the writeAttributes hook,
 * adds one child per pattern and attaches it to parent. read clears the list, looks up the element
 * by the same tag, calls readAttributes and builds a new ExcludePattern for each "entry" child.
 */
package com.install4j.config.files;

import com.framework.config.ConfigContext;
import com.framework.config.ConfigItem;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public abstract class PatternSource extends ConfigItem {

    private List<ExcludePattern> entries = new ArrayList<ExcludePattern>();

    public PatternSource(ConfigContext configContext) {
        super(configContext);
    }

    public List<ExcludePattern> getExcludePatterns() {
        // Returns the internal list, so callers that add or remove patterns change what write
        // stores.
        return entries;
    }

    @Override
    public void write(Element parent) {
        Element child = new Element(getTagName());
        writeAttributes(child);
        for (ExcludePattern entry : entries) {
            entry.writeTo(child);
        }
        parent.addContent(child);
    }

    @Override
    public void read(Element parent) {
        // Cleared first, so a parent without the tagged element leaves the list empty and
        // readAttributes is not called.
        entries.clear();
        // getChild returns only the first matching element; any further elements with the same tag
        // are ignored.
        Element child = parent.getChild(getTagName());
        if (child != null) {
            readAttributes(child);
            // JDOM returns a raw List here, so each item is cast to Element below.
            List entryElements = child.getChildren(ExcludePattern.ENTRY_TAG);
            for (Object entryElement1 : entryElements) {
                Element entryElement = (Element) entryElement1;
                ExcludePattern entry = new ExcludePattern(getContext());
                entry.readFrom(entryElement);
                entries.add(entry);
            }
        }
    }

    protected void writeAttributes(Element child) {
    }

    protected void readAttributes(Element child) {
    }

    protected abstract String getTagName();

}
