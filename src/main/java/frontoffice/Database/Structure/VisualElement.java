/*
 * Models a picture or text element that has a position and size on a Structure and is stored as
 * one row of the visualelement table. Rows come in through init(ResultSet) or init(JSONObject),
 * change through the setters, and go back out through insert()/update() or getJSON(). The owning
 * structure is held as a loaded Structure, as its ID, or both. readID combines them whenever the
 * ID is written, and getStructure() loads the object lazily from the ID. Colors are kept as packed
 * RGB ints and exchanged as hex text, and picture bytes are read into a buffer that grows chunk by
 * chunk.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.BitTool;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;

public class VisualElement extends DBObject implements Serializable
{
    public static final int VISUAL_TYPE_PICTURE = 1;
    public static final int VISUAL_TYPE_TEXT    = 2;
    //--------------------------------------------
    static final long serialVersionUID = 8014238123802433112L;
    /**
     * Also forms the ID column name "visualelementID" inside insertStmnt and updateStmnt, which
     * are built once when the class loads from the value this field has at that time.
     */
    public static String   mainTable = "visualelement";

    //--------------------------------------------
    protected static DBKeyGenerator keyGenerator=null;
    //--------------------------------------------
    protected int    posX=0;
    protected int    posY=0;
    protected int    width=0;
    protected int    height=0;
    protected int    type=0;     // VISUAL_TYPE_PICTURE , VISUAL_TYPE_TEXT
    protected int    bgColor=0;
    protected int    textColor=0;
    protected String textValue=null;
    protected byte[] pictureData=null;
    /**
     * Holds the "data" column stream from the most recent init(ResultSet), which closes it after
     * reading.
     */
    InputStream  pictureIn=null;
    OutputStream pictureOut=null;

    //--------------------------------------------
    protected long       structureID=0;
    protected Structure  iStructure=null;
    //--------------------------------------------
    public VisualElement(Structure structure) throws Exception
    {
        // The structure's factory is reused, so this element is read and written through the same
        // connection setup as its structure.
        super(structure.getDBFactory());
        iStructure=structure;
        structureID=readID(iStructure);
    }
    //--------------------------------------------
    public VisualElement(frontoffice.Database.DBFactory f) throws Exception
    {
        super(f);
    }

    //--------------------------------------------
    public frontoffice.Database.DBKeyGenerator getKeyGenerator()
    {
        // The first call creates the generator against this object's factory and main table; later
        // calls on any instance reuse it.
        if(keyGenerator==null)
        {
            keyGenerator=new DBKeyGenerator( getDBFactory(), getMainTable() );
        }
        return keyGenerator;
    }
    //-------------------------------------------- object type
    public int getObjectType()
    {
        return VISUALELEMENT;
    }
    //-------------------------------------------- name of main table
    public String getMainTable()
    {
        return mainTable;
    }
    //--------------------------------------------
    public DBObject getNew() throws Exception
    {
        VisualElement visualElement = null;
        try
        {
            // A new element keeps the link to this element's structure when there is one, so it
            // belongs to the same structure.
            if(iStructure!=null)
            {
                visualElement = new VisualElement(iStructure);
            }
            else
            {
                visualElement = new VisualElement(getDBFactory());
            }
        }
        catch( SQLException e )
        { e.printStackTrace(); }
        catch( DBException e )
        { e.printStackTrace(); }
        // Null when the constructor throws SQLException or DBException, since those are only
        // printed; other exceptions propagate to the caller.
        return visualElement;
    }
    //--------------------------------------------
    public Structure getStructure()
    {
        if( iStructure==null )
        {
            try
            {
                // Loaded only on first use from structureID; if the load throws, the error is
                // printed and null is returned, and the next call tries again.
                iStructure = Structure.get( getDBFactory(), structureID );
            }
            catch( Exception e )
            { e.printStackTrace(); }
        }
        return iStructure;
    }
    //--------------------------------------------
    public void setPosX(int posX)
    {
        this.posX = set(this.posX,posX);
    }
    public int getPosX()
    {
        return posX;
    }
    //--------------------------------------------
    public void setPosY(int posY)
    {
        this.posY = set(this.posY,posY);
    }
    public int getPosY()
    {
        return posY;
    }
    //--------------------------------------------
    public void setWidth(int width)
    {
        this.width = set(this.width,width);
    }
    public int getWidth()
    {
        return width;
    }
    //--------------------------------------------
    public void setHeight(int height)
    {
        this.height = set(this.height,height);
    }
    public int getHeight()
    {
        return height;
    }
   //--------------------------------------------
    public void setType(int type)
    {
        this.type = set(this.type,type);
    }
    public int getType()
    {
        return type;
    }
    //--------------------------------------------
    public void setBGColor(String bgColorText)
    {
        // Spaces are removed first, so both the spaced form produced by getBGColorText() and a
        // plain six-digit hex string are accepted.
        String t = Toolbox.removeChar(bgColorText, ' ');
        t=t.trim();
        // Strings shorter than six characters are ignored silently and characters after the sixth
        // are never read; a non-hex pair throws NumberFormatException.
        if( t.length()>5 )
        {
            int red   = Integer.parseInt(t.substring(0,2),16);
            int green = Integer.parseInt(t.substring(2,4),16);
            int blue  = Integer.parseInt(t.substring(4,6),16);
            FODebug.println(t.substring(0,2)+"   "+t.substring(2,4)+" R:"+red+" G:"+green+"      "+t.substring(4,6)+" B:"+blue);
            // Example: "FF 80 00" becomes "FF8000", giving red 255, green 128 and blue 0; getRGB()
            // sets alpha 255 in the top byte, so the stored int is 0xFFFF8000, which is -32768.
            Color color = new Color(red,green,blue);
            // Assigns the field through set(), like setTextColor(String).
            setBGColor(color.getRGB());
        }
    }
    //--------------------------------------------
    public void setBGColor(int bgColor)
    {
        this.bgColor = set(this.bgColor,bgColor);
    }
    //--------------------------------------------
    public int getBGColor()
    {
        return bgColor;
    }
    //--------------------------------------------
    public String getBGColorText()
    {
        // new Color(int) ignores the alpha byte, so a value stored by setBGColor(String) converts
        // back to the same three components.
        Color color = new Color(bgColor);
        // The components are joined with single spaces, which setBGColor(String) removes again
        // before parsing.
        return BitTool.getHex(color.getRed())+" "+
               BitTool.getHex(color.getGreen())+" "+
               BitTool.getHex(color.getBlue());
    }
    //--------------------------------------------
    public void setTextColor(String colorText)
    {
        // Parses the text the same way as setBGColor(String), minus the debug output.
        String t = Toolbox.removeChar(colorText, ' ');
        t=t.trim();
        if( t.length()>5 )
        {
            int red   = Integer.parseInt(t.substring(0,2),16);
            int green = Integer.parseInt(t.substring(2,4),16);
            int blue  = Integer.parseInt(t.substring(4,6),16);
            Color color = new Color(red,green,blue);
            setTextColor(color.getRGB());
        }
    }
    //--------------------------------------------
    public void setTextColor(int textColor)
    {
        this.textColor = set(this.textColor,textColor);
    }
    //--------------------------------------------
    public int getTextColor()
    {
        return textColor;
    }
    //--------------------------------------------
    public String getTextColorText()
    {
        Color color = new Color(textColor);
        return BitTool.getHex(color.getRed())+" "+
               BitTool.getHex(color.getGreen())+" "+
               BitTool.getHex(color.getBlue());
    }
    //--------------------------------------------
    public void setTextValue(String textValue)
    {
        this.textValue=set(this.textValue,textValue);
    }
    //--------------------------------------------
    public String getTextValue()
    {
        return textValue;
    }

    //--- pictures section
    //----------------------------------------------------------------------------------
