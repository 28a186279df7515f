/*
 * Customizer tab that edits the installation type configs of an InstallationTypeScreen and renders
 * them into an HTML project report. setObject loads the screen's configs into an
 * InstallationTypeList and saveValues writes the list's items back, so edits reach the screen only
 * when saveValues runs. It also answers id and name uniqueness checks against the items currently
 * in the list and relays list changes as an installationTypes property change. createComponents
 * must run before setObject or createTabs, since both use the list it builds.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.ui.swing.components.TextBlock;
import com.base.commons.util.HtmlEscaper;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.config.DistributionConfig;
import com.install4j.config.tree.TreeItem;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.installer.beaninfos.customizer.BaseCustomizer;
import com.install4j.gui.views.tree.DialogUtil;
import com.install4j.runtime.beans.screens.InstallationTypeScreen;
import com.install4j.runtime.beans.screens.installationtype.ComponentsSelectionType;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class InstallationTypesTab extends BaseCustomizer implements DialogUtil.IdValidator {

    private InstallationTypeList installationTypeList;
    /**
     * Null until setObject; getInstallationTypeConfigs then returns an empty list.
     */
    private InstallationTypeScreen screen;

    @Override
    protected void saveValues() {
        screen.setInstallationTypeConfigs(installationTypeList.getItems());
    }

    public void setObject(Object object) {
        this.screen = (InstallationTypeScreen) object;
        installationTypeList.setItems(getInstallationTypeConfigs());
    }

    /**
     * forThis is skipped by identity so an item may keep its own id; with A holding "x", checking
     * "x" for A gives true, for any other item false.
     */
    public boolean isAvailableId(String customizedId, Object forThis) {
        for (InstallationTypeConfig config : installationTypeList.getItems()) {
            if (config != forThis && config.getCustomizedId().equals(customizedId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as for ids, with an exact, case-sensitive name comparison.
     */
    public boolean isNameAvailable(String name, Object forThis) {
        for (InstallationTypeConfig config : installationTypeList.getItems()) {
            if (config != forThis && config.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads from the screen, not the list, so unsaved list edits are not reflected in the report.
     */
    public List<InstallationTypeConfig> getInstallationTypeConfigs() {
        if (screen == null) {
            return new ArrayList<>();
        }
        return screen.getInstallationTypeConfigs();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        
        installationTypeList = new InstallationTypeList(this);
    }

    @Override
    protected void createTabs() {
        super.createTabs();
        
        // Builds its content from installationTypeList, so createComponents must already have run.
        addTab("Installation types", InstallationTypeRenderer.ICON_DEFAULT_24, createContentPanel());
    }

    private JPanel createContentPanel() {
        // One growing column: the text row keeps its natural height and the list row takes the
        // remaining space.
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        p.add(new TextBlock("Installation types are defined by a configurable set of components. " + "The first installation type is selected by default. "), "growx");
        p.add(installationTypeList, "grow");
        return p;
    }

    public void fireInstallationTypesChanged() {
        // Carries no old or new values; listeners only learn that the list changed.
        getChangeSupport().firePropertyChange("installationTypes", null, null);
    }

    public ProjectReportProperty[] getProjectReportProperties() {
        return new ProjectReportProperty[]{
                new ProjectReportProperty("Installation types", buildReportText())
        };
    }

    /**
     * Returns null when there are no configs; otherwise writes one icon row per config holding its
     * heading and detail table.
     */
    private String buildReportText() {
        List<InstallationTypeConfig> configs = getInstallationTypeConfigs();
        if (configs.size() == 0) {
            return null;
        }
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        for (InstallationTypeConfig config : configs) {
            HtmlReportExporter.writeIconRow(pw, buildConfigHeading(config), InstallationTypeRenderer.getIcon(config, false));
            writeConfigDetails(pw, config);
            HtmlReportExporter.writeIconRowEnd(pw);
        }
        // Flushes the PrintWriter so all buffered output is in the StringWriter before it is read.
        pw.flush();
        return w.toString();
    }

    private String buildConfigHeading(InstallationTypeConfig config) {
        StringBuilder sb = new StringBuilder();
        sb.append("<b>");
        sb.append(HtmlEscaper.escape(config.getName()));
        sb.append("</b>");
        // The gray ID suffix appears only when the context shows ids; the name is HTML-escaped,
        // the id is not.
        if (getContext().isShowIds()) {
            sb.append("<font color=\"#808080\"> [ID ");
            sb.append(config.getId());
            sb.append("]</font>");
        }
        return sb.toString();
    }

    private void writeConfigDetails(PrintWriter pw, InstallationTypeConfig config) {
        HtmlReportExporter.writeStringPairTable(pw, new String[][]{
                {"Description", HtmlEscaper.escape(config.getDescription())},
                {"Display description", HtmlReportExporter.checkMarkHtml(config.isDisplayDescription())},
                {"User can customize components", HtmlReportExporter.checkMarkHtml(config.isUserCanCustomize())},
                {"Selected components", describeSelectedComponents(config)}
        }, false);
    }

    /**
     * ALL and DEFAULT give fixed text; other types list the chosen components, so ids [a, b] where
     * b no longer exists give a list holding only a's display name.
     */
    private String describeSelectedComponents(InstallationTypeConfig config) {
        ComponentsSelectionType selectionType = config.getComponentsSelectionType();
        if (selectionType == ComponentsSelectionType.ALL) {
            return "All components";
        }
        if (selectionType == ComponentsSelectionType.DEFAULT) {
            return "Default selected components";
        }
        StringBuffer sb = new StringBuffer();
        DistributionConfig distributionConfig = getParentWindow().getProject().getComponentConfig();
        List<String> componentIds = config.getSelectedComponentIds();
        // An empty id list gives "(none selected)" instead of an empty list.
        if (componentIds.size() == 0) {
            sb.append("(none selected)");
        } else {
            sb.append("<ul>");
            for (String id : componentIds) {
                TreeItem item = distributionConfig.getComponent(id);
                // Unknown ids are skipped without notice, so the list can be shorter than the ids
                // or even empty.
                if (item != null) {
                    sb.append("<li>");
                    sb.append(HtmlEscaper.escape(item.getDisplayName(false)));
                    sb.append("</li>");
                }
            }
            sb.append("</ul>");
        }
        return sb.toString();
    }

}
