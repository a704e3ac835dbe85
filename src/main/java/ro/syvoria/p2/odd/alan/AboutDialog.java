package ro.syvoria.p2.odd.alan;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/** The About dialog of Alan.
 *
 */
public class AboutDialog extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor of the class AboutDialog.
	 * 
	 * @param owner the main window
	 */
	public AboutDialog(Alan owner) {
		// Modal, so showing the dialog blocks the caller until OK hides it.
		super(owner, "About Alan", true);
		JButton ok = new JButton("OK");
		ok.addActionListener(this);
		add(new JLabel("<html><h2>Alan</h2>A simulator of a Turing Machine.</html>", JLabel.CENTER), BorderLayout.CENTER);
		add(ok, BorderLayout.SOUTH);
		setSize(300, 160);
		setLocationRelativeTo(owner);
	}
	
	/** Closes the dialog. */
	public void actionPerformed(ActionEvent e) {
		// Hidden, not disposed, so the same dialog can be shown again.
		setVisible(false);
	}
}
