/*
 * Describes one media file type for the wizard. create maps a type constant to the matching
 * subclass, and init then builds that platform's pages and the ordered MediaOption array that
 * lists them. This class creates the pages shared by all types; subclasses add their own pages in
 * createPanels and choose the order in createOptions, and applyConfig gives each platform a fresh
 * ArchiveConfig built from the project. writeOptionsHtml renders the options as an HTML list, and
 * dispose clears the config and resets the shared steps.
 */
package com.install4j.gui.views.media;

import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media2.CustomizePage;
import com.install4j.gui.views.media2.FinishedPage;
import com.install4j.gui.views.media.customize.AutoUpdateOptionsStep;
import com.install4j.gui.views.media.customize.CompilerVariablesStep;
import com.install4j.gui.views.media.customize.ExcludeElementsStep;
import com.install4j.gui.views.media.customize.ExcludeFilesStep;
import com.install4j.gui.views.media.customize.ExcludeLaunchersStep;
import com.install4j.gui.views.media.customize.MediaFileNameStep;
import com.install4j.gui.views.media.customize.PrincipalLanguageStep;
import com.install4j.gui.views.media.macos.MacFolderArchiveStep;
import com.install4j.gui.views.media.macos.MacFolderStep;
import com.install4j.gui.views.media.macos.MacSingleBundleArchiveStep;
import com.install4j.gui.views.media.macos.MacSingleBundleStep;
import com.install4j.gui.views.media.platform.LinuxDebPlatform;
import com.install4j.gui.views.media.platform.LinuxRpmPlatform;
import com.install4j.gui.views.media.platform.UnixArchivePlatform;
import com.install4j.gui.views.media.platform.UnixGuiPlatform;
import com.install4j.gui.views.media.windows.WindowsArchiveStep;
import com.install4j.gui.views.media.windows.WindowsMediaType;

import java.io.PrintWriter;

import javax.swing.Icon;

public abstract class MediaPlatform {
    /**
     * Type codes accepted by create and reported by getType. A platform constructed without create
     * keeps type 0.
     */
    public final static int WINDOWS_MEDIA = 1;
    public final static int UNIX_GUI = 2;
    public final static int MAC_SINGLE_BUNDLE = 3;
    public final static int MAC_FOLDER = 4;
    public final static int WINDOWS_ARCHIVE = 5;
    public final static int UNIX_ARCHIVE = 6;
    public final static int LINUX_RPM = 7;
    public final static int LINUX_DEB = 8;
    public final static int MAC_SINGLE_BUNDLE_ARCHIVE = 9;
    public final static int MAC_FOLDER_ARCHIVE = 10;

    private int type;

    private String title;
    private MediaOption[] options;
    private MediaWizardDialog wizard;

    private CustomizePage customizePage;
    private PrincipalLanguageStep languageStep;
    private ExcludeLaunchersStep launchersStep;
    private ExcludeFilesStep filesStep;
    private ExcludeElementsStep elementsStep;
    private CompilerVariablesStep variablesStep;
    private MediaFileNameStep fileNameStep;
    private AutoUpdateOptionsStep autoUpdateStep;
    private FinishedPage finishedPage;

    /**
     * Media set of the current platform. Subclasses set it in applyConfig, and dispose clears it.
     */
    private ArchiveConfig config;

    public static MediaPlatform create(int type) {
        MediaPlatform mediaPlatform;
        switch (type) {
            case WINDOWS_MEDIA:
                mediaPlatform = new WindowsMediaType();
                break;
            case UNIX_GUI:
                mediaPlatform = new UnixGuiPlatform();
                break;
            case MAC_SINGLE_BUNDLE:
                mediaPlatform = new MacSingleBundleStep();
                break;
            case MAC_FOLDER:
                mediaPlatform = new MacFolderStep();
                break;
            case WINDOWS_ARCHIVE:
                mediaPlatform = new WindowsArchiveStep();
                break;
            case UNIX_ARCHIVE:
                mediaPlatform = new UnixArchivePlatform();
                break;
            case LINUX_RPM:
                mediaPlatform = new LinuxRpmPlatform();
                break;
            case LINUX_DEB:
                mediaPlatform = new LinuxDebPlatform();
                break;
            case MAC_SINGLE_BUNDLE_ARCHIVE:
                mediaPlatform = new MacSingleBundleArchiveStep();
                break;
            case MAC_FOLDER_ARCHIVE:
                mediaPlatform = new MacFolderArchiveStep();
                break;
            default:
                // Any code outside 1 to 10 fails here before an object is built.
                throw new IllegalArgumentException("Unknown platform type: "+ type);
        }
        // Set after construction because the subclass constructors only pass a title.
        mediaPlatform.type = type;
        return mediaPlatform;
    }

