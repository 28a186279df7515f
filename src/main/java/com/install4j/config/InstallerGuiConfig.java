/*
 * Holds the installer-wide settings (installer type, add-on target id, previous-location
 * suggestion and auto-update URLs), the list of application configurations, custom code and update
 * options, and moves them to and from an "installerGui" XML element through write and read.
 * Changes are announced in two ways: per-property events through the inherited fire methods, and a
 * separate "beanChanged" event on this class's own PropertyChangeSupport. The application list is
 * the root of a bean tree (applications, screens, actions, form components, groups) that the find
 * methods and scans walk depth first. Unless the project uses templates, loading always ends with
 * the predefined install and uninstall applications present at the front of the list. printDetails
 * renders the same state as HTML report sections.
 */
package com.install4j.config;

import com.framework.config.ConfigItem;
import com.base.model.ModelParent;
import com.util.text.TextFormat;
import com.install4j.api.beans.Bean;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.sequence.InstallSequence;
import com.install4j.config.sequence.UninstallSequence;
import com.install4j.config.components.AutoUpdateConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.BuildContext;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.actions.InstallerSettingsAction;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class InstallerGuiConfig extends ConfigItem {
    private static final String INSTALLER_TYPE_KEY = "installerType";
    private static final String ADD_ON_APP_ID_KEY = "addOnAppId";
    private static final String SUGGEST_PREVIOUS_LOCATIONS_KEY = "suggestPreviousLocations";
    private static final String AUTO_UPDATE_DESCRIPTOR_URL_KEY = "autoUpdateDescriptorUrl";
    private static final String USE_AUTO_UPDATE_BASE_URL_KEY = "useAutoUpdateBaseUrl";
    private static final String AUTO_UPDATE_BASE_URL_KEY = "autoUpdateBaseUrl";

    private static final String INSTALLER_GUI_ELEMENT = "installerGui";

    private static final String APPLICATIONS_ELEMENT = "applications";

    /**
     * Predefined applications (those whose id ApplicationType.fromId recognizes) are kept ahead of
     * custom ones by addApplicationOrdered. Searches, writing and the report all follow this
     * order.
     */
    private List<ApplicationConfig> applications = new ArrayList<ApplicationConfig>();
    /**
     * printUpdateOptions reports 1 as a regular installer and 2 as an add-on installer, and any
     * other value as "(Unknown)".
     */
    private int installerType = 1;
    private CustomCodeConfig customCode;
    private boolean suggestPreviousProgramGroup = false;
    private String addOnAppId = "";
    private boolean suggestPreviousLocations = true;
    private String autoUpdateDescriptorUrl = "";
    private boolean useAutoUpdateBaseUrl = false;
    private String autoUpdateBaseUrl = "";
    private AutoUpdateConfig updateOptions;
    /**
     * Separate from the inherited change listeners. It only carries BEAN_CHANGED_EVENT, sent
     * through fireBeanChanged to listeners added with addBeanChangeListener.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    public static final String BEAN_CHANGED_EVENT = "beanChanged";

    /**
     * customCode and updateOptions are built against getRoot(), so the root must already be
     * reachable through parent when the constructor runs.
     */
    public InstallerGuiConfig(ModelParent parent) {
        super(parent);
        customCode = new CustomCodeConfig(getRoot());
        updateOptions = new AutoUpdateConfig(getRoot());
    }

    public List<ApplicationConfig> getApplications() {
        return applications;
    }

    /**
     * An empty list is ignored and the current list is kept. Otherwise the caller's list object
     * itself becomes the field, so later edits to it by the caller show up here.
     */
    public void setApplications(List<ApplicationConfig> applications) {
        if (applications.size() == 0) return;

        firePropertyChange(APPLICATIONS_ELEMENT, null, null);

        this.applications = applications;
    }

    public void addBeanChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Clears only the beanChanged listeners, not the inherited per-property ones. It also releases
     * the class loaders held by the custom code, so call it when this config is being discarded.
     */
    public void removeAllBeanChangeListeners() {
        for (PropertyChangeListener l : changeSupport.getPropertyChangeListeners()) {
            changeSupport.removePropertyChangeListener(l);
        }
        customCode.releaseClassLoaders();
    }

    /**
     * Path changes in custom code and update options raise no beanChanged event. Only a change
     * inside one of the applications does.
     */
    public void renameFiles(File from, File to) {
        customCode.relocateEntries(from, to);
        updateOptions.replaceFilePaths(from, to);
        if (applyFileChange(applications, from, to)) {
            fireBeanChanged();
        }
    }

    public void fireBeanChanged() {
        changeSupport.firePropertyChange(BEAN_CHANGED_EVENT, null, null);
    }

    /**
     * Uses |= rather than || so every bean gets replacePaths. With short-circuiting, beans after
     * the first changed one would keep the old path.
     */
    private boolean applyFileChange(List<? extends BeanConfig> beanConfigs, File from, File to) {
        boolean changed = false;
        for (BeanConfig bc : beanConfigs) {
            changed |= bc.replacePaths(from, to);
        }
        return changed;
    }

    /**
     * The same listener is registered on this config and on the custom code, so it hears changes
     * from both. removeCustomCodeListener undoes both registrations.
     */
    public void addCustomCodeListener(PropertyChangeListener l) {
        addChangeListener(l);
        customCode.addChangeListener(l);
    }

    public void removeCustomCodeListener(PropertyChangeListener l) {
        removeChangeListener(l);
        customCode.removeChangeListener(l);
    }

    public int getInstallerType() {
        return installerType;
    }

    public void setInstallerType(int installerType) {
        // beanChanged fires only when the value really differs. The per-property event below is
        // sent on every call, before the field is updated.
        if (this.installerType != installerType) fireBeanChanged();

        fireIntChange(INSTALLER_TYPE_KEY, this.installerType, installerType);
        this.installerType = installerType;
    }

    public boolean isSuggestPreviousLocations() {
        return suggestPreviousLocations;
    }

    public void setSuggestPreviousLocations(boolean suggestPreviousLocations) {
        fireBooleanChange(SUGGEST_PREVIOUS_LOCATIONS_KEY, this.suggestPreviousLocations, suggestPreviousLocations);
        this.suggestPreviousLocations = suggestPreviousLocations;
    }

    public String getAddOnAppId(boolean expand) {
        return resolveValue(addOnAppId, expand);
    }

    public void setAddOnAppId(String addOnAppId) {
        firePropertyChange(ADD_ON_APP_ID_KEY, this.addOnAppId, addOnAppId);
        this.addOnAppId = addOnAppId;
    }

    public String getAutoUpdateDescriptorUrl(boolean expand) {
        return resolveValue(autoUpdateDescriptorUrl, expand);
    }

    public void setAutoUpdateDescriptorUrl(String autoUpdateDescriptorUrl) {
        firePropertyChange(AUTO_UPDATE_DESCRIPTOR_URL_KEY, this.autoUpdateDescriptorUrl, autoUpdateDescriptorUrl);
        this.autoUpdateDescriptorUrl = autoUpdateDescriptorUrl;
    }

    public boolean isUseAutoUpdateBaseUrl() {
        return useAutoUpdateBaseUrl;
    }

    public void setUseAutoUpdateBaseUrl(boolean useAutoUpdateBaseUrl) {
        fireBooleanChange(USE_AUTO_UPDATE_BASE_URL_KEY, this.useAutoUpdateBaseUrl, useAutoUpdateBaseUrl);
        this.useAutoUpdateBaseUrl = useAutoUpdateBaseUrl;
    }

    public String getAutoUpdateBaseUrl(boolean expand) {
        return resolveValue(autoUpdateBaseUrl, expand);
    }

    public void setAutoUpdateBaseUrl(String autoUpdateBaseUrl) {
        firePropertyChange(AUTO_UPDATE_BASE_URL_KEY, this.autoUpdateBaseUrl, autoUpdateBaseUrl);
        this.autoUpdateBaseUrl = autoUpdateBaseUrl;
    }

    public AutoUpdateConfig getUpdateOptions() {
        return updateOptions;
    }

    public ApplicationConfig findApplication(ApplicationType appId) {
        return findApplicationById(appId.getId());
    }

    /**
     * Linear search that returns the first application with an equal id, or null if none matches.
     * Each application's getId() must be non-null, since equals is called on it.
     */
    public ApplicationConfig findApplicationById(String id) {
        for (ApplicationConfig app : applications) {
            if (app.getId().equals(id)) return app;
        }
        return null;
    }

    public CustomCodeConfig getCustomCode() {
        return customCode;
    }

    /**
     * When isInstallerGui() is true (the project uses templates), only the applications are
     * written and the installer type, URLs, custom code and update options are left out. The
     * element is always appended to parent, even when it has no content.
     */
    @Override
    public void write(Element parent) {
        Element installerGuiElement = new Element(INSTALLER_GUI_ELEMENT);

        if (isInstallerGui()) {
            writeApplications(installerGuiElement);
        } else {
            writeInt(installerGuiElement, INSTALLER_TYPE_KEY, installerType);
            writeString(installerGuiElement, ADD_ON_APP_ID_KEY, addOnAppId);
            writeBoolean(installerGuiElement, SUGGEST_PREVIOUS_LOCATIONS_KEY, suggestPreviousLocations);
            writeString(installerGuiElement, AUTO_UPDATE_DESCRIPTOR_URL_KEY, autoUpdateDescriptorUrl);
            writeBoolean(installerGuiElement, USE_AUTO_UPDATE_BASE_URL_KEY, useAutoUpdateBaseUrl);
            writeString(installerGuiElement, AUTO_UPDATE_BASE_URL_KEY, autoUpdateBaseUrl);
            customCode.write(installerGuiElement);
            updateOptions.writeTo(installerGuiElement);
            writeApplications(installerGuiElement);
        }

        parent.addContent(installerGuiElement);
    }

    /**
     * Each application writes itself into one "applications" element in list order. An empty list
     * still produces an empty element.
     */
    private void writeApplications(Element installerGuiElement) {
        final Element applicationsElement = new Element(APPLICATIONS_ELEMENT);
        for (ApplicationConfig app : applications) {
            app.writeTo(applicationsElement);
        }
        installerGuiElement.addContent(applicationsElement);
    }

    /**
     * With no "installerGui" element, the list is reset to just the predefined applications, and
     * the scalar settings keep whatever values they already had.
     */
    @Override
    public void read(Element parent) {
        final Element installerGuiElement = parent.getChild(INSTALLER_GUI_ELEMENT);
        if (installerGuiElement == null) {
            applications.clear();
            addDefaultApplications();
            return;
        }

        // Each read passes the current value as its default, so an attribute missing from the file
        // leaves the existing setting unchanged.
        installerType = readInt(installerGuiElement, INSTALLER_TYPE_KEY, installerType);
        addOnAppId = readString(installerGuiElement, ADD_ON_APP_ID_KEY, addOnAppId);
        suggestPreviousLocations = readBoolean(installerGuiElement, SUGGEST_PREVIOUS_LOCATIONS_KEY, suggestPreviousLocations);
        autoUpdateDescriptorUrl = readString(installerGuiElement, AUTO_UPDATE_DESCRIPTOR_URL_KEY, autoUpdateDescriptorUrl);
        useAutoUpdateBaseUrl = readBoolean(installerGuiElement, USE_AUTO_UPDATE_BASE_URL_KEY, useAutoUpdateBaseUrl);
        autoUpdateBaseUrl = readString(installerGuiElement, AUTO_UPDATE_BASE_URL_KEY, autoUpdateBaseUrl);
        customCode.read(installerGuiElement);
        updateOptions.readFrom(installerGuiElement);
        readApplications(installerGuiElement);
    }

    /**
     * Clearing first means repeated reads replace the list rather than append to it.
     */
    private void readApplications(Element installerGuiElement) {
        final Element applicationsElement = installerGuiElement.getChild(APPLICATIONS_ELEMENT);
        applications.clear();
        if (applicationsElement != null) {
            //noinspection unchecked
            List<Element> applicationElements = applicationsElement.getChildren("application");

            for (Object applicationElement1 : applicationElements) {
                Element applicationElement = (Element) applicationElement1;
                ApplicationConfig app = new ApplicationConfig(getRoot());
                app.readFrom(applicationElement);
                app.getBeanInfo();
                applications.add(app);
            }
        }

        // Runs after loading, so predefined applications that are missing from the file are
        // restored. Ones already loaded are not duplicated, because addApplicationOrdered skips
        // ids it finds.
        addDefaultApplications();
    }

    private boolean isInstallerGui() {
        // Assumes the root is a ProjectConfig. Any other root type causes a ClassCastException
        // here.
        return ((ProjectConfig) getRoot()).isUsingTemplates();
    }

    private void addDefaultApplications() {
        if (!isInstallerGui()) {
            // A single InstallSequence instance is shared: the uninstall application's
            // UninstallSequence is built from the same object the install application uses.
            final InstallSequence installStandalone = new InstallSequence();
            addApplicationOrdered(new ApplicationConfig(getRoot(), ApplicationType.INSTALL, installStandalone));
            addApplicationOrdered(new ApplicationConfig(getRoot(), ApplicationType.UNINSTALL, new UninstallSequence(installStandalone)));
        }
    }

    // Predefined applications stay ahead of all others
    private void addApplicationOrdered(ApplicationConfig application) {
        // Counts existing predefined applications so the new one goes right after them. Example:
        // with [install, custom "x"], adding uninstall gives index 1 and then [install, uninstall,
        // x]. If an application with the same id is already present, nothing is added.
        int insertionIndex = 0;
        for (ApplicationConfig app : applications) {
            String id = app.getId();
            if (id.equals(application.getId())) return;

            if (ApplicationType.fromId(id) != null) insertionIndex++;
        }

        applications.add(insertionIndex, application);
    }

    /**
     * Writes one table: a report per enabled application (disabled ones are skipped), then custom
     * code, update options and auto-update options, each as a heading-to-section-end block, closed
     * by a horizontal rule.
     */
    public void printDetails(PrintWriter out, ProjectFrame project, BuildContext reportSettings) {
        HtmlReportExporter.writeSectionHeader(out, project.getAction(InstallerSettingsAction.class));

        HtmlReportExporter.writeTableStart(out);

        ApplicationReportWriter configPrinter = new ApplicationReportWriter(reportSettings);
        for (ApplicationConfig app : applications) {
            if (!app.isEnabled()) continue;

            configPrinter.writeApplicationReport(out, app);
        }

        HtmlReportExporter.writeHeading(out, "Custom Code & Resources", null);
        customCode.writeSummary(out);
        HtmlReportExporter.writeSectionEnd(out);

        HtmlReportExporter.writeHeading(out, "Update options", null);
        printUpdateOptions(out);
        HtmlReportExporter.writeSectionEnd(out);

        HtmlReportExporter.writeHeading(out, "Auto-update options", null);
        // Label/value pairs for the auto-update URLs, handed to updateOptions.writeSummary for
        // output in this section. The base URL goes through formatOptional with its use flag.
        List<String[]> autoUpdateOptions = new ArrayList<String[]>();
        autoUpdateOptions.add(new String[]{"URL for updates.xml", TextFormat.displayValue(autoUpdateDescriptorUrl)});
        autoUpdateOptions.add(new String[]{"Base URL", HtmlReportExporter.formatOptional(useAutoUpdateBaseUrl, autoUpdateBaseUrl)});
        updateOptions.writeSummary(out, autoUpdateOptions);
        HtmlReportExporter.writeSectionEnd(out);

        HtmlReportExporter.writeTableEnd(out);

        HtmlReportExporter.writeHorizontalRule(out);
    }

    /**
     * The application id is taken unexpanded (false) from the project's general settings. The
     * switch then picks the type label and its extra rows. Example: installerType 2 yields "Add-on
     * installer" plus the add-on target id row, and 7 yields "(Unknown)" with no extra rows.
     */
    private void printUpdateOptions(final PrintWriter out) {
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"Application ID", ((ProjectConfig) getRoot()).getGeneralSettings().getApplicationId(false)});

        String installerTypeText;
        List<String[]> installerOptions = new ArrayList<String[]>();
        switch (installerType) {
            case 1:
                installerTypeText = "Regular installer";
                installerOptions.add(new String[]{"Suggest previous installation directory", HtmlReportExporter.checkMarkHtml(suggestPreviousLocations)});
                installerOptions.add(new String[]{"Suggest previous program group", HtmlReportExporter.checkMarkHtml(suggestPreviousProgramGroup)});
                break;
            case 2:
                installerTypeText = "Add-on installer";
                installerOptions.add(new String[]{"Add-on target application ID", TextFormat.displayValue(addOnAppId)});
                break;
            default:
                installerTypeText = "(Unknown)";
                break;
        }
        params.add(new String[]{"Installer type", installerTypeText});
        params.addAll(installerOptions);
        HtmlReportExporter.writeStringPairs(out, params);
    }


    /**
     * Goes by needsUpdate(true) on each application's screens and startup screen, descending into
     * actions and form components. The |= keeps checking every bean after a true result. The
     * startup screen must be non-null, since a method is called on it.
     */
    public boolean hasCustomCodeOrResources() {
        boolean result = false;
        for (ApplicationConfig app : applications) {
            result |= listNeedsUpdate(app.getScreenConfigs());
            result |= beanNeedsUpdate(app.getStartupScreen());
        }
        return result;
    }

    private boolean listNeedsUpdate(List<? extends BeanConfig> beans) {
        boolean result = false;
        for (BeanConfig bean : beans) result |= beanNeedsUpdate(bean);
        return result;
    }

    /**
     * Only screens are descended into here. A GroupConfig is checked just by its own needsUpdate,
     * and its children are not visited.
     */
    private boolean beanNeedsUpdate(BeanConfig bean) {
        boolean result = bean.needsUpdate(true);
        if (bean instanceof ScreenConfig) {
            ScreenConfig group = (ScreenConfig) bean;
            result |= listNeedsUpdate(group.getActionConfigs());
            result |= listNeedsUpdate(group.getFormComponentConfigs());
        }
        return result;
    }

    /**
     * Matching compares class names as strings, so a bean whose class has the same name matches
     * even when it comes from a different class loader.
     */
    public <C extends Bean> BeanConfig<C> findBean(Class<C> beanClass) {
        return findBeanInList(new ClassBeanMatcher(beanClass), applications);
    }

    public BeanConfig findBeanMatching(BeanMatcher matcher) {
        return findBeanInList(matcher, applications);
    }

    public BeanConfig findBeanById(String id) {
        return findBeanInList(new IdBeanMatcher(id), applications);
    }

    /**
     * Depth first and in list order, stopping at the first match, so an earlier application's bean
     * wins over a later one with the same id.
     */
    private BeanConfig findBeanInList(BeanMatcher matcher, List<? extends BeanConfig> beanConfigs) {
        for (BeanConfig bc : beanConfigs) {
            BeanConfig r = findBeanIn(matcher, bc);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * The node itself is tested before its children. Applications search their screens, then the
     * startup screen. Screens search their actions, then their form components. Groups search
     * their children. Any other type is a leaf.
     */
    private BeanConfig findBeanIn(BeanMatcher matcher, BeanConfig beanConfig) {
        if (matcher.matches(beanConfig)) return beanConfig;

        if (beanConfig instanceof ApplicationConfig) {
            ApplicationConfig app = (ApplicationConfig) beanConfig;
            BeanConfig r = findBeanInList(matcher, app.getScreenConfigs());
            if (r != null) return r;

            r = findBeanIn(matcher, app.getStartupScreen());
            if (r != null) return r;
        } else if (beanConfig instanceof ScreenConfig) {
            ScreenConfig actionGroup = (ScreenConfig) beanConfig;
            BeanConfig r = findBeanInList(matcher, actionGroup.getActionConfigs());
            if (r != null) return r;

            r = findBeanInList(matcher, actionGroup.getFormComponentConfigs());
            if (r != null) return r;
        } else if (beanConfig instanceof GroupConfig) {
            GroupConfig beanListConfig = (GroupConfig) beanConfig;
            BeanConfig r = findBeanInList(matcher, beanListConfig.getBeanConfigs());
            if (r != null) return r;
        }

        return null;
    }

    /**
     * Matches by id (or alternate id), not by identity, so a different object with the same id is
     * found too. If beanConfig is an application itself, that application is returned.
     */
    public ApplicationConfig findApplicationContaining(BeanConfig beanConfig) {
        for (ApplicationConfig app : applications) {
            BeanConfig r = findBeanIn(new IdBeanMatcher(beanConfig.getId()), app);
            if (r != null) {
                return app;
            }
        }
        return null;
    }

    public Set<String> collectResourceNames() {
        // LinkedHashSet drops duplicate ids and keeps them in first-seen order. Only screen lists
        // are scanned; startup screens are not.
        LinkedHashSet<String> resourceNames = new LinkedHashSet<String>();
        for (ApplicationConfig app : applications) {
            addResourceNames(app.getScreenConfigs(), resourceNames);
        }
        return resourceNames;
    }

    /**
     * A non-local LinkedConfig contributes its merged project id. Groups are searched through
     * their children and screens through their actions only, not their form components.
     */
    private void addResourceNames(List<BeanConfig> beanConfigs, Set<String> resourceNames) {
        for (BeanConfig bean : beanConfigs) {
            if (bean instanceof LinkedConfig) {
                LinkedConfig r = (LinkedConfig) bean;
                if (!r.isLocal()) {
                    resourceNames.add(r.getMergedProjectId());
                }
            } else if (bean instanceof GroupConfig) {
                addResourceNames(((GroupConfig) bean).getBeanConfigs(), resourceNames);
            } else if (bean instanceof ScreenConfig) {
                addResourceNames(((ScreenConfig) bean).getActionConfigs(), resourceNames);
            }
        }
    }

    /**
     * Predicate that the find methods apply to every node they visit. findBeanMatching accepts
     * callers' own implementations.
     */
    public interface BeanMatcher {
        boolean matches(BeanConfig beanConfig);
    }

    private static class ClassBeanMatcher implements BeanMatcher {
        private String className;

        private ClassBeanMatcher(Class<? extends Bean> beanInfoClass) {
            className = beanInfoClass.getName();
        }

        public boolean matches(BeanConfig beanConfig) {
            return beanConfig.getClassName().equals(className);
        }
    }

    private static class IdBeanMatcher implements BeanMatcher {
        private String id;

        private IdBeanMatcher(String id) {
            this.id = id;
        }

        public boolean matches(BeanConfig beanConfig) {
            // A bean matches on its primary id, or on its alternate id when that is non-empty. The
            // isEmpty check keeps beans without an alternate id from matching through it.
            return beanConfig.getId().equals(id) ||
                    (!beanConfig.getAlternateId().isEmpty() && beanConfig.getAlternateId().equals(id));
        }
    }


}
