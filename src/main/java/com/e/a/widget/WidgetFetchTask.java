/*
 * Runs one widget recommendation fetch and reports the outcome on the Android main thread.
 * sendRequest builds the URL, executes the blocking call, parses the body as success or error,
 * stores the widget with its parsed response in the KeyValueCache, and posts one callback to the
 * ResultListener. The static apvEnabled flag is shared by all tasks and read by UrlBuilder when
 * later URLs are built.
 */
package com.e.a.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.e.a.f.KeyValueCache;
import com.fentario.sdk.AdIdCheckThread;
import com.fentario.sdk.SdkException;
import com.fentario.sdk.model.ClickResponse;
import com.fentario.sdk.model.RecommendationsResponse;
import com.fentario.sdk.model.RequestWithResponse;
import com.fentario.sdk.model.TrackedItem;
import com.squareup.okhttp.Response;

import org.json.JSONException;

public class WidgetFetchTask extends AdIdCheckThread {
    /**
     * Shared by every task: a fetch for index 0 clears it, and each successful parse sets it from
     * the response settings.
     */
    public static boolean apvEnabled = false;
    private final KeyValueCache tracker;
    private final Context context;
    final ResultListener listener;
    private final WidgetId widgetInfo;
    private final TrackedItem partnerConfig;


    public WidgetFetchTask(Context context, WidgetId widgetInfo, TrackedItem partnerConfig, ResultListener listener, KeyValueCache tracker) {
        super(context);
        this.widgetInfo = widgetInfo;
        this.partnerConfig = partnerConfig;
        this.listener = listener;
        this.context = context;
        this.tracker = tracker;
    }




    @Override
    protected void sendRequest() {
        UrlBuilder urlBuilder = new UrlBuilder(partnerConfig, tracker);
        RequestExecutor executor = new RequestExecutor(client, urlBuilder);
        try {
            // Index 0 starts a new sequence, so a flag left by an earlier widget's response is not
            // sent with this request.
            if (widgetInfo.getIndex() == 0) {apvEnabled = false;}
            Response response = executor.execute(context, this.widgetInfo);
            // The body is read in full before the status check because both branches parse it.
            String res = response.body().string();
            if (!response.isSuccessful()) {
                // A non-2xx status is treated as a wrapped error body whose status content becomes
                // the reported error message.
                notifyFailure(ResponseParser.parseError(res));
            } else {
            RecommendationsResponse parsedResponse = ResponseParser.parseSuccess(res);
            if (parsedResponse != null) {
                apvEnabled = parsedResponse.getSettings().getApvEnabled(); //for APV
            }

            // The widget and parsed response are stored before the listener hears of success.
            tracker.store(new RequestWithResponse(this.widgetInfo, parsedResponse));
            notifySuccess(parsedResponse);
            }
        } catch (Exception e) {
            // Any exception, whether network, JSON or a null body or settings, is wrapped in
            // SdkException and reported through onError.
            notifyError(new SdkException(e));
        }
    }

    /**
     * Posting through the main Looper keeps every listener call on the main thread; the exception
     * is wrapped again inside run.
     */
    private void notifyError(final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SdkException(e));
            }
        });
    }
    /**
     * response.status.getContent() runs inside run on the main thread, so a failure there escapes
     * sendRequest's catch.
     */
    private void notifyFailure(final ClickResponse response) throws JSONException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SdkException(response.status.getContent()));
            }
        });
    }
    private void notifySuccess(final RecommendationsResponse successfulResponse) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(successfulResponse);
            }
        });
    }


}
