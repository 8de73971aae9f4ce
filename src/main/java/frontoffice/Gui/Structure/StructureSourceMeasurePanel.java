package frontoffice.Gui.Structure;

import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Measure.MeasureInputPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Tab "Messstelle" of an object source whose values come from a measuring point: the measuring
 * point's own input panel, saved together with the source.
 */
public class StructureSourceMeasurePanel extends JPanel
{
	private static final long serialVersionUID = -6937215702458031409L;

	StructureSourceMainInputPanel mainInputPanel = null;
	StructureDataSource structureDataSource = null;
	MeasureInputPanel measureInputPanel = null;

	public static StructureSourceMeasurePanel create(JFrame frame, StructureSourceMainInputPanel mainInputPanel,
			StructureDataSource structureDataSource)
	{
		return new StructureSourceMeasurePanel(frame, mainInputPanel, structureDataSource);
	}

	private StructureSourceMeasurePanel(JFrame frame, StructureSourceMainInputPanel mainInputPanel,
			StructureDataSource structureDataSource)
	{
		this.mainInputPanel = mainInputPanel;
		this.structureDataSource = structureDataSource;
		setLayout(new BorderLayout());
		measureInputPanel = new MeasureInputPanel(frame, null, structureDataSource.getMeasurePos(), true, false);
		add(measureInputPanel, BorderLayout.CENTER);
	}

	/**
	 * the measure type chosen for the source also applies to its measuring point
	 */
	public void setMeasuretype(MeasureType measureType)
	{
		measureInputPanel.setMeasureType(measureType);
	}

	public boolean dataHasChanged()
	{
		return measureInputPanel.dataHasChanged();
	}

	public void saveData()
	{
		measureInputPanel.saveData();
	}
}
