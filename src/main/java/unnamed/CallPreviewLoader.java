/*
 * Provider that answers each supported request by launching a coroutine task in a scope built on
 * the default dispatcher and returning that task's result as a ListenableFuture. The call returns
 * at once while the work runs asynchronously. Each task object is given this loader, so it can
 * read the call source held here.
 */
package unnamed;

import android.net.Uri;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

public final class CallPreviewLoader extends ProviderBase {

    public final CallSource source;

    public CallPreviewLoader(CallSource source) {
        this.source = source;
    }

    @Override
    public ListenableFuture load() {
        return CoroutineFutures.toFuture(TaskBuilders.launchAsync(CoroutineFutures.scope(AppDispatchers.DEFAULT), new LoadTask(this, null, (byte) 6)));
    }

    @Override
    public ListenableFuture loadFromUri(Uri uri) {
        // A null uri throws here, before any task is launched, so the caller sees the failure
        // directly rather than through the future.
        uri.getClass();
        return CoroutineFutures.toFuture(TaskBuilders.launchAsync(CoroutineFutures.scope(AppDispatchers.DEFAULT), new CallAndContactTask(this, uri, null, (byte) 11)));
    }

    public ListenableFuture loadFromRequest(LoadRequest request) {
        throw null;
    }

    public ListenableFuture loadFromParams(LoadParams params) {
        throw null;
    }

    public ListenableFuture handleInputEvent(Uri uri, InputEvent inputEvent) {
        uri.getClass();
        return CoroutineFutures.toFuture(TaskBuilders.launchAsync(CoroutineFutures.scope(AppDispatchers.DEFAULT), new AppCoroutineTask(this, uri, inputEvent, null, (byte) 6)));
    }

    public ListenableFuture loadFromBundle(BundleRequest request) {
        throw null;
    }

    public ListenableFuture loadFromHandle(HandleRequest request) {
        throw null;
    }
}
