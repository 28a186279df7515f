/*
 * Dialog for editing a script property as Java code, with completion, problem markers, Javadoc
 * links and a test compile. open() starts the EclipseHost analysis engine, in the background with
 * a progress dialog if it is not yet running, and then creates the dialog. buildComponents creates
 * the parameter label and createEditor creates the code editor. setProperty then fills the label
 * with the script's parameters and return type and builds completionContext. The completion,
 * problem and signature queries each write the current text into that shared context before asking
 * the engine. accept pushes the runtime, custom-code and extension jars to the engine as its
 * classpath.
 */
package com.install4j.gui.views.installer.editors;

import com.app.ErrorDialog;
import com.launchkit.build.BuildException2;
import com.base.common.beans.BeanAttributes;
import com.toolkit.core.lang.ExceptionUtil;
import com.toolkit.core.swing.BackgroundTaskRunner;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.ui.swing.HtmlLabel;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.shared.core.swing.menu.PanelBuilder;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.CommonSettings;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.components.JdkConfig;
import com.install4j.gui.views.installer.editor.code.CompletionProvider;
import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.install4j.gui.views.installer.completion.api.FilePair;
import com.install4j.gui.views.installer.completion.api.Proposal;
import com.install4j.gui.views.installer.completion.eclipse.EclipseHost;
import com.install4j.gui.views.installer.completion.eclipse.ProposalRelevanceComparator;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.installer.help.AbstractPropertyPanel;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.ColumnProperty;
import com.install4j.script.ScriptCompiler;
import com.install4j.script.ScriptSourceBuilder;
import com.jidesoft.grid.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.beans.BeanInfo;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.miginfocom.swing.MigLayout;

public class JavaCodeEditor extends TextPropertyDialog implements CompletionProvider {

    public static final Icon JAVA_CODE_ICON = Install4JUiSetup.loadIcon("java_code_48.png");

    private static final String STEP_KEY = "install4j.steps.installer.dialogs.javaCode";
    /**
     * Used by getEditorSize except in screencast mode.
     */
    private static final Dimension DEFAULT_SIZE3 = new Dimension(900, 550);

    /**
     * Shown as is when testing an empty script; showScriptError uses it with newlines turned into
     * spaces.
     */
    private static final String EMPTY_SCRIPT_MESSAGE = "Please enter either an expression or a sequence of java commands\n" +
                "with a return statement of the required type as the last line of the script.";

    private static final ProposalRelevanceComparator COMPLETION_COMPARATOR = new ProposalRelevanceComparator();
    /**
     * Looked up next to the runtime jar and paired with it as its source in accept.
     */
    private static final String API_SOURCE_JAR_NAME = "apisrc.jar";
    /**
     * Default for a property descriptor that has no codeGalleryTags attribute.
     */
    private static final String[] NO_STRINGS = new String[0];

    /**
     * Created in buildComponents and filled in setProperty, so components must be built before a
     * property is set.
     */
    private HtmlLabel editorPane;
    /**
     * Set in setProperty from the property's editor context; supplies the return type and the
     * extra script parameters.
     */
    private ScriptEditorContext context;

    private ErrorDialog errorDialog;
    /**
     * Rebuilt on each setProperty; null until then, so completion queries need a property to be
     * set first.
     */
    private ScriptSourceBuilder completionContext;
    /**
     * Assigned in createEditor and used by the hyperlink listener and the menu builders.
     */
    private com.install4j.gui.views.installer.editor.code.JavaCodeEditor codeEditor;


