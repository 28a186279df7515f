/*
 * Holds the settings of one line of splash screen text (text, position, font and color) and moves
 * them to and from the attributes of an XML element. Each setter hands the property name with its
 * old and new value to the inherited changed method before storing the new value. readFrom and
 * writeTo use the same seven attribute names, so what one writes the other reads back. Font styles
 * are stored as java.awt.Font int constants, and FontStyle with toFontStyle maps such an int to a
 * described choice.
 */
package com.launcher.config.exe;

import com.common.replacement.VariableReplacer;
import com.framework.config.ConfigContext;
import com.launcher.config.ConfigPart;

import java.awt.Font;

import org.jdom.Element;

/**
 * A line of text drawn on the splash screen, such as the status or the version line.
 */
public class TextLineConfig extends ConfigPart {

    /**
     * The styles of java.awt.Font.
     */
    public enum FontStyle {
        /**
         * Each constant pairs a java.awt.Font style with its description; BOLD_ITALIC combines
         * both bits, 1 | 2 = 3.
         */
        PLAIN(Font.PLAIN, "plain"),
        BOLD(Font.BOLD, "bold"),
        ITALIC(Font.ITALIC, "italic"),
        BOLD_ITALIC(Font.BOLD | Font.ITALIC, "bold italic");

        private int style;
        private String description;

        FontStyle(int style, String description) {
            this.style = style;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private String text = "";
    private int x = 20;
    private int y = 20;
    private String fontName = "Arial";
    private int fontStyle = Font.PLAIN;
    private int fontSize = 8;
    private String color = "0,0,0";

    public TextLineConfig(ConfigContext context, VariableReplacer replacer) {
        super(context, replacer);
    }

    /**
     * The constant for a java.awt.Font style; unknown styles count as plain.
     */
    public static FontStyle toFontStyle(int style) {
        // Compares the int with each constant's style in declaration order: 3 gives BOLD_ITALIC,
        // while 5 matches none and falls through to PLAIN.
        for (FontStyle fontStyle : FontStyle.values()) {
            if (fontStyle.style == style) {
                return fontStyle;
            }
        }
        return FontStyle.PLAIN;
    }

    /**
     * writeTo stores only the raw text field, so this flag changes just what the getter returns.
     */
    public String getText(boolean resolve) {
        return resolve(text, resolve);
    }

    public void setText(String text) {
        // changed is called before the assignment so it still receives the old value.
        changed("text", this.text, text);
        this.text = text;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        changed("x", this.x, x);
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        changed("y", this.y, y);
        this.y = y;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        changed("fontName", this.fontName, fontName);
        this.fontName = fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        changed("fontStyle", this.fontStyle, fontStyle);
        this.fontStyle = fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        changed("fontSize", this.fontSize, fontSize);
        this.fontSize = fontSize;
    }

    /**
     * Red, green and blue separated by commas, e.g. "0,0,0".
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        changed("color", this.color, color);
        this.color = color;
    }

    public void writeTo(Element element) {
        setAttribute(element, "text", text);
        setAttribute(element, "x", x);
        setAttribute(element, "y", y);
        setAttribute(element, "fontName", fontName);
        setAttribute(element, "fontStyle", fontStyle);
        setAttribute(element, "fontSize", fontSize);
        setAttribute(element, "color", color);
    }

    public void readFrom(Element element) {
        // Each field's current value is passed with its attribute name, so on a fresh object the
        // declared defaults, such as 20 for x, are what getAttribute receives.
        text = getAttribute(element, "text", text);
        x = getAttribute(element, "x", x);
        y = getAttribute(element, "y", y);
        fontName = getAttribute(element, "fontName", fontName);
        fontStyle = getAttribute(element, "fontStyle", fontStyle);
        fontSize = getAttribute(element, "fontSize", fontSize);
        color = getAttribute(element, "color", color);
    }
}
