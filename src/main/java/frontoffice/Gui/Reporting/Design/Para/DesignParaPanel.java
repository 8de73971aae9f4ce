/*
 * Shows the parameter table for the design object currently chosen in a design dialog and opens
 * the matching editor for one parameter. The constructor takes the report and database factory
 * from the dialog, and it builds the layout only when a factory is present. setCurrentDesignObject
 * wraps the object in a new table model and installs it on the table, which is created on first
 * use. edit is reached from the model's button double-click. It dispatches on the parameter type
 * to a modal dialog, or flips a boolean in place, and then hands a thread to SwingStarter that
 * re-reads the object's parameters under a wait cursor.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Reporting.Design.DesignDialog;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Reporting.Design.Objects.DesignObjectType;
import frontoffice.Gui.Reporting.Design.Para.SelectValue.DesignSelectDBObjectDialog;
import frontoffice.Gui.Reporting.Design.Para.SelectValue.SelectValueDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DesignParaPanel extends JPanel {
	private JScrollPane sp_designParas;
	private DesignParaTable designParaTable;
	DesignParaTableModel model = null;
	DesignObject designObject = null;
	DesignDialog dialog = null;
	DBFactory fact = null;
	Report report = null;
	/**
	 * Create the panel.
	 */
	public DesignParaPanel(DesignDialog dialog){
		this.dialog = dialog;
		this.report = dialog.getReport();
		this.fact = dialog.getDBFactory();
		// Without a factory the panel gets no layout and no scroll pane, so the table is never
		// shown, although setCurrentDesignObject can still create it.
		if(fact != null){
			jbInit();
		}
	}
	
	public void setCurrentDesignObject(DesignObject designObject){
		try{
			// If the model constructor throws, both model and designObject keep their previous
			// values (null at first), and that earlier model is what gets installed below.
			model = new DesignParaTableModel(this, designObject);
			this.designObject = designObject;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The layout is invalidated before the model swap and validated after it, so sizes are
		// recomputed for the new columns; DesignParaTable.setModel also applies its fixed column
		// widths.
		invalidate();
		getDesignParaTable().setModel(model);
		validate();
	}
	
	private void jbInit(){
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
	}
	
	protected JScrollPane getScrollPane(){
		if (sp_designParas == null){
			sp_designParas = new JScrollPane();
			sp_designParas.setViewportView(getDesignParaTable());
		}
		return sp_designParas;
	}
	
	protected DesignParaTable getDesignParaTable(){
		if (designParaTable == null){
			designParaTable = new DesignParaTable();
		}
		return designParaTable;
	}
	
	public void edit(DesignPara designPara){
		// Edits are ignored until setCurrentDesignObject has set an object.
		if(designObject != null){
			FODebug.println("Edit:" + designPara.getName());
			switch(designPara.getType()){
				case DesignPara.TYPE_DATE:	openEditDateDialog(designPara);break;
				case DesignPara.TYPE_TEXT:	openEditTextDialog(designPara);break;
				case DesignPara.TYPE_DBOBJECT:{
					// Data-object parameters of a pie chart use the structure dialog; every other
					// owner type uses the data-object selection dialog.
					if(designPara.getDesignObject().getType() == DesignObjectType.TYPE_PIECHART)
						openEditStructureDialog(designPara); 
					else
						openEditDBObjectDialog(designPara); 
				}break;
				case DesignPara.TYPE_DESIGN_VALUE:openEditDesignValueDialog(designPara);break;
				case DesignPara.TYPE_IMAGE:	openEditImageDialog(designPara);break;
				// The second argument is 0, 1 or 2 for the plain, year and week/month range types
				// respectively; the dialog decides what each means.
				case DesignPara.TYPE_TIME_RANGE:	openEditTimeRangeDialog(designPara, 0);break; 
				case DesignPara.TYPE_TIME_RANGE_YEAR:	openEditTimeRangeDialog(designPara, 1);break; 
				case DesignPara.TYPE_TIME_RANGE_WEEK_MONTH: openEditTimeRangeDialog(designPara, 2); break; 
				case DesignPara.TYPE_COLOR:	openEditColorDialog(designPara);break;
				case DesignPara.TYPE_BOOLEAN:{
											// Booleans are toggled without a dialog and stored as
											// the strings "true" or "false".
											if(designPara.getValueBoolean())
												designPara.setValue("false"); else 
												designPara.setValue("true");
											requestFocus();	
										}break;
			}
			requestFocus();
		
			// After any edit, including a cancelled one, the object's parameters are
			// re-initialised; the default cursor is restored outside the try, so it comes back
			// even when initDesignPara throws.
			Thread t = new Thread(){
				public void run(){
					try{
						// neu einlesen und DesignPara setzen
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						designObject.initDesignPara();
					}catch(Exception e){
						e.printStackTrace();
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			};
			SwingStarter.start(t);
		}
	}

	
	public void openEditColorDialog(DesignPara designPara){
		// Black is preselected when the parameter has no colour; the chooser returns null on
		// cancel, which leaves the colour unchanged.
		Color newColor = JColorChooser.showDialog(this, "Choose Color",designPara.getColor(Color.black));
		if(newColor != null)
			designPara.setColor(newColor);
	}
	
	public void openEditTextDialog(DesignPara designPara){
		String text = designPara.getValue();
		DesignParaTextDialog dialog = new DesignParaTextDialog(this.dialog, text);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		// A null text means the dialog was cancelled or closed without OK, so the stored value is
		// kept.
		if(dialog.getText() != null){
			FODebug.println("dialog.getText():" + dialog.getText());
			designPara.setValue(dialog.getText());
		}
	}
	
	public void openEditDBObjectDialog(DesignPara designPara){
		DesignSelectDBObjectDialog dialog = new DesignSelectDBObjectDialog(this.dialog, fact, designPara.getDBObject());
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		// The result is written back without a null check, unlike the text and image editors, so
		// the parameter takes whatever the dialog reports after closing.
		designPara.setDBObject(dialog.getDBObject());
	}
	
	public void openEditDesignValueDialog(DesignPara designPara){
		SelectValueDialog dialog = new SelectValueDialog(this.dialog, designPara.getDesignValue());
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		
		designPara.setDesignValue(dialog.getDesignValue());
		FODebug.println("dialog.getDesignValue():" + dialog.getDesignValue());
	}
	
	public void openEditStructureDialog(DesignPara designPara){
		DesignParaStructureDialog dialog = new DesignParaStructureDialog(this.dialog, fact, designPara.getDBObject());
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		designPara.setDBObject(dialog.getDBObject());
	}

	public void openEditDateDialog(DesignPara designPara){
		DesignParaDateDialog dialog = new DesignParaDateDialog(this.dialog, designPara);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		designPara.setDate(dialog.getDate());
	}
	
	public void openEditTimeRangeDialog(DesignPara designPara, int type){
		DesignParaTimeRangeDialog dialog = new DesignParaTimeRangeDialog(this.dialog, designPara.getDesignTimeRange(), type);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		designPara.setDesignTimeRange(dialog.getDesignTimeRange());
	}
	
	public void openEditImageDialog(DesignPara designPara){
		Picture pic = null;
		// Only an existing Picture is passed as the starting image; any other data object is
		// handed to the dialog as null.
		DBObject obj = designPara.getDBObject();
		if(obj instanceof Picture)
			pic = (Picture)obj;
		DesignParaImageDialog dialog = new DesignParaImageDialog(this.dialog, pic, report);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		if(dialog.getPicture() != null){
			FODebug.println("dialog.getDBObject():" + dialog.getPicture().getName());
			designPara.setDBObject(dialog.getPicture());
		}
	}

	/**
	 * Tells the table that every row may have changed, so values set by the editors are redrawn.
	 */
	public void reloadModel(){
		if(model != null)
			model.fireTableDataChanged();
	}
	
}
