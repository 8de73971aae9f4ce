/*
 * Swing panel for editing a Monitoring object's mail template, three subject and status texts, and
 * the display names and active flags of nine columns. The constructor builds the widget tree
 * through lazily created getters, then init copies the monitoring values into the widgets. isDirty
 * compares the text widgets with the model and writes the column edits straight into the
 * MonitoringCol objects. saveData copies only the texts back and calls store, so a caller wanting
 * column edits in the model must call isDirty first, as openPreViewDialog does.
 */
package frontoffice.Gui.Monitoring.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringCol;
import frontoffice.Gui.Common.MyTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class TemplatePanel extends JPanel {

	private static final long serialVersionUID = 3104235597455530849L;
    DBFactory factory = null;
    Monitoring monitoring = null;
    JFrame frame = null;
    
	private JScrollPane scrollPane;
	private JTextPane jTFMailTemplate;
	private JPanel panel;
	private JLabel lblNewLabel;
	private MyTextField jTFSubject;
	private JButton btnNewButton;
	
    /**
     * Sticky change flag: isDirty only ever sets it to true, and only a saveData whose store call
     * returns without an exception resets it to false.
     */
    boolean isDirty = false;
    private JLabel lblNewLabel_1;
    private MyTextField jTFSubjectError;
    private JLabel lblNewLabel_2;
    private MyTextField jTFErrorText;
    private JLabel lblNewLabel_3;
    private MyTextField jTFOKText;
    
    /**
     * Loaded once for the class; getString throws MissingResourceException if a label key used
     * below is missing from the bundle.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
    private JLabel lblNewLabel_4;
    private JPanel panelTable;
    private JCheckBox cbCol0;
    private JCheckBox cbCol1;
    private JCheckBox cbCol2;
    private JCheckBox cbCol3;
    private JCheckBox cbCol4;
    private JCheckBox cbCol5;
    private JCheckBox cbCol6;
    private JCheckBox cbCol7;
    private JCheckBox cbCol8;
    private JTextField jTFCol0;
    private JTextField jTFCol1;
    private JTextField jTFCol2;
    private JTextField jTFCol3;
    private JTextField jTFCol4;
    private JTextField jTFCol5;
    private JTextField jTFCol6;
    private JTextField jTFCol7;
    private JTextField jTFCol8;
    private JLabel lblNewLabel_5;
    private JLabel lblNewLabel_6;
    private JLabel lblNewLabel_7;
    private JLabel lblNewLabel_8;
    private JButton bPreView;
    
	/**
	 * jbInit must run before init, because init reads fields such as jTFMailTemplate and jTFCol0
	 * directly, and they stay null until their getters have run. A null monitoring fails at once
	 * on getDBFactory.
	 */
	public TemplatePanel(JFrame frame, Monitoring monitoring) {
        this.frame = frame;
        this.monitoring = monitoring;
        factory = monitoring.getDBFactory();
        jbInit();
        init();
    }

	/**
	 * Assumes monitoringCols has at least nine entries and getColumnNamesBasic at least nine
	 * names; fewer throws an index exception partway through, leaving the remaining widgets
	 * unfilled.
	 */
	public void init () {
		jTFMailTemplate.setText(monitoring.getMailTemplate());
		jTFSubject.setText(monitoring.getMailSubject());
		 getJTFSubjectError().setText(monitoring.getMailSubjectError());
		 getJTFErrorText().setText(monitoring.getTextError());
		 getJTFOKText().setText(monitoring.getTextOK());

		 // Index i pairs cbColi and jTFColi with cols.get(i) and s[i]. The checkbox shows the
		 // basic name and the active flag; the text field holds the editable name.
		 ArrayList<MonitoringCol> cols = monitoring.monitoringCols();
		 String[] s = monitoring.getColumnNamesBasic();
		 jTFCol0.setText(cols.get(0).getName());
		 cbCol0.setText(s[0]);
		 cbCol0.setSelected(cols.get(0).isActive());
		 jTFCol1.setText(cols.get(1).getName());
		 cbCol1.setText(s[1]);
		 cbCol1.setSelected(cols.get(1).isActive());
		 jTFCol2.setText(cols.get(2).getName());
		 cbCol2.setText(s[2]);
		 cbCol2.setSelected(cols.get(2).isActive());
		 jTFCol3.setText(cols.get(3).getName());
		 cbCol3.setText(s[3]);
		 cbCol3.setSelected(cols.get(3).isActive());
		 jTFCol4.setText(cols.get(4).getName());
		 cbCol4.setText(s[4]);
		 cbCol4.setSelected(cols.get(4).isActive());
		 jTFCol5.setText(cols.get(5).getName());
		 cbCol5.setText(s[5]);
		 cbCol5.setSelected(cols.get(5).isActive());
		 jTFCol6.setText(cols.get(6).getName());
		 cbCol6.setText(s[6]);
		 cbCol6.setSelected(cols.get(6).isActive());
		 jTFCol7.setText(cols.get(7).getName());
		 cbCol7.setText(s[7]);
		 cbCol7.setSelected(cols.get(7).isActive());
		 jTFCol8.setText(cols.get(8).getName());
		 cbCol8.setText(s[8]);
		 cbCol8.setSelected(cols.get(8).isActive());

	 }
	
    /**
     * Copies only the five text values; column names and flags reach the model only through
     * isDirty, which writes them into the column objects.
     */
    public void saveData () {
    	monitoring.setMailTemplate(jTFMailTemplate.getText());
    	monitoring.setMailSubject(jTFSubject.getText());
    	monitoring.setMailSubjectError(getJTFSubjectError().getText());
    	monitoring.setTextError(getJTFErrorText().getText());
    	monitoring.setTextOK(getJTFOKText().getText());

       try {
			monitoring.store();
			// Reached only when store returns normally; on an exception the trace is printed and
			// the flag stays set, so the panel still reports changes.
			isDirty = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    

    /**
     * Not a pure query: besides comparing texts, it overwrites every one of the first nine
     * columns' names and flags with the widget values. A text counts as changed when it differs
     * from the model value; for example, an empty subject field against a null model subject gives
     * "".equals(null) == false, so the flag turns true.
     */
    public boolean isDirty() {
		if (jTFMailTemplate.getText() != null &&
				!jTFMailTemplate.getText().equals(monitoring.getMailTemplate())) {
			isDirty = true;
		}
		if (jTFSubject.getText() != null && !jTFSubject.getText().equals(monitoring.getMailSubject())) {
			isDirty = true;
		}
		if (jTFSubjectError.getText() != null && !jTFSubjectError.getText().equals(monitoring.getMailSubjectError())) {
			isDirty = true;
		}
		if (getJTFErrorText().getText() != null && !getJTFErrorText().getText().equals(monitoring.getTextError())) {
			isDirty = true;
		}
		if (getJTFOKText().getText() != null && !getJTFOKText().getText().equals(monitoring.getTextOK())) {
			isDirty = true;
		}
		
		
		// From here the model columns take the widget state, so calling this method is what
		// applies the column edits, even if the caller ignores the result.
		ArrayList<MonitoringCol> cols = monitoring.monitoringCols();
		
		cols.get(0).setName(jTFCol0.getText());
		cols.get(0).setActive(cbCol0.isSelected());
		
		cols.get(1).setName(jTFCol1.getText());
		cols.get(1).setActive(cbCol1.isSelected());

		cols.get(2).setName(jTFCol2.getText());
		cols.get(2).setActive(cbCol2.isSelected());

		cols.get(3).setName(jTFCol3.getText());
		cols.get(3).setActive(cbCol3.isSelected());
		
		cols.get(4).setName(jTFCol4.getText());
		cols.get(4).setActive(cbCol4.isSelected());
		
		cols.get(5).setName(jTFCol5.getText());
		cols.get(5).setActive(cbCol5.isSelected());
		
		cols.get(6).setName(jTFCol6.getText());
		cols.get(6).setActive(cbCol6.isSelected());
		
		cols.get(7).setName(jTFCol7.getText());
		cols.get(7).setActive(cbCol7.isSelected());

		cols.get(8).setName(jTFCol8.getText());
		cols.get(8).setActive(cbCol8.isSelected());
		
		// Checks every column in the list, not only the nine shown, and stops at the first one
		// whose own dirty state is set.
		for (MonitoringCol c : monitoring.monitoringCols()) {
			if (c.isDirty()) {
				isDirty = true;
				break;
			}
		}
		return isDirty;
	}

    
	/**
	 * The template editor fills the center and grows with the panel; the form block sits on top
	 * with a fixed height.
	 */
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
		add(getPanel(), BorderLayout.NORTH);
	}

	/**
	 * Each getter creates its component on first call and returns that same instance afterwards,
	 * so repeated calls from jbInit, init and isDirty never build duplicates.
	 */
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getJTFMailTemplate());
		}
		return scrollPane;
	}

	protected JTextPane getJTFMailTemplate() {
		if (jTFMailTemplate == null) {
			jTFMailTemplate = new JTextPane();
		}
		return jTFMailTemplate;
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// BorderLayout.NORTH uses only the preferred height of 270 and stretches the width, so
			// the width of 10 has no effect.
			panel.setPreferredSize(new Dimension(10,270));
			// With a null layout nothing is sized automatically; every child added below must get
			// setBounds, or it has zero size and does not show.
			panel.setLayout(null);
			panel.add(getLblNewLabel());
			panel.add(getJTFSubject());
			panel.add(getBtnNewButton());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFSubjectError());
			panel.add(getLblNewLabel_2());
			panel.add(getJTFErrorText());
			panel.add(getLblNewLabel_3());
			panel.add(getJTFOKText());
			panel.add(getLblNewLabel_4());
			panel.add(getPanelTable());
			panel.add(getBPreView());
		}
		return panel;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("betreff_"));
			lblNewLabel.setBounds(10, 16, 113, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFSubject() {
		if (jTFSubject == null) {
			jTFSubject = new MyTextField();
			jTFSubject.setBounds(127, 11, 313, 25);
			jTFSubject.setColumns(10);
		}
		return jTFSubject;
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("objekte_umbenennen"));
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					openRenameObjects();
				}
			});
			// Placed at y 179, below the OK text field, which spans y 143 to 168.
			btnNewButton.setBounds(10, 179, 172, 23);
		}
		return btnNewButton;
	}
	/**
	 * Opens the rename dialog on the shared monitoring object; the panel does not reload its own
	 * fields afterwards.
	 */
	public void openRenameObjects() {
		EditMonitoringObjectDialog d = new EditMonitoringObjectDialog(frame, monitoring);
		d.setVisible(true);
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("betreff_bei_fehlern_"));
			lblNewLabel_1.setBounds(10, 52, 113, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFSubjectError() {
		if (jTFSubjectError == null) {
			jTFSubjectError = new MyTextField();
			jTFSubjectError.setBounds(127, 47, 313, 25);
			jTFSubjectError.setColumns(10);
		}
		return jTFSubjectError;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("fehlertext_"));
			lblNewLabel_2.setBounds(10, 109, 113, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFErrorText() {
		if (jTFErrorText == null) {
			jTFErrorText = new MyTextField();
			jTFErrorText.setBounds(127, 104, 313, 25);
			jTFErrorText.setColumns(10);
		}
		return jTFErrorText;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("ok_text_"));
			lblNewLabel_3.setBounds(10, 148, 113, 14);
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFOKText() {
		if (jTFOKText == null) {
			jTFOKText = new MyTextField();
			jTFOKText.setBounds(127, 143, 313, 25);
			jTFOKText.setColumns(10);
		}
		return jTFOKText;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel("Text:");
			lblNewLabel_4.setBounds(10, 235, 46, 14);
		}
		return lblNewLabel_4;
	}
	protected JPanel getPanelTable() {
		if (panelTable == null) {
			panelTable = new JPanel();
			// Starts at x 505, right of the form fields that end at x 440 (127 + 313), and its
			// height of 249 plus y 10 fits within the 270-pixel header.
			panelTable.setBounds(505, 10, 600, 249);
			panelTable.setLayout(null);
			panelTable.add(getCbCol0());
			panelTable.add(getCbCol1());
			panelTable.add(getCbCol2());
			panelTable.add(getCbCol3());
			panelTable.add(getCbCol4());
			panelTable.add(getCbCol5());
			panelTable.add(getCbCol6());
			panelTable.add(getCbCol7());
			panelTable.add(getCbCol8());
			panelTable.add(getJTFCol0());
			panelTable.add(getJTFCol1());
			panelTable.add(getJTFCol2());
			panelTable.add(getJTFCol3());
			panelTable.add(getJTFCol4());
			panelTable.add(getJTFCol5());
			panelTable.add(getJTFCol6());
			panelTable.add(getJTFCol7());
			panelTable.add(getJTFCol8());
			panelTable.add(getLblNewLabel_5());
			panelTable.add(getLblNewLabel_6());
			panelTable.add(getLblNewLabel_7());
			panelTable.add(getLblNewLabel_8());
		}
		return panelTable;
	}
	/**
	 * Columns 0 to 6 stack at x 12 with about 30 pixels between rows, and columns 7 and 8 start a
	 * second group at x 322. The "ColN" text is only a placeholder until init sets the basic name.
	 */
	protected JCheckBox getCbCol0() {
		if (cbCol0 == null) {
			cbCol0 = new JCheckBox("Col0");
			cbCol0.setBounds(12, 33, 104, 18);
		}
		return cbCol0;
	}
	protected JCheckBox getCbCol1() {
		if (cbCol1 == null) {
			cbCol1 = new JCheckBox("Col1");
			cbCol1.setBounds(12, 63, 104, 18);
		}
		return cbCol1;
	}
	protected JCheckBox getCbCol2() {
		if (cbCol2 == null) {
			cbCol2 = new JCheckBox("Col2");
			cbCol2.setBounds(12, 95, 104, 18);
		}
		return cbCol2;
	}
	protected JCheckBox getCbCol3() {
		if (cbCol3 == null) {
			cbCol3 = new JCheckBox("Col3");
			cbCol3.setBounds(12, 125, 104, 18);
		}
		return cbCol3;
	}
	protected JCheckBox getCbCol4() {
		if (cbCol4 == null) {
			cbCol4 = new JCheckBox("Col4");
			cbCol4.setBounds(12, 155, 104, 18);
		}
		return cbCol4;
	}
	protected JCheckBox getCbCol5() {
		if (cbCol5 == null) {
			cbCol5 = new JCheckBox("Col5");
			cbCol5.setBounds(12, 185, 104, 18);
		}
		return cbCol5;
	}
	protected JCheckBox getCbCol6() {
		if (cbCol6 == null) {
			cbCol6 = new JCheckBox("Col6");
			cbCol6.setBounds(12, 215, 104, 18);
		}
		return cbCol6;
	}
	protected JCheckBox getCbCol7() {
		if (cbCol7 == null) {
			cbCol7 = new JCheckBox("Col7");
			cbCol7.setBounds(322, 33, 120, 18);
		}
		return cbCol7;
	}
	protected JCheckBox getCbCol8() {
		if (cbCol8 == null) {
			cbCol8 = new JCheckBox("Col8");
			cbCol8.setBounds(322, 63, 120, 18);
		}
		return cbCol8;
	}
	/**
	 * The name fields sit at x 155, next to the first group of checkboxes; fields 7 and 8 sit at x
	 * 465, next to the second group.
	 */
	protected JTextField getJTFCol0() {
		if (jTFCol0 == null) {
			jTFCol0 = new JTextField();
			jTFCol0.setBounds(155, 30, 122, 25);
			jTFCol0.setColumns(10);
		}
		return jTFCol0;
	}
	protected JTextField getJTFCol1() {
		if (jTFCol1 == null) {
			jTFCol1 = new JTextField();
			jTFCol1.setBounds(155, 60, 122, 25);
			jTFCol1.setColumns(10);
		}
		return jTFCol1;
	}
	protected JTextField getJTFCol2() {
		if (jTFCol2 == null) {
			jTFCol2 = new JTextField();
			jTFCol2.setBounds(155, 90, 122, 28);
			jTFCol2.setColumns(10);
		}
		return jTFCol2;
	}
	protected JTextField getJTFCol3() {
		if (jTFCol3 == null) {
			jTFCol3 = new JTextField();
			jTFCol3.setBounds(155, 120, 122, 28);
			jTFCol3.setColumns(10);
		}
		return jTFCol3;
	}
	protected JTextField getJTFCol4() {
		if (jTFCol4 == null) {
			jTFCol4 = new JTextField();
			jTFCol4.setBounds(155, 150, 122, 28);
			jTFCol4.setColumns(10);
		}
		return jTFCol4;
	}
	protected JTextField getJTFCol5() {
		if (jTFCol5 == null) {
			jTFCol5 = new JTextField();
			jTFCol5.setBounds(155, 180, 122, 28);
			jTFCol5.setColumns(10);
		}
		return jTFCol5;
	}
	protected JTextField getJTFCol6() {
		if (jTFCol6 == null) {
			jTFCol6 = new JTextField();
			jTFCol6.setBounds(155, 210, 122, 28);
			jTFCol6.setColumns(10);
		}
		return jTFCol6;
	}
	protected JTextField getJTFCol7() {
		if (jTFCol7 == null) {
			jTFCol7 = new JTextField();
			jTFCol7.setBounds(465, 30, 122, 28);
			jTFCol7.setColumns(10);
		}
		return jTFCol7;
	}
	protected JTextField getJTFCol8() {
		if (jTFCol8 == null) {
			jTFCol8 = new JTextField();
			jTFCol8.setBounds(465, 60, 122, 28);
			jTFCol8.setColumns(10);
		}
		return jTFCol8;
	}
	/**
	 * The "Aktiv" and "Text" headers appear twice, once above each group, at the x positions of
	 * the checkboxes and text fields below them.
	 */
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel("Aktiv");
			lblNewLabel_5.setBounds(12, 13, 55, 16);
		}
		return lblNewLabel_5;
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel("Text");
			lblNewLabel_6.setBounds(157, 13, 55, 16);
		}
		return lblNewLabel_6;
	}
	protected JLabel getLblNewLabel_7() {
		if (lblNewLabel_7 == null) {
			lblNewLabel_7 = new JLabel("Aktiv");
			lblNewLabel_7.setBounds(322, 13, 55, 16);
		}
		return lblNewLabel_7;
	}
	protected JLabel getLblNewLabel_8() {
		if (lblNewLabel_8 == null) {
			lblNewLabel_8 = new JLabel("Text");
			lblNewLabel_8.setBounds(467, 13, 55, 16);
		}
		return lblNewLabel_8;
	}
	protected JButton getBPreView() {
		if (bPreView == null) {
			bPreView = new JButton("Vorschau");
			bPreView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openPreViewDialog();
				}
			});
			// Spans x 350 to 440, so its right edge lines up with the text fields above (127 + 313
			// = 440).
			bPreView.setBounds(350, 176, 90, 28);
		}
		return bPreView;
	}
	/**
	 * isDirty runs first so the column edits reach the column objects, then saveData stores the
	 * texts. Its result is ignored, and saveData runs even when nothing changed. If store fails,
	 * the dialog still opens and shows the in-memory values.
	 */
	public void openPreViewDialog () {
		isDirty();
		saveData();
		PreViewDialog dialog = new PreViewDialog(frame, monitoring);
		// DISPOSE_ON_CLOSE frees each new dialog when it is closed, since every click creates
		// another one.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
}
