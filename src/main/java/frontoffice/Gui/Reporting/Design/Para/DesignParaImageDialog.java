/*
 * Modal dialog for picking an image file for a report picture, previewing it and storing it.
 * Auswahl opens a file chooser, loads the chosen file into the picture and shows it in the preview
 * panel; OK stores the picture and closes; Cancel clears it and closes, so after the dialog
 * returns getPicture yields the picture or null. The folder of the last chosen file is remembered
 * per user and dialog class under the ROOT_SOURCE setting.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.InitPara;
import frontoffice.Database.Reporting.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DesignParaImageDialog extends JDialog {
  private final JPanel contentPanel = new JPanel();
  private DesignParaImagePanel designParaImagePanel;

  Picture picture=null;
  Report report=null;
  InitPara initPara=null;


  /**
   * picture may be null, in which case one is created from the report on the first load.
   */
  public DesignParaImageDialog(JDialog dialog, Picture picture,Report report) {
	super(dialog,"Bild auswählen",true);
    this.picture=picture;
    this.report=report;
    try {
      // If this lookup throws, the exception is only printed and initPara stays null.
      initPara=InitPara.getInitPara(report.getDBFactory().getDBUser(), this.getClass().getCanonicalName());
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    setBounds(100, 100, 450, 300);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(new BorderLayout(0, 0));
    // The preview starts empty even when a picture was passed in, since the panel is built with
    // null.
    contentPanel.add(getDesignParaImagePanel(), BorderLayout.CENTER);
    {
      JPanel buttonPane = new JPanel();
      buttonPane.setPreferredSize(new Dimension(10, 40));
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      // With no layout manager, the buttons use fixed bounds sized for the 450-pixel-wide dialog.
      buttonPane.setLayout(null);
      {
        JButton bSelect = new JButton("Auswahl");
        bSelect.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent arg0) {
            select();
          }
        });
        bSelect.setBounds(10, 5, 103, 23);
        buttonPane.add(bSelect);
      }
      {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            save();
            DesignParaImageDialog.this.dispose();
          }
        });
        okButton.setBounds(240, 5, 72, 23);
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        getRootPane().setDefaultButton(okButton);
      }
      {
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            // Clearing the picture is how the caller learns the dialog was cancelled.
            DesignParaImageDialog.this.picture=null;
            DesignParaImageDialog.this.dispose();
          }
        });
        cancelButton.setBounds(344, 5, 85, 23);
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
      }
    }
  }

  /**
   * x is the frame's left edge plus width, halved, minus half of c's width, e.g. x=100, width 450
   * gives 275 minus half of c, and y sits 30 pixels below the frame top; a null frame gives null.
   */
  public static Point getDefaultPosition(JDialog frame,JComponent c){
    Point rec=null;
    if (frame!=null){
      Rectangle m=frame.getBounds();
      int x=(m.x+m.width)/2-c.getWidth()/2;
      int y=m.y+30;
      rec=new Point(x,y);
    }

    return rec;
  }

  public void select(){
    String ret="";
    JFileChooser chooser=new JFileChooser();
    // The chooser opens in the remembered folder, or in the working directory when none is stored.
    String r=initPara.getString("ROOT_SOURCE");
    if (r==null) r=".";
    chooser.setCurrentDirectory(new File(r));
    chooser.setDialogTitle("Bild auswählen");
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    int returnVal=chooser.showOpenDialog(this);
    Point p=getDefaultPosition(this,chooser);
    if (p!=null) chooser.setLocation(p);
    if (returnVal==JFileChooser.APPROVE_OPTION){
      ret=chooser.getSelectedFile().getAbsolutePath();
    }
    chooser.setVisible(false);
    chooser=null;
    if (ret!=null){
      File file=new File(ret);
      // Only an existing file is loaded, and only then is its folder saved as the next start
      // folder.
      if (file.exists()){
        loadFile(file);
        try {
          initPara.setValue("ROOT_SOURCE", file.getParent());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The name is the file name and the description its full path; any exception is printed and the
   * preview is then not refreshed.
   */
  public void loadFile(File file){
    try {
      if (picture==null){
        picture=report.createPicture();
      }
      picture.setName(file.getName());
      picture.setDescription(file.getAbsolutePath());
      picture.setData(file);
      getDesignParaImagePanel().setPicture(picture);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void save(){
    try {
      if (picture != null) {
        picture.store();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected DesignParaImagePanel getDesignParaImagePanel() {
    if (designParaImagePanel == null) {
      designParaImagePanel = new DesignParaImagePanel(null);
    }
    return designParaImagePanel;
  }

  public Picture getPicture() {
    return picture;
  }

  public void setPicture(Picture picture) {
    this.picture = picture;
  }
}
