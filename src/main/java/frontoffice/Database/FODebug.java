/*
 * Static console debugging helpers. p and pe print only while show is on, which init sets when a
 * .project file exists in the working directory, while println, printErr and print always print.
 * Each message is tagged with its caller's file and line from getCurrentLine, and the two timing
 * methods report elapsed milliseconds between calls.
 */
package frontoffice.Database;

import java.io.File;

public class FODebug {
	/**
	 * shows an Output by calling system.out.println();<br>
	 * If false nothing will be shown
	 */
	static boolean show = false;
	
	public static void init(){
		File file=new File(".project");
		if(file.exists()) show=true;
	}

	
	public static boolean show(){
		return show;
	}
	
	public static boolean isLocal(){
		File f= new File("c:\\work\\WS_FOF\\FrontOffice\\");
		return f.exists();
	}
	
	public static void p(String text){
		if(show) {
			System.out.println(text + " ["+getCurrentLine()+"]");
		}
	}
	

	public static void pe(String text){
		if(show) {
			System.err.println(text + " ["+getCurrentLine()+"]");
		}
	}
	
	public static void println(String text){
		System.out.println(text + " ["+getCurrentLine()+"]");
	}
	
	public static void printErr(String text){
		System.err.println(text + " ["+getCurrentLine()+"]");
	}
	
	public static void print(String text){
		System.out.print(text + " ["+getCurrentLine()+"]");
	}
	
	public static void println(){
		System.out.println("["+getCurrentLine()+"]");
	}
	
	public static String getCurrentLine() {
		String ret="";
		try {
			// Index 0 is getCurrentLine, 1 is the FODebug method that called it, and 2 is that
			// method's caller, so this must be called directly from a printing method.
			StackTraceElement[] trace = new Throwable().getStackTrace();
			ret= trace[2].toString();
			int i1 = ret.indexOf("(");
			int i2 = ret.indexOf(")");
			if (i1>0 && i2>0){
				// For example, "Foo.java:42" becomes "Foo:42", and then only its last 30
				// characters are kept.
				ret= ret.substring(i1+1,i2);
				ret = ret.replaceAll("\\.java", "");
				if(ret.length()>30){
					ret= ret.substring(ret.length()-30);
				}
			}
			else{
				if(ret.length()>35){
					ret= ret.substring(ret.length()-35);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	protected static long t1 = 0;
	protected static long t2 = 0;
	public static void timing(){
		t1 = System.nanoTime();
	}
	public static void timing(String text){
		// Measures the time since the previous timing call, truncated to whole milliseconds. t1 is
		// reset afterwards so calls can be chained.
		t2 = System.nanoTime();
		if(show()){
			System.out.println(text + " "+((t2-t1)/1000000) + " "+getCurrentLine());
		}
		t1 = System.nanoTime();
	}

	public static void main(String[] args) {
		new FODebug();
	}

	public static void setShow(boolean show) {
		FODebug.show = show;
	}
	
	


}
