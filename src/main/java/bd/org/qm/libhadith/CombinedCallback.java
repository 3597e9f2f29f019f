package bd.org.qm.libhadith;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Combined Callback
 * combines both onResponse and onFailure
 * can be used on
 * {@link retrofit2.Retrofit} networking operations
 */
abstract public class CombinedCallback<T> implements Callback<T> {

    /**
     * Exactly one path is taken: onResponse passes a null t, and onFailure passes a null response.
     */
    abstract void onResult(Call<T> call, Response<T> response, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResult(call, response, null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onResult(call, null, t);
    }

}
