package frontoffice.Gui.Service.JobState;

/**
 * Empfängt die Log-Ausgaben gestarteter Jobs
 */

public interface JobStarterListener
{

  /**
   * Called by JobStarter, possibly on its own thread rather than the Swing event thread.
   */
  public void writeJobLog(String text);


}
