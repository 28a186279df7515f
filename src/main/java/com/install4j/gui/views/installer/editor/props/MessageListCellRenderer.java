/*
 * List renderer that shows each "key=value" string with the key part in bold.
 */
package com.install4j.gui.views.installer.editor.props;

import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyleRange;

import java.awt.Font;

import javax.swing.JList;

public class MessageListCellRenderer extends StyledListCellRenderer {

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean isFocused) {
        super.customizeStyledLabel(list, value, index, isSelected, isFocused);
        // The list values must be Strings. As an example, "title=Setup" gives i = 5, so characters
        // 0 to 4 ("title") are bold; with no "=" or a leading "=", i is at most 0 and nothing is
        // bold.
        int i = ((String)value).indexOf('=');
        if (i > 0) {
            addStyleRange(new StyleRange(0, i, Font.BOLD));
        }
    }
}
