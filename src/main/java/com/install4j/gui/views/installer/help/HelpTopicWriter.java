/*
 * A standalone program that writes help-topic XML template files into the working directory. These
 * cover the compiler, launcher and installer variable lists, catalogs of screens, actions and form
 * components read from bean-info registrations, sample applications and groups with their panel
 * properties, and the property lists of the screen, action and form-component panels. Every file
 * shares one header and footer and is written in ISO-8859-1. Bean entries go through
 * writeBeanTopic, which prints the icon, name, description, optional "Applies to" and Java-minimum
 * lines, and the properties sorted by PropertyOrderComparator. main must start the application and
 * initialize BeanConfig before any writer builds configs or panels.
 */
package com.install4j.gui.views.installer.help;

import com.base.common.beans.BeanAttributes;
import com.base.common.gui.FileIcon;
import com.common.gui.swing.tree.SelectionTreeNode;
import com.common.gui.swing.tree.CategoryNode;
import com.base.common.gui.tree.RootTreeNode;
import com.base.commons.util.HtmlEscaper;
import com.install4j.Install4JApplication;
import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.config.ProjectConfig;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.gui.views.installer.actions3.ActionIcons;
import com.install4j.gui.views.installer.actions3.ActionPropertyDefinitions;
import com.install4j.gui.views.installer.applications.ApplicationCellRenderer;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.beaninfos.mapping.IconEnumerationMapper;
import com.install4j.gui.views.installer.formcomponents.FormComponentIcons;
import com.install4j.gui.views.installer.formcomponents.FormComponentProperties;
import com.install4j.gui.views.installer.formcomponents.FormComponentsStep2;
import com.install4j.gui.views.installer.beans.BeanNode;
import com.install4j.gui.views.installer.beans.BeanTreeBuilder;
import com.install4j.gui.views.installer.screens.ScreenListRenderer;
import com.install4j.gui.views.installer.screens.ScreenPropertyBuilder;
import com.install4j.runtime.beans.actions.control.RunScriptAction;
import com.install4j.runtime.beans.formcomponents.TextfieldComponent;
import com.install4j.runtime.beans.groups.ActionGroup;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;
import com.install4j.runtime.beans.groups.ScreenGroup;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;
import com.install4j.runtime.beans.groups.VerticalFormComponentGroup;
import com.install4j.runtime.beans.screens.FormScreen;
import com.jidesoft.grid.Property;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.jar.Attributes;

import org.jdom.JDOMException;

public class HelpTopicWriter {

    /**
     * Descriptor attribute keys used when a property has a blank display name; the two string
     * arrays must have equal length for their entries to be written.
     */
    public static final String HELP_DISPLAY_NAMES_KEY = "helpDisplayNames";
    public static final String HELP_SHORT_DESCRIPTIONS_KEY = "helpShortDescriptions";

    /**
     * Stripped from the start of descriptions before they are wrapped in CDATA.
     */
    private static final String HTML_PREFIX = "<html>";

