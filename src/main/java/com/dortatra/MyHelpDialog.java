/*
 * Builds and immediately shows a help dialog. It inflates a layout containing a WebView, turns off
 * saved passwords and form data, enables JavaScript, disables zoom, and loads a bundled HTML page
 * chosen by Core.currentGameIndex. The dialog is shown from the constructor, so creating an
 * instance is enough to display it. The Cancel button only writes a log line.
 */
package com.dortatra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortatra.common.Core;
import com.dortatra.sexyman2in1lite.R;

public class MyHelpDialog{

	AlertDialog.Builder myDialog;
	WebView mWebView;
	Context context;
	/**
	 * Page name suffixes indexed by Core.currentGameIndex.
	 */
	String[] type = new String[]{"2in1","Scrape","Slide","Stare"};

	public MyHelpDialog(MainView mainView) {
		context = mainView.mCxt.mCxt;
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.help, null);

		mWebView = (WebView)view.findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);

		// Index 2, for example, loads help/TN_Slide.htm; an index outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		mWebView.loadUrl("file:///android_asset/help/TN_" + type[Core.currentGameIndex] + ".htm");

		myDialog = new AlertDialog.Builder(mainView.mCxt.mCxt)
		.setMessage(context.getResources().
				getString(R.string.app_name) + " - Help")
		.setView(view)
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						PlatformInfo.log("Dialog click Cancel");
					}
				});
		
		myDialog.show();

	}

	private Handler mHandler = new Handler();

}
