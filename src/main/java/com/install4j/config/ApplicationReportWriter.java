/*
 * Writes an HTML report for one application configuration, covering its non-default properties and
 * its screens, actions and form components. writeApplicationReport opens a section and lists
 * general properties, variables and launcher integration. It then walks the screen tree through
 * writeItems, writeScreen and the group writers, each of which emits table rows through writeItem.
 * writeItem compares every bean property with a default bean and emits a row only where they
 * differ. A single flag, rowsWritten, is threaded through all row writers so that the property
 * table is opened exactly once. The renderers, the JTable and the two step objects are shared
 * fields reused for every item, so the report is written one item at a time.
 */
package com.install4j.config;

import com.base.commons.util.HtmlEscaper;
import com.install4j.api.beaninfo.CustomizerCallback;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenBaseConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.config.beans.ScreenDefaults;
import com.install4j.config.beans.WizardIndexAction;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.BuildContext;
import com.install4j.gui.views.installer.actions3.ActionIcons;
import com.install4j.gui.views.installer.applications.ApplicationCellRenderer;
import com.install4j.gui.views.installer.applications.LinkCellRenderer;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.formcomponents.FormComponentIcons;
import com.install4j.gui.views.installer.formcomponents.FormComponentNameRenderer;
import com.install4j.gui.views.installer.formcomponents.FormComponentsStep2;
import com.install4j.gui.views.installer.formcomponents.FormEnvironmentImpl2;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.help.BeanConfigItem;
import com.install4j.gui.views.installer.help.GroupRow;
import com.install4j.gui.views.installer.screens.ScreenListRenderer;
import com.install4j.gui.views.launcher2.IconChooser;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Passes itself as the TreeDisplayOptions to every renderer it creates, so isIdVisible controls
 * how those renderers label items.
 */
public class ApplicationReportWriter implements TreeDisplayOptions{

  /**
   * Lets a bean customizer receive the BuildContext when writeCustomizerProperties instantiates it
   * for report output.
   */
  public interface OwnerAware {
    void setOwner(BuildContext owner);
  }

  /**
   * Supplies the property panels for application, screen, action and group items, and those panels
   * provide display names, types and string conversion for report rows.
   */
  private ScreensAndActionsStep configSource;
  /**
   * Reloaded with each screen's form components in writeScreen, so its contents always belong to
   * the screen being written at that moment.
   */
  private FormComponentsStep2 formComponentsStep;
  private ApplicationCellRenderer applicationRenderer;
  private ScreenListRenderer screenRenderer;
  private ActionIcons actionRenderer;
  private FormComponentIcons formComponentRenderer;
  private LinkCellRenderer tableRenderer;
  private FormComponentNameRenderer formGroupRenderer;
  private GroupRow groupRenderer;
  /**
   * Dummy table passed to getTableCellRendererComponent, since renderers need a table argument
   * before their icon and label can be read.
   */
  private JTable table;
  private BuildContext owner;

  /**
   * The step objects are created with null arguments and used only as property panel sources. Each
   * renderer receives false, except the application renderer, which receives true.
   */
  public ApplicationReportWriter(BuildContext owner) {
    configSource = new ScreensAndActionsStep(null);
    formComponentsStep = new FormComponentsStep2(null, null);
    applicationRenderer = new ApplicationCellRenderer(true, this);
    screenRenderer = new ScreenListRenderer(false, this);
    actionRenderer = new ActionIcons(false, this);
    formComponentRenderer = new FormComponentIcons(false, this);
    tableRenderer = new LinkCellRenderer(false, this);
    formGroupRenderer = new FormComponentNameRenderer(false, this);
    groupRenderer = new GroupRow(false, this);
    table = new JTable();
    this.owner = owner;
  }

  /**
   * Always false, so renderers created with this object as their options never show IDs
   * themselves; IDs are written into the HTML by this class when owner.isShowIds() is true.
   */
  public boolean isIdVisible() {
    return false;
  }

