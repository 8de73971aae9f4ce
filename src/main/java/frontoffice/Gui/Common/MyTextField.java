package frontoffice.Gui.Common;

import frontoffice.Database.FODebug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * TextField mit PopupMenü. Über die Methode addItem 
 * kann ein Name und ein Text in das PopUpMenü hinzugefügt werden. Wird einer der 
 * Namen durch einen Klick auf den Menüeintrag ausgewählt, wird der Text in das
 * Feld übernommen.
 */
public class MyTextField extends JTextField implements ActionListener {
  private static final long serialVersionUID = 5581303097353636921L;
  JPopupMenu popupMenu;
  HashMap<String,MyTextItem> itemMap = new HashMap<String,MyTextItem>();
  
  /**
   * Erzeugt das TextField.
   */
  public MyTextField(){
    super();
    init();
  }

  public MyTextField(String text){
    super(text);
    init();
  }

  public MyTextField(int columns){
    super(columns);
    init();
  }

  public MyTextField(String text, int columns){
    super(text, columns);
    init();
  }

  public MyTextField(Document doc, String text, int columns){
    super(doc, text, columns);
    init();
  }
  
  public void init(){
    try {
      // The popup and mouse handler are built later on the event thread. Until then popupMenu is
      // null.
      SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          createPopupMenu();
          addMouseListener(new MouseHandler(popupMenu));
        }
      });
    } catch (ClassCastException e) {
      FODebug.p("Error: " + e.getMessage());
      e.printStackTrace();
    }    
  }

  public void addItem(String name, String text){
    if(name!=null&&text!=null){
      MyTextItem m =  itemMap.get(name);
       if(m==null){
         // An item added while popupMenu is null is stored and gets its menu entry when the popup
         // is created. The disabled heading is added only before the first stored item.
         if(itemMap.size()==0&&popupMenu!=null){
           popupMenu.addSeparator();
           JMenuItem dummy = new JMenuItem("Text übernehmen:");
           dummy.setEnabled(false);
           popupMenu.add(dummy);
         }
         // A name already present is ignored, so the first text given for it stays.
         m = new MyTextItem(name,text);
         itemMap.put(name,m);
         if(popupMenu!=null){
           JMenuItem my = new JMenuItem(name);
           my.addActionListener(this);
           popupMenu.add(my);
         }
       }
    }       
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
    if(itemMap.size()>0){
      popupMenu.addSeparator();
      JMenuItem dummy = new JMenuItem("Text übernehmen:");
      dummy.setEnabled(false);
      popupMenu.add(dummy);
      for(String name : itemMap.keySet()){
        JMenuItem my = new JMenuItem(name);
        my.addActionListener(this);
        popupMenu.add(my);
      }
    }
  }    
  
  public void actionPerformed(ActionEvent e){
    String cmd = e.getActionCommand();
    if (cmd.equalsIgnoreCase("copy")){
      copy();
    }else if (cmd.equalsIgnoreCase("paste")){
      paste();
    }else if (cmd.equalsIgnoreCase("select all")){
      selectAll();
    }else if(cmd!=null&&cmd.length()>0){
      int size = itemMap.keySet().size();
      if(size>0){
        MyTextItem m =  itemMap.get(cmd);
        if(m!=null){
          setText(m.getText());
        }
      }
    }
  }    
}
