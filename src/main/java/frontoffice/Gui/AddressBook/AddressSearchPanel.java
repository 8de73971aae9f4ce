/*
 * Swing panel that searches the address book and lists the matches: a top area with a city combo
 * box, a text field and a start button, and a bottom table backed by an AddressTableModel. Each
 * search builds an AddressFilter from the typed text and CitySelect.getCity(), loads a fresh model
 * and swaps it into the table. Enter or the button runs search(), and every key release runs
 * searchKey(). A double click opens the row in an AddressInputPanel on the owning
 * AddressMainPanel, which can also step through rows with getNextAddress and getBeforeAddress or
 * delete the selection. The last searched text is kept in initPara and restored on construction.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.SaveableJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class AddressSearchPanel extends JPanel
{

    private static final long serialVersionUID = -6811061223918629021L;
static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JScrollPane jSPTop = new JScrollPane();
    JScrollPane jSPBottom = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    JLabel jLName = new JLabel();
    MyTextField jTName = new MyTextField();
    JButton jBStart = new JButton();
    AddressTableModel model = null;
    SaveableJTable jTable = new SaveableJTable();
    AddressMainPanel panel = null;
    DBFactory factory = null;
    InitPara initPara = null;
    /**
     * Replaced in the constructor by a CitySelect bound to this panel, and only that instance is
     * laid out.
     */
    CitySelect jComboBox1 = new CitySelect();
    JLabel jLCity = new JLabel();

    /**
     * Order matters: factory must be set before new CitySelect(this), which reads it through
     * getFactory(), and the combo box must be replaced before jbInit() adds it to jPanel1.
     * initPara is keyed by the database user and this class's name, and a stored NAME fills the
     * text field before the first search.
     */
    public AddressSearchPanel(MainFrame mainFrame, AddressMainPanel panel)
    {
        super();
        try
        {
            this.mainFrame = mainFrame;
            this.panel = panel;
            factory = panel.getFactory();
            jComboBox1 = new CitySelect(this);
            jComboBox1.setBounds(new Rectangle(19, 27, 292, 21));
            jbInit();
            initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String t = initPara.getString("NAME");
        if (t != null && t.length() > 0)
        {
            jTName.setText(t);
        }

        try
        {
            this.search();
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }

    public DBFactory getFactory()
    {
        return factory;
    }

    /**
     * Field initializers, including lblNewLabel and lCount declared further down, run before any
     * constructor body, so they already exist here. jPanel1 has no layout manager, so every
     * component needs explicit bounds.
     */
    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jLName.setBounds(new Rectangle(19, 59, 119, 25));
        jLName.setFont(MyFont.getDefault());
        jLName.setText(res.getString("kundennr_"));
        jTName.setBounds(new Rectangle(19, 84, 292, 27));
        jTName.setText("");
        jTName.addKeyListener(new frontoffice.Gui.AddressBook.AddressSearchPanel_jTName_keyAdapter(this));
        jBStart.setBounds(new Rectangle(359, 83, 92, 26));
        jBStart.setFont(MyFont.getDefault());
        jBStart.setText(res.getString("suchen"));
        jBStart.addActionListener(new frontoffice.Gui.AddressBook.AddressSearchPanel_jBStart_actionAdapter(this));
        jTable.setBackground(Color.white);
        jTable.addMouseListener(new frontoffice.Gui.AddressBook.AddressSearchPanel_jTable_mouseAdapter(this));
        jLCity.setBounds(new Rectangle(22, 11, 192, 17));
        jLCity.setFont(MyFont.getDefault());
        jLCity.setRequestFocusEnabled(true);
        jLCity.setText(res.getString("stadt_"));
        jComboBox1.setFont(MyFont.getDefault());
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jSPTop, JSplitPane.TOP);
        jSPTop.setViewportView(jPanel1);
        jSplitPane1.add(jSPBottom, JSplitPane.BOTTOM);
        jSPBottom.setViewportView(jTable);
        jPanel1.setLayout(null);
        jPanel1.add(jTName);
        jPanel1.add(jLName);
        jPanel1.add(jLCity);
        jPanel1.add(jComboBox1);
        jPanel1.add(jBStart);
        
        lblNewLabel.setBounds(19, 118, 46, 14);
        jPanel1.add(lblNewLabel);
        lCount.setBounds(64, 117, 55, 16);
        
        jPanel1.add(lCount);
        jSplitPane1.setDividerLocation(140);
    }

    /**
     * Stores the text and city under NAME and CITY, builds a model that queries at once in its
     * constructor, swaps it into the table and refreshes the count. The viewport is emptied and
     * refilled between invalidate() and validate() so the scroll pane lays out the table against
     * the new model.
     */
    protected void search()
    {
        try
        {
            String city = jComboBox1.getCity();
            initPara.setValue("NAME", jTName.getText());
            initPara.setValue("CITY", city);
            this.invalidate();
            AddressFilter filter = new AddressFilter(jTName.getText(), city);
            model = new AddressTableModel(factory, filter);
            jTable.setModel(model);
            jSPBottom.getViewport().removeAll();
            jSPBottom.setViewportView(jTable);
            this.validate();
            
            initCount();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Runs on every key release with "*" appended to the typed text, so typing "Mu" filters on
     * "Mu*". Unlike search(), it neither stores the text nor refreshes lCount. Enter fires
     * search() on press and this method on release, so the table left showing is the one built
     * here.
     */
    protected void searchKey()
    {
        try
        {
            String city = jComboBox1.getCity();
            this.invalidate();
            AddressFilter filter = new AddressFilter(jTName.getText() + "*", city);
            model = new AddressTableModel(factory, filter);
            jTable.setModel(model);
            jSPBottom.getViewport().removeAll();
            jSPBottom.setViewportView(jTable);
            this.validate();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    MainFrame mainFrame = null;

    void jBStart_actionPerformed(ActionEvent e)
    {
        try
        {
            search();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Only a double click opens the selected row, by handing a new AddressInputPanel to the owning
     * panel; getRealSelectedRow() is used directly as the model row. The count is refreshed on
     * every press.
     */
    void jTable_mousePressed(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            Address address = model.getAddress(jTable.getRealSelectedRow());
            AddressInputPanel iPanel = new AddressInputPanel(panel, mainFrame, address);
            panel.setAddressMainPanel(iPanel);
        }
        initCount();
    }

    /**
     * Moves the selection one row down and returns its Address, wrapping from last to first: with
     * 3 rows and row 2 selected, i becomes 3 and wraps to 0. With nothing selected it picks row 0;
     * with no rows it returns null.
     */
    public Address getNextAddress()
    {
        Address address = null;
        int i = jTable.getRealSelectedRow();
        if (i < 0)
        {
            if (model.getRowCount() > 0)
            {
                jTable.setRowSelectionInterval(0, 0);
                i = 0;
                address = model.getAddress(i);
            }
        }
        else
        {
            i++;
            if (i >= model.getRowCount())
            {
                i = 0;
            }
            jTable.setRowSelectionInterval(i, i);
            address = model.getAddress(i);
        }
        return address;
    }

    /**
     * Mirror of getNextAddress: steps one row up, wrapping from row 0 to the last row. With
     * nothing selected it starts at the last row; with an empty model i is -1 and null is
     * returned.
     */
    public Address getBeforeAddress()
    {
        Address address = null;
        int i = jTable.getRealSelectedRow();
        if (i < 0)
        {
            i = model.getRowCount() - 1;
            if (i >= 0)
            {
                jTable.setRowSelectionInterval(i, i);
                address = model.getAddress(i);
            }
        }
        else
        {
            i--;
            if (i < 0)
            {
                i = model.getRowCount() - 1;
            }
            jTable.setRowSelectionInterval(i, i);
            address = model.getAddress(i);
        }
        return address;
    }

    void jTName_keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            search();
        }
    }

    /**
     * Walks the selected indices from last to first so a removal cannot shift a row still to be
     * removed: for selection [1, 3], row 3 goes first, whereas removing 1 first would move the old
     * row 3 to index 2. A failed deletion keeps its row and the loop goes on.
     */
    public void delete()
    {
        try
        {
            int[] s = jTable.getRealSelectedRows();
            for (int i = s.length - 1; i >= 0; i--)
            {
                model.deleteAddress(s[i]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void jTName_keyReleased(KeyEvent e)
    {
        this.searchKey();
    }
    protected final JLabel lblNewLabel = new JLabel(res.getString("anzahl_"));
    protected final JLabel lCount = new JLabel("0");
    
    /**
     * Shows the selection size when two or more rows are selected, otherwise the total: 5 selected
     * of 40 shows 5, a single selected row shows 40.
     */
    public void initCount() {
    	int count = jTable.getSelectedRowCount();
    	
    	if (count <= 1) {
    		// keine oder eine Zeile ausgewählt - alle in Liste
    		count = model.values().size();
    	}
    	
    	lCount.setText(""+count);
    }
}
