/*
 * Shows the dialog for calculating measure position tables. A toolbar with save, print, copy,
 * paste and calculate buttons and a date field sits above an MPTable, with a log text area below.
 * The adapter classes route button and key events to the jB*_actionPerformed and
 * jFTDate_keyReleased methods here, which mostly forward to the table. Calculation runs for the
 * date in the field, either from the calculate button or when Enter is released in that field.
 * write appends log lines and refreshes the scroll positions.
 */
package frontoffice.Gui.Measure.Envida;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.DateFormatter;

public class MPExcelDialog extends JDialog {
    /**
     * Supplies the button labels looked up by key in jbInit.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
    private static final long serialVersionUID = -5583092884578218443L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    DBFactory factory = null;
    JToolBar jToolBar1 = new JToolBar();
    JButton jBBeenden = new JButton();
    /**
     * The constructor that takes a factory replaces this default instance with one that has the
     * dialog, factory and date.
     */
    MPTable jTable1 = new MPTable();
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton jBSave = new JButton();
    JButton jBPrint = new JButton();
    JButton jBCopy = new JButton();
    JButton jBPaste = new JButton();
    Component hstrut1 = Box.createHorizontalStrut(8);
    JScrollPane jScrollPane2 = new JScrollPane();
    MyTextArea jTAText = new MyTextArea();
    JButton jBCalc = new JButton();
    JFormattedTextField jFTDate = new JFormattedTextField();
    Component hstrut2 = Box.createHorizontalStrut(8);
    Component hstrut3 = Box.createHorizontalStrut(8);

   public MPExcelDialog(Frame owner, String title, boolean modal) {
	    super(owner, title, modal);
	    try {
	        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	        jbInit();
	        pack();
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    }
	}

   public MPExcelDialog(Frame owner, String title, boolean modal, DBFactory factory) {
       super(owner, title, modal);
       try {
           this.factory = factory;
           // initDate must run before the table is built, because getDate reads the formatted
           // field it creates. It must also run before jbInit, which adds that same field to the
           // toolbar and attaches its key listener.
           initDate();
           jTable1 = new MPTable(this, factory, getDate());
           setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
           jbInit();
           pack();
       	} catch (Exception exception) {
           exception.printStackTrace();
       	}
   		}

   public MPExcelDialog() {
       // Creates a non-modal dialog on a new Frame; this path never calls initDate and keeps the
       // default table.
       this(new Frame(), "MPExelDialog", false);
   	}

   public void initDate() {
       DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
       DateFormatter df = new DateFormatter(format);
       // The field created by the initializer is replaced here with one whose formatter reads and
       // writes dates in dd.MM.yyyy.
       jFTDate = new JFormattedTextField(df);
       Calendar c = Calendar.getInstance();
       c.setTime(new Date());
       c.set(Calendar.SECOND, 0);
       c.set(Calendar.MINUTE, 0);
       c.set(Calendar.HOUR_OF_DAY, 0);
       jFTDate.setValue(c.getTime());
   }
   
   public Date getDate() {
   	// The value set in initDate and kept by the DateFormatter is a Date, which this cast expects.
   	return (Date)jFTDate.getValue();
   }

