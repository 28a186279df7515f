/*
 * Starts an embedded Eclipse runtime at most once and exposes the completion service loaded inside
 * it through static state. start copies config.ini into the configuration folder under devRoot and
 * locks the first free workspace folder. It then starts Eclipse with both folders and loads
 * EclipseCompletionService through a PluginClassLoader parented by the loader that Eclipse
 * returns, and initializes it. shutdown stops Eclipse in a background task and releases the
 * workspace lock.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import com.toolkit.core.swing.BackgroundTaskRunner;
import com.common.util.io.FileCopier;
import com.install4j.Install4JApplication;
import com.install4j.gui.views.installer.completion.api.CompletionService;

import java.io.File;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import com.install4j.gui.views.installer.completion.eclipse.BasicLocation;

public class EclipseHost {
    /**
     * Null until start has created the service; isStarted and getService read it.
     */
    private static CompletionService service;
    private static final String CONFIG_FILE = "config.ini";
    /**
     * Lock on the workspace folder in use, released when Eclipse stops.
     */
    private static BasicLocation location;

    public static boolean isStarted() {
        return service != null;
    }

    public static CompletionService getService() {
        return service;
    }

    public static void shutdown() {
        BackgroundTaskRunner.run(new BackgroundTaskRunner.Task<Object>() {
            @Override
            public Object call() {
                stopEclipse();
                return null;
            }
        }, "Shutting down ...", Install4JApplication.getInstance().getActiveFrame());
    }

    private static void stopEclipse() {
        try {
            EclipseStarter.shutdown();
            if (location != null) {
                location.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(final File devRoot, final File rootDir) throws Exception {
        // Once the service is set, later calls do nothing.
        if (service == null) {
            File configurationLocation = new File(devRoot, "eclipse/configuration");
            configurationLocation.mkdirs();
            FileCopier.copyFile(new File(rootDir, CONFIG_FILE), new File(configurationLocation, CONFIG_FILE));


            location = new BasicLocation(null, null, false);
            String workspacePath = devRoot + "/eclipse/workspace";
            int pos = 0;
            // setURL with locking returns false when the folder cannot be locked, so a busy
            // workspace0 moves on to workspace1, and so on.
            while (!location.setURL(new File(workspacePath + pos).toURL(), true)) {
                pos++;
            }
            String[] arguments = new String[]{"-application", "com.install4j.gui.views.installer.editor.application", "-data",
                    workspacePath + pos, "-configuration", configurationLocation.toString()};
            EclipseStarter.startup(arguments, null);
            ClassLoader pluginClassLoader = (ClassLoader) EclipseStarter.run(null);
            // Loading by name through the isolated loader gives the service its Eclipse-backed
            // class, while the CompletionService cast still works because that interface comes
            // from the system loader.
            Class<?> hostClass = new PluginClassLoader(pluginClassLoader).loadClass(EclipseCompletionService.class.getName());
            service = (CompletionService) hostClass.newInstance();
            service.initialize();
        }
    }
}
