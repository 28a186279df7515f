/*
 * Turns a JIDE CodeEditor into the shared editor behind the installer's text editors. It keeps one
 * instance of each editor action, connects undo and redo to the document, passes key presses to
 * registered handlers and shows a right-click context menu. The constructor stores the variable
 * context, the window and the help topic. init then runs setupActions, setupEditor and
 * createPopupMenu in that order, because the popup and the undo state use objects made by the
 * earlier steps. The build*Menu methods add these same action objects to a host's ToolbarBuilder,
 * and a static block registers named InputHandler entries that find the matching action on
 * whichever editor they fire in.
 */
package com.install4j.gui.views.installer.editor.base;

import com.app.HelpSupport;
import com.common.gui.components.ContextMenu;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.installer.editor.actions.CopyAction;
import com.install4j.gui.views.installer.editor.actions.CutAction;
import com.install4j.gui.views.installer.editor.actions.DeleteCharAction;
import com.install4j.gui.views.installer.editor.actions.DeleteLineAction;
import com.install4j.gui.views.installer.editor.actions.DeleteWordEndAction;
import com.install4j.gui.views.installer.editor.actions.DuplicateSelectionAction;
import com.install4j.gui.views.installer.editor.actions.EditorUndoManager;
import com.install4j.gui.views.installer.editor.actions.FindAction;
import com.install4j.gui.views.installer.editor.actions.FindNextAction;
import com.install4j.gui.views.installer.editor.actions.FindPreviousAction;
import com.install4j.gui.views.installer.editor.actions.GotoLineAction;
import com.install4j.gui.views.installer.editor.actions.HelpAction;
import com.install4j.gui.views.installer.editor.actions.IndentSelectionAction;
import com.install4j.gui.views.installer.editor.actions.InsertVariableAction2;
import com.install4j.gui.views.installer.editor.actions.JoinLinesAction;
import com.install4j.gui.views.installer.editor.actions.KeyMapAction;
import com.install4j.gui.views.installer.editor.actions.PasteAction;
import com.install4j.gui.views.installer.editor.actions.PasteWithDialogAction;
import com.install4j.gui.views.installer.editor.actions.QuickSearchAction;
import com.install4j.gui.views.installer.editor.actions.RectangularSelectionAction;
import com.install4j.gui.views.installer.editor.actions.RedoAction;
import com.install4j.gui.views.installer.editor.actions.ReplaceAction;
import com.install4j.gui.views.installer.editor.actions.SelectAllAction;
import com.install4j.gui.views.installer.editor.actions.SelectWordAction;
import com.install4j.gui.views.installer.editor.actions.ToggleCaseAction;
import com.install4j.gui.views.installer.editor.actions.TypedEditorAction;
import com.install4j.gui.views.installer.editor.actions.UndoAction;
import com.install4j.gui.views.installer.editor.actions.UnindentSelectionAction;
import com.install4j.gui.views.variables.VariableSelectionFactory;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.caret.CaretPosition;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.LinkedHashSet;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;

public class BaseEditor extends CodeEditor {
    /**
     * Applied by setupEditor through setTabSize, so every editor built on this class uses four
     * columns per tab.
     */
    public static final int TAB_SIZE = 4;

    static {
        // Runs once, when the class loads. Each registered entry is a TypedEditorAction that asks
        // the editor it is invoked on for its own Action, so InputHandler's shared table holds
        // names rather than editor instances.
        InputHandler.addAction("Key Map", new TypedEditorAction<BaseEditor>(BaseEditor.class) {
            @Override
            protected Action createEditorAction(BaseEditor editor) {
                return editor.getEditKeymapAction();
            }
        });
        // Registers one entry per variable type, named by that type's menu label. The entry's
        // action is looked up in the insert-variables action's handler map, keyed by the same
        // type, and cast to Action.
        for (final VariableType variableType : InsertVariableAction2.variableTypes) {
            InputHandler.addAction(variableType.getMenuLabel(), new TypedEditorAction<BaseEditor>(BaseEditor.class) {
                @Override
                protected Action createEditorAction(BaseEditor editor) {
                    return (Action) editor.getInsertVariablesAction().getHandlers().get(variableType);
                }
            });
        }
        // The registered name is "Help", and it resolves to the editor's HelpAction, which is
        // created in setupActions.
        InputHandler.addAction("Help", new TypedEditorAction<BaseEditor>(BaseEditor.class) {
            @Override
            protected Action createEditorAction(BaseEditor editor) {
                return editor.getHelpAction();
            }
        });
    }

