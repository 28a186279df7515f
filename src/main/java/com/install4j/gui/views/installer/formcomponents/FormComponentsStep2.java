/*
 * Editor page inside the form-components dialog that shows the screen's form components and groups
 * as an expandable tree. It keeps the root bean config list and converts in both directions:
 * getItems builds rows from the list, and setItems rebuilds the list, including group children,
 * from the rows. Every selected row is edited in the same property panel card. One
 * FormEnvironmentImpl2 is created per page and attached to each bean that accepts one, nested
 * beans included. setBeanConfigs must come before getItems, canProceed or refreshItems, which all
 * iterate the stored list.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.beans.Bean;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.help.ExpandableRowUtils;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public class FormComponentsStep2 extends BeanConfigPanel {

    private static final String STEP_TITLE_KEY = "install4j.steps.installer.formComponents";
    private static final String FORM_COMPONENT_CARD = "formComponent";

    private List<BeanConfig> beanConfigs;
    private boolean modified;
    private FormEnvironmentImpl2 formEnvironment;
    /**
     * The owning dialog step, used for the selected id and, through the form environment, for the
     * screen bean.
     */
    private FormComponentsStep installer;
    private FormComponentProperties componentPanel;

    public FormComponentsStep2(InstallerConfigPanel viewContext, FormComponentsStep installer) {
        super(viewContext);
        this.installer = installer;
    }

    public FormComponentProperties getComponentPanel() {
        return componentPanel;
    }

    public FormEnvironmentImpl2 getFormEnvironment() {
        return formEnvironment;
    }

    public FormComponentsStep getInstaller() {
        return installer;
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The environment is built after the base fields exist and stays the same object for the
        // life of the page.
        formEnvironment = new FormEnvironmentImpl2(this);
    }

    @Override
    protected String getTitleText() {
        return STEP_TITLE_KEY;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getHelpText() {
        return null;
    }

    @Override
    protected BeanTreeView createTable() {
        return new FormComponentsEditor(this);
    }

    @Override
    protected String getNoSelectionText() {
        return "Please select a form component";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Always returns the id of the owning screen config, whatever row is selected in the table.
     */
    @Override
    public String getSelectedId() {
        return installer.getConfig().getId();
    }

    @Override
    public boolean canProceed() {
        // Validity is judged on the stored root list, so changes in the table count only after
        // setItems has run.
        return allEnabledValid(beanConfigs);
    }

    @Override
    public List<BeanConfigItem> getItems() {
        List<BeanConfigItem> rootConfigs = new ArrayList<BeanConfigItem>();
        for (BeanConfig beanConfig : beanConfigs) {
            // Each root config is passed with a null parent, so groups are expected to add their
            // own child rows.
            RowBuilder.addRowTo(null, beanConfig, rootConfigs);
        }
        return rootConfigs;
    }

    @Override
    public void setItems(List<BeanConfigItem> beanConfigItems) {
        beanConfigs = convertToBeanConfigs(beanConfigItems);
    }

    // rebuilds the bean config tree from the rows, writing group children back into their groups
    private List<BeanConfig> convertToBeanConfigs(List<BeanConfigItem> beanConfigItems) {
        List<BeanConfig> rootConfigs = new ArrayList<BeanConfig>();
        for (BeanConfigItem beanConfigItem : beanConfigItems) {
            BeanConfig beanConfig = beanConfigItem.getBeanConfig();
            // Form components are added unchanged. Groups have their children rebuilt first, so
            // the child order follows the row order.
            if (beanConfig instanceof FormComponentConfig) {
                rootConfigs.add((FormComponentConfig) beanConfig);
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                List<BeanConfigItem> childRows = ExpandableRowUtils.getChildRows(beanConfigItem);
                groupConfig.setBeanConfigs(convertToBeanConfigs(childRows));
                rootConfigs.add(groupConfig);
            } else {
                // Any other config type stops the rebuild with the offending config's text in the
                // message.
                throw new IllegalStateException(beanConfig.toString());
            }
        }
        return rootConfigs;
    }

    @Override
    protected AbstractPropertyPanel createEditor(BeanConfig beanConfig) {
        // The bean config argument is not used. Every selection shows the same card and returns
        // the one shared panel.
        getCardLayout().show(getCardPanel(), FORM_COMPONENT_CARD);
        return componentPanel;
    }

    @Override
    protected void createCards() {
        super.createCards();
        // The panel only exists after createCards, and getComponentPanel returns null before that.
        componentPanel = new FormComponentProperties(this);
        getCardPanel().add(componentPanel, FORM_COMPONENT_CARD);
    }

    @Override
    protected int getTopInset() {
        return 0;
    }

    @Override
    public void refreshItems() {
        super.refreshItems();
        // The environment is reattached after the base refresh, then every row is expanded so
        // nested group members stay visible.
        refreshFormEnvironments();
        getTable().getTreeTable().expandAll();
    }

    public void refreshFormEnvironments() {
        attachFormEnvironment(beanConfigs);
    }

    /**
     * Walks depth first. A group bean that implements FormEnvironmentContainer receives the
     * environment as well as its children.
     */
    private void attachFormEnvironment(List<BeanConfig> beanConfigs) {
        for (BeanConfig beanConfig : beanConfigs) {
            Bean bean = beanConfig.getBean();
            if (bean instanceof FormEnvironmentContainer) {
                ((FormEnvironmentContainer) bean).setFormEnvironment(formEnvironment);
            }
            if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                attachFormEnvironment(groupConfig.getBeanConfigs());
            }
        }
    }

    @Override
    public void markModified() {
        // Only sets the flag: nothing is notified, and only clearModified resets it.
        modified = true;
    }

    public void clearModified() {
        modified = false;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public void showError(String errorMessage, JComponent component) {
        getHost().showErrorMessage(errorMessage, component);
    }

    /**
     * A null list also empties and redraws the table, while a non-null list is only stored until
     * the next refresh.
     */
    public void setBeanConfigs(List<BeanConfig> rootBeanConfigs) {
        this.beanConfigs = rootBeanConfigs;
        if (rootBeanConfigs == null) {
            BeanTreeView tree = getTable();
            tree.setItems(Collections.<BeanConfigItem>emptyList());
            tree.refreshTable();
        }
    }
}
