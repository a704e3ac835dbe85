package ro.syvoria.p2.odd.alan;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/** The Turing Machine M = (Q, Sigma, Gamma, delta, q0, B, F).
 * 
 * Q holds the transitions of every state: the index of the list is the state number and
 * each map yields delta(q, a) for the symbol a under the head.
 *
 */
public class TuringMachine {
	
	/** The directions in which the head can move. */
	public enum Direction { LEFT, RIGHT, NONE }
	
	/** Key of the transitions in a .tm file, followed by the state and the symbol. */
	private static final String DELTA = "delta.";
	
	/** The input alphabet. */
	private String m_sigma = "";
	
	/** The tape alphabet. */
	private String m_gamma = "";
	
	/** The initial state q0. */
	private int m_initialState = 0;
	
	/** The blank symbol. */
	private char m_blank = 'B';
	
	/** The tape start. */
	private String m_content = "";
	
	/** The documentation of the machine in HTML. */
	private String m_description = "";
	
	/** The final states F. */
	private List<Integer> m_finalState = new ArrayList<Integer>();
	
	/** The transitions of every state. */
	private List<Map<Character, TransitionFunctionElement>> m_q = new ArrayList<Map<Character, TransitionFunctionElement>>();
	
	/** The working tape. */
	private StringBuilder m_tape = new StringBuilder();
	
	/** The position of the head on the tape. */
	private int m_head = 0;
	
	/** The current state. */
	private int m_currentState = 0;
	
	/**
	 * Prepares a run: the tape is the tape start, the head stands on its first cell and the
	 * current state is q0.
	 * 
	 * @return false if the tape start holds a symbol not in Sigma or Gamma lacks the blank
	 */
	public boolean start() {
		// Gamma must hold the blank, since the tape grows by blanks at either end.
		if (m_gamma.indexOf(m_blank) == -1) {
			return false;
		}
		// Only Sigma is checked here, not Gamma. A refusal returns before the tape is replaced, so
		// toString still shows the tape start.
		for (char c : m_content.toCharArray()) {
			if (m_sigma.indexOf(c) == -1) {
				return false;
			}
		}
		m_tape = new StringBuilder(m_content);
		/* an empty tape holds one blank cell	*/
		if (m_tape.length() == 0) {
			// This gives nextStep a cell to read at head 0.
			m_tape.append(m_blank);
		}
		m_head = 0;
		m_currentState = m_initialState;
		return true;
	}
	
	/**
	 * Applies delta to the current state and the symbol under the head.
	 * 
	 * @return false if the current state is a final state
	 * @throws IllegalArgumentException if delta has no entry for the state and the symbol
	 */
	public boolean nextStep() {
		// A final state stops the run before the tape is read, so it needs no transitions.
		if (m_finalState.contains(m_currentState)) {
			return false;
		}
		char a = m_tape.charAt(m_head);
		TransitionFunctionElement e = null;
		// A state past the end of the list and a symbol with no entry both lead to the exception
		// below, with the tape untouched.
		if (m_currentState < m_q.size()) {
			e = m_q.get(m_currentState).get(a);
		}
		if (e == null) {
			throw new IllegalArgumentException("No transition for state " + m_currentState
					+ " and symbol '" + a + "'.");
		}
		// The symbol is written into the cell just read, before the head moves.
		m_tape.setCharAt(m_head, e.getY());
		if (e.getD() == Direction.LEFT) {
			/* left of the first cell a new blank cell is added	*/
			if (m_head == 0) {
				// The head stays at 0, which is now the new blank; every old cell shifts right by
				// one.
				m_tape.insert(0, m_blank);
			} else {
				m_head--;
			}
		} else if (e.getD() == Direction.RIGHT) {
			m_head++;
			/* right of the last cell a new blank cell is added	*/
			if (m_head == m_tape.length()) {
				// Keeps charAt(m_head) in range for the next step.
				m_tape.append(m_blank);
			}
		}
		// NONE leaves the head in place; only the state changes.
		m_currentState = e.getP();
		return true;
	}
	
	/** Ends the run: the head goes back to the first cell and the current state to q0. */
	public void stop() {
		// The working tape is kept, so toString shows the run's result until start or setContent.
		m_head = 0;
		m_currentState = m_initialState;
	}
	
