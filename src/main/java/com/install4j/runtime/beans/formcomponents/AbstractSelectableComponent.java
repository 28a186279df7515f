package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ScriptProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the selectable form components whose selection state enables or disables other form
 * components of the same form.
 */
public abstract class AbstractSelectableComponent extends AbstractLeadingLabelComponent implements CoupledComponentsHolder {

    private String variableName = "";
    private boolean initiallySelected = false;
    private ScriptProperty selectionScript;
    private List<String> coupledComponentIds = new ArrayList<String>();
    private boolean inverseCoupling = false;

    /**
     * Enables the coupled components if the component is selected, or if it is not selected and the
     * coupling is inverse. Disables them otherwise.
     */
    protected void updateCoupledComponents(boolean selected) {
        ComponentUtil.enableCoupledComponents(getFormEnvironment(), coupledComponentIds, selected != inverseCoupling);
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public boolean isInitiallySelected() {
        return initiallySelected;
    }

    public void setInitiallySelected(boolean initiallySelected) {
        this.initiallySelected = initiallySelected;
    }

    public ScriptProperty getSelectionScript() {
        return selectionScript;
    }

    public void setSelectionScript(ScriptProperty selectionScript) {
        this.selectionScript = selectionScript;
    }

    public List<String> getCoupledComponentIds() {
        return coupledComponentIds;
    }

    public void setCoupledComponentIds(List<String> coupledComponentIds) {
        this.coupledComponentIds = coupledComponentIds;
    }

    public boolean isInverseCoupling() {
        return inverseCoupling;
    }

    public void setInverseCoupling(boolean inverseCoupling) {
        this.inverseCoupling = inverseCoupling;
    }
}