  /**
   * Produces one report section per application. It writes general properties without a header
   * row, then pre-defined variables, then optional launcher integration, then a table that starts
   * with the startup screen and continues with the configured screens in order.
   */
  public void writeApplicationReport(PrintWriter out, ApplicationConfig applicationConfig) {
    // Primes the application renderer with this item so that the following getIcon call returns
    // the icon for this application.
    applicationRenderer.getTableCellRendererComponent(table, new BeanConfigItem(applicationConfig), false, false, 0, 0);

    // Stays null unless IDs are shown, in which case a grey "[ID …]" suffix is appended to the
    // section title.
    String style = null;
    if (owner.isShowIds()) {
      style = " <font color=\"#888888\">[ID " + applicationConfig.getDisplayedId() + "]</font>";

    }
    HtmlReportExporter.writeSectionStart(out, applicationConfig.toString(), applicationRenderer.getIcon(), style);

    out.print("<small>Note: only properties with non-default values are shown<br/><br/></small>");
    out.print("<br/><b>General properties:</b><br/><br/>");
    // header is false because the section title already names the application, so only the
    // property rows are written here.
    writeItem(out, applicationConfig, false);

    out.print("<br/><b>Pre-defined installer variables:</b><br/><br/>");
    HtmlReportExporter.writeProperties(out, applicationConfig.getLauncherIntegrationConfig().getVariables(), "no variables defined");

    out.print("</br>");
    // Launcher integration settings are reported only for custom applications that have automatic
    // integration switched on.
    if (applicationConfig.getBean() instanceof CustomApplication) {
      if (applicationConfig.isAutomaticLauncherIntegration()) {
        out.print("<br/><b>Automatic launcher integration:</b><br/><br/>");
        String[][] rows = {
                {"Launch schedule", applicationConfig.getLaunchSchedule().toString()},
                {"Launch mode", applicationConfig.getLaunchMode().toString()},
                {"Launch in a new process", HtmlReportExporter.checkMarkHtml(applicationConfig.isLaunchInNewProcess())},
                {"For launchers", describeLaunchers(applicationConfig)},
        };
        HtmlReportExporter.writeStringPairArray(out, rows);
      }
    }

    out.print("<br/><b>Screens and actions:</b><br/><br/>");
    out.print("<table border=\"0\">");
    // The startup screen is written before the screen list and goes through the same writeScreen
    // path, so its actions and form components are included.
    writeScreen(out, applicationConfig.getStartupScreen());
    writeItems(out, applicationConfig.getScreenConfigs());

    out.print("</table>");
    HtmlReportExporter.writeSectionEnd(out);
  }

  /**
   * Returns either a fixed "[All launchers]" text or an HTML list of launcher display names. A
   * launcher ID that findLauncher cannot resolve is left out, so an application whose IDs all fail
   * to resolve yields "<ul></ul>".
   */
  private String describeLaunchers(ApplicationConfig applicationConfig) {
    if (applicationConfig.isAllLaunchers()) {
      return "[All launchers]";
    }
    StringBuilder sb = new StringBuilder("<ul>");
    // Assumes the application's context is the ProjectConfig that owns the launcher list.
    ProjectConfig projectConfig = (ProjectConfig) applicationConfig.getContext();
    LauncherList launcherList = projectConfig.getLauncherList();
    for (String launcherId : applicationConfig.getLauncherIds()) {
      Launcher2 launcher = launcherList.findLauncher(launcherId);
      if (launcher != null) {
        sb.append("<li>");
        sb.append(launcher.getDisplayName(false));
        sb.append("</li>");
      }
    }
    sb.append("</ul>");
    return sb.toString();
  }

  /**
   * Disabled entries and their whole subtrees are left out. Each remaining entry goes to the first
   * matching branch: screen, then group, then linked config. Entries of any other kind are
   * skipped.
   */
  private void writeItems(PrintWriter out, List<BeanConfig> beanConfigs) {
    for (BeanConfig beanConfig : beanConfigs) {
      if (!beanConfig.isEnabled()) {
        continue;
      }
      if (beanConfig instanceof ScreenConfig) {
              writeScreen(out, (ScreenConfig) beanConfig);
      } else if (beanConfig instanceof GroupConfig) {
              writeScreenGroup(out, (GroupConfig) beanConfig);
      } else if (beanConfig instanceof LinkedConfig) {
        writeItem(out, beanConfig, true);
      }
    }
  }

