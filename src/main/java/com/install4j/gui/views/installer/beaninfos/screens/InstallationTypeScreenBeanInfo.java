/*
 * Describes the installation type screen and fills new screen beans with three default
 * installation types. The project configuration arrives through setRootConfig and is used only to
 * draw fresh ids while initializeBean builds the Full, Standard and Custom entries; the reference
 * is then cleared. The types are edited through a customizer placed before the property list, and
 * the configs list has a single descriptor that carries only help text. The default types differ
 * in their component selection and in whether the user may customize them.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.RootConfigAware;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.gui.views.installer.beaninfos.installationtype.InstallationTypesTab;
import com.install4j.runtime.beans.screens.InstallationTypeScreen;
import com.install4j.runtime.beans.screens.installationtype.ComponentsSelectionType;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.util.List;

public class InstallationTypeScreenBeanInfo extends DescriptionScreenBeanInfo implements RootConfigAware {
    /**
     * Passed both to the sort key lookup and as the bean class.
     */
    private static final Class screenClass = InstallationTypeScreen.class;

    private static final String installationTypeConfigsProperty = "installationTypeConfigs";

    /**
     * Holds the project from setRootConfig until the next initializeBean, which sets it back to
     * null.
     */
    private ProjectConfig rootConfig;

    public InstallationTypeScreenBeanInfo() {
        super("Installation type", "A screen that displays a list of installation types that correspond to " +
                "configurable component sets. The default types \"Full\",\"Standard\" and \"Customize\" are provided by default. " +
                "The \"Installation components\" screen may be hidden by this screen, depending on the installation type " +
                "selected by the user. This screen will not be shown if no installation components are defined.",
                "Standard screens",
                false,
                false,
                ScreenSorter.getSortKey(screenClass),
                screenClass, InstallationTypesTab.class);

        // Shows the installation types customizer above the regular properties.
        setCustomizerPlacement(CustomizerPlacement.BEFORE_PROPERTIES);

        // Display name and description are empty; the visible title and text come from the help
        // attached by withHelp.
        addPropertyDescriptor(DescriptorUtil.withHelp(
                Install4JPropertyDescriptor.create(installationTypeConfigsProperty, getBeanClass(), "", ""),
                "Installation types",
                "<p>Installation types are principally defined by a configurable set of components. The first installation type is " +
                        "selected by default in the installer. </p>" +
                        "<p>Each installation type has the following configurable properties:</p>" +
                        "<list>" +
                        "<item>A name for the installation type. This name is presented to the user</item>" +
                        "<item>An optional description of the installation type. This description is displayed below the name and can be shown or hidden by the user</item>" +
                        "<item>If the description is displayed by default or not</item>" +
                        "<item>If the installation type is customizable or not. If the user-selected installation type is customizable, the \"Installation components\" screen " +
                        "will be shown if present, otherwise that screen will be skipped.</item>" +
                        "<item>A set of installation components. Installation components are configured in the " +
                        "install4j IDE on the Files->Installation Components tab." +
                        "You can choose between the options of installing all defined components, the default " +
                        "selected components as configured on the Files->Installation Components tab, or directly select " +
                        "a number of installation components in a check tree.</item>" +
                        "</list>" +
                        "<p>By default, 3 universally usable installation types are added whose names and descriptions are internationalized. " +
                        "You can change or delete the default installation types as well as add new ones.</p>"));

        // Registers ComponentsSelectionType, the type of the selection value set on each default
        // installation type.
        DescriptorUtil.registerClasses(new Class[]{ComponentsSelectionType.class}, this);
    }

    /**
     * Appends Full, Standard and Custom in that order, so on an empty list Full comes first;
     * entries already present stay ahead of them. setRootConfig must have been called before,
     * because each entry draws its id from rootConfig. The field is cleared afterwards, so a
     * second call needs a fresh setRootConfig.
     */
    @Override
    public void initializeBean(Bean bean) {
        List<InstallationTypeConfig> configs = getInstallationTypeConfigs2(bean);

        configs.add(createFullInstallationType());
        configs.add(createStandardInstallationType());
        configs.add(createCustomInstallationType());

        rootConfig = null;
    }

    @Override
    public void setRootConfig(ProjectConfig projectConfig) {
        this.rootConfig = projectConfig;
    }

    /**
     * The bean must be an InstallationTypeScreen; any other bean makes the cast throw
     * ClassCastException.
     */
    private List<InstallationTypeConfig> getInstallationTypeConfigs2(Bean bean) {
        return ((InstallationTypeScreen)bean).getInstallationTypeConfigs();
    }

    /**
     * Uses selection type ALL with customizing off; this type and Standard differ only in the
     * selection type and the i18n keys.
     */
    private InstallationTypeConfig createFullInstallationType() {
        InstallationTypeConfig installationTypeConfig = createInstallationType();
        installationTypeConfig.setName("${i18n:FullInstallation}");
        installationTypeConfig.setDescription("${i18n:FullInstallationDescription}");
        installationTypeConfig.setComponentsSelectionType(ComponentsSelectionType.ALL);
        installationTypeConfig.setUserCanCustomize(false);
        return installationTypeConfig;
    }

    /**
     * Uses the same DEFAULT selection as Custom; the two differ only in userCanCustomize and the
     * i18n keys.
     */
    private InstallationTypeConfig createStandardInstallationType() {
        InstallationTypeConfig installationTypeConfig = createInstallationType();
        installationTypeConfig.setName("${i18n:StandardInstallation}");
        installationTypeConfig.setDescription("${i18n:StandardInstallationDescription}");
        installationTypeConfig.setComponentsSelectionType(ComponentsSelectionType.DEFAULT);
        installationTypeConfig.setUserCanCustomize(false);
        return installationTypeConfig;
    }

    /**
     * The only default type with userCanCustomize set to true.
     */
    private InstallationTypeConfig createCustomInstallationType() {
        InstallationTypeConfig installationTypeConfig = createInstallationType();
        installationTypeConfig.setName("${i18n:CustomInstallation}");
        installationTypeConfig.setDescription("${i18n:CustomInstallationDescription}");
        installationTypeConfig.setComponentsSelectionType(ComponentsSelectionType.DEFAULT);
        installationTypeConfig.setUserCanCustomize(true);
        return installationTypeConfig;
    }

    /**
     * Each call consumes one id from rootConfig.nextId() and stores it as a decimal string, so a
     * returned 12 becomes "12". rootConfig must be set, or the call throws NullPointerException.
     */
    private InstallationTypeConfig createInstallationType() {
        InstallationTypeConfig result = new InstallationTypeConfig();
        result.setId(String.valueOf(rootConfig.nextId()));
        return result;
    }
}
