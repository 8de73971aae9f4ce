/*
 * Builds HTML label text that Swing components render as two or three centered lines; for example,
 * generate("Ist-", "Leistung", "[kW]") gives a three-line column header. Arguments are inserted
 * unescaped.
 */
package frontoffice.Gui.Analysis.AnalysisChart.Tools;

public class LinesHTML {
    public static String generate(String firstLine, String secondLine) {
        String html = "<HTML>"
        +" <center>"+firstLine+"<BR>"+secondLine+"</center>"
        +" </HTML>";
    return html;
    }
    
    public static String generate(String firstLine, String secondLine, String thirdLine) {
        String html = "<HTML>"
        +" <center>"+firstLine+"<BR> <center>"+secondLine+"<BR>"+thirdLine+"</center>"
        +" </HTML>";
    return html;
    }
    
}
