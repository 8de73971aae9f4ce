/*
 * Read-only scrolling text log panel with a small caption label. write() appends text to the
 * toWrite queue and starts a new WriteThread when none exists or the current one is no longer
 * active. realWrite performs the actual append: it clears writeReady, inserts at the end, trims
 * the text once it passes 150000 characters, scrolls to the end, and restores writeReady in a
 * finally block. Copy and clear are reachable through a right-click popup and through the C and F
 * keys.
 */
package frontoffice.Gui.Common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;

public class JInfoPanel extends JPanel implements ClipboardOwner , ActionListener, KeyListener  {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");

	private static final long serialVersionUID = -8822968264682518532L;
	
	private JLabel infoLabel;
	private JTextArea jTA;
	private JScrollPane scrollPane;
	JPopupMenu popUpMenu = null;
	
	WriteThread writeThread = null;
	static ArrayList<JInfoPanel> list = new ArrayList<JInfoPanel>();
	
	public JInfoPanel(){
		super();
		jbInit();
		addKeyListener(this);
		initPopup();
	}
	
	private void jbInit(){
		
		setLayout(new BorderLayout());
		
		scrollPane = new JScrollPane();
		scrollPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		add(scrollPane);
		
		jTA = new JTextArea();
		// The area is disabled below, so the disabled text color is set to black to keep the log
		// as readable as enabled text.
		jTA.setDisabledTextColor(Color.BLACK);
		jTA.setForeground(Color.BLACK);
		jTA.setEditable(false);
		jTA.setEnabled(false);
		
		scrollPane.setViewportView(jTA);
		
		infoLabel = new JLabel();
		infoLabel.setFont(new Font("", 0, 10));
		infoLabel.setText(res.getString("info_"));
		add(infoLabel,BorderLayout.NORTH);
		
	}
	
	/**
	 * jTA is still null while the JPanel superclass constructor runs, and that constructor can
	 * call setForeground, hence the null check.
	 */
	public void setForeground(Color color){
		if(jTA != null) jTA.setForeground(color);
	}
	
	public void lostOwnership(Clipboard c, Transferable t){
	}
	
	public void reset()
	{
	    jTA.setText("");
	}
	
	boolean writeReady = true;
	ArrayList<String> toWrite = new ArrayList<String>();
	
	public void write(String text)
	{
		toWrite.add(text);
			// Text is queued first, so it is never lost even when a new thread has to be started.
			if(writeThread == null || !writeThread.isActive()){
				writeThread = new WriteThread(this);
				writeThread.start();
			}
	}
	
	public void realWrite(String text) {
			writeReady = false;
			invalidate();
			try {
				jTA.getDocument().insertString(jTA.getDocument().getLength(), text, null);
			}catch (BadLocationException ex) {
				ex.printStackTrace();
			}
			try {
				// keep the buffer bounded: cut off the oldest text at a line break
				if (jTA.getText().length() > 150000){ 
				    // Worked example: at 150200 characters with a newline at 130050, pos is 130051
				    // and about 20150 characters remain; with no newline after 130000, indexOf
				    // gives -1, pos becomes 0, and the cut falls back to 140000.
				    int pos = jTA.getText().indexOf("\n", 130000) + 1;
				    if(pos < 10 || pos > 140000) pos = 140000;
				    jTA.setText(jTA.getText().substring(pos));
				}
				// Moving the caret to the document end keeps the newest text in view.
				jTA.setCaretPosition(jTA.getDocument().getLength());
		 		jTA.validate();
			} catch(Exception e) {
				e.printStackTrace();
			} finally { 
				// Runs even after an exception, so writeReady never stays false.
				writeReady = true;
				validate();
			}
	}
	/**
	 * copy the selected text, or all text if nothing is selected, to the clipboard
	 */
	public void copyToClipboard() {
		Clipboard c = getToolkit().getSystemClipboard();
        String text = jTA.getSelectedText();
        // With no selection the whole log is copied; the panel registers as clipboard owner.
        if(text == null || text.length() == 0) text = jTA.getText();
        
        StringSelection s = new StringSelection(text);
        c.setContents(s,this);
	}
	
	public void initPopup()
	{
		popUpMenu = new JPopupMenu();
		JMenuItem m1 = new JMenuItem("Kopieren");
		m1.setActionCommand("copy");
		m1.addActionListener(this);
		JMenuItem m2 = new JMenuItem("Löschen");
		m2.addActionListener(this);
		m2.setActionCommand("delete");
		popUpMenu.add(m1);
		popUpMenu.add(m2);
		jTA.add(popUpMenu);
		
		jTA.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) 
			{ 
			 // Only right-button presses open the popup, at the pointer position over the text
			 // area.
			 if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
			 	popUpMenu.show((Component) e.getSource(),e.getX(), e.getY()); 
			 	
			}
		});
		
	}
	
	public void keyPressed(KeyEvent e) {
		// No modifier is checked, so a plain C or F press also copies or clears, though only while
		// the panel itself has keyboard focus.
		if(e.getKeyCode() == KeyEvent.VK_C) copyToClipboard();
		else if(e.getKeyCode() == KeyEvent.VK_F) reset();
	}
	public void keyReleased(KeyEvent e) {
	}
	
	public void keyTyped(KeyEvent e){
	}
	
	public void actionPerformed(ActionEvent e){
		String s = e.getActionCommand();
		// These commands match the ones set on the popup items in initPopup.
		if(s.equals("copy")) copyToClipboard();
		else if(s.equals("delete")) reset();
	}

	public boolean isWriteReady() {
		return writeReady;
	}

	public void setWriteReady(boolean writeReady) {
		this.writeReady = writeReady;
	}

	public ArrayList<String> getToWrite() {
		return toWrite;
	}

	public void setToWrite(ArrayList<String> toWrite) {
		this.toWrite = toWrite;
	}

	
}
