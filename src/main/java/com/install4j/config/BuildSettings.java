/*
 * Holds which media sets a build should produce and three build flags (verbose, faster, debug),
 * stores them in the project XML, and writes an HTML report section. Selected media sets are kept
 * only as id strings. getSelectedBuilds turns them back into ArchiveConfig objects by looking them
 * up in the project's media-set list, so ids of removed media sets drop out of the result. Setters
 * announce changes through the ConfigNode property-change mechanism that the settings-listener
 * methods register with. writeXml produces the element layout that readXml reads back.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;
import com.common.config.node.ConfigNode;
import com.base.commons.util.HtmlEscaper;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.BuildSettingsAction;

import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class BuildSettings extends ConfigNode {
    private static final String BUILD_IDS_TAG = "buildIds";
    private static final String MEDIA_SET_TAG = "mediaSet";
    private static final String BUILD_ALL_TAG = "buildAll";
    private static final String REF_ID_ATTRIBUTE = "refId";
    private static final String BUILD_OPTIONS_TAG = "buildOptions";
    private static final String VERBOSE_TAG = "verbose";
    private static final String FASTER_TAG = "faster";
    private static final String DEBUG_TAG = "debug";

    /**
     * Starts true, so a fresh node covers every media set until a stored value or setBuildAll
     * changes it. While it is true the selected ids are still kept, but describeBuilds does not
     * list them.
     */
    private boolean buildAll = true;
    /**
     * Ids in selection order. It is declared as ArrayList because setSelectedBuilds relies on
     * clone() to snapshot the old contents.
     */
    private ArrayList<String> selectedBuildIds = new ArrayList<>();
    private boolean verbose;
    private boolean faster;
    private boolean debug;

    public BuildSettings(ConfigContext configContext) {
        super(configContext);
    }

    public void addSettingsListener(PropertyChangeListener l) {
        addChangeListener(l);
    }

    public void removeSettingsListener(PropertyChangeListener l) {
        removeChangeListener(l);
    }

    public boolean isBuildAll() {
        return buildAll;
    }

    public void setBuildAll(boolean buildAll) {
        firePropertyChange(BUILD_ALL_TAG, this.buildAll, buildAll);
        this.buildAll = buildAll;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        firePropertyChange(VERBOSE_TAG, this.verbose, verbose);
        this.verbose = verbose;
    }

    public boolean isFaster() {
        return faster;
    }

    public void setFaster(boolean faster) {
        firePropertyChange(FASTER_TAG, this.faster, faster);
        this.faster = faster;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        firePropertyChange(DEBUG_TAG, this.debug, debug);
        this.debug = debug;
    }

    public void setSelectedBuilds(List<ArchiveConfig> selected) {
        // The snapshot is taken before clearing so the old and new id lists can be compared
        // afterwards. A null argument leaves the list empty.
        ArrayList<String> previous = (ArrayList<String>) selectedBuildIds.clone();
        selectedBuildIds.clear();
        if (selected != null) {
            for (ArchiveConfig archiveConfig : selected) {
                selectedBuildIds.add(archiveConfig.getId());
            }
        }
        // List equality depends on order: going from [a, b] to [b, a] fires a change, while
        // selecting the same ids in the same order fires nothing. The fixed true/false arguments
        // give the event differing old and new values instead of carrying the lists.
        if (!previous.equals(selectedBuildIds)) {
            firePropertyChange(BUILD_IDS_TAG, true, false);
        }
    }

    public List<ArchiveConfig> getSelectedBuilds() {
        ArrayList<ArchiveConfig> result = new ArrayList<>();
        // Walks the project's media sets rather than the stored ids, so the result follows
        // media-set order and skips any id no longer present. The cast requires the context passed
        // at construction to be a ProjectConfig.
        for (ArchiveConfig archiveConfig : ((ProjectConfig) getContext()).getMediaSetList().getMediaSets()) {
            if (this.selectedBuildIds.contains(archiveConfig.getId())) {
                result.add(archiveConfig);
            }
        }
        return result;
    }

    @Override
    public void writeXml(Element ele) {
        // Layout: a buildIds element holding the buildAll flag and one mediaSet child per id, with
        // the id under refId. It is followed by a buildOptions element with the three flags.
        // readXml expects exactly these names.
        Element buildIdEle = new Element(BUILD_IDS_TAG);
        writeBoolean(buildIdEle, BUILD_ALL_TAG, buildAll);
        for (String id : selectedBuildIds) {
            Element mediaSetEle = new Element(MEDIA_SET_TAG);
            writeString(mediaSetEle, REF_ID_ATTRIBUTE, id);
            buildIdEle.addContent(mediaSetEle);
        }
        ele.addContent(buildIdEle);

        Element buildOptionsEle = new Element(BUILD_OPTIONS_TAG);
        writeBoolean(buildOptionsEle, VERBOSE_TAG, verbose);
        writeBoolean(buildOptionsEle, FASTER_TAG, faster);
        writeBoolean(buildOptionsEle, DEBUG_TAG, debug);
        ele.addContent(buildOptionsEle);

    }

    @Override
    public void readXml(Element ele) {
        // Ids are cleared even when no buildIds element exists. buildAll and the three flags
        // instead pass their current values as fallbacks, so they keep them when their element is
        // missing.
        selectedBuildIds.clear();
        Element buildIdEle = ele.getChild(BUILD_IDS_TAG);
        if (buildIdEle != null) {
            buildAll = readBoolean(buildIdEle, BUILD_ALL_TAG, buildAll);
            for (Element element : (List<Element>) buildIdEle.getChildren(MEDIA_SET_TAG)) {
                String refId = element.getAttributeValue(REF_ID_ATTRIBUTE);
                // A mediaSet element without a refId is skipped rather than stored as null.
                if (refId != null) {
                    selectedBuildIds.add(refId);
                }
            }
        }

        Element buildOptionsEle = ele.getChild(BUILD_OPTIONS_TAG);
        if (buildOptionsEle != null) {
            verbose = readBoolean(buildOptionsEle, VERBOSE_TAG, verbose);
            faster = readBoolean(buildOptionsEle, FASTER_TAG, faster);
            debug = readBoolean(buildOptionsEle, DEBUG_TAG, debug);
        }
    }

    public void writeReport(PrintWriter out, ProjectFrame projectFrame) {
        HtmlReportExporter.writeSectionHeader(out, projectFrame.getAction(BuildSettingsAction.class));
        HtmlReportExporter.writeTableStart(out);
        HtmlReportExporter.writeHeading(out, null, null);
        // The value cell receives the HTML built by describeBuilds.
        HtmlReportExporter.writeStringPairArray(out, new String[][]{{"Build media files", describeBuilds()}});
        HtmlReportExporter.writeSectionEnd(out);
        HtmlReportExporter.writeTableEnd(out);
        HtmlReportExporter.writeHorizontalRule(out);
    }

    private String describeBuilds() {
        StringBuffer sb = new StringBuffer();
        // With buildAll set, the individual selection is not listed. Otherwise each resolved media
        // set becomes a list item with its display name HTML-escaped, and an empty selection
        // yields an empty list.
        if (buildAll) {
            sb.append("(all media files)");
        } else {
            sb.append("<ul>\n");
            for (ArchiveConfig archiveConfig : getSelectedBuilds()) {
                sb.append("<li>");
                sb.append(HtmlEscaper.escape(archiveConfig.getDisplayName(false)));
                sb.append("</li>\n");
            }
            sb.append("</ul>\n");
        }
        return sb.toString();
    }
}
