package com.install4j.runtime.installer.platform.win32;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Information about Windows folders.
 */
public class FolderInfo {

    /**
     * The 8.3 form of the path, which contains no spaces. If it cannot be determined, the path is
     * returned unchanged.
     */
    public static String getShortPathName(String path) {
        try {
            Process process = new ProcessBuilder("cmd", "/c", "for %I in (\"" + path + "\") do @echo %~sI").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            if (process.waitFor() == 0 && line != null && line.trim().length() > 0) {
                return line.trim();
            }
        } catch (IOException e) {
            // not on Windows
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return path;
    }
}
