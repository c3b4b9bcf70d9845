/*
 * Android network helpers: a blocking HTTP GET that returns the response body as a string, plus
 * checks through the system ConnectivityManager for whether Wi-Fi, mobile data or any network is
 * connected. isWifiConnected and isMobileConnected both go through getNetworkState, which looks up
 * the NetworkInfo for a single connection type. httpGet does its network I/O on the calling
 * thread, so it must be called off the Android main thread, which rejects network access.
 */
package com.pelvano.libs.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {

	public static String httpGet(String urlString) {
		String result = null;
		
		// A new client is created on each call and shut down in the finally block, so its
		// connections are released even when execute throws.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(urlString);
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns null; an exception is printed and also returns
			// null.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, (String) null);
    			Log.i("HttpTools---------", result);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	/** 
     * Check if there is any connectivity to a Wifi network 
     */  
   public static boolean isWifiConnected(Context context) {  
       // A null state, meaning the device has no Wi-Fi network, is not equal to CONNECTED and so
       // gives false.
       if (getNetworkState(context, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {  
           return true;  
       } else {  
           return false;  
       }  
   }  
    
   /** 
    * Check if there is any connectivity to mobile network 
    */  
   public static boolean isMobileConnected(Context context) {  
       if (getNetworkState(context, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED) {  
           return true;  
       } else {  
           return false;  
       }  
   }  
    
   /** 
    * Get the state of the network of the given type, or null if there is none 
    */  
   private static NetworkInfo.State getNetworkState(Context context, int networkType) {  
       // The if block below is empty; its conditions dereference getNetworkInfo() for TYPE_MOBILE
       // and TYPE_WIFI only when the device has both types.
       ConnectivityManager connManager = (ConnectivityManager) context  
               .getSystemService(Context.CONNECTIVITY_SERVICE);  
        
       if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
               && (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED  
               || connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING  
               || connManager  
                       .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)  
                       .getState() == NetworkInfo.State.DISCONNECTED  
               || connManager  
                       .getNetworkInfo(ConnectivityManager.TYPE_WIFI)  
                       .getState() == NetworkInfo.State.DISCONNECTED)) {  
        
       }  
       // Null when the device has no network of the requested type; otherwise its current state.
       NetworkInfo ni = connManager.getNetworkInfo(networkType);  
       return ni == null ? null : ni.getState();  
   }

    public static boolean isAnyNetworkConnected(Context context) {
    	boolean connected = false;
    	
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Without a connectivity service the method reports no connection.
        if (connManager == null) return connected;
        
        NetworkInfo[] networkInfoList = connManager.getAllNetworkInfo();
        if (networkInfoList != null)
        {
	        for (NetworkInfo info : networkInfoList) {
	        	// Returns on the first CONNECTED entry; a null or empty list, or one with no
	        	// connected entry, gives false.
	        	if (info.getState() == NetworkInfo.State.CONNECTED) {
	        		connected = true;
	        		return connected;
	        	}
	        }
        }
        
        return connected;
    }
	
}
