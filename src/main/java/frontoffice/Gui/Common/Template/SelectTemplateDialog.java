/*
 * Dialog that lists each template from the factory and lets the user pick one. The OK button or a
 * double-click stores the selected entry's Template and closes the dialog; cancel clears it and
 * closes. The caller reads getTemplate once the dialog has closed. That value is null after
 * cancel, or after OK with no selection on a fresh dialog.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.Common.Template;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

public class SelectTemplateDialog extends JDialog {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");
	private static final long serialVersionUID = -858389532596262031L;
	private JButton abbrechenButton;
	private JButton jBOK;
	private JList list;
	private JPanel panel;
	DefaultListModel model = null;
	DBFactory factory = null;
	JFrame frame = null;
	Template template = null;
	
	public SelectTemplateDialog(JFrame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);
		setFont(MyFont.getDefault());
		this.factory = factory;
		// jbInit must run before initList, which fills the list created there. A failing template
		// query is printed and leaves the list without entries.
		jbInit();
		try {
			initList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initList() throws Exception{
		model = new DefaultListModel();
		for (Template template: factory.templates()){
			model.addElement(new ModelEntry(template));
		}
		list.setModel(model);
	}

	/**
	 * The button panel's null layout gives the buttons fixed positions. Its preferred height of 50
	 * reserves a strip below the list in the BorderLayout.
	 */
	private void jbInit() {
		panel = new JPanel();
		panel.setPreferredSize(new Dimension(0, 50));
		panel.setLayout(null);
		getContentPane().add(panel, BorderLayout.SOUTH);
		jBOK = new JButton();
		jBOK.setFont(MyFont.getDefault());
		jBOK.addActionListener(new JBOKActionListener());
		jBOK.setText(res.getString("uebernehmen"));
		jBOK.setBounds(32, 10, 113, 23);
		panel.add(jBOK);
		abbrechenButton = new JButton();
		abbrechenButton.setFont(MyFont.getDefault());
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(res.getString("abbrechen"));
		abbrechenButton.setBounds(321, 10, 113, 23);
		panel.add(abbrechenButton);
		list = new JList();
		list.addMouseListener(new ListMouseListener());
		getContentPane().add(list, BorderLayout.CENTER);
	}

	/**
	 * With no selection the template field is left unchanged, and the dialog still closes.
	 */
	public void select() {
		if (list.getSelectedIndex() >= 0) {
			ModelEntry entry = (ModelEntry) model.getElementAt(list.getSelectedIndex());
			this.template = entry.getTemplate();
		}
		dispose();
	}
	
	public void cancel() {
		this.template = null;
		dispose();
	}
	public Template getTemplate() {
		return template;
	}
	
	private class JBOKActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			select();
		}
	}

	private class AbbrechenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}

	private class ListMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only a double-click confirms; a single click merely changes the list selection.
			if (e.getClickCount() == 2) {
				select();
			}
		}
	}
}
