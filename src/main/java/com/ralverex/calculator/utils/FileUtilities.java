/*
 * Keeps a plain-text history file, history.txt in a DarkCalc folder at the root of external
 * storage, and supports appending an entry, reading the whole file, checking that it exists and
 * deleting it. Each method builds the same path from Environment.getExternalStorageDirectory().
 * All methods are static synchronized, so they lock on the class and only one call runs at a time.
 * Errors are logged and not thrown; callers learn of failure only through empty strings or false
 * results.
 */
package com.ralverex.calculator.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtilities {
	
	private static final String TAG = "FileUtilities";
	/**
	 * A single static writer that every write reassigns; the class lock keeps two writes from
	 * using it at once.
	 */
	private static BufferedWriter writer;
	private static final String filename = "history.txt";
	private static final String directory = "DarkCalc";
	
	public synchronized static void writeStringToFile(final String data) {
		// The thread is invoked with run(), not start(), so its body executes on the caller's
		// thread and the method returns only after the write ends.
		new Thread() {

			@Override
			public void run() {
				File root = Environment.getExternalStorageDirectory();
				File outDir = new File(root.getAbsolutePath() + File.separator +directory);
				// mkdir creates only the last folder; the second check below turns a failed
				// creation, such as storage not being mounted, into an IOException that the catch
				// logs.
				if (!outDir.isDirectory()) {
			            outDir.mkdir();
			        }
			        try {
			            if (!outDir.isDirectory()) {     
			                throw new IOException(
			                        "Unable to create directory.Maybe the SD card is not mounted?");
			            }
			            File outputFile = new File(outDir, filename);			            
			            // Opened in append mode, and newLine comes before the data, so each entry
			            // starts on its own line. Example: writing "2+2=4" and then "3*3=9" to a
			            // new file gives "\n2+2=4\n3*3=9".
			            writer = new BufferedWriter(new FileWriter(outputFile,true)); //true for append
			    		writer.newLine();
			    		writer.write(data);
			    		Log.i(TAG, "History File successfully saved to: " + outputFile.getAbsolutePath());			    		
						writer.close();
						
			        } catch (IOException e) {
			            Log.w(TAG, " Unable to write to external storage:" + e.getMessage());			              			            
			        } finally {
			            // Closes the writer also when a write failed; closing it twice does nothing.
			            try {
			                if (writer != null) writer.close();
			            } catch (IOException e) {
			                Log.w(TAG, " Unable to close the history file:" + e.getMessage());
			            }
			        }
			}
		}.run();
	}
	
	public synchronized static String readFileToString(){		
		final StringBuilder stringBuilder = new StringBuilder();
		
			// Also invoked with run(), so stringBuilder is fully filled by the time the method
			// returns it.
			new Thread() {
				@Override
				public void run() {
					File root = Environment.getExternalStorageDirectory();
					File myfile = new File(root.getAbsolutePath() + File.separator +directory+File.separator+filename);
					Log.i(TAG, "reading fror file "+myfile.toString());
					
					InputStream inputStream= null;		
					try {
						inputStream = new FileInputStream(myfile);
					} catch (FileNotFoundException e1) {
						Log.e(TAG, "File not found!");
						e1.printStackTrace();
					}
					// A missing file leaves the builder empty, so the method returns "".
					if (inputStream == null) {
						return;
					}
					BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream));		
					boolean done = false;				
					// Reads until readLine returns null, appending "\n" to each line; the empty
					// first line that writes leave comes back as a leading "\n". If readLine
					// throws, line stays null and the loop ends with what was read so far.
					while(!done){		
						String line = null;
						try {
							line = reader.readLine();				
						} catch (IOException e) {
							Log.e(TAG, "File reading IO error");		
							e.printStackTrace();
						}
						done = (line == null);
						if( line != null ){
							stringBuilder.append(line).append("\n");				
						}
					}
					
					try {
						reader.close();
					} catch (IOException e) {
						Log.e(TAG, "File reader error!");
						e.printStackTrace();
					}
					try {
						inputStream.close();
					} catch (IOException e) {
						Log.e(TAG, "File inputstream error!");
						e.printStackTrace();
					}
				}
			}.run();		
		return stringBuilder.toString();
	}

	public synchronized static boolean fileExists(){
		boolean exists = true;
		File root = Environment.getExternalStorageDirectory();
		File mfile = new File(root.getAbsolutePath() + File.separator +directory+File.separator+filename);
		Log.i(TAG, "checking for file "+mfile.toString());
		if(!mfile.exists()) {
			Log.w(TAG, "File does not exist");
			exists = false;
		}
		return exists;
	}
	
	public synchronized static boolean deleteFile(){		
		boolean deleted = false;
		// Returns false both when the file is missing and when delete() fails. The nested
		// fileExists call re-enters the class lock the method already holds.
		if( fileExists() ){
			File root = Environment.getExternalStorageDirectory();
			File myfile = new File(root.getAbsolutePath() + File.separator +directory+File.separator+filename);
			Log.i(TAG, "deleting file "+myfile.toString());
			deleted = myfile.delete();
		}
		else {
			Log.w(TAG, "File does not exist");
		}
		return deleted;
	}		
}
