package com.shared.config.settings;

import com.base.config.entries.ConfigEntry;
import com.base.config.entries.search.NamedEntry;
import com.base.config.entries.search.PathLookupEntry;
import com.base.config.entries.search.VariableEntry;
import com.framework.config.ConfigContext;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The sequence in which launchers look for a JRE: directories, environment variables and the
 * PATH. A new project looks at JAVA_HOME, JDK_HOME and the PATH.
 */
public class JreSearch {
    private static final String ELEMENT = "jreSearch";

    private ConfigContext context;
    private List<ConfigEntry> searchSequence = new ArrayList<ConfigEntry>();
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public JreSearch(ConfigContext context) {
        this.context = context;
        addDefaultEntries(context, searchSequence);
    }

    /**
     * Adds the sequence of a new project: JAVA_HOME, JDK_HOME and the PATH.
     */
    public static void addDefaultEntries(ConfigContext context, List<ConfigEntry> entries) {
        entries.add(createVariableEntry(context, "JAVA_HOME"));
        entries.add(createVariableEntry(context, "JDK_HOME"));
        entries.add(new PathLookupEntry(context));
    }

    private static VariableEntry createVariableEntry(ConfigContext context, String name) {
        VariableEntry entry = new VariableEntry(context);
        entry.setVariableName(name);
        return entry;
    }

    /**
     * The entries in search order. Changes to the list change the sequence.
     */
    public List<ConfigEntry> getSearchSequence() {
        return searchSequence;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void writeSettings(Element parent) {
        Element element = new Element(ELEMENT);
        writeEntries(searchSequence, element);
        parent.addContent(element);
    }

    /**
     * Reads the sequence written by writeSettings; without one the current sequence is kept.
     */
    public void afterLoad(Element parent) {
        Element element = parent.getChild(ELEMENT);
        if (element != null) {
            List<ConfigEntry> oldSequence = new ArrayList<ConfigEntry>(searchSequence);
            searchSequence.clear();
            readEntries(context, element, searchSequence);
            changeSupport.firePropertyChange("searchSequence", oldSequence, searchSequence);
        }
    }

    /**
     * Writes search entries as child elements of the parent.
     */
    public static void writeEntries(List<? extends ConfigEntry> entries, Element parent) {
        for (ConfigEntry entry : entries) {
            entry.writeTo(parent);
        }
    }

    /**
     * Adds the search entries written by writeEntries to the list.
     */
    public static void readEntries(ConfigContext context, Element parent, List<ConfigEntry> entries) {
        for (Object child : parent.getChildren()) {
            Element element = (Element) child;
            String name = element.getName();
            ConfigEntry entry;
            if (name.equals("directory")) {
                entry = new NamedEntry(context);
            } else if (name.equals("envVar")) {
                entry = new VariableEntry(context);
            } else if (name.equals("path")) {
                entry = new PathLookupEntry(context);
            } else {
                continue;
            }
            entry.readFrom(element);
            entries.add(entry);
        }
    }
}
