/*
 * A dialog that edits a property value as text in a BaseEditor, and the base for the lines and
 * tabbed HTML variants. A value comes in through setEditorValue, is turned into text by
 * valueToString and is remembered as the original text. On the way out, getEditorValue converts
 * the editor text back with stringToValue. buildComponents creates the editor that the menus, key
 * handling and content panel later rely on. confirmDiscard compares the current text with the
 * original before letting the dialog close.
 */
package com.install4j.gui.views.installer.editors;

import com.base.gui.swing.ConfirmOptions;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.shared.lib.swing.KeyBindings;
import com.base.lib.swing.ShortcutMenu;
import com.shared.core.swing.menu.PanelBuilder;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.install4j.Install4JUiSetup;
import com.install4j.config.components.EditorKeymap;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.installer.editing.code.EditorShortcutInstaller;
import com.install4j.gui.views.installer.editor.base.KeyHandler;
import com.install4j.gui.views.installer.editor.base.EditorPopupMenuListener;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.grid.Property;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

public class TextPropertyDialog extends AbstractPropertyEditor {

    /**
     * Search actions get their own group, 10 past the default group, so they stay apart from the
     * edit actions in the action bar.
     */
    protected static final Integer searchMenuGroup = PanelBuilder.DEFAULT_GROUP +10;

    private static final int TAB_WIDTH = 4;
    private static final String RESOURCE_BUNDLE = "install4j.steps.installer.dialogs.strings";

    private static final Dimension DEFAULT_SIZE = new Dimension(800, 400);

    private BaseEditor editor;
    /**
     * The text last loaded by setEditorText, which may be null. confirmDiscard compares the
     * current text against it.
     */
    private String originalText;
    private JLabel titleLabel;
    private PanelBuilder actionBar;
    /**
     * Created in initializeListeners and attached by createMenu to every menu's popup.
     */
    private EditorPopupMenuListener menuListener;

    /**
     * The file editor's window picks the constructor; any owner that is not a FrameWindow is cast
     * to DialogWindow.
     */
    public static TextPropertyDialog create(FileEditorInterface fileEditor) {
        Window window = getWindowOf(fileEditor);
        if (window instanceof FrameWindow) {
            return new TextPropertyDialog((FrameWindow)window, fileEditor);
        } else {
            return new TextPropertyDialog((DialogWindow)window, fileEditor);
        }
    }

    protected TextPropertyDialog(FrameWindow owner, FileEditorInterface fileEditor) {
        super(owner, fileEditor);
    }

    protected TextPropertyDialog(DialogWindow owner, FileEditorInterface fileEditor) {
        super(owner, fileEditor);
    }

    public String getEditorText() {
        final String s = editor.getText();
        // Whitespace-only text counts as empty, so "  \n" yields "". Any other text is returned
        // untouched, blanks included.
        if (s.trim().length() == 0) {
            return "";
        } else {
            return s;
        }
    }

    public void setEditorText(String s) {
        // The original is recorded before the editor is filled. The caret then moves to the start
        // so that long text opens at its top.
        originalText = s;
        editor.setText(s);
        editor.setCaretPosition(0);
    }

    public void clearEditor() {
        ((BaseEditor)getCodeEditor()).clear();
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);

