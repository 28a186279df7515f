package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

import java.util.List;

/**
 * Implemented by bean infos that restrict where their beans can be placed in a sequence.
 */
public interface SequenceValidator {

    /**
     * The index at which the new bean should be inserted into the list of existing beans, or -1 for
     * the default position.
     */
    int getInsertIndex(Bean newBean, List existingBeans);

    /**
     * Whether the bean may not be moved before or after the other bean.
     */
    boolean isBarrier(Bean bean, Bean otherBean);
}
