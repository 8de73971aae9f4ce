/*
 * Callbacks through which StoreHandler.store reports progress percent and completion.
 */
package frontoffice.Database.Communication.Store;

public interface StoreHandlerListener {

    void notifyListenerStore(String job,int percent);

    void notifyListenerStoreReady();


}