  /**
   * writeItem leaves the group's property cell open, so it is closed here first. A new row is then
   * opened whose second cell holds a nested table of the group's children, written recursively
   * through writeItems.
   */
  private void writeScreenGroup(PrintWriter out, GroupConfig beanConfig) {
    writeItem(out, beanConfig, true);
    out.print("</td></tr>");
    out.print("<tr><td>&nbsp;</td><td>");
    out.print("<br/><b>Screens in group:</b><br/><br/>");
    out.print("<table border=\"0\">");
    writeItems(out, beanConfig.getBeanConfigs());
    out.print("</table>");
    out.print("</td></tr>");
  }

  /**
   * Same layout as writeScreenGroup, except that children are written with writeActions so that
   * nested action groups recurse correctly.
   */
  private void writeActionGroup(PrintWriter out, GroupConfig group) {
    writeItem(out, group, true);
    out.print("</td></tr>");
    out.print("<tr><td>&nbsp;</td><td>");
    out.print("<br/><b>Actions in group:</b><br/><br/>");
    out.print("<table border=\"0\">");
    writeActions(out, group.getBeanConfigs());
    out.print("</table>");
    out.print("</td></tr>");
  }

  /**
   * Passes the enclosing screen's form environment down, so that components inside groups are
   * bound to the same environment as top-level ones.
   */
  private void writeFormComponentGroup(PrintWriter out, FormEnvironmentImpl2 formEnvironment, GroupConfig group) {
    writeItem(out, group, true);
    out.print("</td></tr>");
    out.print("<tr><td>&nbsp;</td><td>");
    out.print("<br/><b>Form components in group:</b><br/><br/>");
    out.print("<table border=\"0\">");
    writeFormComponents(out, formEnvironment, group.getBeanConfigs());
    out.print("</table>");
    out.print("</td></tr>");
  }

  /**
   * When writeItem returns false (the bean exists but has no default bean), nothing more is
   * written for the screen, including its actions, form components and closing tags.
   */
  private void writeScreen(PrintWriter out, ScreenConfig screenConfig) {
    if (!writeItem(out, screenConfig, true)) {
      return;
    }
    List actionConfigs = screenConfig.getActionConfigs();
    if (actionConfigs.size() > 0) {
      out.print("<br/><b>Actions:</b><br/><br/>");
      out.print("<table border=\"0\">");
      writeActions(out, actionConfigs);
      out.print("</table>");
    }

    List formComponentConfigs = screenConfig.getFormComponentConfigs();
    if (formComponentConfigs.size() > 0) {
      // Loads this screen's components into the shared step and refreshes it before the
      // environment is built from it, so the environment reflects this screen and not the one
      // written before.
      formComponentsStep.setBeanConfigs(formComponentConfigs);
      formComponentsStep.refreshItems();
      FormEnvironmentImpl2 formEnvironment = new FormEnvironmentImpl2(formComponentsStep);
      out.print("<br/><b>Form components:</b><br/><br/>");
      out.print("<table border=\"0\">");
      writeFormComponents(out, formEnvironment, formComponentConfigs);
      out.print("</table>");
    }

    // Closes the property cell that writeItem left open, after the action and form component
    // tables have been nested inside it.
    out.print("</td></tr>");
  }

  /**
   * Disabled actions are skipped. A group is expanded through writeActionGroup, and every other
   * entry is written as a single item.
   */
  private void writeActions(PrintWriter out, List<BeanConfig> actionConfigs) {
    for (BeanConfig actionConfig : actionConfigs) {
      if (!actionConfig.isEnabled()) {
        continue;
      }
      if (actionConfig instanceof GroupConfig) {
        writeActionGroup(out, (GroupConfig) actionConfig);
      } else {
        writeItem(out, actionConfig, true);
      }
    }
  }

