/*
 * Swing form for editing one OnlineGroup's name, description, font size and refresh period in
 * minutes. The constructor builds the widgets in jbInit and then copies the group's values into
 * them with init. Later, save copies the widget values back, marks the group as a table group and
 * stores it. Both directions replace values that are too small with defaults, so the form and the
 * stored properties keep usable numbers.
 */
package frontoffice.Gui.MultiTable;

import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupInputPanel extends JPanel
{
	private static final long serialVersionUID = -1005236900945213536L;
	
	private MyTextField jTFName;
	SelectGroup selectGroup = null;
	OnlineGroup onlineGroup = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MultiTable.Res");
	
	public OnlineGroup getOnlineGroup()
	{
		return onlineGroup;
	}
	public void setOnlineGroup(OnlineGroup onlineGroup)
	{
		this.onlineGroup = onlineGroup;
	}

		
	MyTextArea jTADescription = null;
	private RTIntField rtFont;
	private JLabel lblNewLabel_1;
	private RTIntField rtPeriod;
	private JLabel lblNewLabel_3;


	/**
	 * onlineGroup must not be null, since init reads from it at once; jbInit has to run first
	 * because init writes into the fields it creates.
	 */
	public GroupInputPanel(SelectGroup selectGroup, OnlineGroup onlineGroup)
	{
		this.selectGroup = selectGroup;
		this.onlineGroup = onlineGroup;
		jbInit();
		init();
	}
	
	
  public void init()
  {
	jTFName.setText(onlineGroup.getName());
	jTADescription.setText(onlineGroup.getDescription());
	int fontSize = onlineGroup.getPropertyInt("FONTSIZE");
	// Font sizes below 10 are shown as 13, so a stored 8 appears as 13; 10 and above pass through
	// unchanged.
	if (fontSize < 10)
		fontSize = 13;
	getRtFont().setValue(fontSize);
	int period = onlineGroup.getPropertyInt("PERIOD");
	// A period of zero or less is shown as 15 minutes.
	if (period <= 0)
		period = 15;
	getRtPeriod().setValue(period);  
  }

  public void save()
  {
	// Any failure is only printed, so the caller cannot tell whether store succeeded.
	try
	{
		onlineGroup.setName(jTFName.getText());
		onlineGroup.setDescription(jTADescription.getText());
		onlineGroup.setType(OnlineGroup.TYPE_TABLE);
		int fontSize = getRtFont().getValue();
		if (fontSize < 10)
			fontSize = 13;
		onlineGroup.setProperty("FONTSIZE", fontSize);
		int period = getRtPeriod().getValue();
		// Periods of 15 or less are saved as 15, so an entry of 5 becomes 15 while 20 stays 20;
		// init, by contrast, replaces only values of zero or less.
		if (period <= 15)
			period = 15;
		onlineGroup.setProperty("PERIOD", period);
		onlineGroup.store();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
  }

  private void jbInit() 
  {
	    // With a null layout, every component is placed by the explicit setBounds calls below.
	    setLayout(null);
	    
	    JLabel lblName = new JLabel(res.getString("name_")); //Name:
	    lblName.setFont(MyFont.getDefault());
	    lblName.setBounds(24, 50, 94, 14);
	    add(lblName);
	    
	    jTFName = new MyTextField();
	    jTFName.setBounds(128, 45, 207, 25);
	    add(jTFName);
	    jTFName.setColumns(10);
	    
	    JLabel lblBeschreibung = new JLabel(res.getString("beschreibung_")); //Beschreibung:
	    lblBeschreibung.setFont(MyFont.getDefault());
	    lblBeschreibung.setBounds(24, 87, 88, 14);
	    add(lblBeschreibung);
	    
	    jTADescription = new MyTextArea();
	    jTADescription.setLineWrap(true);
	    jTADescription.setBounds(128, 87, 207, 77);
	    add(jTADescription);
	    
	    JLabel lblNewLabel = new JLabel(res.getString("schriftgroesse_")); //Schriftgr\u00F6\u00DFe:
	    lblNewLabel.setFont(MyFont.getDefault());
	    lblNewLabel.setBounds(24, 226, 98, 14);
	    add(lblNewLabel);
	    add(getRtFont());
	    add(getLblNewLabel_1());
	    
	    JLabel lblNewLabel_2 = new JLabel(res.getString("alle"));
	    lblNewLabel_2.setFont(MyFont.getDefault());
	    lblNewLabel_2.setBounds(75, 195, 37, 14);
	    add(lblNewLabel_2);
	    add(getRtPeriod());
	    add(getLblNewLabel_3());
  }

  /**
   * Created on first call, so jbInit, init and save all share one field; the 10 and 30 passed in
   * match the 10-30 label placed beside it.
   */
  protected RTIntField getRtFont() 
  {
	  if (rtFont == null) 
	  {
		  rtFont = new RTIntField(10,30);
		  rtFont.setBounds(128, 221, 53, 25);
	  }
	  return rtFont;
  }

  protected JLabel getLblNewLabel_1() 
  {
	  if (lblNewLabel_1 == null) 
	  {
		  lblNewLabel_1 = new JLabel("10-30");
		  lblNewLabel_1.setFont(MyFont.getDefault());
		  lblNewLabel_1.setBounds(191, 226, 46, 14);
	  }
	  return lblNewLabel_1;
  }

  /**
   * Same lazy pattern as getRtFont; the field holds the refresh period in minutes that init and
   * save read and write.
   */
  protected RTIntField getRtPeriod() 
  {
	  if (rtPeriod == null) 
	  {
		  rtPeriod = new RTIntField();
		  rtPeriod.setBounds(128, 190, 53, 25);
	  }
	  return rtPeriod;
  }

  protected JLabel getLblNewLabel_3() 
  {
	  if (lblNewLabel_3 == null) 
	  {
		  lblNewLabel_3 = new JLabel(res.getString("minuten_aktualisieren")); //Minuten aktualisieren
		  lblNewLabel_3.setFont(MyFont.getDefault());
		  lblNewLabel_3.setBounds(191, 195, 154, 14);
	  }
	  return lblNewLabel_3;
  }
}
