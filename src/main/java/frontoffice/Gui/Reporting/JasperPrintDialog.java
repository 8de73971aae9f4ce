/*
 * A dialog that shows a Jasper report one object at a time. init gets the IJasperReport for the
 * report from its type, counts the objects and shows the first one. The back and next buttons move
 * currentIndex within 0..maxCount-1. Each move re-executes the report for that index into a new
 * JRViewer and updates the position field.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

public class JasperPrintDialog extends JDialog{

	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private JScrollPane scrollPane;

	private MyTextField jTFPosition;
	private JButton jBNext;
	private JButton jBBack;

	private JPanel panel;

	ReportType reportType = null;
	Report report = null;
	
	int maxCount = 0;
	/**
	 * Set to -1 when there are no objects, and then initJasper and initPos do nothing.
	 */
	int currentIndex = 0;
	
	IJasperReport r = null;

	
	public JasperPrintDialog(ReportType reportType, Report report){
		this.reportType = reportType;
		this.report = report;
		// jbInit must run before init, because init writes into the position field and the scroll
		// pane it creates.
		jbInit();
		
		init();
		
	}
	
	public void init(){
		try {
			r = reportType.getJasperReport(report);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		maxCount = r.getObjectCount();
		if (maxCount > 0){
			currentIndex = 0;
		}
		else {
			currentIndex = -1;
		}
		initPos();
		initJasper();
		
	}
	

	/**
	 * The report is executed again on every call, and the old viewer is removed from the viewport
	 * before the new one goes in.
	 */
	public void initJasper(){
		if (currentIndex >= 0 && currentIndex < maxCount){
			JasperPrint jasperPrint = r.execute(currentIndex);
			JRViewer viewer = new JRViewer(jasperPrint);
			scrollPane.getViewport().removeAll();
			scrollPane.setViewportView(viewer);
			
		}
		
	}

	public void initPos() {
		if (currentIndex >= 0 && currentIndex < maxCount) {
			// For example, index 0 of 3 objects shows "1/3".
			jTFPosition.setText((currentIndex + 1) + "/" + maxCount);
		}
	}
	
	
	
	private void jbInit(){

		panel = new JPanel();
		// With a null layout the controls sit at absolute bounds. The panel's height of 50 comes
		// from its preferred size.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(0,50));
		getContentPane().add(panel, BorderLayout.NORTH);

		jBBack = new JButton();
		jBBack.setFont(MyFont.getDefault());
		jBBack.addActionListener(new JBBackActionListener());
		
		jBBack.setBounds(31, 10, 106, 26);
		jBBack.setText(res.getString("zurueck"));
		
		panel.add(jBBack);

		jBNext = new JButton();
		jBNext.setFont(MyFont.getDefault());
		jBNext.addActionListener(new JBNextActionListener());
		
		jBNext.setText(res.getString("weiter"));
		jBNext.setBounds(158, 10, 106, 26);
		
		panel.add(jBNext);

		jTFPosition = new MyTextField();
		jTFPosition.setFont(MyFont.getDefault());
		jTFPosition.setEditable(false);
		jTFPosition.setBounds(284, 13, 98, 20);
		
		panel.add(jTFPosition);



		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		
	}
	

	/**
	 * At the last object the index stays put, but that object is still executed and shown again.
	 * back behaves the same way at index 0.
	 */
	public void next(){
		if (currentIndex + 1 < maxCount) {
			currentIndex = currentIndex + 1;
		}
		initJasper();
		initPos();
	}

	public void back(){
		if (currentIndex > 0) {
			currentIndex = currentIndex - 1;
		}
		initJasper();
		initPos();
	}

	
	private class JBNextActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			next();
		}
	}

	private class JBBackActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			back();
		}
	}


}
