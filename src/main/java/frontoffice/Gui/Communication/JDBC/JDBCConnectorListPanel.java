/*
 * Shows the stored JDBC connectors in a list and reports the chosen one to a
 * JDBCConnectorListListener. The constructor that takes a factory fills the model from
 * factory.jdbcConnectors(), and the one without arguments sets an empty model. Selection changes
 * arrive through the adapter class and are passed on only once they settle. addJDBCConnector and
 * remove keep the list and its selection in step after a create or delete.
 */
package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class JDBCConnectorListPanel extends JPanel {
  
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

private static final long serialVersionUID = -6556553982422997221L;
BorderLayout borderLayout1 = new BorderLayout();
JScrollPane jScrollPane1 = new JScrollPane();
JList<JDBCConnector> jList = new JList<JDBCConnector>();
DBFactory factory=null;
DefaultListModel<JDBCConnector> model=null;
JDBCConnectorListListener listener=null;
JLabel jLabel1 = new JLabel();
    
    public JDBCConnectorListPanel() {
        super();
        try {
            jbInit();
            initTest();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public JDBCConnectorListPanel(DBFactory factory,JDBCConnectorListListener listener) {
        super();
        this.listener=listener;
        this.factory=factory;
        try {
            jbInit();
            init();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // Selection events go through the adapter class to jList_valueChanged.
        jList.addListSelectionListener(new frontoffice.Gui.Communication.JDBC.JDBCConnectorListPanel_jList_listSelectionAdapter(this));
        jLabel1.setText(res.getString("jdbcverbindungen"));
        this.add(jScrollPane1, BorderLayout.CENTER);
        this.add(jLabel1, java.awt.BorderLayout.NORTH);
        jScrollPane1.getViewport().add(jList, null);
    }

    public void initTest() {
        model = new DefaultListModel<JDBCConnector>();
        jList.setModel(model);
    }
    
    public void init() {
        // Without a factory no model is set here, so the list keeps the empty model that JList
        // starts with.
        if (factory!=null) {
            model = new DefaultListModel<JDBCConnector>();
            jList.setModel(model);
            try {
                for (JDBCConnector measureType: factory.jdbcConnectors()) {
                    model.addElement(measureType);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }            
    }
    
    public void addJDBCConnector(JDBCConnector jdbcConnector) {
        model.addElement(jdbcConnector);
        int i=model.indexOf(jdbcConnector);
        // Selecting the new entry makes it the current one, and the listener is also told
        // directly.
        jList.setSelectedIndex(i);
        listener.jdbcConnectorChanged(jdbcConnector);
    }
    
    void jList_valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events fired while a selection is still being changed, and the
        // empty selection that can follow a removal.
        if (!e.getValueIsAdjusting() && jList.getSelectedValue() != null) {
            listener.jdbcConnectorChanged(jList.getSelectedValue());
        }
    }

	public void remove(JDBCConnector measureType) {
		// The index is taken before removal so that the entry above can be selected. Example:
		// removing the third entry (i = 2) selects index 1. If the entry was first or not found,
		// nothing is selected and the listener is not called.
		int i=model.indexOf(measureType);
		model.removeElement(measureType);
		if ((i-1)>=0) {
			jList.setSelectedIndex(i-1);
			listener.jdbcConnectorChanged(jList.getSelectedValue());
		}

	}
        
  public void refresh()
  {
     // Repaints the panel so that names changed by a save appear in the list.
     invalidate();
     paint(getGraphics());
     validate();
  }
}