    /**
     * An engine start failure is reported in an error dialog, but the editor is still created and
     * returned. Its type follows the owner's parent window: a FrameWindow gets the frame
     * constructor, and any other window is cast to DialogWindow.
     */
    public static JavaCodeEditor open(BeanConfigPanel dialog) {

        Exception exception = null;

        // Returns the exception instead of throwing it, so both the direct call and the background
        // run report it the same way.
        BackgroundTaskRunner.Task task = new BackgroundTaskRunner.Task<Exception>() {
            public Exception call() {
                try {
                    EclipseHost.start(CommonSettings.getInstance().getWorkspaceDir(), Install4JApplication.getInstance().getInstallationDir());
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }
        };
        // An engine that is already running is started again on the calling thread with no
        // progress dialog.
        if (EclipseHost.isStarted()) {
            exception = (Exception) task.call();
        } else {
            exception = (Exception) BackgroundTaskRunner.run(task, "Loading code editor ...", dialog.getParentWindow());
        }
        if (exception != null) {
            showInitError(dialog, exception, "The eclipse code analysis engine could not be initialized.");
        }
        Window window = dialog.getParentWindow();
        if (window instanceof FrameWindow) {
            return new JavaCodeEditor((FrameWindow) window, dialog);
        } else {
            return new JavaCodeEditor((DialogWindow) window, dialog);
        }
    }

    /**
     * Attaches the full stack trace as detail text, with the owning window as parent when the
     * component itself is not a Window.
     */
    private static void showInitError(Component parent, Exception exception, String message) {
        Window window;
        if (parent instanceof Window) {
            window = (Window) parent;
        } else {
            window = (Window) SwingUtilities.getAncestorOfClass(Window.class, parent);
        }
        ErrorDialog errorDialog = ErrorDialog.create(window);
        errorDialog.setMessage(message + " The error message is:");
        errorDialog.setDetails("Please report this error to support@vendor.example");
        errorDialog.setTitle("Initialization error");
        errorDialog.setDetailText(ExceptionUtil.getStackTrace(exception));
        errorDialog.setVisible(true);
    }


    protected JavaCodeEditor(FrameWindow window, BeanConfigPanel dialog) {
        super(window, dialog);
    }

    protected JavaCodeEditor(DialogWindow window, BeanConfigPanel dialog) {
        super(window, dialog);
    }

    /**
     * The order matters. The super call must come first so collectCodeGalleryTags can read
     * getProperty(), and context must be set before the append methods read it. For an
     * INSTALL-scope action with no extra parameters and a Boolean return type, the label lists
     * InstallerContext context and InstallAction action, then java.lang.Boolean, and the code
     * editor gets the names ["context", "action"].
     */
    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        context = (ScriptEditorContext) property.getEditorContext();
        List<String> parameterNames = new ArrayList<String>();
        StringBuilder sb = new StringBuilder("<html>");
        appendContextParams(sb, parameterNames);
        appendActionParams(sb, parameterNames);
        appendScriptParams(sb, parameterNames);
        appendReturnType(sb);
        editorPane.setText(sb.toString());

        Class returnClass = context.getReturnType();
        ScriptParameter[] scriptParameters = context.getParameters();
        // Uses the same kind, scope, return type and parameters as the test compile in refresh, so
        // completions and compile errors match.
        completionContext = new ScriptSourceBuilder("Completion", getComponentKind(), getScope(), returnClass, scriptParameters);
        com.install4j.gui.views.installer.editor.code.JavaCodeEditor codeEditor = (com.install4j.gui.views.installer.editor.code.JavaCodeEditor) getCodeEditor();
        codeEditor.setParameterNames(parameterNames);
        codeEditor.setCodeGalleryTags(collectCodeGalleryTags(), property.getDisplayName());
        codeEditor.setCurrentScreenId(getDialog().getSelectedId());
    }

    /**
     * Each edited text is stored as a ScriptProperty.
     */
    @Override
    protected Object stringToValue(String string) {
        return new ScriptProperty(string);
    }

    /**
     * Always contains the empty tag. A ColumnProperty named "x" gives {"", "x"}; any other
     * property adds the codeGalleryTags attribute of its descriptor in the selected bean's
     * BeanInfo, or nothing if that attribute is missing.
     */
    private Set<String> collectCodeGalleryTags() {
        Set<String> result = new HashSet<String>();
        result.add("");

        BeanInfo info = getDialog().getSelectedConfig().getBeanInfo();

        Property property = getProperty();
        String[] codeGalleryTags;
        if (property instanceof ColumnProperty) {
            codeGalleryTags = new String[]{property.getName()};
        } else {
            codeGalleryTags = BeanAttributes.getAttribute(AbstractPropertyPanel.findDescriptor(property.getName(), info.getPropertyDescriptors()), "codeGalleryTags", NO_STRINGS, String[].class);
        }
        result.addAll(Arrays.asList(codeGalleryTags));
        return result;
    }