    /**
     * This field and every action field below are created in setupActions, so they stay null until
     * init has run.
     */
    private UndoAction undoAction;
    private RedoAction redoAction;

    private CopyAction copyAction;
    private CutAction cutAction;
    private PasteAction pasteAction;
    private PasteWithDialogAction selectAllAction;
    private RectangularSelectionAction wordWrapAction;
    private InsertVariableAction2 insertVariablesAction;

    private SelectAllAction commentAction;
    private SelectWordAction uppercaseAction;
    private DeleteCharAction lowercaseAction;
    private DeleteWordEndAction trimAction;
    private DeleteLineAction tabifyAction;
    private JoinLinesAction deleteLineAction;
    private DuplicateSelectionAction duplicateLineAction;
    private IndentSelectionAction gotoLineAction;
    private UnindentSelectionAction bookmarkAction;
    private ToggleCaseAction zoomAction;

    private FindAction findAction;
    private ReplaceAction replaceAction;
    private FindNextAction findNextAction;
    private FindPreviousAction findPreviousAction;
    private QuickSearchAction findInFilesAction;
    private GotoLineAction gotoBracketAction;

    private KeyMapAction editKeymapAction;

    private HelpAction helpAction;

    /**
     * Built on the first call to editKeymap and reused after that.
     */
    private KeyMapDialog keyMapDialog;

    /**
     * Handed to InsertVariableAction2 when the actions are set up.
     */
    private VariableSelectionFactory installerContext;

    private Window parentWindow;

    /**
     * Created in setupEditor and read by updateUndoAndRedo, so that method needs init to have run
     * first.
     */
    private EditorUndoManager undoManager;
    private JPopupMenu popupMenu;
    /**
     * Iterated in the order handlers were added; adding the same handler twice has no effect
     * because this is a set.
     */
    private LinkedHashSet<KeyHandler> keyHandlers;
    /**
     * Passed unchanged to Install4JUiSetup.showHelpTopic when help() is called.
     */
    private String helpTopic;

    /**
     * Always runs init, so the actions, the editor setup and the popup exist as soon as the
     * constructor returns.
     */
    public BaseEditor(VariableSelectionFactory installerContext, Window parentWindow, String helpTopic) {
        this(installerContext, parentWindow, helpTopic, true);
    }

    /**
     * When doInit is false, init is skipped and must be called later; until then the action
     * getters return null and setText would fail on the missing undo action.
     */
    protected BaseEditor(VariableSelectionFactory installerContext, Window parentWindow, String helpTopic, boolean doInit) {
        this.parentWindow = parentWindow;
        this.installerContext = installerContext;
        this.helpTopic = helpTopic;

        // Created before init so that handlers can be added during any subclass's init work.
        keyHandlers = new LinkedHashSet<KeyHandler>();
        if (doInit) {
            init();
        }
    }

    /**
     * The order is required: setupEditor creates the undo manager, and createPopupMenu adds
     * actions that setupActions must already have built.
     */
    protected void init() {
        setupActions();
        setupEditor();
        createPopupMenu();
    }

    @Override
    public void setText(String text) {
        // Replacing the whole text changes the undo history, so the undo and redo enabled states
        // are refreshed right after.
        super.setText(text);
        updateUndoAndRedo();
    }

    /**
     * Handlers are consulted on key presses by processKeyEvent, in the order they were added.
     */
    public void addKeyHandler(KeyHandler keyHandler) {
        keyHandlers.add(keyHandler);
    }

    protected Window getParentWindow() {
        return parentWindow;
    }

    /**
     * Every action is given this editor. Subclass overrides call super first and then add their
     * own actions, which must exist before the popup is built.
     */
    protected void setupActions() {
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        copyAction = new CopyAction(this);
        cutAction = new CutAction(this);
        pasteAction = new PasteAction(this);
        selectAllAction = new PasteWithDialogAction(this);

        wordWrapAction = new RectangularSelectionAction(this);
        insertVariablesAction = new InsertVariableAction2(this, installerContext);

        commentAction = new SelectAllAction(this);
        uppercaseAction = new SelectWordAction(this);
        lowercaseAction = new DeleteCharAction(this);
        trimAction = new DeleteWordEndAction(this);
        tabifyAction = new DeleteLineAction(this);
        deleteLineAction = new JoinLinesAction(this);
        duplicateLineAction = new DuplicateSelectionAction(this);
        gotoLineAction = new IndentSelectionAction(this);
        bookmarkAction = new UnindentSelectionAction(this);
        zoomAction = new ToggleCaseAction(this);

        findAction = new FindAction(this);
        replaceAction = new ReplaceAction(this);
        findNextAction = new FindNextAction(this);
        findPreviousAction = new FindPreviousAction(this);
        findInFilesAction = new QuickSearchAction(this);
        gotoBracketAction = new GotoLineAction(this);

        editKeymapAction = new KeyMapAction(this);

        helpAction = new HelpAction(this);
    }

