package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

/**
 * Implemented by bean infos that configure a bean when it is added in the IDE.
 */
public interface BeanInitializer {

    void initializeBean(Bean bean);
}
