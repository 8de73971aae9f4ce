package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.DesignValue;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Report element "Datenfeld": one value (fixed, or sum / mean / degree days of a source over the
 * range; a value without its own source takes the report's object) with digits and unit.
 */
public class DesignValueField extends DesignObject
{
	private static final long serialVersionUID = 6921308331546118706L;

	JLabel label = new JLabel();
	DesignValue designValue = null;
	int digits = 2;
	String unit = "";

	public DesignValueField(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
		setLayout(new BorderLayout());
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		add(label, BorderLayout.CENTER);
		createListener(label);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_VALUE_FIELD;
	}

	public ArrayList<DesignPara> designParas()
	{
		if (paraMeterList == null)
		{
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_DESIGN_VALUE, "Value", null));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TIME_RANGE, "Range", Integer.valueOf(3)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Digits", Integer.valueOf(2)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TEXT, "Unit", ""));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "FontSize", Integer.valueOf(12)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Foreground", Color.black));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Layer", DesignObject.LAYER_MIDDLE));
		}
		return paraMeterList;
	}

	public void initDesignPara()
	{
		for (DesignPara designPara : designParas())
		{
			switch (designPara.getName())
			{
			case "Value":
				designValue = designPara.getDesignValue();
				break;
			case "Range":
				DesignTimeRange r = designPara.getDesignTimeRange();
				if (r != null)
				{
					setFromReport(r.getFrom());
					setTillReport(r.getTill());
					setTimeRangeReport(r);
				}
				break;
			case "Digits":
				digits = designPara.getValueInt(2);
				break;
			case "Unit":
				unit = designPara.getValueRemoveHTML();
				break;
			case "FontSize":
				label.setFont(new Font("Arial", Font.PLAIN, designPara.getValueInt(12)));
				break;
			case "Foreground":
				label.setForeground(designPara.getColor(Color.black));
				break;
			case "Layer":
				setLayer(designPara.getValueInt(LAYER_MIDDLE.intValue()));
				break;
			}
		}
		label.setText(getText());
		repaint();
	}

	/**
	 * the value of the range, formatted
	 */
	public String getText()
	{
		if (designValue == null)
			return "";
		if (designValue.getValue() == null && designValue.getDBObject() == null)
			designValue.setDBObject(getDBObjectReport());
		double v = designValue.getValueCalc(getFromReport(), getTillReport());
		return FOFormat.formatNumber(v, digits) + (unit != null && unit.length() > 0 ? " " + unit : "");
	}

	public void doResize()
	{
		revalidate();
		repaint();
	}
}
