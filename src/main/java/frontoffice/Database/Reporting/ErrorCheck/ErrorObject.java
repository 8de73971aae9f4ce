/*
 * Holds one entry of the ErrorCheck error list: the checked DBObject, its error text and a display
 * name built once in the constructor. The name is prefixed with the owning device, net, structure
 * or address, depending on the object's concrete type. It falls back to the object's own name when
 * no prefix applies. Setters only replace stored values, and setObject does not rebuild the name.
 */
package frontoffice.Database.Reporting.ErrorCheck;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;

/**
 * 
 * Hilfsobjekt für die ErrorCheck Fehler Liste
 * 
 *
 */
public class ErrorObject
{
    String name = null;
    DBObject object = null;
    String errorText = null;

    public ErrorObject(DBObject pOObject, String pErrorText)
    {
        this.object = pOObject;
        this.errorText = pErrorText;

        if (pOObject instanceof Channel) {
            Channel ch = (Channel) pOObject;
            name = ch.getDevice().getName() + "/" + ch.getName();
        }
        else if (pOObject instanceof MeasurePos){
            // The first non-null of net, structure and address wins: a net "N1" and a point "P3"
            // give "N1/P3" even when a structure is also set.
            MeasurePos mp = (MeasurePos) pOObject;
            if (mp.getNet()!=null){
                name = mp.getNet() + "/" + mp.getName();
            }
            else if (mp.getStructure()!=null){
                name = mp.getStructure().getName() + "/" + mp.getName();
            }
            else if (mp.getAddress() != null){
                name = mp.getAddress().getName() + "/" + mp.getName();
            }
        }
        else if (pOObject instanceof StructureDataSource){
            StructureDataSource sds = (StructureDataSource) pOObject;
            name = sds.getStructure() + "/" + sds.getName();
        }
        // Reached for any other type and for a MeasurePos with no net, structure or address, so
        // pOObject must not be null.
        if (name == null) name = pOObject.getName();
    }
    
    public String getName()
    {
        return name;
    }
    public void setName(String pName)
    {
        name = pName;
    }
    public DBObject getObject()
    {
        return object;
    }
    public void setObject(DBObject pOObject)
    {
        object = pOObject;
    }
    public String getErrorText()
    {
        return errorText;
    }
    public void setErrorText(String pErrorText)
    {
        errorText = pErrorText;
    }
    
}
