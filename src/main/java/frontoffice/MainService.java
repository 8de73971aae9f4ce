package frontoffice;

import frontoffice.Database.FODebug;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * Wrapper entry point that runs Main headless as a service.
 */
public class MainService implements WrapperListener {
	private Main m_app;

	@SuppressWarnings("unused")
	private MainService(){
		
	}
	
	public Integer start(String[] args) {
		FODebug.init();
		m_app = new Main(args);
		m_app.startService();
		// null tells the wrapper that startup succeeded.
		return null;
	}

	public int stop(int exitCode) {
		Thread t = new Thread() { 
			@Override
			public void run() {
				m_app.stopService();
			}
		};
		t.start();
		try {
			// Waits at most 500 ms for the service to stop, then exits regardless. When a signal
			// (Ctrl-C, kill) already shuts the JVM down, stop runs in the wrapper's shutdown hook,
			// where System.exit would block for good; the JVM then exits by itself and the return
			// is reached.
			t.join(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} // end try catch
		if (!WrapperManager.hasShutdownHookBeenTriggered()) System.exit(0);
		return exitCode;
	}

	public void controlEvent(int event) {
		// Outside the native wrapper, console Ctrl-C, close and shutdown events stop the service
		// with exit code 0.
		if ((!WrapperManager.isControlledByNativeWrapper())
				&& (event == WrapperManager.WRAPPER_CTRL_C_EVENT || event == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT || event == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT)) {
			WrapperManager.stop(0);
		}
	}

	public static void main(String[] args) {
		WrapperManager.start(new MainService(), args);
	}

}
