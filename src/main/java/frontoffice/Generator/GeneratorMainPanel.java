/*
 * Builds the generator window's content: a top bar with a file path field, a select button and a
 * copy button, above three tabs for variables, JSON text and statement text. Choosing a file in
 * selectFile hands it to setFile, which stops any previous Generator and starts a new one for that
 * file. changeGenerator pushes a generator into all three tabs so each rebuilds its content from
 * it. Each child component is created once by its lazy getter, so the getters can be called in any
 * order and return the same instance every time.
 */
package frontoffice.Generator;

import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class GeneratorMainPanel extends JPanel {
	
	private JPanel panel;
	private JTabbedPane tabbedPane;
	private VariablePanel variablePanel;
	/**
	 * Generator for the currently chosen file; setFile stops the old one and then replaces it.
	 */
	Generator generator = null;
	private JTextField jTFFile;
	private JLabel lblNewLabel;
	private JButton bSelect;
	GeneratorFrame frame = null;
	private JSonPanel jsonPanel;
	private StatementPanel statementPanel;
	private JButton bCopy;

	public GeneratorMainPanel(GeneratorFrame frame) {
		this.frame = frame;
		this.jbInit();
	}
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		this.add(getPanel(), BorderLayout.NORTH);
		this.add(this.getTabbedPane(), BorderLayout.CENTER);
	}
	/**
	 * Uses a null layout, so every child sets absolute bounds; the preferred height of 100
	 * reserves room for the label, field and buttons in the NORTH slot.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(100, 100));
			panel.setLayout(null);
			panel.add(getJTFFile());
			panel.add(getLblNewLabel());
			panel.add(getBSelect());
			panel.add(getBCopy());
		}
		return panel;
	}
	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Variablen", null, this.getVariablePanel(), null);
			tabbedPane.addTab("JSon", null, getJsonPanel(), null);
			tabbedPane.addTab("Statement", null, getStatementPanel(), null);
		}
		return tabbedPane;
	}
	protected VariablePanel getVariablePanel() {
		if (variablePanel == null) {
			variablePanel = new VariablePanel(this);
		}
		return variablePanel;
	}

	/**
	 * Each tab reads its data from the given generator, so after this call all three show results
	 * for the same file.
	 */
	public void changeGenerator(Generator generator) {
		this.getVariablePanel().setGenerator(generator);
		this.getJsonPanel().setGenerator(generator);
		this.getStatementPanel().setGenerator(generator);
	}
	protected JTextField getJTFFile() {
		if (jTFFile == null) {
			jTFFile = new JTextField();
			jTFFile.setBounds(10, 27, 608, 28);
			jTFFile.setColumns(10);
		}
		return jTFFile;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Datei:");
			lblNewLabel.setBounds(10, 11, 46, 14);
		}
		return lblNewLabel;
	}
	protected JButton getBSelect() {
		if (bSelect == null) {
			bSelect = new JButton("Auswahl");
			bSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					GeneratorMainPanel.this.selectFile();
				}
			});
			bSelect.setBounds(10, 61, 147, 28);
		}
		return bSelect;
	}
	/**
	 * Folder the chooser opens in; set on first use and then moved to the folder of the last
	 * chosen file.
	 */
	File root = null;
	public void selectFile(){
		String ret = "";
		JFileChooser chooser = new JFileChooser();

		// First call only: try a project-relative default folder, and use the working directory if
		// that folder does not exist.
		if (root==null){
			root = new File(".\\src\\school\\Database");
			if (!root.exists()){
				root = new File(".");
			}
		}
		FODebug.p("Root:"+root.getAbsolutePath());
		chooser.setCurrentDirectory(root);
		chooser.setDialogTitle("Datei auswählen");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY );
		chooser.setDialogType(JFileChooser.OPEN_DIALOG );


		int returnVal = chooser.showOpenDialog(frame);
		chooser.setLocation(this.frame.getX()+10, this.frame.getY()+10);

		// On cancel the field is cleared but the running generator is left as it was.
		if(returnVal == JFileChooser.APPROVE_OPTION) {

			ret = (chooser.getSelectedFile().getAbsolutePath() );
			jTFFile.setText(ret);	
			root = chooser.getSelectedFile().getParentFile();
			this.setFile(chooser.getSelectedFile());
		} else {
			jTFFile.setText("");
		}
		chooser.setVisible(false);
		chooser = null;		

	}
	public void setFile(File file) {
		
		// The old generator is told to stop before the new one is created and started.
		if (this.generator!=null){
			this.generator.stopIt();
		}
		this.generator = new Generator(this,file);
		this.generator.start();
		
	}
	
	protected JSonPanel getJsonPanel() {
		if (jsonPanel == null) {
			jsonPanel = new JSonPanel(this);
		}
		return jsonPanel;
	}
	protected StatementPanel getStatementPanel() {
		if (statementPanel == null) {
			statementPanel = new StatementPanel(this);
		}
		return statementPanel;
	}
	protected JButton getBCopy() {
		if (bCopy == null) {
			bCopy = new JButton("Copy");
			bCopy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					copyToClipboard();
				}
			});
			bCopy.setBounds(238, 61, 90, 28);
		}
		return bCopy;
	}
	
	public void copyToClipboard(){
		
		String j = this.getJsonPanel().getTextPane().getText();
		String s = this.getStatementPanel().getTextPane().getText();
		
		// JSON text first, then statement text, separated by one empty line with CRLF line ends,
		// e.g. A and B give A, CRLF, CRLF, B.
		String text = j+"\r\n\r\n"+s;
		
		StringSelection stringSelection = new StringSelection( text );
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents( stringSelection, null );
	
		
		
	}
}
