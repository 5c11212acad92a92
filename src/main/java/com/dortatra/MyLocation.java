package com.dortatra;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Requests GPS updates and only logs the results; no location is stored.
 */
public class MyLocation
{

	// GPS
	String providerName = null;
	LocationManager myLocationManager;
	private LocationListener locationListener;

	MyLocation(Context context)
	{
		myLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	} // MyLocation

	public void getCurrentLocation()
	{
		locationListener = new MyLocationListener();
		// A zero time and distance interval asks for every update the provider delivers.
		myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
	}// getCurrentLocation

	/**
	 * Removes the listener registered in getCurrentLocation and drops the reference.
	 */
	public void close()
	{
		if (locationListener != null) myLocationManager.removeUpdates(locationListener);
		myLocationManager = null;
	} // close

	private class MyLocationListener implements LocationListener
	{

		// Called when the location has changed.
		@Override
		public void onLocationChanged(Location loc)
		{
			PlatformInfo.log("===>>> MyLocationListener onLocationChanged");
			if (loc != null)
			{
				PlatformInfo.log("Location changed : Lat: " + loc.getLatitude() + " Lng: " + loc.getLongitude());
			}
		} // onLocationChanged

		// Called when the provider is disabled by the user.
		@Override
		public void onProviderDisabled(String provider)
		{
			PlatformInfo.log("===>>> MyLocationListener onProviderDisabled PROVIDER:" + provider);
		} // onProviderDisabled

		// Called when the provider is enabled by the user.
		@Override
		public void onProviderEnabled(String provider)
		{
			PlatformInfo.log("===>>> MyLocationListener onProviderEnabled PROVIDER:" + provider);
		} // onProviderEnabled

		// Called when the provider status changes. This method is called when a provider is unable to fetch a location or if the provider
		// has recently become available after a period of unavailability.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			PlatformInfo.log("===>>> MyLocationListener onStatusChanged STATUS:" + status + " PROVIDER:" + provider);
		} // onStatusChanged
	} // MyLocationListener
} // class