  /**
   * Only groups and FormComponentConfig entries are written; other bean configs in the list are
   * ignored.
   */
  private void writeFormComponents(PrintWriter out, FormEnvironmentImpl2 formEnvironment, List<BeanConfig> formComponents) {
    for (BeanConfig formComponentConfig : formComponents) {
      if (!formComponentConfig.isEnabled()) {
        continue;
      }
      if (formComponentConfig instanceof GroupConfig) {
        writeFormComponentGroup(out, formEnvironment, (GroupConfig) formComponentConfig);
      } else if (formComponentConfig instanceof FormComponentConfig) {

        ((FormComponentConfig) formComponentConfig).getFormComponent().setFormEnvironment(formEnvironment);
        // The form environment is set on the component before writeItem reads its properties, so
        // property getters can use it.
        writeItem(out, formComponentConfig, true);
      }
    }
  }

  /**
   * Returns false and writes nothing only when the config has a bean but no default bean.
   * Otherwise it writes an optional header row, then a property cell containing rows for the
   * comment, bean properties, customizer properties and type-specific properties, and returns
   * true. The property cell is left open for the caller to close.
   */
  private boolean writeItem(PrintWriter out, BeanConfig beanConfig, boolean header) {
    BeanInfo beanInfo = beanConfig.getBeanInfo();
    Bean bean = null;
    Bean defaultBean = null;
    if (beanConfig.hasBean()) {
      bean = beanConfig.getBean();
      defaultBean = beanConfig.getDefaultBean();
      // Without a default bean there is no baseline for the "non-default values only" rule, so the
      // item is skipped entirely.
      if (defaultBean == null) {
        return false;
      }
    }
    StyledTableCellRenderer renderer = rendererFor(beanConfig);

    if (header) {
      out.println("<tr><td style=\"padding-top:5 padding-bottom:5\">");
      // Renders the item into the shared renderer first so that getIcon and the label written next
      // describe this item.
      renderer.getTableCellRendererComponent(table, new BeanConfigItem(beanConfig), false, false, 0, 0);
      Icon icon = renderer.getIcon();
      HtmlEscaper.writeIconTag(out, HtmlReportExporter.exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), false);
      out.print("</td><td style=\"padding-top:5 padding-bottom:5\"><b>");
      HtmlEscaper.writeLabel(renderer, out);
      out.print("</b>");
      // The startup screen never gets an ID suffix, even when IDs are shown.
      if (owner.isShowIds() && !(bean instanceof StartupScreen)) {
        out.print("<font color=\"#808080\"> [ID ");
        out.print(beanConfig.getDisplayedId());
        out.print("]</font>");
      }

      out.print("</tr>\n");
    }

