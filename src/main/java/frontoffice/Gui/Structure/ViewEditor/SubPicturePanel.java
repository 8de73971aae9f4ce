/*
 * Picture panel for a child structure. Its save writes the panel's current bounds and the
 * structure's name into its picture record, stores it, then attaches that picture to the structure
 * as its sub-picture and stores the structure.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;

public class SubPicturePanel extends PicturePanel {

    private static final long serialVersionUID = -1610926395305731305L;

    public SubPicturePanel() {

    }

    public SubPicturePanel(StructureDesignPanel structurePicturePanel, DBObject object, int type) {
        super(structurePicturePanel, object, type);
    }

    @Override
    public void save() throws Exception {
        picture.setName(dbObject.getName());
        picture.setPosX(getX());
        picture.setPosY(getY());
        picture.setHeight(getHeight());
        picture.setWidth(getWidth());
        picture.store();
        Structure structure = (Structure) dbObject;
        structure.setSubPicture(picture);
        structure.store();
    }

}
