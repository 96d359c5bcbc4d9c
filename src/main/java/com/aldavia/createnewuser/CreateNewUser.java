/*
 * Handles the server's reply to creating or updating the user record. A created or updated status
 * with application_status 0 ends the whole process through System.exit, while any other
 * application status stores first_load in MBLibrary.gAppFirstLoad. Other statuses are ignored and
 * JSON errors are only printed.
 */
package com.aldavia.createnewuser;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewUser {
	public static void CreateNewUserResponce(JSONObject jsonObj) {
    	JSONObject jsonResultObj; 
    	String strStatus; 
    	int iApplicationStatus;
    	int iFirsLoad;
    	try {
			jsonResultObj = jsonObj.getJSONObject("results");
			strStatus = jsonResultObj.getString("status");
			
			if (strStatus.equals("DOCUMENT_CREATED_OK") || strStatus.equals("DOCUMENT_UPDATED_OK")) {
				iApplicationStatus = jsonResultObj.getInt("application_status");
				if (iApplicationStatus == 0) {
					System.exit(0);
					return;
				}
				else {
					iFirsLoad = jsonResultObj.getInt("first_load");
					MBLibrary.gAppFirstLoad = iFirsLoad;
				}
			}
			else
				return;
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			return;
		}
	}
}