        // An owning BeanConfigPanel, if there is one, refreshes its items first. The title then
        // comes from titleFor, which subclasses override.
        final BeanConfigPanel panel = getDialog();
        if (panel != null) {
            panel.updateItems();
        }
        setTitleText(titleFor(property));
    }

    protected void setTitleText(String titleText) {
        titleLabel.setText(titleText);
    }

    @Override
    public void setEditorValue(Object o) {
        super.setEditorValue(o);
        // A null value gives null editor text and a null original, so valueToString never receives
        // null from here.
        setEditorText(o == null ?  null : valueToString(o));
    }

    @Override
    public Object getEditorValue() {
        return stringToValue(getEditorText());
    }

    protected String valueToString(Object o) { return o.toString(); }

    protected Object stringToValue(String s) { return s; }

    protected String titleFor(Property property) {
        // With no property the title is "Text:"; otherwise it is the display name plus a colon,
        // such as "Message:".
        if (property == null) return "Text:";
        return property.getDisplayName() + ":";
    }

    @Override
    protected String getBundleName() {
        return RESOURCE_BUNDLE;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit";
    }

    @Override
    protected void buildComponents() {
        super.buildComponents();
        titleLabel = new JLabel();
        titleLabel.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);

        EditorKeymap.getInstance().load();

        // The editor is built here and used later by the menus, the content panel and the edit
        // actions, so those steps need this method to have run first.
        editor = createEditor();
        editor.addKeyHandler(new EditorKeyHandler());
        // By default the editor is marked to offer installer runtime variables; subclasses can
        // turn this off through shouldShowRuntimeVariables.
        if (shouldShowRuntimeVariables()) {
            editor.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        }

        editor.setPreferredSize(getEditorSize());

        // The O and C mnemonics match the Alt+O and Alt+C bindings in layoutButtons and the keys
        // handled by EditorKeyHandler.
        getOkButton().setMnemonic('O');
        getCancelButton().setMnemonic('C');

        getHelpButton().putClientProperty("hideHelpButton", Boolean.TRUE);
    }

    @Override
    protected void layoutButtons() {
        super.layoutButtons();
        // Alt+O and Alt+C act on OK and Cancel whenever focus is anywhere inside the content pane.
        KeyBindings.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, getOkButton(), (JComponent) getContentPane(), this, KeyEvent.VK_O, KeyEvent.ALT_MASK);
        KeyBindings.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, getCancelButton(), (JComponent) getContentPane(), this, KeyEvent.VK_C, KeyEvent.ALT_MASK);
    }

    @Override
    protected void addEditMenuItems(PanelBuilder panelBuilder) {
        // Undo, redo, clipboard and variable insertion go in the default group, find and replace
        // in searchMenuGroup, and help in the help group. Separators split these within their
        // group.
        panelBuilder.addAction(editor.getUndoAction(), PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addAction(editor.getRedoAction(), PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addSeparator(PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addAction(editor.getCopyAction(), PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addAction(editor.getCutAction(), PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addAction(editor.getPasteAction(), PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addSeparator(PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addAction(editor.getInsertVariablesAction(), PanelBuilder.DEFAULT_GROUP);
        panelBuilder.addSeparator(searchMenuGroup);
        panelBuilder.addAction(editor.getFindAction(), searchMenuGroup);
        panelBuilder.addAction(editor.getReplaceAction(), searchMenuGroup);
        panelBuilder.addSeparator(PanelBuilder.HELP_GROUP);
        panelBuilder.addAction(editor.getHelpAction(), PanelBuilder.HELP_GROUP);
    }

    protected boolean shouldShowRuntimeVariables() {
        return true;
    }

    protected BaseEditor createEditor() {
        final BaseEditor editor = new BaseEditor(getContext(), this, RESOURCE_BUNDLE);
        editor.setTabSize(TAB_WIDTH);
        return editor;
    }

    protected Dimension getEditorSize() {
        return DEFAULT_SIZE;
    }

    public CodeEditor getCodeEditor() {
        return editor;
    }

    @Override
    protected void initializeListeners() {
        super.initializeListeners();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                // Every activation of the window moves focus to the editor, so the user can type
                // straight away.
                editor.requestFocus();
            }
        });
        // createMenu attaches this listener to each popup, so it must exist before any menu is
        // built.
        menuListener = new EditorPopupMenuListener();
        new EditorShortcutInstaller().install(getMainComponent());
    }

    @Override
    protected void createMenuBar() {
        // The menu bar gets one top-level item for each entry that addMenus registered: Settings,
        // Edit, Search and Help. A separate actionBar PanelBuilder then receives the edit actions
        // from addEditMenuItems.
        ToolbarBuilder toolbarBuilder = new ToolbarBuilder();
        addMenus(toolbarBuilder);
        JMenuBar menuBar = new JMenuBar();
        final JMenuItem[] items = toolbarBuilder.createMenuItems();
        for (JMenuItem item: items) {
            menuBar.add(item);
        }
        setJMenuBar(menuBar);
        actionBar = new PanelBuilder(false);

        addEditMenuItems(actionBar);
    }

    protected void addMenus(ToolbarBuilder toolbarBuilder) {
        // The editor fills each menu. Settings and Edit go in the main group, while Search and
        // Help each use their own group.
        ToolbarBuilder settingsMenuBuilder = new ToolbarBuilder();
        editor.buildSettingsMenu(settingsMenuBuilder);
        toolbarBuilder.addComponent(createMenu("Settings", 'S', settingsMenuBuilder), ToolbarBuilder.MAIN_GROUP);

        ToolbarBuilder editMenuBuilder = new ToolbarBuilder();
        editor.buildEditMenu(editMenuBuilder);
        toolbarBuilder.addComponent(createMenu("Edit", 'E', editMenuBuilder), ToolbarBuilder.MAIN_GROUP);

        ToolbarBuilder searchMenuBuilder = new ToolbarBuilder();
        editor.buildSearchMenu(searchMenuBuilder);
        toolbarBuilder.addComponent(createMenu("Search", 'R', searchMenuBuilder), ToolbarBuilder.SEARCH_GROUP);

        ToolbarBuilder helpMenuBuilder = new ToolbarBuilder();
        editor.buildHelpMenu(helpMenuBuilder);
        toolbarBuilder.addComponent(createMenu("Help", 'H', helpMenuBuilder), ToolbarBuilder.HELP_GROUP);
    }

    @Override
    protected boolean isMenuEnabled() {
        return true;
    }

    protected JMenu createMenu(String name, char mnemonic, ToolbarBuilder toolbarBuilder) {
        ShortcutMenu menu = new ShortcutMenu(name);
        menu.setMnemonic(mnemonic);
        toolbarBuilder.fillMenu(menu);
        menu.getPopupMenu().addPopupMenuListener(menuListener);
        return menu;
    }

    @Override
    protected JComponent createContentPanel() {
        // The layout is a single GridBag column. Extra components from the hook come first, then
        // the title label, then the editor. Only the editor row has weighty 1, so it takes all
        // spare height, while the title only stretches sideways.
        final JPanel rootPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        // Subclasses add their components through c and must advance c.gridy themselves. With the
        // default empty hook, the title lands on row 0.
        addExtraComponents(rootPanel, c);
        c.insets.top = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1d;
        titleLabel.setBorder(BorderFactory.createTitledBorder(""));
        rootPanel.add(titleLabel, c);
        c.gridy++;
        c.weighty = 1d;
        c.weightx = 1d;
        c.fill = GridBagConstraints.BOTH;
        // wrapEditor lets a subclass put the editor inside another container, such as a tabbed
        // pane.
        rootPanel.add(wrapEditor(editor), c);
        c.gridy++;
        c.weighty = 0d;
        c.weightx = 0d;
        c.fill = GridBagConstraints.NONE;

        c.gridy++;

        return rootPanel;
    }

    protected JComponent wrapEditor(BaseEditor editor) {
        return editor;
    }

    protected void addExtraComponents(JPanel rootPanel, GridBagConstraints c) {}

    protected String getHelpText() {
        return "";
    }

    @Override
    protected int getPreferredWidth() {
        return -1;
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }

    @Override
    protected void confirmDiscard() {
        // The user is asked only if the text differs from the original and the two are not both
        // empty. With a null original and a blank editor, getEditorText gives "", which differs
        // from null, but the text is blank and the original is null, so the dialog closes without
        // asking. With an original of "abc" and an editor holding "abd", the user is asked.
        // Choosing NO, which is also the default, keeps the dialog open; any other answer runs the
        // base discard.
        if (!getEditorText().equals(originalText) && (getEditorText().trim().length() != 0 || originalText != null)) {
            if (Install4JUiSetup.chooseOption(this, "Discard changes?", ConfirmOptions.NO, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.NO) {
                return;
            }
        }
        super.confirmDiscard();
    }

    private class EditorKeyHandler implements KeyHandler {
        /**
         * Modifiers must match exactly: F1 alone clicks Help, Alt+O performs OK and Alt+C runs
         * confirmDiscard. Ctrl+Alt+O is therefore not handled. Returning true marks the key as
         * handled, and false reports it as not handled.
         */
        public boolean handleKey(KeyEvent keyEvent) throws BadLocationException {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.VK_F1:
                    if (keyEvent.getModifiersEx() == 0) {
                        getHelpButton().doClick(0);
                        return true;
                    }
                    break;
                case KeyEvent.VK_O:
                    if (keyEvent.getModifiersEx() == KeyEvent.ALT_DOWN_MASK) {
                        performOk();
                        return true;
                    }
                    break;
                case KeyEvent.VK_C:
                    if (keyEvent.getModifiersEx() == KeyEvent.ALT_DOWN_MASK) {
                        confirmDiscard();
                        return true;
                    }
                    break;
            }
            return false;
        }
    }
}
