/*
 * Edits a structure's address and contact data in a panel of labelled text fields, a degree-day
 * selector and a checkbox, all placed by absolute bounds. The two-argument constructor reloads the
 * structure if it reports dirty, builds the components through jbInit and the lazy getters, then
 * fills them from the structure in init on a separate thread. dataHasChanged copies the values
 * back into the structure and reports whether it is dirty, saveData stores it, and reload re-reads
 * it and refills the fields. All of these work on the one Structure object handed to the
 * constructor.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MyFont;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StructureAddressPanel extends DBInputPanel {
	private JPanel panel;
	private static final long serialVersionUID = -7781008161915987569L;
	/**
	 * Taken from the structure in the two-argument constructor and null with the no-argument one;
	 * getSelectGradTag and getHelpIcon read it when they first build their components.
	 */
	DBFactory factory = null;
	  Structure structure = null;
	  JLabel jLabel1 = new JLabel();
	  MyTextField jTFFirma = new MyTextField();
	  JLabel lCity = new JLabel();
	  JFrame frame = null;
	  private JLabel lblNewLabel;
	  private MyTextField jTFPostalCode;
	  private MyTextField jTFCity;
	  private JLabel lStreet;
	  private MyTextField jTFStreet;
	  private JLabel lblNewLabel_1;
	  private MyTextField jTFFirstName;
	  private JLabel lblNewLabel_2;
	  private MyTextField jTFLastName;
	  private JLabel lblNewLabel_3;
	  private MyTextField jTFTelephone;
	  private JLabel lblNewLabel_4;
	  private MyTextField jTFEMail;
	  private JLabel lblNewLabel_5;
	  private MyTextField jTFFax;
	  private JLabel lGradTag;
	  private SelectGradTag selectGradTag;
	  /**
	   * Loaded once for the class; every label text except the checkbox's comes from a key in this
	   * bundle, and a missing bundle fails class initialization.
	   */
	  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	  private HelpIcon helpIcon;
	  private JCheckBox cbShowGradTag;

	  /**
	   * Builds only the layout; structure and factory stay null and init is not called, so the
	   * fields stay empty. An exception while building is printed and the panel is left partly
	   * built.
	   */
	  public StructureAddressPanel() {
	    try {
	      jbInit();
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }

	  @Override
	  public void disableAll(){
	    // Only direct children of this panel are visited, and children that are not JComponents
	    // stay enabled.
	    Component[] c = this.getComponents();
	    for (Component element : c) {
	      if(element instanceof JComponent)
	        ((JComponent)element).setEnabled(false);
	    }
	  }

	  public StructureAddressPanel(JFrame frame,Structure structure){
	    this.frame = frame;
	    this.structure = structure;
	    // The factory must be set before jbInit, because getSelectGradTag and getHelpIcon pass it
	    // to their constructors when jbInit first calls them.
	    this.factory = structure.getDBFactory();

	    try {
	      // Done before init is started, so init reads the structure after its reload.
	      if(structure.isDirty())
	        structure.reload();
	      jbInit();
	      // init runs on its own thread, so the constructor returns before the fields are filled
	      // and before the degree-day list is fetched from the factory.
	      Thread t = new Thread(){
	        @Override
			public void run(){
	          init();
	        }
	      };
	      t.start();
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }
	  @Override
	  public void setFrame(JFrame frame) {
	    this.frame = frame;
	  }

	  /**
	   * With the null layout every component needs explicit bounds: fields are 245 wide in two
	   * columns at x 34 and x 312, each label about 15 pixels above its field (label at y 22,
	   * field at y 39). The getters called here create the fields that init and dataHasChanged
	   * later read directly.
	   */
	  void jbInit() throws Exception {
	    jLabel1.setFont(MyFont.getDefault());
	    jLabel1.setText(res.getString("firma_"));
	    jLabel1.setBounds(new Rectangle(34, 22, 112, 15));
	    setLayout(null);
	    jTFFirma.setText("");
	    jTFFirma.setBounds(new Rectangle(34, 39, 245, 25));
	    lCity.setFont(MyFont.getDefault());
	    lCity.setText(res.getString("ort_"));
	    lCity.setBounds(new Rectangle(34, 126, 174, 15));
	    this.add(jLabel1, null);
	    this.add(jTFFirma);
	    this.add(lCity, null);
	    this.add(getLblNewLabel());
	    this.add(getJTFPostalCode());
	    this.add(getJTFCity());
	    this.add(getLStreet());
	    this.add(getJTFStreet());
	    this.add(getLblNewLabel_1());
	    this.add(getJTFFirstName());
	    this.add(getLblNewLabel_2());
	    this.add(getJTFLastName());
	    this.add(getLblNewLabel_3());
	    this.add(getJTFTelephone());
	    this.add(getLblNewLabel_4());
	    this.add(getJTFEMail());
	    this.add(getLblNewLabel_5());
	    this.add(getJTFFax());
	    this.add(getLGradTag());
	    this.add(getSelectGradTag());
	    this.add(getHelpIcon());
	    this.add(getCbShowGradTag());
	  }

	  /**
	   * Reads the text fields directly, so jbInit must have run first; null values from the
	   * structure become empty fields through getTrim.
	   */
	  public void init(){
	    jTFFirma.setText(this.getTrim(structure.getFirma()));
	    jTFCity.setText(this.getTrim(structure.getCity()));
	    jTFPostalCode.setText(this.getTrim(structure.getPostalCode()));
	    jTFStreet.setText(this.getTrim(structure.getStreet()));
	    jTFFirstName.setText(this.getTrim(structure.getFirstName()));
	    jTFLastName.setText(this.getTrim(structure.getLastName()));
	    jTFTelephone.setText(this.getTrim(structure.getTelephone()));
	    jTFEMail.setText(this.getTrim(structure.getEMail()));
	    jTFFax.setText(this.getTrim(structure.getFax()));
	    jTFFirma.setText(this.getTrim(structure.getFirma()));
	    getCbShowGradTag().setSelected(structure.isShowGradTag());
	    this.revalidateAll();

	    try{
	      // hide the degree-day selection when no entries exist
	      DBObjectList<GradTag> list = factory.gradTags();
	      // An exception from the factory is printed and leaves the text fields filled, since they
	      // were set before this block.
	      if(list.size()>0){
	        getSelectGradTag().select(structure.getGradTag());
	      }
	      else{
	        getLGradTag().setVisible(false);
	        getSelectGradTag().setVisible(false);
	      }
	    }
	    catch(Exception e){
	      e.printStackTrace();
	    }
	  }

	  /**
	   * Null becomes the empty string; other text loses leading and trailing whitespace, so " 8000
	   * " gives "8000".
	   */
	  public String getTrim(String text){
	    if(text!=null)
	      return text.trim();
	    else
	      return "";
	  }

	  /**
	   * Besides answering, this writes every field, the checkbox and the selected degree day into
	   * the structure, then asks the structure whether it is dirty, so the result depends on how
	   * the structure's setters track changes. If a setter throws, the later values are not
	   * copied, the exception is printed and the dirty state so far is returned.
	   */
	  @Override
		public boolean dataHasChanged() {
	    try{
	      structure.setFirma(jTFFirma.getText());
	      structure.setCity(jTFCity.getText());
	      structure.setPostalCode(jTFPostalCode.getText());
	      structure.setStreet(jTFStreet.getText());
	      structure.setFirstName(jTFFirstName.getText());
	      structure.setLastName(jTFLastName.getText());
	      structure.setTelephone(jTFTelephone.getText());
	      structure.setEMail(jTFEMail.getText());
	      structure.setFax(jTFFax.getText());
	      structure.setFirma(jTFFirma.getText());
	      structure.setShowGradTag(this.getCbShowGradTag().isSelected());
	      // Copied even when the selector was hidden because no degree days exist.
	      structure.setGradTag(this.getSelectGradTag().getGradTag());
	    }
	    catch(Exception ex){
	      ex.printStackTrace();
	    }
	    return structure.isDirty();
	  }

	  @Override
		public void saveData() {
	    try{
	      this.structure.store();
	    }
	    catch(Exception ex){
	      ex.printStackTrace();
	    }
	  }

	  @Override
		public void reload() {
	    try{
	      this.structure.reload();
	      this.init();
	    }
	    catch(Exception e){
	      e.printStackTrace();
	    }
	  }
	/**
	 * Each getter below creates its component on the first call and returns that same instance
	 * afterwards.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("postleitzahl_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(34, 75, 187, 15);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFPostalCode() {
		if (jTFPostalCode == null) {
			jTFPostalCode = new MyTextField();
			jTFPostalCode.setBounds(34, 90, 245, 25);
			// setColumns changes only the preferred width; with the null layout the bounds decide
			// the size.
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}
	protected MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.setBounds(34, 143, 245, 25);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}
	protected JLabel getLStreet() {
		if (lStreet == null) {
			lStreet = new JLabel(res.getString("strasse_"));
			lStreet.setFont(MyFont.getDefault());
			lStreet.setBounds(34, 179, 197, 15);
		}
		return lStreet;
	}
	protected MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			jTFStreet.setBounds(34, 197, 245, 25);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("vorname_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(34, 233, 147, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFFirstName() {
		if (jTFFirstName == null) {
			jTFFirstName = new MyTextField();
			jTFFirstName.setBounds(34, 250, 245, 25);
			jTFFirstName.setColumns(10);
		}
		return jTFFirstName;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("nachname_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(34, 286, 187, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFLastName() {
		if (jTFLastName == null) {
			jTFLastName = new MyTextField();
			jTFLastName.setBounds(34, 300, 245, 25);
			jTFLastName.setColumns(10);
		}
		return jTFLastName;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("telefon_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			// Telephone, fax and e-mail form the right column in that order from the top (y 23,
			// 76, 126), although the fax getter comes after the e-mail getter.
			lblNewLabel_3.setBounds(312, 23, 129, 14);
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFTelephone() {
		if (jTFTelephone == null) {
			jTFTelephone = new MyTextField();
			jTFTelephone.setBounds(312, 39, 245, 25);
			jTFTelephone.setColumns(10);
		}
		return jTFTelephone;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel(res.getString("email_"));
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(312, 126, 46, 15);
		}
		return lblNewLabel_4;
	}
	protected MyTextField getJTFEMail() {
		if (jTFEMail == null) {
			jTFEMail = new MyTextField();
			jTFEMail.setBounds(312, 143, 245, 25);
			jTFEMail.setColumns(10);
		}
		return jTFEMail;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("fax_"));
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(312, 76, 46, 14);
		}
		return lblNewLabel_5;
	}
	protected MyTextField getJTFFax() {
		if (jTFFax == null) {
			jTFFax = new MyTextField();
			jTFFax.setBounds(312, 90, 245, 25);
			jTFFax.setColumns(10);
		}
		return jTFFax;
	}
	protected JLabel getLGradTag() {
		if (lGradTag == null) {
			lGradTag = new JLabel(res.getString("gradtag_"));
			lGradTag.setFont(MyFont.getDefault());
			lGradTag.setBounds(312, 234, 98, 14);
		}
		return lGradTag;
	}
	protected SelectGradTag getSelectGradTag() {
		if (selectGradTag == null) {
			// Uses the factory as it is at the first call; jbInit makes that call in both
			// constructors, so the no-argument constructor passes null here.
			selectGradTag = new SelectGradTag(factory);
			selectGradTag.setBounds(312, 250, 245, 25);
		}
		return selectGradTag;
	}
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			// The empty text leaves only the icon, placed at the top right beyond both columns.
			helpIcon = new HelpIcon(factory,"structureaddresspanel");
			helpIcon.setText("");
			helpIcon.setBounds(601, 5, 32, 32);
		}
		return helpIcon;
	}
	protected JCheckBox getCbShowGradTag() {
		if (cbShowGradTag == null) {
			// Its state goes to the structure's show flag in dataHasChanged; its label is fixed
			// text and not read from the resource bundle.
			cbShowGradTag = new JCheckBox("Gradtagsverlauf im Web anzeigen");
			cbShowGradTag.setBounds(312, 301, 245, 23);
		}
		return cbShowGradTag;
	}
}
