/*
 * Window that shows one StructureDataSource from a list in a StructurePanel, with buttons to step
 * back and forth through the list. The back and next buttons only move the index within its bounds
 * and call reload. Reload starts a LoadStructureSourceThread or extends the one still waiting.
 * When the wait ends, change swaps in a panel for the source at the current index and reports that
 * index to the search panel.
 */
package frontoffice.Gui.Structure.SearchSource;

import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Structure.StructurePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShowStructureSourceFrame extends JFrame {
	
	private static final long serialVersionUID = 4646984495285470459L;
	
	private JPanel contentPane;

	StructureDataSource structureSource = null;
	
	MainFrame frame = null;
	private JPanel panel;
	private JPanel panel_1;
	private JButton jBClose;
	private StructurePanel deviceInputPanel;
	private JButton bBack;
	private JButton bNext;

	ArrayList<StructureDataSource> list = null;
	StructureSourceSearchPanel deviceSearchPanel = null;
	/**
	 * Position shown once the delayed load finishes; back and next change it at once, while title
	 * and panel only follow in change.
	 */
	int index = 0;
	LoadStructureSourceThread changeThread = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	
	/**
	 * The index must be valid for the list, because the source at it is read at once for the title
	 * and the panel.
	 */
	public ShowStructureSourceFrame(MainFrame frame,StructureSourceSearchPanel deviceSearchPanel,ArrayList<StructureDataSource> list,int index) {
		
		this.deviceSearchPanel = deviceSearchPanel;
		this.list = list;
		this.index = index;
		this.structureSource = list.get(index);
		this.frame = frame;
		setTitle(res.getString("quelle_") +structureSource.getName());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanel(), BorderLayout.CENTER);
		
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 0));
			panel.add(getPanel_1(), BorderLayout.NORTH);
			panel.add(getStructurePanel(), BorderLayout.CENTER);
		}
		return panel;
	}
	
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 35));
			// With no layout manager, the three buttons are placed by their setBounds values.
			panel_1.setLayout(null);
			panel_1.add(getJBClose());
			panel_1.add(getBBack());
			panel_1.add(getBNext());
		}
		return panel_1;
	}
	private JButton getJBClose() {
		if (jBClose == null) {
			jBClose = new JButton(res.getString("beenden"));
			jBClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					ShowStructureSourceFrame.this.dispose();
				}
			});
			jBClose.setBounds(317, 0, 95, 25);
		}
		return jBClose;
	}
	private StructurePanel getStructurePanel() {
		if (deviceInputPanel == null) {
			deviceInputPanel = new StructurePanel(frame,structureSource);
		}
		return deviceInputPanel;
	}
	private JButton getBBack() {
		if (bBack == null) {
			bBack = new JButton("<<");
			bBack.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					back();
				}
			});
			bBack.setBounds(10, 1, 64, 23);
		}
		return bBack;
	}
	private JButton getBNext() {
		if (bNext == null) {
			bNext = new JButton(">>");
			bNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					next();
				}
			});
			bNext.setBounds(97, 1, 64, 23);
		}
		return bNext;
	}

	/**
	 * Called from LoadStructureSourceThread, on the event dispatch thread. Clearing
	 * deviceInputPanel makes getStructurePanel build a fresh panel for the new source. The search
	 * panel is then told the new index.
	 */
	public void change() {
		structureSource = list.get(index);
		setTitle(res.getString("quelle_") +structureSource.getName());
		panel.invalidate();
		panel.remove(deviceInputPanel);
		deviceInputPanel = null;
		panel.add(getStructurePanel(),BorderLayout.CENTER);
		panel.validate();
		deviceSearchPanel.setIndex(index);
	}

	// Verzögertes Laden: wiederholtes Blättern startet die Wartezeit neu statt jedes Mal zu laden
	public void reload() {

		// The first click after idle waits 200 ms, and each click while the thread still waits
		// resets it to 2000 ms. Example: three quick clicks on >> from index 2 move the index to
		// 5, and only source 5 is loaded.
		if(changeThread != null && changeThread.isActive()) {
			changeThread.restart();
		} else {
			changeThread = new LoadStructureSourceThread(this);
			changeThread.start();
		}
	}
	
	public void back() {
		// At the first entry the index stays and reload still runs, loading the same source again.
		if(index > 0) { index --; }
		reload();
	}
	
	public void next() {
		// At the last entry the index stays and reload still runs, loading the same source again.
		if(index < list.size()-1) { index ++; }
		reload();
	}
}
