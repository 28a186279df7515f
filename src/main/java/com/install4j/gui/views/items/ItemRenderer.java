/*
 * Renders list cells for an ItemStep. The cell whose value is the ItemStep itself is drawn as a
 * 'New <item>' entry with the step's large icon. The cell whose value matches feedbackValue gets a
 * black partial line border. Subclasses supply the text for real items and can use getIdText and
 * limitSize while doing so.
 */
package com.install4j.gui.views.items;

import com.install4j.config.CustomizedIdItem;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public abstract class ItemRenderer extends StyledListCellRenderer {
    private ItemStep item;
    private String newItemText;
    private Dimension cachedSize;

    private Border emptyBorder;
    private Border selectedBorder;
    private Object feedbackValue;

    public ItemRenderer(ItemStep item) {
        this.item = item;

        if (item != null) {
            newItemText = "New " + item.getItemSingularName();
        }

        emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        selectedBorder = new CompoundBorder(new PartialLineBorder(Color.black, 2, 4), new EmptyBorder(8, 8, 8, 6));

        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        clearStyleRanges();
        applyBorder(value);
        setOpaque(isSelected);

        // The size of the New-item cell is measured once, widened to at least 100 pixels and
        // reused. All other cells clear the preferred size so each is measured from its own
        // content.
        if (item != null && value == item) {
            setText(newItemText);
            setIcon(item.getLargeIcon());

            if (cachedSize == null) {
                cachedSize = getPreferredSize();
                cachedSize.width = Math.max(cachedSize.width, 100);
            }
            setPreferredSize(cachedSize);
        } else {
            setPreferredSize(null);
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The border is applied again after the superclass has built the cell, so the final border
        // depends only on whether value is the feedback value.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        applyBorder(value);
        return this;
    }

    private void applyBorder(Object value) {
        setBorder(value == feedbackValue ? selectedBorder : emptyBorder);
    }

    public void setFeedbackValue(Object feedbackValue) {
        this.feedbackValue = feedbackValue;
    }

    /**
     * Returns JIDE styled-label markup that appends the displayed id in grey. With no ItemStep the
     * id is always shown, and value must be a CustomizedIdItem.
     */
    protected String getIdText(Object value) {
        if (item != null && !item.isIdShown()) {
            return "";
        } else {
            return " {[ID " + ((CustomizedIdItem) value).getDisplayedId() + "]:f:(128,128,128)}";
        }
    }

    /**
     * Caps the preferred width at half of the item list's width less 4 pixels, so a 404-pixel list
     * gives 200. Nothing changes while the list has no usable width.
     */
    protected void limitSize() {
        if (item != null) {
            Dimension size = getPreferredSize();
            int max = (item.getItemList().getWidth() - 4) / 2;
            if (size.width > max && max > 0) {
                size.width = max;
                setPreferredSize(size);
            }
        }
    }
}