    @Override
    protected String getBundleName() {
        return STEP_KEY;
    }

    @Override
    protected BaseEditor createEditor() {
        // Keeps the editor in the field as well as returning it, because listeners and menus reach
        // it through that field.
        codeEditor = new com.install4j.gui.views.installer.editor.code.JavaCodeEditor(this, getContext(), this, STEP_KEY);
        return codeEditor;
    }

    @Override
    protected boolean shouldShowRuntimeVariables() {
        return false;
    }

    /**
     * A blank script, whitespace included, shows a message and is not compiled. Otherwise the
     * script is compiled in the background against the project's custom-code class loader, the JDK
     * from getJdkLocation and the project's minimum Java version. A BuildException2 goes to the
     * script error dialog, and any other exception is printed and shown as a plain message.
     */
    public void refresh() {
        final String script = getEditorText();
        if (script.trim().length() == 0) {
            Install4JUiSetup.showMessage(this, "An empty script cannot be tested.\n\n" + EMPTY_SCRIPT_MESSAGE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        final BeanConfigPanel panel = getDialog();
        Exception exception = BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Exception>() {
                    public Exception call()  {
                        try {
                            Class returnClass = context.getReturnType();
                            ScriptParameter[] scriptParameters = context.getParameters();
                            ScriptCompiler compiler = ScriptCompiler.getInstance();
                            compiler.setClassLoader(panel.getTable().getProjectFrame().getProject().getActionConfig().getCustomCode().getCachedClassLoader());
                            compiler.setJreHome(getJdkLocation(), Install4JApplication.getInstance().getRuntimeJar());
                            compiler.compileScript(script, null, null, getComponentKind(), null, null, getScope(), returnClass, scriptParameters, getContext().getProject().getGeneralSettings().getJavaMinVersion(true));
                            return null;
                        } catch (Exception e) {
                            return e;
                        } finally {
                            // The compiler is a shared singleton, so its class loader is cleared
                            // whether or not compiling succeeds, and the custom-code loader does
                            // not carry over into later compiles.
                            ScriptCompiler.getInstance().setClassLoader(null);
                        }
                    }
        }, "Compiling script ...", this);

        if (exception == null) {
            Install4JUiSetup.showMessage(this, "The script compiles successfully.", JOptionPane.INFORMATION_MESSAGE);
        } else if (exception instanceof BuildException2) {
            showScriptError(exception.getMessage());
        } else {
            exception.printStackTrace();
            Install4JUiSetup.showMessage(this, "An error occurred when compiling the script:\n" + exception.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The dialog is built once with fixed texts; only the detail text changes between calls.
     */
    private void showScriptError(String errorMessage) {
        if (errorDialog == null) {
            errorDialog = new ErrorDialog(this);
            errorDialog.setMessage("The script does not compile sucessfully, the error message is:");
            errorDialog.setDetails(EMPTY_SCRIPT_MESSAGE.replace('\n', ' '));
            errorDialog.setTitle("Script error");
        }
        errorDialog.setDetailText(errorMessage);
        errorDialog.setVisible(true);
    }

    @Override
    protected void buildComponents() {
        super.buildComponents();
        editorPane = new HtmlLabel();
        editorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // The link description is the href from appendTypeLink, for example
                // "java/lang/String.html".
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    codeEditor.showJavadoc(e.getDescription());
                }
            }
        });

    }

    /**
     * The constraints object is shared with the caller. The insets are put back to zero and gridy
     * is moved on so the next component goes into a fresh row without the extra spacing.
     */
    @Override
    protected void addExtraComponents(JPanel mainPanel, GridBagConstraints gridBagConstraints) {
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets.top = 1;
        gridBagConstraints.insets.bottom = 3;
        mainPanel.add(createEditorPanel(), gridBagConstraints);
        gridBagConstraints.insets.bottom = 0;
        gridBagConstraints.insets.top = 0;
        gridBagConstraints.gridy++;
    }

