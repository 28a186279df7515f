/*
 * A four-step wizard dialog whose result is Java source text that calls a custom installer
 * application through ApplicationLauncher. registerSteps declares the step keys and titles,
 * createPages builds one page per key, and showPage activates the page for a key.
 * generateCodeSnippet reads the choices from the update-check and launch-options pages, and it
 * takes the application id from the owner frame's installer configuration view. The snippet is
 * built in one StringBuilder with an indent counter, and appendLine starts each new line before
 * its text is appended, so every change to the counter must come before the appendLine it should
 * affect.
 */
package com.install4j.gui.views.installer.integration;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.installer.integration.wizard.LaunchOptionsPage;
import com.install4j.gui.views.installer.integration.wizard.SnippetPage;
import com.install4j.gui.views.installer.integration.wizard.UpdateSchedulePage;
import com.install4j.gui.views.installer.integration.wizard.WelcomePage;
import com.common.swing.wizard.WizardDialog;
import com.ui.core.wizard.WizardPageListener;

import java.util.List;

public class CustomInstallerInvocationWizard extends WizardDialog implements WizardPageListener {
    private static final String INDENT = "    ";

    private static final String WELCOME_PAGE_KEY = "welcome";
    private static final String UPDATE_CHECK_PAGE_KEY = "updateCheck";
    private static final String OPTIONS_PAGE_KEY = "options";
    private static final String CODE_SNIPPET_PAGE_KEY = "codeSnippet";

    private SnippetPage codeSnippetPage;
    private ProjectFrame owner;
    private WelcomePage welcomePage;
    private UpdateSchedulePage updateCheckPage;
    private LaunchOptionsPage optionsPage;

    public CustomInstallerInvocationWizard(ProjectFrame owner) {
        super(null, "Call Custom Installer Application From Java Code");
        this.owner = owner;
    }

    /**
     * Unknown keys are ignored, and a null key throws. The page fields are set only in
     * createPages, so this must run after that.
     */
    public void showPage(String key) {
        if (key.equals(WELCOME_PAGE_KEY)) {
            welcomePage.activate();
        } else if (key.equals(UPDATE_CHECK_PAGE_KEY)) {
            updateCheckPage.activate();
        } else if (key.equals(OPTIONS_PAGE_KEY)) {
            optionsPage.activate();
        } else if (key.equals(CODE_SNIPPET_PAGE_KEY)) {
            codeSnippetPage.activate();
        }
    }

    @Override
    protected void registerSteps() {
        addStep(WELCOME_PAGE_KEY, "Welcome");
        addStep(UPDATE_CHECK_PAGE_KEY, "Update check");
        addStep(OPTIONS_PAGE_KEY, "Invocation options");
        addStep(CODE_SNIPPET_PAGE_KEY, "Code snippet");
    }

    @Override
    protected void createPages() {
        super.createPages();
        welcomePage = new WelcomePage(this);
        updateCheckPage = new UpdateSchedulePage(this);
        optionsPage = new LaunchOptionsPage(this);
        codeSnippetPage = new SnippetPage(this);
        // Pages are added in the same order in which registerSteps declares their steps.
        addPage(welcomePage);
        addPage(updateCheckPage);
        addPage(optionsPage);
        addPage(codeSnippetPage);
    }

