package com.install4j.runtime.beans.formcomponents;

import java.util.List;

/**
 * A selectable form component that enables other form components of the same form only while it
 * is selected (or, with inverse coupling, only while it is not selected).
 */
public interface CoupledComponentsHolder {

    List<String> getCoupledComponentIds();

    void setCoupledComponentIds(List<String> coupledComponentIds);

    boolean isInverseCoupling();

    void setInverseCoupling(boolean inverseCoupling);
}
