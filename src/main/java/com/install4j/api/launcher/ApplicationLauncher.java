package com.install4j.api.launcher;

import com.install4j.runtime.beans.applications.ApplicationWithPath;
import com.install4j.runtime.installer.helper.InstallerUtil;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Starts an installer application (e.g. an updater) of the installation this runtime belongs to.
 */
public class ApplicationLauncher {

    /**
     * Notified about the launched application.
     */
    public interface Callback {

        void exited(int exitValue);

        /**
         * Called if the launched application asks the calling application to shut down.
         */
        void prepareShutdown();
    }

    /**
     * Starts the executable of the installer application with the given id (or customized id).
     * If blocking, waits for it to end; otherwise the callback is notified from another thread.
     *
     * @param arguments the arguments for the application, or null
     * @param callback  notified when the application has ended, or null
     * @throws IOException if there is no installation, no such application or it cannot be started
     */
    public static void launchApplication(String applicationId, String[] arguments, boolean blocking, final Callback callback) throws IOException {
        File installationDirectory = InstallerUtil.getInstallationDirectory();
        if (installationDirectory == null) {
            throw new IOException("not running from an installation");
        }
        ApplicationWithPath application = findApplication(applicationId);
        List<String> command = new ArrayList<String>();
        File executable = new File(installationDirectory, application.getUsedExecutablePath());
        String osName = System.getProperty("os.name", "").toLowerCase();
        if (osName.startsWith("windows")) {
            command.add(executable.getPath() + ".exe");
        } else if (osName.startsWith("mac")) {
            command.add("open");
            command.add("-W");
            command.add("-n");
            command.add(executable.getPath() + ".app");
            command.add("--args");
        } else {
            command.add(executable.getPath());
        }
        if (arguments != null) {
            for (String argument : arguments) {
                command.add(argument);
            }
        }
        final Process process = new ProcessBuilder(command).directory(installationDirectory).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (blocking) {
            int exitValue = waitFor(process);
            if (callback != null) {
                callback.exited(exitValue);
            }
        } else {
            new Thread("application launcher " + applicationId) {
                public void run() {
                    int exitValue = waitFor(process);
                    if (callback != null) {
                        callback.exited(exitValue);
                    }
                }
            }.start();
        }
    }

    private static int waitFor(Process process) {
        try {
            while (true) {
                try {
                    return process.waitFor();
                } catch (InterruptedException e) {
                    // keep waiting for the application to end
                }
            }
        } finally {
            // the output of the application is discarded, so its input is the only pipe
            try {
                process.getOutputStream().close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Reads the application bean from the installation's configuration.
     */
    private static ApplicationWithPath findApplication(String applicationId) throws IOException {
        Element config = InstallerUtil.readInstallationConfig();
        NodeList applications = config.getElementsByTagName("application");
        for (int i = 0; i < applications.getLength(); i++) {
            Element application = (Element)applications.item(i);
            if (applicationId.equals(application.getAttribute("id")) || applicationId.equals(application.getAttribute("customizedId"))) {
                Element beanElement = findChild(application, "java");
                if (beanElement == null) {
                    beanElement = findChild(application, "object");
                }
                if (beanElement != null) {
                    Object bean = decode(beanElement);
                    if (bean instanceof ApplicationWithPath) {
                        return (ApplicationWithPath)bean;
                    }
                }
            }
        }
        throw new IOException("no installer application with id " + applicationId);
    }

    private static Element findChild(Element parent, String name) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && child.getNodeName().equals(name)) {
                return (Element)child;
            }
        }
        return null;
    }

    /**
     * Decodes a java.beans.XMLEncoder document, given by its "java" element or by the "object"
     * element of the bean alone.
     */
    private static Object decode(Element beanElement) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            if (beanElement.getNodeName().equals("object")) {
                out.write("<java>".getBytes("UTF-8"));
            }
            transformer.transform(new DOMSource(beanElement), new StreamResult(out));
            if (beanElement.getNodeName().equals("object")) {
                out.write("</java>".getBytes("UTF-8"));
            }
        } catch (TransformerException e) {
            throw new IOException(e);
        }
        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()), null, null, ApplicationLauncher.class.getClassLoader());
        try {
            return decoder.readObject();
        } finally {
            decoder.close();
        }
    }
}
