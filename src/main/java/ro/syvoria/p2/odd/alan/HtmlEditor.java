package ro.syvoria.p2.odd.alan;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/** Editor of the HTML source of the documentation of a Turing Machine.
 *
 */
public class HtmlEditor extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/** The pane showing the documentation. */
	private JTextPane m_pane;
	
	/** The main window, told when the documentation changed. */
	private Alan m_alan;
	
	/** The HTML source. */
	private JTextArea m_source = new JTextArea();
	
	/** Button to take the source. */
	private JButton m_ok = new JButton("OK");
	
	/** Button to close without a change. */
	private JButton m_cancel = new JButton("Cancel");
	
	/**
	 * The constructor of the class HtmlEditor.
	 * 
	 * @param pane the pane showing the documentation
	 * @param alan the main window
	 */
	public HtmlEditor(JTextPane pane, Alan alan) {
		// Modal, so the caller waits until OK or Cancel closes it.
		super(alan, "Edit Description", true);
		m_pane = pane;
		m_alan = alan;
		JPanel buttons = new JPanel();
		buttons.add(m_ok);
		buttons.add(m_cancel);
		m_ok.addActionListener(this);
		m_cancel.addActionListener(this);
		add(new JScrollPane(m_source), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setSize(600, 400);
		setLocationRelativeTo(alan);
	}
	
	/** Loads the current text of the pane into the editor. */
	public void resetEditor() {
		// Call before showing; otherwise the editor keeps the text last typed, not the pane's
		// current text.
		m_source.setText(m_pane.getText());
	}
	
	/** OK sets the text of the pane, Cancel closes with no change. */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_ok) {
			// Every OK marks the machine changed, even when the text is the same; Cancel leaves
			// the flag alone.
			m_pane.setText(m_source.getText());
			m_alan.setChanged(true);
		}
		setVisible(false);
	}
}
