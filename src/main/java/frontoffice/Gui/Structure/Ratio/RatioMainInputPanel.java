package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.Structure.Ratio;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input panel of one ratio in the RatioPanel: name, description, type and unit. save() writes the
 * fields into the ratio and stores it.
 */
public class RatioMainInputPanel extends JPanel
{
	private static final long serialVersionUID = 2712043305846260713L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	RatioPanel ratioPanel = null;
	JFrame frame = null;
	Ratio ratio = null;

	JLabel jLName = new JLabel();
	JTextField jTFName = new JTextField();
	JLabel jLDescription = new JLabel();
	JTextField jTFDescription = new JTextField();
	JLabel jLType = new JLabel();
	SelectRatioType jCBType = new SelectRatioType();
	JLabel jLUnit = new JLabel();
	JTextField jTFUnit = new JTextField();

	public RatioMainInputPanel(RatioPanel ratioPanel, JFrame frame, Ratio ratio)
	{
		this.ratioPanel = ratioPanel;
		this.frame = frame;
		this.ratio = ratio;
		try
		{
			jbInit();
			init();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setLayout(null);
		jLName.setText(res.getString("name_"));
		jLName.setBounds(10, 20, 100, 20);
		jTFName.setBounds(120, 20, 300, 22);
		jLDescription.setText(res.getString("beschreibung_"));
		jLDescription.setBounds(10, 50, 100, 20);
		jTFDescription.setBounds(120, 50, 300, 22);
		jLType.setText(res.getString("typ"));
		jLType.setBounds(10, 80, 100, 20);
		jCBType.setBounds(120, 80, 300, 22);
		jLUnit.setText(res.getString("einheit_"));
		jLUnit.setBounds(10, 110, 100, 20);
		jTFUnit.setBounds(120, 110, 120, 22);
		add(jLName);
		add(jTFName);
		add(jLDescription);
		add(jTFDescription);
		add(jLType);
		add(jCBType);
		add(jLUnit);
		add(jTFUnit);
	}

	/**
	 * fills the fields from the ratio
	 */
	protected void init()
	{
		jTFName.setText(ratio.getName());
		jTFDescription.setText(ratio.getDescription());
		jCBType.select(ratio.getType());
		jTFUnit.setText(ratio.getUnit());
	}

	public void save() throws Exception
	{
		ratio.setName(jTFName.getText());
		ratio.setDescription(jTFDescription.getText());
		ratio.setType(jCBType.getRatioType());
		ratio.setUnit(jTFUnit.getText());
		ratio.store();
	}
}
