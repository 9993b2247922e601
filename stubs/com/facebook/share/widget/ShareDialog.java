// Stand-in for the Facebook SDK: no Facebook connection; the link is handed to a browser instead.
package com.facebook.share.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Fragment fragment;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The manager is not used: results are reported straight from show. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Opens the content's link in a browser through the fragment; the outcome goes to the registered callback. */
    public void show(ShareLinkContent content) {
        if (content == null || content.getContentUrl() == null) {
            reportError("No link to share");
            return;
        }
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, content.getContentUrl()));
        } catch (ActivityNotFoundException e) {
            reportError("No app can open " + content.getContentUrl());
            return;
        }
        if (callback != null) {
            // Success is reported as soon as the browser intent starts; the SDK reports a share's
            // outcome later, through the CallbackManager's onActivityResult.
            callback.onSuccess(new Sharer.Result());
        }
    }

    private void reportError(String message) {
        if (callback != null) {
            callback.onError(new FacebookException(message));
        }
    }
}
