/*
 * Runs a full-screen, portrait-only activity that builds the shared context, inflates the main
 * view and, the first time that view is started, runs it on its own thread. Results from three
 * outside requests (edited text, a picked photo and a cropped photo) go back into the main view or
 * into the last frame in its frame stack. formatIntent prepares a crop request and stores the
 * temporary output path in a static field, which the crop-result branch later reads. onPause adds
 * up running time since onCreate, and onStop opens and closes the record store.
 */
package com.dortatra.sexyman2in1lite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import com.dortatra.MainView;
import com.dortatra.MyContext;
import com.dortatra.MyFile;
import com.dortatra.MyImage;
import com.dortatra.PlatformInfo;
import com.dortatra.RecordStore;
import com.dortatra.common.Core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SexyMan extends Activity
{	
	/**
	 * Looked up from the layout in onCreate, which builds the UI only while this is null;
	 * onDestroy clears it.
	 */
	MainView mMainView;
    /**
     * Created lazily; onCreate, onStart and onStop each create it if it is still null.
     */
    MyContext myCxt;	
    public static final String ALARM_EVENT_FOREGROUND = "com.dortatra.action.ALARM_EVENT_FOREGROUND";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
         PlatformInfo.log("onCreate "+(getIntent() != null ? getIntent().getAction() : ""));
         	// Set on every onCreate; onPause subtracts it from the current time to find how long
         	// the app ran.
         	Core.giftCodeStartRunningTime = System.currentTimeMillis();
	         if(mMainView == null)
	       	 { 
		       	 if(myCxt == null)
		       	 	myCxt = new MyContext(this);
		       	 // PlatformInfo and Core receive the context before the layout is inflated.
		       	 PlatformInfo.getHandle(myCxt);
		       	 Core.settingCore(myCxt);
		       	 // Android rejects a window feature requested after content is set, so this must
		       	 // come before setContentView.
		       	 requestWindowFeature(Window.FEATURE_NO_TITLE);
		       	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    	 setContentView(R.layout.main);
		       	 PlatformInfo.log("Create mMainView");
		       	 mMainView = (MainView)findViewById(R.id.mainview);
	       	 }
    }
    
	@Override
	protected void onStart() 
	{
		super.onStart();
		if(myCxt == null)
		{
			myCxt = new MyContext(this);
		}
		PlatformInfo.log("onStart");
		// The flag lives on the view, so a later onStart on the same view, such as after onStop,
		// does not start a second thread.
		if(mMainView.isFirst == true)
		{
    		PlatformInfo.log("setMainView");
    		mMainView.setMainView(this);
    		// Runs the view as a Runnable in Core's thread group, with a requested stack size of
    		// 100*1024 = 102400 bytes.
    		Thread t = new Thread(Core.myThreadGroup,mMainView, "MainThread", 100*1024);
    		t.start();
    		mMainView.isFirst = false;
		}
		
		PlatformInfo.log("addConnectionListener");
		// Runs on every onStart, restarts included.
		Core.myConnectM.addConnectionListener(mMainView);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		PlatformInfo.log("onActivityResult "+requestCode);
		Bundle extras = null;
		// extras stays null when the finished activity returned no Intent.
		if(data != null)
		{
			extras = data.getExtras();
		}	
		switch(requestCode)
		{
			case ACTIVITY_EDIT_TXT:
							// Set before resultCode is checked, so it applies to both the accepted
							// and the cancelled case.
							mMainView.enterWords = 5;
							if (resultCode != Activity.RESULT_CANCELED)
							{
								if(mMainView != null)
								{
									mMainView.txtContent = extras.getString(PlatformInfo.TXTEDIT_KEY_BODY);
									try
									{
										// UTF-8 is a charset every Java platform must support, so
										// this catch is not expected to run.
										mMainView.txtContent = new String(mMainView.txtContent.getBytes("UTF-8"), "UTF-8");
									}
									catch (UnsupportedEncodingException e)
									{
										e.printStackTrace();
									}
									mMainView.txtContent = mMainView.txtContent.trim();
									if(mMainView.txtContent.length() == 0)
									{
										mMainView.txtContent = "";
									}
									else
									{
										// Replace non-breaking spaces with ordinary spaces
										mMainView.txtContent = Core.replaceS(mMainView.txtContent, 160, 32);
									}
									mMainView.hide_app = -10;
									MainView.repaintAll();
								}
							}
							else
							{
								if(mMainView != null)
								{
									// A cancel leaves null rather than the empty string, so later
									// code can tell cancel apart from an empty entry.
									mMainView.txtContent = null;
									mMainView.hide_app = -10;
									MainView.repaintAll();
								}
							}							
	            break;
	    case PICK_HEAD_PHOTO:
	    					try
	    					{
	    						// The picked file's location is read from the returned Intent's
	    						// action string and passed through Core.formatFileAdd. A null
	    						// data, a failed decode or a failed cast of the last frame is
	    						// swallowed by the outer catch.
	    						PlatformInfo.log("PICK_HEAD_PHOTO: "+data.getAction());
								String path = Core.formatFileAdd(data.getAction());
								Bitmap bm = BitmapFactory.decodeFile(path);
		    					((ModeAccount)mMainView.frameVector.lastElement()).changeFaceImage(new MyImage(bm));		
								
								try
								{
									 // Keeps the directory part of faceURL, up to and including
									 // the last '/'. For example, "a/b/face.png" gives "a/b/".
									 MyFile f = new MyFile(PlatformInfo.faceURL.substring(0, PlatformInfo.faceURL.lastIndexOf('/') + 1));
						             if(f.exists() == false)
						             {
						             	f.mkdir();
						             }
								}
								catch (Exception e)
								{
								}
								
								// Copy the picked image into the face file and delete the original
								try
					        	{
					                byte[] bytes = null;
					                // Both branches copy the same way; the only difference is that
					                // a missing face file is created first. After the copy the
					                // source file is deleted.
					                MyFile f1 = new MyFile(PlatformInfo.faceURL);
					                if(f1.exists() == false)
					                {
					                	f1.create();
				                		MyFile f = new MyFile(Core.formatFileAdd(data.getAction()));
				        				if(f.exists())
				        		        {
				        					DataInputStream dis = new DataInputStream(f.openInputStream());
				        					// The whole file is read into a single array sized
				        					// from its length cast to int.
				        					int len = (int)f.length(); 
				        	                bytes = new byte[len]; 
				        	                dis.readFully(bytes); 
				        	                dis.close();
				        	                
				        	                DataOutputStream dos = new DataOutputStream(f1.openOutputStream());
				        	                dos.write(bytes);
				        					dos.close();
				        		         	bytes = null;
				        		         	f.delete();
				        		        }					                		
					                }
					                else
					                {
					            		MyFile f = new MyFile(Core.formatFileAdd(data.getAction()));
				        				if(f.exists())
				        		        {
				        					DataInputStream dis = new DataInputStream(f.openInputStream());
				        					int len = (int)f.length(); 
				        	                bytes = new byte[len]; 
				        	                dis.readFully(bytes); 
				        	                dis.close();
				        	                
				        	                DataOutputStream dos = new DataOutputStream(f1.openOutputStream());
				        	                dos.write(bytes);
				        					dos.close();
				        		         	bytes = null;
				        		         	f.delete();
				        		        }					                	
					                }
					                
					        	}
					        	catch (Exception e)
					        	{
					        	}								
								
	    					}
							catch(Exception e)
							{
							}
								break;
	   	 case CROP_DONE:
							 // a cancelled crop hands back no data and leaves the face as it is
							 if (data == null) break;
							 try
						     {
								PlatformInfo.log("CROP_DONE: "+data.getAction());
								// Reads from mTempFilePath, not from the returned Intent, so
								// formatIntent must already have set the path in this process.
								// While the path is still "", opening fails and the error is only
								// logged.
								InputStream in = new FileInputStream(mTempFilePath);
								Bitmap bm = BitmapFactory.decodeStream(in);
								in.close();
								// decodeStream returns null when the file holds no decodable
								// image, such as the empty file formatIntent creates if the crop
								// wrote nothing; in that case the face is left as it was.
								if(bm != null)
								{
									PlatformInfo.log("CROP_DONE: "+bm);
									MyImage img = new MyImage(bm);
									((ModeAccount)mMainView.frameVector.lastElement()).changeFaceImage(img);
								}								
							}
							catch (FileNotFoundException e)
							{
								PlatformInfo.log("CROP_DONE: "+e.toString());
							}
							catch (IOException e)
							{
								PlatformInfo.log("CROP_DONE: "+e.toString());
							}	    	 		    	
	    	break;
		}
	}
	
    /**
     * Request codes that onActivityResult switches on; the activities started elsewhere must use
     * these same values.
     */
    public static final int ACTIVITY_EDIT_TXT = 0;
    public static final int PICK_HEAD_PHOTO = 999;
    public static final int CROP_DONE = 998;
    
    /**
     * Static, so the path set by formatIntent stays visible to whichever instance handles
     * CROP_DONE.
     */
    static String mTempFilePath = "";
    
    public void formatIntent(Intent intent)
    {
    	int width = 0;
    	int height = 0;
    	
        // Rebuilt from the external storage root on each call, so repeated calls do not keep
        // appending the file name.
        mTempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/TAROTN_TEMP/";
    	
    	try
        {
            MyFile f = new MyFile(mTempFilePath);
            if(f.exists() == false)
            {
            	f.mkdir();
            }
        }
        catch (Exception e)
        {
        }
        
        mTempFilePath = mTempFilePath+"temp_head.jpg";
        
        try
        {
            MyFile f = new MyFile(mTempFilePath);
            if(f.exists() == false)
            {
            	f.create();
            }
        }
        catch (Exception e)
        {
        }
        
		PlatformInfo.log("formatIntent: "+mTempFilePath);
    	
        width = Core.faceWidth;
        height = Core.faceHeight;
        
        
        // Output size and aspect ratio both come from Core.faceWidth and Core.faceHeight. Equal
        // values, such as 96 and 96, request a square crop.
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", false);
        // MediaStore.EXTRA_OUTPUT names the location where the receiving activity should write its
        // result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + mTempFilePath));
      
    }
    
	@Override
    protected void onPause() {
        super.onPause();
		PlatformInfo.log("onPause: "+mMainView);
		// Adds time only while the type is not 99 and a start time exists. For example, a start at
		// 1000 and a pause at 61000 add 60000 ms.
		if(Core.giftCodeType != 99 && Core.giftCodeStartRunningTime != 0)
		{
	    	long addRunninTime = System.currentTimeMillis()-Core.giftCodeStartRunningTime;
	    	Core.giftCodeRunningTime = Core.giftCodeRunningTime+addRunninTime;
	    	if(Core.giftCodeRunningTime >= Core.giftCodeValidTime)
	    	{
	    		// Once the total reaches giftCodeValidTime the type becomes 99 and is saved, so
	    		// later pauses skip this step.
	    		Core.giftCodeType = 99;
	    		Core.saveUserData();
	    	}
		}
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
		PlatformInfo.log("finalize: "+mMainView);
    }
    
	@Override
    protected void onDestroy() {
        super.onDestroy();
		PlatformInfo.log("onDestroy: "+mMainView);
		mMainView = null;
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
		PlatformInfo.log("onRestart: "+mMainView);
    }

    @Override
    protected void onResume() {
        super.onResume();
		PlatformInfo.log("onResume: "+mMainView);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
		PlatformInfo.log("onStop: "+mMainView);
		if(myCxt == null)
		{
			myCxt = new MyContext(this);
		}
        // Opens the record store and closes it again straight away on each stop.
        RecordStore mDbHelper = new RecordStore(myCxt);
        mDbHelper.open();
        mDbHelper.closeRecordStore();
    }
    
	
	
}
