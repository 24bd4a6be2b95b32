/*
 * Lets ApiClient build its Retrofit and ApiService lazily through one class. Any variant other
 * than 0 builds the service.
 */
package unnamed;

import com.lordadex.intercom.network.ApiClient;

import kotlin.jvm.functions.Function0;

/** ApiClient's two lazy values: the Retrofit instance (0) and the ApiService built from it (1). */
public final class ApiClientProvider implements Function0<Object> {
    public final byte variant;

    public ApiClientProvider(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        if (this.variant == 0) {
            return ApiClient.createRetrofit();
        }
        return ApiClient.createApiService();
    }
}
