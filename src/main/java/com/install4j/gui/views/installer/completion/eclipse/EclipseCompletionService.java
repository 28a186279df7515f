/*
 * Runs Eclipse JDT on one working copy, Completion.java, in a workspace project, to answer
 * completion, problem and Javadoc queries for script source. Each query first overwrites the
 * working copy's buffer with the builder's generated source. It then asks JDT to reconcile,
 * codeSelect or codeComplete, and uses the builder to convert offsets between the user's text and
 * the generated text. initialize must run before any query or setClasspath, because it opens the
 * project and creates the working copy. Problems reach the shared ProblemCollector through the
 * custom working-copy owner.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import com.install4j.api.Util;
import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.install4j.gui.views.installer.completion.api.CompletionService;
import com.install4j.gui.views.installer.completion.api.FilePair;
import com.install4j.gui.views.installer.completion.api.Proposal;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.script.ScriptSourceBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.CompletionProposal;
import org.eclipse.jdt.core.CompletionRequestor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IProblemRequestor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.WorkingCopyOwner;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMStandin;

public class EclipseCompletionService implements CompletionService {
    /**
     * Every query writes its own source into this single working copy, so a result reflects only
     * the source passed to that call.
     */
    private ICompilationUnit workingCopy;
    private ProblemCollector problemCollector = new ProblemCollector();
    private IJavaProject javaProject;
    /**
     * Canonical JDK directory from which the current JRE container entry was built; setClasspath
     * compares against it to reuse that entry.
     */
    private File currentFile;

    /**
     * Routes problems found while reconciling the working copy to problemCollector.
     */
    private WorkingCopyOwner owner = new WorkingCopyOwner() {
        @Override
        public IProblemRequestor getProblemRequestor(ICompilationUnit unit) {
            return problemCollector;
        }
    };

    public List<CodeProblem> getProblems(ScriptSourceBuilder source) throws Exception {
        workingCopy.getBuffer().setContents(source.getSource());
        // Forces problem detection without building an AST. The collector is cleared at the start
        // of reporting, so the list read next holds only this pass's problems.
        workingCopy.reconcile(ICompilationUnit.NO_AST, true, false, owner, null);
        List<IProblem> problems = problemCollector.getProblems();
        if (problems.size() == 0) {
            return Collections.emptyList();
        }

        List<CodeProblem> codeProblems = new ArrayList<CodeProblem>(problems.size());
        for (IProblem problem : problems) {
            EclipseProblem codeProblem = new EclipseProblem(problem, source);
            // Problems whose start maps to a negative user offset are dropped, so only problems
            // the builder can place in the user's text are returned.
            if (codeProblem.getStart() > -1) {
                codeProblems.add(codeProblem);
            }
        }

        return codeProblems;
    }

    public String getJavadocUrl(ScriptSourceBuilder source, int offset, int length) throws Exception {
        workingCopy.getBuffer().setContents(source.getSource());
        // The user offset is converted to the generated source before selecting. Anything other
        // than exactly one resolved element gives no URL.
        IJavaElement[] javaElements = workingCopy.codeSelect(source.toGeneratedOffset(offset), length, owner);
        if (javaElements.length != 1) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        if (javaElements[0] instanceof IType) {
            // A type becomes a relative page path: java.util.Map$Entry gives
            // java/util/Map$Entry.html, and the final replace turns this into
            // java/util/Map.Entry.html.
            result.append(((IType) javaElements[0]).getFullyQualifiedName('$').replace('.', '/'));
            result.append(".html");
        } else if (javaElements[0] instanceof IMember) {
            IMember javaElement = (IMember) javaElements[0];
            result.append(javaElement.getDeclaringType().getFullyQualifiedName('$').replace('.', '/'));
            result.append(".html#");
            result.append(javaElement.getElementName());
            if (javaElement instanceof IMethod) {
                IMethod methodElement = (IMethod) javaElement;
                result.append("(");
                String[] parameterTypes = methodElement.getParameterTypes();
                for (int i = 0; i < parameterTypes.length; i++) {
                    result.append(Signature.toString(parameterTypes[i]));
                    if (i < parameterTypes.length - 1) {
                        result.append(", ");
                    }
                }
                result.append(")");
            }
        } else {
            return null;
        }

        // Every $ is replaced, in the anchor as well as in the path.
        return result.toString().replace('$', '.');
    }

    public String formatSignature(String internalSignature) {
        // Converts a JDT type signature such as Ljava.lang.String; into readable form,
        // java.lang.String.
        return Signature.toString(internalSignature);
    }

    public String getSimpleTypeName(String qualifiedTypeName) {
        // Formats first, then keeps only the last name segment, so Ljava.lang.String; gives
        // String.
        return Signature.getSimpleName(formatSignature(qualifiedTypeName));
    }

    public List<Proposal> getCompletions(final ScriptSourceBuilder source, int offset) throws Exception {
        final List<Proposal> completions = new ArrayList<Proposal>();

        workingCopy.getBuffer().setContents(source.getSource());
        // JDT calls accept for each proposal while codeComplete runs, so the list is complete when
        // it is returned, in the order JDT reported the proposals.
        workingCopy.codeComplete(source.toGeneratedOffset(offset), new CompletionRequestor() {

            @Override
            public void accept(CompletionProposal proposal) {
                if (!isFilteredProposal(proposal)) {
                    completions.add(new EclipseProposal(proposal, source));
                }
            }

        });
        return completions;
    }

    /**
     * Returns true for proposals to hide. These are: type references to the generated Completion
     * class; field and method references declared in that class or in Script, or that are not
     * public; and anonymous class declarations. All other kinds are kept.
     */
    private boolean isFilteredProposal(CompletionProposal completionProposal) {
        if (completionProposal.getKind() == CompletionProposal.TYPE_REF && completionProposal.getSignature() != null) {
            // The class is looked up by its default-package signature, LCompletion;.
            return new String(completionProposal.getSignature()).equals("L" + CompletionService.COMPLETION_CLASS_NAME + ";");
        } else if (completionProposal.getKind() == CompletionProposal.FIELD_REF || completionProposal.getKind() == CompletionProposal.METHOD_REF) {
            // Filter out members of the context class and of Script, and non-public members anywhere
            try {
                char[] declaringType = getDeclaringTypeSignature(completionProposal);
                if (declaringType == null) {
                    // A proposal with no known declaring type is kept.
                    return false;
                }
                String declaringTypeName = new String(declaringType);
                if (declaringTypeName.equals(CompletionService.COMPLETION_CLASS_NAME) || declaringTypeName.equals(Script.class.getName())) {
                    return true;
                }
                IType type = workingCopy.getJavaProject().findType(declaringTypeName);
                if (type == null) {
                    // A declaring type that the project cannot resolve leaves the proposal
                    // visible.
                    return false;
                }
                IMember member;
                if (completionProposal.getKind() == CompletionProposal.FIELD_REF) {
                    member = type.getField(new String(completionProposal.getName()));
                } else {
                    // Methods are matched by name and parameter types taken from the proposal's
                    // signature, so an overload is checked on its own flags.
                    member = type.getMethod(new String(completionProposal.getName()), Signature.getParameterTypes(new String(completionProposal.getSignature())));
                }
                if (member.getElementName().equals("class")) {
                    // A proposal named class, as in Foo.class, is kept before its flags are read.
                    return false;
                }
                // Hidden when the member is not public; a model error prints the trace and keeps
                // the proposal.
                return !Modifier.isPublic(member.getFlags());
            } catch (JavaModelException e) {
                e.printStackTrace();
                return false;
            }
        } else if (completionProposal.getKind() == CompletionProposal.ANONYMOUS_CLASS_DECLARATION) {
            return true;
        } else {
            return false;
        }
    }

    public void initialize() throws Exception {
        openProject();
        // Uses the first package-fragment root and the empty package name, which is the default
        // package, so the working copy's type matches the LCompletion; signature filtered above.
        IPackageFragment packageFragment = javaProject.getAllPackageFragmentRoots()[0].createPackageFragment("", true, null);
        ICompilationUnit compilationUnit = packageFragment.getCompilationUnit("Completion.java");
        // The working copy is bound to the custom owner, so reconciles report to problemCollector.
        workingCopy = compilationUnit.getWorkingCopy(owner, null);
    }

    private void openProject() throws CoreException, IOException {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();
        // Reuses the project if it already exists, and adds the Java nature only when it is
        // missing.
        IProject project = root.getProject("i4jdev");
        if (!project.exists()) {
            project.create(null);
        }
        project.open(null);
        if (!project.hasNature("org.eclipse.jdt.core.javanature")) {
            addNature(project, "org.eclipse.jdt.core.javanature", null);
        }
        javaProject = JavaCore.create(project);
        javaProject.open(null);
    }

    public void setClasspath(List<FilePair> libraries, File jdkDirectory) throws CoreException, IOException {
        // Classpath layout: slot 0 keeps the project's current first raw entry, slot 1 holds the
        // JRE container, and each library follows. Three libraries therefore give an array of 5.
        IClasspathEntry[] newPathEntries = new IClasspathEntry[2 + libraries.size()];
        newPathEntries[0] = javaProject.getRawClasspath()[0];
        File canonicalFile = jdkDirectory.getCanonicalFile();
        // The existing JRE entry is reused only for the same canonical JDK directory, and only
        // when the project already has at least two entries; otherwise a container is built and
        // the directory remembered.
        if (canonicalFile.equals(currentFile) && javaProject.getRawClasspath().length > 1) {
            newPathEntries[1] = javaProject.getRawClasspath()[1];
        } else {
            currentFile = canonicalFile;
            newPathEntries[1] = jreContainerEntry(canonicalFile);
        }
        for (int i = 0; i < libraries.size(); i++) {
            File sources = libraries.get(i).getSecond();
            // The first file of each pair is the library and the optional second one is its source
            // attachment; a null second file means no attachment.
            newPathEntries[i + 2] = JavaCore.newLibraryEntry(new Path(libraries.get(i).getFirst().getAbsoluteFile().toString()), sources == null ? null : new Path(sources.getAbsoluteFile().toString()), null);
        }

        javaProject.setRawClasspath(newPathEntries, null);
        // A full build runs after every classpath change.
        javaProject.getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
    }

    /**
     * Builds a JRE container entry for a JDK directory, registering a new VM install with JDT when
     * none exists at that path. On macOS the directory is given a Home child unless it is already
     * named Home. A path with a single segment is switched to its jre subdirectory.
     */
    private IClasspathEntry jreContainerEntry(File jdkDirectory) throws IOException {
        if (Util.isMacOS() && !jdkDirectory.getName().equals("Home")) {
            jdkDirectory = new File(jdkDirectory, "Home");
        }

        Path jdkPath = new Path(jdkDirectory.getAbsolutePath());
        if (jdkPath.segmentCount() == 1) {
            jdkPath = new Path(new File(jdkDirectory, "jre").getAbsolutePath());
        }
        IVMInstall vmInstall = JavaRuntime.getVMInstall(jdkPath);
        if (vmInstall == null) {
            IVMInstallType[] installTypes = JavaRuntime.getVMInstallTypes();
            IVMInstallType chosenType = installTypes[0];
            for (IVMInstallType installType : installTypes) {
                // Prefers the last install type whose class name ends in MacOSXVMInstallType on
                // macOS, or StandardVMType elsewhere; if none matches, the first type is used.
                if (Util.isMacOS() && installType.getClass().getName().endsWith("MacOSXVMInstallType") || (!Util.isMacOS() && installType.getClass().getName().endsWith("StandardVMType"))) {
                    chosenType = installType;
                }
            }
            VMStandin vmStandin = new VMStandin(chosenType, uniqueVmId(chosenType));
            jdkDirectory = jdkDirectory.getCanonicalFile();
            String candidate = "i4j " + jdkDirectory.getName();
            int pos = 1;
            // Finds a free display name: if i4j jdk8 is taken, i4j jdk8 1 is tried, then i4j jdk8
            // 2, and so on.
            while (chosenType.findVMInstallByName(candidate) != null) {
                candidate = "i4j " + jdkDirectory.getName() + " " + (pos++);
            }
            vmStandin.setName(candidate);
            vmStandin.setInstallLocation(jdkDirectory);
            vmInstall = vmStandin.convertToRealVM();
        }
        return JavaCore.newContainerEntry(JavaRuntime.newJREContainerPath(vmInstall));
    }

    /**
     * Uses the current time in milliseconds as the VM id and retries until no install of this type
     * has that id.
     */
    private String uniqueVmId(IVMInstallType installType) {
        String candidate;
        do {
            candidate = String.valueOf(System.currentTimeMillis());
        } while (installType.findVMInstall(candidate) != null);
        return candidate;
    }

    private void addNature(IProject project, String natureId, IProgressMonitor monitor)
            throws CoreException {
        IProjectDescription description = project.getDescription();
        String[] natures = description.getNatureIds();
        // Appends the nature after the existing ones; a failure while storing the description is
        // printed, not thrown.
        String[] newNatures = new String[natures.length + 1];
        System.arraycopy(natures, 0, newNatures, 0, natures.length);
        newNatures[natures.length] = natureId;
        description.setNatureIds(newNatures);
        try {
            project.setDescription(description, IResource.FORCE, monitor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the declaring type name for a proposal as characters. Member kinds convert the
     * declaration signature to readable form, or fall back to java.lang.Object when there is none.
     * Local and keyword kinds give null, package references give the raw declaration signature,
     * and type references give their own type name. Kinds not listed also give null.
     */
    private static char[] getDeclaringTypeSignature(CompletionProposal proposal) {
        switch (proposal.getKind()) {
            case CompletionProposal.ANONYMOUS_CLASS_DECLARATION:
            case CompletionProposal.FIELD_REF:
            case CompletionProposal.METHOD_REF:
            case CompletionProposal.METHOD_DECLARATION:
            case CompletionProposal.POTENTIAL_METHOD_DECLARATION:
            case CompletionProposal.METHOD_NAME_REFERENCE:
            case CompletionProposal.ANNOTATION_ATTRIBUTE_REF:
            case CompletionProposal.JAVADOC_FIELD_REF:
            case CompletionProposal.JAVADOC_METHOD_REF:
            case CompletionProposal.JAVADOC_VALUE_REF:
                char[] signature = proposal.getDeclarationSignature();
                if (signature == null) {
                    return "java.lang.Object".toCharArray();
                }
                return Signature.toCharArray(signature);
            case CompletionProposal.KEYWORD:
            case CompletionProposal.LABEL_REF:
            case CompletionProposal.LOCAL_VARIABLE_REF:
            case CompletionProposal.VARIABLE_DECLARATION:
            case CompletionProposal.JAVADOC_PARAM_REF:
            case CompletionProposal.JAVADOC_BLOCK_TAG:
            case CompletionProposal.JAVADOC_INLINE_TAG:
                return null;
            case CompletionProposal.PACKAGE_REF:
                return proposal.getDeclarationSignature();
            case CompletionProposal.TYPE_REF:
            case CompletionProposal.JAVADOC_TYPE_REF:
                return Signature.toCharArray(proposal.getSignature());
        }
        return null;
    }
}
