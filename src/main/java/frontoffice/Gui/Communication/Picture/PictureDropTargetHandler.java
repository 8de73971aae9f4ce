package frontoffice.Gui.Communication.Picture;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Takes a picture file dropped on the picture of a device (the first file of the drop).
 */
public class PictureDropTargetHandler extends DropTargetAdapter {

	PicturePanel panel = null;

	public PictureDropTargetHandler(PicturePanel panel) {
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	public void drop(DropTargetDropEvent event) {
		try {
			if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				event.acceptDrop(DnDConstants.ACTION_COPY);
				List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				if (files.size() > 0) {
					panel.loadFile(files.get(0));
				}
				event.dropComplete(true);
			} else {
				event.rejectDrop();
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.dropComplete(false);
		}
	}
}
