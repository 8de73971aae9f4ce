/*
 * Abstract base for the dialogs that show measured values, giving the add-value window a common
 * type to call back into. Each constructor only forwards its owner, title, modality and graphics
 * configuration to the matching JDialog constructor. Subclasses supply reloading, the selected
 * rows and the current channel.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Basis Dialog für Messwertanzeige
 */
public abstract class DataBasicDialog extends JDialog {

    /**
     * Konstruktor
	 */
    public DataBasicDialog() {
    	super();
    }

	public DataBasicDialog(Frame owner) {
		super(owner);
	}

	public DataBasicDialog(Dialog owner) {
		super(owner);
	}

	public DataBasicDialog(Window owner) {
		super(owner);
	}

	public DataBasicDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	public DataBasicDialog(Frame owner, String title) {
		super(owner, title);
	}

	public DataBasicDialog(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	public DataBasicDialog(Dialog owner, String title) {
		super(owner, title);
	}

	public DataBasicDialog(Window owner, ModalityType modalityType) {
		super(owner, modalityType);
	}

	public DataBasicDialog(Window owner, String title) {
		super(owner, title);
	}

	public DataBasicDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public DataBasicDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public DataBasicDialog(Window owner, String title, ModalityType modalityType) {
		super(owner, title, modalityType);
	}

	public DataBasicDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public DataBasicDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public DataBasicDialog(Window owner, String title, ModalityType modalityType, GraphicsConfiguration gc) {
		super(owner, title, modalityType, gc);
	}

	/**
	 * AddValueFrame.close calls this after disposing its window, so an implementation should
	 * refresh the values it shows.
	 */
	public abstract void reload();
	public abstract ArrayList<ChannelRow> selectedRows();
	public abstract Channel getChannel();

	
}
