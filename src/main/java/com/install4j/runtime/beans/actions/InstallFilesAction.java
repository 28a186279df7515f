package com.install4j.runtime.beans.actions;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Installs the files of the selected installation components.
 */
public class InstallFilesAction extends AbstractInstallAction implements SystemLoaded {
}
