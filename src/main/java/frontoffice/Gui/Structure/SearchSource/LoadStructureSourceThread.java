package frontoffice.Gui.Structure.SearchSource;

import javax.swing.SwingUtilities;

class LoadStructureSourceThread extends Thread {

	ShowStructureSourceFrame f = null;
	long time = 200;
	boolean active = true;
	
	public LoadStructureSourceThread(ShowStructureSourceFrame f) {
		this.f = f;
	}
	
	/**
	 * The first wait is 200 ms. Each restart resets it to 2000 ms, so fast paging loads only the
	 * last source.
	 */
	public void run() {

		while(time > 0) {
			time -= 100;
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// The switch changes Swing components, so it runs on the event thread. active is cleared
		// there just before it, so a click on the event thread is either shown by this switch or
		// starts a new thread.
		SwingUtilities.invokeLater(() -> { active = false; f.change(); });
		
	}
	
	public void restart() {
		time = 2000;
	}

	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	
}
