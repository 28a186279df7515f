/*
 * Holds the wizard index settings of one screen and carries them to and from the XML of the screen
 * element. Each setter fires a change event with the old and new value, then stores the new one.
 * readFrom fills the fields from a "wizardIndex" child, while writeTo and writeWizardIndex both
 * build that child through createElement and differ only in the background image text they pass.
 * Private helpers turn colors into hex text and anchors into constant names, and back again.
 */
package com.install4j.config.beans;

import com.base.config.AbstractConfig;
import com.base.model.ModelParent;
import com.install4j.api.beans.Anchor;
import com.install4j.config.ProjectConfig;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The wizard index that a screen starts: its steps, which step is selected first and how the index
 * panel looks. The steps map a step key to the step name and keep the order they were entered in.
 */
public class ScreenDefaults extends AbstractConfig {
    private static final String WIZARD_INDEX_ELEMENT = "wizardIndex";
    private static final String STEP_ELEMENT = "step";
    private static final String KEY_ATTRIBUTE = "key";
    private static final String INITIAL_KEY_ATTRIBUTE = "initialKey";
    private static final String PARTIALLY_DEFINED_ATTRIBUTE = "partiallyDefined";
    private static final String NUMBERED_ATTRIBUTE = "numbered";
    private static final String MAX_WIDTH_ATTRIBUTE = "maxWidth";
    private static final String MIN_WIDTH_ATTRIBUTE = "minWidth";
    private static final String BACKGROUND_COLOR_ATTRIBUTE = "backgroundColor";
    private static final String FOREGROUND_COLOR_ATTRIBUTE = "foregroundColor";
    private static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    private static final String BACKGROUND_IMAGE_ANCHOR_ATTRIBUTE = "backgroundImageAnchor";

    /**
     * createElement writes the steps in this map's iteration order, so the step order in the XML
     * survives a write and a read; getSteps hands out this map itself, and changes made through it
     * fire no event.
     */
    private LinkedHashMap<String, String> steps = new LinkedHashMap<String, String>();
    /**
     * readFrom passes each field's current value as the fallback, so these defaults (empty initial
     * key, width 0 to 250, north anchor) remain whenever an attribute is absent.
     */
    private String initialKey = "";
    private boolean partiallyDefined = false;
    private boolean numbered = false;
    private int maxWidth = 250;
    private int minWidth = 0;
    private Color backgroundColor;
    private Color foregroundColor;
    private String backgroundImage = "";
    private Anchor backgroundImageAnchor = Anchor.NORTH;

    public ScreenDefaults(ModelParent parent) {
        super(parent);
    }

    public LinkedHashMap<String, String> getSteps() {
        return steps;
    }

    public void setSteps(LinkedHashMap<String, String> steps) {
        // The event carries the old map, still held in the field, and the new map as its argument.
        firePropertyChange(STEP_ELEMENT, this.steps, steps);
        this.steps = steps;
    }

    public String getInitialKey() {
        return initialKey;
    }

    public void setInitialKey(String initialKey) {
        fireStringChange(INITIAL_KEY_ATTRIBUTE, this.initialKey, initialKey);
        this.initialKey = initialKey;
    }

    public boolean isPartiallyDefined() {
        return partiallyDefined;
    }

    public void setPartiallyDefined(boolean partiallyDefined) {
        fireBooleanChange(PARTIALLY_DEFINED_ATTRIBUTE, this.partiallyDefined, partiallyDefined);
        this.partiallyDefined = partiallyDefined;
    }

    public boolean isNumbered() {
        return numbered;
    }

    public void setNumbered(boolean numbered) {
        fireBooleanChange(NUMBERED_ATTRIBUTE, this.numbered, numbered);
        this.numbered = numbered;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        fireIntChange(MAX_WIDTH_ATTRIBUTE, this.maxWidth, maxWidth);
        this.maxWidth = maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        fireIntChange(MIN_WIDTH_ATTRIBUTE, this.minWidth, minWidth);
        this.minWidth = minWidth;
    }

