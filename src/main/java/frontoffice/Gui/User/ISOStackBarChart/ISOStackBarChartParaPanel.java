/*
 * Edits one stacked bar chart view's name, title, subtitle, active flag, time type, period and
 * three series colors, using absolute bounds. init copies values from the inherited userView into
 * the widgets, falling back to stored default colors and to a last-year time type when the period
 * is zero. save copies them back, records the colors as new defaults and calls userView.store.
 * panelHasChanged, the PanelControlListener callback, passes the changed flag to the owning
 * UserViewPanel. Each widget is created lazily by its getter, so jbInit, init and save work on the
 * same instances.
 */
package frontoffice.Gui.User.ISOStackBarChart;

import frontoffice.Database.FODebug;
import frontoffice.Database.User.UserView;
import frontoffice.Gui.Common.MyColorField;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Gui.Tools.PeriodSelect;
import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.DefaultColor;
import frontoffice.Gui.User.SelectTimeType;
import frontoffice.Gui.User.UserViewPanel;
import frontoffice.Main;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ISOStackBarChartParaPanel extends BasicParaPanel implements PanelControlListener
{
	private static final long serialVersionUID = -5185565620801224182L;
	private JLabel lblNewLabel_1;
	private JTextField jTFTitle;
	private JCheckBox cbActive;
	private JLabel lName;
	private MyTextField jTFName;
	private JLabel label;
	private SelectTimeType selectTimeType;
	private PeriodSelect periodSelect;
	private JLabel lblNewLabel;
	private JLabel lblFarbe;
	private MyColorField myColor1;
	private JButton bSelectColor1;
	private JLabel lblFarbe_1;
	private MyColorField myColor2;
	private JButton bSelectColor2;
	private JLabel lblFarbe_2;
	private MyColorField myColor3;
	private JButton bSelectColor3;
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;
    /**
     * Assigned only in init and used by save for slots 1 to 3, so save needs init to have run
     * first.
     */
    DefaultColor defaultColor = null;
	/**
	 * Create the panel.
	 */
	public ISOStackBarChartParaPanel()
	{
		jbInit();
	}
	@Override
	public void jbInit()
	{
		// Each getter sets its own bounds, with labels at x 6 and inputs at x 81, so the add order
		// does not set the screen order; top to bottom it runs Aktiv, Name, Titel, Subtitel,
		// Intervall, Zeitbereich, then the three colors.
		setLayout(null);
		add(getLblNewLabel_1());
		add(getJTFTitle());
		add(getCbActive());
		add(getLName());
		add(getJTFName());
		add(getLabel());
		add(getSelectTimeType());
		add(getPeriodSelect());
		add(getLblNewLabel());
		add(getLblFarbe());
		add(getMyColor1());
		add(getBSelectColor1());
		add(getLblFarbe_1());
		add(getMyColor2());
		add(getBSelectColor2());
		add(getLblFarbe_2());
		add(getMyColor3());
		add(getBSelectColor3());
		add(getLblSubtitel());
		add(getJTFSubTitle());
	}
	public ISOStackBarChartParaPanel( UserViewPanel userViewPanel )
	{
		super( userViewPanel );
		init();
	}
	public void init()
	{
		try
		{
			defaultColor = DefaultColor.getDefault( factory );
			panelControl = new PanelControl( this, this );

			getJTFName().setText( userView.getName() );
			getJTFTitle().setText( userView.getTitle() );
			getJTFSubTitle().setText( userView.getSubTitle() );
			// The checkbox is read through its field, not getCbActive, so it must already have
			// been created by getCbActive, as jbInit does.
			cbActive.setSelected( userView.isActive() );
			
			// A period of zero counts as unset: the time type becomes last year and the period
			// 86400 * 30 = 2,592,000. Any other period restores both the stored time type and the
			// stored period.
			if( userView.getPeriod() == 0 )
			{
				getSelectTimeType().select( UserView.TIMETYPE_LASTYEAR );
				getPeriodSelect().select(86400*30);
			}
			else
			{
				getSelectTimeType().select( userView.getTimeType() );
				getPeriodSelect().select( userView.getPeriod() );
			}
			// Each color is read from the view under Color1 to Color3; the fallback passed in is
			// defaultColor's value for this panel's slot 1 to 3, which in turn is given red, blue
			// or green as its own fallback.
			Color color1 = userView.getParaColor( "Color1" , defaultColor.getColor(this,1, Color.RED ) );
			getMyColor1().setColor( color1 );
			Color color2 = userView.getParaColor( "Color2" , defaultColor.getColor(this,2, Color.BLUE ) );
			getMyColor2().setColor( color2 );
			Color color3 = userView.getParaColor( "Color3" , defaultColor.getColor(this,3, Color.GREEN ) );
			getMyColor3().setColor( color3 );
			
			// must be last
			panelControl.save();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void save()
	{
		try
		{
			FODebug.println("SAVE");
			// All widget values go into userView before store, so store persists the current
			// screen state; if any step throws, store and panelControl.save are skipped and an
			// error dialog shows the exception text.
			userView.setName( getJTFName().getText() );
			userView.setTitle( getJTFTitle().getText() );
			userView.setSubTitle( getJTFSubTitle().getText() );
			userView.setActive( cbActive.isSelected() );
			userView.setTimeType( getSelectTimeType().getTimeType() );
			userView.setPeriod( getPeriodSelect().getPeriod() );
			userView.setPara( "Color1"  ,  getMyColor1().getColor() );
			userView.setPara( "Color2"  ,  getMyColor2().getColor() );
			userView.setPara( "Color3"  ,  getMyColor3().getColor() );
			// The same colors also go to defaultColor slots 1 to 3, which init offers as fallbacks
			// for a view that has no Color1 to Color3 yet.
			defaultColor.saveColor(this,1,getMyColor1().getColor());
			defaultColor.saveColor(this,2,getMyColor2().getColor());
			defaultColor.saveColor(this,3,getMyColor3().getColor());
			
			userView.store();
			// must be last
			panelControl.save();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + e, "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Converts i to uppercase hex and pads a single digit with one zero: 10 gives "0A", 255 gives
	 * "FF", 0 gives "00"; values above 255 or below zero come out longer, e.g. -1 gives
	 * "FFFFFFFF".
	 */
	public String getHex( int i )
	{
		String ret = Integer.toHexString(i);
		ret = ret.toUpperCase();
		if( ret.length() < 2* 1)
		{
			ret = "0" + ret;
		}
		return ret;
	}
	@Override
	public void panelHasChanged( boolean changed )
	{
		userViewPanel.panelHasChanged( changed );
	}
	protected JLabel getLblNewLabel_1()
	{
		if( lblNewLabel_1 == null )
		{
			lblNewLabel_1 = new JLabel("Titel:");
			lblNewLabel_1.setBounds(6,91,55,16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFTitle()
	{
		if( jTFTitle == null )
		{
			jTFTitle = new JTextField();
			jTFTitle.setBounds(81,85,355,28);
			jTFTitle.setColumns(10);
		}
		return jTFTitle;
	}
	protected JCheckBox getCbActive()
	{
		if( cbActive == null )
		{
			cbActive = new JCheckBox("Aktiv");
			// Starts checked; init then overwrites it with userView.isActive().
			cbActive.setSelected(true);
			cbActive.setBounds(77,19,104,18);
		}
		return cbActive;
	}
	protected JLabel getLName()
	{
		if( lName == null )
		{
			lName = new JLabel("Name:");
			lName.setBounds(6,55,55,16);
		}
		return lName;
	}
	protected MyTextField getJTFName()
	{
		if( jTFName == null )
		{
			jTFName = new MyTextField();
			jTFName.setBounds(81,49,355,28);
		}
		return jTFName;
	}
	protected JLabel getLabel()
	{
		if( label == null )
		{
			label = new JLabel("Zeitbereich:");
			label.setBounds(6,204,75,16);
		}
		return label;
	}
	protected SelectTimeType getSelectTimeType()
	{
		if( selectTimeType == null )
		{
			selectTimeType = new SelectTimeType( 1 );
			selectTimeType.setBounds(81,199,211,26);
		}
		return selectTimeType;
	}
	protected PeriodSelect getPeriodSelect()
	{
		if( periodSelect == null )
		{
			// The "Intervall:" label at y 166 belongs to this PeriodSelect; "Zeitbereich:" belongs
			// to the SelectTimeType below it.
			periodSelect = new PeriodSelect();
			periodSelect.setBounds(81,161,211,26);
		}
		return periodSelect;
	}
	protected JLabel getLblNewLabel()
	{
		if( lblNewLabel == null )
		{
			lblNewLabel = new JLabel("Intervall:");
			lblNewLabel.setBounds(6,166,55,16);
		}
		return lblNewLabel;
	}
	protected JLabel getLblFarbe()
	{
		if( lblFarbe == null )
		{
			lblFarbe = new JLabel("1. Farbe:");
			lblFarbe.setBounds(6,252,75,14);
		}
		return lblFarbe;
	}
	protected MyColorField getMyColor1()
	{
		if( myColor1 == null )
		{
			myColor1 = new MyColorField();
			myColor1.setBounds(81,245,100,28);
		}
		return myColor1;
	}
	protected JButton getBSelectColor1()
	{
		if( bSelectColor1 == null )
		{
			bSelectColor1 = new JButton("Auswahl");
			// Each Auswahl button calls its own selectColor method; the three buttons differ only
			// in color slot and y position.
			bSelectColor1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectColor1();
				}
			});
			bSelectColor1.setBounds(203,247,89,25);
		}
		return bSelectColor1;
	}
	protected JLabel getLblFarbe_1()
	{
		if( lblFarbe_1 == null )
		{
			lblFarbe_1 = new JLabel("2. Farbe:");
			lblFarbe_1.setBounds(6,285,75,14);
		}
		return lblFarbe_1;
	}
	protected MyColorField getMyColor2()
	{
		if( myColor2 == null )
		{
			myColor2 = new MyColorField();
			myColor2.setBounds(81,278,100,28);
		}
		return myColor2;
	}
	protected JButton getBSelectColor2()
	{
		if( bSelectColor2 == null )
		{
			bSelectColor2 = new JButton("Auswahl");
			bSelectColor2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectColor2();
				}
			});
			bSelectColor2.setBounds(203,280,89,25);
		}
		return bSelectColor2;
	}
	protected JLabel getLblFarbe_2()
	{
		if( lblFarbe_2 == null )
		{
			lblFarbe_2 = new JLabel("3. Farbe:");
			lblFarbe_2.setBounds(6,318,75,14);
		}
		return lblFarbe_2;
	}
	protected MyColorField getMyColor3()
	{
		if( myColor3 == null )
		{
			myColor3 = new MyColorField();
			myColor3.setBounds(81,311,100,28);
		}
		return myColor3;
	}
	protected JButton getBSelectColor3()
	{
		if( bSelectColor3 == null )
		{
			bSelectColor3 = new JButton("Auswahl");
			bSelectColor3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectColor3();
				}
			});
			bSelectColor3.setBounds(203,313,89,25);
		}
		return bSelectColor3;
	}
	/**
	 * Opens a ColorChooser sized by Main.getDefaultBounds(500, 500) and reads its color once
	 * setVisible(true) returns; a null color sets the field to white rather than keeping the old
	 * one. The choice stays in the widget until save writes it to the view.
	 */
	public void selectColor1()
	{
		ColorChooser c = new ColorChooser( userViewFrame );
		Rectangle rec = Main.getDefaultBounds( 500,500 );
		c.setBounds( rec );
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if( c.getColor() != null )
		{
			getMyColor1().setColor( c.getColor() );
		}
		else
		{
			getMyColor1().setColor( Color.WHITE );
		}
	}
	/**
	 * Same steps as selectColor1, for the second color field.
	 */
	public void selectColor2()
	{
		ColorChooser c = new ColorChooser( userViewFrame );
		Rectangle rec = Main.getDefaultBounds( 500,500 );
		c.setBounds( rec );
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if( c.getColor() != null )
		{
			getMyColor2().setColor( c.getColor() );
		}
		else
		{
			getMyColor2().setColor( Color.WHITE );
		}
	}
	/**
	 * Same steps as selectColor1, for the third color field.
	 */
	public void selectColor3()
	{
		ColorChooser c = new ColorChooser( userViewFrame );
		Rectangle rec = Main.getDefaultBounds( 500,500 );
		c.setBounds( rec );
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if( c.getColor() != null )
		{
			getMyColor3().setColor( c.getColor() );
		}
		else
		{
			getMyColor3().setColor( Color.WHITE );
		}
	}
	protected JLabel getLblSubtitel()
	{
		if( lblSubtitel == null )
		{
			lblSubtitel = new JLabel("Subtitel:");
			lblSubtitel.setBounds(6,125,55,16);
		}
		return lblSubtitel;
	}
	protected JTextField getJTFSubTitle()
	{
		if( jTFSubTitle == null )
		{
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(81,119,355,28);
		}
		return jTFSubTitle;
	}
}
