/*
 * Parses one row of the plain tasklist listing into a process name and its memory use, cutting the
 * row at column boundaries taken from the separator row. initPos must run on that row before any
 * line is parsed, because the boundaries live in a static array shared by all instances. The
 * name-and-value constructor builds summed totals, and getName adds a _MEM suffix to the name used
 * for channels.
 */
package frontoffice.CPU;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;

public class MemoryData
{

  /**
   * Start offsets of the columns, shared by all instances. Slots not set by initPos keep their
   * earlier value, or zero.
   */
  static int[] pos = new int[20];
  String name = null;
  String description = null;
  long memory = 0;
  String line = null;
  
  public MemoryData(String line)
  {
    super();
    this.line = line;
    init();
  }

  public MemoryData(String name, long m)
  {
    super();
    this.name = name;
    this.memory = m;
  }

  /**
   * Records 0, then the index of every space, then the last index. For the sample separator in
   * main, whose space-separated blocks are 25, 8, 16, 11 and 15 characters long, this gives 0, 25,
   * 34, 51, 63, 78.
   */
  public static void initPos(String line)
  {
    if (line.indexOf("====") >= 0)
    {
      int index = 0;
      pos[index] = 0;
      for (int i=0;i<line.length();i++)
      {
        if (line.substring(i,i +1).equals(" "))
        {
          index++;
          pos[index] = i;
        }
      }
      index++;
      pos[index] = line.length() - 1;
    }
  }
  
  public void init()
  {
    // The first column, from 0 to pos[1], is the process name.
    name = line.substring(0,pos[1]).trim().trim();
    // The memory field runs from pos[4] to pos[6] when a sixth boundary exists. Otherwise it runs
    // to the end of the line.
    if (pos[6] > 0)
      readMemory(line.substring(pos[4],pos[6]).trim());
    else
      readMemory(line.substring(pos[4]).trim());
  }
  
  public void readMemory(String t)
  {
    // The last character is the unit and the rest is the number with '.' grouping removed. For
    // example, "1.088 K" gives 1088, and "12 M" gives 12000 because M is multiplied by 1000. A
    // value that fails to parse is logged and leaves memory at its earlier value.
    String unit = t.substring(t.length() - 1).toUpperCase();
    String value = t.substring(0,t.length() - 1).trim();
    value = Toolbox.removeChar(value, '.');
    try
    {
      memory = Long.parseLong(value);
      if (unit.equals("M"))
        memory = memory * 1000;
    }
    catch (Exception e)
    {
      FODebug.pe("Line: " + t);
      e.printStackTrace();
    }
  }
  
  public String getName()
  {
    return name + "_MEM";
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public long getMemory()
  {
    return memory;
  }

  public void setMemory(long memory)
  {
    this.memory = memory;
  }
  
  public static void main(String[] args)
  {
    String posLine1 = "Abbildname                     PID Sitzungsname       Sitz.-Nr. Speichernutzung";
    String posLine = "========================= ======== ================ =========== ===============";
    
    String line1 = "System Idle Process              0 Services                   0             8 K";
    String line = "smss.exe                       584 Services                   0         1.088 K";
    FODebug.init();
    try
    {
      MemoryData.initPos(posLine);
      MemoryData memoryData = new MemoryData(line);
      FODebug.p("Name:" + memoryData.getName() + " Description:" + memoryData.getDescription() + " " + memoryData.getMemory());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
 
  }
}
