package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

/**
 * Implemented by bean infos that check the configuration of their beans.
 */
public interface BeanValidator {

    void validateBean(Bean bean) throws BeanValidationException;
}