    /**
     * Linear search by property name; returns the first match, or null if none matches.
     */
    public static PropertyDescriptor findPropertyDescriptor(String key, PropertyDescriptor[] propertyDescriptors) {
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            if (propertyDescriptor.getName().equals(key)) {
                return propertyDescriptor;
            }
        }
        return null;
    }

    // Orders properties by the category of their topmost parent, then by sort key.
    private static class PropertyOrderComparator implements Comparator<PropertyDescriptor> {
        /**
         * The bean's full descriptor array, needed to resolve parentProperty names into
         * descriptors.
         */
        private PropertyDescriptor[] propertyDescriptors;

        public PropertyOrderComparator(PropertyDescriptor[] propertyDescriptors) {
            this.propertyDescriptors = propertyDescriptors;
        }


        public int compare(PropertyDescriptor p1, PropertyDescriptor p2) {
            // Categories compare as plain strings, so "Configuration" sorts before "Control Flow"
            // ('f' comes before 't').
            int categoryDiff = getCategoryName(p1).compareTo(getCategoryName(p2));
            if (categoryDiff != 0) {
                return categoryDiff;
            }
            Integer key1 = getSortKey(p1);
            Integer key2 = getSortKey(p2);
            // If either property lacks a sort key, the pair compares equal, and the stable
            // Collections.sort keeps their original order.
            if (key1 == null || key2 == null) {
                return 0;
            }
            // The sign of the difference decides the order: keys 0 and 10 give -10, so key 0 comes
            // first.
            return key1 -key2;
        }

        private Integer getSortKey(PropertyDescriptor descriptor) {
            return BeanAttributes.getAttribute(descriptor, "sortKey", null, Integer.class);
        }

        private String getCategoryName(PropertyDescriptor descriptor) {
            PropertyDescriptor currentDescriptor = descriptor;
            // Follows parentProperty links up to a descriptor with no parent, so a child property
            // sorts under its topmost ancestor's category, not its own.
            while (true) {
                String parentName = getParentName(currentDescriptor);
                if (parentName != null) {
                    currentDescriptor = findPropertyDescriptor(parentName, propertyDescriptors);
                } else {
                    break;
                }
            }
            String propertyCategory = BeanAttributes.getString(currentDescriptor, "propertyCategory", null);
            // Properties with no category fall under "Configuration".
            return propertyCategory != null ? propertyCategory : "Configuration";
        }

        private String getParentName(PropertyDescriptor descriptor) {
            return BeanAttributes.getAttribute(descriptor, "parentProperty", null, String.class);
        }
    }

    public static void main(String args[]) throws IOException, JDOMException {
        // Both calls must come first, because every writer below reads bean infos or constructs
        // configs and panels.
        Install4JApplication.startWithFile(null);
        BeanConfig.initialize();

        // Each writer opens its file by a relative name, so the output goes to the current working
        // directory.
        writeVariableTemplates();
        writeComponentTemplates();
        writeGroupTemplates();
        writePropertyTemplates();
    }

    private static void writeVariableTemplates() throws FileNotFoundException, UnsupportedEncodingException {
        writeVariablesTemplate(VariableResolver.COMPILER_VARIABLES, "template_compilerVariables.xml");
        writeVariablesTemplate(VariableResolver.LAUNCHER_VARIABLES, "template_launcherVariables.xml");
        writeVariablesTemplate(VariableResolver.INSTALLER_VARIABLES, "template_installerVariables.xml");
    }

    private static void writeComponentTemplates() throws FileNotFoundException, UnsupportedEncodingException {
        // The BeanType titles select which registered beans the tree includes. The second array
        // gives the "Applies to" labels, matched by index to those titles. Form components pass
        // null, so their topics get no "Applies to" line.
        writeTreeTemplate("/com/install4j/gui/views/installer/beaninfos/screens.mf", BeanType.SCREEN.getTitles(),
                new String[]{"Installer", "Uninstaller"}, "template_screens.xml", (FileIcon) ScreenListRenderer.ICON_16);
        writeTreeTemplate("/com/install4j/gui/views/installer/beaninfos/actions.mf", BeanType.ACTION.getTitles(),
                new String[]{"Installation", "Uninstallation"}, "template_actions.xml", (FileIcon) ActionIcons.ICON_16);
        writeTreeTemplate("/com/install4j/gui/views/installer/beaninfos/formcomponents.mf", BeanType.FORM_COMPONENT.getTitles(),
                null, "template_formComponents.xml", (FileIcon) FormComponentIcons.ICON_16);
    }

    private static void writeGroupTemplates() throws IOException, JDOMException {
        // The project config gives the sample configs a context, and the panels supply the extra
        // properties written with each sample.
        ProjectConfig projectConfig = ProjectConfig.loadProject(null);
        ScreensAndActionsStep screensAndActions = new ScreensAndActionsStep(null);
        FormComponentsStep2 formComponents = new FormComponentsStep2(null, null);

        // One bean entry per config: the installer, uninstaller and custom application types.
        writeTemplate("template_applications.xml",
                Arrays.asList(new ApplicationConfig(projectConfig, ApplicationType.INSTALL, null),
                        new ApplicationConfig(projectConfig, ApplicationType.UNINSTALL, null),
                        new ApplicationConfig(projectConfig, ApplicationType.CUSTOM, null)),
                screensAndActions.getApplicationPanel(),
                (FileIcon) ApplicationCellRenderer.ICON_16);

        writeTemplate("template_screen_action_groups.xml",
                Arrays.asList(new GroupConfig(projectConfig, new ScreenGroup()),
                        new GroupConfig(projectConfig, new ActionGroup())),
                screensAndActions.getGroupPanel(),
                (FileIcon) GroupRow.ICON_16);

        // The same form-component group panel serves both this file and the next; writeBeanEntry
        // retargets it for each config.
        writeTemplate("template_layout_groups.xml",
                Arrays.asList(new GroupConfig(projectConfig, new HorizontalFormComponentGroup()),
                        new GroupConfig(projectConfig, new VerticalFormComponentGroup())),
                formComponents.getGroupPanel(),
                (FileIcon) GroupRow.ICON_16);

        writeTemplate("template_tabbed_panes.xml",
                Arrays.asList(new GroupConfig(projectConfig, new TabbedPaneGroup()),
                        new GroupConfig(projectConfig, new TabGroup())),
                formComponents.getGroupPanel(),
                (FileIcon) GroupRow.ICON_16);
    }

    private static void writePropertyTemplates() throws IOException, JDOMException {
        ProjectConfig projectConfig = ProjectConfig.loadProject(null);
        ScreensAndActionsStep screensAndActions = new ScreensAndActionsStep(null);

        ScreenPropertyBuilder screenPropertyBuilder = screensAndActions.getScreenPanel();
        // Each panel needs a representative target before customizeProperties can build its list.
        // Only the panel-level properties are written, not the sample bean's own properties.
        screenPropertyBuilder.setTarget(new ScreenConfig(projectConfig, new FormScreen()));
        writePropertyTemplate(screenPropertyBuilder, "template_screenProperties.xml");

        ActionPropertyDefinitions actionPropertyDefinitions = screensAndActions.getActionPanel();
        actionPropertyDefinitions.setTarget(new ActionConfig(projectConfig, new RunScriptAction()));
        writePropertyTemplate(actionPropertyDefinitions, "template_actionProperties.xml");

        FormComponentProperties formComponentProperties = new FormComponentsStep2(null, null).getComponentPanel();
        formComponentProperties.setTarget(new FormComponentConfig(projectConfig, new TextfieldComponent()));
        writePropertyTemplate(formComponentProperties, "template_formComponentProperties.xml");
    }

    private static <T extends BeanConfig> void writeTemplate(String fileName, List<T> configs, AbstractPropertyPanel<T> propertyPanel,
                                                                            FileIcon defaultIcon) throws IOException, JDOMException {
        // The encoding must match the one declared by writeHeader.
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);

        for (T config : configs) {
            writeBeanEntry(pw, config, propertyPanel, defaultIcon);
        }
        writeFooter(pw);

        pw.close();
    }

    private static <T extends BeanConfig> void writeBeanEntry(PrintWriter pw, T config, AbstractPropertyPanel<T> propertyPanel, FileIcon defaultIcon) {
        // The target must be set before customizeProperties, so the properties bind to this
        // config. The tabbed pane is then emptied so the next config starts from a clear pane.
        propertyPanel.setTarget(config);
        List<Property> properties = new ArrayList<Property>();
        propertyPanel.customizeProperties(properties);
        propertyPanel.getTabbedPane().removeAll();

        // A BeanNode without a manifest entry, and no title arrays, so no "Applies to" line is
        // written. The panel's properties print before the bean's own.
        writeBeanTopic(pw, new BeanNode(config.getBeanInfo(), null), null, null, defaultIcon, properties);
    }

    /**
     * The caller must already have set the panel's target.
     */
    private static void writePropertyTemplate(AbstractPropertyPanel<?> propertyPanel, String fileName) throws FileNotFoundException, UnsupportedEncodingException {
        List<Property> properties = new ArrayList<Property>();
        propertyPanel.customizeProperties(properties);
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);
        pw.println("<list>");

        writePropertyItems(pw, properties);

        pw.println("</list>");
        writeFooter(pw);

        pw.close();
    }

    private static void writeVariablesTemplate(List<? extends ConfigLookup> variables, String fileName) throws FileNotFoundException, UnsupportedEncodingException {
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);
        pw.println("<list>");

        for (ConfigLookup variableDefinition : variables) {
            // The title is the variable name plus " [category]" when the category is non-empty.
            // Only the category is escaped, and the category must be non-null.
            pw.print("<item title=\"");
            pw.print(variableDefinition.getName());
            String category = variableDefinition.getCategory();
            if (!category.isEmpty()) {
                pw.print(" [");
                pw.print(HtmlEscaper.escape(category, false, true));
                pw.print("]");
            }
            pw.println("\">");
            writeDescription(pw, variableDefinition.getDescription());
            pw.println();
            // The closing tag is printed without a newline, so the next item starts on the same
            // line.
            pw.print("</item>");
        }

        pw.println("</list>");
        writeFooter(pw);

        pw.close();
    }

    private static void writeTreeTemplate(String beanInfoRegistration, final String[] allowedTitles, String[] screenTitles, String fileName, FileIcon defaultIcon) throws FileNotFoundException, UnsupportedEncodingException {
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);

        BeanTreeBuilder beanTreeBuilder = new BeanTreeBuilder(beanInfoRegistration, allowedTitles);
        RootTreeNode root = (RootTreeNode) beanTreeBuilder.getRoot();

        // The root's children are either category nodes or bare bean nodes; other node types are
        // ignored.
        int categoryCount = root.getChildCount();
        for (int i = 0; i < categoryCount; i++) {
            SelectionTreeNode child = (SelectionTreeNode) root.getChildAt(i);
            if (child instanceof CategoryNode) {
                CategoryNode category = (CategoryNode) child;
                int entryCount = category.getChildCount();
                // A category with no entries gets no section at all.
                if (entryCount != 0) {
                    writeCategoryStart(pw, category);
                    for (int j = 0; j < entryCount; j++) {
                        BeanNode beanNode = (BeanNode) category.getChildAt(j);
                        writeBeanTopic(pw, beanNode, allowedTitles, screenTitles, defaultIcon, null);
                    }
                    writeCategoryEnd(pw);
                }
            } else if (child instanceof BeanNode) {
                BeanNode beanNode = (BeanNode) child;
                writeBeanTopic(pw, beanNode, allowedTitles, screenTitles, defaultIcon, null);
            }
        }
        writeFooter(pw);

        pw.close();
    }

    private static void writeHeader(PrintWriter pw) {
        pw.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        pw.println("<!DOCTYPE helptopic PUBLIC \"urn:docs.example:help:helptopic\" \"http://www.docs.example/dtd/helptopic.dtd\">");
        pw.println("<helptopic>");
        pw.println("<title>Template</title>");
        pw.println("<body>");
    }

    private static void writeFooter(PrintWriter pw) {
        pw.println("</body>");
        pw.println("</helptopic>");
    }

    private static void writeCategoryStart(PrintWriter pw, CategoryNode category) {
        pw.print("<section><emph>Category: ");
        pw.print(category.toString());
        pw.println("</emph><br spacer=\"true\"/>");
    }

    private static void writeCategoryEnd(PrintWriter pw) {
        pw.println("</section>");
    }

    private static void writeBeanTopic(PrintWriter topics, BeanNode beanNode, String[] allowedTitles, String[] screenTitles, FileIcon defaultIcon, List<Property> additionalProperties) {
        BeanInfo beanInfo = beanNode.getBeanInfo();
        BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
        topics.println();
        topics.print("<table border=\"false\"><pdfcolumn columnNumber=\"1\" columnWidth=\"5mm\"/><tr><td colspan=\"2\">");
        // The descriptor's 16x16 icon is used, falling back to the template's default. Only its
        // file name is written, with the images directory as the copy source.
        FileIcon icon = BeanAttributes.getAttribute(beanDescriptor, Install4JBeanInfo.ATTRIBUTE_ICON_16x16, defaultIcon, FileIcon.class);
        topics.print("<image src=\"");
        topics.print(icon.getFileName());
        topics.print("\" copyFrom=\"src/java/com/install4j/images/\"/>&#160;");
        topics.print("<emph>");
        topics.print(HtmlEscaper.escape(beanDescriptor.getDisplayName(), false, false));
        // The spacer cell of non-breaking spaces fills the narrow first column, indenting the
        // details under the name.
        topics.println("</emph></td></tr><tr><td>&#160;&#160;&#160;&#160;&#160;</td><td>");
        topics.println("<table border=\"false\"><tr><td>");
        writeDescription(topics, beanDescriptor.getShortDescription());
        topics.println("</td></tr>");
        // Each allowed title is read as an attribute of the bean's manifest entry, and any case of
        // "true" includes the label at the same index. For example, titles [T1, T2] with both set
        // to true print the first two screenTitles, comma-separated. screenTitles must be at least
        // as long as allowedTitles.
        if (screenTitles != null) {
            topics.print("<tr><td><emph>Applies to:</emph> ");
            boolean first = true;
            for (int i=0;i<allowedTitles.length;i++) {
                Attributes attributes = beanNode.getEntry().getValue();
                String value = attributes.getValue(allowedTitles[i]);
                if (value != null && value.toLowerCase().equals("true")) {
                    if (!first) {
                        topics.print(", ");
                    }
                    first = false;
                    topics.print(screenTitles[i]);
                }
            }
            topics.println("</td></tr>");
        }
        String minimumJavaVersion = BeanAttributes.getString(beanDescriptor, "minimumJavaVersion", null);
        if (minimumJavaVersion != null) {
            topics.print("<tr><td><emph>Minimum Java requirement:</emph> ");
            topics.print(minimumJavaVersion);
            topics.println("</td></tr>");
        }
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        PropertyOrderComparator propertyOrderComparator = new PropertyOrderComparator(propertyDescriptors);
        // The property list, including any additional panel properties, is written only if the
        // bean declares at least one descriptor.
        if (propertyDescriptors.length > 0) {
            topics.println("<tr><td><emph>Properties:</emph></td></tr><tr><td><list>");
            if (additionalProperties != null) {
                writePropertyItems(topics, additionalProperties);
            }
            // The sort runs on a copy, so the descriptor array keeps the order the BeanInfo
            // returned.
            List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>(Arrays.asList(propertyDescriptors));
            Collections.sort(properties, propertyOrderComparator);
            for (PropertyDescriptor descriptor : properties) {
                writePropertyItem(topics, descriptor, propertyDescriptors);
            }
            topics.println("</list></td></tr>");
        }
        topics.println("</table></td></tr></table>");
    }

    private static void writePropertyItems(PrintWriter topics, List<Property> properties) {
        // Child properties are written right after their parent's item, in the same flat list,
        // depth first.
        for (Property property : properties) {
            topics.print("<item title=\"");
            topics.print(HtmlEscaper.escape(property.getDisplayName(), false, true));
            String category = property.getCategory();
            if (category != null && category.length() > 0) {
                topics.print(" [" + HtmlEscaper.escape(category, false, true) + "]");
            }

            topics.print("\">");
            writeDescription(topics, property.getDescription());
            if (property.getParent() != null) {
                Property parentProperty = (Property)property.getParent();
                // The child is cast to ColumnProperty to read its visibility discriminator.
                writeVisibilityNote(topics, parentProperty.getDisplayName(), parentProperty.getType(), ((ColumnProperty)property).getVisibilityDiscriminator());
            }
            topics.println("</item>");
            if (property.hasChildren()) {
                writePropertyItems(topics, property.getChildren());
            }
        }
    }

    private static void writeVisibilityNote(PrintWriter topics, String parentPropertyName, Class<?> parentPropertyType, VisibilityDiscriminator visibilityDiscriminator) {
        String prefix = "<p><emph>Note:</emph> This property is only visible if \"" + parentPropertyName + "\" is ";
        String suffix = ".</p>";
        // Under a boolean parent, the note always says "selected", whatever the discriminator.
        if (parentPropertyType == boolean.class) {
            topics.print(prefix + "selected" + suffix);
            return;
        }
        if (visibilityDiscriminator == null) {
            return;
        }
        // Lists the parent type's enumeration entries and keeps the names of those the
        // discriminator shows (the first argument is null). Zero matches write no note, one match
        // names the value, and two matches A and B write "set to one of [A, B]" through
        // List.toString.
        IconEnumerationMapper iconEnumerationMapper = new IconEnumerationMapper(parentPropertyType, null);
        List<String> matchingEnumerationNames = new ArrayList<String>();
        for (EnumerationMapEntry enumerationMapEntry : iconEnumerationMapper.getEnumerationMapEntries()) {
            if (visibilityDiscriminator.isVisible(null, enumerationMapEntry.getObject())) {
                matchingEnumerationNames.add(enumerationMapEntry.getName());
            }
        }
        int count = matchingEnumerationNames.size();
        if (count == 1) {
            topics.print(prefix + "set to \"" + matchingEnumerationNames.get(0) + "\"" + suffix);
        } else if (count > 1) {
            topics.print(prefix + "set to one of " + matchingEnumerationNames.toString() + suffix);
        }
    }

    private static void writeDescription(PrintWriter topics, String description) {
        // Only a leading "<html>" is removed; the rest of the text goes into CDATA unchanged, so
        // markup is kept literally.
        if (description.startsWith(HTML_PREFIX)) {
            description = description.substring(HTML_PREFIX.length());
        }
        topics.print("<literal>");
        topics.print("<![CDATA[");
        topics.print(description);
        topics.print("]]>");
        topics.print("</literal>");
    }

    private static void writePropertyItem(PrintWriter topics, PropertyDescriptor descriptor, PropertyDescriptor[] propertyDescriptors) {
        String displayName = descriptor.getDisplayName();
        // A blank display name means the descriptor stands for several help entries held in its
        // attributes, written instead of a single item.
        if (displayName.trim().length() == 0) {
            writeHelpEntries(topics, descriptor);
            return;
        }
        topics.print("<item title=\"");
        topics.print(HtmlEscaper.escape(displayName, false, true));
        String category = BeanAttributes.getString(descriptor, "propertyCategory", null);
        if (category != null) {
            topics.print(" [" + HtmlEscaper.escape(category, false, true) + "]");
        }
        topics.print("\">");
        writeDescription(topics, descriptor.getShortDescription());
        // The parent is resolved among the same bean's descriptors, and the note reads the
        // parent's display name and type.
        String parentName = BeanAttributes.getAttribute(descriptor, "parentProperty", null, String.class);
        if (parentName != null) {
            PropertyDescriptor parentDescriptor = findPropertyDescriptor(parentName, propertyDescriptors);
            VisibilityDiscriminator visibilityDiscriminator = BeanAttributes.getAttribute(descriptor, "visibilityDiscriminator", null, VisibilityDiscriminator.class);
            writeVisibilityNote(topics, parentDescriptor.getDisplayName(), parentDescriptor.getPropertyType(), visibilityDiscriminator);
        }
        topics.println("</item>");
    }

    private static void writeHelpEntries(PrintWriter topics, PropertyDescriptor descriptor) {
        String[] entries = BeanAttributes.getAttribute(descriptor, HELP_DISPLAY_NAMES_KEY, null, String[].class);
        String[] descriptions = BeanAttributes.getAttribute(descriptor, HELP_SHORT_DESCRIPTIONS_KEY, null, String[].class);
        // If either array is missing or their lengths differ, nothing is written for this
        // descriptor.
        if (entries == null || descriptions == null || entries.length != descriptions.length) {
            return;
        }
        for (int i=0; i<entries.length; i++) {
            topics.print("<item title=\"");
            // Unlike the other item titles, these entry names are printed without escaping.
            topics.print(entries[i]);
            topics.print("\">");
            writeDescription(topics, descriptions[i]);
            topics.println("</item>");
        }
    }
}
