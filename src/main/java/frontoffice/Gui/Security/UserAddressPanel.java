/*
 * An input panel for a user's name and contact details, placed in two fixed-position columns. It
 * is built from a user whose text fields are filled from that user's properties. When asked
 * whether the data has changed, it writes each field back onto the user and then reports the
 * user's own dirty flag. Saving stores the user, so it relies on that write-back having happened
 * first. Name and address fields sit in the left column at x=17; phone, e-mail and fax sit in the
 * right column at x=226.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class UserAddressPanel extends DBInputPanel
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
  private static final long serialVersionUID = -1706295404115044945L;
  /**
   * Both init and dataHasChanged read this, so panels made with the no-argument constructor must
   * not call them.
   */
  DBUser dbUser = null;
	DBFactory factory = null;
	JLabel jLabel1 = new JLabel();
	MyTextField jTFLastName = new MyTextField();
	JLabel jLabel2 = new JLabel();
	MyTextField jTFFirstName = new MyTextField();
	JLabel jLabel3 = new JLabel();
	MyTextField jTFStreet = new MyTextField();
	JLabel jLabel4 = new JLabel();
	MyTextField jTFCity = new MyTextField();
	JLabel jLabel5 = new JLabel();
	MyTextField jTFTelephone = new MyTextField();
	JLabel jLabel6 = new JLabel();
	MyTextField jTFEMail = new MyTextField();
	JLabel jLabel7 = new JLabel();
	MyTextField jTFFax = new MyTextField();
	JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  MyTextField jTFPostalCode = new MyTextField();

	public UserAddressPanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
	/**
	 * Layout comes before init so the fields are in place before they are filled with the user's
	 * values.
	 */
	public UserAddressPanel(DBUser dbUser)
	{
		try
		{
			this.dbUser = dbUser;
		    factory = dbUser.getDBFactory();
		    jbInit();
		    init();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Null layout with fixed bounds; the postal code sits between street and city, so moving one
	 * row shifts the rows below it.
	 */
	private void jbInit() throws Exception
	{
		setLayout(null);
		setFont(new Font("Arial", 0, 13));
	    jLabel1.setFont(MyFont.getDefault());
	    jLabel1.setText(res.getString("nachname_"));
	    jLabel1.setBounds(new Rectangle(17, 9, 150, 19));
	    jTFLastName.setBounds(new Rectangle(17, 33, 150, 25));
	    jLabel2.setFont(MyFont.getDefault());
	    jLabel2.setText(res.getString("vorname_"));
	    jLabel2.setBounds(new Rectangle(17, 63, 150, 19));
	    jTFFirstName.setBounds(new Rectangle(17, 85, 150, 25));
	    jLabel3.setFont(MyFont.getDefault());
	    jLabel3.setToolTipText("");
	    jLabel3.setText(res.getString("strasse_"));
	    jLabel3.setBounds(new Rectangle(17, 113, 150, 19));
	    jTFStreet.setBounds(new Rectangle(17, 138, 150, 25));
	    jLabel4.setFont(MyFont.getDefault());
	    jLabel4.setText(res.getString("ort_"));
	    jLabel4.setBounds(new Rectangle(17, 210, 150, 19));
	    jTFCity.setBounds(new Rectangle(16, 232, 150, 25));
	    jLabel5.setFont(MyFont.getDefault());
	    jLabel5.setText(res.getString("telefon_"));
	    jLabel5.setBounds(new Rectangle(226, 9, 135, 19));
	    jTFTelephone.setBounds(new Rectangle(226, 33, 135, 25));
	    jLabel6.setFont(MyFont.getDefault());
	    jLabel6.setText(res.getString("email_"));
	    jLabel6.setBounds(new Rectangle(226, 63, 135, 19));
	    jTFEMail.setBounds(new Rectangle(226, 85, 135, 25));
	    jLabel7.setFont(MyFont.getDefault());
	    jLabel7.setText(res.getString("fax_"));
	    jLabel7.setBounds(new Rectangle(226, 113, 135, 19));
	    jTFFax.setBounds(new Rectangle(226, 138, 135, 25));
	    jLabel8.setText("jLabel8");
	    jLabel8.setBounds(new Rectangle(226, 24, 135, 13));
      jLabel9.setFont(MyFont.getDefault());
      jLabel9.setText(res.getString("postleitzahl_"));
      jLabel9.setBounds(new Rectangle(17, 164, 150, 18));
      jTFPostalCode.setBounds(new Rectangle(17, 183, 148, 25));
	  this.add(jTFLastName);
	  this.add(jLabel5);
	  this.add(jTFTelephone);
	  this.add(jLabel6);
	  this.add(jTFEMail);
	  this.add(jLabel7);
	  this.add(jTFFax);
	  this.add(jLabel1, null);
	  this.add(jLabel2);
	  this.add(jTFFirstName);
	  this.add(jLabel3);
	  this.add(jTFStreet);
	  this.add(jTFCity);
	  this.add(jLabel4);
    this.add(jLabel9);
    this.add(jTFPostalCode);
	}
	
	/**
	 * Copies the user's current values into the fields, overwriting anything typed since.
	 */
	public void init()
	{
	    jTFFirstName.setText(dbUser.getFirstName());
	    jTFLastName.setText(dbUser.getLastName());
	    jTFCity.setText(dbUser.getCity());
	    jTFStreet.setText(dbUser.getStreet());
	    jTFTelephone.setText(dbUser.getTelephone());
	    jTFEMail.setText(dbUser.getEMail());
	    jTFFax.setText(dbUser.getFax());
      jTFPostalCode.setText(dbUser.getPostalCode());
	}

  @Override
	public boolean dataHasChanged()
	{
		try
		{
	      dbUser.setFirstName(jTFFirstName.getText());
	      dbUser.setLastName(jTFLastName.getText());
	      dbUser.setCity(jTFCity.getText());
	      dbUser.setStreet(jTFStreet.getText());
	      dbUser.setTelephone(jTFTelephone.getText());
	      dbUser.setEMail(jTFEMail.getText());
	      dbUser.setFax(jTFFax.getText());
	      dbUser.setPostalCode(jTFPostalCode.getText());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Change detection is left to the user object; a setter that throws is only logged, and
		// that field keeps its previous value.
		return dbUser.isDirty();
	}

  @Override
	public void saveData()
	{
		try
		{
			dbUser.store();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
