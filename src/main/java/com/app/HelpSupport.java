package com.app;

import com.base.common.gui.FileIcon;
import com.base.util.swing.EmptyIcon;
import com.gui.util.choice.Choice;
import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static support for the user interface of an application: icons, message and option dialogs and
 * context help. Applications extend it with their own static helpers.
 * <p>
 * Help topics come from a help set: an XML file whose maps/mapref element names a map file that
 * assigns URLs to topic ids (mapID elements with the attributes target and url).
 */
public class HelpSupport {
    private static final String HELP_ID_PROPERTY = "helpId";
    private static final String HELP_ACTION_KEY = "showHelp";

    public static final Icon EMPTY_ICON = new EmptyIcon(16, 16);
    public static final Icon DEFAULT_ICON = EMPTY_ICON;
    public static final Icon defaultIcon = EMPTY_ICON;
    public static final Icon placeholderIcon = EMPTY_ICON;
    public static final Icon actionIcon = EMPTY_ICON;
    public static final Icon genericIcon = EMPTY_ICON;
    public static final Icon linkIcon = loadIcon("link_16.png");
    public static final Icon findNextIcon = loadIcon("find_next_16.png");
    public static final Icon projectIcon = loadIcon("open_16.png");
    public static final Icon FOLDER_ICON = loadIcon("folder_closed_16.png");

    private static final Map<String, Icon> iconCache = new HashMap<String, Icon>();

    private static ClassLoader helpClassLoader;
    private static String helpSetPath;
    private static List<Image> helpIcons;
    private static Map<String, URL> helpMap;
    private static URL helpHome;
    private static JFrame helpFrame;
    private static JEditorPane helpPane;

    protected HelpSupport() {
    }

    // icons

    /**
     * Loads an image of the application. A missing image gives a blank placeholder.
     */
    public static ImageIcon loadIcon(String name) {
        URL url = findIconUrl(name);
        if (url == null) {
            return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
        }
        return new FileIcon(url, name);
    }

    /**
     * Like loadIcon, but each image is loaded only once.
     */
    public static synchronized Icon getIcon(String name) {
        Icon icon = iconCache.get(name);
        if (icon == null) {
            icon = loadIcon(name);
            iconCache.put(name, icon);
        }
        return icon;
    }

