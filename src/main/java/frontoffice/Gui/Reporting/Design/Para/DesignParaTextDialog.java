package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DesignParaTextDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	JTextPane editorPane = null;
	String retText = null;
	StyledDocument doc = null;
	SimpleAttributeSet styleRed = null;
	SimpleAttributeSet styleBlack = null;
	SimpleAttributeSet styleBlue = null;

	public DesignParaTextDialog(JDialog parent, String text){
		super(parent, "Text", true);
		if(text == null) text = "";
		// In the replacement string each backslash escapes the following character, so every
		// lowercase "<br>" becomes CR LF; variants such as "<BR>" or "<br/>" stay in the text.
		text = text.replaceAll("<br>", "\\\r\\\n");
		text = text.replaceAll("<html>", "");
		text = text.replaceAll("</html>", "");


		styleRed = new SimpleAttributeSet();
		StyleConstants.setForeground(styleRed, Color.RED);
		StyleConstants.setBackground(styleRed, Color.WHITE);
		StyleConstants.setBold(styleRed, true);
		
		styleBlack = new SimpleAttributeSet();
		StyleConstants.setForeground(styleBlack, Color.BLACK);
		StyleConstants.setBackground(styleBlack, Color.WHITE);
		StyleConstants.setBold(styleBlack, false);

		styleBlue = new SimpleAttributeSet();
		StyleConstants.setForeground(styleBlue, Color.BLUE);
		StyleConstants.setBackground(styleBlue, Color.WHITE);
		StyleConstants.setBold(styleBlue, true);

		jbInit();
		editorPane.setText(text);
		doc = editorPane.getStyledDocument();
		// The whole initial text is coloured once, so existing tags and variables appear
		// highlighted before any key is pressed.
		checkStyle(0);
	}
	
	private void jbInit(){
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane);
		editorPane = new JTextPane();
		// Colouring is refreshed on every key release rather than through document listeners.
		editorPane.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent arg0) {
				checkStyleKeyReleased();
			}
			
		});
		scrollPane.setViewportView(editorPane);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK converts and stores the text before disposing; Cancel resets the result to
				// null, which the caller reads as no change.
				formatRetText(); 
				dispose();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				retText = null; 
				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mVariablen = new JMenu("Variablen");
		menuBar.add(mVariablen);
		
		JMenuItem miCurrentTime = new JMenuItem("Aktuelle Zeit");
		miCurrentTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addVariable("CurrentTime");
			}
		});
		mVariablen.add(miCurrentTime);
		
		JMenuItem miReportFrom = new JMenuItem("Report Von-Zeit");
		miReportFrom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addVariable("ReportFrom");
			}
		});
		mVariablen.add(miReportFrom);
		
		JMenuItem miReportTill = new JMenuItem("Report Bis-Zeit");
		miReportTill.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addVariable("ReportTill");
			}
		});
		mVariablen.add(miReportTill);
		
		JMenuItem miVarObjectName = new JMenuItem("Objektname");
		miVarObjectName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addVariable("ObjectName");
			}
		});
		mVariablen.add(miVarObjectName);
		
		JMenuItem miObjectDescription = new JMenuItem("Objektbeschreibung");
		miObjectDescription.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addVariable("ObjectDescription");
			}
		});
		mVariablen.add(miObjectDescription);
		
		JMenu mHTML = new JMenu("HTML");
		menuBar.add(mHTML);
		
		JMenuItem miFont = new JMenuItem("Font");
		miFont.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addHTML("<font size=3 color=black></font>");
			}
		});
		mHTML.add(miFont);
		
		JMenuItem miHTMLTable = new JMenuItem("Tabelle");
		miHTMLTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addHTML("<table border=1><tr><td></td><td></td></tr></table>");
			}
		});
		mHTML.add(miHTMLTable);
		
	}
	
	/**
	 * Wandelt den Editortext in HTML um; Zeilenumbrueche werden zu <br>.
	 */
	public void formatRetText(){
		String text = editorPane.getText();
		// CR LF is replaced first, then LF CR, then any remaining LF, so mixed endings give one
		// <br> per break; for example, "a\r\nb\nc" becomes "<html>a<br>b<br>c</html>". A lone CR
		// is left as it is.
		retText = "<html>" + text.replaceAll("\\\r\\\n", "<br>").replaceAll("\\\n\\\r", "<br>").replaceAll("\\\n", "<br>") + "</html>";
		FODebug.println("Index:" + retText.indexOf("\n"));
		FODebug.println("retText:" + retText + "<<<<<<<");
	}
	
	public String getText(){
		return this.retText;
	}
	
	public void checkStyleKeyReleased(){
		checkStyle(0);
		
		String text = editorPane.getText();
		// After a full recolour, the scan is repeated from the earlier of the last '<' and the
		// last '$' when both exist, or from whichever one exists; for "x<b>$V{A}" it restarts at
		// index 1 with cleared flags.
		int lastHtml = text.lastIndexOf("<");
		int lastVar = text.lastIndexOf("$");
		if(lastHtml >= 0){
			if(lastVar >= 0 && lastVar < lastHtml)
				checkStyle(lastVar);
			else
				checkStyle(lastHtml);
		}else{
			if(lastVar >= 0)
				checkStyle(lastVar);
		}
	}
	
	/**
	 * A single pass with two flags: '<' turns blue on until a '>' and '$' turns red on until a
	 * '}', and the closing character is coloured before its flag clears. Blue wins while both
	 * flags are set. For example, "a$V{x}b" gives a black 'a', a red "$V{x}" and a black 'b'. A
	 * start position at or past the end colours nothing.
	 */
	public void checkStyle(int from){
		boolean isHTML = false;
		boolean isVar = false;
		String ch = "";
		
		String text = null; 
		try {
			text = doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		
		for(int i = from;i < text.length();i++){
			ch = text.substring(i, i+1);
			if(ch.equals("<"))
				isHTML = true;
			else
			if(ch.equals("$"))
				isVar = true;
			
			if(isHTML){
				doc.setCharacterAttributes(i, 1, styleBlue, true);
			} else
			if(isVar){
				doc.setCharacterAttributes(i, 1, styleRed, true);
			} else{
				doc.setCharacterAttributes(i, 1, styleBlack, true);
			}
			
			if(isHTML){
				if(ch.equals(">"))
					isHTML = false;
			}
				
			if(isVar){
				if(ch.equals("}"))
					isVar = false;
			}
				
		}
		repaint();
	}
	
	public void addVariable(String variable){
		try{
			// The black space is inserted at the caret after the placeholder has gone in, which
			// relies on the text pane having moved the caret past the inserted "$V{name}".
			doc.insertString(editorPane.getCaretPosition(), "$V{" + variable + "}", styleRed);
			doc.insertString(editorPane.getCaretPosition(), " ", styleBlack);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public void addHTML(String html){
		try{
			// Afterwards the caret sits just after the first '>'. In "<font size=3
			// color=black></font>" that character is at index 24, so the caret moves to old+25,
			// between the opening and the closing tag.
			int i = html.indexOf(">");
			int old = editorPane.getCaretPosition();
			doc.insertString(editorPane.getCaretPosition(), html, styleBlue);
			doc.insertString(editorPane.getCaretPosition(), " ", styleBlack);
			if(i > 0)
				editorPane.setCaretPosition(old + i + 1);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
}
