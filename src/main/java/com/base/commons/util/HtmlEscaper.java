package com.base.commons.util;

import com.base.common.gui.FileIcon;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Escaping and the pieces of HTML reports: image tags, labels and tree lines. Images named in
 * tags are copied next to the report, from the images directory beside the class given to
 * install.
 */
public class HtmlEscaper {

    private static final String IMAGES_DIR = "images/";
    private static Class<?> imageOwner = HtmlEscaper.class;

    private HtmlEscaper() {
    }

    /**
     * Images are looked up in the "images" directory of the package of the given object's class.
     */
    public static void install(Object resourceOwner) {
        imageOwner = resourceOwner.getClass();
    }

    /**
     * Escapes &amp;, &lt;, &gt; and double quotes. A null value gives an empty string.
     */
    public static String escape(String text) {
        return escape(text, false, true);
    }

    /**
     * Escapes &amp;, &lt; and &gt;; with lineBreaks, line feeds become &lt;br/&gt;, with quotes,
     * double quotes are escaped for attribute values. A null value gives an empty string.
     */
    public static String escape(String text, boolean lineBreaks, boolean quotes) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                result.append("&amp;");
            } else if (c == '<') {
                result.append("&lt;");
            } else if (c == '>') {
                result.append("&gt;");
            } else if (c == '"' && quotes) {
                result.append("&quot;");
            } else if (c == '\n' && lineBreaks) {
                result.append("<br/>");
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public static void prepareImageDirectory(File dir) {
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /**
     * Copies the named image into dir unless it is there already. Without a directory nothing is
     * copied.
     */
    public static void copyImage(String fileName, File dir) {
        if (dir == null || fileName == null) {
            return;
        }
        File target = new File(dir, fileName);
        if (target.exists()) {
            return;
        }
        URL url = imageOwner.getResource(IMAGES_DIR + fileName);
        if (url == null) {
            return;
        }
        try {
            InputStream in = url.openStream();
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            target.delete();
            e.printStackTrace();
        }
    }

    /**
     * Writes a one-pixel image of the color into dir and returns its file name.
     */
    public static String createColorIcon(Color color, File dir) {
        String fileName = "color_" + Integer.toHexString(color.getRGB() & 0xffffff) + ".png";
        if (dir != null) {
            File file = new File(dir, fileName);
            if (!file.exists()) {
                BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, color.getRGB());
                try {
                    ImageIO.write(image, "png", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    /**
     * With spaced, a non-breaking space follows the image.
     */
    public static void writeIconTag(PrintWriter writer, String fileName, int width, int height, boolean spaced) {
        writeImageTag(writer, fileName, width, height, spaced, null);
    }

    public static void writeImageTag(PrintWriter writer, String fileName, int width, int height, boolean spaced, String align) {
        writer.print("<img src=\"");
        writer.print(escape(fileName));
        writer.print("\" width=\"");
        writer.print(width);
        writer.print("\" height=\"");
        writer.print(height);
        writer.print("\" border=\"0\"");
        if (align != null) {
            writer.print(" align=\"");
            writer.print(align);
            writer.print("\"");
        }
        writer.print(" />");
        if (spaced) {
            writer.print("&nbsp;");
        }
    }

    /**
     * Writes the text of a rendered label. HTML text is written without its html tags, plain text
     * escaped.
     */
    public static void writeLabel(JLabel label, PrintWriter writer) {
        String text = label.getText();
        if (text == null) {
            return;
        }
        if (text.regionMatches(true, 0, "<html>", 0, 6)) {
            text = text.substring(6);
            if (text.regionMatches(true, text.length() - 7, "</html>", 0, 7)) {
                text = text.substring(0, text.length() - 7);
            }
            writer.print(text);
        } else {
            writer.print(escape(text));
        }
    }

    /**
     * Writes the label's image icon, copied into dir, followed by its text.
     */
    public static void writeLabelHtml(PrintWriter writer, JLabel label, File dir) {
        Icon icon = label.getIcon();
        if (icon instanceof FileIcon) {
            String fileName = ((FileIcon) icon).getFileName();
            copyImage(fileName, dir);
            writeIconTag(writer, fileName, icon.getIconWidth(), icon.getIconHeight(), true);
        }
        writeLabel(label, writer);
    }

    /**
     * Writes the vertical lines of the ancestors of the last node in the path: a line where the
     * ancestor has a following sibling, blank space otherwise. The root and its direct children
     * add nothing.
     */
    public static void writeTreePath(PrintWriter writer, TreePath path) {
        Object[] nodes = path.getPath();
        for (int i = 1; i < nodes.length - 1; i++) {
            writer.print(hasNextSibling(nodes[i]) ? "&#9474;&nbsp;&nbsp;" : "&nbsp;&nbsp;&nbsp;");
        }
    }

    /**
     * Writes the connector of a node: a tee while siblings follow, a corner for the last one.
     */
    public static void writeTreeLines(PrintWriter writer, boolean leaf, boolean hasNextSibling, boolean spaced) {
        writer.print(hasNextSibling ? "&#9500;" : "&#9492;");
        writer.print(leaf ? "&#9472;" : "&#9516;");
        if (spaced) {
            writer.print("&nbsp;");
        }
    }

    private static boolean hasNextSibling(Object node) {
        if (!(node instanceof TreeNode)) {
            return false;
        }
        TreeNode treeNode = (TreeNode) node;
        TreeNode parent = treeNode.getParent();
        return parent != null && parent.getIndex(treeNode) < parent.getChildCount() - 1;
    }
}
