/*
 * Resolves the server hosts, the log queue address and the queue credentials the app uses. Each
 * getter first reads a string from the app manifest's meta-data under its own key; when that is
 * absent it falls back to a table chosen by an integer index, also read from meta-data, where 0, 1
 * and 2 pick regular, staging and test and any other value gives null. The landing-page getter
 * returns the same host for all three indexes, and the two game getters have no table, only one
 * fixed default. A single instance is created lazily and holds no fields.
 */
package com.aldavia.RegionInfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.aldavia.library.MBLibrary;
import com.aldavia.util.AES256Cipher;

public class mb_RegionInfo  {
	private static mb_RegionInfo _instance;	
	
	private int GetServerUrlIndex() {
	    try {
			ApplicationInfo ai = MBLibrary.getAppContext().getPackageManager().getApplicationInfo(MBLibrary.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 when the key is absent; a missing meta-data bundle throws
			// NullPointerException, caught below, so the index falls back to 0.
			return (int) ai.metaData.getInt("com.aldavia.server_url_index");
		} catch (PackageManager.NameNotFoundException|NullPointerException e) {
			
		}
		return 0;		
	}
	
	/**
	 * Returns null when the key or the meta-data is absent, so callers fall back to the index
	 * table. Every host, and the queue's key and secret, can be set this way.
	 */
	private String GetServerUrlString(String key) {
	    try {
			ApplicationInfo ai = MBLibrary.getAppContext().getPackageManager().getApplicationInfo(MBLibrary.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle raises NullPointerException here, which is caught and
			// turned into null.
			return ai.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException|NullPointerException e) {
			
		}
		return null;		
	}
	
	public static mb_RegionInfo getInstance() {
	    // Created on first call; since the class has no instance fields, every getter re-reads the
	    // manifest each time.
	    if(_instance == null) {
	    	_instance = new mb_RegionInfo();
	    }
	    return _instance;
	}
	
	public String GetAWSKey() {
		String key = GetServerUrlString("com.aldavia.mb_aws_key");
		if (key != null) return key;
		// Indexes 0 and 1 share one encrypted value but pass their own index to the decrypt call;
		// index 2 has its own value.
		int index = GetServerUrlIndex();
		switch (index) {
			case 0: // regular
			case 1: // staging
				return AES256Cipher.decryptAWSValue(index, "eyJpdiI6InlZb0xNZEVTQVNiRU9EWDdBMzIrT3c9PSIsInZhbHVlIjoiQnE3Vk43TGVVek9Sd0dmRm90dVM5eXdIeU9XRjB2MmhrUWM4eFZ1Nkw4QT0iLCJtYWMiOiJhYWE1ODMyZWExZDg3ODNlZjY1YzBhZjZmMjNlZWU3OTZjNDgzOWE4MjI0MDRjMjM3OTY2NTgwMzQ1NTljMDMwIn0=");
			case 2: // test
				return AES256Cipher.decryptAWSValue(2, "eyJpdiI6IjdtTlc0XC9tUWw5bnUyZzlUSkVcL1dxZz09IiwidmFsdWUiOiJ5WWhNMlBMV2lCbG5PRElvNFhcL0VpWjU0eUpZYWpoSmhjQUZiYjlMWmhtbz0iLCJtYWMiOiIyNDYyZTc1YWE3ZmJkZWYyOThlNzUxNTdkNTM0M2ZlYTQ0N2ZiN2FiYzUyNTdiNDEzNDMyYWNkMTFkYjY0ZTdhIn0=");
			default:
				return null;
		}
	}
	
	public String GetAWSSecret() {
		String secret = GetServerUrlString("com.aldavia.mb_aws_secret");
		if (secret != null) return secret;
		// Same pattern as the key: manifest override first, then the encrypted value chosen by
		// index.
		int index = GetServerUrlIndex();
		switch (index) {
		case 0: // regular
		case 1: // staging
			return AES256Cipher.decryptAWSValue(index, "eyJpdiI6InpNWmxXaGFEanFrRXJYRUxVUHNhdlE9PSIsInZhbHVlIjoiMG14UHBCTVljZlUwSDBDNEI1cWlLbDlpcXN6N3dmNDZTaGd6SXNFNWVcL1o0NDJjOTFyazd2VWZcL2tHb0NsWHJDIiwibWFjIjoiYzRjNzcxMGYxOTdjMTU4ZTU5ZjBiMmY0MzM0YzE5Y2RmYjkwZTJhNzEwZGNiYTJhZGQyZTI0ZWIzYjcwMzNiMiJ9");
		case 2: // test
			return AES256Cipher.decryptAWSValue(2, "eyJpdiI6IlVRempERE05ZXk4cGt1XC9VU3dlak93PT0iLCJ2YWx1ZSI6IkNZdzFnVno2YVpMUnZ2T2pPeEMxYmVnUytoTEJlU0VnaUJCbWNwXC9oTjJyWEZxSnFKSzM0YkFzNmJuQnhsMmVDIiwibWFjIjoiOTViMzcyOTIxODFjY2M0YTVhZGI1OTI0OTBlZmNmNzk1NjFhNzc2NTMxODJjNjNmY2JjMzE2N2M1MTc3NWQ5MyJ9");
		default:
			return null;
		}
	}
	
	 public String GetAWSURL() {
		String url = GetServerUrlString("com.aldavia.mb_sqs_url");
		if (url != null) return url;
		  // Each index maps to its own queue in the same region and account.
		  switch (GetServerUrlIndex()) {
		  case 0: // regular
			  return "https://sqs.us-east-1.amazonaws.com/000000000000/log_queue_production";
		  case 1: // staging
			  return "https://sqs.us-east-1.amazonaws.com/000000000000/log_queue_alpha";
		  case 2: // test
			  return "https://sqs.us-east-1.amazonaws.com/000000000000/log_queue_beta";
		  default:
			  return null;
		  }
	 }
	 
	 public String GetKioskURL() {
		 String url = GetServerUrlString("com.aldavia.mb_kiosk_url");
		 if (url != null) return url;
		 
		  switch (GetServerUrlIndex()) {
		  case 0: // regular
			  return "http://kioskhost.example";
		  case 1: // staging
			  return "http://alpha.kioskhost.example";
		  case 2: // test
			  return "http://beta.kioskhost.example";
		  default:
			  return null;
		  }
	 }
	
	public String GetMainUrl() {
		String url = GetServerUrlString("com.aldavia.mb_main_url");
		if (url != null) return url;
		switch (GetServerUrlIndex()) {
		case 0: // regular
			return "https://api.service.example";
		case 1: // staging
			return "https://assets-alpha.staging.console.example";
		case 2: // test
			return "https://assets-beta.staging.console.example";
		default:
			return null;
		}
	}

	public String GetMediaUrl() {
		String url = GetServerUrlString("com.aldavia.mb_media_url");
		if (url != null) return url;
		switch (GetServerUrlIndex()) {
			case 0: // regular
				return "https://media.console.example";
			case 1: // staging
				return "https://media-alpha.console.example";
			case 2: // test
				return "https://media-beta.console.example";
			default:
				return null;
		}
	}
	
	public String GetPhpMainUrl() {
		String url = GetServerUrlString("com.aldavia.mb_php_url");
		if (url != null) return url;
		switch (GetServerUrlIndex()) {
		case 0: // regular
			return "https://console.example";
		case 1: // staging
			return "https://alpha.console.example";
		case 2: // test
			return "https://beta.console.example";
		default:
			return null;
		}
	}

	public String GetStaticLandingPageUrl() {
		// All three indexes return one host, so only the manifest key can point this elsewhere.
		String url = GetServerUrlString("com.aldavia.mb_landing_page_url");
		if (url != null) return url;
		switch (GetServerUrlIndex()) {
		case 0: // regular
			return "https://landingpage.console.example";
		case 1: // staging
			return "https://landingpage.console.example";
		case 2: // test
			return "https://landingpage.console.example";
		default:
			return null;
		}
	}

	/**
	 * PromotionHistory builds icon URLs from this host, so a null here reaches those URLs.
	 */
	public String GetStaticUrl() {
		String url = GetServerUrlString("com.aldavia.mb_static_url");
		if (url != null) return url;
		
		switch (GetServerUrlIndex()) {
		case 0: // regular
			return "https://static.console.example";
		case 1: // staging
			return "https://alpha-static.console.example";
		case 2: // test
			return "https://beta-static.console.example";
		default:
			return null;
		}
	}
		
	/**
	 * The game page and the folder its files load from. The built-in addresses are the fixed
	 * ones the game was made with; the manifest can point both elsewhere.
	 */
	public String GetGameUrl() {
		String url = GetServerUrlString("com.aldavia.mb_game_url");
		if (url != null) return url;
		return "http://10.60.13.72/static/index.html";
	}

	/**
	 * Like the game page, this has no index table: the fixed folder is returned whenever the
	 * manifest key is absent.
	 */
	public String GetGameFilesUrl() {
		String url = GetServerUrlString("com.aldavia.mb_game_files_url");
		if (url != null) return url;
		return "http://static.gamehost.example/483e80d4/";
	}

}
