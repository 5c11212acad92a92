/*
 * Wraps a partial wake lock, made once in the constructor, that appNoSleep acquires and
 * appCanSleep releases; the isHeld checks make repeated calls do nothing. close clears both fields
 * without releasing, after which both methods do nothing.
 */
package com.dortatra;

import android.content.Context;
import android.os.PowerManager;

public class MyPowerManager
{

	MyContext mContext;
	PowerManager pm = null;
	PowerManager.WakeLock wl = null;

	public MyPowerManager(MyContext myContext)
	{
		mContext = myContext;
		pm = (PowerManager) mContext.mCxt.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SendPhotos");
	} // MyPowerManager

	public void appNoSleep()
	{
		if ((wl != null) && (!wl.isHeld()))
		{
			wl.acquire();
		}
	} // appNoSleep

	public void appCanSleep()
	{
		if ((wl != null) && (wl.isHeld()))
		{
			wl.release();
		}
	} // appCanSleep

	public void close()
	{
		wl = null;
		pm = null;
	} // close
} // MyPowerManager