    public String generateCodeSnippet() {
        StringBuilder buf = new StringBuilder();
        // This flag chooses between two forms of snippet. One adds an IOException import, a
        // try/catch wrapper and launchApplication with a blocking flag. The other uses
        // launchApplicationInProcess with window-mode arguments.
        boolean newProcess = optionsPage.isLaunchInNewProcess();

        int indent = 0;

        if (newProcess) {
            // On the empty buffer appendLine writes no newline, so the first import becomes the
            // first line.
            appendLine(buf, indent);
            buf.append("import java.io.IOException;");
        }

        appendLine(buf, indent);
        buf.append("import com.install4j.api.launcher.ApplicationLauncher;");

        boolean checkForUpdate = updateCheckPage.isInvocationRequired();
        if (checkForUpdate) {
            appendLine(buf, indent);
            buf.append("import com.install4j.api.update.UpdateScheduleRegistry;");
        }

        // Two line starts in a row leave one blank line between the imports and the code.
        appendLine(buf, indent);
        appendLine(buf, indent);

        // The try opens on the blank line's successor. Raising the indent puts its body one level
        // deeper.
        if (newProcess) {
            buf.append("try {");
            indent++;
        }

        if (checkForUpdate) {
            appendLine(buf, indent);
            buf.append("if (UpdateScheduleRegistry.checkAndReset()) {");
            indent++;
        }

        // The launch call sits at indent 0, 1 or 2, depending on whether a try block, an
        // update-check if block, or both were opened.
        appendLine(buf, indent);

        if (newProcess) {
            buf.append("ApplicationLauncher.launchApplication(\"");
        } else {
            buf.append("// This will return immediately if you call it from the EDT,");
            appendLine(buf, indent);
            buf.append("// otherwise it will block until the installer application exits");
            appendLine(buf, indent);
            buf.append("ApplicationLauncher.launchApplicationInProcess(\"");
        }
        // The quoted application id comes from the application config of the installer
        // configuration view's first step.
        buf.append(owner.getViewManager().getView(InstallerConfigPanel.class).getFirstStep().getApplicationConfig().getDisplayedId());
        buf.append("\", ");

        List<String> argsList = optionsPage.getCommandLineArguments();
        // A null list produces the literal null. An empty list produces "new String[] {}".
        if (argsList != null) {
            buf.append("new String[] {");
            boolean first = true;
            for (String arg : argsList) {
                if (!first) {
                    buf.append(", ");
                } else {
                    first = false;
                }
                buf.append("\"");
                // Each argument is written between the quotes with backslashes and quotes escaped.
                buf.append(arg.replace("\\", "\\\\").replace("\"", "\\\""));
                buf.append("\"");
            }
            buf.append("}");
        } else {
            buf.append("null");
        }
        buf.append(", ");

        if (newProcess) {
            buf.append(optionsPage.isBlockUntilDone() ? "true" : "false");
            buf.append(", ");
        }

        boolean includeCallback = optionsPage.isNotifyOnExit() || optionsPage.isNotifyOnShutdown();

        if (includeCallback) {
            buf.append("new ApplicationLauncher.Callback() {");
            // Methods go two levels below the call line and the anonymous class's closing brace
            // goes one level below. For example, from indent 0 the methods sit at 2, the class
            // brace at 1, and the counter returns to 0 for ");".
            indent += 2;
            appendLine(buf, indent);
            buf.append("public void exited(int exitValue) {");
            if (optionsPage.isNotifyOnExit()) {
                appendTodoComment(buf, indent);
            }
            appendLine(buf, indent);
            buf.append("}");
            appendLine(buf, indent);
            appendLine(buf, indent);
            buf.append("public void prepareShutdown() {");
            if (optionsPage.isNotifyOnShutdown()) {
                appendTodoComment(buf, indent);
            }
            appendLine(buf, indent);
            buf.append("}");
            indent--;
            appendLine(buf, indent);
            buf.append("}");
            indent--;
        } else {
            buf.append("null");
        }

        // The in-process call takes two more arguments after the callback: FRAME as the window
        // mode and null.
        if (!newProcess) {
            buf.append(", ApplicationLauncher.WindowMode.FRAME, null");
        }

        if (includeCallback) {
            appendLine(buf, indent);
        }
        buf.append(");");

        // The counter is lowered before the line start so that the closing brace lines up with its
        // if.
        if (checkForUpdate) {
            indent--;
            appendLine(buf, indent);
            buf.append("}");
        }

        // With a try block this returns the counter to 0 for the catch. Otherwise the counter can
        // go below 0, and then appendLine writes no spaces and only ends the line.
        indent--;
        appendLine(buf, indent);

        if (newProcess) {
            buf.append("} catch (IOException e) {");
            indent++;
            appendLine(buf, indent);
            buf.append("e.printStackTrace();");
            appendLine(buf, indent);
            buf.append("//TODO handle invocation failure");

            indent--;
            appendLine(buf, indent);
            buf.append("}");
        }
        // The snippet always ends with a newline.
        appendLine(buf, indent);

        return buf.toString();
    }

    // Starts a new line (except at the very beginning) and indents it
    private void appendLine(StringBuilder buf, int indent) {
        // A newline is added only once text exists, so the output never begins with a blank line.
        if (buf.length() > 0) {
            buf.append('\n');
        }
        for (int i = 0; i < indent; i++)
            buf.append(INDENT);
    }

    private void appendTodoComment(StringBuilder buf, int indent) {
        indent++;
        appendLine(buf, indent);
        buf.append("//TODO add your code here (not invoked on event dispatch thread)");
    }
}
