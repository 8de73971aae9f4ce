package frontoffice.Util;

/**
 * An event of the online data loading, handed to IF_OnlineLoader.reciveEvent.
 */
public class OnlineEvent {
}