    if (beanConfig.hasBean()) {
      // The panel is loaded with this config before any row is written, because writeRow and
      // writeValue ask it for names, types and string forms.
      AbstractPropertyPanel propertyPanel = propertySourceFor(beanConfig);
      setItemContext(propertyPanel, beanConfig);
      out.print("<tr><td>&nbsp;</td><td>");
      PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
      boolean rowsWritten = false;
      if (beanConfig.hasComment()) {
        // The comment is compared against "", so an empty comment produces no row.
        rowsWritten |= writePropertyRow(out, null, beanConfig.getComment(), "", rowsWritten, "Comment", propertyPanel);
      }
      for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
        // Each writer returns whether it wrote a row. ORing the results keeps the flag true once
        // any row exists, so later writers do not open a second table.
        rowsWritten |= writeBeanProperty(out, propertyDescriptor, propertyPanel, bean, defaultBean, rowsWritten);
      }
      rowsWritten |= writeCustomizerProperties(out, beanInfo, bean, propertyPanel, rowsWritten);
      rowsWritten |= writeChangedProperties(out, beanConfig, propertyPanel, rowsWritten);
      // the property table is only opened once a first row has been written
      if (rowsWritten) {
        out.print("\n</table>\n");
      }
    } else {
      // Items without a bean get an empty placeholder row instead of a property cell.
      out.print("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
    }
    return true;
  }

  /**
   * Returns the incoming flag, or true once a row is written. A fresh customizer is instantiated
   * by reflection for each item, and only CustomizerCallback implementations contribute rows.
   */
  private boolean writeCustomizerProperties(PrintWriter out, BeanInfo beanInfo, Bean bean, AbstractPropertyPanel propertyPanel, boolean rowsWritten) {
    Class<?> customizerClass = beanInfo.getBeanDescriptor().getCustomizerClass();
    if (customizerClass == null) {
      return rowsWritten;
    }
    try {
      Customizer customizer = (Customizer) customizerClass.newInstance();
      if (customizer instanceof CustomizerCallback) {
        CustomizerCallback projectReportSupport = (CustomizerCallback) customizer;
        // The parent window and the bean are handed over before getProjectReportProperties is
        // called, so the customizer can compute values from this bean.
        projectReportSupport.setParentWindow(owner.getParentWindow());
        customizer.setObject(bean);
        if (customizer instanceof OwnerAware) {
          ((OwnerAware) customizer).setOwner(owner);
        }
        ProjectReportProperty[] arr = projectReportSupport.getProjectReportProperties();
        if (arr != null && arr.length > 0) {
          for (ProjectReportProperty projectReportProperty : arr) {
            // The default is null, so every non-null report value is written. The value is printed
            // without escaping because the customizer supplies it as report text.
            rowsWritten |= writeRow(out, null, projectReportProperty.getReportValue(), null, rowsWritten, projectReportProperty.getPropertyName(), propertyPanel, false);
          }
        }
      }
    } catch (Exception e) {
      // Any failure while creating or querying the customizer is printed and ignored, and rows
      // written up to that point still count.
      e.printStackTrace();
    }
    return rowsWritten;
  }

  /**
   * Adds the properties that live on the config object rather than on the bean. A SCREEN, ACTION
   * or FORM_COMPONENT config that is not of the matching class, for example a group, adds nothing.
   * A type outside the four handled ones fails with AssertionError.
   */
  private boolean writeChangedProperties(PrintWriter out, BeanConfig beanConfig, AbstractPropertyPanel propertyPanel, boolean rowsWritten) {
    switch (beanConfig.getType()) {
      case APPLICATION:
        return writeApplicationProperties(out, (ApplicationConfig) beanConfig, propertyPanel, rowsWritten);
      case SCREEN:
        if (beanConfig instanceof ScreenConfig) {
          return writeScreenProperties(out, (ScreenConfig) beanConfig, propertyPanel, rowsWritten);
        }
        break;
      case ACTION:
        if (beanConfig instanceof ActionConfig) {
          return writeActionProperties(out, (ActionConfig) beanConfig, propertyPanel, rowsWritten);
        }
        break;
      case FORM_COMPONENT:
        if (beanConfig instanceof FormComponentConfig) {
          return writeFormComponentProperties(out, (FormComponentConfig) beanConfig, propertyPanel, rowsWritten);
        }
        break;
      default:
        throw new AssertionError(beanConfig.getType());
    }
    return rowsWritten;
  }

  /**
   * Writes the file set name and, when a custom icon is used, the icon summary rows built by
   * IconChooser. Each row is compared with "" as its default, so only rows with an empty value are
   * dropped.
   */
  private boolean writeApplicationProperties(PrintWriter out, ApplicationConfig beanConfig, AbstractPropertyPanel propertyPanel, boolean rowsWritten) {
    Application application = beanConfig.getBean();
    List<String[]> rows = new ArrayList<>();
    // The file set name is escaped here, which is why these rows are written with escape set to
    // false.
    rows.add(new String[]{"File set", HtmlEscaper.escape(((ProjectConfig)beanConfig.getContext()).getComponentConfig().getFileSetName(beanConfig.getFileset()))});

    if (application.isUseCustomIcon()) {
      List<String> pngSummaryFiles = new ArrayList<>();
      for (File pngFile : application.getCustomIconImageFiles()) {
        pngSummaryFiles.add(getFilePath(pngFile));
      }
      IconChooser.addSummaryRows(rows, application.isUseCustomIcon(), "Use custom icon", pngSummaryFiles, beanConfig.getCustomIcoFile(false), beanConfig.getCustomIcnsFile(false));
    }

    for (String[] row : rows) {
      rowsWritten |= writeRow(out, null, row[1], "", rowsWritten, row[0], propertyPanel, false);
    }
    return rowsWritten;
  }

  /**
   * Maps a null file to "" so that the icon summary receives a string for every PNG entry.
   */
  private String getFilePath(File f) {
    if (f == null) {
      return "";
    }
    return f.getPath();
  }

  /**
   * A new ScreenConfig in the same context serves as the default baseline, so a value is reported
   * only when it differs from what a fresh screen would have. Keys are internal property keys
   * whose display names come from the screen panel.
   */
  private boolean writeScreenProperties(PrintWriter out, ScreenConfig config, AbstractPropertyPanel propertyPanel, boolean rowsWritten) {
    ScreenConfig defaultConfig = new ScreenConfig(config.getContext());
    rowsWritten |= writeCommonProperties(out, config, defaultConfig, rowsWritten, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$preActivate", config.getPreActivation(false), defaultConfig.getPreActivation(false), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$postActivate", config.getPostActivation(false), defaultConfig.getPostActivation(false), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$validation", config.getValidation(false), defaultConfig.getValidation(false), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$finishScreen", config.isFinishScreen(), defaultConfig.isFinishScreen(), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$safeBackButton", config.getBackButton(), defaultConfig.getBackButton(), rowsWritten, null, propertyPanel);
    WizardIndexAction change = config.getWizardIndexChangeType();
    rowsWritten |= writePropertyRow(out, "__install4j$wizardIndexChangeType", change, defaultConfig.getWizardIndexChangeType(), rowsWritten, null, propertyPanel);
    // The wizard index key is reported only for STEP. The full set of screen defaults is reported
    // only for NEW. Any other change type adds nothing beyond the type itself.
    if (change == WizardIndexAction.STEP) {
      rowsWritten |= writePropertyRow(out, "__install4j$wizardIndexKey", config.getWizardIndexKey(), defaultConfig.getWizardIndexKey(), rowsWritten, null, propertyPanel);
    } else if (change == WizardIndexAction.NEW) {
      ScreenDefaults defaults = config.getScreenDefaults();
      ScreenDefaults defaultDefaults = defaultConfig.getScreenDefaults();
      rowsWritten |= writePropertyRow(out, "__install4j$steps", defaults.getSteps(), defaultDefaults.getSteps(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$initialKey", defaults.getInitialKey(), defaultDefaults.getInitialKey(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$partiallyDefined", defaults.isPartiallyDefined(), defaultDefaults.isPartiallyDefined(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$numbered", defaults.isNumbered(), defaultDefaults.isNumbered(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$maxWidth", defaults.getMaxWidth(), defaultDefaults.getMaxWidth(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$minWidth", defaults.getMinWidth(), defaultDefaults.getMinWidth(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$background", defaults.getBackgroundColor(), defaultDefaults.getBackgroundColor(), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$foreground", defaults.getForegroundColor(), defaultDefaults.getForegroundColor(), rowsWritten, null, propertyPanel);
      // Both image names are wrapped in File objects, so the comparison uses File equality instead
      // of string equality.
      rowsWritten |= writePropertyRow(out, "__install4j$backgroundImage", new File(defaults.getBackgroundImage()), new File(defaultDefaults.getBackgroundImage()), rowsWritten, null, propertyPanel);
      rowsWritten |= writePropertyRow(out, "__install4j$backgroundImageAnchor", defaults.getBackgroundImageAnchor(), defaultDefaults.getBackgroundImageAnchor(), rowsWritten, null, propertyPanel);
    }
    return rowsWritten;
  }

  /**
   * Uses a new ActionConfig in the same context as the default baseline. It writes the common
   * condition and rollback properties, then multi-execution, failure strategy and error message.
   */
  private boolean writeActionProperties(PrintWriter out, ActionConfig config, AbstractPropertyPanel propertyPanel, boolean rowsWritten) {
    ActionConfig defaultConfig = new ActionConfig(config.getContext());
    rowsWritten |= writeCommonProperties(out, config, defaultConfig, rowsWritten, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$multiExec", config.isMultiExec(), defaultConfig.isMultiExec(), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$failureStrategy", config.getFailureStrategy(), defaultConfig.getFailureStrategy(), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$errorMessage", config.getErrorMessage(false), defaultConfig.getErrorMessage(false), rowsWritten, null, propertyPanel);
    return rowsWritten;
  }

  /**
   * Form components get no common condition or rollback rows. Their defaults come from a new
   * FormComponentConfig in the same context.
   */
  private boolean writeFormComponentProperties(PrintWriter out, FormComponentConfig config, AbstractPropertyPanel propertyPanel, boolean rowsWritten) {
    FormComponentConfig defaultConfig = new FormComponentConfig(config.getContext());
    rowsWritten |= writePropertyRow(out, "__install4j$initScript", config.getInitScript(false), defaultConfig.getInitScript(false), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$visibilityScript", config.getVisibilityScript(false), defaultConfig.getVisibilityScript(false), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$initOnceOnly", config.isResetInitOnPrevious(), defaultConfig.isResetInitOnPrevious(), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$insets", config.getInsets(), defaultConfig.getInsets(), rowsWritten, null, propertyPanel);
    return rowsWritten;
  }

  /**
   * Shared by screens and actions: writes the condition expression and the rollback barrier flag
   * when they differ from the defaults.
   */
  private boolean writeCommonProperties(PrintWriter out, ScreenBaseConfig config, ScreenBaseConfig defaultConfig, boolean rowsWritten, AbstractPropertyPanel propertyPanel) {
    rowsWritten |= writePropertyRow(out, "__install4j$conditionExpression", config.getCondition(false), defaultConfig.getCondition(false), rowsWritten, null, propertyPanel);
    rowsWritten |= writePropertyRow(out, "__install4j$rollbackBarrier", config.isRollbackBarrier(), defaultConfig.isRollbackBarrier(), rowsWritten, null, propertyPanel);
    return rowsWritten;
  }

  /**
   * Skipped when no panel is available for the item.
   */
  private void setItemContext(AbstractPropertyPanel propertyPanel, BeanConfig beanConfig) {
    if (propertyPanel != null) {
      propertyPanel.load(beanConfig);
    }
  }

  /**
   * Returns only whether this property produced a row, not the accumulated flag. Properties with a
   * blank display name are hidden. If reading either value fails, including when there is no read
   * method, the property is skipped.
   */
  private boolean writeBeanProperty(PrintWriter out, PropertyDescriptor propertyDescriptor, AbstractPropertyPanel propertyPanel,
          Bean bean, Bean defaultBean, boolean rowsWritten) {
    String displayName = propertyDescriptor.getDisplayName();
    if (displayName.trim().length() == 0) {
      return false;
    }
    try {
      // The same getter is invoked on the configured bean and on the default bean, and the two
      // results are compared in writeRow.
      Object beanValue = propertyDescriptor.getReadMethod().invoke(bean);
      Object defaultValue = propertyDescriptor.getReadMethod().invoke(defaultBean);
      return writePropertyRow(out, propertyDescriptor.getName(), beanValue, defaultValue, rowsWritten, displayName, propertyPanel);
    } catch (Exception e) {
      return false;
    }
  }

  private boolean writePropertyRow(PrintWriter out, String key, Object value, Object defaultValue, boolean rowsWritten, String displayName, AbstractPropertyPanel propertyPanel) {
    return writeRow(out, key, value, defaultValue, rowsWritten, displayName, propertyPanel, true);
  }

  // Writes nothing when the value equals its default; opens the table before the first row.
  private boolean writeRow(PrintWriter out, String key, Object value, Object defaultValue, boolean rowsWritten, String displayName, AbstractPropertyPanel propertyPanel, boolean escape) {
    if (valuesEqual(value, defaultValue)) {
      return false;
    }
    if (displayName == null) {
      displayName = propertyPanel.getDisplayName(key);
      if (displayName == null) {
        return false;
      }
    }

    Class<?> type = propertyPanel.getPropertyType(key);
    // Values whose property type is a ScriptProperty are wrapped in pre tags so that line breaks
    // in script text survive.
    boolean preFormatted = type != null && ScriptProperty.class.isAssignableFrom(type);

    if (!rowsWritten) {
      out.print("<table border=\"0\" cellspacing=\"3\">\n");
    }

    out.print("<tr><td valign=\"top\">");
    out.print("<nobr>");

    out.print(displayName);
    out.print("</nobr>");
    out.print(":</td><td valign=\"top\">");
    if (preFormatted) {
      out.print("<pre>");
    }
    writeValue(out, key, value, propertyPanel, escape);
    if (preFormatted) {
      out.print("</pre>");
    }
    out.print("</td></tr>\n");
    return true;
  }

  /**
   * Booleans become check mark HTML. Otherwise the panel's string conversion is used and always
   * escaped. If the panel returns null, toString is used and escaped only when escape is true. A
   * null value prints "[null]", which writeRow only reaches when the default was non-null.
   */
  private void writeValue(PrintWriter out, String key, Object value, AbstractPropertyPanel propertyPanel, boolean escape) {
    if (value instanceof Boolean) {
      out.print(HtmlReportExporter.checkMarkHtml(((Boolean) value).booleanValue()));
      return;
    }
    String valueString = propertyPanel.convertToString(key, value);
    if (valueString != null) {
      out.print(HtmlEscaper.escape(valueString));
      return;
    } else if (value != null) {
      if (escape) {
        out.print(HtmlEscaper.escape(value.toString()));
      } else {
        out.print(value.toString());
      }
      return;
    }
    out.print("[null]");
  }

  /**
   * Null-safe equality: two nulls are equal, while null against "" is not. A null comment compared
   * with "" would therefore produce a row.
   */
  private boolean valuesEqual(Object value, Object defaultValue) {
    if (value == null && defaultValue == null)
      return true;
    if (value != null && defaultValue != null)
      return value.equals(defaultValue);
    return false;
  }

  /**
   * Linked configs are checked first, then groups (form component groups use their own renderer),
   * then the plain item type. Any other type fails with AssertionError.
   */
  private StyledTableCellRenderer rendererFor(BeanConfig beanConfig) {
    if (beanConfig instanceof LinkedConfig)
      return tableRenderer;
    if (beanConfig instanceof GroupConfig) {
      if (beanConfig.getType() == BeanType.FORM_COMPONENT) {
        return formGroupRenderer;
      } else {
        return groupRenderer;
      }
    }
    switch (beanConfig.getType()) {
      case APPLICATION:
        return applicationRenderer;
      case SCREEN:
        return screenRenderer;
      case ACTION:
        return actionRenderer;
      case FORM_COMPONENT:
        return formComponentRenderer;
      default:
        throw new AssertionError(beanConfig.getType());
    }
  }

  /**
   * Every group, including form component groups, uses the group panel. Form components use the
   * panel from formComponentsStep, which writeScreen has loaded with the current screen's
   * components.
   */
  private AbstractPropertyPanel propertySourceFor(BeanConfig beanConfig) {
    if (beanConfig instanceof GroupConfig)
      return configSource.getGroupPanel();
    switch (beanConfig.getType()) {
      case APPLICATION:
        return configSource.getApplicationPanel();
      case SCREEN:
        return configSource.getScreenPanel();
      case ACTION:
        return configSource.getActionPanel();
      case FORM_COMPONENT:
        return formComponentsStep.getComponentPanel();
      default:
        throw new AssertionError(beanConfig.getType());
    }
  }

}