    protected MediaPlatform() {
    }

    public void init(MediaWizardDialog wizard) {
        // The wizard must be stored first because createPanels passes it to every page.
        // createOptions runs last because it collects the pages createPanels built; in the other
        // order the array would hold nulls.
        this.wizard = wizard;
        createPanels();
        options = createOptions();
    }

    protected abstract MediaOption[] createOptions();

    public boolean isPlatformValid() {
        return true;
    }

    /**
     * The no-argument constructor above leaves title null, so toString also returns null for such
     * a platform.
     */
    protected MediaPlatform(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }

    public MediaOption[] getOptions() {
        return options;
    }

    protected MediaWizardDialog getWizard() {
        return wizard;
    }

    protected CustomizePage getCustomizePage() {
        return customizePage;
    }

    protected PrincipalLanguageStep getLanguageStep() {
        return languageStep;
    }

    protected ExcludeLaunchersStep getLaunchersStep() {
        return launchersStep;
    }

    protected ExcludeFilesStep getFilesStep() {
        return filesStep;
    }

    protected ExcludeElementsStep getElementsStep() {
        return elementsStep;
    }

    protected CompilerVariablesStep getVariablesStep() {
        return variablesStep;
    }

    protected MediaFileNameStep getFileNameStep() {
        return fileNameStep;
    }

    public AutoUpdateOptionsStep getAutoUpdateStep() {
        return autoUpdateStep;
    }

    protected FinishedPage getFinishedPage() {
        return finishedPage;
    }

    /**
     * Subclasses override this and call super first, so their own pages are added before init
     * calls createOptions.
     */
    protected void createPanels() {
        customizePage = new CustomizePage(wizard);
        languageStep = new PrincipalLanguageStep(wizard);
        languageStep.setInTree(true);
        launchersStep = new ExcludeLaunchersStep(wizard);
        launchersStep.setInTree(true);
        filesStep = new ExcludeFilesStep(wizard);
        filesStep.setInTree(true);
        elementsStep = new ExcludeElementsStep(wizard);
        elementsStep.setInTree(true);
        variablesStep = new CompilerVariablesStep(wizard);
        variablesStep.setInTree(true);
        autoUpdateStep = new AutoUpdateOptionsStep(wizard);
        autoUpdateStep.setInTree(true);
        fileNameStep = new MediaFileNameStep(wizard);
        fileNameStep.setInTree(true);
        finishedPage = new FinishedPage(wizard);
    }

    public void updateName() {
        // Marks the finished page as visited, looked up by its name.
        wizard.markVisited(finishedPage.getName());
    }

    public ArchiveConfig getConfig() {
        return config;
    }

    public void setConfig(ArchiveConfig config) {
        this.config = config;
    }

    public abstract void applyConfig(ProjectConfig config);

    public abstract Icon getIcon();

    public void writeOptionsHtml(PrintWriter out) {
        boolean isList = false;
        for (MediaOption option : options) {
            if (option != null) {
                if (option.isListItem()) {
                    // Consecutive list-item options share one <ul>, opened after a <br />, and the
                    // first option that is not a list item closes it. For options A (list), B
                    // (list), C (not list) the output is <br /><ul>, A, B, </ul>, then C.
                    if (!isList) {
                        isList = true;
                        out.print("<br />");
                        out.print("<ul>\n");
                    }
                } else {
                    if (isList) {
                        isList = false;
                        out.print("</ul>\n");
                    }
                }
                // The <ul> open and close check runs before this test, so a skipped option can
                // still open or close the list.
                if (!option.isHtmlSkipped()) {
                    out.print(HtmlReportExporter.listItemStart(option.getOptionName()));
                    option.writeHtml(out, config);
                    out.print("</li>");
                }
            }
        }
        // Closes a list left open when the last option was a list item.
        if (isList) {
            out.print("</ul>\n");
        }
    }

    public boolean isValid() {
        return true;
    }

    public void dispose() {
        config = null;
        // The null checks cover dispose being called before init created the steps.
        if (launchersStep != null) launchersStep.reset();
        if (filesStep != null) filesStep.refresh();
        if (elementsStep != null) elementsStep.refresh();
    }
}
