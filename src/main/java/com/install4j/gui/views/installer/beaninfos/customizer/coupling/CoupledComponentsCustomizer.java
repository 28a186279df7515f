/*
 * Edits which other form components and layout groups on the same form are coupled to a selectable
 * component, and whether that coupling is inverted. The base class setup calls createComponents,
 * which builds the CouplingTree model, its tree view and the inverse check box, then createTabs,
 * which lays them out in one tab. setObject takes the edited component and rebuilds the tree from
 * its form's component tree with the stored ids checked. saveValues writes the checked ids and the
 * check box state back. Subclasses supply the type word shown in texts and may widen isSelf.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.framework.gui.components.BasePanel;
import com.ui.swing.components.TextBlock;
import com.base.commons.util.HtmlEscaper;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.installer.beaninfos.customizer.BaseCustomizer;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.gui.views.tree.model.TreeChangeListener;
import com.install4j.runtime.beans.formcomponents.CoupledComponentsHolder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class CoupledComponentsCustomizer<C extends AbstractFormComponent & CoupledComponentsHolder> extends BaseCustomizer implements TreeChangeListener {

    /**
     * These names correspond to the coupledComponentIds and inverseCoupling accessors of the
     * holder that this class reads and writes.
     */
    private static final String COUPLED_IDS_PROPERTY = "coupledComponentIds";
    private static final String INVERSE_COUPLING_PROPERTY = "inverseCoupling";

    private C coupledComponent;

    private com.common.ui.swing.tree.ExtendedTree tree;
    private JScrollPane scrollPane;
    private CouplingTree couplingTree;
    private JCheckBox inverseCheckBox;

    /**
     * Registers both coupling properties with help texts worded for the given type, and places
     * this customizer after the property list.
     */
    public static void addPropertyDescriptors(Install4JBeanInfo beanInfo, String type) {
        beanInfo.addPropertyDescriptor(DescriptorUtil.withHelp(Install4JPropertyDescriptor.create(COUPLED_IDS_PROPERTY, beanInfo.getBeanClass(), "", ""), "Coupled components", "You can select other components on the same form screen which are enabled only if the " + type + " is selected."));
        beanInfo.addPropertyDescriptor(DescriptorUtil.withHelp(Install4JPropertyDescriptor.create(INVERSE_COUPLING_PROPERTY, beanInfo.getBeanClass(), "", ""), "Inverse coupling", "If set, the coupling of other form components will be inverted with respect to the selection state of the " + type + "."));
        beanInfo.setCustomizerPlacement(CustomizerPlacement.AFTER_PROPERTIES);
    }

    protected abstract String getComponentType();

    /**
     * Nothing happens on tree changes, because the tree is read only when values are saved.
     */
    public void onTreeChanged() {
    }

    public C getCoupledComponent() {
        return coupledComponent;
    }

    @Override
    protected void saveValues() {
        // Returns early when the component has no form environment, leaving its stored ids and
        // flag unchanged.
        if (coupledComponent.getFormEnvironment() == null) {
            return;
        }
        final List<String> couplingIds = couplingTree.getSelectedIds();
        // Fires only when the checked ids differ from the stored ones, compared in order by
        // List.equals. Old and new values are both null, which PropertyChangeSupport still
        // delivers because it suppresses only equal non-null values.
        if (!couplingIds.equals(coupledComponent.getCoupledComponentIds())) {
            getChangeSupport().firePropertyChange("ids", null, null);
        }
        // The inverse flag is written on every save, whether or not the ids changed.
        coupledComponent.setCoupledComponentIds(couplingIds);
        coupledComponent.setInverseCoupling(inverseCheckBox.isSelected());
    }

    /**
     * Relies on createComponents having run, since it fills the tree and the check box built
     * there.
     */
    public void setObject(Object o) {
        coupledComponent = toComponent(o);
        // The whole form's component tree is passed, and CouplingTree leaves out the edited
        // component itself through isSelf.
        List allChilds = coupledComponent.getFormEnvironment().getFormComponentTree();
        List<String> selectedIds = getCoupledIds();
        couplingTree.rebuild(allChilds, selectedIds);
        inverseCheckBox.setSelected(coupledComponent.isInverseCoupling());
    }

    private List<String> getCoupledIds() {
        return coupledComponent.getCoupledComponentIds();
    }

    /**
     * Identity comparison; subclasses widen it to hide further components from the tree.
     */
    public boolean isSelf(FormComponent formComponent) {
        return formComponent == coupledComponent;
    }

    private C toComponent(Object o) {
        return (C)o;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The model keeps this customizer to reach isSelf and the form environment, and gets the
        // view so it can expand paths after a rebuild.
        couplingTree = new CouplingTree(this);
        tree = new com.common.ui.swing.tree.ExtendedTree(couplingTree);
        couplingTree.setTree(tree);
        tree.setShowsRootHandles(true);
        // With the root hidden and root handles shown, top-level components and groups form the
        // first visible level.
        tree.setRootVisible(false);

        scrollPane = new JScrollPane(tree);
        inverseCheckBox = new JCheckBox("Inverse coupling");
    }

    @Override
    protected void createTabs() {
        super.createTabs();
        addTab("Coupled Form Components", createCouplingPanel());
    }

    /**
     * Three rows: the help text stretching across, the scrolling tree taking all extra height, and
     * the check box at its natural size on the left.
     */
    private JPanel createCouplingPanel() {
        JPanel innerPanel = new BasePanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        innerPanel.add(new TextBlock("You can couple other form components with the selection state of this " + getComponentType()
                + ". If the " + getComponentType() + " is selected, those "
                + "components will be enabled, otherwise they will be disabled. No checks are done for disabled components and they are "
                + "ignored by console installers.\n\nCoupled form components:"), c);
        c.gridy++;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        innerPanel.add(scrollPane, c);
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weighty = 0.0;
        c.weightx = 0.0;
        innerPanel.add(inverseCheckBox, c);
        return innerPanel;
    }

    public ProjectReportProperty[] getProjectReportProperties() {
        // The ids are read from the stored component, but the inverse flag is read from the check
        // box.
        final ProjectReportProperty propertyA = new ProjectReportProperty("Coupled components", describeCouplings());
        final ProjectReportProperty propertyB = new ProjectReportProperty("Inverse coupling", inverseCheckBox.isSelected() ? HtmlReportExporter.checkMarkHtml(true) : null);
        // When no coupling can be described, the inverse flag is dropped from the report as well.
        if (propertyA.getReportValue() == null) {
            propertyB.setReportValue(null);
        }
        return new ProjectReportProperty[]{propertyA, propertyB};
    }

    /**
     * Looks up each stored id first as a form component, then as a layout group, and lists the
     * design-time names as an HTML list. Ids that match neither are skipped. For example, ids a
     * and b where only b names a group give a one-item list with b's name. If the list is empty or
     * nothing matches, the result is null, not an empty list.
     */
    private String describeCouplings() {
        final List<String> couplingIds = getCoupledIds();
        if (couplingIds.size() == 0) {
            return null;
        }
        boolean foundCoupling = false;
        FormEnvironment formEnvironment = coupledComponent.getFormEnvironment();
        StringBuilder buf = new StringBuilder();
        buf.append("<ul>");
        for (String id : couplingIds) {
            String description = null;
            final FormComponent component = formEnvironment.getFormComponentById(id);
            if (component != null) {
                description = formEnvironment.getDesignTimeName(component);
            } else {
                final LayoutGroup layoutGroup = formEnvironment.getLayoutGroupById(id);
                if (layoutGroup != null) {
                    description = formEnvironment.getDesignTimeName(layoutGroup);
                }
            }
            if (description != null) {
                foundCoupling = true;
                // Names are HTML-escaped because the report value is HTML.
                buf.append("<li>")
                        .append(HtmlEscaper.escape(description))
                        .append("</li>");
            }
        }
        buf.append("</ul>");
        if (!foundCoupling) {
            return null;
        }
        return buf.toString();
    }

}
