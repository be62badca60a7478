/*
 * Turns the libGDX HTTP callbacks into a single onCompleted(String) call. A response, a failure
 * and a cancellation each end in complete, which posts the call to the render thread.
 */
package mobi.briderix.slots.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

/**
 * Hands the server's answer to onCompleted on the render thread. A failed request gives
 * {"error":105}.
 */
public abstract class AsyncJsonHandler implements Net.HttpResponseListener {

    public abstract void onCompleted(String json);

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        complete(httpResponse.getResultAsString());
    }

    @Override
    public void failed(Throwable t) {
        complete("{\"error\":105}");
    }

    @Override
    public void cancelled() {
        complete("{\"error\":105}");
    }

    /**
     * Posting it there lets subclasses work with scene actors directly in onCompleted.
     */
    private void complete(final String json) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                onCompleted(json);
            }
        });
    }
}