    /**
     * Null for the default color of the index panel.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        firePropertyChange(BACKGROUND_COLOR_ATTRIBUTE, this.backgroundColor, backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    /**
     * Null for the default color of the index panel.
     */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color foregroundColor) {
        firePropertyChange(FOREGROUND_COLOR_ATTRIBUTE, this.foregroundColor, foregroundColor);
        this.foregroundColor = foregroundColor;
    }

    /**
     * The path of the background image, "" for none.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        fireStringChange(BACKGROUND_IMAGE_ATTRIBUTE, this.backgroundImage, backgroundImage);
        this.backgroundImage = backgroundImage;
    }

    public Anchor getBackgroundImageAnchor() {
        return backgroundImageAnchor;
    }

    public void setBackgroundImageAnchor(Anchor backgroundImageAnchor) {
        firePropertyChange(BACKGROUND_IMAGE_ANCHOR_ATTRIBUTE, this.backgroundImageAnchor, backgroundImageAnchor);
        this.backgroundImageAnchor = backgroundImageAnchor;
    }

    /**
     * Rewrites the path of the background image when the project file moves. Returns true if it
     * changed.
     */
    public boolean replacePaths(File newProjectFile, File oldProjectFile) {
        // An unchanged result returns false without calling the setter, so no change event fires;
        // only a differing path goes through setBackgroundImage and its event.
        String newPath = ProjectConfig.resolvePath(backgroundImage, newProjectFile, oldProjectFile);
        if (newPath.equals(backgroundImage)) {
            return false;
        }
        setBackgroundImage(newPath);
        return true;
    }

    /**
     * Reads the wizard index from its element below the screen element. Without such an element the
     * values stay as they are.
     */
    @Override
    public void readFrom(Element screenElement) {
        // With no "wizardIndex" child the method returns before touching any field, including the
        // steps.
        Element element = screenElement.getChild(WIZARD_INDEX_ELEMENT);
        if (element == null) {
            return;
        }
        // Fields are assigned directly instead of through the setters, so reading fires no change
        // events.
        initialKey = readString(element, INITIAL_KEY_ATTRIBUTE, initialKey);
        partiallyDefined = readBoolean(element, PARTIALLY_DEFINED_ATTRIBUTE, partiallyDefined);
        numbered = readBoolean(element, NUMBERED_ATTRIBUTE, numbered);
        maxWidth = readInt(element, MAX_WIDTH_ATTRIBUTE, maxWidth);
        minWidth = readInt(element, MIN_WIDTH_ATTRIBUTE, minWidth);
        backgroundColor = readColor(element, BACKGROUND_COLOR_ATTRIBUTE, backgroundColor);
        foregroundColor = readColor(element, FOREGROUND_COLOR_ATTRIBUTE, foregroundColor);
        backgroundImage = readFilePath(element, BACKGROUND_IMAGE_ATTRIBUTE, backgroundImage);
        backgroundImageAnchor = readAnchor(element, backgroundImageAnchor);
        // The steps are replaced, not merged: an element without "step" children leaves an empty
        // map, and a step without a key attribute is stored under "". Two steps with key "a" keep
        // the first one's position and the second one's text, because putting an existing key into
        // a LinkedHashMap keeps its place.
        steps = new LinkedHashMap<String, String>();
        for (Element stepElement : (List<Element>)element.getChildren(STEP_ELEMENT)) {
            steps.put(readString(stepElement, KEY_ATTRIBUTE, ""), stepElement.getText());
        }
    }

    /**
     * Adds the wizard index element to the screen element.
     */
    @Override
    public void writeTo(Element screenElement) {
        // On a system whose separator is '\', a path such as "images\bg.png" is stored as
        // "images/bg.png"; where the separator is already '/', the replace changes nothing.
        screenElement.addContent(createElement(backgroundImage.replace(File.separatorChar, '/')));
    }

    /**
     * Adds the wizard index to the screen element of the installer configuration, where the
     * background image is given by the name of its copy next to the configuration.
     */
    public void writeWizardIndex(Element screenElement, String backgroundImageFile) {
        // The name is written exactly as given, with no separator conversion.
        screenElement.addContent(createElement(backgroundImageFile));
    }

    /**
     * Colors are skipped when null, so an absent attribute is what stands for "no color" when the
     * element is read back; each step becomes a "step" child with its key as attribute and its
     * name as text.
     */
    private Element createElement(String backgroundImageFile) {
        Element element = new Element(WIZARD_INDEX_ELEMENT);
        writeString(element, INITIAL_KEY_ATTRIBUTE, initialKey);
        writeBoolean(element, PARTIALLY_DEFINED_ATTRIBUTE, partiallyDefined);
        writeBoolean(element, NUMBERED_ATTRIBUTE, numbered);
        writeInt(element, MAX_WIDTH_ATTRIBUTE, maxWidth);
        writeInt(element, MIN_WIDTH_ATTRIBUTE, minWidth);
        writeColor(element, BACKGROUND_COLOR_ATTRIBUTE, backgroundColor);
        writeColor(element, FOREGROUND_COLOR_ATTRIBUTE, foregroundColor);
        writeString(element, BACKGROUND_IMAGE_ATTRIBUTE, backgroundImageFile);
        writeString(element, BACKGROUND_IMAGE_ANCHOR_ATTRIBUTE, getAnchorName(backgroundImageAnchor));
        for (Map.Entry<String, String> step : steps.entrySet()) {
            Element stepElement = new Element(STEP_ELEMENT);
            writeString(stepElement, KEY_ATTRIBUTE, step.getKey());
            stepElement.setText(step.getValue());
            element.addContent(stepElement);
        }
        return element;
    }

    /**
     * Colors are stored as their RGB value, e.g. "ff8000"; a missing attribute means no color.
     */
    private void writeColor(Element element, String name, Color color) {
        if (color != null) {
            // Masking with 0xffffff drops the alpha byte, and %06x pads to six digits: new
            // Color(0, 0, 255) has getRGB() 0xff0000ff, which is masked to 0xff and written as
            // "0000ff".
            writeString(element, name, String.format("%06x", color.getRGB() & 0xffffff));
        }
    }

    private Color readColor(Element element, String name, Color defaultValue) {
        // Text that is not hex, such as "zz", falls back to the given value; "0000ff" parses to
        // 255, and new Color(255) gives opaque blue, so any alpha is lost.
        String value = readString(element, name, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return new Color(Integer.parseInt(value.trim(), 16));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Anchors are stored by the name of their constant, e.g. "NORTH".
     */
    private static String getAnchorName(Anchor anchor) {
        // The public fields are scanned, and the first one that has type Anchor and holds this
        // very instance supplies the name; null comes back when none matches.
        for (Field field : Anchor.class.getFields()) {
            try {
                if (field.getType() == Anchor.class && field.get(null) == anchor) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // not a constant
            }
        }
        return null;
    }

    private Anchor readAnchor(Element element, Anchor defaultValue) {
        String name = readString(element, BACKGROUND_IMAGE_ANCHOR_ATTRIBUTE, null);
        if (name == null) {
            return defaultValue;
        }
        try {
            // The lookup is by exact, case-sensitive field name, so "north" is not found and
            // yields the default, as does a field whose type is not Anchor.
            Field field = Anchor.class.getField(name);
            return field.getType() == Anchor.class ? (Anchor)field.get(null) : defaultValue;
        } catch (NoSuchFieldException e) {
            return defaultValue;
        } catch (IllegalAccessException e) {
            return defaultValue;
        }
    }
}
