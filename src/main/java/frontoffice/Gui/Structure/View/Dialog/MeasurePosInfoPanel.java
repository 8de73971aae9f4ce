/*
 * Shows a measure position's name, the name of the structure data source tied to it and the name
 * of its structure in three labeled text fields. The constructor first looks for the data source
 * by scanning the structure's data sources for one whose measure position equals the given one. It
 * then builds the layout in jbInit and fills the texts in init. If no source is found, its field
 * is left empty.
 */
package frontoffice.Gui.Structure.View.Dialog;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MeasurePosInfoPanel extends JPanel
{

    private static final long  serialVersionUID = -1861158075842209131L;

    Structure                  structure        = null;
    /**
     * Holds the first data source of the structure whose measure position equals this one; it
     * stays null when none matches or when the scan throws.
     */
    StructureDataSource        source           = null;
    MeasurePos                 measurePos       = null;
    private MyTextField        jTFMeasurePosName;
    private MyTextField        jTFDeviceName;
    private MyTextField        jTFDeviceLocationName;

    static ResourceBundle      res              = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

    public MeasurePosInfoPanel(final MeasurePos measurePos)
    {
        super();
        this.measurePos = measurePos;
        structure = measurePos.getStructure();
        try
        {
            // find the data source of the structure that belongs to this measure position
            for (final Object item : structure.structureDataSources())
            {
                final StructureDataSource s = (StructureDataSource) item;
                // Sources without a measure position are skipped, so equals is only ever called on
                // a non-null value.
                if (s.getMeasurePos() == null)
                {
                    continue;
                }
                if (s.getMeasurePos().equals(measurePos))
                {
                    source = s;
                    // The loop stops at the first match, so when several sources share the
                    // position only the earliest in iteration order is shown.
                    break;
                }
            }
        }
        catch (final Exception e)
        {
            // Any failure during the scan is only printed; construction continues and the source
            // field shows an empty text.
            e.printStackTrace();
        }
        jbInit();
        init();
    }

    public void init()
    {
        jTFMeasurePosName.setText(measurePos.getName());
        // An empty text is shown when no matching source was found.
        jTFDeviceName.setText(source != null ? source.getName() : "");
        jTFDeviceLocationName.setText(structure.getName());
    }

    private void jbInit()
    {
        setLayout(null);
        final JLabel lblName = new JLabel(res.getString("name_"));
        lblName.setFont(MyFont.getDefault());
        lblName.setBounds(21, 27, 99, 14);
        add(lblName);

        jTFMeasurePosName = new MyTextField();
        jTFMeasurePosName.setBounds(120, 24, 198, 25);
        add(jTFMeasurePosName);
        jTFMeasurePosName.setColumns(10);

        final JLabel lblGeraet = new JLabel(res.getString("quelle_"));
        lblGeraet.setFont(MyFont.getDefault());
        lblGeraet.setBounds(21, 78, 99, 14);
        add(lblGeraet);

        jTFDeviceName = new MyTextField();
        jTFDeviceName.setBounds(120, 75, 198, 25);
        add(jTFDeviceName);
        jTFDeviceName.setColumns(10);

        final JLabel lblOrt = new JLabel(res.getString("objekt_"));
        lblOrt.setFont(MyFont.getDefault());
        lblOrt.setBounds(21, 129, 99, 14);
        add(lblOrt);

        jTFDeviceLocationName = new MyTextField();
        jTFDeviceLocationName.setBounds(120, 126, 198, 25);
        add(jTFDeviceLocationName);
        jTFDeviceLocationName.setColumns(10);

    }

}
