/*
 * Preview panel that decodes a picture's bytes into an image and paints it stretched over the
 * whole panel, or paints blank when there is no picture or no data. save copies the panel's
 * position and size back into the picture and stores it.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.Common.Picture;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class DesignParaImagePanel extends JPanel {
  private static final long serialVersionUID = 1821926617266350817L;

  byte[] pictureData=null;
  Picture picture=null;
  Image icon=null;

  public DesignParaImagePanel(Picture picture){
    this.picture=picture;
    if (picture!=null){
      pictureData=picture.getData();
      if (pictureData!=null&&pictureData.length>0){
        icon=new ImageIcon(pictureData).getImage();
        repaint();
      } else {
        icon=null;
      }
    } else {
      icon=null;
    }
  }

  /**
   * Decoding goes through ImageIcon, and repaint runs in every case, so a cleared picture also
   * blanks the panel.
   */
  public void setPicture(Picture picture){
    this.picture=picture;
    if (picture!=null){
      pictureData=picture.getData();
      if (pictureData!=null&&pictureData.length>0){
        icon=new ImageIcon(pictureData).getImage();
      } else {
        icon=null;
      }
    } else {
      icon=null;
    }
    repaint();
  }

  /**
   * Overriding paint itself means borders and child components are not drawn.
   */
  public void paint(Graphics g) {
    if (icon != null) {
      int w = this.getWidth();
      int h = this.getHeight();
      g.clearRect(0, 0, w, h);
      g.drawImage(icon,0, 0,w,h,this);
    } else {
      int w = this.getWidth();
      int h = this.getHeight();
      g.clearRect(0, 0, w, h);
    }
  }

  /**
   * Needs a non-null picture.
   */
  public void save() throws Exception{
    picture.setPosX(this.getX());
    picture.setPosY(this.getY());
    picture.setHeight(this.getHeight());
    picture.setWidth(this.getWidth());
    picture.store();
  }

}
