/*
 * Defines the build-type codes that CreateStructureThread.run dispatches on, pairs each with the
 * label shown in the selection box, and builds the shared option list once.
 */
package frontoffice.Gui.Structure.Create;

import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Main;

import java.util.ArrayList;

/**
 * Bietet eine Auswahlliste, um den Aufbau einer Struktur anzugeben
 * @see frontoffice.Gui.Structure.Create.CreateStructureDialog
 *
 */
public class StructureBuildType
{
    /**
     * These codes are passed unchanged to CreateStructureThread; run compares against them, so
     * changing a value changes which builder runs.
     */
    public final static int TYPE_CHANNEL = 1;
    public final static int TYPE_DEVICE = 2;
    public final static int TYPE_LOCATION = 3;
    
    public final static int TYPE_EWE_MEDIEN = 4;
    
    int type = 0;
    String name = null;
    static ArrayList<StructureBuildType> list = null;
    
    public StructureBuildType(int type, String name)
    {
        this.type = type;
        this.name = name;
    }

    /**
     * Built on the first call and cached in a static field, so the licence is read only once. The
     * entry with code 0 is the placeholder that checkButton refuses. The media entry is added only
     * for an EWE or EWETel licence, and building the list needs Main.getMainFrame().
     */
    public static ArrayList<StructureBuildType> list()
    {
        if (list == null)
        {
            list = new ArrayList<StructureBuildType>();
            // Typ 0: keine Auswahl
            list.add(new StructureBuildType(0, "Auswahl"));
            list.add(new StructureBuildType(TYPE_CHANNEL, "Ein Objekt pro Kanal"));
            list.add(new StructureBuildType(TYPE_DEVICE, "Ein Objekt pro Ger\u00e4t"));
            list.add(new StructureBuildType(TYPE_LOCATION, "Ein Objekt pro Messort"));
            
            LicenceCheck check = LicenceCheck.getDefault(Main.getMainFrame().getFactory());
            if (check.isEWE() || check.isEWETel()) 
            {
                list.add(new StructureBuildType(TYPE_EWE_MEDIEN, "Medien-Objekte"));
            }
        }
        return list;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
