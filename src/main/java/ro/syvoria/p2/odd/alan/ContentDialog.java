package ro.syvoria.p2.odd.alan;

import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** The dialog showing the documentation of Alan.
 *
 */
public class ContentDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	/** Path to the help page. */
	private static final String HELP = "data/help/contents.html";
	
	/**
	 * The constructor of the class ContentDialog.
	 * 
	 * @param owner the main window
	 */
	public ContentDialog(Alan owner) {
		// Not modal: the caller goes on while the help page stays open.
		super(owner, "Alan - Contents");
		JEditorPane page = new JEditorPane();
		page.setEditable(false);
		try {
			// The relative path is resolved against the working directory; a read error is shown
			// as the page text instead.
			page.setPage(new File(HELP).toURI().toURL());
		} catch (IOException e) {
			page.setText("Cannot read " + HELP + ": " + e.getMessage());
		}
		add(new JScrollPane(page));
		setSize(600, 500);
		setLocationRelativeTo(owner);
	}
}
