/*
 * Panel that shows a Picture's bytes decoded through ImageIcon and belongs either to a top-level
 * StructureDataSource or to a sub-Structure. save copies the panel's current name source, position
 * and size into the Picture and stores it. It then attaches the picture to whichever owner was
 * given and stores that owner.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
  private static final long serialVersionUID = 1821926617266350817L;
  byte[] pictureData = null;
  Picture picture = null;
  Image icon = null;  
  /**
   * Each constructor sets only one of structureDataSource and subStructure; save picks the owner
   * by whether structureDataSource is null.
   */
  StructureDataSource structureDataSource = null;
  Structure subStructure = null;

  public ImagePanel(StructureDataSource structureDataSource, Picture picture)
  {
    this.structureDataSource = structureDataSource;
    this.picture = picture;
    pictureData = picture.getData();
    icon = new ImageIcon(pictureData).getImage();
  }

  public ImagePanel(Structure structure, Picture picture)
  {
    subStructure = structure;
    this.picture = picture;
    pictureData = picture.getData();
    ImageIcon ic = new ImageIcon(pictureData);
    icon = ic.getImage();
  }

  @Override
  public void paint(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    g.clearRect(0, 0, w, h);
    // The old content is cleared first, then the image is drawn at its natural size from the
    // top-left corner. It is not scaled to the panel, so a smaller panel crops it.
    g.drawImage(icon, 0,0, icon.getWidth(this), icon.getHeight(this), this);
  }

  public void save() throws Exception
  {
    if (structureDataSource != null)
    {
      picture.setName(structureDataSource.getName());
    } else
    {
      picture.setName(subStructure.getName());
    }
    picture.setPosX(getX());
    picture.setPosY(getY());
    picture.setHeight(getHeight());
    picture.setWidth(getWidth());
    picture.store();
    if (structureDataSource != null)
    {
      structureDataSource.setPicture(picture);
      structureDataSource.store();
    } else
    {
      subStructure.setSubPicture(picture);
      subStructure.store();
    }
  }
}
