/*
 * Renders output lines in a read-only text pane and turns URLs and the paths of existing files and
 * directories into underlined links. appendLine splits each line into plain and link runs with
 * findLinks and stores each link's target in a custom character attribute. getLinkAt reads that
 * attribute back under the mouse. The Controller, once initialize has been called, uses it to
 * switch the cursor and to hand single clicks to the OutputLog.
 */
package com.commons.lib.swing.view;

import com.commons.lib.swing.output.OutputLog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Shows the lines of an OutputLog. URLs and the paths of existing files and directories in the
 * lines become links; clicking a link reports its target to the log.
 */
public class OutputView extends JScrollPane {
    /**
     * Matches from the scheme up to the first whitespace, quote or angle bracket, so a trailing
     * period or parenthesis stays part of the URL.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("(https?|ftp|file):[^\\s\"'<>]+");
    /**
     * A candidate starts at a slash or at a drive letter with colon and backslash and runs, spaces
     * included, to the next quote or angle bracket; addPathLinks shortens it to an existing path.
     */
    private static final Pattern PATH_PATTERN = Pattern.compile("(/|[A-Za-z]:\\\\)[^\"'<>]*");
    private static final String LINK_ATTRIBUTE = "outputLink";

    private final OutputLog outputLog;
    private final JTextPane textPane;
    private final Color linkForeground;
    private final boolean followOutput;
    private final Controller controller = new Controller();

    /**
     * Null colors and fonts keep the defaults of the look and feel.
     *
     * @param wrapLines    if true, long lines are wrapped
     * @param followOutput if true, the view scrolls to new lines
     */
    public OutputView(OutputLog outputLog, Font font, Color foreground, Color background, Color linkForeground, Color selectionForeground, Color selectionBackground, boolean wrapLines, boolean followOutput) {
        this.outputLog = outputLog;
        this.linkForeground = linkForeground != null ? linkForeground : Color.blue;
        this.followOutput = followOutput;
        final boolean wrap = wrapLines;
        // Without wrapping, the pane fills the viewport only while its preferred width fits; wider
        // text keeps its preferred width, so the scroll pane scrolls sideways instead of breaking
        // lines.
        textPane = new JTextPane() {
            @Override
            public boolean getScrollableTracksViewportWidth() {
                return wrap ? super.getScrollableTracksViewportWidth() : getUI().getPreferredSize(this).width <= getParent().getSize().width;
            }
        };
        textPane.setEditable(false);
        // Without a font, a monospaced one of the default size is used.
        textPane.setFont(font != null ? font : new Font(Font.MONOSPACED, Font.PLAIN, textPane.getFont().getSize()));
        if (foreground != null) {
            textPane.setForeground(foreground);
        }
        if (background != null) {
            textPane.setBackground(background);
        }
        if (selectionForeground != null) {
            textPane.setSelectedTextColor(selectionForeground);
        }
        if (selectionBackground != null) {
            textPane.setSelectionColor(selectionBackground);
        }
        setViewportView(textPane);
    }

    public Controller getController() {
        return controller;
    }

    public JTextPane getTextPane() {
        return textPane;
    }

    /**
     * Replaces the shown text with the lines.
     */
    public void showLines(List<String> lines) {
        textPane.setText("");
        for (String line : lines) {
            appendLine(line);
        }
    }

