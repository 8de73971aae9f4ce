/*
 * Callback an import handler uses to report progress text, values and completion.
 */
package frontoffice.Service.ImportFileHandler;

public interface FileHandlerListener {
    public void notifyListenerLine(String text, int value);

    public void notifyListenerReady();
}