//    P I C T U R E S

    public void setPictureData( byte[] data )
    {
        // Copies the caller's array, so later changes to it do not reach this element; a null
        // array throws NullPointerException.
        pictureData=new byte[data.length];
        System.arraycopy(data,0,pictureData,0,data.length );
        // Marked dirty directly because the array is assigned without going through set().
        setDirty();
    }
    //--------------------------------------------
    public void setPictureData(File dataFile)
    {
        FileInputStream io=null;
        byte[] buff=new byte[8192];
        int pos=0;
        int read=0;
        try
        {
            // If the file cannot be opened, the exception comes before the next line, so the
            // previous picture is kept, although setDirty() is still called.
            io=new FileInputStream(dataFile);
            // replace the previous picture instead of overwriting it in place
            pictureData=null;
            // Each chunk grows the array to exactly pos+read: reads of 8192, 8192 and 3616 bytes
            // give arrays of 8192, 16384 and then 20000 bytes.
            while((read=io.read(buff))>0)
            {
                // An empty file never enters the loop and leaves pictureData null.
                if(pictureData==null)
                {
                    pictureData=new byte[read];
                }
                else
                if(pictureData.length<(pos+read))
                {
                    byte[] bx=new byte[pos+read];
                    System.arraycopy(pictureData,0,bx,0,pictureData.length);
                    pictureData=bx;
                }
                System.arraycopy(buff,0,pictureData,pos,read);
                pos+=read;
            }
            // On an IOException the stream is not closed here, and whatever bytes were already
            // read remain as the picture.
            io.close();
        }
        catch(IOException e)
        { e.printStackTrace(); }
        setDirty();
    }
    //--------------------------------------------
    public byte[] getPictureData()
    {
        return pictureData;
    }
    //--------------------------------------------
    public ImageIcon getImageIcon()
    {
        ImageIcon icon=null;
        // Returns null when no picture bytes are held, so callers must check before drawing.
        if(pictureData!=null && pictureData.length>0)
        {
            icon=new ImageIcon(getPictureData());
        }
        return icon;
    }
    //--------------------------------------------
    public void init(ResultSet rs) throws Exception
    {
        // The column names read below must match the ones written by insertStmnt; the inherited
        // fields are filled in by super.init.
        super.init(rs);
        structureID=rs.getLong("StructureID");
        posX=rs.getInt("PosX");
        posY=rs.getInt("PosY");
        height=rs.getInt("Height");
        width=rs.getInt("Width");
        type=rs.getInt("Type");
        textColor=rs.getInt("TextColor");
        bgColor=rs.getInt("BGColor");
        textValue=rs.getString("TextValue");

        int pos=0;
        int read=0;
        // A SQL NULL column yields a null stream and leaves pictureData untouched.
        pictureIn=rs.getBinaryStream("data");
        if(pictureIn!=null)
        {
            byte[] buff=new byte[8192];
            try
            {
                // Reads in the same chunk-growing way as setPictureData(File).
                while((read=pictureIn.read(buff))>0)
                {
                    if(pictureData==null)
                    {
                        pictureData=new byte[read];
                    }
                    else
                    if(pictureData.length<(pos+read))
                    {
                        byte[] bx=new byte[pos+read];
                        System.arraycopy(pictureData,0,bx,0,pictureData.length);
                        pictureData=bx;
                    }
                    System.arraycopy(buff,0,pictureData,pos,read);
                    pos+=read;
                }
                pictureIn.close();
            }
            catch(IOException e)
            { e.printStackTrace(); }
        }
    }
    //--------------------------------------------
    static String insertStmnt= "INSERT INTO "+mainTable+" ("+
                                  mainTable+"ID,Name,Description,TimeStamp,PosX,PosY,Width,Height,StructureID,Type,BGColor,TextColor,TextValue,data) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";
    //--------------------------------------------
    public long insert() throws Exception
    {
        Object[] param = new Object[14];
        param[0] = id;
        param[1] = name;
        param[2] = description;
        // The row is stamped with the current date at insert time rather than with the timeStamp
        // field.
        param[3] = getCurrentDate();
        param[4] = posX;
        param[5] = posY;
        param[6] = width;
        param[7] = height;
        // Fills the structure column by passing both the loaded Structure and the stored
        // structureID to readID, as update() and getJSON() also do.
        param[8] = readID(iStructure,structureID);
        param[9] = type;
        param[10] = bgColor;
        param[11] = textColor;
        param[12] = textValue;
        param[13] = pictureData;
        return executeInsert( insertStmnt, param );
    }
    //--------------------------------------------
    static String updateStmnt= "UPDATE "+mainTable+" SET "+
      "NAME=?,DESCRIPTION=?,TimeStamp=? ,PosX=?,PosY=?,Width=?,Height=?,StructureID=?,Type=?,BGColor=?,TextColor=?,TextValue=?,data=? WHERE "+mainTable+"ID=?";
    //--------------------------------------------
    public int update() throws Exception
    {
        Object[] param = new Object[14];
        param[0] = name;
        param[1] = description;
        // Unlike insert(), this writes the object's own timeStamp back rather than the current
        // date.
        param[2] = new Date( timeStamp );
        param[3] = posX;
        param[4] = posY;
        param[5] = width;
        param[6] = height;
        param[7] = readID(iStructure,structureID);
        param[8] = type;
        param[9] = bgColor;
        param[10] = textColor;
        param[11] = textValue;
        param[12] = pictureData;
        // Index 13 binds the WHERE clause, so an id of a row that does not exist updates nothing.
        param[13] = id;
        return executeUpdate( updateStmnt, param );
    }
    //--------------------------------------------
    public static DBObjectList<VisualElement> getAll(DBFactory factory) throws Exception
    {
        // The schema comes from the factory and the rows are sorted by name; a blank instance on
        // this factory is passed along with the class.
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
        Object[] param = new Object[0];
        return factory.getSelect( VisualElement.class, new VisualElement(factory), stmnt, param );
    }
    //--------------------------------------------
    public static DBObjectList<VisualElement> getAll(Structure structure) throws Exception
    {
        DBFactory factory=structure.getDBFactory();
        // Only rows whose structureid equals the given structure's ID are selected.
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where structureid=? order by name";
        Object[] param = new Object[1];
        param[0]=structure.getid();
        return factory.getSelect( VisualElement.class, new VisualElement(factory), stmnt, param );
    }
    //--------------------------------------------
    public static VisualElement find( DBFactory factory, String name ) throws Exception
    {
        // Matches with LIKE, so % and _ in name act as wildcards; the name is bound as a
        // parameter, not spliced into the SQL.
        String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
        Object[] param = new Object[1];
        param[0] = name;

        return (VisualElement)factory.getSelectObject( new VisualElement(factory), stmntGet, param );
    }

    //--------------------------------------------
    public static VisualElement get( DBFactory factory, long pId ) throws Exception
    {
        String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE VisualElementID=?";
        Object[] param = new Object[1];
        // Looks up the row by its primary key column.
        param[0] = new Long( pId );
        return (VisualElement)factory.getSelectObject( new VisualElement(factory), stmntGet, param );
    }
    //--------------------------------------------
    public DBObjectList<DBObject> subList()
    {
    	// Replaces the inherited list with a new empty one on every call, so a visual element
    	// never reports children.
    	subList = new DBObjectList<DBObject>();
      return subList;
    }
    //--------------------------------------------
    public VisualElement copy(DBFactory targetFactory ) throws Exception
    {
        VisualElement ret=new VisualElement(targetFactory);
        super.copy(ret,targetFactory);
        // Only fields declared in this class are visited; inherited fields are copied by
        // super.copy above.
        Field[]f=VisualElement.class.getDeclaredFields();
        Object fieldValue=null;
        for(int i=0;i<f.length;i++)
        {
            if(!Modifier.isStatic(f[i].getModifiers()))
            {
                fieldValue=f[i].get(this);
                // Field.get boxes the int and long fields into Integer and Long, so they pass this
                // test; iStructure and the streams do not and are left unset, and null values fail
                // every instanceof check.
                if(fieldValue instanceof String   ||
                   fieldValue instanceof Integer  ||
                   fieldValue instanceof Long     ||
                   fieldValue instanceof Boolean  ||
                   fieldValue instanceof BigDecimal ||
                   fieldValue instanceof Double   ||
                   fieldValue instanceof Float    ||
                   fieldValue instanceof byte[] )
                {
                    // The byte[] is set by reference, so the copy and this element share one
                    // picture array.
                    f[i].set(ret,fieldValue);
                }
            }
        }
        // The copy is set up to be inserted as a new row and marked dirty, so it gets written when
        // it is stored.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }
    //--------------------------------------------
    public void init(JSONObject j)
    {
    	try
      {
    		// Keys are the lowercase names written by getJSON(); "dbobjecttype" is written there
    		// but not read back here.
    		setStoreActionNotChecked(j.getIntNull("storeaction"));
    		id = j.getLong("id");
    		name = j.getString("name");
    		description = j.getString("description");
    		// Any exception stops the reading at that key: fields already assigned keep their new
    		// values, later ones keep their old ones, and the error is only printed.
    		timeStamp = j.getDate("timestamp").getTime();
    		posX = j.getIntNull("posx");
    		posY = j.getIntNull("posy");
    		width = j.getIntNull("width");
    		height = j.getIntNull("height");
    		type = j.getIntNull("type");
    		bgColor = j.getIntNull("bgcolor");
    		textColor = j.getIntNull("textcolor");
    		textValue = j.getStringNull("textvalue");
    		pictureData = j.getBinary("picturedata");
    		structureID = j.getLongNull("structureid");
      }
      catch (Exception e)
      { e.printStackTrace(); }
    }

    //--------------------------------------------
    public JSONObject getJSON()
    {
    	JSONObject j = new JSONObject();
      try
      {
      	// The object type goes first so a reader can tell what kind of object to build from the
      	// JSON.
      	j.put("dbobjecttype",getObjectType());
      	j.put("storeaction",getStoreAction());
      	j.put("id",getid());
      	// putNull is used for the fields that can be null: name, description, text value and
      	// picture bytes.
      	j.putNull("name",getName());
      	j.putNull("description",getDescription());
      	j.put("timestamp",new java.util.Date(getTimeStamp()));
      	j.put("posx",getPosX());
      	j.put("posy",getPosY());
      	j.put("width",getWidth());
      	j.put("height",getHeight());
      	j.put("type",getType());
      	j.put("bgcolor",getBGColor());
      	j.put("textcolor",getTextColor());
      	j.putNull("textvalue",getTextValue());
      	j.putNull("picturedata",getPictureData());
      	j.put("structureid",readID(iStructure,structureID));
      }
      catch (Exception e)
      { e.printStackTrace(); }
      // If a put throws, the object returned holds only the keys added before the failure.
      return j;
    }


}
