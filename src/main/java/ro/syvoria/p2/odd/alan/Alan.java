package ro.syvoria.p2.odd.alan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/** Simulator of a Turing Machine.
 * 
 * The tape needs the symbol 'B' as blank symbol.
 *
 */
public class Alan extends JFrame implements 
		FocusListener, 
		MouseListener, 
		ActionListener, 
		KeyListener,
		WindowListener,
		ChangeListener {
	
	private static final long serialVersionUID = 3762815978459182137L;
	
	/** We are using the comma as delimiter. */
	public static final char DELIMITER = ',';
	
	/** Welcome message which is displayed by the statusbar when the program starts. */
	public static final String WELCOME_MSG = "Welcome to Alan...";
	
	/** The color that changes the background color of the active input fields. */
	public static final Color BG_COLOR = Color.ORANGE;
	
	/** Path to the images. */
	private static final String PATH = "data/images/";
	
	/** The initial state of the spinner min state. */
	private static final int STATE_MIN = 0;
	
	/** The initial state of the spinner max state. */
	private static final int STATE_MAX = 10;
	
	/** Step interval in milliseconds for the animated execution. */
	private static final int TIMER_DELAY = 750;
	
	/** Delay before the step button is reenabled after the machine has halted. */
	private static final int DISABLE_BUTTON_DELAY = 2500;
	
	/** Title of the main window. */
	private static final String WINDOW_TITLE = "Alan - A Turing Machine";
	
	/** Default text of the documentation. */
	private static final String DOCUMENTATION_TEXT = "Please add some documentation here.";
	
	/** Return values of the dialog to check if the user wants to save. */
	private static final int YES = 0;
	private static final int NO = 1;
	private static final int CANCEL = 2;
	
	/** Variable to check if we want to save the tm on exit. */
	private boolean m_isChanged = false;
	
	/** The name of the file, that will be loaded/saved. */
	private File m_filename = null;

	/** Running States of the tm: true when the tm is running. */
	private boolean m_running = false;

	/** The tape which displays the accepted characters. */
	private TapeGUI m_tapeGUI;
	
	/** The timer for running the gui as animated program. */
	private Timer m_timer = new Timer();
	
	/** The tuple of the turing machine */
	private TuringMachine m_tm = new TuringMachine();
	
	/** The About dialog. */
	private AboutDialog m_aboutDialog = null;
	
	/** The content dialog. */
	private ContentDialog m_contentDialog = null;
	
	/** The html editor for editing the documentation. */
	private HtmlEditor m_htmlEditor = null;
	
	/** The statusbar object. */
	private JLabel m_statusbar = null;
	
	/** Main window. */
	private Container m_mainFrame = null;
	
	/** The textarea for the output of the turing machine. */
	private JEditorPane m_tmOutput = null;
	
	/** The pane displaying the documentation. */
	private JTextPane m_documentationArea = null;
	
	/** Scrollpane for the textarea. */
	private JScrollPane m_scrollOutputPane = null;
	
	/** Table with all the rows of the transition function. */
	private JTable m_tfElementTable = null;
	
	/** Textfield for entering all characters of Gamma. */
	private JTextField m_inputGamma = null;
	
	/** Textfield for entering all characters of Sigma. */
	private JTextField m_inputSigma = null;
	
	/** Spinner for entering the initial state. */
	private JSpinner m_inputInitialState = null;
	
	/** Editor of the spinner. */
	private JFormattedTextField m_inputEditInitialState = null;
	
	/** Textfield for entering all final states. */
	private JTextField m_inputFinalState = null;
	
	/** Textfield for entering the tape start. */
	private JTextField m_inputTapeStart = null;
	
	/** Spinner for entering the actual state of the transition function. */
	private JSpinner m_tfActualState = null;
	
	/** Editor of the spinner. */
	private JFormattedTextField m_tfEditActualState = null;
	
	/** Spinner for entering the next state. */
	private JSpinner m_tfNextState = null;
	
	/** Editor of the spinner. */
	private JFormattedTextField m_tfEditNextState = null;
	
	/** Combobox for entering all characters which matches the actual state in the transition function. */
	private JComboBox m_tfActualCharacter = null;
	
	/** Combobox for entering the character to write in any state transition. */
	private JComboBox m_tfCharacterToWrite = null;
	
	/** Combobox for entering the directions in any state transition. */
	private JComboBox m_tfDirection = null;
	
	/** Button to add a new row to the transition function. */
	private JButton m_tfAdd = null;
	
	/** Button to delete all rows of the transition function. */
	private JButton m_tfDel = null;
	
	/** The vector representing all the rows of the transition function. */
	private Vector<Vector<String>> m_rows = null;
	
	/** New, open, save, start, ... toolbars. */
	private JToolBar m_toolbar = null;
	
	/** Button to open a turing machine. */
	private JButton m_openButton = null;
	
	/** Button to save a turing machine. */
	private JButton m_saveButton = null;
	
	/** Button to start the machine. */
	private JButton m_startButton = null;
	
	/** Button to pause the tm. */
	private JButton m_pauseButton = null;
	
	/** Button to stop the tm. */
	private JButton m_stopButton = null;
	
	/** Button to "single step" the tm. */
	private JButton m_stepButton = null;
	
	/** Menu item to create a new tm. */
	private JMenuItem m_newItem = null;
	
	/** Menu item to open a new tm. */
	private JMenuItem m_openItem = null;
	
	/** Menu item to save the current tm. */
	private JMenuItem m_saveItem = null;
	
	/** Menu item to save as the current tm. */
	private JMenuItem m_saveAsItem = null;

	/** Menu item to exit Alan. */
	private JMenuItem m_exitItem = null;
	
	/** Menu item to stop the tm. */
	private JMenuItem m_stopItem = null;
	
	/** Menu item to start the tm. */
	private JMenuItem m_startItem = null;
	
	/** Menu item to execute a single step. */
	private JMenuItem m_stepItem = null;
	
	/** Menu item to pause the tm. */
	private JMenuItem m_pauseItem = null;
	
	/** Menu item to open the html editor. */
	private JMenuItem m_htmlEdit = null;
	
	/** Menu item to open the content dialog. */
	private JMenuItem m_contentItem = null;
	
	/** Menu item to open the about dialog. */
	private JMenuItem m_aboutItem = null;
	
	/** Popup menu to delete and clear the rows the transition function. */
	private JPopupMenu m_tfPopupMenu = null;
	
	/** Popup menu item to delete the selected row of transition function. */
	private JMenuItem m_tfPopupDel = null;
	
	/** Popup menu item to clear the complete transition function. */
	private JMenuItem m_tfPopupClear = null;
	
	/**
	 *  Icons for the toolbar.
	 */
	private ImageIcon m_toolbarOpenIcon = new ImageIcon(PATH + "open.gif");
	private ImageIcon m_toolbarSaveIcon = new ImageIcon(PATH + "save.gif");
	private ImageIcon m_toolbarStartIcon = new ImageIcon(PATH + "play.gif");
	private ImageIcon m_toolbarPauseIcon = new ImageIcon(PATH + "pause.gif");
	private ImageIcon m_toolbarStopIcon = new ImageIcon(PATH + "stop.gif");
	private ImageIcon m_toolbarStepIcon = new ImageIcon(PATH + "next.gif");

	/**
	 * Icons for the menu.
	 */
	private ImageIcon m_newIcon = new ImageIcon(PATH + "new16.gif");
	private ImageIcon m_openIcon = new ImageIcon(PATH + "open16.gif");
	private ImageIcon m_saveIcon = new ImageIcon(PATH + "save16.gif");
 	private ImageIcon m_saveAsIcon = new ImageIcon(PATH + "save16.gif");
	private ImageIcon m_exitIcon = new ImageIcon(PATH + "exit16.gif");
	private ImageIcon m_startIcon = new ImageIcon(PATH + "play16.gif");
	private ImageIcon m_pauseIcon = new ImageIcon(PATH + "pause16.gif");
	private ImageIcon m_stopIcon = new ImageIcon(PATH + "stop16.gif");
	private ImageIcon m_stepIcon = new ImageIcon(PATH + "forward16.gif");
	private ImageIcon m_contentsIcon = new ImageIcon(PATH + "help16.gif");
	private ImageIcon m_aboutIcon = new ImageIcon(PATH + "about16.gif");
	
	/** Icon of the program which be displayed in the taskbar and in the titlebar. */
	private Image m_programIcon = null;

	/** The constructor of the class Alan. */
	public Alan() {
		
		/* create the statusbar	*/
		m_statusbar = new JLabel();
		m_statusbar.setText(WELCOME_MSG);
	
		JMenuBar menu = new JMenuBar();
		
		/* add new file menu	*/
		JMenu fileMenu = new JMenu("File");
		m_newItem = new JMenuItem("New", m_newIcon);
		m_openItem = new JMenuItem("Open", m_openIcon);
		m_saveItem = new JMenuItem("Save", m_saveIcon);
		m_saveAsItem = new JMenuItem("Save as...", m_saveAsIcon);
		m_htmlEdit = new JMenuItem("Edit Description");
		m_exitItem = new JMenuItem("Exit", m_exitIcon);
		
		/*	setup mnemonics	*/
		fileMenu.setMnemonic(KeyEvent.VK_F);
		m_newItem.setMnemonic(KeyEvent.VK_N);
		m_openItem.setMnemonic(KeyEvent.VK_O);
		m_saveItem.setMnemonic(KeyEvent.VK_S);
		m_saveAsItem.setMnemonic(KeyEvent.VK_A);
		m_htmlEdit.setMnemonic(KeyEvent.VK_D);
		m_exitItem.setMnemonic(KeyEvent.VK_X);

		/* setup the accelerator keys */
		m_newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		m_openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		m_saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		m_saveAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		m_exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));

		/* add menu items to filemenu */
		fileMenu.add(m_newItem);
		fileMenu.add(m_openItem);
		fileMenu.add(m_saveItem);
		fileMenu.add(m_saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(m_htmlEdit);
		fileMenu.addSeparator();
		fileMenu.add(m_exitItem);
		
		/* add listeners */
		m_newItem.addMouseListener(this);
		m_newItem.addActionListener(this);
		m_openItem.addMouseListener(this);
		m_openItem.addActionListener(this);
		m_saveItem.addMouseListener(this);
		m_saveItem.addActionListener(this);
		m_saveAsItem.addMouseListener(this);
		m_saveAsItem.addActionListener(this);
		m_htmlEdit.addMouseListener(this);
		m_htmlEdit.addActionListener(this);
		m_exitItem.addActionListener(this);
		m_exitItem.addMouseListener(this);
		
		/* add action menu, stop, start, ...		*/
		JMenu actionMenu = new JMenu("Action");
		m_stopItem = new JMenuItem("Stop", m_stopIcon);
		m_pauseItem = new JMenuItem("Pause", m_pauseIcon);
		m_startItem = new JMenuItem("Start", m_startIcon);
		m_stepItem = new JMenuItem("Step", m_stepIcon);
		
		/* setup mnemonics */
		actionMenu.setMnemonic(KeyEvent.VK_A);
		m_stopItem.setMnemonic(KeyEvent.VK_R);
		m_pauseItem.setMnemonic(KeyEvent.VK_P);
		m_startItem.setMnemonic(KeyEvent.VK_G);
		m_stepItem.setMnemonic(KeyEvent.VK_N);

		/* setup accelerator keys */
		m_stopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
		m_pauseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
		m_startItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
		m_stepItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		
		/* add menu to actionmenu	*/
		actionMenu.add(m_stopItem);
		actionMenu.add(m_pauseItem);
		actionMenu.add(m_startItem);
		actionMenu.add(m_stepItem);
		
		/* add listeners */
		m_stopItem.addMouseListener(this);
		m_pauseItem.addActionListener(this);
		m_pauseItem.addMouseListener(this);
		m_startItem.addActionListener(this);
		m_startItem.addMouseListener(this);
		m_stepItem.addMouseListener(this);
		m_stepItem.addActionListener(this);
		m_stopItem.addMouseListener(this);
		m_stopItem.addActionListener(this);
		
		/* add help menu	*/
		JMenu helpMenu = new JMenu("Help");
		m_contentItem = new JMenuItem("Contents", m_contentsIcon);
		m_aboutItem = new JMenuItem("About", m_aboutIcon);
		
		/* setup mnemonics */
		helpMenu.setMnemonic(KeyEvent.VK_H);
		m_contentItem.setMnemonic(KeyEvent.VK_C);
		m_aboutItem.setMnemonic(KeyEvent.VK_A);
		
		/* setup accelerator */
		m_contentItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		m_aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		
		/* add menu */
		helpMenu.add(m_contentItem);
		helpMenu.add(m_aboutItem);
		
		/* add listeners */
		m_contentItem.addMouseListener(this);
		m_contentItem.addActionListener(this);
		m_aboutItem.addActionListener(this);
		m_aboutItem.addMouseListener(this);
		
		/* add menus to menubar */
		menu.add(fileMenu);
		menu.add(actionMenu);
		menu.add(helpMenu);
		
		/* setup toolbar starts here */
		m_toolbar = new JToolBar();
		m_openButton = new JButton(m_toolbarOpenIcon);
		m_saveButton = new JButton(m_toolbarSaveIcon);
		m_startButton = new JButton(m_toolbarStartIcon);
		m_pauseButton = new JButton(m_toolbarPauseIcon);
		m_stopButton = new JButton(m_toolbarStopIcon);
		m_stepButton = new JButton(m_toolbarStepIcon);
		
		/* add buttons to toolbar */
		m_toolbar.add(m_openButton);
		m_toolbar.add(m_saveButton);
		m_toolbar.addSeparator();
		m_toolbar.add(m_stopButton);
		m_toolbar.add(m_pauseButton);
		m_toolbar.add(m_startButton);
		m_toolbar.add(m_stepButton);
		
		/* add listeners to buttons */
		m_openButton.addMouseListener(this);
		m_openButton.addActionListener(this);
		m_saveButton.addMouseListener(this);
		m_saveButton.addActionListener(this);
		m_stopButton.addMouseListener(this);
		m_stopButton.addActionListener(this);
		m_pauseButton.addMouseListener(this);
		m_pauseButton.addActionListener(this);
		m_startButton.addMouseListener(this);
		m_startButton.addActionListener(this);
		m_stepButton.addMouseListener(this);
		m_stepButton.addActionListener(this);
		
		/* setup popup menu */
		m_tfPopupMenu = new JPopupMenu("Edit");
		m_tfPopupClear = new JMenuItem("Clear");
		m_tfPopupDel = new JMenuItem("Delete");
		
		/* add listeners to popup items */
		m_tfPopupClear.addActionListener(this);
		m_tfPopupDel.addActionListener(this);
		
		/* add items to menu */
		m_tfPopupMenu.add(m_tfPopupClear);
		m_tfPopupMenu.add(m_tfPopupDel);
		
		/* setup mnemonic */
		m_tfPopupClear.setMnemonic(KeyEvent.VK_C);
		m_tfPopupClear.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		
		m_tfPopupDel.setMnemonic(KeyEvent.VK_D);
		m_tfPopupDel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
		
		/* setup text area */
		m_tmOutput = new JEditorPane();
		/* we don't want to modify the output */
		m_tmOutput.setEditable(false);
		/* we want autoscrolling for the output */
		m_tmOutput.setAutoscrolls(true);
		/* we need doublebuffering during runtime */
		m_tmOutput.setDoubleBuffered(true);
		/* create a scrollpane around the textarea */
		m_scrollOutputPane = new JScrollPane(m_tmOutput);
		
		/* create input area for the documentation */
		m_documentationArea = new JTextPane();
		/* we want autoscrolling */
		m_documentationArea.setAutoscrolls(true);
		/* we need content type html */
		m_documentationArea.setContentType("text/html");
		/* setup initial message of documentation area */
		m_documentationArea.setText(DOCUMENTATION_TEXT);
		/* don't allow the user to modify the content */
		m_documentationArea.setEditable(false);
		/* create scrollpane around documentation area */
		JScrollPane documentationAreaScroll = new JScrollPane(m_documentationArea);
		
		/* create simple gui for tape output */
		m_tapeGUI = new TapeGUI(m_tm);
		
		
		/* vector which will be used as model for the jtable */
		m_rows = new Vector<Vector<String>>();
		/* array for tablemodel header */
		Vector<String> columns = new Vector<String>();
		
		/* setup header */
		columns.add("Current State");
		columns.add("Current Symbol");
		columns.add("Next State ");
		columns.add("Write Symbol ");
		columns.add("Direction");
		
		/* setup jtable */
		m_tfElementTable = new JTable(new DefaultTableModel(m_rows, columns));
		/* we don't allow the selection of single cells */
		m_tfElementTable.setCellSelectionEnabled(false);
		/* we allow the selection of complete rows */
		m_tfElementTable.setColumnSelectionAllowed(false);
		m_tfElementTable.setRowSelectionAllowed(true);
		/* we don't allow column reordering or resizing */
		m_tfElementTable.getTableHeader().setReorderingAllowed(false);
		m_tfElementTable.getTableHeader().setResizingAllowed(false);
		/* add listeners to the jtable */
		m_tfElementTable.addKeyListener(this);
		m_tfElementTable.addMouseListener(this);
		/* add popup menu to the jtable */
		m_tfElementTable.add(m_tfPopupMenu);
		
		/* setup the layout for all input components */
		JPanel inputPane = new JPanel(new GridLayout(2, 1, 1, 1));
		JPanel leftPane = new JPanel(new GridLayout(2, 1, 1, 1));
		JPanel tmTupelPane = new JPanel(new GridLayout(5, 1, 1, 1));
		JPanel tmTransitionFunctionPane = new JPanel(new GridLayout(6, 1, 1, 1));
		
		/* we need a scrollpane for the jtable input */
		JScrollPane functionPane = new JScrollPane(m_tfElementTable);
		/* joins tape and output on the right side */
		JPanel outputPane = new JPanel(new GridLayout(0, 1));
		
		/* initializes all components used on the left side	*/
		m_inputGamma = new JTextField();
		m_inputSigma = new JTextField();
		// The model's value, minimum and maximum limit states to 0..10, and the text editor is
		// read-only, so values can change only through the arrows.
		m_inputInitialState = new JSpinner(new SpinnerNumberModel(STATE_MIN, STATE_MIN, STATE_MAX, 1));
		m_inputEditInitialState = ((JSpinner.DefaultEditor)m_inputInitialState.getEditor()).getTextField();
		m_inputFinalState = new JTextField();
		m_inputTapeStart = new JTextField();
		m_inputEditInitialState.setEditable(false);
		m_inputEditInitialState.setBackground(Color.WHITE);
		
		/* setup the listeners for the gui components	*/
		m_inputGamma.addFocusListener(this);
		m_inputGamma.addKeyListener(this);
		// Each alphabet field gets its own listener. Every edit of either field rebuilds the
		// combos from Gamma alone.
		m_inputGamma.getDocument().addDocumentListener(new GammaSigmaChangeListener());
		m_inputSigma.addFocusListener(this);
		m_inputSigma.addKeyListener(this);
		m_inputSigma.getDocument().addDocumentListener(new GammaSigmaChangeListener());
		m_inputInitialState.addChangeListener(this);
		m_inputEditInitialState.addFocusListener(this);
		m_inputEditInitialState.addKeyListener(this);
		m_inputFinalState.addFocusListener(this);
		m_inputFinalState.addKeyListener(this);
		m_inputTapeStart.addFocusListener(this);
		m_inputTapeStart.addKeyListener(this);
		
		/* add the components to the grid layout panel	*/ 
		tmTupelPane.add(new JLabel("Tape alphabet (Gamma) "));
		tmTupelPane.add(m_inputGamma);
		tmTupelPane.add(new JLabel("Input alphabet (Sigma)"));
		tmTupelPane.add(m_inputSigma);
		tmTupelPane.add(new JLabel("Initial state (q0)"));
		tmTupelPane.add(m_inputInitialState);
		tmTupelPane.add(new JLabel("Final State"));
		tmTupelPane.add(m_inputFinalState);
		tmTupelPane.add(new JLabel("Tape Start"));
		tmTupelPane.add(m_inputTapeStart);
		
		/* initialize all components used to input one transition function row	*/
		m_tfActualState = new JSpinner(new SpinnerNumberModel(STATE_MIN, STATE_MIN, STATE_MAX, 1));
		m_tfEditActualState = ((JSpinner.DefaultEditor)m_tfActualState.getEditor()).getTextField();
		m_tfNextState = new JSpinner(new SpinnerNumberModel(STATE_MIN, STATE_MIN, STATE_MAX, 1));
		m_tfEditNextState = ((JSpinner.DefaultEditor)m_tfNextState.getEditor()).getTextField();
		m_tfActualCharacter = new JComboBox();
		m_tfCharacterToWrite = new JComboBox();
		m_tfDirection = new JComboBox();
		m_tfAdd = new JButton("Add");
		m_tfDel = new JButton("Clear");
		
		/* we need the combos which represent all chars to be white	*/
		m_tfDirection.setBackground(Color.WHITE);
		m_tfActualCharacter.setBackground(Color.WHITE);
		m_tfCharacterToWrite.setBackground(Color.WHITE);
		m_tfEditActualState.setEditable(false);
		m_tfEditActualState.setBackground(Color.WHITE);
		m_tfEditNextState.setEditable(false);
		m_tfEditNextState.setBackground(Color.WHITE);
		
		/* setup the direction combo	*/
		m_tfDirection.insertItemAt(TuringMachine.Direction.LEFT.toString(), 0);
		m_tfDirection.insertItemAt(TuringMachine.Direction.RIGHT.toString(), 1);
		m_tfDirection.insertItemAt(TuringMachine.Direction.NONE.toString(), 2);
		m_tfDirection.setSelectedItem(m_tfDirection.getItemAt(0));
		
		/* setup the listener for the gui components	*/
		m_tfEditActualState.addFocusListener(this);
		m_tfEditActualState.addKeyListener(this);
		m_tfActualState.addChangeListener(this);
		m_tfEditNextState.addFocusListener(this);
		m_tfEditNextState.addKeyListener(this);
		m_tfNextState.addChangeListener(this);
		m_tfActualCharacter.addFocusListener(this);
		m_tfActualCharacter.addKeyListener(this);
		m_tfCharacterToWrite.addFocusListener(this);
		m_tfCharacterToWrite.addKeyListener(this);
		m_tfDirection.addFocusListener(this);
		m_tfDirection.addKeyListener(this);
		m_tfAdd.addActionListener(this);
		m_tfAdd.addMouseListener(this);
		m_tfDel.addActionListener(this);
		m_tfDel.addMouseListener(this);
		
		/* add the components to the grid layout panel	*/
		tmTransitionFunctionPane.add(new JLabel("Actual State"));
		tmTransitionFunctionPane.add(m_tfActualState);
		tmTransitionFunctionPane.add(new JLabel("Actual Character"));
		tmTransitionFunctionPane.add(m_tfActualCharacter);
		tmTransitionFunctionPane.add(new JLabel("Next State"));
		tmTransitionFunctionPane.add(m_tfNextState);
		tmTransitionFunctionPane.add(new JLabel("Character to write"));
		tmTransitionFunctionPane.add(m_tfCharacterToWrite);
		tmTransitionFunctionPane.add(new JLabel("Direction"));
		tmTransitionFunctionPane.add(m_tfDirection);
		tmTransitionFunctionPane.add(m_tfAdd);
		tmTransitionFunctionPane.add(m_tfDel);
		
		inputPane.add(tmTupelPane);
		inputPane.add(tmTransitionFunctionPane);
		
		leftPane.add(inputPane);
		leftPane.add(functionPane);
		outputPane.add(m_scrollOutputPane);
		/* add simple tape to gui */
		outputPane.add(m_tapeGUI);
		outputPane.add(documentationAreaScroll);
		
		/* setup borders */
		tmTupelPane.setBorder(
				BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Turing Machine Tupel"),
								BorderFactory.createEmptyBorder(5,5,5,5)));
		tmTransitionFunctionPane.setBorder(
				BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Input Transition Function"),
								BorderFactory.createEmptyBorder(5,5,5,5)));
		functionPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("List of Transition Function Elements"),
								BorderFactory.createEmptyBorder(5,5,5,5)));
		outputPane.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Tape Output"),
								BorderFactory.createEmptyBorder(5,5,5,5)));
		/* setup layout for mainframe	*/
		m_mainFrame = getContentPane();
		m_mainFrame.setLayout(new BorderLayout(2, 2));
		
		/*	add panels to the mainframe	*/
		m_mainFrame.add(m_toolbar, BorderLayout.NORTH);
		m_mainFrame.add(leftPane, BorderLayout.WEST);
		m_mainFrame.add(outputPane, BorderLayout.CENTER);
		m_mainFrame.add(m_statusbar, BorderLayout.SOUTH);
		
		setupTooltips();
		// Runs before any file is loaded, so the form starts with whatever state a new
		// TuringMachine has.
		setupGUISettings();
		setJMenuBar(menu);
		/* setup the initial state of the action items	*/
		enableMenuItems(true);
		/* we need the window listener for quitting the application	*/
		addWindowListener(this);
		/* load icon for this program	*/
		m_programIcon = Toolkit.getDefaultToolkit().getImage(PATH + "alan.gif");
		/* add icon to the frame of the program	*/
		setIconImage(m_programIcon);
		
		pack();
		/* we need manual handling	*/
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle(WINDOW_TITLE);
		
		/* setup the size of the window and maximize it	*/
		setSize(800, 600);
		// The 800x600 size becomes the restore size. The window opens maximized.
		setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
		
		setResizable(true);
		setVisible(true);
					
	}
	
	/*	private inner class for the filechooser	*/
	private class TuringMachineFileFilter extends FileFilter {
		/* we only accept directories and .tm files	*/
		public boolean accept(File f) {
			// The extension check ignores case, so ".TM" files are listed as well.
			if (f.isDirectory() || f.getName().toLowerCase().endsWith(".tm")) {
				return true;
			}
			return false;
		}
		/* display the description	*/
		public String getDescription() {
			return "Turing Machine Program";
		}
	}
	
	/*	this listener is used by the two alphabet textfields at the left side	*/
	private class GammaSigmaChangeListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
			updateCombos();
		}
		public void insertUpdate(DocumentEvent e) {
			updateCombos();
		}
		public void removeUpdate(DocumentEvent e) {
			updateCombos();
		}
	
	}

	/** Interface method for this ActionListener.
	 * @see java.awt.event.ActionListener
	 */
	public void actionPerformed(ActionEvent e) {
		/*
		 *  if the new menu item was selected
		 */
		if (e.getSource() == m_newItem) {
			int retval = checkForSaving();
			if (retval != CANCEL) {
				clearAllInputs();
				/* we need to clear the textarea for the output	*/
				m_tmOutput.setText("");
				m_tapeGUI.repaint();
			}
		/* if the content menu item was selected	*/
		} else if (e.getSource() == m_contentItem) {
			if (m_contentDialog == null) {
				m_contentDialog = new ContentDialog(this);
			}
			m_contentDialog.setVisible(true);
		/* if the exit menu item was selected	*/
		} else if (e.getSource() == m_exitItem) {
			// Routing the exit through a WINDOW_CLOSING event makes Exit take the same save prompt
			// as the window close button.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		/* if the pause menu item or button was selected	*/
		} else if (e.getSource() == m_pauseItem ||
					e.getSource() == m_pauseButton) { 
			pauseTM();
		/* if the start menu item or start button was selected	*/
		} else if (e.getSource() == m_startItem ||
					e.getSource() == m_startButton) { 
			// When the machine is already running, for example after a pause or in step mode,
			// Start continues the current run instead of reloading the form into the machine.
			if (m_running) {
				/* continue the animated execution	*/
				stepTM(false);
			} else {
				startTM(false);
			}
		/* if the step menu item or step button was selected	*/
		} else if (e.getSource() == m_stepItem ||
					e.getSource() == m_stepButton) {
			// A running machine advances one step. An idle machine is first loaded from the form
			// by startTM.
			if (m_running) {
				stepTM(true);
			} else {
				/* start Alan in step by step mode	*/
				startTM(true);
			}
		/* if the about menu item was selected	*/
		} else if (e.getSource() == m_aboutItem) {
			if (m_aboutDialog == null) {
				m_aboutDialog = new AboutDialog(this);
			}
			m_aboutDialog.setVisible(true);
		} else if (e.getSource() == m_htmlEdit) {
			if (m_htmlEditor == null) {
				m_htmlEditor = new HtmlEditor(m_documentationArea, this);
			}
			m_htmlEditor.resetEditor();
			m_htmlEditor.setVisible(true);
		} else if (e.getSource() == m_openButton ||
					e.getSource() == m_openItem) {
			int retval = checkForSaving();			
			if (retval != CANCEL) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("data/examples"));
				fc.setFileFilter(new TuringMachineFileFilter());
				if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
					m_filename = fc.getSelectedFile();
					m_tm.loadFromFile(m_filename);
					m_tmOutput.setText("");
					m_tapeGUI.repaint();
					setupGUISettings();
					/* the form now shows the file as it was loaded	*/
					m_isChanged = false;
					setTitle(WINDOW_TITLE + " - (" + m_filename + ")");
				}
			}
		} else if (e.getSource() == m_saveAsItem) {
			saveFile();
		} else if (e.getSource() == m_saveButton || 
					e.getSource() == m_saveItem) {
			/*	ask the user for his filename	*/
			if (m_filename == null) {
				saveFile();
			} else if (m_isChanged && setupTM()) {
				m_tm.saveToFile(m_filename);
				m_isChanged = false;
			}
			/* a cancelled file dialog leaves the machine untitled	*/
			if (m_filename != null) {
				setTitle(WINDOW_TITLE + " - (" + m_filename + ")");
			}
		/*	if the stop button or the menu item was clicked	*/
		} else if (e.getSource() == m_stopButton ||
				e.getSource() == m_stopItem) {
			stopTM();
		/*	the user has clicked on the add button	*/
		} else if (e.getSource() == m_tfAdd) {
			addRow();
		} else if (e.getSource() == m_tfDel) {
			m_rows.removeAllElements();
			// addNotify is called here to make the table show the changed row vector. After
			// removeAllElements nothing else tells the model that its rows changed.
			m_tfElementTable.addNotify();
			m_isChanged = true;
		} else if (e.getSource() == m_tfPopupDel) {
			deleteRow(m_tfElementTable.getSelectedRow());
			m_isChanged = true;
		} else if (e.getSource() == m_tfPopupClear) {
			m_rows.removeAllElements();
			m_tfElementTable.addNotify();
			m_isChanged = true;
		}
	}
	
	/*	called by the system if the focus was set	*/
	public void focusGained(FocusEvent e) {
		e.getComponent().setBackground(BG_COLOR);
	}
	
	/*	called by the system if the focus was lost	*/
	public void focusLost(FocusEvent e) {
		e.getComponent().setBackground(Color.WHITE);
	}
	
	/*	called by the system if the mouse was exited	*/
	public void mouseExited(MouseEvent e) {
		m_statusbar.setText(WELCOME_MSG);
	}
	
	/*	called by the system when a mouse event occours	*/
	public void mouseEntered(MouseEvent e) {
		String msg;
		if (e.getComponent() == m_newItem) {
			msg = m_newItem.getToolTipText();
		} else if (e.getComponent() == m_openItem ||
					e.getComponent() == m_openButton) {
			msg = m_openItem.getToolTipText();
		} else if (e.getComponent() == m_saveItem ||
					e.getComponent() == m_saveButton) {
			msg = m_saveItem.getToolTipText();
		} else if (e.getComponent() == m_saveAsItem) {
			msg = m_saveAsItem.getToolTipText();
		} else if (e.getComponent() == m_htmlEdit) {
			msg = m_htmlEdit.getToolTipText();
		} else if (e.getComponent() == m_exitItem) {
			msg = m_exitItem.getToolTipText();
		} else if (e.getComponent() == m_stopItem ||
					e.getComponent() == m_stopButton) {
			msg = m_stopItem.getToolTipText();	
		} else if (e.getComponent() == m_pauseItem || 
					e.getComponent() == m_pauseButton) {
			msg = m_pauseItem.getToolTipText();
		} else if (e.getComponent() == m_startItem ||
					e.getComponent() == m_startButton) {
			msg = m_startItem.getToolTipText();
		} else if (e.getComponent() == m_stepItem ||
					e.getComponent() == m_stepButton) {
			msg = m_stepItem.getToolTipText();
		} else if (e.getComponent() == m_contentItem) {
			msg = m_contentItem.getToolTipText();
		} else if (e.getComponent() == m_aboutItem) {
			msg = m_aboutItem.getToolTipText();
		/* tm transition table components	*/
		} else if (e.getComponent() == m_tfAdd) {
			msg = m_tfAdd.getToolTipText();
		} else if (e.getComponent() == m_tfDel) {
			msg = m_tfDel.getToolTipText();
		} else if (e.getComponent() == m_tfElementTable) {
			msg = m_tfElementTable.getToolTipText();
		} else {
			// Components without a message reset the status bar to empty text.
			msg = "";
		}
		m_statusbar.setText(msg);
	}
	
	/* called by the system when the mouse was pressed	*/
	public void mousePressed(MouseEvent e) {
		/* show the popup menu for the table	*/
		if (e.getComponent() == m_tfElementTable && e.isPopupTrigger()) { 
			/* deletion is disabled if no row is selected	*/
			if (m_tfElementTable.getSelectedRowCount() == 0) {
				m_tfPopupDel.setEnabled(false);
			} else {
				m_tfPopupDel.setEnabled(true);
			}
			/* the clear item is always enabled	*/
			m_tfPopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	/* called by the system when the mouse was clicked	*/
	public void mouseClicked(MouseEvent e) {
	}

	/* called by the system when the mouse was released	*/
	public void mouseReleased(MouseEvent e) {
		/* we need the popup menu for the tm table	*/
		if (e.getComponent() == m_tfElementTable && e.isPopupTrigger()) {
			// Both press and release are checked because platforms differ in which of the two is
			// the popup trigger.
			m_tfPopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/* called by the system when a key is typed	*/
	public void keyTyped(KeyEvent e) {
		// Any key event in a listened component marks the machine as changed, even one that moves
		// the cursor without editing.
		m_isChanged = true;
	}

	/* called by the system when a key is pressed	*/
	public void keyPressed(KeyEvent e) {
		/* if the delete key was pressed and the last component was the tfElementTable	*/
		if (e.getComponent() == m_tfElementTable && e.getKeyCode() == KeyEvent.VK_DELETE) {
			deleteRow(m_tfElementTable.getSelectedRow());
		}
		m_isChanged = true;
	}
	
	/* called by the system when a key is released	*/
	public void keyReleased(KeyEvent e) {
		m_isChanged = true;
	}
	
	/* called by the system if the window was opened	*/
	public void windowOpened(WindowEvent e) {
		
	}

	/* called by the system if the X was clicked	*/
	public void windowClosing(WindowEvent e) {
		exitAlan();
	}

	/* called by the system if the window was closed	*/
	public void windowClosed(WindowEvent e) {
		
	}

	/* called by the system if the window was minimized	*/
	public void windowIconified(WindowEvent e) {
		
	}

	/* called by the system if the window was maximized again	*/
	public void windowDeiconified(WindowEvent e) {
		
	}

	/* called by the system if the window was activated	*/
	public void windowActivated(WindowEvent e) {
		
	}

	/* called by the system if the window was deactivated	*/
	public void windowDeactivated(WindowEvent e) {
		
	}
	
	/**
	 * Called when a spinner value changes; marks the turing machine as changed.
	 * 
	 * @param e the change event
	 */
	public void stateChanged(ChangeEvent e) {
		m_isChanged = true;
	}
	
	/** All tool and statusbar tips are going to update here. */
	private void setupTooltips() {
		m_newItem.setToolTipText("Reject the existing program and make a new one");
		m_openItem.setToolTipText("Open a Turing Machine program");
		m_openButton.setToolTipText(m_openItem.getToolTipText());
		m_saveItem.setToolTipText("Save the following Turing Machine program to a file");
		m_saveButton.setToolTipText(m_saveItem.getToolTipText());
		m_saveAsItem.setToolTipText("Save the following Turing Machine program to a specific file");
		m_htmlEdit.setToolTipText("Format the documentation for your turing machine with HTML.");
		m_exitItem.setToolTipText("Quit Alan");
		m_stopItem.setToolTipText("Stops the Turing Machine and set the index at the beginning"); 
		m_stopButton.setToolTipText(m_stopItem.getToolTipText());
		m_pauseItem.setToolTipText("Stops the Turing Machine and leaves the index at the index where you have stopped");
		m_pauseButton.setToolTipText(m_pauseItem.getToolTipText());
		m_startItem.setToolTipText("Start the Turing Machine");
		m_startButton.setToolTipText(m_startItem.getToolTipText());
		m_stepItem.setToolTipText("Execute the next step.");
		m_stepButton.setToolTipText(m_stepItem.getToolTipText());
		m_contentItem.setToolTipText("Open the documentation of Alan");
		m_aboutItem.setToolTipText("Get information about Alan");
		m_tfAdd.setToolTipText("Add a new row to the end of the function table");
		m_tfDel.setToolTipText("Clear the complete function table");
		m_documentationArea.setToolTipText("You can type a short explanation for your turing machine program here.");
		m_tfElementTable.setToolTipText("Click the right button to open a popup menu");
	}
	
	/** Checks if we have to save changes to the turing machine.
	 * 
	 * @return the dialog answer if it was NO or CANCEL, CANCEL if the dialog was closed or YES saved nothing, otherwise NO
	 */
	private int checkForSaving() {
		if (m_isChanged) {
			int retval = JOptionPane.showConfirmDialog(this,
				"You have changed your Turing Machine. Do you want to save changes?", 
				"Please Confirm",
				JOptionPane.YES_NO_CANCEL_OPTION);
			
			// Only YES saves. NO and CANCEL are returned unchanged, so callers go on only when the
			// result is not CANCEL. Closing the dialog, or a YES that saved nothing, counts as
			// CANCEL.
			if (retval == YES) {
			/*	ask the user for his filename	*/
				if (m_filename == null) {
					saveFile();
				} else if (m_isChanged && setupTM()) {
					m_tm.saveToFile(m_filename);
					m_isChanged = false;
				}
				if (m_isChanged) {
					return CANCEL;
				}
			} else {
				return retval == JOptionPane.CLOSED_OPTION ? CANCEL : retval;
			}
		}
		// Also returned after a successful YES save, or when nothing changed, so that callers
		// continue.
		return NO;
	}
	
	/** Checks if the program need saving and exits the program. */
	public void exitAlan() {
		int retval = checkForSaving();
		if (retval != CANCEL) {
			System.exit(0);
		}
	}
	
	/** All components are reset. */
	public void clearAllInputs() {
		m_inputGamma.setText("");
		m_inputSigma.setText("");
		m_inputEditInitialState.setValue(STATE_MIN);
		m_inputFinalState.setText("");
		m_inputTapeStart.setText("");
		/* the new machine has no file yet	*/
		m_filename = null;
		
		m_tfEditActualState.setValue(STATE_MIN);
		m_tfEditNextState.setValue(STATE_MIN);
	
		m_rows.removeAllElements();
		m_tfElementTable.addNotify();
		m_documentationArea.setText("");
		
		updateCombos();
		// Pushes the empty form into the machine so that the machine and the GUI match after a
		// reset.
		setupTM();
		// This must come after the text resets, because those resets fire document and change
		// listeners.
		m_isChanged = false;
		
		setTitle(WINDOW_TITLE + " - (Untitled)");
	}
	
	/** Saves the program to a user selectable file. */
	public void saveFile() {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new TuringMachineFileFilter());
		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION && setupTM()) {
			m_filename = fc.getSelectedFile();
			m_tm.saveToFile(m_filename);
			m_isChanged = false;
		}
	}
	
	/**
	 * Deletes a row of the transition function table.
	 * 
	 * @param index the row to delete, -1 if none is selected
	 */
	private void deleteRow(int index) {
		// -1 means no row is selected. Any other out-of-range index is ignored as well, but the
		// machine is still marked as changed.
		if (index != -1 && index < m_tfElementTable.getRowCount()) {
			m_rows.removeElementAt(index);
			m_tfElementTable.addNotify();
		}
		m_isChanged = true;
	}
	
	/** Adds a new row of state transition to the used state machine. */
	private void addRow() {
		Vector<String> data = new Vector<String>();
		SpinnerNumberModel model = (SpinnerNumberModel)m_tfActualState.getModel();
		data.add(model.getNumber().toString());
		// getSelectedItem returns null when Gamma is empty and the combo has no items, and
		// toString on it would throw. Rows therefore need at least one Gamma character.
		data.add(m_tfActualCharacter.getSelectedItem().toString());
		model = (SpinnerNumberModel)m_tfNextState.getModel();
		data.add(model.getNumber().toString());
		data.add(m_tfCharacterToWrite.getSelectedItem().toString());
		data.add(m_tfDirection.getSelectedItem().toString());
		m_rows.addElement(data);
		
		// Makes the table pick up the row appended straight to the shared vector.
		m_tfElementTable.addNotify();
		
		m_isChanged = true;
	}
	
	/**
	 * Setup the GUI components with the data stored inside our m_tm.
	 * This method is called whenever a new file was loaded from disk.
	 *
	 */
	private void setupGUISettings() {
		SpinnerNumberModel state = (SpinnerNumberModel)m_inputInitialState.getModel();
		
		/* this is the input alphabet	*/
		m_inputSigma.setText(m_tm.getSigma());
		
		/* this is the tape alphabet	*/
		m_inputGamma.setText(m_tm.getGamma());	
		
		/* this is the initial state	*/
		state.setValue(m_tm.getInitialState());
		
		/* set the text inside the documentationarea or input for the HTMLEditor	*/
		m_documentationArea.setText(m_tm.getDescription());
		
		/* the TuringMachine uses a smart toString method	*/
		m_inputTapeStart.setText(m_tm.toString());
		
		List<Integer> list = m_tm.getFinalState();
		String fstates = "";
		for (Integer i : list) {
			if (fstates.length() == 0) {
				fstates = i.toString();
			} else {
				fstates += DELIMITER + i.toString();
			}
		}
		
		/*	setup the list of final states	*/
		m_inputFinalState.setText(fstates);
		
		// The table is rebuilt from the machine, so any row not yet transferred with setupTM is
		// lost here. The row index i is the position of the map in getQ(), which is the state
		// number.
		m_rows.clear();
		int i = 0;
		/* fill the table with the transitions of every state	*/
		for (Map<Character, TransitionFunctionElement> m : m_tm.getQ()) {
			// Only characters listed in Gamma are looked up, so a transition keyed by a character
			// outside Gamma is not shown in the table. Rows come out ordered by state first and
			// then by the order of the characters in Gamma.
			for (char c : m_tm.getGamma().toCharArray()) {
				TransitionFunctionElement e = m.get(c);
				if (e != null) {
					Vector<String> data = new Vector<String>();
					data.add(Integer.toString(i));
					data.add(Character.toString(c));
					data.add(Integer.toString(e.getP()));
					data.add(Character.toString(e.getY()));
					data.add(e.getD().toString());
					m_rows.add(data);
				}
			}
			// The counter advances even for states without transitions, which keeps i equal to the
			// list index.
			i++;
		}
		
		m_tfElementTable.addNotify();
		
		updateCombos();
	}
	
	/**
	 * Transfers the GUI inputs into the turing machine.
	 *
	 * @return false if the final states cannot be parsed
	 */
	private boolean setupTM() {
		SpinnerNumberModel state = (SpinnerNumberModel)m_inputInitialState.getModel();
		
		m_tm.setSigma(m_inputSigma.getText());
		
		m_tm.setGamma(m_inputGamma.getText());	
		
		m_tm.setInitialState(state.getNumber().intValue());
		
		// The blank symbol is fixed to 'B', as the class comment requires, no matter what Gamma
		// contains.
		m_tm.setBlank('B');
		
		m_tm.setContent(m_inputTapeStart.getText());
		
		/*	set the text inside the documentationarea as documentation	*/
		m_tm.setDescription(m_documentationArea.getText());
		
		// When a final state token is not a number, a dialog is shown and the method returns
		// false. The transition table is then not rebuilt, so the machine keeps its previous Q
		// while sigma, gamma, initial state, blank, tape and description are already updated;
		// callers neither save nor start it.
		try {
			// Tokens are split on the delimiter only, so "1,2" parses but "1, 2" throws
			// NumberFormatException on the " 2" token. An empty field yields an empty list of
			// final states.
			StringTokenizer tok = new StringTokenizer(m_inputFinalState.getText(), Character.toString(DELIMITER));
			List<Integer> list = new ArrayList<Integer>();
			while (tok.hasMoreTokens()) {
				list.add(Integer.parseInt(tok.nextToken()));
			}
			m_tm.setFinalState(list);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, 
					"Cannot parse the list of final states. Please separate values with: " + DELIMITER,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		/* we now have to create a transitiontable out of all in the table	*/
		List<Map<Character, TransitionFunctionElement>> functions = new LinkedList<Map<Character, TransitionFunctionElement>>();
		/* we have to run this for all elements in our row-table	*/
		for (Vector<String> v : m_rows) {
			/* current state		*/
			int vstate = Integer.parseInt(v.get(0));
			/* character to map		*/
			char vchar = v.get(1).charAt(0);
			/* next state			*/
			int vnextstate = Integer.parseInt(v.get(2));
			/* character to write	*/
			char vnewchar = v.get(3).charAt(0);
			/* direction to move	*/
			TuringMachine.Direction vdir = TuringMachine.Direction.valueOf(v.get(4));
			TransitionFunctionElement e = new TransitionFunctionElement(vnextstate, vnewchar, vdir);
			/* add empty states and use right index only for correctly setting the position of dynamic created objects	*/
			while (functions.size() <= vstate) {
				functions.add(new HashMap<Character, TransitionFunctionElement>());
			}
			Map<Character, TransitionFunctionElement> map = functions.get(vstate);
			/* add the transitiontable to the tm	of the corresponding index	*/
			map.put(vchar, e);
		}
		
		/* set the rows*/
		m_tm.setQ(functions);
		return true;
	}
	
	/** Start the Turing Machine.
	 * The menu items and buttons are updated by calling the method enableMenuItems().
	 */
	private void startTM(boolean step) {
		/* update the turing machine	*/
		if (!setupTM()) {
			return;
		}
		/* we want black colored text in our output field	*/
		m_tmOutput.setForeground(Color.black);
		// setupTM runs first so the machine starts from what the form shows now. When start()
		// refuses, m_running stays false and no step is taken.
		if (m_tm.start()) {
			m_tmOutput.setText("Current State: " + 
					m_tm.getCurrentState() + " Tape Value: " + m_tm.toString() + "\n");
			m_tapeGUI.repaint();
			m_running = true;
			// m_running is set before the call so that Stop and Pause are enabled.
			enableMenuItems(step);
			// In animated mode this first step also starts the timer chain. In step mode exactly
			// one step is executed.
			stepTM(step);
		} else {
			JOptionPane.showMessageDialog(this, "Cannot start TuringMachine", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/** This method does exactly one step and schedules the next one when not in step mode. */
	private void stepTM(boolean step) {
		/* update the action items	*/
		enableMenuItems(step);
		
		try {
			if (m_tm.nextStep()) {
				String result = "Current State: " + 
						m_tm.getCurrentState() + " Tape Value: " + m_tm.toString();
				m_tmOutput.setText(m_tmOutput.getText() + result + "\n");
				if (step == false) {
					// The animated run reschedules itself: each successful step queues the next
					// one on the timer after TIMER_DELAY, 750 ms. The loop ends when nextStep
					// returns false, a step throws, or stopTM or pauseTM replaces the timer. The
					// step runs on the Swing event thread.
					schedule(new Runnable() {
						public void run() {
							stepTM(false);
						}
					}, TIMER_DELAY);
				}
			} else {
				String result = "Accepted Final State " + 
						m_tm.getCurrentState() + " reached.";
				// stopTM replaces the timer before the re-enable task is queued, so that task runs
				// on the new timer. A stop or pause within the next DISABLE_BUTTON_DELAY, 2500 ms,
				// cancels the timer and drops the task.
				stopTM();
				m_tmOutput.setForeground(Color.GREEN);
				m_tmOutput.setText(m_tmOutput.getText() + result + "\n");
				// The step button is greyed out for 2.5 s after the machine halts, so a quick
				// click does not restart the machine at once.
				m_stepButton.setEnabled(false);
				schedule(new Runnable() {
					public void run() {
						m_stepButton.setEnabled(true);
					}
				}, DISABLE_BUTTON_DELAY);
			}
		/* a failed step is reported in red and the machine is stopped */
		} catch (IllegalArgumentException e) {
			m_tmOutput.setForeground(Color.red);
			m_tmOutput.setText(m_tmOutput.getText() + e.getMessage() + "\n");
			m_stepButton.setEnabled(false);
			// In the error case the machine keeps m_running true until the delayed task calls
			// stopTM after 2.5 s.
			schedule(new Runnable() {
				public void run() {
					m_stepButton.setEnabled(true);
					stopTM();
				}
			}, DISABLE_BUTTON_DELAY);
		}
		m_scrollOutputPane.repaint();
		m_tapeGUI.repaint();
		/*	we need to move the scrollbar	*/
		m_scrollOutputPane.getVerticalScrollBar().setValue(
				m_scrollOutputPane.getVerticalScrollBar().
				getMaximum());
	}
	
	/**
	 * Runs the task on the Swing event thread after the delay, unless stopTM or pauseTM
	 * replaces the timer before.
	 * 
	 * @param task the task to run
	 * @param delay the delay in milliseconds
	 */
	private void schedule(final Runnable task, long delay) {
		final Timer timer = m_timer;
		m_timer.schedule(new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (timer == m_timer) {
							task.run();
						}
					}
				});
			}
		}, delay);
	}
	
	/** Stop the Turing Machine.	
	 * This method cancels the timer and enables the start and step buttons and items.
	 */
	private void stopTM() {
		m_tm.stop();
		m_running = false;
		enableMenuItems(true);
		// A cancelled java.util.Timer cannot accept new tasks, so a fresh Timer is created for the
		// next run or re-enable task.
		m_timer.cancel();
		m_timer = new Timer();
	}
	
	/** Pause the Turing Machine.
	 * This method cancels the timer and enables the start and step buttons and items.
	 */
	private void pauseTM() {
		enableMenuItems(true);
		// A pause leaves m_tm and m_running untouched, so Start or Step continues from the current
		// position through stepTM instead of restarting.
		m_timer.cancel();
		m_timer = new Timer();
	}
	
	/**
	 * Enables or disables the action buttons and items depending on the running state.
	 * 
	 * @param stepEnabled if this flag is true the step and start buttons and items are enabled.
	 */
	private void enableMenuItems(boolean stepEnabled) {
		// Start is enabled whenever the machine is idle. While running it is enabled only in step
		// mode, where Start switches the run to animated execution.
		m_startItem.setEnabled(!m_running || stepEnabled);
		m_startButton.setEnabled(!m_running || stepEnabled);
		
		m_stopItem.setEnabled(m_running);
		m_stopButton.setEnabled(m_running);
		
		m_pauseItem.setEnabled(m_running);
		m_pauseButton.setEnabled(m_running);
		
		m_stepButton.setEnabled(stepEnabled);
		m_stepItem.setEnabled(stepEnabled);
	}
	
	/**
	 * Updates the character comboboxes with the characters of Gamma.
	 *
	 */
	private void updateCombos() {
		// Both character combos are rebuilt from the Gamma text on every edit. A duplicate
		// character in Gamma appears twice, and the current selection is lost.
		m_tfCharacterToWrite.removeAllItems();
		m_tfActualCharacter.removeAllItems();
		for (char c : m_inputGamma.getText().toCharArray()) {
			m_tfActualCharacter.addItem(c);
			m_tfCharacterToWrite.addItem(c);
		}
		m_tfCharacterToWrite.addNotify();
		m_tfActualCharacter.addNotify();
	}
	
	/** Sets the variable isChanged. A value once set to true is kept.
	 * 
	 * @param changed true if the turing machine was changed
	 */
	public void setChanged(boolean changed) {
		// OR-ing with the old value means this call can set the flag but never clear it. Only the
		// class's own save and reset paths clear it.
		m_isChanged = changed | m_isChanged;
	}

	
	/** Called by the Swing invokeLater method. This program manages the creation of Alan.
	 */
	private static void createAndShowGUI() {
		// The constructor makes the frame visible itself, so nothing else is needed here.
		new Alan();
	}

	public static void main(String[] args) {
		// The frame is built on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
	
}
