/*
 * Both insertString overloads have empty bodies, so text inserted through them is dropped and the
 * HTML document's content stays unchanged.
 */
package frontoffice.Gui.Common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;

/**
 * Document zum verhindern das Eingeben in ein HTML Dokument.
 */
public class MyHTMLDocument extends HTMLDocument {   
  private static final long serialVersionUID = 4338413536256622836L;

  public MyHTMLDocument(){
    super();
  }

  public void insertString(int offs, String str) throws BadLocationException {
  }

  @Override
  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
  }    
}
