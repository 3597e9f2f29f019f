/*
 * Gives one lazily built Retrofit gateway to the hadith web service. Its OkHttp client sends each
 * request through a file cache named by the SHA-1 of the full URL. initCache must run with a
 * Context before the first request, because the interceptor reads cacheDir and assetManager from
 * static fields. A request passes the logging interceptor and then CACHE_INTERCEPTOR. The cache
 * interceptor answers from a fresh cache file, or stores and returns a network response, or serves
 * a bundled asset when the network call throws. As a last step it calls the chain again.
 */
package bd.org.qm.libhadith;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import bd.org.qm.libhadith.models.Hadith;
import bd.org.qm.libhadith.models.HadithChapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class HadithApi {

    /**
     * A system property named quran.hadith.url can set the service root in place of the default.
     */
    private static final String BASE_URL = System.getProperty("quran.hadith.url", "https://hadith-api.example");
    private static final int MAX_CACHE_DAY = 7;
    private static final String TAG = HadithApi.class.getSimpleName();
    private static final int REQUEST_TIMEOUT = 60;
    private static OkHttpClient okHttpClient;
    private static Retrofit instance;
    private static File cacheDir;
    private static AssetManager assetManager;
    private static Gateway gateway;
    /**
     * A cache file younger than MAX_CACHE_DAY days is served with no network call. Otherwise the
     * network is tried and its response returned, and if that throws, a bundled asset with the same
     * key is used. Every other case ends at chain.proceed.
     */
    private static final Interceptor CACHE_INTERCEPTOR = chain -> {
        Request request = chain.request();
        String url = request.url().toString();
        try {
            // The key hashes the whole URL, query string included, so each distinct URL gets its
            // own file. The same name is also looked up among the bundled assets.
            String urlKey = AeSimpleSHA1.SHA1(url);
            File urlCache = new File(cacheDir, urlKey);
            // The limit is 1000*60*60*24*7 = 604,800,000 ms. A file last written 8 days ago misses
            // and is fetched again. The long literals keep the product from overflowing int if
            // MAX_CACHE_DAY grows past 24.
            boolean forceCache = urlCache.exists() && (System.currentTimeMillis() - urlCache.lastModified()) < (1000L * 60L * 60L * 24L * MAX_CACHE_DAY);
            if (forceCache) {
                // readFile joins lines with '\n', so the served body always ends in a newline. The
                // content type is always application/json, whatever the server first sent.
                ResponseBody body = ResponseBody.create(MediaType.get("application/json"), readFile(urlCache));
                Log.e(TAG, "from cache: " + url);
                // This response is built here with status 200. The server's original headers are
                // not kept.
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).message("OK").code(200).body(body).build();
            } else {
                CompoundResponse compoundResponse = execute(chain, request);
                // "received" only means proceed did not throw; an error status is returned
                // uncached, and a cached body is handed back from its bytes.
                if (compoundResponse.received) {
                    if (!compoundResponse.response.isSuccessful()) return compoundResponse.response;
                    // bytes() uses up the network body, so a new body is built from the same bytes
                    // before returning.
                    byte[] bytes = compoundResponse.response.body().bytes();
                    if (urlCache.exists()) urlCache.delete();
                    try (FileOutputStream fos = new FileOutputStream(urlCache)) {
                        fos.write(bytes);
                        fos.flush();
                    } catch (IOException e) {
                        // A part-written file would later be served as the whole body.
                        urlCache.delete();
                        throw e;
                    }
                    Log.e(TAG, "writing to cache: " + url);
                    return compoundResponse.response.newBuilder().body(ResponseBody.create(compoundResponse.response.body().contentType(), bytes)).build();
                } else {
                    // check for assets
                    String[] assets = assetManager.list("hadith-http-cache");
                    if (Arrays.asList(assets).contains(urlKey)) {
                        String content;
                        try (InputStream is = assetManager.open("hadith-http-cache/" + urlKey)) {
                            // Asset files are read as UTF-8.
                            content = Okio.buffer(Okio.source(is)).readUtf8();
                        }
                        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), content);
                        Log.e(TAG, "from assets: " + url);
                        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).message("OK").code(200).body(body).build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached after any exception above, or when the network threw and no asset
        // matched. In that second case this is a further network attempt, and if it throws, the
        // exception goes back to Retrofit's onFailure.
        Log.e(TAG, "Processing with Chain");
        return chain.proceed(request);
    };

    public static void initCache(Context context) {
        // Only the first Context is used and later calls are ignored. mkdir creates a single
        // folder under getFilesDir().
        if (cacheDir != null) return;
        cacheDir = new File(context.getFilesDir(), "http-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        assetManager = context.getAssets();
    }

    public static Retrofit getRetrofitInstance() {
        // The client is built first, so the interceptor chain exists before Retrofit captures it.
        if (okHttpClient == null) initOkHttp();
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return instance;
    }

    /**
     * On an IOException this returns whatever was read so far, or an empty string if the file
     * could not be opened. Each line, the last included, gets a '\n'.
     */
    static String readFile(File file) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException ignored) {
        }
        return text.toString();
    }

    /**
     * This never throws. On an exception, response stays null and received is false.
     */
    private static CompoundResponse execute(Interceptor.Chain chain, Request request) {
        // received starts true and is only set to false in the catch below.
        CompoundResponse compoundResponse = new CompoundResponse();
        try {
            compoundResponse.response = chain.proceed(request);
        } catch (Exception e) {
            // UnknownHostException, the usual error when offline, is logged by its message only.
            // Other errors print a stack trace.
            if (e instanceof UnknownHostException) {
                Log.e(TAG, "" + e.getMessage());
            } else {
                e.printStackTrace();
            }
            compoundResponse.received = false;
        }
        return compoundResponse;
    }

    private static void initOkHttp() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The logging interceptor is added first, so it sees the response returned by
        // CACHE_INTERCEPTOR, including cached and asset responses.
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(CACHE_INTERCEPTOR);
        okHttpClient = httpClient.build();
    }

    public static Gateway getGateway() {
        // Created on first use from the shared Retrofit instance, and reused after that.
        if (gateway == null) gateway = getRetrofitInstance().create(Gateway.class);
        return gateway;
    }

    /**
     * Each path starts with '/', so Retrofit resolves it against the host root and drops any path
     * given in the base URL.
     */
    public interface Gateway {

        @GET("/tunnels/hadith/index")
        Call<List<HadithChapter>> getChapters();

        @GET("/tunnels/hadith/list-by-chapter/{id}")
        Call<List<Hadith>> getHadithByChapterId(@Path("id") String chapterId);

        @GET("/tunnels/hadith/list-by-identifier/{identifier}")
        Call<List<Hadith>> getHadithListByIdentifier(@Path("identifier") String identifier);

    }

    /**
     * response is null whenever received is false.
     */
    static class CompoundResponse {
        Response response;
        boolean received = true;
    }

}
