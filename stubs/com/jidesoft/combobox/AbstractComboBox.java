/*
 * Stand-in for JIDE's com.jidesoft.combobox.AbstractComboBox (not in jide-oss): a combo box made
 * of an editor component and a button that shows a PopupPanel below it. The selected item is shown
 * as the text of the converter for the type and converter context; when the combo box is
 * editable, commitEdit reads typed text back through that converter. Choosing in the popup or
 * pressing Enter in the editor fires an ActionEvent.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public abstract class AbstractComboBox extends JPanel implements ConverterContextSupport {

    protected EditorComponent _editor;
    protected AbstractButton _popupButton;

    private PopupPanel popupPanel;
    private JPopupMenu popup;
    private Object selectedItem;
    private String shownText = "";
    private boolean editable = true;
    private Class<?> type;
    private ConverterContext converterContext;
    private ObjectConverter converter;

    protected AbstractComboBox() {
        super(new BorderLayout());
        _editor = createEditorComponent();
        _popupButton = createPopupButton();
        add(_editor, BorderLayout.CENTER);
        add(_popupButton, BorderLayout.EAST);
        _popupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isPopupVisible()) {
                    hidePopup();
                } else {
                    showPopupPanel();
                }
            }
        });
        _editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitEdit();
                fireActionPerformed();
            }
        });
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), "showPopup");
        getActionMap().put("showPopup", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showPopupPanel();
            }
        });
    }

    public abstract EditorComponent createEditorComponent();

    /**
     * The popup content; null for a combo box without popup.
     */
    public abstract PopupPanel createPopupComponent();

    protected AbstractButton createPopupButton() {
        BasicArrowButton button = new BasicArrowButton(SwingConstants.SOUTH);
        button.setFocusable(false);
        return button;
    }

    public EditorComponent getEditor() {
        return _editor;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        _editor.setEditable(editable);
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /**
     * The converter set on the combo box, or the registered one for type and converter context;
     * null without either.
     */
    public ObjectConverter getConverter() {
        if (converter != null) {
            return converter;
        }
        return type == null ? null : ObjectConverterManager.getConverter(type, converterContext);
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        selectedItem = item;
        _editor.setText(convertElementToString(item));
        shownText = _editor.getText();
    }

    /**
     * Takes text typed into an editable combo box as the selected item.
     */
    public void commitEdit() {
        if (!editable) {
            return;
        }
        String text = _editor.getText();
        if (text == null ? shownText == null : text.equals(shownText)) {
            return;
        }
        selectedItem = convertStringToElement(text);
        shownText = text;
    }

    protected String convertElementToString(Object item) {
        ObjectConverter objectConverter = getConverter();
        String text;
        if (objectConverter != null) {
            text = objectConverter.toString(item, converterContext);
        } else {
            text = item == null ? null : item.toString();
        }
        return text == null ? "" : text;
    }

    protected Object convertStringToElement(String text) {
        ObjectConverter objectConverter = getConverter();
        if (objectConverter == null || type == String.class) {
            return text;
        }
        return objectConverter.fromString(text, converterContext);
    }

    protected void showPopupPanel() {
        commitEdit();
        if (popupPanel == null) {
            popupPanel = createPopupComponent();
            if (popupPanel == null) {
                return;
            }
            popupPanel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hidePopup();
                    setSelectedItem(popupPanel.getSelectedObject());
                    fireActionPerformed();
                }
            });
        }
        popupPanel.setSelectedObject(getSelectedItem());
        popup = new JPopupMenu();
        popup.setLayout(new BorderLayout());
        popup.add(popupPanel, BorderLayout.CENTER);
        Dimension size = popup.getPreferredSize();
        popup.setPopupSize(Math.max(size.width, getWidth()), size.height);
        popup.show(this, 0, getHeight());
        popupPanel.requestFocusInWindow();
    }

    public void hidePopup() {
        if (popup != null) {
            popup.setVisible(false);
            popup = null;
        }
    }

    public boolean isPopupVisible() {
        return popup != null && popup.isVisible();
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    protected void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
            listener.actionPerformed(event);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _editor.setEnabled(enabled);
        _popupButton.setEnabled(enabled);
    }

    /**
     * The part of the combo box that shows the selected item as text.
     */
    public abstract static class EditorComponent extends JPanel implements ComboBoxEditor {

        protected final AbstractComboBox _comboBox;

        protected EditorComponent(AbstractComboBox comboBox) {
            super(new BorderLayout());
            _comboBox = comboBox;
        }

        public abstract String getText();

        public abstract void setText(String text);

        public void setEditable(boolean editable) {
        }

        public void setItem(Object item) {
            setText(_comboBox.convertElementToString(item));
        }

        public Object getItem() {
            return _comboBox.convertStringToElement(getText());
        }
    }

    /**
     * An editor component holding a text field. Line breaks in the text are kept.
     */
    public static class DefaultTextFieldEditorComponent extends EditorComponent {

        protected JTextField _textField;

        /**
         * The type is the combo box's value type; conversion goes through the combo box.
         */
        public DefaultTextFieldEditorComponent(AbstractComboBox comboBox, Class<?> type) {
            super(comboBox);
            _textField = new JTextField();
            _textField.getDocument().putProperty("filterNewlines", Boolean.FALSE);
            _textField.setBorder(BorderFactory.createEmptyBorder());
            add(_textField, BorderLayout.CENTER);
        }

        public String getText() {
            return _textField.getText();
        }

        public void setText(String text) {
            _textField.setText(text);
            _textField.setCaretPosition(0);
        }

        public void setEditable(boolean editable) {
            _textField.setEditable(editable);
            _textField.setBackground(UIManager.getColor("TextField.background"));
        }

        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            _textField.setEnabled(enabled);
        }

        public Component getEditorComponent() {
            return _textField;
        }

        public void selectAll() {
            _textField.selectAll();
        }

        public void addActionListener(ActionListener listener) {
            _textField.addActionListener(listener);
        }

        public void removeActionListener(ActionListener listener) {
            _textField.removeActionListener(listener);
        }

        public void requestFocus() {
            _textField.requestFocus();
        }

        public boolean requestFocusInWindow() {
            return _textField.requestFocusInWindow();
        }
    }
}
