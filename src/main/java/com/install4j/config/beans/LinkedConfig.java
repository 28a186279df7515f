/*
 * Stands in for a bean config that lives either in this project or in a merged project, identified
 * by a target id and a merged project id. The target is resolved lazily on first use, loading the
 * merged project when needed, and type, child type and display text are delegated to it.
 * Resolution errors are printed once per distinct message. When the project uses templates,
 * serialization writes the target in place of the link.
 */
package com.install4j.config.beans;

import com.framework.config.ConfigContext;
import com.install4j.api.beans.Bean;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.MergedProject;

import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class LinkedConfig extends BeanConfig<Bean> {
    public static final String LINK_ELEMENT = "link";
    private static final String TARGET_ID_ATTR = "targetId";
    private static final String MERGED_PROJECT_ID_ATTR = "mergedProjectId";

    private String targetId = "";
    private String mergedProjectId = "";
    /**
     * Not serialized; it is resolved again through getTarget after deserialization.
     */
    private transient BeanConfig targetConfig;
    private transient BeanInfo beanInfo;
    /**
     * This can be null after deserialization because transient fields skip their initializer,
     * which is why logError checks for null.
     */
    private transient Set<String> reportedErrors = new HashSet<String>();

    public LinkedConfig(ConfigContext context, BeanConfig targetConfig, String mergedProjectId) {
        super(context, LINK_ELEMENT);
        this.targetConfig = targetConfig;
        this.mergedProjectId = mergedProjectId;
        // The target id is taken from the given target, and that target is already cached, so no
        // lookup is needed.
        this.targetId = targetConfig.getId();
    }

    public LinkedConfig(ConfigContext context) {
        super(context, LINK_ELEMENT);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getDisplayedTargetId() {
        BeanConfig beanConfig = getTarget();
        if (beanConfig == null) {
            return getTargetId();
        } else {
            return beanConfig.getDisplayedId();
        }
    }

    public String getMergedProjectId() {
        return mergedProjectId;
    }

    @Override
    protected Bean castBean(Object bean) {
        return (Bean) bean;
    }

    @Override
    protected boolean isOverridable() {
        return false;
    }

    @Override
    public BeanType getType() {
        BeanConfig target = getTarget();
        return target != null ? target.getType() : null;
    }

    @Override
    public BeanType getChildType() {
        BeanConfig target = getTarget();
        return target != null ? target.getChildType() : null;
    }

    @Override
    public BeanInfo getBeanInfo() {
        if (beanInfo == null) {
            // Created lazily as empty bean info, since a link exposes no properties of its own.
            beanInfo = new SimpleBeanInfo();
        }
        return beanInfo;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    public BeanConfig getTarget() {
        // A failed lookup leaves targetConfig null, so each later call tries again, while logError
        // suppresses the repeated message.
        if (targetConfig == null) {
            ProjectConfig project = loadMergedProject();
            if (project != null) {
                targetConfig = project.getActionConfig().findBeanById(targetId);
                if (targetConfig == null) {
                    logError("Missing target config with ID " + targetId, null);
                }
            }
        }
        return targetConfig;
    }

    public MergedProject findMergedProject() {
        return ((ProjectConfig) getContext()).getGeneralSettings().getMergedProjects().findMergedProject(mergedProjectId);
    }

    private ProjectConfig loadMergedProject() {
        // An empty or blank merged project id means the target lives in this same project.
        if (isLocal()) {
            return (ProjectConfig) getContext();
        }
        MergedProject mergedProject = findMergedProject();
        if (mergedProject == null) {
            logError("Missing merged project with ID " + mergedProjectId + " for link with ID " + getId(), null);
            return null;
        }

        try {
            return ((ProjectConfig) getContext()).loadReferencedProject(mergedProject);
        } catch (Exception e) {
            logError("Could not load merged project \"" + mergedProject.getName(false) + "\" triggered by link with ID " + getId(), e);
            return null;
        }
    }

    private void logError(String errMessage, Exception e) {
        if (reportedErrors == null) {
            reportedErrors = new HashSet<String>();
        }
        // Each distinct message is printed at most once per instance. A later exception arriving
        // with an already seen message is not printed either.
        if (reportedErrors.contains(errMessage)) {
            return;
        }
        reportedErrors.add(errMessage);
        System.err.println(errMessage);
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    protected void readElement(Element element) {
        super.readElement(element);

        targetId = readString(element, TARGET_ID_ATTR, targetId);
        mergedProjectId = readString(element, MERGED_PROJECT_ID_ATTR, mergedProjectId);
    }

    @Override
    protected void writeElement(Element element) {
        super.writeElement(element);
        
        writeString(element, TARGET_ID_ATTR, targetId);
        writeString(element, MERGED_PROJECT_ID_ATTR, mergedProjectId);
    }

    public boolean isLocal() {
        // For example, "" and "   " both count as local.
        return mergedProjectId.trim().length() == 0;
    }

    @Override
    public String toString() {
        BeanConfig target = getTarget();
        return "Link to " + (target != null ? target.toString() : getTargetId());
    }

    // when the project uses templates, the target itself is serialized instead of the link
    private Object writeReplace() {
        ProjectConfig projectConfig = (ProjectConfig) getContext();
        if (projectConfig.isUsingTemplates()) {
            return getTarget();
        } else {
            return this;
        }
    }
}
