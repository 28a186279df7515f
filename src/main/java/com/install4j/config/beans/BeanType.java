/*
 * Enumerates the kinds of configurable bean. Each kind carries a display label, an optional
 * DataFlavor tied to its config class for data transfer, and titles and class-source lists per
 * ApplicationType. The shorter constructors chain down to the six-argument one, which stores the
 * install values for both INSTALL and CUSTOM and the uninstall values for UNINSTALL.
 * fromDataFlavor maps a transferred flavor back to its kind. getBeanClass returns the first
 * INTERFACE entry in the class-source list for an application type.
 */
package com.install4j.config.beans;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.actions.AutoUninstallAction;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public enum BeanType
{
	/**
	 * APPLICATION passes only a flavor, so its titles and class-source lists are null for every
	 * application type.
	 */
	APPLICATION("application", new DataFlavor(ApplicationConfig.class, "application/x-install4j.applications")),
		/**
		 * Screens have separate install and uninstall titles and class lists, each listing the
		 * screen interface first and then its abstract base classes.
		 */
		SCREEN("screen", new DataFlavor(ScreenConfig.class, "application/x-install4j.screens"), "Installer-Screen", "Uninstaller-Screen",
														  com.uikit.swing.classes.ClassSource.listOf(Bean.class, com.uikit.swing.classes.ClassSource.of(InstallerScreen.class, com.uikit.swing.classes.ClassSource.Kind.INTERFACE),
																							  com.uikit.swing.classes.ClassSource.of(AbstractInstallerScreen.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS),
																							  com.uikit.swing.classes.ClassSource.of(AbstractInstallerOrUninstallerScreen.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS)),
														  com.uikit.swing.classes.ClassSource.listOf(Bean.class, com.uikit.swing.classes.ClassSource.of(UninstallerScreen.class, com.uikit.swing.classes.ClassSource.Kind.INTERFACE),
																							  com.uikit.swing.classes.ClassSource.of(AbstractUninstallerScreen.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS),
																							  com.uikit.swing.classes.ClassSource.of(AbstractInstallerOrUninstallerScreen.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS))),
		/**
		 * The uninstall list also names AutoUninstallAction as an interface, but getBeanClass
		 * still returns UninstallAction because it comes earlier in the list.
		 */
		ACTION("action", new DataFlavor(ActionConfig.class, "application/x-install4j.actions"), "Install-Action", "Uninstall-Action",
														  com.uikit.swing.classes.ClassSource.listOf(Bean.class, com.uikit.swing.classes.ClassSource.of(InstallAction.class, com.uikit.swing.classes.ClassSource.Kind.INTERFACE),
																							  com.uikit.swing.classes.ClassSource.of(AbstractInstallAction.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS),
																							  com.uikit.swing.classes.ClassSource.of(AbstractInstallOrUninstallAction.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS)),
														  com.uikit.swing.classes.ClassSource.listOf(Bean.class, com.uikit.swing.classes.ClassSource.of(UninstallAction.class, com.uikit.swing.classes.ClassSource.Kind.INTERFACE),
																							  com.uikit.swing.classes.ClassSource.of(AbstractUninstallAction.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS),
																							  com.uikit.swing.classes.ClassSource.of(AbstractInstallOrUninstallAction.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS),
																							  com.uikit.swing.classes.ClassSource.of(AutoUninstallAction.class, com.uikit.swing.classes.ClassSource.Kind.INTERFACE))), FORM_COMPONENT("form component", new DataFlavor(FormComponentConfig.class, "application/x-install4j.formcomponents"), "Form-Component",
														  com.uikit.swing.classes.ClassSource.listOf(Bean.class, com.uikit.swing.classes.ClassSource.of(FormComponent.class, com.uikit.swing.classes.ClassSource.Kind.INTERFACE),
			com.uikit.swing.classes.ClassSource.of(AbstractFormComponent.class, com.uikit.swing.classes.ClassSource.Kind.SUPERCLASS))), 
			/**
			 * GROUP has no flavor, so fromDataFlavor never matches it, and its titles and class
			 * lists are all null.
			 */
			GROUP("group"); 
			private String label;
	private String pluralLabel;
	private DataFlavor flavor;
	/**
	 * An EnumMap iterates in ApplicationType declaration order, which fixes the order of the array
	 * that getTitles returns.
	 */
	private EnumMap<ApplicationType, String> titles = new EnumMap<ApplicationType, String>(ApplicationType.class);
	private EnumMap<ApplicationType, List<com.uikit.swing.classes.ClassSource<? extends Bean>>> beanRefs = new EnumMap<ApplicationType, List<com.uikit.swing.classes.ClassSource<? extends Bean>>>(ApplicationType.class);

	public static BeanType fromDataFlavor(DataFlavor dataFlavor)
	{
        for (BeanType beanType : BeanType.values())
		{
			// The null check is on the constant's side because GROUP and any other kind without a
			// flavor must be skipped.
			if (beanType.getDataFlavor() != null && beanType.getDataFlavor().equals(dataFlavor))
			{
				return beanType;
			}
		}
		// Returns null when no kind has an equal flavor.
		return null;
	}

	BeanType(String label)
	{
		this(label, null);
	}

	BeanType(String label, DataFlavor flavor)
	{
		this(label, flavor, null, null);
	}

	BeanType(String label, DataFlavor flavor, String title, List<com.uikit.swing.classes.ClassSource<? extends Bean>> beanRefs)
	{
		// One title and one list serve all three application types, so FORM_COMPONENT maps
		// INSTALL, CUSTOM and UNINSTALL all to "Form-Component".
		this(label, flavor, title, title, beanRefs, beanRefs);
	}

	BeanType(String label, DataFlavor flavor, String installTitle, String uninstallTitle, List<com.uikit.swing.classes.ClassSource<? extends Bean>> installBeanRefs, List<com.uikit.swing.classes.ClassSource<? extends Bean>> uninstallBeanRefs)
	{
		this.label = label;
		this.flavor = flavor;
		titles.put(ApplicationType.INSTALL, installTitle);
		// CUSTOM always shares the install title and the install class list.
		titles.put(ApplicationType.CUSTOM, installTitle);
		titles.put(ApplicationType.UNINSTALL, uninstallTitle);
		beanRefs.put(ApplicationType.INSTALL, installBeanRefs);
		beanRefs.put(ApplicationType.CUSTOM, installBeanRefs);
		beanRefs.put(ApplicationType.UNINSTALL, uninstallBeanRefs);
		// The plural is formed by appending "s", for example "form component" becomes "form
		// components".
		pluralLabel = label + "s";
	}

	public String getLabel(boolean plural)
	{
		return plural ? pluralLabel : label;
	}

	public String[] getTitles()
	{
		// Duplicates are dropped in map order, so FORM_COMPONENT yields one title, SCREEN yields
		// two, and APPLICATION yields a single null entry.
		List<String> distinctTitles = new ArrayList<String>();
		for (String title : titles.values())
		{
			if (!distinctTitles.contains(title))
			{
				distinctTitles.add(title);
			}
		}
		return distinctTitles.toArray(new String[distinctTitles.size()]);
	}

	public Class<? extends Bean> getBeanClass(ApplicationType applicationType)
	{
		List<com.uikit.swing.classes.ClassSource<? extends Bean>> beanRefs = getBeanRefs(applicationType);
		return findInterfaceClass(beanRefs);
	}

	public List<com.uikit.swing.classes.ClassSource<? extends Bean>> getBeanRefs(ApplicationType applicationType)
	{
		return beanRefs.get(applicationType);
	}

	public String getTitle(ApplicationType applicationType)
	{
		if (applicationType == null)
		{
			// A null application type falls back to the install title.
			return titles.get(ApplicationType.INSTALL); // Just use the install title
		}
		return titles.get(applicationType);
	}

	@Override
	public String toString()
	{
		return label;
	}

	public DataFlavor getDataFlavor()
	{
		return flavor;
	}

	private Class<? extends Bean> findInterfaceClass(List<com.uikit.swing.classes.ClassSource<? extends Bean>> beanRefs)
	{
        // The list is scanned in order, and the first entry of kind INTERFACE wins; the result is
        // null if the list has no such entry.
        for (com.uikit.swing.classes.ClassSource<? extends Bean> beanRef : beanRefs)
		{
			if (beanRef.getKind() == com.uikit.swing.classes.ClassSource.Kind.INTERFACE)
			{
				return beanRef.getType();
			}
		}
		return null;
	}
}
