package ro.syvoria.p2.odd.alan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Alan's jobs, one test a job, through the window as the program builds it. */
public class AlanTest {
	
	/** The window under test. */
	private Alan m_alan;
	
	/** What the dialogs said, in order. */
	private List<Object> m_said = new ArrayList<Object>();
	
	/** The timer answering the dialogs. */
	private Timer m_answer;
	
	/**
	 * Alan is built on the event thread, as Swing requires.
	 */
	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> m_alan = new Alan());
	}
	
	@After
	public void tearDown() throws Exception {
		// Stopped first, so no handler answers a dialog during Stop and dispose.
		if (m_answer != null) {
			m_answer.stop();
		}
		// Ends any run still going before the window goes.
		act("m_stopItem");
		SwingUtilities.invokeAndWait(() -> m_alan.dispose());
	}
	
	/** @return the field of Alan with this name */
	@SuppressWarnings("unchecked")
	private <T> T get(String name) {
		try {
			// Fields are read by name, so renaming a field in Alan fails these tests with an
			// AssertionError.
			Field f = Alan.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T)f.get(m_alan);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
	
	/** Clicks the item or button held in the field of Alan with this name, on the event thread. */
	private void act(String name) throws Exception {
		// Calls actionPerformed directly with the field as source, so Alan must tell its controls
		// apart by getSource. invokeAndWait returns only when the action ends, including any modal
		// dialog it opens.
		SwingUtilities.invokeAndWait(() -> m_alan.actionPerformed(new ActionEvent(get(name), ActionEvent.ACTION_PERFORMED, "")));
	}
	
	/** Handles every dialog that shows from now on. */
	private void answer(Consumer<JDialog> handler) {
		if (m_answer != null) {
			m_answer.stop();
		}
		// Cleared on each call, so counts in a test run from the latest answer.
		m_said.clear();
		// A modal dialog keeps events dispatching, so this timer still fires while act waits on
		// the dialog, and can close it. Every showing JDialog is handed over on each tick, 100 ms
		// apart.
		m_answer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					handler.accept((JDialog)w);
				}
			}
		});
		m_answer.start();
	}
	
	/** Answers option panes with the option and file choosers with the file, null cancelling. */
	private void answer(int option, File file) {
		answer(d -> {
			JOptionPane pane = find(d, JOptionPane.class);
			JFileChooser fc = find(d, JFileChooser.class);
			if (pane != null) {
				// Each message is recorded before the answer, so tests can check what was asked
				// and in which order.
				m_said.add(pane.getMessage());
				pane.setValue(option);
			} else if (fc != null) {
				// A chooser is recorded by the directory it opened in.
				m_said.add(fc.getCurrentDirectory());
				if (file == null) {
					fc.cancelSelection();
				} else {
					fc.setSelectedFile(file);
					fc.approveSelection();
				}
			}
		});
	}
	
	/** @return the first component of this type inside c, or null */
	private static <T> T find(Container c, Class<T> type) {
		// The search is depth-first, so the first match in component order wins.
		List<T> all = all(c, type, new ArrayList<T>());
		return all.isEmpty() ? null : all.get(0);
	}
	
	/** @return the components of this type inside c, added to the list */
	private static <T> List<T> all(Container c, Class<T> type, List<T> list) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				list.add(type.cast(k));
			}
			if (k instanceof Container) {
				all((Container)k, type, list);
			}
		}
		return list;
	}
	
	/** Clicks the OK button of the dialog. */
	private static void ok(JDialog d) {
		// Throws NoSuchElementException if the dialog has no OK button.
		all(d, JButton.class, new ArrayList<JButton>()).stream().filter(b -> b.getText().equals("OK")).findFirst().get().doClick();
	}
	
	/** Waits up to 10 s for the condition. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// 100 tries, 100 ms apart, make the 10 s. The condition is checked once more, so a timeout
		// fails the assertion.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}
	
	/** @return the text of the output */
	private String output() {
		return this.<JEditorPane>get("m_tmOutput").getText();
	}
	
	/** Opens an example through File > Open. */
	private void open(String name) throws Exception {
		// No answers a save prompt, if one shows, so Open goes on to the chooser.
		answer(JOptionPane.NO_OPTION, new File("data/examples/" + name));
		act("m_openItem");
	}
	
	/** @return the rows of the transition table */
	private Vector<Vector<String>> rows() {
		return get("m_rows");
	}
	
	/** Job 1: the window, its menus and the welcome message. */
	@Test
	public void startsTheWindow() throws Exception {
		assertTrue(m_alan.isShowing());
		assertEquals("Alan - A Turing Machine", m_alan.getTitle());
		assertEquals("File", m_alan.getJMenuBar().getMenu(0).getText());
		assertEquals("Action", m_alan.getJMenuBar().getMenu(1).getText());
		assertEquals("Help", m_alan.getJMenuBar().getMenu(2).getText());
		assertTrue(this.<Component>get("m_tapeGUI").isShowing());
		assertEquals(Alan.WELCOME_MSG, this.<javax.swing.JLabel>get("m_statusbar").getText());
	}
	
	/** Job 2: typing Gamma fills both character combos. */
	@Test
	public void gammaFillsTheCombos() throws Exception {
		SwingUtilities.invokeAndWait(() -> this.<JTextField>get("m_inputGamma").setText("01B"));
		assertEquals(3, this.<JComboBox<?>>get("m_tfActualCharacter").getItemCount());
		assertEquals('B', this.<JComboBox<?>>get("m_tfCharacterToWrite").getItemAt(2));
	}
	
	/** Job 3: Add, the Delete key, the popup Delete, Clear and the popup Clear. */
	@Test
	public void editsTheTable() throws Exception {
		JTable table = get("m_tfElementTable");
		SwingUtilities.invokeAndWait(() -> {
			this.<JTextField>get("m_inputGamma").setText("01B");
			this.<JSpinner>get("m_tfNextState").setValue(3);
		});
		act("m_tfAdd");
		act("m_tfAdd");
		act("m_tfAdd");
		// Three Adds of the same form give three rows. Columns are state, read symbol, next state,
		// symbol to write and direction; both combos hold the first symbol of Gamma.
		assertEquals("[0, 0, 3, 0, LEFT]", rows().get(0).toString());
		assertEquals(3, table.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			table.setRowSelectionInterval(0, 0);
			// The Delete key goes straight to the table, so the table itself must handle it.
			table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals(2, table.getRowCount());
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		act("m_tfPopupDel");
		assertEquals(1, table.getRowCount());
		act("m_tfDel");
		assertEquals(0, table.getRowCount());
		act("m_tfAdd");
		act("m_tfPopupClear");
		assertEquals(0, rows().size());
	}
	
	/** Job 4: Start runs the example to the green acceptance line. */
	@Test
	public void startRunsToAcceptance() throws Exception {
		open("invert.tm");
		act("m_startButton");
		// invert.tm on 0110: four RIGHT steps write 1001 and append a blank, then the blank leads
		// to final state 1. The first line is the tape before any step.
		until(() -> output().contains("Accepted Final State 1 reached."));
		assertTrue(output().startsWith("Current State: 0 Tape Value: 0110\nCurrent State: 0 Tape Value: 1110\n"));
		assertTrue(output().contains("Current State: 1 Tape Value: 1001B\n"));
		assertEquals(Color.GREEN, this.<JEditorPane>get("m_tmOutput").getForeground());
	}
	
	/** Job 5: Step loads the form and does one step a click. */
	@Test
	public void stepsOneAClick() throws Exception {
		open("invert.tm");
		act("m_stepButton");
		// The first Step loads the form and starts, so there are two lines: the tape start and the
		// tape after one step.
		assertEquals("Current State: 0 Tape Value: 0110\nCurrent State: 0 Tape Value: 1110\n", output());
		act("m_stepItem");
		assertTrue(output().endsWith("\nCurrent State: 0 Tape Value: 1010\n"));
		// Two RIGHT steps put the head on cell 2.
		assertEquals(2, this.<TuringMachine>get("m_tm").getHead());
	}
	
	/** Job 6: Pause holds the run, Start goes on from there, Stop ends it; steps write on the event thread. */
	@Test
	public void pausesAndStops() throws Exception {
		List<Boolean> onEventThread = new ArrayList<Boolean>();
		open("increment.tm");
		// For every change to the output, records whether it was made on the event thread.
		this.<JEditorPane>get("m_tmOutput").getDocument().addUndoableEditListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		act("m_startItem");
		Thread.sleep(1000);
		act("m_pauseButton");
		String paused = output();
		Thread.sleep(1000);
		// Output unchanged after a second shows the pause; m_running stays true while paused.
		assertEquals(paused, output());
		assertTrue(get("m_running"));
		act("m_startButton");
		until(() -> output().length() > paused.length());
		// Start after Pause goes on from where the run stood, not from the tape start.
		assertTrue(output().startsWith(paused));
		act("m_stopButton");
		assertFalse(get("m_running"));
		String stopped = output();
		Thread.sleep(1000);
		assertEquals(stopped, output());
		assertFalse(stopped.contains("Accepted"));
		assertFalse(onEventThread.contains(false));
	}
	
	/** Job 7: a missing transition in red, a tape start the machine refuses, final states that don't parse. */
	@Test
	public void reportsErrors() throws Exception {
		open("invert.tm");
		// Row 2 is the transition for state 0 and 'B', so the run fails on the appended blank.
		SwingUtilities.invokeAndWait(() -> rows().remove(2));
		act("m_startItem");
		until(() -> output().endsWith("No transition for state 0 and symbol 'B'.\n"));
		assertEquals(Color.RED, this.<JEditorPane>get("m_tmOutput").getForeground());
		// The run ends a while after the error is printed.
		assertTrue(get("m_running"));
		until(() -> !this.<Boolean>get("m_running"));
		
		answer(JOptionPane.OK_OPTION, null);
		SwingUtilities.invokeAndWait(() -> this.<JTextField>get("m_inputTapeStart").setText("012"));
		act("m_startItem");
		SwingUtilities.invokeAndWait(() -> this.<JTextField>get("m_inputFinalState").setText("1, 2"));
		act("m_startItem");
		// The second message is the parse error while the tape start is still 012: a final-state
		// list that does not parse is reported instead of the refused start.
		assertEquals("[Cannot start TuringMachine, Cannot parse the list of final states. Please separate values with: ,]", m_said.toString());
	}
	
	/** Job 8: New asks to save and keeps the machine when the prompt is closed or Yes saves nothing, else empties everything, forgets the file and sets the spinners' values to 0. */
	@Test
	public void newEmptiesAll() throws Exception {
		open("increment.tm");
		act("m_stepItem");
		SwingUtilities.invokeAndWait(() -> {
			this.<JSpinner>get("m_inputInitialState").setValue(2);
			this.<JSpinner>get("m_tfActualState").setValue(3);
		});
		// Closing the save prompt keeps the machine.
		answer(d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		act("m_newItem");
		assertEquals("01B", this.<JTextField>get("m_inputGamma").getText());
		answer(JOptionPane.NO_OPTION, null);
		act("m_newItem");
		// One prompt only: after No, New goes on without a chooser.
		assertEquals(1, m_said.size());
		assertEquals("", this.<JTextField>get("m_inputGamma").getText());
		assertEquals(0, rows().size());
		assertEquals("", output());
		assertFalse(this.<JEditorPane>get("m_documentationArea").getText().contains("binary"));
		assertEquals(0, this.<JSpinner>get("m_inputInitialState").getValue());
		assertEquals(0, this.<JSpinner>get("m_tfActualState").getValue());
		assertEquals(0, this.<TuringMachine>get("m_tm").getInitialState());
		act("m_saveButton");
		// Save with no file opens the chooser, the second entry; m_said was not cleared after the
		// last answer.
		assertEquals(2, m_said.size());
		SwingUtilities.invokeAndWait(() -> this.<JTextField>get("m_inputGamma").setText("ab"));
		m_alan.setChanged(true);
		// Yes with the chooser cancelled saves nothing, so New keeps the form.
		answer(JOptionPane.YES_OPTION, null);
		act("m_newItem");
		assertEquals("ab", this.<JTextField>get("m_inputGamma").getText());
	}
	
	/** Job 9: Open shows data/examples and fills the form, the table, the documentation and the title. */
	@Test
	public void opensAMachine() throws Exception {
		open("invert.tm");
		// The chooser opens in data/examples.
		assertEquals(new File("data/examples").getAbsoluteFile(), ((File)m_said.get(0)).getAbsoluteFile());
		assertEquals("01B", this.<JTextField>get("m_inputGamma").getText());
		assertEquals("01", this.<JTextField>get("m_inputSigma").getText());
		assertEquals("1", this.<JTextField>get("m_inputFinalState").getText());
		assertEquals("0110", this.<JTextField>get("m_inputTapeStart").getText());
		assertEquals("[[0, 0, 0, 1, RIGHT], [0, 1, 0, 0, RIGHT], [0, B, 1, B, NONE]]", rows().toString());
		assertTrue(this.<JEditorPane>get("m_documentationArea").getText().contains("Inverts a binary word"));
		assertTrue(m_alan.getTitle().endsWith("invert.tm)"));
	}
	
	/** Job 10: Save as and Save write what Open reads back; a cancelled Save as keeps asking to save. */
	@Test
	public void savesAMachine() throws Exception {
		File f = File.createTempFile("alan", ".tm");
		f.deleteOnExit();
		open("increment.tm");
		String doc = this.<JEditorPane>get("m_documentationArea").getText();
		answer(JOptionPane.NO_OPTION, f);
		act("m_saveAsItem");
		SwingUtilities.invokeAndWait(() -> {
			this.<JTextField>get("m_inputTapeStart").setText("11");
			m_alan.setChanged(true);
		});
		act("m_saveButton");
		answer(JOptionPane.NO_OPTION, f);
		act("m_openButton");
		assertEquals("11", this.<JTextField>get("m_inputTapeStart").getText());
		assertEquals("2", this.<JTextField>get("m_inputFinalState").getText());
		assertEquals(6, rows().size());
		// Row 4 is delta(1, '1') = (1, '0', LEFT), as stored in the file.
		assertEquals("[1, 1, 1, 0, LEFT]", rows().get(4).toString());
		assertEquals(doc, this.<JEditorPane>get("m_documentationArea").getText());
		
		m_alan.setChanged(true);
		answer(JOptionPane.CANCEL_OPTION, null);
		// The chooser is cancelled, so the machine stays changed. New asks again and Cancel keeps
		// the form: two entries in all.
		act("m_saveAsItem");
		act("m_newItem");
		assertEquals(2, m_said.size());
		assertEquals("01B", this.<JTextField>get("m_inputGamma").getText());
	}
	
	/** Job 11: Edit Description's OK shows the new text and marks the machine changed. */
	@Test
	public void editsTheDescription() throws Exception {
		answer(d -> {
			// Types into the Edit Description text area and clicks OK.
			find(d, JTextArea.class).setText("<html><body>Counts sheep</body></html>");
			ok(d);
		});
		act("m_htmlEdit");
		assertTrue(this.<JEditorPane>get("m_documentationArea").getText().contains("Counts sheep"));
		assertTrue(get("m_isChanged"));
	}
	
	/** Job 12: Help > Contents shows the help page, Help > About a dialog about Alan. */
	@Test
	public void showsHelpAndAbout() throws Exception {
		act("m_contentItem");
		// Contents is not modal, so act returns while it shows. The page may arrive later, hence
		// until.
		ContentDialog contents = get("m_contentDialog");
		assertTrue(contents.isShowing());
		until(() -> find(contents, JEditorPane.class).getText().contains("Running"));
		// Disposed before answer starts; otherwise the handler would look for OK in the help
		// window and throw.
		contents.dispose();
		answer(d -> {
			m_said.add(find(d, javax.swing.JLabel.class).getText());
			ok(d);
		});
		act("m_aboutItem");
		assertTrue(m_said.get(0).toString().contains("Turing Machine"));
	}
	
	/** Job 13: Exit asks to save a changed machine; Cancel keeps the window. */
	@Test
	public void exitCancelKeepsTheWindow() throws Exception {
		m_alan.setChanged(true);
		answer(JOptionPane.CANCEL_OPTION, null);
		act("m_exitItem");
		assertEquals(1, m_said.size());
		// Still displayable means Exit did not dispose the window.
		assertTrue(m_alan.isDisplayable());
	}
	
	/** Job 14: a hovered button's tip goes to the status bar, a focused input turns orange. */
	@Test
	public void showsHints() throws Exception {
		Component start = get("m_startButton");
		JTextField gamma = get("m_inputGamma");
		javax.swing.JLabel status = get("m_statusbar");
		// Events are dispatched directly on the event thread, so each assert reads the result at
		// once.
		SwingUtilities.invokeAndWait(() -> {
			start.dispatchEvent(new MouseEvent(start, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			assertEquals("Start the Turing Machine", status.getText());
			start.dispatchEvent(new MouseEvent(start, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
			assertEquals(Alan.WELCOME_MSG, status.getText());
			gamma.dispatchEvent(new FocusEvent(gamma, FocusEvent.FOCUS_GAINED));
			assertEquals(Alan.BG_COLOR, gamma.getBackground());
		});
	}
}
