/*
 * Text field that shows an RGB colour as three two-digit hex values and draws its text in that
 * colour. Both setColor overloads store the colour, rewrite the text from it and call change to
 * pick a readable background, and the String overload first parses hex pairs. A popup with copy,
 * paste and select all is built in init and passed to a ColorMouseHandler, and its items are
 * dispatched by label in actionPerformed.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Toolbox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Farbfeld zur Eingabe von Farben
 */
public class MyColorField extends JTextField implements ActionListener {
  
  Color color = null;
  private static final long serialVersionUID = 5581303097353636921L;
  JPopupMenu popupMenu;
  
  /**
   * Erzeugt das Farbfeld.
   */
  public MyColorField(){
    super();
    init();
  }  
      
  /**
   * Pads to two uppercase digits: 10 gives "0A", 255 gives "FF".
   */
  public String getHex(int v){
    String ret = Integer.toHexString(v);
    ret = ret.toUpperCase();
    if(ret.length()<2){
      ret = "0"+ret;
    }
    return ret;
  }
  public void init(){
    createPopupMenu();
    addMouseListener(new ColorMouseHandler(popupMenu));
  }  
  
  public void setColor(Color color){
    this.color = color;
    if(color!=null){
      setText(getHex(color.getRed())+" "+getHex(color.getGreen())+" "+ getHex(color.getBlue()));
    }else{
      setText("");
    }
    change();
  }

  public void change() {
    if(color!=null){
      setForeground(color);
      // Near-white colours, with all channels above 240, get a black background so the text stays
      // visible.
      if(color.getRed()>240&&color.getGreen()>240&&color.getBlue()>240){
        setBackground(Color.black);
      }else{
        setBackground(Color.white);
      }
    }else{
      setForeground(Color.black);
      setBackground(Color.white);
    }
  }
  
  public void setColor(String text){
    try{
      String t = Toolbox.removeChar(text, ' ');
      if(t!=null){
        t = t.trim();
        // After Toolbox.removeChar is applied with ' ', text of six or more characters is read as
        // three hex pairs: "FF 80 00" gives 255, 128, 0. Shorter text or a bad pair keeps the
        // previous colour, which is then written back as text.
        if(t.length()>5){
          int r = Integer.parseInt(t.substring(0,2),16);
          int g = Integer.parseInt(t.substring(2,4),16);
          int b = Integer.parseInt(t.substring(4,6),16);     
          color = new Color(r,g,b);
        }
      }
    }catch(NumberFormatException ex){
      ex.printStackTrace();
    }
    if(color!=null){
      setText(getHex(color.getRed())+" "+getHex(color.getGreen())+" "+ getHex(color.getBlue()));
    }else{
      setText("");
    }
    change();
  }
  
  public Color getColor(){
    return color;
  }  
 
  public void createPopupMenu(){
    JMenuItem copy = new JMenuItem("Copy");
    JMenuItem paste = new JMenuItem("Paste");
    JMenuItem selectAll = new JMenuItem("Select all");
    popupMenu = new JPopupMenu();
    popupMenu.add(copy);
    popupMenu.add(paste);
    popupMenu.add(selectAll);
    copy.addActionListener(this);
    paste.addActionListener(this);
    selectAll.addActionListener(this);
  }
  
  /**
   * Without setActionCommand the items' commands are their labels, compared here ignoring case.
   */
  public void actionPerformed(ActionEvent e){
    String cmd = e.getActionCommand();
    if (cmd.equalsIgnoreCase("copy")){
      copy();
    }else if (cmd.equalsIgnoreCase("paste")){
      paste();
    }else if (cmd.equalsIgnoreCase("select all")){
      selectAll();
    }
  }  
}
