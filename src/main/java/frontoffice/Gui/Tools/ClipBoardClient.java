/*
 * Callbacks that ClipBoard invokes after its content is replaced or cleared.
 */
package frontoffice.Gui.Tools;

public interface ClipBoardClient {
    public void clipBoardDataAdd();

    public void clipBoardDataClear();
}
