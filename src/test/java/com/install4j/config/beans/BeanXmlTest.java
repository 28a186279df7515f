package com.install4j.config.beans;

import static org.junit.Assert.assertEquals;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.ProjectConfig;
import com.install4j.runtime.beans.actions.control.RunScriptAction;

import org.jdom.Element;
import org.junit.Test;

/**
 * A bean's script is stored as an object of its own under the property's void element, the form in
 * which the build finds and compiles it (ConfigXmlProcessor).
 */
public class BeanXmlTest {

    @Test
    public void scriptIsStoredAsObject() {
        RunScriptAction action = new RunScriptAction();
        action.setScript(new ScriptProperty("return true;"));
        Element property = new ActionConfig(new ProjectConfig(), action).getXmlElement().getChild("object").getChild("void");
        assertEquals("script", property.getAttributeValue("property"));
        assertEquals(ScriptProperty.class.getName(), property.getChild("object").getAttributeValue("class"));
    }
}
