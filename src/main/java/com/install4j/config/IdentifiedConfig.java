/*
 * Gives config objects a string id drawn from an IdGenerator. Constructors generate one unless an
 * idRef is passed, and readAttributes restores the id from XML and registers it with the
 * generator. Cloning, or attaching as a copy, draws a fresh id.
 */
package com.install4j.config;

import com.framework.config.ConfigContext;
import com.base.config.IdGenerator;
import com.base.model.ConfigObject;

import org.jdom.Element;

public abstract class IdentifiedConfig extends ConfigObject {

  public final static String ID_ELEMENT = "id";

  private String id;

  /**
   * Transient, so it is left out of Java serialization; the ConfigContext passed to constructors
   * and to attachContext is kept here as the generator.
   */
  private transient IdGenerator context;

  protected IdentifiedConfig(ConfigContext configContext, String id) {
    super(configContext, id);
    context = configContext;
    generateId();
  }

  protected IdentifiedConfig(ConfigContext configContext, String id, String idRef) {
    super(configContext, id);
    context = configContext;
    if (idRef != null) {
      setId(idRef);
    } else {
      generateId();
    }
  }

  protected IdentifiedConfig(IdGenerator context, String prefix) {
    super(null, prefix);
    this.context = context;
    generateId();
  }

  public String getId() {
    return id;
  }

  protected void setId(String id) {
    this.id = id;
  }

  @Override
  protected void writeAttributes(Element e) {
    super.writeAttributes(e);
    writeString(e, ID_ELEMENT, id);
  }

  @Override
  protected void readAttributes(Element e) {
    super.readAttributes(e);
    id = readString(e, ID_ELEMENT, id);
    // Each loaded id is handed to the generator's registerId right after it is read.
    context.registerId(id);
  }

  protected IdentifiedConfig copyWithNewId() {
    // clone delegates here, so each clone gets a newly generated id instead of the original's.
    IdentifiedConfig clone = (IdentifiedConfig) super.clone();
    clone.generateId();
    return clone;
  }

  protected void generateId() {
    id = String.valueOf(context.nextId());
  }

  @Override
  protected Object clone() {
    return copyWithNewId();
  }

  @Override
  public void attachContext(ConfigContext configContext, boolean copy) {
    super.attachContext(configContext, copy);
    context = configContext;
    // Attaching as a copy replaces the copied id with one generated from the new context.
    if (copy) {
      generateId();
    }
  }
}
