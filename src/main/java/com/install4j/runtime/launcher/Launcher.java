package com.install4j.runtime.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JOptionPane;

/**
 * Starts an application from the generated Unix launcher scripts. The arguments are:
 * <pre>
 * command                     "launch" for applications, "start", "stop" or "status" for services
 * mainClass gui evaluation    (not for "stop" and "status")
 * outputFile errorFile        each empty or a path followed by "&gt;" (overwrite) or "&gt;&gt;" (append)
 * logLevel
 * 21 options of the native launchers (runtime info, splash screen, JVM search), read past here
 * -1                          end of the launcher options
 * the application's arguments
 * </pre>
 * A started service writes its process id to the file named like the launcher script with
 * ".pid" appended, which "stop" and "status" read.
 */
public class Launcher {

    private static final int APPLICATION_ARGUMENTS_INDEX = 29;
    private static final int STOP_TIMEOUT_SECONDS = 30;
    private static final int EXIT_NOT_RUNNING = 3;

    public static void main(String[] args) throws Throwable {
        String command = args[0];
        if (command.equals("stop")) {
            stop();
        } else if (command.equals("status")) {
            System.exit(status() ? 0 : EXIT_NOT_RUNNING);
        } else {
            String mainClassName = args[1];
            boolean gui = Boolean.valueOf(args[2]).booleanValue();
            boolean evaluation = Boolean.valueOf(args[3]).booleanValue();
            PrintStream out = openRedirection(args[4]);
            if (out != null) {
                System.setOut(out);
            }
            PrintStream err = openRedirection(args[5]);
            if (err != null) {
                System.setErr(err);
            }
            String[] applicationArguments = new String[Math.max(0, args.length - APPLICATION_ARGUMENTS_INDEX)];
            System.arraycopy(args, args.length - applicationArguments.length, applicationArguments, 0, applicationArguments.length);

            if (command.equals("start")) {
                writePidFile();
            }
            if (evaluation) {
                showEvaluationNotice(gui);
            }
            startApplication(mainClassName, applicationArguments);
        }
    }

    /**
     * Calls main(String[]) of the application's main class. An exception thrown by the
     * application is passed on unwrapped.
     */
    private static void startApplication(String mainClassName, String[] applicationArguments) throws Throwable {
        Class mainClass = Class.forName(mainClassName);
        Method mainMethod = mainClass.getMethod("main", new Class[]{String[].class});
        try {
            mainMethod.invoke(null, new Object[]{applicationArguments});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Returns null if the specification is empty.
     */
    private static PrintStream openRedirection(String specification) throws IOException {
        String path = specification;
        boolean append = false;
        if (path.endsWith(">>")) {
            path = path.substring(0, path.length() - 2);
            append = true;
        } else if (path.endsWith(">")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.length() == 0) {
            return null;
        }
        return new PrintStream(new FileOutputStream(path, append), true);
    }

    private static void showEvaluationNotice(boolean gui) {
        String message = "This launcher was created with an evaluation version of the installer builder.";
        if (gui) {
            JOptionPane.showMessageDialog(null, message, "Evaluation version", JOptionPane.INFORMATION_MESSAGE);
        } else {
            System.err.println(message);
        }
    }

    private static File getPidFile() {
        return new File(System.getProperty("exe4j.moduleName") + ".pid");
    }

    private static void writePidFile() throws IOException {
        File pidFile = getPidFile();
        PrintWriter writer = new PrintWriter(new FileWriter(pidFile));
        writer.println(ProcessHandle.current().pid());
        writer.close();
        pidFile.deleteOnExit();
    }

    /**
     * The running service, or null if the pid file is missing or its process has ended.
     */
    private static ProcessHandle findService() throws IOException {
        File pidFile = getPidFile();
        if (!pidFile.isFile()) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new FileReader(pidFile));
        String line = reader.readLine();
        reader.close();
        if (line == null || line.trim().length() == 0) {
            return null;
        }
        ProcessHandle process = ProcessHandle.of(Long.parseLong(line.trim())).orElse(null);
        return process != null && process.isAlive() ? process : null;
    }

    private static boolean status() throws IOException {
        boolean running = findService() != null;
        System.out.println(running ? "running" : "not running");
        return running;
    }

    /**
     * Asks the service to terminate, so that its shutdown hooks run, and waits for it to end.
     */
    private static void stop() throws Exception {
        ProcessHandle service = findService();
        if (service == null) {
            System.out.println("not running");
            return;
        }
        service.destroy();
        try {
            service.onExit().get(STOP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            service.destroyForcibly();
        }
        getPidFile().delete();
    }
}
