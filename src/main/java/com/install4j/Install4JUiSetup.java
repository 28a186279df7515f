/*
 * Static UI setup for the desktop application: shared icons loaded at class initialization, look
 * and feel selection, help setup and small styling helpers. initialize writes a splash message and
 * sets the look and feel unless the install4j.installer system property is true. It then applies
 * window and split pane defaults and registers the help set. initLookAndFeel records a default
 * look and feel code based on platform and color depth before reading the configured code from the
 * settings. It then applies that look and feel, the JIDE extension and the icon modes.
 */
package com.install4j;

import com.app.AppResources;
import com.app.HelpSupport;
import com.app.LauncherApplication;
import com.common.ui.util.Platform;
import com.base.lib.swing.BaseAction;
import com.base.util.swing.ComponentDefaults;
import com.base.util.swing.EmptyIcon;
import com.base.common.gui.FileIcon;
import com.common.swing.component.LabelledField;
import com.shared.lib.swing.ResourceLoader;
import com.base.util.swing.WindowSupport;
import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.install4j.api.launcher.SplashScreen;
import com.install4j.config.CommonSettings;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Install4JUiSetup extends HelpSupport {
    public static final Icon emptyIcon = new EmptyIcon(32, 16);
    public static Icon folderClosedIcon = ResourceLoader.getIcon("folder_closed_16.png");
    public static Icon folderOpenIcon = ResourceLoader.getIcon("folder_open_16.png");

    public static ImageIcon install4jIcon16 = loadImageIcon("install4j_16.png");
    public static ImageIcon install4jIcon32 = loadImageIcon("install4j_32.png");
    /**
     * Must stay below the two ImageIcon fields, because static initializers run in textual order
     * and these icons have to exist first.
     */
    public static List<Image> iconImages = Arrays.asList(
            new Image[]{
                    install4jIcon16.getImage(),
                    install4jIcon32.getImage()
            }
    );

    private static final String HELP_PATH = "help/install4j/install4j.hs";

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private Install4JUiSetup() {
    }

    /**
     * Falls back to AppResources when no image resource is found relative to Install4JApplication.
     */
    public static ImageIcon loadImageIcon(String name) {
        URL url = findImageUrl(name);
        if (url == null) {
            return AppResources.loadIcon(name);
        }
        return new FileIcon(url, name);
    }

    /**
     * On Windows XP the images/xp variant is tried first, then the generic images folder. Returns
     * null when neither resource exists.
     */
    public static URL findImageUrl(String name) {
        URL url = null;
        if (Platform.isWindowsXp()) {
            url = Install4JApplication.class.getResource("images/xp/" + name);
        }
        if (url == null) {
            url = Install4JApplication.class.getResource("images/" + name);
        }
        return url;
    }

    public static void initialize() {
        // A failed splash screen connection is ignored, so startup continues without the message.
        try {
            SplashScreen.writeMessage("Initializing install4j ...");
        } catch (SplashScreen.ConnectionException e) {
            // ignore
        }
        // Boolean.getBoolean is true only when the system property equals "true" (case ignored),
        // so in every other case the look and feel is initialized.
        if (!Boolean.getBoolean("install4j.installer")) {
            initLookAndFeel();
        }
        WindowSupport.setRememberWindowSizes(CommonSettings.getInstance().isRememberWindowSizes());
        // Replaces the split pane border with an empty one when LabelledField reports that this is
        // needed.
        if (LabelledField.isSplitPaneBorderNeeded()) {
            UIManager.put("SplitPane.border", new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
        }
        initHelp(LauncherApplication.class.getClassLoader(), HELP_PATH, iconImages);
    }

    public static void initLookAndFeel() {
        CommonSettings settings = CommonSettings.getInstance();

        AlloyLookAndFeel.setProperty("alloy.licenseCode", "<alloy-license-code>");
        // Choosing a look and feel is skipped when one is already set, but the JIDE and icon
        // settings below are still applied.
        if (!LabelledField.isLookAndFeelSet()) {
            detectColorDepth();

            // look and feel codes: 1 = Alloy, 2 = Metal, 3 = system
            int desiredLookAndFeel = settings.getLookAndFeel();
            String className = null;
            // An unknown code leaves className null, so the current look and feel stays unchanged.
            switch (desiredLookAndFeel) {
                case 1:
                    className = "com.incors.plaf.alloy.AlloyLookAndFeel";
                    break;
                case 2:
                    className = "javax.swing.plaf.metal.MetalLookAndFeel";
                    break;
                case 3:
                    className = UIManager.getSystemLookAndFeelClassName();
                    break;
            }
            if (className != null) {
                try {
                    // The class is loaded by name, so a missing class or a failed instantiation
                    // falls into the catch and the current look and feel stays.
                    LookAndFeel lookAndFeel = (LookAndFeel) Class.forName(className).newInstance();

                    // Metal gets its default theme before it is installed.
                    if (desiredLookAndFeel == 2) {
                        MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
                    }
                    LabelledField.applyLookAndFeel(lookAndFeel);
                    UIManager.setLookAndFeel(lookAndFeel);
                } catch (Exception e) {
                }
            }
        }
        initJideExtension();

        BaseAction.applyIconMode(null, settings.getMainFrameIconMode());
        BaseAction.applyIconMode("editor", settings.getEditorIconMode());
        ComponentDefaults.applyDefaults(2);
    }

    /**
     * Picks a default look and feel code and stores it in CommonSettings. It chooses system on
     * macOS, and on Windows when the Java version does not start with 1.5. Otherwise it chooses
     * Alloy when headless or at 16 bits per pixel or more, so a 32-bit display gives 1 and an
     * 8-bit display gives 2.
     */
    public static void detectColorDepth() {
        int desiredLookAndFeel;

        // look and feel codes: 1 = Alloy, 2 = Metal, 3 = system
        GraphicsConfiguration graphicsConfiguration = GraphicsEnvironment.isHeadless() ? null : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        if (Platform.isMacOs()) {
            desiredLookAndFeel = 3;
        } else if (Platform.isWindows() && !System.getProperty("java.version").startsWith("1.5")) {
            desiredLookAndFeel = 3;
        } else if (graphicsConfiguration == null || graphicsConfiguration.getColorModel().getPixelSize() >= 16) {
            desiredLookAndFeel = 1;
        } else {
            desiredLookAndFeel = 2;
        }
        CommonSettings.setDefaultLookAndFeel(desiredLookAndFeel);
    }

    /**
     * Frames the component with a line in the current look and feel's controlShadow color plus
     * seven pixels of padding on every side.
     */
    public static void applyBorder(JComponent panel) {
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(UIManager.getColor("controlShadow")),
                BorderFactory.createEmptyBorder(7, 7, 7, 7))
        );
    }

    public static void styleTabbedPane(JideTabbedPane tabbedPane) {
        tabbedPane.setTabShape(3);
        // Renders the selected tab's title in bold.
        tabbedPane.setBoldActiveTab(true);
    }
}
