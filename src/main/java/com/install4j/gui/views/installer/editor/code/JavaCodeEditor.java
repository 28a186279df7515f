/*
 * Builds a Java code editor on top of BaseEditor that adds code completion, problem markers,
 * Javadoc lookup, code gallery insertion and ID insertion. setupActions creates the editor's
 * actions, and the static block registers them by name with the input handler, which fetches them
 * per editor instance through the getters. Every insert or remove in the document calls
 * inspectCode, which drives CodeProblemInspector; the mouse-move listener then reads the problems
 * that inspector stored to set tooltips. Completion, signatures, refresh and rescan are all
 * delegated to the CompletionProvider, and Javadoc signatures are turned into file or web URLs
 * that Util.showUrl opens.
 */
package com.install4j.gui.views.installer.editor.code;

import com.gui.swing.components.menu.ToolbarBuilder;
import com.app.HelpSupport;
import com.install4j.Install4JApplication;
import com.install4j.api.Util;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.CustomizedIdItem;
import com.install4j.config.components.JdkConfig;
import com.install4j.config.components.RuntimeType;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.installer.editor.actions.TypedEditorAction;
import com.install4j.gui.views.installer.script.editor.actions.BlockCommentsAction;
import com.install4j.gui.views.installer.script.editor.actions.CodeGalleryAction;
import com.install4j.gui.views.installer.script.editor.actions.CompleteCodeAction;
import com.install4j.gui.views.installer.script.editor.actions.InsertIdAction;
import com.install4j.gui.views.installer.script.editor.actions.JavaEditorSettingsAction;
import com.install4j.gui.views.installer.script.editor.actions.JavadocAction;
import com.install4j.gui.views.installer.script.editor.actions.JavadocOverviewAction;
import com.install4j.gui.views.installer.script.editor.actions.LineCommentsAction;
import com.install4j.gui.views.installer.script.editor.actions.RescanClassFilesAction;
import com.install4j.gui.views.installer.script.editor.actions.TestCompileAction;
import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.install4j.gui.views.installer.completion.api.CompletionPopup;
import com.install4j.gui.views.installer.codegallery.CodeGalleryDialog;
import com.install4j.gui.views.installer.script.editor.idselection.IdSelectionDialog;
import com.jidesoft.editor.CodeEditorPainter;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.marker.MarkerArea;
import com.jidesoft.editor.tokenmarker.JavaTokenMarker;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class JavaCodeEditor extends BaseEditor {
    private CompletionProvider codeAnalysisService;
    private ProjectFrame context;
    private JavaEditorSettingsAction codeCompletionSettingsAction;
    private InsertIdAction insertIdAction;
    private CompleteCodeAction completeCodeAction;
    private CodeGalleryAction insertFromCodeGalleryAction;
    private LineCommentsAction lineCommentsAction;
    private BlockCommentsAction insertParameterAction;
    private TestCompileAction testCompileAction;
    private RescanClassFilesAction rescanCustomCodeClassFilesAction;
    private JavadocAction javadocAction;
    private JavadocOverviewAction showJavadocForSelectionAction;
    private CompletionPopup completionPopup;
    /**
     * Caret offset recorded when completion was last triggered with popupTriggered set;
     * completeCode cancels the popup once the caret has moved before this offset.
     */
    private int completionCaretOffset;
    private List<String> parameterNames;
    private Set<String> codeGalleryTags;
    private String codeGalleryCategory;
    private CodeProblemInspector problemInspector;
    private JavaEditorSettingsPanel codeCompletionSettingsDialog;
    private CompletionKeyHandler completionKeyHandler;
    private CodeGalleryDialog galleryDialog;
    private IdSelectionDialog insertIdDialog;
    /**
     * Passed to the ID selection dialog each time insertId opens it.
     */
    private String currentScreenId;

    /**
     * Only the latest redirect page is tracked; a new page deletes the previous one first, and
     * each page is also marked delete-on-exit.
     */
    private File tempHelpFile = null;

    static {
        // Runs once when the class loads, so the names are registered for every JavaCodeEditor;
        // each entry asks the editor it is invoked on for its own action, and these getters return
        // null until setupActions has filled the fields.
        InputHandler.addAction("Test Compile", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getTestCompileAction();
            }
        });
        InputHandler.addAction("Complete Code", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getCompleteCodeAction();
            }
        });
        InputHandler.addAction("Insert ID Of Configuration Component", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getInsertIdAction();
            }
        });
        InputHandler.addAction("Insert From Code Gallery", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getInsertFromCodeGalleryAction();
            }
        });
        InputHandler.addAction("Rescan Custom Code Class Files", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getRescanCustomCodeClassFilesAction();
            }
        });

        InputHandler.addAction("Show Javadoc", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getShowJavadocAction();
            }
        });
        InputHandler.addAction("Show Javadoc Overview", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getShowJavadocForSelectionAction();
            }
        });

        InputHandler.addAction("Java Editor Settings", new TypedEditorAction<JavaCodeEditor>(JavaCodeEditor.class) {
            @Override
            protected Action createEditorAction(JavaCodeEditor textComponent) {
                return textComponent.getCodeCompletionSettingsAction();
            }
        });
    }

    public JavaCodeEditor(CompletionProvider codeAnalysisService, ProjectFrame context, Window parent, String title) {
        // The service and the project frame are stored before init() is called.
        super(context, parent, title, false);
        this.codeAnalysisService = codeAnalysisService;
        this.context = context;

        init();
    }

    public CompletionProvider getCodeAnalysisService() {
        return codeAnalysisService;
    }

    public JavaEditorSettingsAction getCodeCompletionSettingsAction() {
        return codeCompletionSettingsAction;
    }

    public TestCompileAction getTestCompileAction() {
        return testCompileAction;
    }

    public InsertIdAction getInsertIdAction() {
        return insertIdAction;
    }

    public CompleteCodeAction getCompleteCodeAction() {
        return completeCodeAction;
    }

    public CodeGalleryAction getInsertFromCodeGalleryAction() {
        return insertFromCodeGalleryAction;
    }

    public RescanClassFilesAction getRescanCustomCodeClassFilesAction() {
        return rescanCustomCodeClassFilesAction;
    }

    public JavadocAction getShowJavadocAction() {
        return javadocAction;
    }

    public JavadocOverviewAction getShowJavadocForSelectionAction() {
        return showJavadocForSelectionAction;
    }

    public List<String> getParameterNames() {
        return parameterNames;
    }

    public void setParameterNames(List<String> parameterNames) {
        this.parameterNames = parameterNames;
        // Replaces the token marker installed in setupEditor with one that also highlights the
        // given names; the list must not be null, because JavaKeywordTokenMarker iterates it.
        setTokenMarker(new JavaKeywordTokenMarker(parameterNames));
    }

    public void setCodeGalleryTags(Set<String> codeGalleryTags, String codeGalleryCategory) {
        this.codeGalleryTags = codeGalleryTags;
        this.codeGalleryCategory = codeGalleryCategory;
    }

    public void setCurrentScreenId(String currentScreenId) {
        this.currentScreenId = currentScreenId;
    }

    @Override
    public void setText(String text) {
        // Old markers are dropped before the new text goes in, and inspectCode then rebuilds
        // markers for the new content.
        getMarkerModel().clearMarkers();
        super.setText(text);
        inspectCode();
    }

    @Override
    protected void setupActions() {
        super.setupActions();

        codeCompletionSettingsAction = new JavaEditorSettingsAction(this);
        testCompileAction = new TestCompileAction(this);
        insertIdAction = new InsertIdAction(this);
        completeCodeAction = new CompleteCodeAction(this);
        insertFromCodeGalleryAction = new CodeGalleryAction(this);
        rescanCustomCodeClassFilesAction = new RescanClassFilesAction(this);
        lineCommentsAction = new LineCommentsAction(this);
        // insertParameterAction holds a BlockCommentsAction; it appears in the code menu right
        // after the line comment action.
        insertParameterAction = new BlockCommentsAction(this);
        javadocAction = new JavadocAction(this);
        showJavadocForSelectionAction = new JavadocOverviewAction(this);
    }

    @Override
    protected void setupEditor() {
        super.setupEditor();

        // A plain Java token marker is installed first; setParameterNames later swaps in one that
        // also knows the parameter names.
        setTokenMarker(new JavaTokenMarker());
        setupDocument();
        setupInspection();
        setupTooltips();
    }

    private void setupDocument() {
        completionPopup = new CompletionPopup(this);

        SyntaxDocument document = getDocument();

        // Stores the Java comment delimiters as document properties, so that code reading these
        // keys from the document finds Java syntax.
        document.putProperty("blockCommentStart", "/*");
        document.putProperty("blockCommentEnd", "*/");
        document.putProperty("lineComment", "//");

        // The key handler is kept in a field because showCodeCompletionSettings calls its
        // updateDelay after the settings dialog returns.
        completionKeyHandler = new CompletionKeyHandler(this);
        addKeyHandler(completionKeyHandler);

        // Any mouse press in the text area cancels an open completion popup.
        getPainter().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                completionPopup.cancel();
            }
        });
    }

    private void setupInspection() {
        new MarkerArea(this);
        problemInspector = new CodeProblemInspector();
        addCodeInspector(problemInspector);
        // Automatic inspection is turned off; instead, the listener below calls inspectCode on
        // every insert and remove. changedUpdate is left empty because Swing only reports
        // attribute changes there, which do not change the text.
        setAutoInspecting(false);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                inspectCode();
            }

            public void removeUpdate(DocumentEvent e) {
                inspectCode();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void setupTooltips() {
        final CodeEditorPainter painter = getPainter();
        painter.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // The pointer position is mapped to a document offset and checked against the
                // problem list from the last inspection; the tooltip is cleared when no problem
                // covers that offset.
                final int offset = xyToOffset(e.getX(), e.getY());
                CodeProblem problem = problemInspector.getProblem(offset);
                if (problem != null) {
                    painter.setToolTipText(problem.getMessage());
                } else {
                    painter.setToolTipText(null);
                }
            }
        });
    }

    @Override
    public void buildSettingsMenu(ToolbarBuilder builder) {
        super.buildSettingsMenu(builder);
        builder.addAction(codeCompletionSettingsAction, ToolbarBuilder.SETTINGS_GROUP);
    }

    @Override
    public void buildEditMenu(ToolbarBuilder builder) {
        super.buildEditMenu(builder);
        builder.addAction(insertIdAction, ToolbarBuilder.DEFAULT_GROUP);
    }

    /**
     * Fills the code menu in three groups split by separators: test compile, then completion,
     * gallery and rescan, then the two comment actions.
     */
    public void buildCodeMenu(ToolbarBuilder builder) {
        builder.addAction(testCompileAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addSeparator(ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(completeCodeAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(insertFromCodeGalleryAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(rescanCustomCodeClassFilesAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addSeparator(ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(lineCommentsAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(insertParameterAction, ToolbarBuilder.DEFAULT_GROUP);
    }

    @Override
    public void buildHelpMenu(ToolbarBuilder builder) {
        super.buildHelpMenu(builder);
        builder.addSeparator(ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(javadocAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(showJavadocForSelectionAction, ToolbarBuilder.DEFAULT_GROUP);
    }

    @Override
    protected void buildPopupMenu(ToolbarBuilder builder) {
        super.buildPopupMenu(builder);

        builder.addAction(insertIdAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(insertFromCodeGalleryAction, ToolbarBuilder.DEFAULT_GROUP);
        builder.addSeparator(ToolbarBuilder.DEFAULT_GROUP);
        builder.addAction(javadocAction, ToolbarBuilder.DEFAULT_GROUP);
    }

    public void testCompile() {
        codeAnalysisService.refresh();
    }

    public void completeCode(boolean popupTriggered) {
        // Only a popup-triggered call records a new anchor offset; a call from inside a trimmed
        // line starting with "//" stops here without querying completions.
        if(popupTriggered) {
            completionCaretOffset = getCaretPosition();
            String lineText = getLineText(getLineNumber(completionCaretOffset));
            lineText = lineText.trim();
            if (lineText.startsWith("//")) {
                return;
            }
        }

        List proposals = codeAnalysisService.getCompletions(getText(), getCaretPosition());
        // Example: the anchor is recorded at offset 120, and the user then deletes back to 118;
        // the next call finds the caret before the anchor and cancels the popup. A null proposal
        // list also cancels.
        if (getCaretPosition() < completionCaretOffset || proposals == null) {
            completionPopup.cancel();
            return;
        }

        completionPopup.setCompletionProposals(proposals);
        // A hidden popup is shown one line below the caret, even with an empty list; an already
        // visible popup is only closed when the new list is empty.
        if (!completionPopup.isPopupVisible()) {
            Point p = getCaretLocationOnScreen();
            completionPopup.showPopup(p.x, p.y + getLineHeight());
        } else {
            if (proposals.size() == 0)
                completionPopup.cancel();
        }
    }

    public CompletionPopup getCompletionPopup() {
        return completionPopup;
    }

    public void rescanCustomCodeClassFiles() {
        codeAnalysisService.rescan();
    }

    public void showJavadocOverview() {
        // The overview page is index.html under the API documentation location, opened the same
        // way as a signature without an anchor.
        openJavadocUrl(Install4JApplication.getInstance().getApiDocLocation(), "index.html");
    }

    public void showJavadoc() {
        int caretPosition = getCaretPosition();
        // The provider resolves a Javadoc signature for the symbol at the caret; null means
        // nothing there can be looked up, and the user is told so.
        String signature = codeAnalysisService.getSignature(getText(), caretPosition);

        if (signature == null) {
            showMessage("No Javadoc is available at the current caret position.");
        } else {
            showJavadocFromSource(signature, true);
        }
    }

    public void showJavadoc(String signature) {
        // Passes showAlert as false, so failures here are reported through HelpSupport rather than
        // through the editor's own message.
        showJavadocFromSource(signature, false);
    }

    private void showJavadocFromSource(String signature, boolean showAlert) {
        // Signatures under the application's own API package path go to the bundled API
        // documentation; all others need the configured JDK and its Javadoc setting.
        if (signature.startsWith("com/install4j/")) {
            openJavadocUrl(Install4JApplication.getInstance().getApiDocLocation(), signature);
        } else {
            String settingsSpec = " Please check the \"Java editor settings\".";

            final ApplicationConfig applicationConfig = context.getProject().getGeneralSettings();
            // The checks run in order, and each failure shows its message and stops: runtime-only
            // mode, no selected JDK, empty Javadoc setting, and a missing local directory.
            if (applicationConfig.getJdkMode() == RuntimeType.RUNTIME_JRE) {
                showJavadocMessage("No JDK was configured." + settingsSpec, showAlert);
                return;
            }
            JdkConfig jdkConfig = applicationConfig.findSelectedJdk();
            if (jdkConfig == null) {
                showJavadocMessage("The configured JDK cannot be found." + settingsSpec, showAlert);
                return;
            }
            String apiDocBase = jdkConfig.getJavadocDirectory();
            if (apiDocBase.length() == 0) {
                showJavadocMessage("No Javadoc directory or URL was specified." + settingsSpec, showAlert);
                return;
            } else {
                // A web URL is used as given; a local directory must exist, and its "api"
                // subdirectory is used when present. Example: a base of docs that contains
                // docs/api becomes docs/api.
                if (!apiDocBase.startsWith("http://") && !apiDocBase.startsWith("https://")) {
                    File baseDir = new File(apiDocBase);
                    if (!baseDir.exists()) {
                        showJavadocMessage("The configured Javadoc directory does not exist." + settingsSpec, showAlert);
                        return;
                    }
                    File f = new File(baseDir, "api");
                    if (f.exists())
                        apiDocBase = f.getPath();
                }
            }

            openJavadocUrl(apiDocBase, signature);
        }
    }

    /**
     * showAlert picks between the editor's own message and HelpSupport's.
     */
    private void showJavadocMessage(String message, boolean showAlert) {
        if (showAlert) {
            showMessage(message);
        } else {
            HelpSupport.showMessage(this, message, JOptionPane.WARNING_MESSAGE);
        }
    }

    private void openJavadocUrl(String apiDocBase, String signature) {

        String topic;
        String anchor;

        // Splits the signature at the first '#'. Example: "java/lang/String.html#length()" gives
        // the topic "java/lang/String.html" and the anchor "#length()"; without a '#', the anchor
        // stays null.
        int anchorIndex = signature.indexOf('#');
        if (anchorIndex < 0) {
            topic = signature;
            anchor = null;
        } else {
            topic = signature.substring(0, anchorIndex);
            anchor = signature.substring(anchorIndex);
        }

        StringBuffer urlSpec = new StringBuffer();

        // For a web base, one slash is added when missing, and the whole signature, anchor
        // included, is appended.
        if (apiDocBase.startsWith("http://") || apiDocBase.startsWith("https://")) {
            urlSpec.append(apiDocBase);
            if (!apiDocBase.endsWith("/")) {
                urlSpec.append("/");
            }
            urlSpec.append(signature);
        } else {
            // For a local base, only the topic names the file; a missing file is reported, but a
            // URL is still built and opened.
            File file = new File(apiDocBase, topic);
            if (!file.exists()) {
                showMessage(file.getPath() + " does not exist");
            }
            try {
                // The file URL comes from toURI().toURL(), and the anchor is appended to its
                // external form afterwards.
                urlSpec.append(file.toURI().toURL().toExternalForm());
                if (anchor != null)
                    urlSpec.append(anchor);

                // When Util.isAtLeastWindowsVista() is true and there is an anchor, the anchored
                // file URL is written into a temporary page whose script redirects to it, and that
                // page is opened instead.
                if (Util.isAtLeastWindowsVista() && anchor != null) {
                    try {
                        // open a temporary HTML page that redirects to the URL including its anchor
                        if (tempHelpFile != null)
                            tempHelpFile.delete();
                        tempHelpFile = File.createTempFile("i4j", ".html");
                        tempHelpFile.deleteOnExit();
                        PrintWriter pw = new PrintWriter(new FileWriter(tempHelpFile));
                        pw.print("<html><head></head><body><script type=\"text/javascript\">window.location=\"");
                        pw.print(urlSpec.toString());
                        pw.println("\";</script></body></html>");
                        pw.close();
                        // urlSpec is only replaced after the page has been written, so an
                        // IOException anywhere above leaves the direct anchored file URL to be
                        // opened.
                        urlSpec.setLength(0);
                        urlSpec.append(tempHelpFile.toURI().toURL().toExternalForm());
                    } catch (IOException e) {
                        // ignore
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        try {
            // Both web and local paths end here; a malformed URL is printed and nothing is opened.
            Util.showUrl(new URL(urlSpec.toString()));
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        }
    }

    public void showCodeCompletionSettings() {
        // The settings dialog is created on first use and reused afterwards.
        if (codeCompletionSettingsDialog == null)
            codeCompletionSettingsDialog = JavaEditorSettingsPanel.create(getParentWindow(), context);

        // The selected JDK is read before the dialog is shown, so jdkChanged can compare it with
        // the selection once setVisible returns.
        JdkConfig oldJdk = context.getProject().getGeneralSettings().findSelectedJdk();
        codeCompletionSettingsDialog.setVisible(true);
        completionKeyHandler.updateDelay();
        boolean jdkChanged = jdkChanged(oldJdk);
        if (jdkChanged) {
            // The provider's accept is called only when the JDK changed, but the code is
            // re-inspected in every case.
            codeAnalysisService.accept();
        }
        inspectCode();
    }

    private boolean jdkChanged(JdkConfig oldJdk) {
        JdkConfig newJdk = context.getProject().getGeneralSettings().findSelectedJdk();
        // Example: no JDK before and after gives false; two JDKs with the same Java home give
        // false; a JDK only before, or only after, gives true.
        if (oldJdk == null && newJdk == null) {
            return false;
        }
        if (oldJdk != null && newJdk != null) {
            return !oldJdk.getJavaHome().equals(newJdk.getJavaHome());
        }
        return true;
    }

    public void insertFromGallery() {
        if (galleryDialog == null) {
            galleryDialog = CodeGalleryDialog.create(getParentWindow());
        }
        // The filter is set again on each call, from the tags and category last passed to
        // setCodeGalleryTags.
        galleryDialog.updateFilter(codeGalleryTags, codeGalleryCategory);
        String selectedCode = galleryDialog.getSelectedCode();
        // A null selection inserts nothing; otherwise the code goes in at the caret through the
        // document, which fires the listener that re-inspects.
        if (selectedCode == null)
            return;
        try {
            final int caretPosition = getCaretPosition();
            getDocument().insertString(caretPosition, selectedCode, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    public void insertId() {
        if (insertIdDialog == null) {
            // The dialog is created on first use and kept, so clear() can reset its configuration
            // later.
            insertIdDialog = IdSelectionDialog.create(getParentWindow(), context);
        }
        CustomizedIdItem selectedId = insertIdDialog.selectId(currentScreenId);
        if (selectedId != null) {
            try {
                final int caretPosition = getCaretPosition();
                // The chosen ID is inserted at the caret wrapped in double quotes, so the text
                // forms a Java string literal.
                getDocument().insertString(caretPosition, "\"" + selectedId.getDisplayedId()+ "\"", null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clear() {
        // Only the ID dialog, if it exists, is reset; other dialogs and the editor text stay as
        // they are.
        if (insertIdDialog != null) {
            insertIdDialog.clearConfig();
        }
    }

    @Override
    public String getVariableText(VariableType variableType, ConfigLookup configLookup) {
        // Variables are inserted as code expressions built by the variable type, rather than as
        // plain text.
        return variableType.toCodeExpression(configLookup);
    }
}
