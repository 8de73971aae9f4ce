package frontoffice.Database;

/**
 * Receives the state changes of a DBObject (see DBObject.addStateListener).
 */
public interface IFStateListener {

    public void stateChanged(StateEvent e);

    public void objStored(StateEvent e);
}
