/*
 * Implements InstallerContext for the preview so form components can run outside a real
 * installation. Messages come from the bundle PreviewDialog puts into Messages, external files
 * resolve against the project's config paths, and the wizard context is one DummyWizardContext.
 * Every other query returns null, false or an empty array, and every command does nothing, so
 * components in the preview must cope with null results.
 */
package com.install4j.gui.views.installer.preview;

import com.base.util.ConfigPaths;
import com.install4j.api.actions.Action;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.FileInfo;
import com.install4j.api.context.FileOptions;
import com.install4j.api.context.FileSetSetup;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.LauncherSetup;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.RemoteCallable;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.context.WizardContext;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.gui.ProjectFrame;
import com.install4j.runtime.installer.DummyWizardContext;
import com.install4j.runtime.installer.frontend.Messages;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.Set;

public class PreviewInstallerContext implements InstallerContext {
    /**
     * The project frame, read only to reach the project when resolving external files and the
     * principal language.
     */
    private ProjectFrame installer;
    private DummyWizardContext wizardContext = new DummyWizardContext();

    public PreviewInstallerContext(ProjectFrame installer) {
        this.installer = installer;
    }

    public String getLanguageId() {
        return null;
    }

    /**
     * Reads from the bundle set through Messages.setMessages, which PreviewDialog sets from the
     * project's principal language; an unknown key throws MissingResourceException.
     */
    public String getMessage(String key) throws MissingResourceException {
        return Messages.getMessages().getString(key);
    }

    /**
     * Formats the looked-up pattern with MessageFormat; for example, a pattern "{0} files" with
     * args {3} yields "3 files".
     */
    public String getMessage(String key, Object[] args) throws MissingResourceException {
        return MessageFormat.format(Messages.getMessages().getString(key), args);
    }

    public File getInstallationDirectory() {
        return null;
    }

    public File getContentDirectory() {
        return null;
    }

    public File getResourceDirectory() {
        return null;
    }

    public boolean isUnattended() {
        return false;
    }

    public boolean isConsole() {
        return false;
    }

    public String getApplicationId() {
        return null;
    }

    public String getAddOnApplicationId() {
        return null;
    }

    public void addInstallerEventListener(InstallerEventListener installerEventListener) {
    }

    public void removeInstallerEventListener(InstallerEventListener installerEventListener) {
    }

    public void gotoScreen(com.install4j.api.screens.Screen screen) {
    }

    public com.install4j.api.screens.Screen getScreenById(String screenId) {
        return null;
    }

    /**
     * Returns empty arrays rather than null, so callers can loop over them without a null check.
     */
    public com.install4j.api.screens.Screen[] getScreens() {
        return new com.install4j.api.screens.Screen[0];
    }

    public com.install4j.api.screens.Screen[] getScreens(Class aClass) {
        return new com.install4j.api.screens.Screen[0];
    }

    public com.install4j.api.screens.Screen getFirstScreen(Class aClass) {
        return null;
    }

    public Action getActionById(String actionId) {
        return null;
    }

    public Action[] getActions(com.install4j.api.screens.Screen screen) {
        return new Action[0];
    }

    public Action[] getActions(Class aClass, com.install4j.api.screens.Screen screen) {
        return new Action[0];
    }

    public Action getFirstAction(Class aClass, com.install4j.api.screens.Screen screen) {
        return null;
    }

    /**
     * Returns the same DummyWizardContext on each call, created together with this context.
     */
    public WizardContext getWizardContext() {
        return wizardContext;
    }

    /**
     * Collection lookups return null, not empty collections.
     */
    public Collection getFileSets() {
        return null;
    }

    public FileSetSetup getFileSetById(String fileSetId) {
        return null;
    }

    public Collection getInstallationComponents() {
        return null;
    }

    public InstallationComponentSetup getInstallationComponentById(String componentId) {
        return null;
    }

    public Collection getLaunchers() {
        return null;
    }

