/*
 * Holds the project's media sets, one ArchiveConfig per installer or archive type, and keeps every
 * registered change listener attached to each of them. createMediaSet maps an XML element name to
 * a concrete config class through the fixed list of type names. readConfig uses it to rebuild the
 * list from the "mediaSets" element, and writeConfig writes the sets back in list order. Adding,
 * replacing, removing and clearing media sets all move the listeners along with the entries.
 * printDescription writes one HTML report section per media set.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.LinuxDebConfig;
import com.install4j.config.archive.LinuxRpmConfig;
import com.install4j.config.archive.MacBundleConfig;
import com.install4j.config.archive.MacFolderArchiveConfig;
import com.install4j.config.archive.MacFolderConfig;
import com.install4j.config.archive.MacosArchive;
import com.install4j.config.archive.UnixArchiveConfig;
import com.install4j.config.archive.UnixInstallerConfig;
import com.install4j.config.archive.WindowsArchive;
import com.install4j.config.archive.WindowsConfig;
import com.install4j.gui.BuildContext;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.MediaSettingsAction;
import com.install4j.gui.views.media.MediaSetCellRenderer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;

import org.jdom.Element;

public class MediaSetList extends com.base.config.ConfigSection {

    private static final String mediaSetsTag = "mediaSets";

    /**
     * The position of each name is meaningful, because createMediaSet and normalizeTypeName pick
     * names by index. Reordering this list changes which class each element name creates. Each
     * call builds a new fixed-size list.
     */
    public static List<String> getTypeNames() {
        return Arrays.asList("windows", "unixInstaller", "macos", "macosFolder", "windowsArchive", "unixArchive", "linuxRPM", "linuxDeb", "macosArchive", "macosFolderArchive");
    }

    public static ArchiveConfig createMediaSet(Element element, ConfigContext context) {
        // The element name selects the class. For example, "linuxDeb" equals index 7 and creates
        // LinuxDebConfig, while "genericUnix" is first normalized to index 5, "unixArchive", and
        // creates UnixArchiveConfig.
        String name = normalizeTypeName(element.getName());
        ArchiveConfig mediaSet = null;
        if (name.equals(getTypeNames().get(0))) {
            mediaSet = new WindowsConfig(context);
        } else if (name.equals(getTypeNames().get(2))) {
            mediaSet = new MacBundleConfig(context);
        } else if (name.equals(getTypeNames().get(3))) {
            mediaSet = new MacFolderConfig(context);
        } else if (name.equals(getTypeNames().get(1))) {
            mediaSet = new UnixInstallerConfig(context);
        } else if (name.equals(getTypeNames().get(4))) {
            mediaSet = new WindowsArchive(context);
        } else if (name.equals(getTypeNames().get(6))) {
            mediaSet = new LinuxRpmConfig(context);
        } else if (name.equals(getTypeNames().get(7))) {
            mediaSet = new LinuxDebConfig(context);
        } else if (name.equals(getTypeNames().get(5))) {
            mediaSet = new UnixArchiveConfig(context);
        } else if (name.equals(getTypeNames().get(8))) {
            mediaSet = new MacosArchive(context);
        } else if (name.equals(getTypeNames().get(9))) {
            mediaSet = new MacFolderArchiveConfig(context);
        }
        // An unknown element name leaves mediaSet null, so nothing is read and null is returned.
        // readConfig skips such elements.
        if (mediaSet != null) {
            mediaSet.readConfig(element);
        }
        return mediaSet;
    }

    /**
     * The listeners are remembered so that media sets added or read later get attached to them
     * too.
     */
    private ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
    /**
     * The list order is the order used for writing, reporting and findMediaSet.
     */
    private List<ArchiveConfig> mediaSets = new ArrayList<ArchiveConfig>();

    public MediaSetList(ConfigContext context) {
        super(context);
    }

    public void resolvePaths(File newProjectFile, File oldProjectFile) {
        for (ArchiveConfig mediaSet : mediaSets) {
            // Each media set moves its own file references between the old and new project
            // locations.
            mediaSet.moveFiles(newProjectFile, oldProjectFile);
        }
    }

    public void addChangeListener(PropertyChangeListener listener) {
        // The listener is also registered with the section base class, besides being attached to
        // each existing media set.
        registerListener(listener);
        listeners.add(listener);
        for (ArchiveConfig mediaSet : mediaSets) {
            mediaSet.addChangeListener(listener);
        }
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        unregisterListener(listener);
        listeners.remove(listener);
        for (ArchiveConfig mediaSet : mediaSets) {
            mediaSet.removeChangeListener(listener);
        }
    }

    public void addMediaSet(ArchiveConfig mediaConfig) {
        for (PropertyChangeListener listener : listeners) {
            mediaConfig.addChangeListener(listener);
        }
        mediaSets.add(mediaConfig);
    }

    public void setMediaSet(int i, ArchiveConfig mediaConfig) {
        // ArrayList.get throws for an index out of range before any listener is detached, so a bad
        // index changes nothing.
        ArchiveConfig old = mediaSets.get(i);
        for (PropertyChangeListener listener : listeners) {
            old.removeChangeListener(listener);
        }
        for (PropertyChangeListener listener : listeners) {
            mediaConfig.addChangeListener(listener);
        }
        mediaSets.set(i, mediaConfig);
    }

    public void removeMediaSet(ArchiveConfig mediaConfig) {
        // The listeners are detached first, then the entry is removed from the list by equality. A
        // set that is not in the list only loses its listeners.
        for (PropertyChangeListener listener : listeners) {
            mediaConfig.removeChangeListener(listener);
        }
        mediaSets.remove(mediaConfig);
    }

    public List<ArchiveConfig> getMediaSets() {
        // This returns the live list. Entries added through it skip the listener wiring that
        // addMediaSet does.
        return mediaSets;
    }

    public ArchiveConfig findMediaSet(String id) {
        for (ArchiveConfig mediaSet : mediaSets) {
            // The generated id is checked before the custom id, and the custom id only when it is
            // non-empty. The first media set in list order that matches is returned, and null if
            // none matches.
            if (mediaSet.getId().equals(id) || (!mediaSet.getCustomizedId().isEmpty() && mediaSet.getCustomizedId().equals(id))) return mediaSet;
        }
        return null;
    }

    @Override
    public void writeConfig(Element parent) {
        Element tempElement = new Element(mediaSetsTag);
        for (ArchiveConfig mediaConfig : mediaSets) {
            mediaConfig.writeConfig(tempElement);
        }
        parent.addContent(tempElement);
    }

    @Override
    public void readConfig(Element parent) {
        // Clearing first makes readConfig replace the list and detach listeners from the dropped
        // sets.
        clearMediaSets();

        Element tempElement = parent.getChild(mediaSetsTag);
        if (tempElement == null) return;

        // Every child element is taken whatever its name, unlike the launcher list, and
        // createMediaSet decides by name.
        List children = tempElement.getChildren();
        for (Object aChildren : children) {
            Element child = (Element) aChildren;
            ArchiveConfig media = createMediaSet(child, getContext());
            if (media != null) {
                addMediaSet(media);
            }
        }
    }

    private static String normalizeTypeName(String typeName) {
        // Elements named "genericUnix" are read as the "unixArchive" type at index 5. Every other
        // name passes through unchanged.
        if (typeName.equals("genericUnix")) {
            return getTypeNames().get(5);
        }
        return typeName;
    }

    private void clearMediaSets() {
        // Removing through the iterator detaches and drops each entry in one pass without a
        // concurrent modification error.
        Iterator iterator = mediaSets.iterator();
        while (iterator.hasNext()) {
            ArchiveConfig mediaConfig = (ArchiveConfig) iterator.next();
            for (PropertyChangeListener listener : listeners) {
                mediaConfig.removeChangeListener(listener);
            }
            iterator.remove();
        }
    }

    public void printDescription(PrintWriter writer, ProjectFrame projectFrame, BuildContext context) {
        HtmlReportExporter.writeSectionHeader(writer, projectFrame.getAction(MediaSettingsAction.class));
        HtmlReportExporter.writeTableStart(writer);
        // Even with no media sets, the code writes a heading and a section end, so the table
        // opened above is closed properly.
        if (mediaSets.size() == 0) {
            HtmlReportExporter.writeHeading(writer, null, null);
            writer.print("(no media files defined)");
            HtmlReportExporter.writeSectionEnd(writer);
        } else {
            MediaSetCellRenderer renderer = new MediaSetCellRenderer(null);
            JList list = new JList();
            for (ArchiveConfig mediaSet : mediaSets) {
                // The call only sets up the renderer for this media set, so that getIcon below
                // returns this set's icon. The returned component is ignored.
                renderer.getListCellRendererComponent(list, mediaSet, 0, false, false);
                String idString = null;
                if (context.isShowIds()) {
                    idString = " <font color=\"#888888\">[ID " + mediaSet.getDisplayedId() + "]</font>";
                }
                HtmlReportExporter.writeSectionStart(writer, mediaSet.getDisplayName(false), renderer.getIcon(), idString);
                // Each media set writes its own detail rows inside its section.
                mediaSet.printDetails(writer, projectFrame);
                HtmlReportExporter.writeSectionEnd(writer);
            }
        }
        HtmlReportExporter.writeTableEnd(writer);
        HtmlReportExporter.writeHorizontalRule(writer);
    }

}
