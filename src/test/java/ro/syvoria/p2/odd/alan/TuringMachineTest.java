package ro.syvoria.p2.odd.alan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The rules of the Turing Machine that Alan's jobs rest on. */
public class TuringMachineTest {
	
	/** Loads an example machine. */
	private TuringMachine load(String name) {
		TuringMachine tm = new TuringMachine();
		tm.loadFromFile(new File("data/examples/" + name));
		return tm;
	}
	
	/** A run carries past the first cell, which adds a blank there, and ends in the final state; stop rewinds. */
	@Test
	public void runsToAcceptance() {
		TuringMachine tm = load("increment.tm");
		tm.setContent("111");
		assertTrue(tm.start());
		int steps = 0;
		while (tm.nextStep()) {
			steps++;
		}
		// increment.tm on 111: three RIGHT steps append a blank, which turns LEFT into state 1.
		// Three steps write 0, and the last LEFT at cell 0 inserts a blank that becomes 1. That
		// gives 1000B after 8 steps, in state 2.
		assertEquals(8, steps);
		assertEquals(2, tm.getCurrentState());
		assertEquals("1000B", tm.toString());
		tm.stop();
		assertEquals(0, tm.getHead());
		assertEquals(0, tm.getCurrentState());
	}
	
	/** A missing transition throws a message naming the state and the symbol. */
	@Test
	public void missingTransition() {
		TuringMachine tm = load("invert.tm");
		tm.getQ().get(0).remove('B');
		assertTrue(tm.start());
		try {
			while (tm.nextStep()) {
			}
			fail("no exception");
		} catch (IllegalArgumentException e) {
			assertEquals("No transition for state 0 and symbol 'B'.", e.getMessage());
		}
		// The failing step changes nothing, so the blank from the last move remains.
		assertEquals("1001B", tm.toString());
	}
	
	/** Start refuses a tape start outside Sigma, and a Gamma without the blank. */
	@Test
	public void startRefuses() {
		TuringMachine tm = load("invert.tm");
		tm.setContent("012");
		assertFalse(tm.start());
		// A refused start leaves the tape start in place.
		assertEquals("012", tm.toString());
		tm.setContent("01");
		tm.setGamma("01");
		assertFalse(tm.start());
	}
	
	/** What is saved is loaded back the same. */
	@Test
	public void saveAndLoad() throws Exception {
		TuringMachine tm = load("increment.tm");
		// Line breaks, '=', ':' and ',' must survive Properties escaping.
		tm.setDescription("<html>\n<body>a=b, c:d</body>\n</html>");
		File f = File.createTempFile("alan", ".tm");
		f.deleteOnExit();
		tm.saveToFile(f);
		TuringMachine back = new TuringMachine();
		back.loadFromFile(f);
		assertEquals(tm.getSigma(), back.getSigma());
		assertEquals(tm.getGamma(), back.getGamma());
		assertEquals(tm.getInitialState(), back.getInitialState());
		assertEquals(tm.getFinalState(), back.getFinalState());
		assertEquals(tm.toString(), back.toString());
		assertEquals(tm.getDescription(), back.getDescription());
		assertEquals(delta(tm), delta(back));
		assertEquals("0.0=00RIGHT 0.1=01RIGHT 0.B=1BLEFT 1.0=21NONE 1.1=10LEFT 1.B=21NONE ", delta(back));
	}
	
	/** The transitions as text, ordered by state and symbol. */
	private static String delta(TuringMachine tm) {
		String s = "";
		for (int q = 0; q < tm.getQ().size(); q++) {
			// Sorted by symbol because HashMap order is not fixed and may differ between the two
			// machines.
			for (Map.Entry<Character, TransitionFunctionElement> t : new TreeMap<Character, TransitionFunctionElement>(tm.getQ().get(q)).entrySet()) {
				TransitionFunctionElement e = t.getValue();
				s += q + "." + t.getKey() + "=" + e.getP() + e.getY() + e.getD() + " ";
			}
		}
		return s;
	}
}
