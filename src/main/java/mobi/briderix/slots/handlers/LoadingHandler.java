/*
 * Holds an HTTP answer until someone polls for it. The network callback stores the response body,
 * or the error-105 JSON on failure or cancel. A reader checks isCompleted before it calls getJson.
 */
package mobi.briderix.slots.handlers;

import com.badlogic.gdx.Net;

/**
 * Keeps the server's answer for the stage that the loading screen opens.
 */
public class LoadingHandler implements Net.HttpResponseListener {

    /**
     * Null until an answer or a failure arrives. volatile so that a poll from another thread sees
     * the write.
     */
    private volatile String json = null;

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        json = httpResponse == null ? "{\"error\":105}" : httpResponse.getResultAsString();
    }

    @Override
    public void failed(Throwable t) {
        handleHttpResponse(null);
    }

    @Override
    public void cancelled() {
        handleHttpResponse(null);
    }

    public boolean isCompleted() {
        return json != null;
    }

    public String getJson() {
        return json;
    }
}
