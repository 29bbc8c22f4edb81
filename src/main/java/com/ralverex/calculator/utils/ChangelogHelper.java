/*
 * Decides whether to show a changelog dialog by comparing the installed version code with the last
 * version code stored under the "changelog" preference key, and stores the current version once
 * the dialog is shown. hasSeenChangeLog must run before showChangeLog, because it puts the
 * SharedPreferences into the static sprefs field that the read and write helpers use.
 * showChangeLog records the version in background tasks and then shows a dialog with a dismiss
 * button and a donate button that opens a web page.
 */
package com.ralverex.calculator.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ralverex.calculator.R;

public class ChangelogHelper {
    
    private static final String TAG = "ChangelogHelper";
    /**
     * Assigned in hasSeenChangeLog; getChangeLogNumber and setChangeLogNumber dereference it, so
     * it must be set before either runs.
     */
    static SharedPreferences sprefs;
    
    public static boolean hasSeenChangeLog(Context context,SharedPreferences prefs){
    	sprefs = prefs;
        // Without a version code the changelog is treated as already seen
        boolean hasSeen = true;
         try {
             PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
             int currentVersion = packageInfo.versionCode;
             int lastChangelog = getChangeLogNumber();
             // Example: a stored 0 (nothing saved yet) and version code 5 gives 0 < 5, so the
             // changelog is unseen; once 5 is stored, 5 < 5 fails and it counts as seen. A stored
             // value above the current code also counts as seen.
             if(  lastChangelog < currentVersion ){
                         hasSeen = false;  
             }
             else
            	 hasSeen = true;
         } catch (PackageManager.NameNotFoundException e) {
                 Log.w("Unable to get version code. Will not show changelog", e);
         }
         return hasSeen;
}
 
 private static void setChangeLogSeen(final Context context){
	 // Looks up the version code off the UI thread; setChangeLogNumber then starts a second task
	 // for the write. Nothing waits on either task, so the value may be saved after the dialog
	 // appears.
	 new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				PackageInfo packageInfo;
		         try {
		             packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
		             int lastVersion = packageInfo.versionCode;
		             setChangeLogNumber(lastVersion);
		         } catch (PackageManager.NameNotFoundException e) {
		                 Log.w("Unable to get version code. Will not show changelog", e);
		         }
		         return null;
			}
	 }.execute();
	 
 }

 public static void showChangeLog( final Activity activity ){
         // Called before the dialog is built, so the version is recorded even if the user cancels
         // the dialog instead of pressing a button.
         setChangeLogSeen( activity );
         AlertDialog.Builder changelog = new AlertDialog.Builder( activity )
                 .setTitle(R.string.changelog_title)
                 .setIcon(android.R.drawable.ic_dialog_info)
                 .setMessage(R.string.changelog_text)
                 .setCancelable(true);
         changelog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		         dialog.dismiss();
		     }
		 });
	       
	    // The neutral button starts an ACTION_VIEW intent for a fixed web address, which the
	    // system hands to an app that can open it.
	    changelog.setNeutralButton(activity.getResources().getString(R.string.about_donate), new DialogInterface.OnClickListener(){
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	             
	                Intent intent = new Intent( Intent.ACTION_VIEW, 
	                		Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID"));
	                activity.startActivity(intent);
	                
	    	    } });
	         changelog.show();
}
	 
 private final static void setChangeLogNumber(final int currentversioncode){
	 new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				SharedPreferences.Editor edit = sprefs.edit();
		    	// commit() writes to storage synchronously, which is why the write runs inside
		    	// doInBackground.
		    	edit.putInt("changelog", currentversioncode).commit();
		    	Log.i(TAG, "setChangeLogNumber with currentversioncode "+Integer.toString(currentversioncode));
		        	return null;
			}
	 }.execute();
	 	 
 }
 private final static int  getChangeLogNumber(){
    	// Returns 0 when the key is absent, so on first run any positive version code counts as
    	// unseen.
    	int currentversioncode = sprefs.getInt("changelog", 0);
    	Log.i(TAG, "on getChangeLogNumber with value: "+ Integer.toString(currentversioncode));
    	return currentversioncode;
    }
}
