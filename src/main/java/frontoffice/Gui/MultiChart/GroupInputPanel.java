/*
 * Lets the user edit one chart group (name, description, display window in days or hours, refresh
 * period in minutes, and a background picture) in a Swing panel without a layout manager. The
 * constructor loads per-user settings, builds the components with jbInit and then calls init to
 * copy the group's values into the fields. save writes the fields back into the group and stores
 * it. selectBackground only changes the picture in memory, which is stored on the next save, while
 * removeBackground deletes the picture at once.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.InitPara;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.Check;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class GroupInputPanel extends JPanel
{
  private static final long serialVersionUID = -1005236900945213536L;
  private MyTextField       jTFName          = null;

  SelectGroup selectGroup = null;

  OnlineGroup onlineGroup = null;

  /**
   * Working copies of the MAXHOURS and MAXDAYS properties, refreshed by both init and save.
   */
  int         maxHours    = 0;

  int         maxDays     = 0;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MultiChart.Res");

  public OnlineGroup getOnlineGroup()
  {
    return onlineGroup;
  }

  public void setOnlineGroup(OnlineGroup onlineGroup)
  {
    this.onlineGroup = onlineGroup;
  }

  MyTextArea jTADescription = null;
  private JLabel lblNewLabel;
  private RTIntField rtMaxDays;
  private JLabel lblNewLabel_1;
  private JLabel lblNewLabel_2;
  private RTIntField rtPeriod;
  private JLabel lblNewLabel_3;
  private RTIntField rtMaxHours;
  private JLabel lblNewLabel_4;
  private JButton bBackGround;
  private JLabel lBackground;
  /**
   * Per-user settings keyed by this class's canonical name, used to remember the folder of the
   * last chosen picture; stays null if loading them throws.
   */
  InitPara initPara = null;
  private JButton btnNewButton;

  public GroupInputPanel(SelectGroup selectGroup, OnlineGroup onlineGroup)
  {
    this.selectGroup = selectGroup;
    this.onlineGroup = onlineGroup;

    try
    {
      initPara = InitPara.getInitPara( onlineGroup.getDBFactory().getDBUser(), this.getClass().getCanonicalName());
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }

    // jbInit must come before init, because init writes into the text fields that jbInit creates.
    jbInit();
    init();
  }

  public void init()
  {
    jTFName.setText(onlineGroup.getName());
    jTADescription.setText(onlineGroup.getDescription());

    maxDays = onlineGroup.getPropertyInt( "MAXDAYS");
    maxHours = onlineGroup.getPropertyInt( "MAXHOURS");

    // With neither limit set (for example both 0), the window falls back to 7 days and 0 hours.
    if ((maxDays <= 0) && (maxHours <= 0))
      maxDays = 7;

    rtMaxHours.setValue( maxHours);
    getRtMaxDays().setValue( maxDays);

    int period = onlineGroup.getPropertyInt( "PERIOD");

    // A missing or non-positive period shows as 15.
    if (period <= 0)
      period = 15;

    getRtPeriod().setValue( period);

    try
    {
      Picture picture = onlineGroup.getPicture();

      // A picture with no data bytes shows no preview, and any icon already set is kept.
      if ((picture != null) && (picture.getData().length > 0))
      {
        ImageIcon icon = new ImageIcon(picture.getData());

        // The preview is scaled to the label's fixed bounds (100 by 69) set in getLBackground, so
        // its size is known before the panel is shown.
        icon = new ImageIcon(icon.getImage().getScaledInstance(getLBackground().getWidth(), getLBackground().getHeight(), Image.SCALE_DEFAULT));

        getLBackground().invalidate();
        getLBackground().setIcon(icon);
        getLBackground().validate();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public void save()
  {
    try
    {
      // A picture left with empty data is deleted from storage and detached from the group;
      // otherwise it is stored before the group itself.
      if (onlineGroup.getPicture() != null)
      {
        if (Check.isEmpty(onlineGroup.getPicture().getData()))
        {
          onlineGroup.getPicture().forceDelete();

          onlineGroup.setPicture( null);
        }
        else
          onlineGroup.getPicture().store();
      }

      onlineGroup.setName( jTFName.getText());
      onlineGroup.setDescription( jTADescription.getText());

      maxDays = getRtMaxDays().getValue();
      maxHours = rtMaxHours.getValue();

      // The same 7-day fallback as in init, so a group is never stored with both limits at zero or
      // below.
      if ((maxDays <= 0) && (maxHours <= 0))
        maxDays = 7;

      onlineGroup.setProperty( "MAXDAYS", maxDays);

      int period = getRtPeriod().getValue();

      if (period <= 15)
        period = 15;

      // MAXHOURS and PERIOD are written from the fields as entered.
      onlineGroup.setProperty( "MAXHOURS", rtMaxHours.getValue());
      onlineGroup.setProperty( "PERIOD", getRtPeriod().getValue());

      onlineGroup.store();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit()
  {
    // Without a layout manager, every component below is placed only by its setBounds call.
    setLayout(null);

    JLabel lblName = new JLabel(res.getString("name_"));
    lblName.setBounds(24, 50, 46, 14);
    add(lblName);

    jTFName = new MyTextField();
    jTFName.setBounds(128, 45, 233, 25);
    add(jTFName);
    jTFName.setColumns(10);

    JLabel lblBeschreibung = new JLabel(res.getString("beschreibung_"));
    lblBeschreibung.setBounds(24, 87, 88, 14);
    add(lblBeschreibung);

    jTADescription = new MyTextArea();
    jTADescription.setLineWrap(true);
    jTADescription.setBounds(128, 87, 233, 77);
    add(jTADescription);
    // Each getter builds its component on first call and returns the same instance afterwards, so
    // these adds happen once.
    add( getLblNewLabel());
    add( getRtMaxDays());
    add( getLblNewLabel_1());
    add( getLblNewLabel_2());
    add( getRtPeriod());
    add( getLblNewLabel_3());
    add( getRtMaxHours());
    add( getLblNewLabel_4());
    add( getBBackGround());
    add( getLBackground());
    add( getBtnNewButton());
  }
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel(res.getString("maximal"));
      lblNewLabel.setBounds(49, 193, 79, 14);
    }
    return lblNewLabel;
  }
  protected RTIntField getRtMaxDays() {
    if (rtMaxDays == null) {
      rtMaxDays = new RTIntField();
      rtMaxDays.setBounds(128, 188, 40, 25);
    }
    return rtMaxDays;
  }
  protected JLabel getLblNewLabel_1() {
    if (lblNewLabel_1 == null) {
      lblNewLabel_1 = new JLabel(res.getString("tage"));
      lblNewLabel_1.setBounds(178, 193, 31, 14);
    }
    return lblNewLabel_1;
  }
  protected JLabel getLblNewLabel_2() {
    if (lblNewLabel_2 == null) {
      lblNewLabel_2 = new JLabel(res.getString("alle"));
      lblNewLabel_2.setBounds(49, 250, 79, 14);
    }
    return lblNewLabel_2;
  }
  protected RTIntField getRtPeriod() {
    if (rtPeriod == null) {
      rtPeriod = new RTIntField();
      rtPeriod.setBounds(128, 245, 40, 25);
    }
    return rtPeriod;
  }
  protected JLabel getLblNewLabel_3() {
    if (lblNewLabel_3 == null) {
      lblNewLabel_3 = new JLabel(res.getString("minuten_aktualisieren"));
      lblNewLabel_3.setBounds(192, 250, 176, 14);
    }
    return lblNewLabel_3;
  }
  protected RTIntField getRtMaxHours() {
    if (rtMaxHours == null) {
      rtMaxHours = new RTIntField();
      // Starts at 0, so an unused hours field means no hour limit.
      rtMaxHours.setValue( 0);
      rtMaxHours.setBounds(219, 188, 40, 25);
    }
    return rtMaxHours;
  }
  protected JLabel getLblNewLabel_4() {
    if (lblNewLabel_4 == null) {
      lblNewLabel_4 = new JLabel(res.getString("stunden_anzeigen"));
      lblNewLabel_4.setBounds(269, 193, 150, 14);
    }
    return lblNewLabel_4;
  }
  protected JButton getBBackGround() {
    if (bBackGround == null) {
      bBackGround = new JButton(res.getString("hintergrund_auswaehlen"));
      bBackGround.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0)
        {
          selectBackground();
        }
      });
      bBackGround.setBounds(49, 307, 187, 23);
    }
    return bBackGround;
  }
  protected JLabel getLBackground() {
    if (lBackground == null) {
      lBackground = new JLabel("");
      lBackground.setBorder(new LineBorder(new Color(0, 0, 0)));
      lBackground.setBounds( 261, 295, 100, 69);
    }
    return lBackground;
  }

  public void selectBackground()
  {
    // Starts the file chooser in the folder remembered from the last pick, or the working
    // directory if none is stored.
    String r = initPara.getString( "ROOT_SOURCE");

    if (r == null)
      r = ".";
    
    String fileName = Toolbox.selectFile( null, r);

    if (fileName != null && fileName.length() > 0)
    {
      File f = new File(fileName);

      try
      {
        // Remembers the chosen file's folder for the next pick; a failure here does not stop
        // loading the picture.
        initPara.setValue( "ROOT_SOURCE", f.getParent());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      try
      {
        Picture picture = onlineGroup.getPicture();

        // A group without a picture gets a new one from its factory, attached right away so that
        // save will store it.
        if (picture == null)
        {
          picture = onlineGroup.getDBFactory().createPicture();

          onlineGroup.setPicture( picture);
        }

        picture.setName( onlineGroup.getName());
        // The picture takes the group's name and the chosen file's content.
        picture.setData( f);

        ImageIcon icon = new ImageIcon(picture.getData());

        // The width and height are taken from the unscaled image, so they record its real size
        // rather than the preview's.
        picture.setWidth( icon.getIconWidth());
        picture.setHeight( icon.getIconHeight());

        icon = new ImageIcon(icon.getImage().getScaledInstance(getLBackground().getWidth(), getLBackground().getHeight(), Image.SCALE_DEFAULT));

        getLBackground().invalidate();
        getLBackground().setIcon(icon);
        getLBackground().validate();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Deletes the picture at once rather than on save, and detaches it from the group even if the
   * delete throws.
   */
  public void removeBackground()
  {
    Picture picture = onlineGroup.getPicture();

    if (picture != null)
    {      
      try
      {
        picture.forceDelete();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      onlineGroup.setPicture( null);

      getLBackground().invalidate();
      getLBackground().setIcon(null);
      getLBackground().validate();      
    }
  }
  /**
   * Its button wires the "remove background" action to removeBackground.
   */
  protected JButton getBtnNewButton() {
    if (btnNewButton == null) {
      btnNewButton = new JButton(res.getString("hintergrund_entfernen"));
      btnNewButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0)
        {
          removeBackground();
        }
      });
      btnNewButton.setBounds(49, 335, 187, 23);
    }
    return btnNewButton;
  }
}
