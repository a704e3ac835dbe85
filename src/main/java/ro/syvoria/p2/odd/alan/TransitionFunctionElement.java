package ro.syvoria.p2.odd.alan;

/** One value of the transition function delta: the next state p, the symbol y to write
 * and the direction d in which the head moves.
 *
 */
public class TransitionFunctionElement {
	
	/** The next state. */
	private int m_p;
	
	/** The symbol to write. */
	private char m_y;
	
	/** The direction to move the head. */
	private TuringMachine.Direction m_d;
	
	/**
	 * The constructor of the class TransitionFunctionElement.
	 * 
	 * @param p the next state
	 * @param y the symbol to write
	 * @param d the direction to move the head
	 */
	public TransitionFunctionElement(int p, char y, TuringMachine.Direction d) {
		// No argument is checked. A null direction is kept, and nextStep then leaves the head
		// where it is.
		m_p = p;
		m_y = y;
		m_d = d;
	}
	
	/** @return the next state */
	public int getP() {
		return m_p;
	}
	
	/** @return the symbol to write */
	public char getY() {
		return m_y;
	}
	
	/** @return the direction to move the head */
	public TuringMachine.Direction getD() {
		return m_d;
	}
}
