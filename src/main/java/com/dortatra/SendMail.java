package com.dortatra;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dortatra.common.Core;
import com.dortatra.sexyman2in1lite.R;

import java.util.Collections;
import java.util.List;

public class SendMail {
	/**
	 * Builds a support email from the current user name and phone ID and hands it directly to one
	 * resolved mail app. The toStr argument is not used.
	 */
	public static void send(MyContext cx, String toStr)
	{
		PlatformInfo.log("Send Email");
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		intent.setType("plain/text");
		
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
		
		String sb="Dear Support Team,\n\n\n\n";
		String e;
		// An empty or null user name is shown as "Unknown User", both in the body and in the
		// subject.
		if(Core.userName!=null&&!Core.userName.equals("")){
			e = Core.userName;
		}else{
			e ="Unknown User";
		}
		sb+="Name: "+e+"\n";
		sb+="Phone ID: "+ PlatformInfo.getPhoneID();
		
		intent.putExtra(android.content.Intent.EXTRA_TEXT,sb);
    	intent.putExtra(Intent.EXTRA_SUBJECT, cx.mCxt.getResources().getString(R.string.app_name)+" Contact"+" Mail"+" - From "+
    			((Core.userName!=null&&!Core.userName.equals(""))?Core.userName:"Unknown User"));

		PackageManager pm = cx.mCxt.getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent,0);
		PlatformInfo.log("activityList " + activityList);
		// Sorting by display name keeps the fallback choice the same for the same set of installed
		// apps.
		Collections.sort(activityList, new ResolveInfo.DisplayNameComparator(pm));

		// Prefer the app labelled "Email"; otherwise use the first one in sorted order
		int si = 0;
		for (int j = 0; j < activityList.size(); j++) {
			PlatformInfo.log("number: " + j + "\n" +
								  "Name: " + activityList.get(j).loadLabel(pm) + "\n");
			// This matches the label "Email" exactly. If no app has that label, index 0 is used.
			if (activityList.get(j).loadLabel(pm).equals("Email")) {
				si = j;
				break;
			}
		}

		// no mail app: there is none to hand the mail to
		if (activityList.isEmpty()) return;
		intent.setComponent(new ComponentName(
							activityList.get(si).activityInfo.applicationInfo.packageName,
							activityList.get(si).activityInfo.name));

		cx.mCxt.startActivity(intent);
	}
}
