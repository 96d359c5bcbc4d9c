package com.aldavia.library;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.promotions.PromotionsServer;

/** Job 21 from the app: with storage and location granted, the app starts the SDK and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartsSdkTest {

    @Test
    public void appInitialisesTheSdkAndReceivesIt() throws Exception {
        AppApplication app = AppApplication.getInstance();
        PromotionsServer server = SdkTestSupport.startServer(
                app.getString(R.string.mb_client_key), app.getString(R.string.mb_client_secret));
        AldaViaLibrary.uniqInstance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        app.initAldaVia();
        SdkTestSupport.await(() -> app.getAldaVia() != null);

        assertNotNull(app.getAldaVia());
        SdkTestSupport.stop(server);
    }
}
