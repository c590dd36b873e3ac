/*
 * Resolves the link of a VIEW intent on the server and forwards to the screen that carries out the
 * resolved action. onCreate sends the intent's data string to vrsClient.resolveDeepLink, and the
 * nested handler receives either the result or the error. On a usable result it builds the next
 * screen's Intent with DeepLinkUtil, starts it and finishes this screen. On an empty result or a
 * failure, this screen stays open and shows an error view. vrsClient, vrContext and featureManager
 * are used here without being declared, so they come from BaseActivity.
 */
package com.fendario.android.vr.owner.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiModel;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiRequest;
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.utils.DeepLinkUtil;

/**
 * Opened by a link of the web site (VIEW intent). The server resolves the link to a
 * DeepLinkAction, and the screen that carries the action out replaces this one.
 */
public class DeepLinkActivity extends BaseActivity {
    private static final String TAG = DeepLinkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);

        // getDataString is null when the intent carries no data URI; the screen then closes at
        // once and no request is sent.
        String link = getIntent().getDataString();
        if (link == null) {
            Log.w(TAG, "opened without a link");
            finish();
            return;
        }
        showProgressBar();
        vrsClient.resolveDeepLink(new DeepLinkApiRequest(link), new DeepLinkResponseHandler(this));
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    /**
     * A pass-through screen: alerts wait for the screen it opens.
     */
    @Override
    protected boolean shouldShowAlerts() {
        return false;
    }

    /**
     * A static nested class keeps no implicit reference to the activity; ActivityResponseHandler
     * passes the activity back to each callback as a parameter.
     */
    private static class DeepLinkResponseHandler extends ActivityResponseHandler<DeepLinkActivity, DeepLinkApiModel> {

        DeepLinkResponseHandler(DeepLinkActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(DeepLinkApiModel deepLink, DeepLinkActivity activity) {
            // A null model and a model without an action are treated alike: the error view is
            // shown and no navigation happens.
            if (deepLink == null || deepLink.getAction() == null) {
                activity.showErrorView("the link resolved to no action");
                return;
            }
            Intent intent = DeepLinkUtil.INSTANCE.getIntentBuilder(deepLink.getAction())
                    .build(activity, activity.vrContext, activity.featureManager, deepLink.getActionParam());
            activity.startActivity(intent);
            // Finishing after the start keeps this pass-through screen off the back stack, so back
            // from the target screen does not return here.
            activity.finish();
        }

        @Override
        public void onFailure(Throwable error, DeepLinkActivity activity) {
            activity.showErrorView(error);
        }
    }
}
