package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class FormulaScrollText
    extends JScrollPane {
  JTextPane textArea = null;
  ArrayList<String> variableList = new ArrayList<String>();

  /**
   * Shared by the pane and by direct insert and restyle calls, so both act on the same content.
   */
  StyledDocument doc = new DefaultStyledDocument();

  public FormulaScrollText() {
    super();
    textArea = new JTextPane(doc);
    textArea.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        checkPos(e);
      }
    });
    textArea.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        checkStyle();
      }

      @Override
      public void keyPressed(KeyEvent e) {
        // Key chars 127 and 8 are Delete and Backspace; the event is consumed only if a whole
        // variable was cut, so the pane does not also remove one more character.
        if (e.getKeyChar() == 127 || e.getKeyChar()==8) {
          int before = variableList.size();
          deleteTyped();
          if (variableList.size() < before) {
            e.consume();
          }
        }
      }

      public void keyTyped(KeyEvent e) {

      }

    });
    Style style = textArea.addStyle("Blue", null);
    StyleConstants.setForeground(style, Color.blue);

    style = textArea.addStyle("Black", null);
    StyleConstants.setBold(style, true);
    StyleConstants.setForeground(style, Color.black);

    style = textArea.addStyle("Red", null);
    StyleConstants.setForeground(style, Color.red);

    textArea.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Only double-clicks adjust the selection; single clicks keep the default caret handling.
        if (e.getClickCount() == 2) {
          markText();
        }
      }
    });

    this.setViewportView(textArea);
  }

  /**
   * Last model position under the mouse, so the range search runs only when the pointer reaches a
   * new character.
   */
  int oldPos = -1;

  public void checkPos(MouseEvent e) {
    int pos = textArea.viewToModel2D(e.getPoint());
    if (oldPos != pos) {
      // Takes the first range that covers the position and has an object; with no match the
      // previous tooltip stays.
      if (ranges != null)
        for (MyRange r : ranges) {
          if (r.getFrom() <= pos && r.getTill() >= pos &&
              r.getObject() != null) {
            textArea.setToolTipText(r.getObjectPath());
            break;
          }
        }
      oldPos = pos;
    }
  }

  public void markText() {
    String s = null;
    s = textArea.getSelectedText();
    if (s == null) {
      return;
    }
    int start = textArea.getSelectionStart();
    int end = textArea.getSelectionEnd();

    // For each longer variable containing the selected text, the end moves to start plus that
    // variable's length, the last match winning; e.g. selecting "Temp" at 10 with variable "Temp1"
    // gives end 15.
    for (String v : variableList) {
      if (v.length() > s.length()) {
        int e = v.indexOf(s);
        if (e >= 0) { //selection is only part of a variable: extend it
          end = start + v.length();
        }
      }
    }
    textArea.setSelectionStart(start);
    textArea.setSelectionEnd(end);
  }

  /**
   * Longest first, so when the later stable sort by start meets two ranges at the same start, the
   * longer one stays ahead.
   */
  public static synchronized void sortByLength(ArrayList<String> list) {
    Comparator<String> myComparator = new Comparator<String>() {
      public int compare(String o1, String o2) {
        int result = 0;
        result = o2.length() - o1.length();
        return result;
      }
    };
    Collections.sort(list, myComparator);
  }

  public void setText(String text) {
    textArea.setText(text);
    checkStyle();
  }

  /**
   * Inserts at the caret in the Black style, then restyles so a typed variable name turns blue.
   */
  public void addString(String text) {
    int pos = textArea.getCaretPosition();
    try {
      doc.insertString(pos, text, textArea.getStyle("Black")); //insert the text
      checkStyle();
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }
  }

  ArrayList<MyRange> ranges = new ArrayList<MyRange>();

  public void checkStyle() {
    int caretPosition = textArea.getCaretPosition();
    int i = 0;

    String myText = textArea.getText();

    // The rewritten text may differ in length from the old one, which is why the caret is clamped
    // at the end.
    myText = Toolbox.removeDoubleSpace(myText);
    textArea.setText(myText);

    int last = 0;
    ranges = new ArrayList<MyRange>();

    MyRange r = null;

    sortByLength(variableList);

    for (String v : variableList) {
      // indexOf from 0 finds only the first occurrence, so later repeats of a name get no range
      // and stay black.
      i = myText.indexOf(v, 0);
      if (i >= 0) {
        r = new MyRange();
        r.setFrom(i);
        r.setTill(i + v.length());
        // Object is null for variables added without one, and checkPos then shows no tooltip for
        // them.
        r.setObject(map.get(v));
        ranges.add(r);
      }
    }

    sortByFrom(ranges);

    // Each call restyles from the previous range's end in Black and from this range's start in
    // Blue; a later call overrides an earlier one, so the last call covering a position sets its
    // style.
    for (MyRange range : ranges) {
      if (last > 0) {
        doc.setCharacterAttributes(last, range.getFrom(), textArea.getStyle(
            "Black"), true);
      }
      doc.setCharacterAttributes(range.getFrom(), range.getTill(),
                                 textArea.getStyle("Blue"), true);
      last = range.getTill();
    }

    // With no ranges, last stays 0 and no text is restyled here.
    if (last > 0 && textArea.getText().length() > last) {
      doc.setCharacterAttributes(last, textArea.getText().length(),
                                 textArea.getStyle("Black"), true);
    }

    // Keeps the caret where it was, or at the end if the text became shorter.
    if (caretPosition > textArea.getText().length()) {
      textArea.setCaretPosition(textArea.getText().length());
    }
    else {
      textArea.setCaretPosition(caretPosition);
    }
  }

  public void deleteTyped() {
    int caretPosition = textArea.getCaretPosition();
    int i = 0;

    String myText = textArea.getText();
    String toRemove=null;

    MyRange r = null;

    ArrayList<String> tempList=new ArrayList<String>(variableList);

    for (String v : tempList) {
      i = myText.indexOf(v, 0);
      if (i >= 0) {
        r = new MyRange();
        r.setFrom(i);
        r.setTill(i + v.length());

        // The caret at either edge of a name counts as inside it, so Backspace right after a name
        // cuts all of it.
        if (caretPosition >= r.getFrom() && caretPosition <= r.getTill()) {
          FODebug.println("VDel:"+v);
          myText = myText.substring(0,r.getFrom()) + myText.substring(r.getTill());
          toRemove=v;
          textArea.setText(myText);
          caretPosition=r.getFrom();
          textArea.setCaretPosition(caretPosition);
          checkStyle();
        }
      }
    }
    // If several names matched, each text is cut but only the last matched name leaves the list.
    if (toRemove!=null) {
      variableList.remove(toRemove);
    }
  }

  public static synchronized void sortByFrom(ArrayList<MyRange> list) {
    Comparator<MyRange> myComparator = new Comparator<MyRange>() {
      public int compare(MyRange o1, MyRange o2) {
        int result = 0;
        result = o1.getFrom() - o2.getFrom();
        return result;
      }
    };
    Collections.sort(list, myComparator);
  }

  public String getText() {
    return textArea.getText();
  }

  public void setLineWrap(boolean flag) {

  }

  public Document getDocument() {
    return textArea.getDocument();
  }

  public int getCaretPosition() {
    return textArea.getCaretPosition();
  }

  public void setRows(int rows) {

  }

  /**
   * Returns the live list, so callers' changes affect styling and deletion directly.
   */
  public ArrayList<String> variables() {
    return variableList;
  }

  public boolean containsVariable(String variable) {
    boolean ret = false;

    ret = variableList.contains(variable);

    return ret;
  }

  /**
   * Variable name to its object, used for range objects and tooltips.
   */
  HashMap<String, Object> map = new HashMap<String, Object> ();

  public boolean addVariable(String variable, Object o) {
    boolean ret = false;

    // A duplicate name returns false and leaves its mapped object unchanged; a null object is not
    // stored.
    if (!variableList.contains(variable)) {
      variableList.add(variable);
      if (o!=null) {
        map.put(variable,o);
      }
      ret = true;
    }

    return ret;
  }
}
