package com.install4j.config.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.ProjectConfig;
import com.install4j.runtime.beans.actions.control.RunScriptAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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

    /**
     * Screens and actions are copied through serialization (ConfigEntryCopier); a copied link whose
     * target is missing reports that and resolves to null.
     */
    @Test
    public void copiedLinkWithoutTarget() throws Exception {
        ProjectConfig project = new ProjectConfig();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new LinkedConfig(project));
        out.close();
        LinkedConfig copy = (LinkedConfig) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.attachContext(project, true);
        assertNull(copy.getTarget());
    }
}
