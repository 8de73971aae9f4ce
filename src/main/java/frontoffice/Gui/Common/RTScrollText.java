package frontoffice.Gui.Common;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/** RTScrollText is a scrollable styled text field that saves some code by combining a JScrollPane and a MyTextPane */
public class RTScrollText extends JScrollPane
{
	MyTextPane textArea = null;
	
	ArrayList<String> variableList = new ArrayList<String>();
	/**
	 * Shared with the pane, so addString can insert into it directly.
	 */
	StyledDocument doc = new DefaultStyledDocument();
	
	public RTScrollText()
	{
		textArea = new MyTextPane(doc);
		setViewportView(textArea);
	}
	
	public void setText(String text)
	{
		textArea.setText(text);
	}
	
	
	/**
	 * Inserts at the current caret position using the pane's "Black" style. A bad position is
	 * printed and nothing is inserted.
	 */
	public void addString(String text)
	{
		int pos = textArea.getCaretPosition();
		try
		{
			doc.insertString(pos, text, textArea.getStyle("Black"));
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
		}
	}
	
	//--------------------------------------------------------------------------
	//Override some methods
	
	public void setEnabled(boolean flag)
	{
		// Passes the state on to the inner pane, which holds the text.
		super.setEnabled(flag);
		textArea.setEnabled(flag);
	}
	
	public String getText()
	{
		return textArea.getText();
	}

	/** just there to make RTScrollText usable like a JTextArea */
	public void setLineWrap(boolean flag)
	{
	}

	/** just there to make RTScrollText usable like a JTextArea 
	 * returns the document instead of the pane
	 */
	public Document getDocument()
	{
		return textArea.getDocument();
	}
	
	public int getCaretPosition()
	{
		return textArea.getCaretPosition();
	}

	/** just there to make RTScrollText usable like a JTextArea */
	public void setRows(int rows)
	{
	}
}
