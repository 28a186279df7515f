/*
 * Runtime interface through which screens, actions and form components reach the running installer
 * or uninstaller. It groups message lookup by language, the standard directories, screens and
 * actions found by id or class, file sets, components and launchers, named variables, script
 * execution and navigation between screens. InstallerContext and UninstallerContext extend it, so
 * code written against Context works in both, and listeners added here receive InstallerEvent
 * objects whose EventType tells what happened.
 */
package com.install4j.api.context;

import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.screens.Screen;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * What screens, actions and form components can query and control while an installer or
 * uninstaller runs.
 */
public interface Context {

    String getLanguageId();

    /**
     * Both overloads declare MissingResourceException for a key that cannot be resolved; the
     * second one also takes arguments for the message.
     */
    String getMessage(String key) throws MissingResourceException;

    String getMessage(String key, Object[] args) throws MissingResourceException;

    File getInstallationDirectory();

    File getContentDirectory();

    File getResourceDirectory();

    boolean isUnattended();

    boolean isConsole();

    String getApplicationId();

    String getAddOnApplicationId();

    void addInstallerEventListener(InstallerEventListener installerEventListener);

    void removeInstallerEventListener(InstallerEventListener installerEventListener);

    void gotoScreen(Screen screen);

    Screen getScreenById(String screenId);

    Screen[] getScreens();

    /**
     * The overloads taking a Class narrow the result to beans of that class, and the getFirst
     * variants return a single one.
     */
    Screen[] getScreens(Class screenClass);

    Screen getFirstScreen(Class screenClass);

    Action getActionById(String actionId);

    Action[] getActions(Screen screen);

    Action[] getActions(Class actionClass, Screen screen);

    Action getFirstAction(Class actionClass, Screen screen);

    WizardContext getWizardContext();

    Collection getFileSets();

    FileSetSetup getFileSetById(String fileSetId);

    FileSetSetup getFileSetByName(String name);

    Collection getInstallationComponents();

    InstallationComponentSetup getInstallationComponentById(String componentId);

    Collection getLaunchers();

    LauncherSetup getLauncherById(String launcherId);

    boolean isCancelling();

    void handleCriticalException(Throwable throwable);

    File getDestinationFile(File relativePath);

    File getDestinationFile(String relativePath);

    FileInfo getDestinationFileInfo(String relativePath);

    /**
     * Variables are keyed by name and setVariable accepts any object, so getVariable returns
     * Object and the caller casts.
     */
    Object getVariable(String variableName);

    boolean getBooleanVariable(String variableName);

    void setVariable(String variableName, Object value);

    Set getVariableNames();

    String getCompilerVariable(String name);

    /**
     * Declares Exception, so any failure of the script reaches the caller as a checked exception
     * that must be handled.
     */
    Object runScript(ScriptProperty scriptProperty, Bean scriptOwner, Object[] arguments) throws Exception;

    ProgressInterface getProgressInterface();

    void goForward(int number, boolean next, boolean forceEnable);

    void goBack(int number);

    void goBackInHistory(int number);

    void goBackInHistory(Screen screen);

    /**
     * One overload resolves a single ExternalFile to a File, the other a LocalizedExternalFile,
     * which carries a file per language id.
     */
    File getExternalFile(ExternalFile externalFile, boolean userDefined);

    File getExternalFile(LocalizedExternalFile localizedExternalFile, boolean userDefined);

    boolean isErrorOccurred();

    void setErrorOccurred(boolean errorOccurred);

    void registerResponseFileVariable(String variableName);

    void registerHiddenVariable(String variableName);

    void finish(int exitCode);

    boolean hasBeenElevated();

    /**
     * The RemoteCallable and its Serializable result are serialized between processes, so whatever
     * the callable captures must be serializable too.
     */
    Serializable runElevated(RemoteCallable remoteCallable, boolean fallback);

    Serializable runUnelevated(RemoteCallable remoteCallable);

    void initializeLazilyCreatedScreens();

    void addToClassPath(File file);
}
