package frontoffice.Database.Communication;

/**
 * Hält nach einer Verkürzung der Geräteperiode fest, dass die Daten bis till in der alten Periode
 * vorliegen (CompressTill, CompressPeriod), nachdem das Gerät gespeichert ist.
 */
public class SaveCompressThread extends Thread {

	private Device device = null;
	private int periodOld = 0;
	private long till = 0;
	private long waitTime = 0;

	public SaveCompressThread(Device device, int periodOld, long till, long waitTime) {
		super("SaveCompressThread");
		this.device = device;
		this.periodOld = periodOld;
		this.till = till;
		this.waitTime = waitTime;
	}

	public void run() {
		try {
			sleep(waitTime);
			Device d = Device.get(device.getDBFactory(), device.getid());
			if (d != null && till > d.getCompressTill()) {
				d.setCompressTill(till);
				d.setCompressPeriod(periodOld);
				d.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
