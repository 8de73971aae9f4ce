package frontoffice.Gui.Structure.SearchSource;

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
		
		f.change();
		active = false;
		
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