   private void jbInit() throws Exception {
       panel1.setLayout(borderLayout1);
       jBBeenden.setText(res.getString("beenden"));
       jBBeenden.addActionListener(new MPExelDialog_jBBeenden_actionAdapter(this));
       jBSave.setText(res.getString("speichern"));
       jBSave.addActionListener(new MPExcelDialog_jBSave_actionAdapter(this));
       jBPrint.setText(res.getString("drucken"));
       jBPrint.addActionListener(new MPExcelDialog_jBPrint_actionAdapter(this));
       jBCopy.setText(res.getString("kopieren"));
       jBCopy.addActionListener(new MPExcelDialog_jBCopy_actionAdapter(this));
       jBPaste.setText(res.getString("einfuegen"));
       jBPaste.addActionListener(new MPExcelDialog_jBPaste_actionAdapter(this));
       hstrut1.setPreferredSize(new Dimension(18, 0));
       hstrut1.setMinimumSize(new Dimension(8, 20));
       jScrollPane2.setPreferredSize(new Dimension(2, 50));
       jBCalc.setText(res.getString("berechnen"));
       jBCalc.addActionListener(new MPExcelDialog_jBCalc_actionAdapter(this));
       hstrut2.setPreferredSize(new Dimension(30, 0));
       hstrut2.setMinimumSize(new Dimension(30, 0));
       jFTDate.setMaximumSize(new Dimension(80, 20));
       jFTDate.setPreferredSize(new Dimension(80, 20));
       // Enter released in this field starts a calculation, as the calculate button does.
       jFTDate.addKeyListener(new MPExcelDialog_jFTDate_keyAdapter(this));
       getContentPane().add(panel1);
       jToolBar1.add(jBSave);
       jToolBar1.add(jBPrint);
       jToolBar1.add(jBCopy);
       jToolBar1.add(jBPaste);
       jToolBar1.add(jBCalc);
       jToolBar1.add(hstrut1);
       jToolBar1.add(hstrut2);
       jToolBar1.add(jFTDate);
       jToolBar1.add(hstrut3);
       jToolBar1.add(jBBeenden);
       jScrollPane1.getViewport().add(jTable1);
       panel1.add(jScrollPane1, BorderLayout.CENTER);
       panel1.add(jToolBar1, BorderLayout.NORTH);
       panel1.add(jScrollPane2, BorderLayout.SOUTH);
       jScrollPane2.getViewport().add(jTAText);
   }

   public void jBBeenden_actionPerformed(ActionEvent e) {
       dispose();
   }

   public void jBSave_actionPerformed(ActionEvent e) {
       jTable1.save();
   }

   public void jBPrint_actionPerformed(ActionEvent e) {
       try {
           jTable1.print(JTable.PrintMode.FIT_WIDTH);
       } catch (PrinterException ex) {
           ex.printStackTrace();
       }
   }

   public void jBCopy_actionPerformed(ActionEvent e) {
       jTable1.copyToClipboard();
   }

   public void jBPaste_actionPerformed(ActionEvent e) {
       try {
           jTable1.paste();
       } catch (Exception ex) {
           ex.printStackTrace();
       }
   }

   public void write(String s) {
       try {
           String t = s;
           // A newline is added only if the text contains none anywhere, so multi-line text is
           // inserted as given.
           if (t.indexOf("\n") < 0) {
           	t = t + "\n";
           }
           jTAText.getDocument().insertString(jTAText.getDocument().getLength(), t, null);
       	} catch (BadLocationException ex) {
       	    ex.printStackTrace();
       	}
       // Refreshes once now and again about one second later on a separate high-priority thread.
       Thread t = new Thread("MPExcelDialogWrite") {
           public void run() {
               try {
                   sleep(1000);
               } catch (InterruptedException e) {
               }
               refreshPanel();
           }
       };
       t.setPriority(Thread.MAX_PRIORITY);
       t.start();
       refreshPanel();
   }
  
   public void refreshPanel() {
       jScrollPane1.invalidate();
       // Puts the table's vertical scroll bar at 1000; the viewport rectangle read next reflects
       // that position.
       jScrollPane1.getVerticalScrollBar().setValue(1000);
       Rectangle rect = jScrollPane1.getViewport().getViewRect();
       // Example: a view rect with y 0 and height 300 gives a delta of 300. With a 500 px text
       // area, the rect becomes height 500 at y 200.
       int delta = rect.height - rect.y;
       rect.height = jTAText.getHeight();
       rect.y = rect.height - delta;
       try {
           jScrollPane1.scrollRectToVisible(rect);
           jTAText.scrollRectToVisible(rect);
       } catch (Exception e) {
           e.printStackTrace();
           update(getGraphics());
           jTAText.update(jTAText.getGraphics());
       }
       jScrollPane1.validate();
   }

   public void jBCalc_actionPerformed(ActionEvent e) {
       jTable1.calc(getDate());
   }

   public void jFTDate_keyReleased(KeyEvent e) {
       if (e.getKeyCode() == KeyEvent.VK_ENTER) {
           jTable1.calc(getDate());
       }
   }
}
