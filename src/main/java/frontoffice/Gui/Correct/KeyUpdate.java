/*
 * Debounce thread: counts down about one second in 100 ms steps, restarted by reset(), then
 * notifies the panel once.
 */
package frontoffice.Gui.Correct;

public class KeyUpdate extends Thread{
	SelectTimePanel panel=null;
	long time=1000;

	public KeyUpdate(SelectTimePanel panel){
		this.panel=panel;
	}
	@Override
	public void run(){
		while(this.time>0){
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.time-=100;
		}	
		panel.notifyMaxValueChanged();
	}
	
	
	public void reset(){
		this.time=1000;
	}
	
}
