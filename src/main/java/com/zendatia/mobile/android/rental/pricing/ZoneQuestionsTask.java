/*
 * Reads one stored Zone by id and returns copies of its pre-start questions as an array, working
 * from local storage without network. A missing zone and any exception raised during the read both
 * become status 2 with the exception's message.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;

import io.realm.RealmList;

public class ZoneQuestionsTask extends ProgressLoader {

    private int zoneId;

    public ZoneQuestionsTask(Context context, StorageManager storage, RestClient restClient, int zoneId) {
        super(context, storage, restClient);
        this.zoneId = zoneId;
    }

    @Override
    public boolean shouldFetch() {
        // An id of zero or below skips the load.
        return this.zoneId > 0;
    }

    @Override
    protected boolean requiresConnection() {
        return false;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {

        final LoadResult result = new LoadResult();

        try {
            Zone zone = storageManager.getZone(this.zoneId);
            if (zone == null) {
                // Thrown so that the catch below reports status 2 with the message "No zone
                // found".
                throw new Exception("No zone found");
            }
            RealmList<PreStartQuestion> questions = zone.realmGet$preStartQuestions();
            // The result holds clone() copies rather than the RealmList entries themselves; an
            // empty list yields a zero-length array with status 1.
            PreStartQuestion[] questionsArray = new PreStartQuestion[questions.size()];
            for (int i = 0; i < questionsArray.length; i++) {
                questionsArray[i] = questions.get(i).clone();
            }
            result.setStatus(1);
            result.setData(questionsArray);
        } catch (Exception e) {
            result.setStatus(2);
            result.setMessage(e.getMessage());
        }

        return result;
    }

}
