/*
 * Waits one second in 100 ms steps, then calls filterData on the search panel from this background
 * thread and marks itself inactive. Calling restart resets the wait, so a burst of changes filters
 * only once.
 */
package frontoffice.Gui.Structure.SearchSource;

class ChangeThread extends Thread {

	StructureSourceSearchPanel f = null;
	long time = 1000;
	boolean active = true;
	
	public ChangeThread(StructureSourceSearchPanel f) {
		this.f = f;
	}
	
	public void run() {

		while(time > 0) {
			time -= 100;
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		f.filterData();
		active = false;
		
	}
	
	public void restart() {
		time = 1000;
	}

	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	
}
