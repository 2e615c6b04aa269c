/*
 * Wraps android.util.Log behind two gates: the fixed LOG_LEVEL threshold and the Configure.SANDBOX
 * flag. The tag-and-content overloads check their gate and log directly. The single-argument
 * overloads take the caller's simple class name as the tag and add the caller's method name and
 * line number before delegating. With LOG_LEVEL at WARN, only w and e ever reach Log, and
 * w(String) and e(String) are the only single-argument forms without a SANDBOX check.
 */
package com.xd.NinjaRun.configure;

import android.util.Log;

public class LogDebug {
	
	static final int LOGLEVEL_VERBOSE=1;
	static final int LOGLEVEL_DEBUG=2;
	static final int LOGLEVEL_INFO=3;
	static final int LOGLEVEL_WARN=4;
	static final int LOGLEVEL_ERROR=5;
	/**
	 * Shares the value 5 with LOGLEVEL_ERROR, so comparisons cannot tell the two apart.
	 */
	static final int LOGLEVEL_FETAL=5;
	
	/**
	 * A call logs when LOG_LEVEL is at most its own level. At WARN (4), verbose (1), debug (2) and
	 * info (3) fail the check, while warn (4) and error (5) pass.
	 */
	static final int LOG_LEVEL=LOGLEVEL_WARN;

	public static void v(String tag,String content)
	{
		if(LOG_LEVEL<=LOGLEVEL_VERBOSE)
		{
			Log.v(tag, content);
		}
	}
	
	public static void v(String content)
	{
		if(Configure.SANDBOX)
		{
			StackTraceElement[] sts = new Throwable().getStackTrace(); 
			String className=sts[1].getClassName();
			// For a class with no package, lastIndexOf returns -1, so the +1 gives 0 and the whole
			// name is kept.
			String tag=className.substring(className.lastIndexOf(".") + 1);
			
			StringBuffer message=new StringBuffer();
	        message.append(sts[1].getMethodName() + " " + sts[1].getLineNumber() + " : " +content);
	        v(tag, message.toString());
		}
		
	}
	
	public static void d(String tag,String content)
	{
		if(LOG_LEVEL<=LOGLEVEL_DEBUG)
		{
			Log.d(tag, content);
		}
	}
	
	public static void d(String content)
	{
		if(Configure.SANDBOX)
		{
			StackTraceElement[] sts = new Throwable().getStackTrace(); 
			String className=sts[1].getClassName();
			String tag=className.substring(className.lastIndexOf(".") + 1);
			
			StringBuffer message=new StringBuffer();
	        message.append(sts[1].getMethodName() + " " + sts[1].getLineNumber() + " : " +content);
	        d(tag, message.toString());
		}
		
	}
	
	/**
	 * Both SANDBOX and the INFO threshold must hold; with the current constants neither does, so
	 * nothing is logged.
	 */
	public static void i(String tag,String content)
	{
		if(Configure.SANDBOX)
		{
		  if(LOG_LEVEL<=LOGLEVEL_INFO)
		  {
			Log.i(tag, content);
		    }
		}
	}
	
	public static void i(String content)
	{
		if(Configure.SANDBOX)
		{
	        StackTraceElement[] sts = new Throwable().getStackTrace(); 
	        String className=sts[1].getClassName();
	        String tag=className.substring(className.lastIndexOf(".") + 1);
	        
	        StringBuffer message=new StringBuffer();
	        message.append(sts[1].getMethodName() + " " + sts[1].getLineNumber() + " : " +content);
	        i(tag, message.toString());
	    }
		
	}
	
	public static void w(String tag,String content)
	{
		if(LOG_LEVEL<=LOGLEVEL_WARN)
		{
		   Log.w(tag, content);
		}
	}
	/**
	 * Unlike v, d and i, this builds the caller prefix without any SANDBOX check, so the stack
	 * walk runs on every call.
	 */
	public static void w(String message)
	{
		 StringBuffer content=new StringBuffer();
	        StackTraceElement[] sts = new Throwable().getStackTrace(); 
		 // the caller's simple class name is used as the tag
		 String className=sts[1].getClassName();
		 String tag=className.substring(className.lastIndexOf(".") + 1);
	       content.append( sts[1].getMethodName() + " " + sts[1].getLineNumber() + " : ");
	       content.append(message);
	       w(tag, content.toString());
	}
	
	public static void e(String tag,String content)
	{
		if(LOG_LEVEL<=LOGLEVEL_ERROR)
		{
			Log.e(tag, content);
		}
	}
	public static void e(String message)
	{
		 StringBuffer content=new StringBuffer();
	      StackTraceElement[] sts = new Throwable().getStackTrace(); 
		 // the caller's simple class name is used as the tag
		 String className=sts[1].getClassName();
		 String tag=className.substring(className.lastIndexOf(".") + 1);
	     content.append( sts[1].getMethodName() + " " + sts[1].getLineNumber() + " : ");
	     content.append(message);
	     e(tag, content.toString());
	}
	
	public static void println(String content)
	{
		if(Configure.SANDBOX)
		{
		    StackTraceElement[] sts = new Throwable().getStackTrace(); 
		    String className=sts[1].getClassName();
		    String tag=className.substring(className.lastIndexOf(".") + 1);
			StringBuffer message=new StringBuffer();
		    message.append(sts[1].getMethodName() + " " + sts[1].getLineNumber() + " : " +content);
		    // Delegates to d, so the output must also pass the DEBUG threshold.
		    d(tag, message.toString());
		    }
		}
     
	
}
