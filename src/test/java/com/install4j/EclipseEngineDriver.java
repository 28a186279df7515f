package com.install4j;

import com.install4j.config.CommonSettings;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.install4j.gui.views.installer.completion.api.CompletionService;
import com.install4j.gui.views.installer.completion.api.FilePair;
import com.install4j.gui.views.installer.completion.api.Proposal;
import com.install4j.gui.views.installer.completion.eclipse.EclipseHost;
import com.install4j.script.ScriptSourceBuilder;

import java.io.File;
import java.util.Collections;

/**
 * Test-scope start for EclipseEngineIT: starts the Eclipse code analysis engine of the installation
 * given as argument the way the script editor does, gives it the runtime jar with the API sources,
 * and prints the problems of a wrong "Run script" action script, the completions after "context."
 * with their parameter names and the Javadoc location of getInstallationDirectory().
 */
public class EclipseEngineDriver {

    public static void main(String[] args) throws Exception {
        File home = new File(args[0]);
        EclipseHost.start(CommonSettings.getInstance().getWorkspaceDir(), home);
        CompletionService service = EclipseHost.getService();
        service.setClasspath(Collections.singletonList(new FilePair(new File(home, "lib/i4jruntime.jar"), new File(home, "lib/apisrc.jar"))), new File(System.getProperty("java.home")));

        ScriptSourceBuilder source = new ScriptSourceBuilder("Completion", BeanType.ACTION, ApplicationType.INSTALL, Boolean.TYPE, null);
        source.setUserSource("int x = \"a\";\nreturn true;");
        for (CodeProblem problem : service.getProblems(source)) {
            System.out.println("problem " + problem.getStart() + "-" + problem.getEnd() + ": " + problem.getMessage());
        }
        source.setUserSource("context.");
        for (Proposal proposal : service.getCompletions(source, 8)) {
            String names = "";
            for (char[] name : proposal.getParameterNames() == null ? new char[0][] : proposal.getParameterNames()) {
                names += " " + new String(name);
            }
            System.out.println("completion: " + new String(proposal.getCompletion()) + " " + new String(proposal.getSignature()) + names);
        }
        source.setUserSource("context.getInstallationDirectory()");
        System.out.println("javadoc: " + service.getJavadocUrl(source, 8, 0));
        System.exit(0);
    }
}
