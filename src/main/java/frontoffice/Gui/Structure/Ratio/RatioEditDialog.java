package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.Structure.StructureRatioRel;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Edits the values (valid from, value) of one structure's ratio: the RatioEditPanel in a dialog
 * titled with the ratio's name. The caller makes it modal and re-sorts the values afterwards.
 */
public class RatioEditDialog extends JDialog
{
	private static final long serialVersionUID = 6150302281792301384L;

	StructureRatioRel structureRatioRel = null;
	RatioEditPanel ratioEditPanel = null;

	public RatioEditDialog(JFrame frame, StructureRatioRel structureRatioRel)
	{
		super(frame);
		this.structureRatioRel = structureRatioRel;
		if (structureRatioRel.getRatio() != null)
			setTitle(structureRatioRel.getRatio().getName());
		ratioEditPanel = new RatioEditPanel(this, structureRatioRel);
		getContentPane().add(ratioEditPanel, BorderLayout.CENTER);
		setSize(420, 400);
		if (frame != null)
			setLocation(frame.getX() + 50, frame.getY() + 50);
	}
}
