package frontoffice.Gui.Communication.Search;

/**
 *
 *
 *
 * This thread is used by the ShowDeviceFrame to load
 * the selected device. The thread is started and waits
 * until its waiting time has run out to continue the execution.
 *
 *
 *
 */

class LoadDeviceThread extends Thread {

  ShowDeviceFrame f = null;

  /**
   * Initial wait of 200 ms, counted down in 100 ms steps.
   */
  long time = 200;

  boolean active = true;


  /**
   *
   *
   *
   * Constructor.
   *
   *
   * @param f
   *          the ShowDeviceFrame to refresh the channels, if the thread runs to its end.
   */

  public LoadDeviceThread(ShowDeviceFrame f) {

    this.f = f;

  }


  /**
   * Each restart pushes the countdown back to 2000 ms, so change runs once, about 2 s after the
   * last restart, or after about 200 ms if restart is never called. Once change has run, active is
   * false and restart has no effect.
   */
  public void run() {

    while (time > 0) {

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


  /**
   * Resets the waiting time to 2000 milliseconds.
   *
   */

  public void restart() {

    time = 2000;

  }


  /**
   * States wether the thread is active.
   *
   * @return true, if the thread is active, false otherwise.
   */

  public boolean isActive() {

    return active;

  }


  /**
   * Set the thread's activation.
   *
   * @param active
   *          true, if the thread is activated, false otherwise.
   */

  public void setActive(boolean active) {

    this.active = active;

  }

}
