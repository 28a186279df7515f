package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Registers the installation in the add/remove programs list on Windows.
 */
public class RegisterAddRemoveAction extends AbstractInstallAction implements SystemLoaded {
}
