/*
 * Modal dialog that lets the user pick one element from three tree panels (channels, structure
 * objects, measurement points) and a from/till time range. The tree panels report selections back
 * through the SimpleTreeListener callbacks. Only sources that are both TimeValueInterface and
 * DBObject are accepted; their name goes into the read-only field and the element into object. The
 * constructor builds the factory-backed panels before jbInit places them in tabs, then presets the
 * date range from the curve type. Once the modal dialog returns, the caller reads getObject,
 * getFrom and getTill, and a null object means Cancel was pressed or nothing was chosen.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CurveDataDialog extends JDialog implements SimpleTreeListener {

	private static final long serialVersionUID = -1291049034143219805L;

	private final JPanel contentPanel = new JPanel();

	private MyTextField jTFName;
	
	private JXDateTimePicker jTFFrom;

	private JLabel lblBis;
	
	private JXDateTimePicker jTFTill;

	
	/**
	 * These initializers build placeholder panels with a null factory. The constructor replaces
	 * all three before jbInit runs, so only factory-backed panels end up in the tabs.
	 */
	ChannelTreePanel channelTreePanel = new ChannelTreePanel((DBFactory) null);

	MeasureTreePanel measureTreePanel = new MeasureTreePanel((DBFactory) null);

	StructureTreePanel structureTreePanel = new StructureTreePanel(null);

	
	
	/**
	 * The selected element. It stays null until a tree reports an acceptable source, and Cancel
	 * resets it to null so callers can tell cancel from OK.
	 */
	TimeValueInterface object = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");
	
	/**
	 * Create the dialog.
	 */
	public CurveDataDialog(JFrame frame, DBFactory factory, Curve curve) {
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until dispose
		// is called.
		super(frame, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// This must happen before jbInit, which adds these fields to the tabbed pane; panels
		// created afterwards would never be shown.
		channelTreePanel = new ChannelTreePanel(factory);
		measureTreePanel = new MeasureTreePanel(factory);
		structureTreePanel = new StructureTreePanel(factory, 2);
		
		jbInit();
		
		// Seconds, minutes and milliseconds are cleared here, and each branch below also clears
		// the hour, so both bounds fall on midnight.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		Date from = null;
		Date till = null;

		if (curve != null)
		{
			// curve types 11..14 cover the whole previous year, all others the last month
			if ( curve.getType() == 11 || 
				 curve.getType() == 12 || 
				 curve.getType() == 13 || 
				 curve.getType() == 14)
			{
				// Moving to day 1 and back one year gives from as the start of the previous year;
				// adding the year back gives till as the start of the current year.
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.DAY_OF_YEAR, 1);
				c.add(Calendar.YEAR, -1);
				
				from = c.getTime();
				
				c.add(Calendar.YEAR, 1);
				till = c.getTime();
			} else {
				// Example: on day 17 of a month, till is day 17 at 00:00. Stepping back one month
				// and setting day 1 gives from as day 1 of the previous month, and Calendar rolls
				// January back into the previous year's December.
				c.set(Calendar.HOUR_OF_DAY, 0);
				till = c.getTime();
				c.add(Calendar.MONTH, -1);
				
				c.set(Calendar.DAY_OF_MONTH, 1);
				from = c.getTime();
			}
		} else {
			// Without a curve, the range falls back to the same previous-month-to-today range as
			// the non-yearly types.
			c.set(Calendar.HOUR_OF_DAY, 0);
			till = c.getTime();
			c.add(Calendar.MONTH, -1);
			
			c.set(Calendar.DAY_OF_MONTH, 1);
			from = c.getTime();
		}
		
		getJTFTill().setDate(till);
		getJTFFrom().setDate(from);

		// Listeners are registered on the replacement panels, which are the ones actually shown.
		measureTreePanel.addListener(this);
		channelTreePanel.addListener(this);
		structureTreePanel.addListener(this);
	}

	
	private void jbInit()
	{
		setBounds(100, 100, 622, 300);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JSplitPane splitPane = new JSplitPane();
		contentPanel.add(splitPane);

		JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);
		tabbedPane.setPreferredSize(new Dimension(250, 5));
		splitPane.setLeftComponent(tabbedPane);

		tabbedPane.add(channelTreePanel, res.getString("kanaele"));
		tabbedPane.add(structureTreePanel, res.getString("objekte"));
		tabbedPane.add(measureTreePanel, res.getString("messstellen"));

		JPanel panel = new JPanel();
		splitPane.setRightComponent(panel);
		// With a null layout, every child needs explicit setBounds coordinates, which is why the
		// lazy getters also set bounds.
		panel.setLayout(null);

		JLabel lblGewaehlt = new JLabel(res.getString("gewaehlt_"));
		lblGewaehlt.setFont(MyFont.getDefault());
		lblGewaehlt.setBounds(10, 11, 109, 14);
		panel.add(lblGewaehlt);

		jTFName = new MyTextField();
		// The field is read-only because the name changes only through the tree callbacks.
		jTFName.setEditable(false);
		jTFName.setBounds(10, 26, 319, 25);
		panel.add(jTFName);
		jTFName.setColumns(10);

		JLabel lblVon = new JLabel(res.getString("von_"));
		lblVon.setFont(MyFont.getDefault());
		lblVon.setBounds(10, 80, 46, 14);
		panel.add(lblVon);

		panel.add(getJTFFrom());
		
		panel.add(getLblBis());
		
		panel.add(getJTFTill());

		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.setFont(MyFont.getDefault());
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// OK keeps the current object, so the caller receives the last accepted tree
				// selection.
				close();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(res.getString("abbrechen"));
		cancelButton.setFont(MyFont.getDefault());
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Clearing object before dispose makes getObject return null after a cancel.
				object = null;
				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
	}
	
	
	/**
	 * Lazy getter that creates the picker on its first call from jbInit; the constructor and
	 * getFrom reuse the same instance.
	 */
	private JXDateTimePicker getJTFFrom()
	{
		if (jTFFrom == null) {
			
			jTFFrom = new JXDateTimePicker();
			jTFFrom.setBounds(72, 76, 147, 22);
		}
		
		return jTFFrom;
	}
	
	
	private JLabel getLblBis()
	{
		if (lblBis == null) {
			lblBis = new JLabel(res.getString("g_bis_"));
			lblBis.setFont(MyFont.getDefault());
			lblBis.setBounds(10, 123, 46, 14);
		}
		
		return lblBis;
	}

	private JXDateTimePicker getJTFTill()
	{
		if (jTFTill == null) {
			
			jTFTill = new JXDateTimePicker();
			jTFTill.setBounds(72, 119, 147, 22);
		}
		
		return jTFTill;
	}
	
	/**
	 * Returns the picker's current date as epoch milliseconds; the constructor presets it to the
	 * computed from bound.
	 */
	public long getFrom()
	{
		return getJTFFrom().getDate().getTime();
	}
	
	public long getTill()
	{
		return getJTFTill().getDate().getTime();
	}
	
	public void close()
	{
		dispose();
	}
	
	
	
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{

	}
	
	
	/**
	 * Sources that fail either instanceof check are ignored, so the previous selection and name
	 * stay in place.
	 */
	public void simpleTreeValueChanged(Object source)
	{
		if (source instanceof TimeValueInterface && source instanceof DBObject)
		{
			// Prints the source and both type checks to the debug output.
			FODebug.println("Source:" + source + " " + (source instanceof TimeValueInterface) + " " + (source instanceof DBObject));
			
			jTFName.setText( ((DBObject) source).getName() );

			object = (TimeValueInterface) source;
		}
	}
	
	/**
	 * A double-click has the same effect as a selection change, without the debug output.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		if (source instanceof TimeValueInterface && source instanceof DBObject)
		{
			jTFName.setText( ((DBObject) source).getName() );

			object = (TimeValueInterface) source;
		}
	}
	
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{

	}

	/**
	 * Only refreshes the displayed name; the stored object is left unchanged.
	 */
	public void simpleTreeNameChanged(Object source)
	{
		if (source instanceof TimeValueInterface && source instanceof DBObject)
		{
			jTFName.setText( ((DBObject) source).getName() );
		}
	}

	public TimeValueInterface getObject()
	{
		return object;
	}
	
	
	/**
	 * Only replaces the stored element; the name field is not updated.
	 */
	public void setObject(TimeValueInterface object)
	{
		this.object = object;
	}
}
