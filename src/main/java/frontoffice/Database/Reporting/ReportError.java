/*
 * Records an error raised for some object: the object itself, a message text, and a timestamp that
 * is set separately. The exception constructor and getCurrentLine both shorten a stack frame to
 * its "Class:line" part for use in messages. getName turns the source object into a readable
 * label.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;

public class ReportError
{

    Object object = null;
    String text = null;
    long timeStamp = 0L;
    String line = "";

    public ReportError(Object object, String text)
    {
        this.object = object;
        this.text = text;
    }

    public ReportError(Object object, Exception e)
    {
        this.object = object;
        // A frame such as "a.b.Cls.run(Cls.java:42)" becomes "Cls:42" after taking the text inside
        // the parentheses and dropping ".java". Longer results keep their last 26 characters, and
        // frames without parentheses keep their last 30.
        StackTraceElement trace[] = e.getStackTrace();
        String ret = trace[0].toString();
        int start = ret.indexOf("(");
        int end = ret.indexOf(")");
        if (start > 0 && end > 0)
        {
            ret = ret.substring(start + 1, end);
            ret = ret.replaceAll("\\.java", "");
            if (ret.length() > 26)
                ret = ret.substring(ret.length() - 26);
        } else
        if (ret.length() > 30)
            ret = ret.substring(ret.length() - 30);
        text = (new StringBuilder()).append("Error: ").append(e.getMessage()).append(" ").append(ret).toString();
    }

    public static String getCurrentLine()
    {
        String ret = "";
        try
        {
            StackTraceElement trace[] = (new Throwable()).getStackTrace();
            // Frame 0 is this method and frame 1 its caller, so index 2 points at whoever called
            // the caller. Failures are printed and leave ret as far as it got.
            ret = trace[2].toString();
            int start = ret.indexOf("(");
            int end = ret.indexOf(")");
            if (start > 0 && end > 0)
            {
                ret = ret.substring(start + 1, end);
                ret = ret.replaceAll("\\.java", "");
                if (ret.length() > 26)
                    ret = ret.substring(ret.length() - 26);
            } else
            if (ret.length() > 30)
                ret = ret.substring(ret.length() - 30);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public String getName()
    {
        // Channels read as "device/channel", database objects by their name and reports by class
        // simple name; anything else uses toString.
        String name = object.toString();
        if (object instanceof Channel)
        {
            Channel o = (Channel)object;
            name = (new StringBuilder()).append(o.getDevice().getName()).append("/").append(o.getName()).toString();
        } else
        if (object instanceof DBObject)
        {
            DBObject o = (DBObject)object;
            name = o.getName();
        } else
        if (object instanceof BasicReport)
        {
            BasicReport o = (BasicReport)object;
            name = o.getClass().getSimpleName();
        }
        return name;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getLine()
    {
        return line;
    }
}
