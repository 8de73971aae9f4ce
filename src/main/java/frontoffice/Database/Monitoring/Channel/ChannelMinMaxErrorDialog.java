/*
 * A modal dialog lets the user set lower and upper limits for a list of channels. The limits are
 * shown in a ChannelMinMaxTable, whose model stores every edit at once, so OK only has to dispose
 * the dialog. Automatic fills in an upper limit from two years of history for each channel whose
 * limits are still equal, then repaints the table. Remove takes the selected channels out of
 * monitoring through the table.
 */
package frontoffice.Database.Monitoring.Channel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Util.DateValue;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ChannelMinMaxErrorDialog extends JDialog {
	
	private static final long serialVersionUID = 4229728263128820995L;
	
	private final JPanel contentPanel = new JPanel();
	
	/**
	 * Channels being shown. The same list reference goes to the table model, so automatic() and
	 * the table work on the same Channel objects.
	 */
	DBObjectList<Channel> list = null;
	
	private JButton bAutomatic;
	
	ChannelMinMaxTable channelMinMaxTable = null;
	
	Monitoring monitoring = null;
	private JButton bRemove;
	
	public ChannelMinMaxErrorDialog(JFrame frame,Monitoring monitoring, DBObjectList<Channel> list) {
		super(frame);
		this.monitoring=monitoring;
		this.list=list;
		jbInit();
	}

	private void jbInit() {
		setTitle("Bitte setzen Sie die Grenzwerte");
		// Because the dialog is modal, showing it blocks the caller until OK disposes it.
		setModal(true);
		setAlwaysOnTop(true);
		setBounds(100, 100, 640, 480);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		channelMinMaxTable = new ChannelMinMaxTable(this.monitoring,list);
		scrollPane.setViewportView(channelMinMaxTable);
		JPanel buttonPane = new JPanel();
		buttonPane.setPreferredSize(new Dimension(10, 40));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.setBounds(572, 5, 47, 23);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		// With a null layout the buttons are placed only by their setBounds values. The preferred
		// height of 40 keeps the strip tall enough for them.
		buttonPane.setLayout(null);
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		buttonPane.add(getBAutomatic());
		buttonPane.add(getBRemove());

	}



	protected JButton getBAutomatic() {
		if (bAutomatic == null) {
			bAutomatic = new JButton("Automatisch");
			bAutomatic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					automatic();
				}
			});
			bAutomatic.setBounds(24, 5, 121, 23);
		}
		return bAutomatic;
	}



	/**
	 * Sorts in place by descending power value, so index 0 holds the largest and equal values
	 * compare as 0. Being static synchronized, concurrent calls lock on the class.
	 */
	public synchronized static void sortByValue(ArrayList<DateValue> list) {
		 Comparator<DateValue> myComparator = new Comparator<DateValue>() {
		   public int compare(DateValue o1, DateValue o2) {
		     int result = 0;
		     if (o1.getPowerValue() < o2.getPowerValue()) result = 1;
		     else if (o1.getPowerValue() > o2.getPowerValue()) result = -1;
		     return result;
		   }
		 }; 

		 Collections.sort(list, myComparator);
		}
	

	
	/**
	 * Derives an upper limit from the last two years of power values, keeping only those above 0
	 * and up to 9999999, and only when more than 2000 remain. After a descending sort it drops the
	 * top 1 percent (at most 100) and multiplies the next value by 1.5. Results above 2 get 1
	 * added and are rounded to a whole number. Example: 5000 values give a count of 50; if the
	 * 51st largest is 10, max is 15 and rint(16) gives 16. A largest value of 1 gives 1.5, kept as
	 * is. Failures are printed, not rethrown.
	 */
	public void calcMaxValue( Channel channel){
		double max=0;
		try {
			Calendar c = Calendar.getInstance(); 
			c.add(Calendar.YEAR,-2);
			ArrayList<DateValue> list= channel.dateValues(channel.getPeriod(),c.getTimeInMillis(),System.currentTimeMillis(),0);
			ArrayList<DateValue> toRemove= new ArrayList<DateValue>();
			for(DateValue d:list){
				if (d.getPowerValue()<=0||d.getPowerValue()>9999999)toRemove.add(d);
			}
			list.removeAll(toRemove);
			FODebug.p(">>>"+channel.getName()+"  "+list.size());
			if (list.size()>2000){
				ChannelMinMaxErrorDialog.sortByValue(list);
				// The cast truncates toward zero, so 2001 values give 20 and 20000 values give
				// 200, which is then capped to 100.
				int count=(int)(list.size()*0.01);
				if (count>100)count=100;
				for (int i=0;i<count;i++){
					list.remove(0);
				}
				max=list.get(0).getPowerValue()*1.5;
				if (max>0){
					if (max>2)max=Math.rint(max+1);
					channel.setMaxValue(FOFormat.round(max,3));
					channel.store();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only channels whose minimum equals maximum, such as both still 0, get a computed limit. The
	 * table is then repainted from the same list, so the new maxima show without requerying.
	 */
	public void automatic(){
		try {
			for (Channel c:list){
				if( c.getMaxValue()==c.getMinValue())calcMaxValue(c);
			}
			channelMinMaxTable.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void remove(){
		channelMinMaxTable.delete();
	}
	
	protected JButton getBRemove() {
		if (bRemove == null) {
			bRemove = new JButton("Entfernen");
			bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					remove();
				}
			});
			bRemove.setBounds(217, 5, 89, 23);
		}
		return bRemove;
	}
}
