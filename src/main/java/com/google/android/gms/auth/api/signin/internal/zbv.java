/*
 * Loader callbacks for SignInHubActivity. A zbc loader is built over the activity and all
 * GoogleApiClient instances, and when it completes the activity returns its result and closes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import unnamed.LoaderListener;
import unnamed.LoaderResult;

final class zbv implements LoaderListener {
    final SignInHubActivity zba;

    public zbv(SignInHubActivity act, zbw marker) {
        this.zba = act;
    }

    @Override
    public final LoaderResult onCreateLoader(int id, Bundle bundle) {
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoadFinished(LoaderResult loaderResult, Object obj) {
        Void result = (Void) obj;
        // The Void payload is ignored. setResult runs before finish so that the result reaches the
        // caller.
        this.zba.setResult(SignInHubActivity.zba(this.zba), SignInHubActivity.zbb(this.zba));
        this.zba.finish();
    }

    @Override
    public final void onLoaderReset(LoaderResult loaderResult) {
    }
}
