/*
 * Keeps files in the AssetFiles directory and uses the database's file-manager rows as reference
 * counts that link each file name to the assets using it. A save writes the file only when no row
 * names it yet. The bitmap save then always adds a row, while the string save adds one only when
 * it writes a new file. Deleting an asset removes a file only when this asset's row is the last
 * one naming it, then drops all of the asset's rows. Callers reach the single shared instance
 * through getInstance.
 */
package com.aldavia.LayoutManager;

import android.database.SQLException;
import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.util.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutManager {
	private static LayoutManager libraryManager = new LayoutManager();

	private LayoutManager(){
	}

	public final static String FILE_PATH = "AssetFiles";

	public static LayoutManager getInstance() {
		return libraryManager;
	}

	/**
	 * Stops and returns false at the first file that cannot be deleted, leaving all of this
	 * asset's rows in place. A row whose JSON lacks fileName is logged and skipped.
	 */
	public boolean DeleteFileManagerTableWithAssetID(String asset_id) {
		JSONArray assetFiles = DatabaseHelper.getInstance().getFileManagerRefferedAssetWithAssetId(
				asset_id);
		for (int i = 0; i < assetFiles.length(); i++) {
			try {
				JSONObject fileObject = assetFiles.getJSONObject(i);
				String filename = fileObject.getString("fileName");
				int count = DatabaseHelper.getInstance().GetFileManagerCountWithFileName(filename);
				// A count of 1 means this asset holds the only reference; if two assets share
				// logo.png the count is 2, and the file stays on disk.
				if (count == 1) {
					File fileObj = FileUtils.getFileFromDirectory(FILE_PATH, filename);
					boolean deleted = FileUtils.deleteFile(fileObj);
					if (deleted == false) {
						return false;
					}
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		// The rows go once every file has been counted, so each file still counts this asset.
		DatabaseHelper.getInstance().DeleteFileManagerWithAssetId(asset_id);
		return true;
	}
	
	/**
	 * Checks the table, not the disk: true when at least one row names the file.
	 */
	public boolean IsFileExist(String filename) {
		int count = DatabaseHelper.getInstance().GetFileManagerCountWithFileName(filename);
		if (count == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the file's text, or null when the file is absent or reading it throws.
	 */
	public String getFileManagerTableWithFilename(String filename) {
		try {
			File file = FileUtils.getFileFromDirectory(FILE_PATH, (filename));
			if (file != null && file.exists()) {
				String imageString = FileUtils.getStringfromFile(file);
				return imageString;
			}
		} catch (Exception e) {
			// an unreadable file is treated as missing
		}
		return null;
	}

	public boolean saveAssetWithAssetID(String asset_id, String filename, Bitmap bitmapObj) {

		int count = DatabaseHelper.getInstance().GetFileManagerCountWithFileName(filename);
		// A count of zero means no row names this file yet, so the bitmap is written; otherwise
		// the existing file is reused as is.
		if (count == 0) {
			File file = FileUtils.getFileFromDirectory(FILE_PATH, (filename));
			FileUtils.saveBitmapToFile(bitmapObj, file.getAbsolutePath());
		}
		// Added even when the file already existed, so each call adds one more reference to the
		// name.
		DatabaseHelper.getInstance().InsertFileManagerItem(asset_id, filename);
		return true;
	}

	public boolean saveAssetWithAssetID(String asset_id, String filename, String jsonString) {
		int count = DatabaseHelper.getInstance().GetFileManagerCountWithFileName(filename);
		// Unlike the bitmap overload, a name already in the table gets no row for this asset.
		if (count == 0) {
			File file = FileUtils.getFileFromDirectory(FILE_PATH, (filename));
			FileUtils.saveStringToFile(jsonString, file);

			DatabaseHelper.getInstance().InsertFileManagerItem(asset_id, filename);
		}
		return true;
	}

	/**
	 * Empties the table before clearing the files under rootFile. Returns true only when the file
	 * clearing reports success; an SQLException is logged and gives false.
	 */
	public static boolean clearFileManagerTable(File rootFile) {
		try {
			DatabaseHelper.getInstance().clearFileManagerTable();
			boolean result = FileUtils.clearFiles(rootFile);
			if (result)
				return true;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return false;

	}

}