    public void appendLine(String line) {
        StyledDocument document = textPane.getStyledDocument();
        try {
            int start = 0;
            // Links come in ascending, non-overlapping order, so the text before each one is
            // inserted plain and start moves past it; every insert goes at the document end.
            for (Link link : findLinks(line)) {
                document.insertString(document.getLength(), line.substring(start, link.start), null);
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                StyleConstants.setForeground(attributes, linkForeground);
                StyleConstants.setUnderline(attributes, true);
                // The target sits on the link run itself, so getLinkAt finds it from any character
                // of the link.
                attributes.addAttribute(LINK_ATTRIBUTE, link.command);
                document.insertString(document.getLength(), line.substring(link.start, link.end), attributes);
                start = link.end;
            }
            // The rest of the line, or all of it if it has no links, ends with a newline so each
            // line is its own paragraph.
            document.insertString(document.getLength(), line.substring(start) + "\n", null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        if (followOutput) {
            textPane.setCaretPosition(document.getLength());
        }
    }

    /**
     * Paths are only searched in the gaps between URLs, so a path inside a URL never becomes a
     * second link; each gap is searched before its URL is added, which keeps the list in line
     * order.
     */
    private static List<Link> findLinks(String line) {
        List<Link> links = new ArrayList<Link>();
        Matcher urlMatcher = URL_PATTERN.matcher(line);
        int searchFrom = 0;
        while (urlMatcher.find()) {
            addPathLinks(line, searchFrom, urlMatcher.start(), links);
            links.add(new Link(urlMatcher.start(), urlMatcher.end(), urlMatcher.group()));
            searchFrom = urlMatcher.end();
        }
        addPathLinks(line, searchFrom, line.length(), links);
        return links;
    }

    /**
     * Looks for the paths of existing files and directories in the part of the line. Paths may contain
     * spaces, so the longest existing candidate is taken.
     */
    private static void addPathLinks(String line, int from, int to, List<Link> links) {
        // Matching runs on the gap only, so link offsets are shifted by from.
        Matcher matcher = PATH_PATTERN.matcher(line.substring(from, to));
        int searchFrom = 0;
        while (matcher.find(searchFrom)) {
            String candidate = matcher.group();
            // If no prefix exists, the next search starts one character later, so a later slash or
            // drive in the same candidate can start a new one.
            searchFrom = matcher.start() + 1;
            // Prefixes are tried from longest to shortest, each ending at the candidate end or
            // before a boundary character; a single character is never tried. For "/tmp/out
            // dir/app.exe, done" the tries are the whole text, then "/tmp/out dir/app.exe,"
            // (before the space), then "/tmp/out dir/app.exe" (before the comma), which becomes
            // the link if it exists.
            for (int end = candidate.length(); end > 1; end--) {
                if (end < candidate.length() && !isBoundary(candidate.charAt(end))) {
                    continue;
                }
                File file = new File(candidate.substring(0, end));
                // Only prefixes that are absolute on this platform and exist become links.
                if (file.isAbsolute() && file.exists()) {
                    // Directories get a leading "#" so listeners can tell them from files.
                    String command = file.isDirectory() ? "#" + file.getPath() : file.getPath();
                    links.add(new Link(from + matcher.start(), from + matcher.start() + end, command));
                    // Searching resumes after the link, so links never overlap.
                    searchFrom = matcher.start() + end;
                    break;
                }
            }
        }
    }

    private static boolean isBoundary(char c) {
        return Character.isWhitespace(c) || c == '.' || c == ',' || c == ':' || c == ';' || c == ')';
    }

    /**
     * Returns null when the point has no text position or its character carries no link attribute.
     */
    private String getLinkAt(int x, int y) {
        int position = textPane.viewToModel(new Point(x, y));
        if (position < 0) {
            return null;
        }
        Element element = textPane.getStyledDocument().getCharacterElement(position);
        AttributeSet attributes = element.getAttributes();
        Object command = attributes.getAttribute(LINK_ATTRIBUTE);
        return command != null ? command.toString() : null;
    }

    /**
     * A link within one line: start inclusive, end exclusive, and the target reported on a click.
     */
    private static class Link {
        private final int start;
        private final int end;
        private final String command;

        private Link(int start, int end, String command) {
            this.start = start;
            this.end = end;
            this.command = command;
        }
    }

    /**
     * Handles the mouse on links: the hand cursor over a link and the report of a click to the log.
     */
    public class Controller extends MouseAdapter {

        /**
         * Installs the mouse handling on the view.
         */
        public void initialize() {
            // Nothing reacts to the mouse until this is called; the constructor does not install
            // the controller.
            textPane.addMouseListener(this);
            textPane.addMouseMotionListener(this);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            String command = getLinkAt(e.getX(), e.getY());
            // Only a first click reports, so the second click of a double-click does not report
            // the link again.
            if (command != null && e.getClickCount() == 1) {
                outputLog.fireLinkActivated(command);
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // The hand cursor shows only over characters that carry a link.
            textPane.setCursor(Cursor.getPredefinedCursor(getLinkAt(e.getX(), e.getY()) != null ? Cursor.HAND_CURSOR : Cursor.TEXT_CURSOR));
        }
    }
}