	/**
	 * Writes the machine to a .tm file.
	 * 
	 * @param file the file to write
	 */
	public void saveToFile(File file) {
		Properties p = new Properties();
		p.setProperty("sigma", m_sigma);
		p.setProperty("gamma", m_gamma);
		p.setProperty("blank", Character.toString(m_blank));
		p.setProperty("initialState", Integer.toString(m_initialState));
		String fstates = "";
		for (Integer i : m_finalState) {
			// The delimiter goes only between states: [1, 2] becomes 1, DELIMITER, 2.
			fstates += (fstates.length() == 0 ? "" : Character.toString(Alan.DELIMITER)) + i;
		}
		p.setProperty("finalStates", fstates);
		p.setProperty("tape", m_content);
		p.setProperty("description", m_description);
		for (int q = 0; q < m_q.size(); q++) {
			for (Map.Entry<Character, TransitionFunctionElement> t : m_q.get(q).entrySet()) {
				TransitionFunctionElement e = t.getValue();
				// The empty string makes the sum a string. Without it, the int state and the char
				// delimiter would be added as numbers.
				p.setProperty(DELTA + q + "." + t.getKey(),
						e.getP() + "" + Alan.DELIMITER + e.getY() + Alan.DELIMITER + e.getD());
			}
		}
		// Properties escapes '=', ':' and line breaks, so a multi-line HTML description survives a
		// reload.
		try (Writer w = new FileWriter(file)) {
			p.store(w, "Turing Machine Program");
		} catch (IOException e) {
			// A failure shows a dialog and returns normally; the caller cannot tell that nothing
			// was written.
			JOptionPane.showMessageDialog(null, "Cannot save " + file + ": " + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Reads the machine from a .tm file. A failed load leaves the machine as it was.
	 * 
	 * @param file the file to read
	 */
	public void loadFromFile(File file) {
		Properties p = new Properties();
		try (Reader r = new FileReader(file)) {
			p.load(r);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Cannot load " + file + ": " + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		List<Integer> list = new ArrayList<Integer>();
		// A missing or empty entry gives no final states. A token that is not a number throws
		// NumberFormatException.
		StringTokenizer tok = new StringTokenizer(p.getProperty("finalStates", ""), Character.toString(Alan.DELIMITER));
		while (tok.hasMoreTokens()) {
			list.add(Integer.parseInt(tok.nextToken()));
		}
		List<Map<Character, TransitionFunctionElement>> q = new ArrayList<Map<Character, TransitionFunctionElement>>();
		// Keys come in no fixed order, so the list grows to each state as it is met. States with
		// no key get an empty map.
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith(DELTA)) {
				/* the key is delta.<state>.<symbol>, the value <p>,<y>,<d>	*/
				int state = Integer.parseInt(key.substring(DELTA.length(), key.length() - 2));
				String v = p.getProperty(key);
				// The value also assumes one-character fields. With delimiter D, "12D0DLEFT" gives
				// i = 2, y = '0' at i + 1, and a direction name from i + 3 that valueOf must match
				// exactly.
				int i = v.indexOf(Alan.DELIMITER);
				while (q.size() <= state) {
					q.add(new HashMap<Character, TransitionFunctionElement>());
				}
				q.get(state).put(key.charAt(key.length() - 1), new TransitionFunctionElement(
						Integer.parseInt(v.substring(0, i)), v.charAt(i + 1), Direction.valueOf(v.substring(i + 3))));
			}
		}
		// Final states and transitions are built in locals first, so a failure in those loops
		// changes no field.
		m_sigma = p.getProperty("sigma", "");
		m_gamma = p.getProperty("gamma", "");
		m_blank = p.getProperty("blank", "B").charAt(0);
		m_initialState = Integer.parseInt(p.getProperty("initialState", "0"));
		m_finalState = list;
		m_description = p.getProperty("description", "");
		m_q = q;
		// This also resets the working tape to the tape start; head and current state keep their
		// values.
		setContent(p.getProperty("tape", ""));
	}
	
	/** @return the tape: the tape start before a run, the working tape during a run */
	public String toString() {
		return m_tape.toString();
	}
	
	/** @param content the tape start */
	public void setContent(String content) {
		m_content = content;
		m_tape = new StringBuilder(content);
	}
	
	/** @return the input alphabet */
	public String getSigma() {
		return m_sigma;
	}
	
	/** @param sigma the input alphabet */
	public void setSigma(String sigma) {
		m_sigma = sigma;
	}
	
	/** @return the tape alphabet */
	public String getGamma() {
		return m_gamma;
	}
	
	/** @param gamma the tape alphabet */
	public void setGamma(String gamma) {
		m_gamma = gamma;
	}
	
	/** @return the initial state */
	public int getInitialState() {
		return m_initialState;
	}
	
	/** @param initialState the initial state */
	public void setInitialState(int initialState) {
		m_initialState = initialState;
	}
	
	/** @param blank the blank symbol */
	public void setBlank(char blank) {
		m_blank = blank;
	}
	
	/** @return the documentation */
	public String getDescription() {
		return m_description;
	}
	
	/** @param description the documentation */
	public void setDescription(String description) {
		m_description = description;
	}
	
	/** @return the final states */
	public List<Integer> getFinalState() {
		// The live list is returned; changes through it change the machine, as with getQ.
		return m_finalState;
	}
	
	/** @param finalState the final states */
	public void setFinalState(List<Integer> finalState) {
		m_finalState = finalState;
	}
	
	/** @return the transitions, the index is the state */
	public List<Map<Character, TransitionFunctionElement>> getQ() {
		return m_q;
	}
	
	/** @param q the transitions, the index is the state */
	public void setQ(List<Map<Character, TransitionFunctionElement>> q) {
		m_q = q;
	}
	
	/** @return the current state */
	public int getCurrentState() {
		return m_currentState;
	}
	
	/** @return the position of the head on the tape */
	public int getHead() {
		return m_head;
	}
}
