package com.install4j.api.beans;

import java.io.Serializable;

/**
 * Common super-interface of all configurable beans: applications, screens, actions, form components
 * and groups. Beans are stored with java.beans.XMLEncoder, so they need a public no-argument
 * constructor and getter/setter pairs for their properties.
 */
public interface Bean extends Serializable {
}
