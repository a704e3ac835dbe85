package ro.syvoria.p2.odd.alan;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Draws the cells of the tape of a Turing Machine in a row, the cell under the head marked.
 *
 */
public class TapeGUI extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	/** The width and height of a cell in pixels. */
	private static final int CELL = 24;
	
	/** The machine whose tape is drawn. */
	private TuringMachine m_tm;
	
	/**
	 * The constructor of the class TapeGUI.
	 * 
	 * @param tm the machine whose tape is drawn
	 */
	public TapeGUI(TuringMachine tm) {
		m_tm = tm;
		setBackground(Color.WHITE);
	}
	
	/** Draws the tape. */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The tape is read afresh on each paint, so a repaint shows the latest step.
		String tape = m_tm.toString();
		int y = (getHeight() - CELL) / 2;
		for (int i = 0; i < tape.length(); i++) {
			// One empty cell of margin on the left: cell 0 starts at x = 24, cell 2 at x = 72.
			int x = CELL + i * CELL;
			/* the cell under the head is marked	*/
			if (i == m_tm.getHead()) {
				g.setColor(Alan.BG_COLOR);
				g.fillRect(x, y, CELL, CELL);
			}
			g.setColor(Color.BLACK);
			g.drawRect(x, y, CELL, CELL);
			// The symbol is drawn at (x + 8, y + 16) inside the 24-pixel cell.
			g.drawString(Character.toString(tape.charAt(i)), x + CELL / 3, y + 2 * CELL / 3);
		}
	}
}
