package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFilter;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.ClipBoard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that collects objects (structures) for a report: all objects matching name, city,
 * postal code, street and company (each a case-insensitive prefix, '*' as wildcard, empty = any),
 * or the objects on the clipboard with all their sub objects. Cancel collects nothing. The caller
 * reads structures() after it closes.
 */
public class FilterStructureDialog extends JDialog
{
	private static final long serialVersionUID = -5113650237826097810L;
	private final JPanel contentPanel = new JPanel();
	JFrame frame = null;
	Report report = null;
	DBObjectList<Structure> structureList = new DBObjectList<Structure>();

	MyTextField jTFName = new MyTextField();
	MyTextField jTFCity = new MyTextField();
	MyTextField jTFPostalCode = new MyTextField();
	MyTextField jTFStreet = new MyTextField();
	MyTextField jTFFirma = new MyTextField();
	JButton bSelectClipBoard = new JButton("Daten aus ClipBoard selektieren");

	public FilterStructureDialog(JFrame frame, Report report)
	{
		super(frame, "Filter", true);
		this.frame = frame;
		this.report = report;
		setBounds(100, 100, 450, 330);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		addField("Name:", jTFName, 20);
		addField("Ort:", jTFCity, 55);
		addField("PLZ:", jTFPostalCode, 90);
		addField("Stra\u00dfe:", jTFStreet, 125);
		addField("Firma:", jTFFirma, 160);
		bSelectClipBoard.setBounds(24, 200, 239, 23);
		bSelectClipBoard.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeFromClipboard();
			}
		});
		bSelectClipBoard.setVisible(ClipBoard.structures().size() > 0);
		contentPanel.add(bSelectClipBoard);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttonPane.add(cancelButton);
	}

	private void addField(String text, MyTextField field, int y)
	{
		JLabel label = new JLabel(text);
		label.setBounds(24, y + 4, 80, 14);
		field.setBounds(110, y, 280, 25);
		contentPanel.add(label);
		contentPanel.add(field);
	}

	/**
	 * the filter of the text fields
	 */
	public StructureFilter getFilter()
	{
		StructureFilter filter = new StructureFilter();
		filter.setStructureName(jTFName.getText());
		filter.setCity(jTFCity.getText());
		filter.setPostalCode(jTFPostalCode.getText());
		filter.setStreet(jTFStreet.getText());
		filter.setFirma(jTFFirma.getText());
		return filter;
	}

	public void close()
	{
		structureList.clear();
		try
		{
			structureList.addAll(report.getDBFactory().allStructures(getFilter()));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		dispose();
	}

	public void closeFromClipboard()
	{
		structureList.clear();
		try
		{
			for (Structure s : ClipBoard.structures())
			{
				structureList.add(s);
				structureList.addAll(s.allChilds());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		dispose();
	}

	public DBObjectList<Structure> structures()
	{
		return structureList;
	}
}