    public LauncherSetup getLauncherById(String launcherId) {
        return null;
    }

    public boolean isCancelling() {
        return false;
    }

    public void handleCriticalException(Throwable throwable) {
    }

    public File getDestinationFile(File relativePath) {
        return null;
    }

    public File getDestinationFile(String relativePath) {
        return null;
    }

    public FileInfo getDestinationFileInfo(String relativePath) {
        return null;
    }

    /**
     * Variables are not stored: setVariable discards the value and getVariable returns null, so a
     * component reading back a variable it set gets nothing.
     */
    public Object getVariable(String variableName) {
        return null;
    }

    public boolean getBooleanVariable(String variableName) {
        return false;
    }

    public void setVariable(String variableName, Object value) {
    }

    public Set getVariableNames() {
        return null;
    }

    public String getCompilerVariable(String name) {
        return null;
    }

    /**
     * Scripts are not run in the preview; the result is always null.
     */
    public Object runScript(ScriptProperty scriptProperty, Bean scriptOwner, Object[] visibilityArgs) throws Exception {
        return null;
    }

    public ProgressInterface getProgressInterface() {
        return null;
    }

    /**
     * Navigation requests do nothing; the preview is closed through PreviewScreen.next instead.
     */
    public void goForward(int number, boolean next, boolean forceEnable) {
    }

    public void goBack(int number) {
    }

    public void goBackInHistory(int number) {
    }

    /**
     * A null ExternalFile yields null; otherwise its path is resolved against the project through
     * ConfigPaths.
     */
    public File getExternalFile(ExternalFile externalFile, boolean userDefined) {
        return externalFile == null ? null : ConfigPaths.resolveFile(externalFile.getPath(), installer.getProject());
    }

    /**
     * Picks the entry for the project's principal language; if the map has no entry for that
     * language the lookup yields null and the overload above returns null.
     */
    public File getExternalFile(LocalizedExternalFile localizedExternalFile, boolean userDefined) {
        String languageId = installer.getProject().getGeneralSettings().getLanguageSettings().getPrincipalLanguage().getLanguageId();
        return getExternalFile(localizedExternalFile.getLanguageIdToExternalFile().get(languageId), userDefined);
    }

    public boolean isErrorOccurred() {
        return false;
    }

    public void setErrorOccurred(boolean errorOccurred) {
    }

    public void registerResponseFileVariable(String s) {

    }

    public void registerHiddenVariable(String s) {

    }

    public void setInstallationDirectory(File file) {

    }

    public boolean isUpdateInstallation() {
        return false;
    }

    public File getInstallerFile() {
        return null;
    }

    public String getMediaName() {
        return null;
    }

    /**
     * No file is copied; each installFile variant reports false.
     */
    public boolean installFile(File file, File file1) throws UserCanceledException {
        return false;
    }

    public boolean installFile(File file, File file1, FileOptions fileOptions) throws UserCanceledException {
        return false;
    }

    public boolean installFile(File file, File file1, FileOptions fileOptions, ProgressInterface progressInterface, int i, int i1) throws UserCanceledException {
        return false;
    }

    public void registerUninstallFile(File file) {

    }

    public void triggerReboot(boolean b) {

    }

    public boolean isRebootRequired() {
        return false;
    }

    public void goBackInHistory(com.install4j.api.screens.Screen screen) {
    }

    public FileSetSetup getFileSetByName(String s) {
        return null;
    }

    public void finish(int exitCode) {
        
    }

    public boolean hasBeenElevated() {
        return false;
    }

    /**
     * Remote callables are not executed in either mode; null is returned.
     */
    public Serializable runElevated(RemoteCallable remoteCallable, boolean b) {
        return null;
    }

    public Serializable runUnelevated(RemoteCallable remoteCallable) {
        return null;
    }

    public void initializeLazilyCreatedScreens() {
        
    }

    public void addToClassPath(File file) {

    }
}
