/*
 * Runs an external command through Runtime.exec and returns its exit code, capturing its standard
 * output and standard error as text. Two ProcessStreamReader threads drain the two streams at the
 * same time while the calling thread waits for the process to exit. The caller then joins both
 * readers, so the captured text is complete once runNativeCommand returns. The readers store their
 * text in the enclosing object's output and error fields, so getOutput and getError should be read
 * only after runNativeCommand returns.
 */
package com.ibm.wxtr.utils;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

/**
 * A small utility class for executing system native commands.
 * Provides information about the success of the execution and the 
 * standard output buffer.
 * The object is NOT design as a re-usable one.
 * The user of the class must getXXX() methods to retrieve the desired information 
 * about the execution and then the object can be deleted.
 */
public class ExecNativeCommandUtility {
	 
	/**
	 * Thrown when the command list is empty. Like the other nested exception, it is an inner
	 * class, so creating one needs an enclosing instance.
	 */
	public class InvalidArgumentException extends Exception{
		private static final long serialVersionUID = 18723640L;
	}
	/**
	 * runNativeCommand throws this with no message when exec itself raises an IOException; the
	 * IOException's stack trace is printed first.
	 */
	public class ExecFailedException extends Exception{					
		private static final long serialVersionUID = 109234243426L;
		
		public ExecFailedException(){}
		public ExecFailedException(String message)
		{
		   super(message);	    
		}
	}
	
	private enum StreamType {
        OUTPUT, ERROR
    }
	
	// tracing
	private static TraceComponent tc = Tr.register(ExecNativeCommandUtility.class, "CICSCommandHandler", "com.ibm.wxtr.management.commands");
	/**
	 * The reader threads replace these with their own buffers. If a stream produces no lines, the
	 * field keeps its initial empty buffer.
	 */
	StringBuffer output = new StringBuffer("");
	StringBuffer error = new StringBuffer("");
	
	public int runNativeCommand(LinkedList<String> cmd)
              throws InvalidArgumentException,
              ExecFailedException,InterruptedException{ 

      int ret = -1;     
      if(tc.isEntryEnabled())
    	  Tr.entry(tc,"runNativeCommand");
      
      // An empty list is rejected before any process starts; a null list throws
      // NullPointerException here.
      if( cmd.isEmpty() )
         throw new InvalidArgumentException();

      Runtime runtime = Runtime.getRuntime();

      if( tc.isDebugEnabled() )
      {
         Tr.debug(tc,"cmdArray:");
         for (int i = 0; i < cmd.size(); i++)
         {
            Tr.debug(tc,cmd.get(i));
         }
      }
      Process process = null;

      try
      {
    	 // The first element is the program and the rest are its arguments, passed as an array
    	 // without shell interpretation.
    	 process = runtime.exec(cmd.toArray(new String[0]));
      }
      catch(IOException ex)
      {
    	 ex.printStackTrace();
         throw new ExecFailedException();
      }
      
      ProcessStreamReader outputReader = null;
      ProcessStreamReader errorReader = null;
      
      synchronized(process)
      {  	  
    	 // Both readers start before waitFor. If the child filled an undrained pipe buffer it
    	 // would block, and waitFor would never return.
    	 outputReader = new ProcessStreamReader(process.getInputStream(),StreamType.OUTPUT);
         outputReader.start(); 
         errorReader = new ProcessStreamReader(process.getErrorStream(),StreamType.ERROR);
         errorReader.start();
         if( tc.isDebugEnabled() )
            Tr.debug(tc,"Waiting for process exec to complete");
         // An InterruptedException from waitFor or either join propagates to the caller, and the
         // readers may still be running then.
         ret = process.waitFor();     
          
         if( tc.isDebugEnabled() )
            Tr.debug(tc,"Waiting for errorReader");
         // Process exit does not mean the streams are fully read. Joining both readers makes sure
         // output and error hold all the text before the exit code is returned.
         errorReader.join();
         
         if( tc.isDebugEnabled() )
            Tr.debug(tc,"Waiting for outputReader");
         outputReader.join();
      }

      if( tc.isEntryEnabled() )
    	  Tr.exit(tc, "returning"+ret);
      
      return ret;
	}
  
	 
	public StringBuffer getOutput() {
		return output;
	}
	private void setOutput(StringBuffer output) {
		this.output = output;
	}
	public StringBuffer getError() {
		return error;
	}
	private void setError(StringBuffer error) {
		this.error = error;
	}
	
			

   // drains one process stream on its own thread into output or error
   class ProcessStreamReader extends Thread
   {
      InputStream inputStream = null;
      StreamType type;

      ProcessStreamReader(InputStream iStream,StreamType sType)
      {
         this.inputStream = iStream;
         this.type = sType;
      }
      /**
       * Reads the stream line by line into one StringWriter and publishes its live buffer to
       * output or error after each line. For a stream containing "a\nb\n" the result is "a\nb":
       * lines are separated by newlines and the trailing newline is dropped.
       */
      public void run()
      {
         if( tc.isEntryEnabled() )
            Tr.entry(tc,"type = "+type);

         InputStreamReader iStreamReader = new InputStreamReader(inputStream);
         BufferedReader iBufferedReader = new BufferedReader(iStreamReader);
         StringWriter stringWriter = new StringWriter();
         PrintWriter writer = new PrintWriter(stringWriter);
         String line,nextLine="";

         try
         {
            line = iBufferedReader.readLine();        
            while (line != null)
            {
               if( tc.isDebugEnabled() )
                  Tr.debug(tc,"ProcessStreamReader::run: in while loop, line = " + line);
               //write to the output stream
               
               nextLine = iBufferedReader.readLine();
               // One line of look-ahead decides whether a newline follows; only the last line is
               // written without one.
               if(nextLine != null)
                  writer.println(line);
               else
                  writer.print(line);
               line = nextLine;
               // getBuffer returns the same live buffer every time, so later writes appear in the
               // published field as well.
               switch(type)
               {
               case OUTPUT:
                  if( tc.isDebugEnabled() )
                     Tr.debug(tc,"Setting output to " + stringWriter.toString());
                  setOutput(stringWriter.getBuffer());
                  break;
               case ERROR:
                  if( tc.isDebugEnabled() )
                     Tr.debug(tc,"Setting error to " + stringWriter.toString());
                  setError(stringWriter.getBuffer());
                  break;
               }
            }
         }
         catch(IOException e)
         {
	         // After an IOException, whatever text was already published stays in the field.
	         e.printStackTrace();
         }
         finally
         {
            try
            {
               writer.close();
			   stringWriter.close();		      
               iBufferedReader.close();
   		       iStreamReader.close();
			}
			catch(IOException ex)
			{
   		       ex.printStackTrace();
			}  
         }
         if( tc.isEntryEnabled() )
            Tr.exit(tc,"returning");
      }
   }
}