    private static URL findIconUrl(String name) {
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            return application.getResourceUrl(name);
        }
        return AppResources.findImageUrl(name);
    }

    // messages

    public static void showMessage(Component parent, String message, int messageType) {
        JOptionPane.showMessageDialog(getWindow(parent), message, getTitle(messageType), messageType);
    }

    /**
     * Shows a dialog with one button for each value of the choice type and returns the value of the
     * pressed button. Closing the dialog returns cancelChoice.
     */
    public static <T extends Choice<T>> T chooseOption(Component parent, String message, T defaultChoice, T cancelChoice, int messageType) {
        T[] choices = defaultChoice.allValues();
        int index = JOptionPane.showOptionDialog(getWindow(parent), message, getTitle(messageType), JOptionPane.DEFAULT_OPTION, messageType, null, choices, defaultChoice);
        if (index < 0) {
            return cancelChoice;
        }
        return choices[index];
    }

    /**
     * Shows a dialog with one button for each option and returns the index of the pressed button,
     * or -1 if the dialog was closed.
     */
    public static int chooseFromList(Component parent, String message, String[] options, int messageType) {
        return JOptionPane.showOptionDialog(getWindow(parent), message, getTitle(messageType), JOptionPane.DEFAULT_OPTION, messageType, null, options, options[0]);
    }

    /**
     * The focused window of this application, or null.
     */
    public static Window getActiveWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    /**
     * Runs the code on the event dispatch thread and waits for it.
     */
    public static void runInEventThread(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
        } else {
            try {
                EventQueue.invokeAndWait(runnable);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public static void installDefaultButton(JRootPane rootPane, JButton button) {
        rootPane.setDefaultButton(button);
    }

    public static void initJideExtension() {
        LookAndFeelFactory.installJideExtension();
    }

    private static Window getWindow(Component parent) {
        if (parent == null) {
            return null;
        }
        return parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    }

    private static String getTitle(int messageType) {
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                return "Error";
            case JOptionPane.WARNING_MESSAGE:
                return "Warning";
            case JOptionPane.QUESTION_MESSAGE:
                return "Question";
            default:
                return "Information";
        }
    }

    // help

    /**
     * Sets the help set that help topics are taken from. It is read when help is first shown.
     */
    public static void initHelp(ClassLoader classLoader, String path, List<Image> icons) {
        helpClassLoader = classLoader;
        helpSetPath = path;
        helpIcons = icons;
        helpMap = null;
    }

    /**
     * Makes F1 in the window show help. The topic is the help id of the focused component or its
     * nearest parent that has one, and the given id otherwise.
     */
    public static void enableHelpKey(JRootPane rootPane, String helpId) {
        setHelpTopic(rootPane, helpId);
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION_KEY);
        rootPane.getActionMap().put(HELP_ACTION_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                String id = findHelpTopic(focusOwner);
                showHelpTopic(id != null ? id : findHelpTopic((Component)e.getSource()));
            }
        });
    }

    /**
     * Sets the help id of a component for the help key.
     */
    public static void setHelpTopic(JComponent component, String helpId) {
        component.putClientProperty(HELP_ID_PROPERTY, helpId);
    }

    public static void enableHelpOnButton(AbstractButton button, final String helpId) {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showHelpTopic(helpId);
            }
        });
    }

    /**
     * The help id of the component or of its nearest parent that has one, or null.
     */
    public static String findHelpTopic(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof JComponent) {
                Object id = ((JComponent)c).getClientProperty(HELP_ID_PROPERTY);
                if (id != null) {
                    return id.toString();
                }
            }
        }
        return null;
    }

    /**
     * Shows the page of a help topic in the help window. An unknown topic shows the start page.
     */
    public static void showHelpTopic(String helpId) {
        if (!loadHelpSet()) {
            showMessage(getActiveWindow(), "The help system is not available.", JOptionPane.WARNING_MESSAGE);
            return;
        }
        URL url = helpId == null ? null : helpMap.get(helpId);
        if (url == null) {
            url = helpHome;
        }
        if (url == null) {
            showMessage(getActiveWindow(), "There is no help for this topic.", JOptionPane.WARNING_MESSAGE);
            return;
        }
        showHelpPage(url);
    }

    private static boolean loadHelpSet() {
        if (helpMap != null) {
            return true;
        }
        if (helpClassLoader == null || helpSetPath == null) {
            return false;
        }
        URL helpSetUrl = helpClassLoader.getResource(helpSetPath);
        if (helpSetUrl == null) {
            return false;
        }
        try {
            Document helpSet = parse(helpSetUrl);
            NodeList mapRefs = helpSet.getElementsByTagName("mapref");
            Map<String, URL> map = new HashMap<String, URL>();
            for (int i = 0; i < mapRefs.getLength(); i++) {
                URL mapUrl = new URL(helpSetUrl, ((Element)mapRefs.item(i)).getAttribute("location"));
                NodeList ids = parse(mapUrl).getElementsByTagName("mapID");
                for (int j = 0; j < ids.getLength(); j++) {
                    Element id = (Element)ids.item(j);
                    map.put(id.getAttribute("target"), new URL(mapUrl, id.getAttribute("url")));
                }
            }
            NodeList homeIds = helpSet.getElementsByTagName("homeID");
            if (homeIds.getLength() > 0) {
                helpHome = map.get(homeIds.item(0).getTextContent().trim());
            }
            helpMap = map;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Document parse(URL url) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        InputStream in = url.openStream();
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private static void showHelpPage(URL url) {
        if (helpFrame == null) {
            helpPane = new JEditorPane();
            helpPane.setEditable(false);
            helpPane.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                        showHelpPage(e.getURL());
                    }
                }
            });
            helpFrame = new JFrame("Help");
            if (helpIcons != null) {
                helpFrame.setIconImages(helpIcons);
            }
            helpFrame.getContentPane().add(new JScrollPane(helpPane), BorderLayout.CENTER);
            helpFrame.setSize(800, 600);
            helpFrame.setLocationRelativeTo(null);
        }
        try {
            helpPane.setPage(url);
        } catch (IOException e) {
            showMessage(getActiveWindow(), "The help page " + url + " could not be opened: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        helpFrame.setVisible(true);
        helpFrame.toFront();
    }
}
