/*
 * Manages which users are attached to a location (dbUserLocation) for the current UserView,
 * listing them in a SecLocationTable. Adding opens a modal user chooser and rejects both the
 * location's own user and any user already related to it for this view; otherwise it creates,
 * names and stores a new relation and reloads the model. Removing force-deletes the selected
 * relations through the table. Change notifications are passed up to the owning UserViewPanel.
 */
package frontoffice.Gui.User.SecLocation;

import frontoffice.Database.Security.DBUserLocationRel;
import frontoffice.Database.User.UserView;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.Security.SingleUserDialog;
import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecLocationPanel extends BasicParaPanel implements PanelControlListener {

	private static final long serialVersionUID = 1465412151554L;
	PanelControl panelControl=null;
	private JButton jBAdd;
	private JScrollPane scrollPane;
	private JButton bRemove;
	SecLocationTable table=null;
	SecLocationTableModel model=null;
	private JPanel panel;
	private JLabel label;
	
	int minCount=0;
	int maxCount=0;
	UserView userView=null;

	public SecLocationPanel() {

	}
	
	public SecLocationPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		// The view must be read before init(), because both the table model and addObject() filter
		// relations by it.
		userView=userViewPanel.getUserView();
		init();
	}
	
	public void jbInit() {
		setLayout(null);
		add(getJBAdd());
		add(getScrollPane());
		add(getBRemove());
	}

	public void init() {
		try {
    		panelControl=new PanelControl(this,this);
    		// Tabelle
    		table=new SecLocationTable();
    		// The model reads dbUserLocation, so that field must already be set when init() runs.
    		model=new SecLocationTableModel(dbUserLocation,userView);
    		table.setModel(model);
    		getScrollPane().setViewportView(table);
			panelControl.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void save() {
	}
	
	public void panelHasChanged(boolean changed) {
		// Change state is forwarded unchanged to the owning user view panel.
		userViewPanel.panelHasChanged(changed);
	}
	protected JButton getJBAdd() {
		if (jBAdd == null) {
			jBAdd = new JButton("Hinzuf\u00fcgen");
			jBAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					addObject();
				}
			});
			jBAdd.setBounds(35, 27, 115, 23);
		}
		return jBAdd;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(35, 62, 542, 346);
		}
		return scrollPane;
	}
	protected JButton getBRemove() {
		if (bRemove == null) {
			bRemove = new JButton("Entfernen");
			bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeObject();
				}
			});
			bRemove.setBounds(488, 27, 89, 23);
		}
		return bRemove;
	}
	
	public void removeObject() {
		table.remove();
	}
	
	public void addObject() {
		// The chooser is modal, so the code below runs only after it closes. A null user there
		// means nothing was picked, and the method does nothing.
		SingleUserDialog d=new SingleUserDialog(factory,userViewFrame,"Benutzer",true);
		d.setVisible(true);
		try {
			if(d.getDBUser()!=null && userView!=null) {
				boolean ok=true;
				// Relating the location to its own user is refused.
				if(d.getDBUser().equals(dbUserLocation.getDBUser())) {
					ok=false;
				}
				if(ok) {
					// The scan stops at the first relation for this view whose user equals the
					// chosen one.
					for(DBUserLocationRel rel:dbUserLocation.dbUserLocationRels(userView)) {
						if(rel.getDBUser().equals(d.getDBUser())) {
							ok=false;break;
						}				
					}
				}
				if(ok) {
					DBUserLocationRel dbUserLocationRel=dbUserLocation.createDBUserLocationRel(d.getDBUser(), userView);
					// For a location "North", login "user1" and view "Main", the name becomes
					// "North/user1/Main" and the description "user1/Main".
					dbUserLocationRel.setName(dbUserLocation.getName()+"/"+d.getDBUser().getLogin()+"/"+userView.getName());
					dbUserLocationRel.setDescription(d.getDBUser().getLogin()+"/"+userView.getName());
					dbUserLocationRel.store();
					model.reload();

				}else {
					// The same message covers both refusals: the location's own user and an
					// already related user.
					JOptionPane.showMessageDialog(this, "Benutzer bereits zugeordnet: "+d.getDBUser().getLogin());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEnabeButton(boolean b) {
		// Only the remove button is toggled. The add button stays enabled.
		getBRemove().setEnabled(b);
	}
}
