/*
 * Builds a JSlider from the min, max and initial values and the tick settings. initialize moves it
 * to the bound variable's Integer, and checkCompleted writes its value back. createCenterComponent
 * must run first, because the other two use the slider without a null check.
 */
package com.install4j.runtime.beans.formcomponents;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
 * A slider. The selected value is saved as an Integer to the bound variable.
 */
public class SliderComponent extends AbstractLeadingLabelComponent {

    private String variableName = "";
    private int minValue = 0;
    private int maxValue = 100;
    private int initialValue = 50;
    private int majorTickSpacing = 10;
    private int minorTickSpacing = 5;
    private boolean snapToTicks = false;

    private transient JSlider slider;

    public JComponent createCenterComponent() {
        // JSlider throws IllegalArgumentException unless minValue <= initialValue <= maxValue.
        slider = new JSlider(minValue, maxValue, initialValue);
        slider.setMajorTickSpacing(majorTickSpacing);
        slider.setMinorTickSpacing(minorTickSpacing);
        // Ticks are painted when either spacing is positive, and a spacing of 0 draws no ticks of
        // that kind. Labels need a positive major spacing; for example, the defaults 0..100 with
        // spacing 10 label 0, 10, and so on up to 100.
        slider.setPaintTicks(majorTickSpacing > 0 || minorTickSpacing > 0);
        slider.setPaintLabels(majorTickSpacing > 0);
        // Snapping moves a released knob to the nearest tick. For example, 47 with a minor spacing
        // of 5 settles at 45.
        slider.setSnapToTicks(snapToTicks);
        slider.setOpaque(false);
        return slider;
    }

    public void initialize() {
        Object value = ComponentUtil.getVariable(this, variableName);
        if (value instanceof Integer) {
            // The slider model clamps a stored value outside min..max. A value that is not an
            // Integer, such as the String "30", is ignored, and the initial value stays.
            slider.setValue(((Integer)value).intValue());
        }
    }

    public boolean checkCompleted() {
        // The value is written even if the user never moved the slider, so the variable receives
        // the initial value. The method returns true, so the form is never held back.
        ComponentUtil.setVariable(this, variableName, Integer.valueOf(slider.getValue()));
        return true;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }

    public int getMajorTickSpacing() {
        return majorTickSpacing;
    }

    public void setMajorTickSpacing(int majorTickSpacing) {
        this.majorTickSpacing = majorTickSpacing;
    }

    public int getMinorTickSpacing() {
        return minorTickSpacing;
    }

    public void setMinorTickSpacing(int minorTickSpacing) {
        this.minorTickSpacing = minorTickSpacing;
    }

    public boolean isSnapToTicks() {
        return snapToTicks;
    }

    public void setSnapToTicks(boolean snapToTicks) {
        this.snapToTicks = snapToTicks;
    }
}
