package frontoffice.Gui.AddressBook;

/**
 * interface for all callbacks from the toolbar to the client
 */
public interface ToolBarClient {

    /**
     * The toolbar calls each method for its button. None takes arguments or returns a value.
     */
    public void createNew();
    
    public void save();
    
    public void delete();
    
    public void back();
    
    public void next();
    
    public void search();
}
