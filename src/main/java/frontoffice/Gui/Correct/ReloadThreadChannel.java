/*
 * While active, sleeps in one-second steps until each five-minute clock mark, then sets the
 * panel's end time to now, which reloads; stopIt() ends the loop within about a second.
 */
package frontoffice.Gui.Correct;

import java.util.Calendar;

/**
 * Überwacht den AutoreloadCheckBox zum neuladen der Werte
 *
 */
class ReloadThreadChannel extends Thread{
	SelectTimePanel selectTimePanel = null;	
	
	boolean active=true;
	
	public ReloadThreadChannel(SelectTimePanel selectTimePanel){
		super("ReloadThreadChannel");
		this.selectTimePanel = selectTimePanel;
	}	
	
	/**
	 * Bei jeder vollen 5. Minute neuladen
	 */
	public void run(){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.MINUTE, 6);
		// Example: 10:02:30 becomes 10:08, and subtracting 8 % 5 = 3 gives 10:05, so the first
		// reload lands on a five-minute mark about 1 to 6 minutes ahead.
		c.add(Calendar.MINUTE, -(c.get(Calendar.MINUTE) % 5));
		while (active){
			while (active && System.currentTimeMillis()<c.getTimeInMillis()){
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (active)
				selectTimePanel.setTillTime(System.currentTimeMillis());
			c.add(Calendar.MINUTE,5);
		}		
	}
	
	/**
	 * Beendet den Reload
	 */
	public void stopIt(){
		active=false;
	}
}