    private JPanel createEditorPanel() {
        // The icon spans both rows in the first column. "skip" on the second row leaves that
        // column to the icon, so the parameter label lines up under the text.
        JPanel editorPanel = new JPanel(new MigLayout("insets 0", "[]7[grow]", "[]unrel[]"));
        editorPanel.add(new JLabel(JAVA_CODE_ICON), "spany 2, aligny top");
        editorPanel.add(new TextBlock("Please enter an expression (no trailing semicolon) or a script (ends with a return statement) that consists of regular Java code. The following parameters are available:"), "gaptop 4, grow");
        editorPanel.add(editorPane, "grow, skip, newline");

        editorPanel.setBorder(BorderFactory.createTitledBorder(""));
        return editorPanel;
    }

    /**
     * INSTALL and CUSTOM scripts get InstallerContext, UNINSTALL gets UninstallerContext, and any
     * other scope fails with an AssertionError.
     */
    private void appendContextParams(StringBuilder sb, List<String> parametersNames) {
        ApplicationType theScope = getScope();
        Class contextClass = null;
        switch (theScope) {
            case INSTALL:
            case CUSTOM: {
                contextClass = InstallerContext.class;
                break;
            }
            case UNINSTALL: {
                contextClass = UninstallerContext.class;
                break;
            }
            default: {
                throw new AssertionError(theScope);
            }
        }
        appendParameterEntry(sb, contextClass, "context", parametersNames);
    }

    /**
     * Actions and screens get a scope-specific type, and form components always get FormComponent.
     * Application and group beans add no entry; any other kind fails with an AssertionError.
     */
    private void appendActionParams(StringBuilder sb, List<String> parametersNames) {
        ApplicationType theScope = getScope();
        BeanType componentKind = getComponentKind();
        String parameterName = null;
        Class parameterClass = null;
        switch (componentKind) {
            case ACTION: {
                switch (theScope) {
                    case INSTALL:
                    case CUSTOM: {
                        parameterName = "action";
                        parameterClass = InstallAction.class;
                        break;
                    }
                    case UNINSTALL: {
                        parameterName = "action";
                        parameterClass = UninstallAction.class;
                        break;
                    }
                    default: {
                        throw new AssertionError(theScope);
                    }
                }
                break;
            }
            case SCREEN: {
                switch (theScope) {
                    case INSTALL:
                    case CUSTOM: {
                        parameterName = "screen";
                        parameterClass = InstallerScreen.class;
                        break;
                    }
                    case UNINSTALL: {
                        parameterName = "screen";
                        parameterClass = UninstallerScreen.class;
                        break;
                    }
                    default: {
                        throw new AssertionError(theScope);
                    }
                }
                break;
            }
            case FORM_COMPONENT: {
                parameterName = "component";
                parameterClass = FormComponent.class;
                break;
            }
            case APPLICATION:
            case GROUP: {
                return;
            }
            default: {
                throw new AssertionError(componentKind);
            }
        }

        appendParameterEntry(sb, parameterClass, parameterName, parametersNames);
    }

    /**
     * A null parameter array adds nothing.
     */
    private void appendScriptParams(StringBuilder sb, List<String> parametersNames) {
        ScriptParameter[] scriptParameters = context.getParameters();
        if (scriptParameters == null) {
            return;
        }
        for (ScriptParameter scriptParameter : scriptParameters) {
            appendParameterEntry(sb, scriptParameter.getParameterClass(), scriptParameter.getParameterName(), parametersNames);
        }
    }

    /**
     * Uses getName, so a primitive return type such as "boolean" has no dot and is shown as plain
     * text without a link.
     */
    private void appendReturnType(StringBuilder sb) {
        sb.append("<br>The expected return type is <b>");
        appendTypeLink(sb, context.getReturnType().getName());
        sb.append("</b>");
    }

    /**
     * Each entry is indented with three non-breaking spaces, followed by the type link and the
     * bold name. The name is also recorded for the code editor.
     */
    private void appendParameterEntry(StringBuilder sb, Class clazz, String parameterName, List<String> parametersNames) {
        String className = clazz.getCanonicalName();
        sb.append("&#160;&#160;&#160;- ");
        appendTypeLink(sb, className);

        sb.append("&#160;&#160;<b>").append(parameterName).append("</b>");
        sb.append("<br>");
        parametersNames.add(parameterName);
    }

