package frontoffice.Gui.Help;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Shows a help page from the class path (used when no database, and so no help web server, is
 * at hand). Links inside the help are followed in the same window.
 */
public class HelpDialog extends JDialog {
	private static final long serialVersionUID = 4423129711940387462L;

	JEditorPane jEditorPane = new JEditorPane();

	public HelpDialog(Frame owner) {
		super(owner, false);
		jbInit();
	}

	public HelpDialog(Dialog owner) {
		super(owner, false);
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Hilfe");
		jEditorPane.setEditable(false);
		jEditorPane.setContentType("text/html");
		jEditorPane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				setURL(e.getURL());
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(jEditorPane), BorderLayout.CENTER);
	}

	/**
	 * Shows the page at url as HTML, whatever its file ending (the help pages end in .rs); relative
	 * links and images resolve against url.
	 */
	public void setURL(URL url) {
		try (InputStream in = url.openStream()) {
			HTMLEditorKit kit = (HTMLEditorKit) jEditorPane.getEditorKit();
			HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
			doc.setBase(url);
			kit.read(new InputStreamReader(in, StandardCharsets.UTF_8), doc, 0);
			jEditorPane.setDocument(doc);
			jEditorPane.setCaretPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
