/*
 * Abstract Swing layered pane that serves as the base for value displays, holding a name, unit,
 * event code and a value with a min/max range. The static factory get maps a StructureDataSource
 * visual-type code to one of five concrete subclasses. getPanelAsImage renders any layered pane
 * into PNG bytes, and resize keeps the optional inner panels matched to this component's bounds.
 * main is a standalone run that builds a view from a test database and writes its picture to a
 * file.
 */
package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public abstract class ViewObject extends JLayeredPane
{  
  /**
   * Kept here rather than in Component's own name; the getName and setName overrides below read
   * and write this field.
   */
  String name = "Name";
  /**
   * Range and current reading are stored as given; nothing checks that minValue <= maxValue or
   * that value lies between them.
   */
  double minValue = 0, maxValue = 0, value = 0;
  int event = 0;
  String unit = null;
  /**
   * resize only checks pTranz for null and then also sets bounds on mainPanel, so a subclass that
   * assigns pTranz must assign mainPanel too.
   */
  JPanel pTranz = null, mainPanel = null;

  public String getUnit()
  {
    return unit;
  }

  public void setUnit(String unit)
  {
    this.unit = unit;
  }

  public ViewObject()
  {
    super();
  }

  /**
   * Fields are set through the public setters, so subclass overrides of those setters run during
   * construction, before the subclass's own fields are initialised.
   */
  public ViewObject(double min, double max, String name, String unit)
  {
    super();

    setMinValue(min);
    setMaxValue(max);
    setUnit(unit);
    setName(name);
  }

  public abstract int getDefaultX();

  public abstract int getDefaultY();

  // Creates the view object matching the given view type code
  public static ViewObject get(int type, StructureDataSource source)
  {
    ViewObject viewObject = null;

    if (type == StructureDataSource.VISUAL_TYPE_METER)
    {
      viewObject = new MeterViewObject(source);
    } else if (type == StructureDataSource.VISUAL_TYPE_TEXT)
    {
      viewObject = new TextViewObject(source);
    } else if (type == StructureDataSource.VISUAL_TYPE_MARK)
    {
      viewObject = new MarkViewObject(source);
    } else if (type == StructureDataSource.VISUAL_TYPE_MEDIUM)
    {
      viewObject = new MediumViewObject(source);
    } else if (type == StructureDataSource.VISUAL_TYPE_PICTURE)
    {
      viewObject = new PictureViewObject(source);
    }
    // Null when type matches none of the five codes, so callers must check before use.
    return viewObject;
  }

  public abstract byte[] getPicture();

  public abstract int getViewType();

  /**
   * Shared by all instances and created on the first call to viewObjectList.
   */
  static ArrayList<ViewObject> list = null;
  private static final long serialVersionUID = 4015032840581888686L;

  public void setEvent(int event)
  {
    this.event = event;
  }

  public int getEvent()
  {
    return event;
  }

  public void setMinValue(double minValue)
  {
    this.minValue = minValue;
  }

  public void setMaxValue(double maxValue)
  {
    this.maxValue = maxValue;
  }

  public double getMinValue()
  {
    return minValue;
  }

  public double getMaxValue()
  {
    return maxValue;
  }

  public double getValue()
  {
    return value;
  }

  public void setValue(double value)
  {
    this.value = value;
  }

  /**
   * The first call builds the list with one default MeterViewObject. Later calls return that same
   * list, so anything callers add or remove persists.
   */
  public static ArrayList<ViewObject> viewObjectList()
  {
    if (list == null)
    {
      list = new ArrayList<ViewObject>();

      MeterViewObject meterViewObject = new MeterViewObject();
      list.add(meterViewObject);
    }
    return list;
  }

  /**
   * Renders the given pane, not necessarily this one, at its current size into an ARGB buffer and
   * encodes it as PNG. Any exception is printed and null is returned, including when width or
   * height is 0, because BufferedImage rejects non-positive sizes.
   */
  public byte[] getPanelAsImage(JLayeredPane panel)
  {
    byte[] byteArray = null;
    try
    {
      BufferedImage buffer = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics g = buffer.getGraphics();
      // The pane and its children are painted into the buffer, and the Graphics is released before
      // encoding.
      panel.paint(g);
      g.dispose();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ImageIO.write(buffer,"png", os);
      byteArray = os.toByteArray();
      os.close();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return byteArray;
  }

  public void addMouseListener(MouseAdapter listener)
  {
    super.addMouseListener(listener);
  }

  public void resize()
  {
    if (pTranz != null)
    {
      // getBounds is in the parent's coordinates, so both inner panels get this component's x and
      // y offset as well as its size.
      pTranz.setBounds(getBounds());
      mainPanel.setBounds(getBounds());
    }
    repaint();
  }

  public abstract void reload();

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Loads one structure through the test factory, builds a view for type code 4, sets its value to
   * 99 and paints it into a 200x200 buffer, then writes getPicture's bytes to bild.png.
   */
  public static void main(String[] args)
  {
    try
    {
      DBFactory factory = TestFactory.getFactory("dbhost.example", "webdb", "Administrator", "PASSWORD");
      StructureDataSource structureDataSource = StructureDataSource.get(factory, 1187097098331L);

      int w = 200, h = 200;
      BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = (Graphics2D) bufferedImage.getGraphics();

      ViewObject viewObject = ViewObject.get(4, structureDataSource);
      viewObject.setValue(99);
      viewObject.paint(g);

      // Throws ClassCastException if get returned another subclass. If get returned null, the
      // earlier setValue call already threw NullPointerException.
      MeterViewObject m = (MeterViewObject) viewObject;

      g.dispose();
      FileOutputStream bs = new FileOutputStream("bild.png");
      // Size and bounds are set only after the paint above, so that paint used the component's
      // size at that point, not 200x200.
      m.setPreferredSize(new Dimension(200, 200));
      m.setBounds(0, 0, 200, 200);
      m.doLayout();
      bs.write(m.getPicture());
      bs.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