    // Qualified class names become links to their Javadoc page
    private void appendTypeLink(StringBuilder sb, String className) {
        // "java.lang.String" becomes a link to "java/lang/String.html" with the qualified name as
        // its text, while "int" stays plain.
        if (className.indexOf('.') == -1) {
            sb.append(className);
        } else {
            sb.append("<a href=\"").append(className.replace('.', '/') + ".html").append("\">").append(className).append("</a>");
        }
    }

    @Override
    protected void addEditMenuItems(PanelBuilder pb) {
        super.addEditMenuItems(pb);

        // The insert actions go into the edit group; the test-compile action goes after a
        // separator in the inherited search group.
        pb.addAction(codeEditor.getInsertIdAction(), PanelBuilder.EDIT_GROUP);
        pb.addAction(codeEditor.getInsertFromCodeGalleryAction(), PanelBuilder.EDIT_GROUP);
        pb.addSeparator(searchMenuGroup);
        pb.addAction(codeEditor.getTestCompileAction(), searchMenuGroup);
    }

    @Override
    protected void addMenus(ToolbarBuilder menubar)   {
        super.addMenus(menubar);
        ToolbarBuilder codeMenu = new ToolbarBuilder();

        // The code editor fills the "Code" menu, which has mnemonic C.
        codeEditor.buildCodeMenu(codeMenu);

        menubar.addComponent(createMenu("Code", 'C', codeMenu), ToolbarBuilder.DEFAULT_POSITION);
    }

    @Override
    protected String getHelpText() {
        return "Expression or script:";
    }

    @Override
    protected Dimension getEditorSize() {
        return Install4JApplication.isScreencast() ? super.getEditorSize() : DEFAULT_SIZE3;
    }

    /**
     * The marker area sits on the east side beside the editor; the scroll-pane border is added
     * only when LabelledField reports that an editor border is needed.
     */
    @Override
    protected JComponent wrapEditor(BaseEditor editor) {
        JPanel contentPanel = new JPanel(new BorderLayout());
        if (LabelledField.needsEditorBorder()) {
            contentPanel.setBorder(UIManager.getBorder("ScrollPane.border"));
        }
        contentPanel.add(editor, BorderLayout.CENTER);
        contentPanel.add(editor.getMarkerArea(), BorderLayout.EAST);
        return contentPanel;
    }

    /**
     * Returns null while the engine is not running. Otherwise the current text is written into
     * completionContext and proposals for the caret position are fetched and sorted by relevance.
     * A failure shows an error dialog and also returns null.
     */
    public List<Proposal> getCompletions(String text, int position) {
        if (!EclipseHost.isStarted()) {
            return null;
        }
        try {
            completionContext.setUserSource(text);
            List<Proposal> result = EclipseHost.getService().getCompletions(completionContext, position);
            Collections.sort(result, COMPLETION_COMPARATOR);
            return result;
        } catch (Exception e) {
            showInitError(getDialog(), e, "There was an error during code completion.");
            return null;
        }
    }

