/*
 * Shows a signal state as a coloured icon with a matching tooltip. The icons come once from the
 * shared Loader when the label is created. setSignal picks the icon and tooltip for one of five
 * state constants. setSelected maps a yes/no flag onto red or green.
 */
package frontoffice.Gui.Communication.SV9;

import frontoffice.Database.Loader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Anzeige eines Signalzustands als farbiges Icon mit Tooltip
 *
 */
public class SignalLabel extends JLabel {
	private static final long serialVersionUID = -5035139355962591041L;
	
	/**
	 * Values accepted by setSignal. Any other number matches no case.
	 */
	public static final int WHITE = 0;
	public static final int RED = 1;
	public static final int YELLOW = 2;
	public static final int GREEN = 3;
	public static final int GREY = 4;
	
	ImageIcon imageWhite;
	ImageIcon imageRed;
	ImageIcon imageYellow;
	ImageIcon imageGreen;
	ImageIcon imageGrey;
	
	boolean isSelected=false;

	/**
	 * Konstruktor
	 */
	public SignalLabel() {
		this.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Icons holen
		Loader loader = Loader.getDefault();
		// The icons are only fetched here. A new label shows no icon until setSignal or
		// setSelected is called.
		this.imageRed = loader.getImageRed();
		this.imageYellow = loader.getImageYellow();
		this.imageGreen = loader.getImageGreen();
		this.imageGrey = loader.getImageGrey();
		this.imageWhite = loader.getImageWhite();		
	}	
	
	/**
	 * true shows RED ("Störung") and false shows GREEN ("OK"). The flag is stored so that
	 * isSelected can report it.
	 */
	public void setSelected(boolean isSelected){
		this.isSelected=isSelected;
		if(isSelected){
			this.setSignal(RED);			
		}else{
			this.setSignal(GREEN);
		}
	}

	public boolean isSelected(){
		return this.isSelected;
	}
	
	/**
	 * A value that matches no case leaves the current icon and tooltip unchanged.
	 */
	public void setSignal(int signal){
		this.invalidate();
		switch(signal){
		case WHITE:	
			this.setIcon(this.imageWhite);	
			this.setToolTipText("");
			break;
		case RED:	
			this.setIcon(this.imageRed);		
			this.setToolTipText("Störung");
			break;
		case YELLOW: 
			this.setIcon(this.imageYellow);
			this.setToolTipText("Kurzgesch.");
			break;
		case GREEN:	
			this.setIcon(this.imageGreen);		
			this.setToolTipText("OK");	
			break;
		case GREY:
			this.setIcon(this.imageGrey);
			this.setToolTipText("Offen");
			break;
		}
		this.validate();
	}	
}