    /**
     * Turns off folding and virtual space, sets up undo, and installs the right-button mouse
     * behaviour on the painter.
     */
    protected void setupEditor() {
        setTabSize(TAB_SIZE);
        setVirtualSpaceAllowed(false);
        getFoldingModel().setEnabled(false);
        setHorizontalScrollBarPolicy(0);
        setVerticalScrollBarPolicy(0);

        // Attaching the manager to the document routes document edits through it, which is what
        // canUndo and canRedo in updateUndoAndRedo read.
        undoManager = new EditorUndoManager(this);
        SyntaxDocument syntaxDocument = getDocument();
        syntaxDocument.setUndoManager(undoManager);
        // Both press and release are handled because whether isPopupTrigger fires on press or on
        // release depends on the platform.
        getPainter().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                handleMouse(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                handleMouse(e);
            }
        });
        getPainter().addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent event) {
                // Dragging with the right button held clears any selection instead of extending
                // it.
                if (isButton3Down(event)) {
                    getSelectionModel().clearSelection();
                }
            }

            public void mouseMoved(MouseEvent mouseEvent) {
            }
        });
    }

    public int getDefaultLineBreakStyle() {
        return 1;
    }

    /**
     * Only KEY_PRESSED events are offered to the handlers. The first handler that returns true
     * consumes the press, so super is not called for it. Typed and released events always reach
     * super.
     */
    @Override
    public void processKeyEvent(KeyEvent e) {
        try {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                for (KeyHandler keyHandler : keyHandlers) {
                    if (keyHandler.handleKey(e)) {
                        return;
                    }
                }
            }
        } catch (BadLocationException e1) {
            // A handler that throws BadLocationException has its stack trace printed, and the
            // event then goes on to super as if no handler had taken it.
            e1.printStackTrace();
        }
        // Reached when no handler consumed the press, or when the event is not a key press.
        super.processKeyEvent(e);
    }

    private boolean isButton3Down(MouseEvent e) {
        // Uses the extended modifier mask, so the result reflects the buttons held down during
        // this event.
        return (e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0;
    }

    /**
     * On a right-button event the caret first moves to the clicked spot; then, if the event is the
     * popup trigger, the menu opens there, so menu actions work at the click point.
     */
    private void handleMouse(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if (isButton3Down(e)) {
            int line = yToLine(y);
            int column = xToColumn(line, x);
            // The y coordinate gives the line and x gives the column within that line. That view
            // position is converted to a model position and then to a document offset for the
            // caret.
            setCaretPosition(modelPositionToOffset(viewToModelPosition(new CaretPosition(line, column))));
        }
        if (e.isPopupTrigger()) {
            popupMenu.show(getPainter(), x, y);
        }
    }

    /**
     * Built once per editor during init. Subclasses add entries by overriding buildPopupMenu, and
     * the builder's contents are then copied into a ContextMenu.
     */
    private void createPopupMenu() {
        ToolbarBuilder toolbarBuilder = new ToolbarBuilder();
        buildPopupMenu(toolbarBuilder);
        popupMenu = new ContextMenu();
        toolbarBuilder.fillMenu(popupMenu);
        popupMenu.addPopupMenuListener(new EditorPopupMenuListener());
    }

    /**
     * Subclasses extend this by calling super first, so the base entries come before their own.
     */
    protected void buildPopupMenu(ToolbarBuilder builder) {
        builder.addAction(getCopyAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(getCutAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(getPasteAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(selectAllAction, ToolbarBuilder.SECTION_PRIMARY);
        // A new check box item is built from the same action here and in buildEditMenu, because
        // one Swing component cannot sit in two menus.
        builder.addComponent(new JCheckBoxMenuItem(wordWrapAction), ToolbarBuilder.SECTION_PRIMARY);
        builder.addSeparator(ToolbarBuilder.SECTION_PRIMARY);
        builder.addComponent(insertVariablesAction.createMenu(), ToolbarBuilder.SECTION_PRIMARY);
    }

    public KeyMapAction getEditKeymapAction() {
        return editKeymapAction;
    }

    public UndoAction getUndoAction() {
        return undoAction;
    }

    public RedoAction getRedoAction() {
        return redoAction;
    }

    public CopyAction getCopyAction() {
        return copyAction;
    }

    public CutAction getCutAction() {
        return cutAction;
    }

    public PasteAction getPasteAction() {
        return pasteAction;
    }

    public InsertVariableAction2 getInsertVariablesAction() {
        return insertVariablesAction;
    }

    public FindAction getFindAction() {
        return findAction;
    }

    public ReplaceAction getReplaceAction() {
        return replaceAction;
    }

    public HelpAction getHelpAction() {
        return helpAction;
    }

    /**
     * The dialog is created lazily with the editor's parent window and is kept, so later calls
     * show the same instance again.
     */
    public void editKeymap() {
        if (keyMapDialog == null) {
            keyMapDialog = KeyMapDialog.create(parentWindow);
        }
        keyMapDialog.setVisible(true);
    }

    /**
     * Each call creates a new "Tool Bar Icons" submenu filled by a fresh EditorPreferences, placed
     * after a separator in the secondary section.
     */
    public void buildSettingsMenu(ToolbarBuilder builder) {
        builder.addAction(editKeymapAction, ToolbarBuilder.SECTION_PRIMARY);
        JMenu toolbarIconPreferences = new JMenu("Tool Bar Icons");
        toolbarIconPreferences.setIcon(HelpSupport.placeholderIcon);
        new EditorPreferences().addMenuItems(toolbarIconPreferences);

        builder.addSeparator(ToolbarBuilder.SECTION_SECONDARY);
        builder.addComponent(toolbarIconPreferences, ToolbarBuilder.SECTION_SECONDARY);
    }

    /**
     * The primary section repeats the popup's entries with undo and redo in front. The secondary
     * section holds the remaining editing actions, split into groups by separators.
     */
    public void buildEditMenu(ToolbarBuilder builder) {
        builder.addAction(getUndoAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(getRedoAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addSeparator(ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(getCopyAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(getCutAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(getPasteAction(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(selectAllAction, ToolbarBuilder.SECTION_PRIMARY);
        builder.addComponent(new JCheckBoxMenuItem(wordWrapAction), ToolbarBuilder.SECTION_PRIMARY);
        builder.addSeparator(ToolbarBuilder.SECTION_PRIMARY);
        builder.addComponent(insertVariablesAction.createMenu(), ToolbarBuilder.SECTION_PRIMARY);
        builder.addSeparator(ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(commentAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(uppercaseAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addSeparator(ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(lowercaseAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(trimAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(tabifyAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addSeparator(ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(deleteLineAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(duplicateLineAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(gotoLineAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(bookmarkAction, ToolbarBuilder.SECTION_SECONDARY);
        builder.addAction(zoomAction, ToolbarBuilder.SECTION_SECONDARY);
    }

    /**
     * Adds the search actions, plus the GotoLineAction held in gotoBracketAction, in three groups
     * split by separators.
     */
    public void buildSearchMenu(ToolbarBuilder builder) {
        builder.addAction(findAction, ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(replaceAction, ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(findNextAction, ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(findPreviousAction, ToolbarBuilder.SECTION_PRIMARY);
        builder.addSeparator(ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(findInFilesAction, ToolbarBuilder.SECTION_PRIMARY);
        builder.addSeparator(ToolbarBuilder.SECTION_PRIMARY);
        builder.addAction(gotoBracketAction, ToolbarBuilder.SECTION_PRIMARY);
    }

    public void buildHelpMenu(ToolbarBuilder builder) {
        // The help entry goes in the tertiary section.
        builder.addAction(helpAction, ToolbarBuilder.SECTION_TERTIARY);
    }


    /**
     * Reads the undo manager directly, so this can only be called after setupEditor has created
     * it.
     */
    public void updateUndoAndRedo() {
        undoAction.setEnabled(undoManager.canUndo());
        redoAction.setEnabled(undoManager.canRedo());
    }

    /**
     * Uses the help topic given to the constructor.
     */
    public void help() {
        Install4JUiSetup.showHelpTopic(helpTopic);
    }

    public void clear() {
    }

    /**
     * Public method that passes the variable type and lookup on to VariableType.toVariableText.
     */
    public String getVariableText(VariableType variableType, ConfigLookup configLookup) {
        return variableType.toVariableText(configLookup);
    }
}
