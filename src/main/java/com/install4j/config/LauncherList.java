/*
 * Holds the project's launchers in order and keeps every registered change listener attached to
 * each launcher. Adding, replacing, reading and clearing launchers all move the listeners along
 * with them. readConfig rebuilds the list from a "launchers" element with "launcher" children, and
 * writeConfig writes the launchers back in list order. printDescription writes one HTML report
 * section per launcher.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.BuildContext;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.LaunchersSettingsAction;
import com.install4j.gui.views.launcher.LauncherListRenderer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;

import org.jdom.Element;

public class LauncherList extends com.base.config.ConfigSection {

    private static final String launchersTag = "launchers";

    /**
     * The listeners are remembered here so that launchers added or read later get attached to them
     * too.
     */
    private ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
    private List<Launcher2> launchers = new ArrayList<Launcher2>();

    public LauncherList(ConfigContext context) {
        super(context);
    }

    public void resolvePaths(File newProjectFile, File oldProjectFile) {
        for (Launcher2 launcher2 : launchers) {
            launcher2.relocatePaths(newProjectFile, oldProjectFile);
        }
    }

    public void addChangeListener(PropertyChangeListener listener) {
        // The listener is also registered with the section base class, besides being attached to
        // each existing launcher.
        registerListener(listener);
        listeners.add(listener);
        for (Launcher2 launcher2 : launchers) {
            launcher2.addPropertyListener(listener);
        }
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        unregisterListener(listener);
        listeners.remove(listener);
        for (Launcher2 launcher2 : launchers) {
            launcher2.removePropertyListener(listener);
        }
    }

    public void setLauncher(int i, Launcher2 launcher2) {
        // ArrayList.get throws for an index out of range before any listener is moved, so a bad
        // index leaves both launchers wired as before.
        Launcher2 old = launchers.get(i);
        for (PropertyChangeListener listener : listeners) {
            old.removePropertyListener(listener);
        }
        for (PropertyChangeListener listener : listeners) {
            launcher2.addPropertyListener(listener);
        }
        launchers.set(i, launcher2);
    }

    public List<Launcher2> getLaunchers() {
        // This returns the live list. A launcher added through it skips the listener wiring that
        // addLauncher does.
        return launchers;
    }

    public Launcher2 findLauncher(String id) {
        for (Launcher2 launcher : launchers) {
            // The generated id is checked first. The custom id is compared only when it is set, so
            // an empty id argument never matches an unset custom id. The first launcher in list
            // order that matches wins.
            if (launcher.getId().equals(id) || (!launcher.getCustomizedId().isEmpty() && launcher.getCustomizedId().equals(id))) return launcher;
        }
        return null;
    }

    public void addLauncher(Launcher2 launcher) {
        for (PropertyChangeListener listener : listeners) {
            launcher.addPropertyListener(listener);
        }
        launchers.add(launcher);
    }

    @Override
    public void writeConfig(Element parent) {
        Element tempElement = new Element(launchersTag);
        for (Launcher2 launcher : launchers) {
            launcher.writeConfig(tempElement);
        }
        parent.addContent(tempElement);
    }

    @Override
    public void readConfig(Element parent) {
        // Clearing first means a second read replaces the launchers instead of appending to them,
        // and the dropped launchers lose their listeners.
        clearLaunchers();

        Element tempElement = parent.getChild(launchersTag);
        // With no "launchers" element the list stays empty.
        if (tempElement == null) return;

        List children = tempElement.getChildren("launcher");
        for (Object aChildren : children) {
            Element child = (Element) aChildren;
            Launcher2 launcher = new Launcher2(getContext());
            launcher.readConfig(child);
            // Adding through addLauncher attaches the listeners that are registered at the time.
            addLauncher(launcher);
        }
    }

    private void clearLaunchers() {
        // Removing through the iterator lets each launcher be detached and dropped in one pass
        // without a concurrent modification error.
        Iterator iterator = launchers.iterator();
        while (iterator.hasNext()) {
            Launcher2 launcher = (Launcher2) iterator.next();
            for (PropertyChangeListener listener : listeners) {
                launcher.removePropertyListener(listener);
            }
            iterator.remove();
        }
    }

    public void printDescription(PrintWriter writer, ProjectFrame projectFrame, BuildContext context) {
        HtmlReportExporter.writeSectionHeader(writer, projectFrame.getAction(LaunchersSettingsAction.class));
        HtmlReportExporter.writeTableStart(writer);
        // Even when the list is empty, the code writes a heading and a section end, so the table
        // opened above gets its matching close.
        if (this.launchers.size() == 0) {
            HtmlReportExporter.writeHeading(writer, null, null);
            writer.print("(no launchers defined)");
            HtmlReportExporter.writeSectionEnd(writer);
        } else {
            LauncherListRenderer launcherListRenderer = new LauncherListRenderer(null);
            JList list = new JList();
            for (Launcher2 launcher : this.launchers) {
                // The call is used only to set up the renderer for this launcher. The renderer's
                // getIcon is read below, and the returned component is ignored.
                launcherListRenderer.getListCellRendererComponent(list, launcher, 0, false, false);
                String idString = null;
                // When the build context asks for ids, the displayed id is added in grey after the
                // launcher's name. Otherwise idString stays null.
                if (context.isShowIds()) {
                    idString = " <font color=\"#888888\">[ID " + launcher.getDisplayedId() + "]</font>";
                }
                HtmlReportExporter.writeSectionStart(writer, launcher.getDisplayName(false), launcherListRenderer.getIcon(), idString);
                launcher.writeSummary(writer);
                HtmlReportExporter.writeSectionEnd(writer);
            }
        }
        HtmlReportExporter.writeTableEnd(writer);
        HtmlReportExporter.writeHorizontalRule(writer);
    }

}
