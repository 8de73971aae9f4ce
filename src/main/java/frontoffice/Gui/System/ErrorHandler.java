/*
 * Collects reported exceptions and shows each new one once: in an ErrorDialog when a frame is set,
 * otherwise on standard error. A shared default instance exists only after getInitDefault has been
 * called.
 */
package frontoffice.Gui.System;

import java.util.ArrayList;

import javax.swing.JFrame;

public class ErrorHandler {
  ArrayList<Exception> errorList = new ArrayList<Exception>();
  JFrame jFrame = null;
  static ErrorHandler defaultErrorHandler = null; 
  
  public ErrorHandler() {
  }
  
  public ErrorHandler(JFrame jFrame) {
    this.jFrame = jFrame;
  }
  
  /**
   * Replaces any earlier default with a new handler bound to the given frame.
   */
  public static void getInitDefault(JFrame jFrame){
    defaultErrorHandler = new ErrorHandler(jFrame);
  }
  
  /**
   * Returns null until getInitDefault has run.
   */
  public static ErrorHandler getDefault(){
    return defaultErrorHandler;
  }
    
  /**
   * Two exceptions count as duplicates when their top stack frames are equal, so the first stack
   * frame must exist. The list is trimmed from the oldest end to keep at most 10 entries. A
   * duplicate is only printed and is not shown again.
   */
  public void add(Exception e){
    boolean exists = false;
    for (Exception ex: this.errorList){
      if (e.getStackTrace()[0].equals(ex.getStackTrace()[0])){
        exists = true;
        break;
      }
    }
    if (!exists){
      this.errorList.add(e);
      while (this.errorList.size()>10){
        this.errorList.remove(0);
      }
      check(e);
    }
    else{
      e.printStackTrace();
    }
  }
  
  public void check(Exception e){
    show(e);
  }
  
  public void show(Exception e){
    if (this.jFrame==null){
      e.printStackTrace();      
    }
    else{
      this.showDialog(e);
    }
  }
  
  public void showDialog(Exception e){
    e.printStackTrace();
    ErrorDialog dialog = new ErrorDialog(jFrame, "Fehler", false, e);
    dialog.validate();
    // Places the dialog at the frame's left edge, 5 pixels lower, with a fixed size of 400 by 600.
    dialog.setBounds(this.jFrame.getBounds().x, this.jFrame.getBounds().y+5, 400, 600);
    dialog.setVisible(true);
  }
  
}
