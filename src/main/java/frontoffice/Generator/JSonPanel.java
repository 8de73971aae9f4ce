/*
 * Tab that shows a generator's JSON output in an editable text pane and copies that text to the
 * system clipboard with its own Copy button. setGenerator must run before init, because init reads
 * both texts from the stored generator.
 */
package frontoffice.Generator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class JSonPanel extends JPanel {
	GeneratorMainPanel generatorMainPanel = null;
	private JPanel panel;
	private JScrollPane scrollPane;
	private JTextPane textPane;
	ArrayList<MyVariable> variableList = null;
	private JButton bCopy;
	Generator generator = null;
	public JSonPanel(GeneratorMainPanel generatorMainPanel) {
		this.generatorMainPanel = generatorMainPanel;
		this.jbInit();
	}
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		this.add(getPanel(), BorderLayout.NORTH);
		this.add(getScrollPane(), BorderLayout.CENTER);
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// A fixed 50-pixel strip with a null layout, holding only the Copy button at absolute
			// bounds.
			panel.setPreferredSize(new Dimension(10, 50));
			panel.setLayout(null);
			panel.add(getBCopy());
		}
		return panel;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTextPane());
		}
		return scrollPane;
	}
	protected JTextPane getTextPane() {
		if (textPane == null) {
			textPane = new JTextPane();
		}
		return textPane;
	}
	/**
	 * Keeps the generator and its variable list, then fills the text pane from the generator at
	 * once.
	 */
	public void setGenerator(Generator generator) {
		this.generator = generator;
		this.variableList = generator.variables();
		init();
	}
	public void init() {
		// Init JSON text, one empty line, then the JSON text; the pane's previous content is
		// replaced, not appended to.
		String t = this.generator.getInitJSONText()+"\r\n\r\n"+this.generator.getJSonText();
		this.getTextPane().setText(t);
	}
	/**
	 * Copies what the pane shows now, including any edits the user made after init.
	 */
	public void copyToClipboard(){
		String text = this.getTextPane().getText();
		StringSelection stringSelection = new StringSelection( text );
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents( stringSelection, null );
	}
	protected JButton getBCopy() {
		if (bCopy == null) {
			bCopy = new JButton("Copy");
			bCopy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JSonPanel.this.copyToClipboard();
				}
			});
			bCopy.setBounds(10, 11, 89, 23);
		}
		return bCopy;
	}
	
}