    /**
     * Works like getCompletions, but failures are only printed and return null without a dialog.
     */
    public List<CodeProblem> getSuggestions(String text) {
        if (!EclipseHost.isStarted()) {
            return null;
        }
         try {
            completionContext.setUserSource(text);
            return EclipseHost.getService().getProblems(completionContext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing but show a note when custom code has no classpath entries. Otherwise it clears
     * the cached class loader in the background and calls accept, so the engine gets a classpath
     * built from a freshly created loader.
     */
    public void rescan() {
        final CustomCodeConfig config = getDialog().getContext().getProject().getActionConfig().getCustomCode();
        if (!config.hasClassPathEntries()) {
            Install4JUiSetup.showMessage(this,
                    "<html>Directory and single file entries in your custom code are packed into a JAR file for code completion analysis.<br><br>" +
                            "When you recompile these classes while the project is opened in install4j, the changed class files<br>" +
                            "will not be picked up automatically.<br><br>" +
                            "You <b>do not</b> have any directory and single file entries in your custom code, so triggering this action<br>" +
                            "<b>has no effect and is not required</b>.", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Object>() {
            public Object call() {
                config.invalidateClassLoaderCache();
                accept();
                return null;
            }
        }, "Scanning directory and single class file entries ...", this);
    }

    /**
     * Returns null while the engine is not started.
     */
    public String getDocumentation(String elementId) {
        if (!EclipseHost.isStarted()) {
            return null;
        }
        return EclipseHost.getService().getSimpleTypeName(elementId);
    }

    /**
     * Returns null while the engine is not running or after a failure, which is also shown in an
     * error dialog.
     */
    public String getSignature(String text, int position) {
        if (!EclipseHost.isStarted()) {
            return null;
        }
        try {
            completionContext.setUserSource(text);
            return EclipseHost.getService().getJavadocUrl(completionContext, position, 0);
        } catch (Exception e) {
            showInitError(getDialog(), e, "There was an error while analyzing the Javadoc location.");
            return null;
        }
    }

    /**
     * The classpath is built in order: the runtime jar with the API source jar beside it, then the
     * custom-code entries, then the extension jars. Any exception along the way, including a
     * failed URL decode or canonicalization, is shown in one error dialog, and no classpath is
     * set.
     */
    public void accept() {
        try {
            File runtimeJar = Install4JApplication.getInstance().getRuntimeJar();
            List<FilePair> pairs = new ArrayList<FilePair>();
            pairs.add(new FilePair(runtimeJar, new File(runtimeJar.getParentFile(), API_SOURCE_JAR_NAME)));

            Set<File> uniqueClasspathFiles = new HashSet<File>();

            for (URL url : getDialog().getContext().getProject().getActionConfig().getCustomCode().getCachedClassLoader().getURLs()) {
                // Decoding turns escapes such as "%20" into spaces. Canonical paths let two URLs
                // that point to the same file collapse to one entry.
                File element = new File(URLDecoder.decode(url.getFile(), "UTF-8")).getCanonicalFile();
                if (!element.exists()) {
                    continue;
                }
                // Only existing regular files are passed on; directory entries are skipped.
                if (element.isFile()) {
                    if (uniqueClasspathFiles.add(element)) {
                        pairs.add(new FilePair(element, null));
                    }
                }
            }

            // listFiles returns null when the directory is missing or cannot be read, and then no
            // extension jars are added.
            File[] files = Install4JApplication.getInstance().getExtensionsDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    // The ".jar" check ignores case, so "X.JAR" is included.
                    if (file.getName().toLowerCase().endsWith(".jar")) {
                        pairs.add(new FilePair(file, null));
                    }
                }
            }
            EclipseHost.getService().setClasspath(pairs, getJdkLocation());
        } catch (Exception e) {
            showInitError(getDialogParent(), e, "The classpath for the eclipse code analysis engine could not be set.");
        }
    }

    /**
     * Defaults to the home of the running JVM. A JDK selected in the project replaces it only if
     * its home exists; otherwise an error message is shown and the default is kept. With no JDK
     * selected, nothing is shown.
     */
    private File getJdkLocation() {
        ApplicationConfig config = getContext().getProject().getGeneralSettings();
        File jdkLocation = new File(System.getProperty("java.home"));
        JdkConfig jdkConfig = config.findSelectedJdk();
        if (jdkConfig != null) {
            File configuredLocation = new File(jdkConfig.getJavaHome());
            if (configuredLocation.exists()) {
                jdkLocation = configuredLocation;
            } else {
                Install4JUiSetup.showMessage(getDialogParent(), "The configured JDK does not exist." +
                        " The runtime JRE of the install4j IDE will be used instead.", JOptionPane.ERROR_MESSAGE);
            }
        }
        return jdkLocation;
    }

    /**
     * While this dialog is not showing, for example during accept called from rescan before it
     * opens, messages are parented to the owning panel instead.
     */
    private Component getDialogParent() {
        Component parent;
        if (isShowing()) {
            parent = this;
        } else {
            parent = getDialog();
        }
        return parent;
    }

    private ApplicationType getScope() {
        return getDialog().getTable().getCurrentApplicationType();
    }

    /**
     * A GroupConfig is always GROUP, whatever its own type; every other config reports its own
     * type.
     */
    private BeanType getComponentKind() {
        BeanConfig selectedConfig = getDialog().getSelectedConfig();
        if (selectedConfig instanceof GroupConfig) {
            return BeanType.GROUP;
        } else {
            return selectedConfig.getType();
        }
    }
}
