package frontoffice.Database.View;

/**
 * Told when another table is chosen in the table list.
 */
public interface TableListListener {

	public void foTableChanged(FOTable table);
}
