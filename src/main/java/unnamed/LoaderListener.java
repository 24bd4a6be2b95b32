/*
 * Creates loaders by ID and bundle, receives their data and resets.
 */
package unnamed;

import android.os.Bundle;

public interface LoaderListener {
    LoaderResult onCreateLoader(int i, Bundle bundle);

    void onLoadFinished(LoaderResult loaderResult, Object data);

    void onLoaderReset(LoaderResult loaderResult);
}
