/*
 * Holds an issue report about a rental as public fields (summary, description, rent id) that
 * Parceler copies through ReportIssueBundle$$Parcelable. restore returns the bundle saved in the
 * instance state when there is one. Otherwise it starts an empty bundle and takes the rent id from
 * the Rent in the activity extras.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.utils.FieldValidator;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class ReportIssueBundle {
    public static final String REPORT_ISSUE_BUNDLE = "REPORT_ISSUE_BUNDLE";
    public static final String BUNDLE_RENT_TAG = "BUNDLE_RENT_TAG";

    public String summary;
    public String description;
    public int rentId;

    static public ReportIssueBundle restore(Bundle savedInstanceState, Bundle activityExtras) {
        ReportIssueBundle reportIssueBundle = null;

        if (savedInstanceState != null) {
            // Parcels.unwrap turns the stored wrapper back into the bundle, so the value under
            // REPORT_ISSUE_BUNDLE has to be a Parceler wrapper of this type.
            reportIssueBundle = (ReportIssueBundle) Parcels.unwrap(savedInstanceState.getParcelable(REPORT_ISSUE_BUNDLE));
        }

        if (reportIssueBundle == null) {
            reportIssueBundle = new ReportIssueBundle();

            if (activityExtras != null) {
                Rent rent = (Rent)Parcels.unwrap(activityExtras.getParcelable(BUNDLE_RENT_TAG));
                if(rent != null) {
                    // Without a Rent in the extras, the rent id stays 0, which isValid rejects.
                    reportIssueBundle.rentId = rent.id;
                }
            }
        }

        return reportIssueBundle;
    }

    /**
     * Overwrites all three fields with the other bundle's values, sharing its strings. A null
     * argument throws.
     */
    public void fill(ReportIssueBundle reportIssueBundle) {

        summary = reportIssueBundle.summary;
        description = reportIssueBundle.description;
        rentId = reportIssueBundle.rentId;
    }


    public boolean isValid() {
        // The summary must pass validateNotEmpty (result 0) and the rent id must be positive. The
        // description is not checked.
        return rentId > 0 && FieldValidator.validateNotEmpty(summary) == 0;
    }

    @Override
    public String toString() {
        return "ReportIssueBundle{" +
                "summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", rentId=" + rentId +
                '}';
    }
}
