package frontoffice.Gui.Communication.Search;

/**
 * Ueberwacht Änderungen im Suchtextfeld. Wenn über einen Zeitraum von einer Sek
 * nichts mehr eigegeben wurde wird die Suche durchgeführt.
 * 
 */
class ChangeThread extends Thread {

	DeviceSearchPanel f = null;

	long time = 1000L;

	boolean active = true;

	public ChangeThread(DeviceSearchPanel f) {
		this.f = f;
	}

	@Override
	public void run() {
		// Counts down from 1000 ms in 100 ms steps. restart() resets it, so filterData runs one
		// second after the last change.
		while (this.time > 0L) {
			this.time -= 100L;
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.f.filterData();
		// active turns false only after filterData has returned.
		this.active = false;
	}

	public void restart() {
		this.time = 1000L;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
