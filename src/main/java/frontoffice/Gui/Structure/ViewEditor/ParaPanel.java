/*
 * Edits a structure data source's display parameters: its min/max value range, text, background
 * and icon colours, and the show-name and transparent flags. The constructor builds every control
 * first through jbInit. init then fills the controls from the source and hides the controls that
 * do not apply to its visual type. save writes the controls back into the source and stores it.
 * Each colour picker and the background field's focus loss call save and then ask the owning
 * SelectSourceDialog to reload its symbol, so the preview follows every edit.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Main;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ParaPanel extends JPanel {
	
	private static final long serialVersionUID = 5412047823298441078L;
	/**
	 * Owning dialog; its loadSymbol is called after each colour change so the preview reflects the
	 * saved values.
	 */
	SelectSourceDialog selectSourceDialog=null;
	/**
	 * The edited source; when null, init is skipped and save does nothing.
	 */
	StructureDataSource structureDataSource=null;
	RTDoubleField rtMinValue=null,rtMaxValue=null;
	/**
	 * Cached result of getChannel, filled on first lookup.
	 */
	Channel channel=null;
	private JLabel lblTextfarbe;
	private MyTextField jTFTextColor;
	private JLabel lblTextgroesse;
	private MyTextField jTFBGColor;
	private JButton bSelectColor;
	JFrame frame=null;
	/**
	 * Shared by every instance; it supplies the translated captions, although three of the
	 * controls set literal captions instead.
	 */
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private JCheckBox cbShowName;
	private JButton bSelectBGColor;
	private JCheckBox cbTransparent;
	private JLabel lblIconfarbe;
	private MyTextField jTFBallColor;
	private JButton bSelectBallColor;

	
	/**
	 * jbInit must run before init, because init writes into the fields and labels that jbInit
	 * creates.
	 */
	public ParaPanel(JFrame frame,SelectSourceDialog selectSourceDialog,StructureDataSource structureDataSource) {
		this.selectSourceDialog=selectSourceDialog;
		this.structureDataSource=structureDataSource;
		this.frame=frame;
		jbInit();
		if (structureDataSource!=null) init();
	}

	/**
	 * Uses absolute positioning, so every control carries fixed bounds. Every control is added
	 * here whatever the visual type; init hides the ones that do not apply.
	 */
	private void jbInit() {
		setLayout(null);		
				
		JLabel l=new JLabel(res.getString("min_wert_"));
		l.setFont(MyFont.getDefault());
		l.setBounds(37, 22, 79, 14);
		add(l);
		
		JLabel lablelMax=new JLabel(res.getString("max_wert_"));
		lablelMax.setFont(MyFont.getDefault());
		lablelMax.setBounds(37, 59, 79, 14);
		add(lablelMax);
		
		rtMinValue=new RTDoubleField();
		rtMinValue.setBounds(119, 17, 92, 25);
		add(rtMinValue);
		
		rtMaxValue=new RTDoubleField();
		rtMaxValue.setBounds(119, 54, 92, 25);
		add(rtMaxValue);
		add(getLblTextfarbe());
		add(getJTFTextColor());
		add(getLblTextgroesse());
		add(getJTFBGColor());
		add(getBSelectColor());
		add(getCbShowName());
		add(getBSelectBGColor());
		add(getCbTransparent());
		add(getLblIconfarbe());
		add(getJTFBallColor());
		add(getBSelectBallColor());
	}

	/**
	 * A range of 0 to 0 is treated as unset: if a channel can be found, its min and max are copied
	 * into the source before the fields are filled.
	 */
	public void init() {
		if (structureDataSource.getMinValue()==0 && structureDataSource.getMaxValue()==0 && getChannel()!=null) {
			structureDataSource.setMinValue(channel.getMinValue());
			structureDataSource.setMaxValue(channel.getMaxValue());
			
		}
		rtMinValue.setValue(structureDataSource.getMinValue());
		rtMaxValue.setValue(structureDataSource.getMaxValue());
		
		getJTFTextColor().setText(structureDataSource.getTextColor());
		getJTFBGColor().setText(structureDataSource.getBackgroundColor());
		getCbShowName().setSelected(structureDataSource.showName());
		getCbTransparent().setSelected(structureDataSource.isTransparent());
		
		// Text type shows the text, background and show-name controls but hides the text-colour
		// pickers and their labels. Medium type hides all of these. Any other type leaves
		// everything visible.
		if (structureDataSource.getVisualType()==StructureDataSource.VISUAL_TYPE_TEXT) {
			getJTFTextColor().setVisible(true);
			getBSelectColor().setVisible(false);
			getJTFBGColor().setVisible(true);
			getBSelectBGColor().setVisible(false);
			getCbTransparent().setVisible(false);
			getCbShowName().setVisible(true);
			
			lblTextfarbe.setVisible(false);
			lblTextgroesse.setVisible(false);
			
			// A stored icon colour of "FF FF FF" is replaced by the medium's first colour before
			// display; this change is written to the source here, not only to the field.
			if (structureDataSource.getBallColor().equals("FF FF FF")) {
				structureDataSource.setBallColor(structureDataSource.getMedium().getColor1());
			}
			getJTFBallColor().setText(structureDataSource.getBallColor());
		}
		else
		if (structureDataSource.getVisualType()==StructureDataSource.VISUAL_TYPE_MEDIUM) {
			getJTFTextColor().setVisible(false);
			getBSelectColor().setVisible(false);
			getJTFBGColor().setVisible(false);
			getBSelectBGColor().setVisible(false);
			getCbTransparent().setVisible(false);
			getCbShowName().setVisible(false);
			
			lblTextfarbe.setVisible(false);
			lblTextgroesse.setVisible(false);
			
			if (structureDataSource.getBallColor().equals("FF FF FF")) {
				structureDataSource.setBallColor(structureDataSource.getMedium().getColor1());
			}	
			getJTFBallColor().setText(structureDataSource
					.getBallColor());
		}
		else {
			// For types other than text and medium, the "FF FF FF" icon colour is replaced with
			// the fixed value "00 FF 00".
			if (structureDataSource.getBallColor().equals("FF FF FF")) {
				structureDataSource.setBallColor("00 FF 00");
			}	
			getJTFBallColor().setText(structureDataSource.getBallColor());
		}
		// The foreground is taken from the source's parsed icon colour, so the field's text is
		// drawn in the colour it names.
		getJTFBallColor().setForeground(structureDataSource.getColorBall());
	}

	/**
	 * Copies range, text colour, background colour and both flags into the source. The icon colour
	 * is not copied here; it reaches the source only through init or selectBallColor. Store
	 * failures are printed and swallowed, so callers cannot tell whether storing succeeded.
	 */
	public void save() {
		if (structureDataSource!=null) {
			structureDataSource.setMinValue(rtMinValue.getValue());
			structureDataSource.setMaxValue(rtMaxValue.getValue());
			structureDataSource.setTextColor(getJTFTextColor().getText());
			structureDataSource.setBackgroundColor(getJTFBGColor().getText());
			structureDataSource.setShowName(getCbShowName().isSelected());
			structureDataSource.setTransparent(getCbTransparent().isSelected());
			
			try {
				structureDataSource.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Prefers the source's own channel and falls back to its extern channel. If both are null the
	 * cache stays null, so the next call queries again.
	 */
	public Channel getChannel() {
		if (channel==null) {
			channel=structureDataSource.getChannel();
			if (channel==null) {
				channel=structureDataSource.getExternChannel();
			}
		}

		return channel;
	}
	private JLabel getLblTextfarbe() {
		if (lblTextfarbe == null) {
			lblTextfarbe = new JLabel(res.getString("textfarbe_"));
			lblTextfarbe.setFont(MyFont.getDefault());
			lblTextfarbe.setBounds(37, 124, 79, 14);
		}
		return lblTextfarbe;
	}
	private MyTextField getJTFTextColor() {
		if (jTFTextColor == null) {
			jTFTextColor = new MyTextField();
			jTFTextColor.setBounds(119, 119, 92, 25);
			jTFTextColor.setColumns(10);
		}
		return jTFTextColor;
	}
	private JLabel getLblTextgroesse() {
		if (lblTextgroesse == null) {
			lblTextgroesse = new JLabel(res.getString("textgroesse_"));
			lblTextgroesse.setFont(MyFont.getDefault());
			lblTextgroesse.setBounds(37, 160, 79, 14);
		}
		return lblTextgroesse;
	}
	private MyTextField getJTFBGColor() {
		if (jTFBGColor == null) {
			jTFBGColor = new MyTextField();
			// Leaving the field commits the typed background colour at once and refreshes the
			// dialog's preview.
			jTFBGColor.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					save();
					selectSourceDialog.loadSymbol(structureDataSource.getVisualType());
				}
			});
			jTFBGColor.setBounds(119, 155, 92, 25);
		}
		return jTFBGColor;
	}
	private JButton getBSelectColor() {
		if (bSelectColor == null) {
			bSelectColor = new JButton(res.getString("auswahl"));
			bSelectColor.setFont(MyFont.getDefault());
			bSelectColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectColor();
				}
			
			});
			bSelectColor.setBounds(221, 120, 110, 23);
		}
		return bSelectColor;
	}
	
	/**
	 * Reads the chooser's colour after setVisible returns; a null colour leaves the field
	 * unchanged, but save and loadSymbol still run. The new text is set on the source before
	 * getColorText is read, so the foreground comes from the new value.
	 */
	public void selectColor() {
		ColorChooser c= new ColorChooser(frame);
		Rectangle rec=Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		
		
		if (c.getColor()!=null) {
			getJTFTextColor().setText(getHex(c.getColor().getRed())+" "+getHex(c.getColor().getGreen())+" "+getHex(c.getColor().getBlue()));
			structureDataSource.setTextColor(getJTFTextColor().getText());
			getJTFTextColor().setForeground(structureDataSource.getColorText());
			// near-white text gets a black background so it stays readable
			if (getJTFTextColor().getForeground().getBlue()>240 && getJTFTextColor().getForeground().getGreen()>240 && getJTFTextColor().getForeground().getRed()>240) getJTFTextColor().setBackground(Color.black);
	
		}
	
		save();
		selectSourceDialog.loadSymbol(structureDataSource.getVisualType());
	}
	
	/**
	 * Same flow as selectColor, but it writes the background field; save afterwards copies the
	 * background field into the source.
	 */
	public void selectBGColor() {

		ColorChooser c= new ColorChooser(frame);
		Rectangle rec=Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		
		if (c.getColor()!=null) {
			getJTFBGColor().setText(getHex(c.getColor().getRed())+" "+getHex(c.getColor().getGreen())+" "+getHex(c.getColor().getBlue()));
			structureDataSource.setBackgroundColor(getJTFTextColor().getText());
			getJTFBGColor().setForeground(structureDataSource.getColorText());
		}
		save();
		selectSourceDialog.loadSymbol(structureDataSource.getVisualType());
	}
	
	/**
	 * The icon colour is set on the source directly, because save does not copy this field.
	 */
	public void selectBallColor() {

		ColorChooser c= new ColorChooser(frame);
		Rectangle rec=Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		
		if (c.getColor()!=null) {
			getJTFBallColor().setText(getHex(c.getColor().getRed())+" "+getHex(c.getColor().getGreen())+" "+getHex(c.getColor().getBlue()));
			structureDataSource.setBallColor(getJTFBallColor().getText());
			getJTFBallColor().setForeground(structureDataSource.getColorBall());
		}
		save();
		selectSourceDialog.loadSymbol(structureDataSource.getVisualType());
	}
	
	
	/**
	 * Pads to two upper-case hex digits, so 10 gives "A" and then "0A", and 255 gives "FF". This
	 * matches the "RR GG BB" format used in the colour fields.
	 */
	public String getHex(int v) {
		String ret=Integer.toHexString(v);
		ret=ret.toUpperCase();
		if (ret.length()<2) ret="0"+ret;
		return ret;
	}
	
	private JCheckBox getCbShowName() {
		if (cbShowName == null) {
			cbShowName = new JCheckBox(res.getString("namen_anzeigen"));
			cbShowName.setFont(MyFont.getDefault());
			cbShowName.setBounds(37, 221, 179, 23);
		}
		return cbShowName;
	}
	protected JButton getBSelectBGColor() {
		if (bSelectBGColor == null) {
			// Literal caption rather than the bundle's "auswahl" key used by the text-colour
			// button.
			bSelectBGColor = new JButton("Auswahl");
			bSelectBGColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectBGColor();
				}
			});
			
			bSelectBGColor.setBounds(223, 156, 108, 23);
		}
		return bSelectBGColor;
	}
	protected JCheckBox getCbTransparent() {
		if (cbTransparent == null) {
			cbTransparent = new JCheckBox("Transparent");
			cbTransparent.setBounds(37, 191, 104, 18);
		}
		return cbTransparent;
	}
	protected JLabel getLblIconfarbe() {
		if (lblIconfarbe == null) {
			lblIconfarbe = new JLabel("Iconfarbe:");
			lblIconfarbe.setFont(MyFont.getDefault());
			lblIconfarbe.setBounds(37, 90, 79, 14);
		}
		return lblIconfarbe;
	}
	protected MyTextField getJTFBallColor() {
		if (jTFBallColor == null) {
			jTFBallColor = new MyTextField();
			jTFBallColor.setColumns(10);
			jTFBallColor.setBounds(119, 85, 92, 25);
		}
		return jTFBallColor;
	}
	protected JButton getBSelectBallColor() {
		if (bSelectBallColor == null) {
			bSelectBallColor = new JButton("Auswahl");
			bSelectBallColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectBallColor();
				}
			});
			bSelectBallColor.setFont(MyFont.getDefault());
			bSelectBallColor.setBounds(221, 86, 110, 23);
		}
		return bSelectBallColor;
	}
}
