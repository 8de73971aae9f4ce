/*
 * Tab that shows a generator's statement text (init, insert and update parts) in an editable text
 * pane, with its own Copy button for the pane's current content. setGenerator stores the generator
 * and its variable list and fills the pane; init reads the generator, so that must be set first.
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

public class StatementPanel extends JPanel {
	GeneratorMainPanel generatorMainPanel = null;
	private JPanel panel;
	private JScrollPane scrollPane;
	private JTextPane textPane;
	ArrayList<MyVariable> variableList = null;
	private JButton bCopy;
	Generator generator = null;
	public StatementPanel(GeneratorMainPanel generatorMainPanel) {
		this.generatorMainPanel = generatorMainPanel;
		jbInit();
	}
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		this.add(getPanel(), BorderLayout.NORTH);
		this.add(getScrollPane(), BorderLayout.CENTER);
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// A 50-pixel top strip with a null layout, so the Copy button relies on its absolute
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
	public void setGenerator(Generator generator) {
		this.generator = generator;
		this.variableList = generator.variables();
		init();
	}
	public void init() {
		// The parts are joined by one empty line each: init text, insert text, then update text;
		// the pane's old content is replaced.
		String t = this.generator.getInitText()+"\r\n\r\n"+this.generator.getInsertText()+"\r\n\r\n"+this.generator.getUpdateText();
		this.getTextPane().setText(t);
	}
	/**
	 * Copies the pane's text as it is now, including edits made after init.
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
					StatementPanel.this.copyToClipboard();
				}
			});
			bCopy.setBounds(10, 11, 89, 23);
		}
		return bCopy;
	}
	
}
