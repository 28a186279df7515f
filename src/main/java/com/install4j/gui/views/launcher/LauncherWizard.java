/*
 * Runs a multi-step dialog that creates or modifies one Launcher2 at a time, with the launcher
 * supplied through setLauncher before the dialog is used. The steps and pages depend on that
 * launcher: with none set, or while isNewLauncher() holds, only the type and external-selector
 * pages are registered; an external launcher adds menu integration and finish, and any other
 * launcher adds the full executable, Java and splash screen sequence. Changes are tracked through
 * a property listener that is added in setLauncher and removed when the dialog is hidden, and
 * validateAndSave reports them to the owning ProjectFrame.
 */
package com.install4j.gui.views.launcher;

import com.launcher.wizard.ProjectWizard;
import com.common.wizard.WizardPage;
import com.launcher.config.ExeConfig;
import com.install4j.Install4JUiSetup;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.launcher2.ExecutableStep;
import com.install4j.gui.views.launcher2.ExecutionLevelStep;
import com.install4j.gui.views.launcher2.ExternalLauncherStep;
import com.install4j.gui.views.launcher2.FinishedStep;
import com.install4j.gui.views.launcher2.IconStep;
import com.install4j.gui.views.launcher2.JavaStep;
import com.install4j.gui.views.launcher2.LauncherTypeStep;
import com.install4j.gui.views.launcher2.MenuIntegrationStep;
import com.install4j.gui.views.launcher2.NativeLauncherStep;
import com.install4j.gui.views.launcher2.RedirectionStep;
import com.install4j.gui.views.launcher2.SplashScreenStep;
import com.install4j.gui.views.launcher2.SplashStep;
import com.install4j.gui.views.launcher2.UnixOptionsStep;
import com.install4j.gui.views.launcher2.VmOptionsFileStep;
import com.install4j.gui.views.launcher2.VmTypeStep;
import com.install4j.gui.views.launcher2.WindowsVersionStep;
import com.common.ui.util.Platform;
import com.quavofen.page.ServicePage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class LauncherWizard extends ProjectWizard implements PropertyChangeListener
{
    public static final String LAUNCHER_TYPE_STEP = "launcherType";

    public static final String MENU_NAME_STEP = "menuName";
    public static final String VM_OPTIONS_STEP = "vmOptionsFile";
    public static final String ICON_STEP = "icon";
    public static final String LAUNCHER_SCRIPT_STEP = "launcherScript";
    public static final String EXTERNAL_SELECTOR_STEP = "externalSelector";

    private ProjectFrame context;
    private Launcher2 launcher;
    /**
     * These values are captured when an existing launcher is loaded and are null for a new one,
     * which validateAndSave treats as changed.
     */
    private String originalTypeName;
    private String originalMenuName;
    private String originalScript;

    private LauncherTypeStep launcherTypePage;
    private UnixOptionsStep launcherScriptPage;
    private MenuIntegrationStep menuNamePage;
    private IconStep iconPage;
    private VmOptionsFileStep vmOptionsPage;
    private FinishedStep finishedPage;
    private ExternalLauncherStep externalSelectorPage;

    /**
     * This stays false until createStepPanels has built every page, so buildSteps does not call
     * createPages while the page fields may still be unset.
     */
    private boolean initialized;
    /**
     * Set when an existing launcher is loaded and cleared on the first visit to the type step.
     */
    private boolean editingExisting;
    /**
     * Set by any property change on the launcher or by markChanged, and reset by setLauncher; it
     * is combined with isDirty() to decide whether there is anything to confirm or save.
     */
    private boolean modified;

    public LauncherWizard( ProjectFrame frame )
    {
        this.context = frame;
        createStepPanels();
        initialized = true;
    }

    public ProjectFrame getContext()
    {
        return context;
    }

    @Override
    public JFileChooser createFileChooser( boolean forFile )
    {
        return context.createFileChooser( forFile, null );
    }

    @Override
    public JComponent createVariableField( JTextField textField )
    {
        return context.createVariableField( textField );
    }

    @Override
    public JComponent createMultiLineVariableField( JTextField textField, boolean multiLine )
    {
        return context.createVariableField( textField, multiLine );
    }

    public void propertyChange( PropertyChangeEvent propertyChangeEvent )
    {
        modified = true;
    }

    public void markChanged()
    {
        modified = true;
    }

    @Override
    protected void onHide()
    {
    }

    public void clearLauncher()
    {
        // With no launcher set, buildSteps and createPages register only the type and
        // external-selector steps.
        launcher = null;
    }

    public void setLauncher( Launcher2 launcher )
    {
        this.launcher = launcher;
        modified = false;
        // This listener registration pairs with the removal in setVisible(false).
        launcher.addPropertyListener( this );
        clearState();
        // An empty name selects create mode, which enables the first step. A named launcher opens
        // in modify mode with the first step disabled, and its type name, executable-config name
        // and fileset are recorded for validateAndSave.
        if ( launcher.getName( false ).length() == 0 )
        {
            setWizardTitle( "Create Launcher" );
            setFirstStepEnabled( true );
            setCurrentStep( LAUNCHER_TYPE_STEP );
            editingExisting = false;
            originalTypeName = null;
            originalMenuName = null;
            originalScript = null;
        }
        else
        {
            setWizardTitle( "Modify Launcher" );
            setFirstStepEnabled( false );
            setCurrentStep( LAUNCHER_TYPE_STEP );
            editingExisting = true;
            ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
            originalTypeName = exeConfig.getTypeName( false );
            originalMenuName = exeConfig.getName( false );
            originalScript = launcher.getFileset();
        }
        refreshPages();
    }

    public Launcher2 getLauncher()
    {
        return launcher;
    }

    public void applyLauncherType()
    {
        // Copies the external flag chosen on the type page onto the launcher, then returns to the
        // type step and refreshes pages and buttons so the following steps match the new kind.
        launcher.setExternal( launcherTypePage.isExternal() );
        setCurrentStep( LAUNCHER_TYPE_STEP );
        setFirstStepEnabled( true );
        refreshPages();
        updateWizardButtons();
    }

    @Override
    public void discardAndClose()
    {
        if ( isDirty() || modified )
        {
            int confirm = Install4JUiSetup.chooseFromList( this,
                "Discard modifications of this launcher?", new String[] { "Yes", "No" }, JOptionPane.QUESTION_MESSAGE );
            // Option index 1 is "No", which keeps the dialog open with nothing discarded; with no
            // pending changes, the dialog closes without asking.
            if ( confirm == 1 ) return;
            if ( Platform.isMacOs() )
            {
                try
                {
                    Thread.sleep( 300 );
                }
                catch ( InterruptedException e )
                {
                }
            }
        }
        closing = true;
        setVisible( false );
    }


    @Override
    public void setVisible( boolean visible )
    {
        super.setVisible( visible );
        if ( !visible )
        {
            // Every hide, by discard or otherwise, detaches the wizard from the launcher's
            // property changes.
            launcher.removePropertyListener( this );
        }
    }

    @Override
    public boolean validateAndSave()
    {
        // Nothing is written when neither the pages nor the launcher report a change; the method
        // returns true in every case.
        if ( isDirty() || modified )
        {
            ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
            // A blank name is filled in: from the file name of an external launcher (e.g.
            // "/opt/app/run.sh" becomes "run.sh"), otherwise from the executable name.
            if ( launcher.getName( false ).trim().length() == 0 )
            {
                if ( launcher.isExternal() )
                {
                    launcher.setName( new File( launcher.getExternalFile() ).getName() );
                }
                else
                {
                    launcher.setName( exeConfig.getExecutableName( false ) );
                }
            }
            // The owning frame is marked modified for any change, external or not.
            context.setModified( true );
            if ( !launcher.isExternal() )
            {
                // a missing original value counts as a change
                boolean typeChanged = originalTypeName == null || !originalTypeName.equals( exeConfig.getTypeName( false ) );
                boolean menuChanged = originalMenuName == null || !originalMenuName.equals( exeConfig.getName( false ) );
                boolean scriptChanged = originalScript == null || !originalScript.equals( launcher.getFileset() );
                // Only non-external launchers are checked. For example, changing only the icon of
                // an existing launcher leaves the type name, menu name and fileset equal to their
                // recorded values, so showSettings is not called; a new non-external launcher with
                // changes always triggers it.
                if ( typeChanged || menuChanged || scriptChanged )
                {
                    context.showSettings();
                }
            }
        }
        return true;
    }

    @Override
    public void goToStep( String panelComponent )
    {
        // Any navigation clears the closing flag that discardAndClose sets.
        closing = false;
        if ( panelComponent.equals( LAUNCHER_TYPE_STEP ) )
        {
            // While modifying, the first visit to the type step goes to selectLauncherType instead
            // of showing the type page; later visits refresh that page as usual.
            if ( editingExisting )
            {
                editingExisting = false;
                selectLauncherType();
                return;
            }
            launcherTypePage.refresh();
        }
        else if ( panelComponent.equals( MENU_NAME_STEP ) )
        {
            menuNamePage.refresh();
        }
        else if ( panelComponent.equals( LAUNCHER_SCRIPT_STEP ) )
        {
            launcherScriptPage.refresh();
        }
        else if ( panelComponent.equals( ICON_STEP ) )
        {
            iconPage.refresh();
        }
        else if ( panelComponent.equals( VM_OPTIONS_STEP ) )
        {
            vmOptionsPage.refresh();
        }
        else if ( panelComponent.equals( "finished" ) )
        {
            // The finished page is added in createPages without a registerStep call, and this
            // branch refreshes it by name.
            finishedPage.refresh();
        }
        else if ( panelComponent.equals( EXTERNAL_SELECTOR_STEP ) )
        {
            externalSelectorPage.refresh();
        }
        else if ( panelComponent.equals( "defineRest" ) )
        {
            // Leaves create mode: the first step is locked again and the pages are refreshed
            // before moving on through selectLauncherType.
            setFirstStepEnabled( false );
            refreshPages();
            selectLauncherType();
        }
        else
        {
            // Steps with no page handled here, such as executable or java, go to the superclass.
            super.goToStep( panelComponent );
        }
    }

    @Override
    protected void onShow()
    {
    }

    @Override
    protected void onFinish( WizardPage current )
    {
        setCurrentStep( "finished" );
    }

    @Override
    protected void createStepPanels()
    {
        launcherTypePage = new LauncherTypeStep( this );
        // Page fields not declared in this class, such as executablePage and servicePage, are
        // inherited and filled here.
        executablePage = new ExecutableStep( this, context );
        redirectionPage = new RedirectionStep( this );
        launcherScriptPage = new UnixOptionsStep( this );
        versionInfoPage = new WindowsVersionStep( this );
        executionLevelPage = new ExecutionLevelStep( this );
        servicePage = new ServicePage( this );
        iconPage = new IconStep( this );
        javaPage = new JavaStep( this, context );
        vmOptionsPage = new VmOptionsFileStep( this );
        nativeLibPage = new NativeLauncherStep( this );
        vmTypePage = new VmTypeStep( this );
        splashScreenPage = new SplashStep( this );
        splashScreenOptionsPage = new SplashScreenStep( this );
        menuNamePage = new MenuIntegrationStep( this );
        finishedPage = new FinishedStep( this );
        externalSelectorPage = new ExternalLauncherStep( this );
        // This runs during construction, before initialized is set and before any launcher exists,
        // so at that point only the first two pages are registered.
        createPages();
    }

    @Override
    protected void buildSteps()
    {
        // The type step is always present; everything after it is added only for a launcher that
        // is set and not new.
        addStep( LAUNCHER_TYPE_STEP, "Select type" );
        if ( !isNewLauncher() && launcher != null )
        {
            // External launchers skip all executable, Java and splash screen steps; menu
            // integration is a top-level step for them and a sub-step of executable otherwise.
            if ( launcher.isExternal() )
            {
                addStep( EXTERNAL_SELECTOR_STEP, "Select executable" );
                addStep( MENU_NAME_STEP, "Menu integration" );
                addStep( "finished", "Finished" );
            }
            else
            {
                addStep( "executable", "Executable info" );
                addSubStep( "executable", "redirection", "Redirection" );
                addSubStep( "executable", "versionInfo", "Windows version info" );
                addSubStep( "executable", "executionLevel", "Execution level" );
                addSubStep( "executable", "service", "Service options" );
                addSubStep( "executable", LAUNCHER_SCRIPT_STEP, "Unix options" );
                addSubStep( "executable", MENU_NAME_STEP, "Menu integration" );
                addStep( ICON_STEP, "Icon" );
                addStep( "java", "Java invocation" );
                addStep( VM_OPTIONS_STEP, "VM options file" );
                // These two sub-steps belong to java, although they are added after the VM options
                // step.
                addSubStep( "java", "nativeLib", "Native libraries" );
                addSubStep( "java", "vmType", "Preferred VM" );
                addStep( "splashScreen", "Splash screen" );
                addSubStep( "splashScreen", "splashScreenOptions", "Splash screen options" );
                addStep( "finished", "Finished" );
            }
        }
        if ( initialized )
        {
            createPages();
        }
    }

    @Override
    protected void showHelp()
    {
        // The help id always comes from the type page, whatever step is showing.
        Install4JUiSetup.enableHelpKey( getRootPane(), launcherTypePage.getHelpId() );
    }

    @Override
    protected JComponent createHelpComponent()
    {
        return null;
    }

    @Override
    protected void resetHelp()
    {
        super.resetHelp();
    }

    @Override
    protected String localize( String text )
    {
        // Returns the text unchanged, so step titles and messages appear exactly as written here.
        return text;
    }

    private void createPages()
    {
        // The type and external-selector pages are registered in every launcher state, including
        // when no launcher is set.
        addPage( launcherTypePage );
        registerStep( launcherTypePage, LAUNCHER_TYPE_STEP );
        addPage( externalSelectorPage );
        registerStep( externalSelectorPage, EXTERNAL_SELECTOR_STEP );
        if ( isNewLauncher() || launcher == null )
        {
            return;
        }
        if ( launcher.isExternal() )
        {
            addPage( menuNamePage );
            registerStep( menuNamePage, MENU_NAME_STEP );
            addPage( finishedPage );
        }
        else
        {
            addPage( executablePage );
            registerStep( executablePage, "executable" );
            addPage( menuNamePage );
            registerStep( menuNamePage, MENU_NAME_STEP );
            addPage( redirectionPage );
            registerStep( redirectionPage, "redirection" );
            addPage( launcherScriptPage );
            registerStep( launcherScriptPage, LAUNCHER_SCRIPT_STEP );
            addPage( versionInfoPage );
            registerStep( versionInfoPage, "versionInfo" );
            addPage( executionLevelPage );
            registerStep( executionLevelPage, "executionLevel" );
            addPage( servicePage );
            registerStep( servicePage, "service" );
            addPage( iconPage );
            registerStep( iconPage, ICON_STEP );
            addPage( javaPage );
            registerStep( javaPage, "java" );
            addPage( vmOptionsPage );
            registerStep( vmOptionsPage, VM_OPTIONS_STEP );
            addPage( nativeLibPage );
            registerStep( nativeLibPage, "nativeLib" );
            addPage( vmTypePage );
            registerStep( vmTypePage, "vmType" );
            addPage( splashScreenPage );
            registerStep( splashScreenPage, "splashScreen" );
            addPage( splashScreenOptionsPage );
            registerStep( splashScreenOptionsPage, "splashScreenOptions" );
            addPage( finishedPage );
        }
    }
}
