/*
 * Stores a batch of DBObjects in one transaction on its own thread. run takes a pooled connection,
 * turns auto-commit off, calls realStore on each object in list order, then commits through the
 * factory. Any exception rolls the batch back. The finally block switches auto-commit back on and
 * returns the connection to the pool whichever way the batch ends.
 */
package frontoffice.Database;

import java.sql.Connection;
import java.util.ArrayList;

public class SynStoreThread extends Thread
{
    DBObjectList<DBObject> syncList=null;
    Factory factory=null;

    public SynStoreThread(Factory factory,ArrayList<DBObject> oList)
    {
        this.factory=factory;
        syncList= new DBObjectList(oList);        
    }

    public void run()
    {

            DBConnection dbConnection=null;
            Connection connect=null;
            try
            {
                dbConnection=factory.getPoolConnection();
                dbConnection.setRemark("synStore");
                connect= dbConnection.getConnection();
                 factory.setAutoCommit(connect,false);
                for(DBObject o:syncList)
                {
                   o.realStore(dbConnection);
                }
                // The list goes with the commit and the rollback, so the factory sees exactly
                // which objects took part.
                factory.doCommit(connect,syncList);
           }
           catch(Exception ex)
           {

             ex.printStackTrace();

             try
             {
                factory.rollback(connect,syncList);
             }
             catch(Exception se)
             {
               se.printStackTrace();
             }
           }
           finally
           {
               try
               {
                   // Auto-commit is restored only if still off, so the pooled connection goes back
                   // in auto-commit mode.
                   if(!connect.getAutoCommit())
                   {
                     try
                     {
                       factory.setAutoCommit(connect,true);
                     }
                     catch(Exception e)
                     {
                         e.printStackTrace();
                     }
                   }
               }
               catch(Exception e)
               {
                 e.printStackTrace();
               }
               factory.freeConnection(dbConnection);
           }
    }

    public static void main(String args[])
    {

    }
}
