/*
 * Runs a delayed call: it counts down in 100 ms steps, then calls change() on the frame once and
 * marks itself inactive. Calling restart() during the wait sets 2000 ms, so repeated calls push
 * the single change() back until they stop.
 */
package frontoffice.Gui.Structure;

class LoadDeviceChannelThread extends Thread {
    ShowDeviceChannelFrame f = null;
    
    long time = 200;
    
    boolean active = true;
    
    public LoadDeviceChannelThread(ShowDeviceChannelFrame f) {
	this.f = f;
    }
    
    @Override
	public void run() {
	// Starting at 200, the loop sleeps twice, about 200 ms, before change().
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
