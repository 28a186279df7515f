/*
 * Represents one JRE archive whose name has the form os-arch-version; the constructor parses it
 * into OS name, architecture, version, a platform key and a display name. Size and path are set
 * only through the three-argument constructor used for server list lines. Equality and hash code
 * depend on the archive name alone, so an entry from the server list equals the installed entry
 * with the same name.
 */
package com.install4j.gui.jredownload;

import java.util.StringTokenizer;

public class JreEntry implements Comparable<Object> {

    private String archiveName;
    private String osName;
    private String arch;
    private String platform;
    private String version;
    private String displayName = "unknown";
    private int size;
    private String path;

    public JreEntry(String archiveName, String path, int size) throws IllegalArgumentException {
        this(archiveName);
        this.path = path;
        this.size = size;
    }

    public JreEntry(String archiveName) throws IllegalArgumentException {
        this.archiveName = archiveName;
        parseArchiveName();
    }

    public String getArchiveName() {
        return archiveName;
    }

    public int getSize() {
        return size;
    }

    public String getOsName() {
        return osName;
    }

    public String getArch() {
        return arch;
    }

    public String getVersion() {
        return version;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    /**
     * Sorts in descending string order: platform first, compared other-to-this, then version. So
     * "windows x86" comes before "linux amd64". Any non-JreEntry compares as equal.
     */
    public int compareTo(Object o) {
        if (o instanceof JreEntry) {
            JreEntry other = (JreEntry) o;
            int result = other.platform.compareTo(platform);
            if (result == 0) {
                result = other.version.compareTo(version);
            }
            return result;
        } else  {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JreEntry && ((JreEntry) obj).archiveName.equals(archiveName);
    }

    @Override
    public int hashCode() {
        return archiveName.hashCode();
    }

    /**
     * Example: linux-amd64-11 gives osName linux, arch amd64, version 11 and display name "Linux
     * (amd64) 11". Fewer than three dash-separated tokens throw IllegalArgumentException, and
     * tokens after the third are ignored.
     */
    private void parseArchiveName() {
        StringTokenizer tok = new StringTokenizer(archiveName, "-");
        if (!tok.hasMoreElements()) throw new IllegalArgumentException();
        osName = tok.nextToken();
        if (!tok.hasMoreElements()) throw new IllegalArgumentException();
        arch = tok.nextToken();
        if (!tok.hasMoreElements()) throw new IllegalArgumentException();
        platform = osName + " " + arch;
        version = tok.nextToken();

        StringBuffer buf = new StringBuffer();
        char[] osChars = osName.toCharArray();
        // osName is never empty here, because StringTokenizer skips empty tokens.
        osChars[0] = Character.toUpperCase(osChars[0]);
        buf.append(osChars);
        buf.append(" (");
        buf.append(arch);
        buf.append(") ");
        buf.append(version);
        displayName = buf.toString();
    }
}
