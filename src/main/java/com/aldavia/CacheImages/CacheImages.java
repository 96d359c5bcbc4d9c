/*
 * Scans an HTML string for absolute http or https image links ending in .jpg, .png or .gif, starts
 * a background download of each into the app's private file storage, and rewrites the HTML so each
 * link becomes its bare file name. Matches are first collected into a JSON array of path and name
 * pairs. A second pass starts a LoadImageFromWeb task for each pair, does the text replacement and
 * records the name against the asset id through DatabaseHelper. The rewritten HTML goes back
 * through the CacheImagesInterface callback on the calling thread, without waiting for any
 * download.
 */
package com.aldavia.CacheImages;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheImages {
	public interface CacheImagesInterface {
		void CacheImagesFinished(String htmlString);
	}
	
	private String assetId;
	private String htmlString;
	private CacheImagesInterface delegate;
	
	/**
	 * Declared void, so this is an ordinary method that must be called on an instance; it keeps
	 * its arguments in the fields and runs the whole scan, download and rewrite sequence before
	 * returning.
	 */
	public void CacheImages(String assetId, String htmlString, CacheImagesInterface delegate) {
		this.assetId = assetId;
		this.htmlString = htmlString;
		this.delegate = delegate;
		
		// extract all img urls in htmlString
		String tString = htmlString;
		JSONArray data = new JSONArray();
		// Matches a scheme, a host without slashes or spaces, then non-space characters up to an
		// image extension; \S+ is greedy, so a match ends at the last such extension in an
		// unbroken run of non-space characters.
		Pattern pattern = 
			Pattern.compile("(https?:\\/\\/[^\\/\\s]+\\/\\S+\\.(?:jpg|png|gif))");
		Matcher matcher = pattern.matcher(tString);
		// make our own batch of image urls, to cache.
		while( matcher.find() )
		{
			// hopefully we'll always get one here..
			String urlString = matcher.group(0);
			
			// just filename.xxx.
			String[] components = urlString.split("/");
			// Takes the text after the last slash, so a match ending in /images/logo.png yields
			// logo.png; this name is both the local file name and the replacement text.
			String fileName = components[components.length - 1];
			
			JSONObject imageData = new JSONObject();
			try {
				imageData.put("path", urlString);
				imageData.put("name", fileName);
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
			}
			data.put(imageData);
			
		}
		
		// download each image and replace its url with the local file name.
		for (int i = 0; i < data.length(); ++i) {
			try {
				JSONObject imageData = data.getJSONObject(i);
				String path = imageData.getString("path");
				String name = imageData.getString("name");
				
		    	// execute() only queues the download; the replacement and database insert below
		    	// happen at once, so the returned HTML can name a file that is not written yet.
		    	new LoadImageFromWeb().execute(path, name);			
				// String.replace swaps every occurrence, so a URL that appears twice is fully
				// rewritten on its first pass, yet it still produced two array entries, two
				// downloads and two database inserts.
				tString = tString.replace(path, name);
				DatabaseHelper.getInstance().InsertCachedImageItem(this.assetId, name);
			} catch (JSONException exc) {
				ThrowableExtension.printStackTrace(exc);
			}
		}
		
		delegate.CacheImagesFinished(tString);
	}
	
	/**
	 * Downloads one URL (params[0]) on a background thread into a private app file named
	 * params[1]; it returns nothing and reports failures only to the log.
	 */
	public class LoadImageFromWeb extends AsyncTask<String, Void, Void> {
		private byte[] data = null;

		@Override
		protected Void doInBackground(String... params) {
			String urlPath = params[0];
			String name = params[1];
			
			try {
				URL imageURL = new URL(urlPath);
				URLConnection ucon = imageURL.openConnection();
				int contentLength = ucon.getContentLength();
				
				// The byte buffer is sized from the header, so a response without a known length
				// (-1) is rejected rather than read.
				if (contentLength == -1) {
					throw new IOException("file size error.");
				} else {
					InputStream raw = ucon.getInputStream();
					InputStream is = new BufferedInputStream(raw);
					data = new byte[contentLength];
					int bytesRead = 0;
					int offset = 0;
					
					try {
						// read may return fewer bytes than asked, so it loops until the buffer is
						// full or the stream ends early.
						while (offset < contentLength) {
							bytesRead = is.read(data, offset, data.length - offset);
							if (bytesRead == -1)
								break;
							offset += bytesRead;
						}
					} finally {
						is.close();
					}
					
					// A stream that ends before contentLength bytes leaves a partial buffer, which
					// is rejected here so no truncated file is written.
					if (offset != contentLength) {
						throw new IOException("Only read " + offset + " bytes; Expected " + contentLength + " bytes");
					}				
					// MODE_PRIVATE replaces any existing file of the same name, so images from
					// different URLs with the same last path segment share one file, and the last
					// download to finish wins.
					FileOutputStream os = MBLibrary.getAppContext().openFileOutput(name, Context.MODE_PRIVATE);
					try {
						os.write(data);
					} finally {
						os.close();
					}
				}
			} catch (MalformedURLException e) {
				ThrowableExtension.printStackTrace(e);
				Log.d(MBLibrary.Tag, "error 1 urlPath = " + urlPath);
			} catch (IOException e) {
				Log.d(MBLibrary.Tag, "error 2 urlPath = " + urlPath);
			}
			return null;
		}
		
	}
}
