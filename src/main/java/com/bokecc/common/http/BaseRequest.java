/*
 * Runs one HTTP call per request: onGet or onPost stores the listener and submits the work to a
 * shared cached thread pool. There, execute sends the call and parserTask turns the answer into a
 * result. The result, or a NETWORK_ERROR failure, is then posted to the main thread for
 * finishTask. Every main-thread delivery goes through post, which drops it once cancleRequest has
 * set the canceled flag, so after cancelling the listener hears only onRequestCancel. Each send
 * overwrites requestListener, future and httpCode, which the later steps read.
 */
package com.bokecc.common.http;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One HTTP call: sent on a worker thread, its answer parsed there by {@link #parserTask} and handed
 * to {@link #finishTask} on the main thread. A cancelled request reports only onRequestCancel.
 */
public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";
    /** 网络失败（连不上、读写出错、解析出错）时的错误码 */
    public static final int NETWORK_ERROR = -1;
    /**
     * Threads are created as needed and reused, and all requests share this pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** HTTP status of the last answer */
    protected int httpCode;
    protected RequestListener requestListener;
    /**
     * Volatile because cancleRequest and the checks in post may run on different threads.
     */
    private volatile boolean canceled;
    /**
     * Set by send so that cancleRequest can interrupt a call that is still running.
     */
    private Future<?> future;

    /** The server every request goes to: the system property cc.base.url (set to this machine's server). */
    public static String getBaseUrl() {
        // The property is read on each call, so changing it affects requests sent afterwards.
        return System.getProperty("cc.base.url", "http://localhost:8765");
    }

    protected void onGet(String url, Map<String, Object> params, RequestListener listener) {
        send("GET", url, params, null, listener);
    }

    protected void onPost(String url, Map<String, Object> params, Map<String, Object> body, RequestListener listener) {
        // The body map becomes JSON object text sent with a JSON content type; a null body sends
        // no body and sets no Content-Type.
        send("POST", url, params, body == null ? null : new JSONObject(body).toString(), listener);
    }

    /** Extra headers of this request; none by default. */
    protected Map<String, Object> getRequestHeaders() {
        return null;
    }

    /** Worker thread: a 200 answer goes to onParserBody, any other answer is kept as text. */
    protected Object parserTask(String result) throws Exception {
        // Non-200 text is returned untouched so that finishTask can try to read an error code and
        // message from it; any other 2xx status also takes this path.
        if (httpCode != HttpURLConnection.HTTP_OK) {
            return result;
        }
        // Exceptions from JSON parsing or onParserBody reach send's catch and become a
        // NETWORK_ERROR failure.
        return requestListener.onParserBody(new JSONObject(result));
    }

    /** Main thread: 200 is a success; otherwise the answer's code and msg are the failure. */
    protected void finishTask(Object result) throws Exception {
        if (httpCode == HttpURLConnection.HTTP_OK) {
            requestListener.onRequestSuccess(result);
            return;
        }
        // Example: HTTP 500 with the body {"code":1001,"msg":"x"} reports 1001 and x; a body that
        // is not JSON keeps 500 and the default message.
        int code = httpCode;
        String msg = "服务器错误（HTTP " + httpCode + "）";
        try {
            JSONObject error = new JSONObject((String) result);
            code = error.optInt("code", httpCode);
            msg = error.optString("msg", msg);
        } catch (Exception ignored) {
        }
        // onHandleCode gets the first look, and onRequestFailed is skipped only when it returns
        // true.
        if (!requestListener.onHandleCode(code, msg, result)) {
            requestListener.onRequestFailed(code, msg);
        }
    }

    public void cancleRequest() {
        // Only the first call acts, so a second call returns here without posting another
        // onRequestCancel.
        if (canceled) {
            return;
        }
        canceled = true;
        if (future != null) {
            // Interrupts the worker if it is running; a call that has already finished is
            // unaffected.
            future.cancel(true);
        }
        if (requestListener != null) {
            // The listener is captured now, so a later send that replaces the field does not
            // change who hears this cancel.
            final RequestListener listener = requestListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestCancel();
                }
            });
        }
    }

    private void send(final String method, final String url, final Map<String, Object> params, final String body,
                      RequestListener listener) {
        // Stored before submitting, because the worker and the main-thread tasks read the field
        // rather than a parameter.
        requestListener = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    // execute writes httpCode before parserTask reads it, on the same thread.
                    String text = execute(method, withQuery(url, params), body);
                    result = parserTask(text);
                } catch (final Exception e) {
                    Tools.loge(TAG, method + " " + url + " failed: " + e);
                    post(main, new Runnable() {
                        @Override
                        public void run() {
                            // An exception without a message arrives as the text "null".
                            requestListener.onRequestFailed(NETWORK_ERROR, String.valueOf(e.getMessage()));
                        }
                    });
                    // Returning here keeps finishTask from running after a failure.
                    return;
                }
                final Object parsed = result;
                post(main, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exception thrown by finishTask or by the listener's success or
                            // failure handler turns into one NETWORK_ERROR failure report.
                            finishTask(parsed);
                        } catch (Exception e) {
                            requestListener.onRequestFailed(NETWORK_ERROR, String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
        });
    }

    private void post(Handler main, final Runnable runnable) {
        // The flag is checked twice: here to skip posting, and again on the main thread to catch a
        // cancel that lands while the task waits in the queue.
        if (canceled) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    runnable.run();
                }
            }
        });
    }

    private String execute(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Connecting may take up to 10 s, and each read may wait up to 20 s, before an
            // exception is thrown.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            Map<String, Object> headers = getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    // Header values are turned into text with String.valueOf, so a null value is
                    // sent as the text "null".
                    connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                // Set after the custom headers, so it overrides any Content-Type they gave.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            httpCode = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; in that
            // case the answer is empty text.
            InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across reads stays whole.
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when sending or reading throws.
            connection.disconnect();
        }
    }

    private static String withQuery(String url, Map<String, Object> params) throws Exception {
        // Null or empty params leave the url as given.
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Appends with & when the url already has a query. Example: a?x=1 with {k: "v w"} becomes
        // a?x=1&k=v+w, since URLEncoder writes a space as +.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
        }
        // Drops the trailing & added after the last pair.
        return sb.substring(0, sb.length() - 1);
    }
}
