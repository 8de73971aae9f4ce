/*
 * Base for Jasper bean data-source providers that also supply report parameters, with static
 * helpers that turn a class name into classpath paths for .jasper and .jrxml files.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.FODebug;

import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;

public abstract class ReportSource extends JRAbstractBeanDataSourceProvider {

  public ReportSource(Class beanClass) {
    super(beanClass);
  }
  
  public static String getJasperURL(Class c){
    String s=c.getCanonicalName();
    s=s.replace('.', '/');
    s=s+".jasper";
    return s;
  }

  /**
   * Swaps the simple class name for name, so class a.b.C with "D" gives "a/b/D.jasper".
   */
  public static String getJasperURL(Class c, String name){
    String s=c.getCanonicalName();
    int p=s.lastIndexOf(".");
    s=s.substring(0, p)+"."+name;
    s=s.replace('.', '/');
    s=s+".jasper";
    return s;
  }

  public static String getJrxmlURL(Class c){
    String s=c.getCanonicalName();
    s=s.replace('.', '/');
    s=s+".jrxml";
    FODebug.println("s:"+s);
    return s;
  }


  public abstract java.util.Map<String, Object> getParams();


}
