/*
 * Android service that, on each start command, registers itself with Connection and fetches cup
 * info from the server with a GET request. The JSON reply goes to cup_request_handler, which turns
 * the start and end offsets into absolute epoch seconds and starts CupInfo's once-a-second timer.
 * When that timer finds the current time within five seconds of the start, it calls
 * cup_alert_listener with START, which posts an ongoing notification through sendNotif. onCreate
 * must run before onStartCommand, because it builds nm, client and cupInfo and wires the listener.
 */
package obvelix.activities.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import obvelix.activities.Main;
import obvelix.activities.R;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.NetJavaImpl;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.api.ICupNotification;
import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.handlers.AsyncJsonHandler;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service implements ICupNotification {

    /**
     * Hands each request and its listener to Connection.addHandler before sending it through the
     * base NetJavaImpl.
     */
    public class NetHttpClient extends NetJavaImpl {
        @Override
        public void sendHttpRequest(Net.HttpRequest httpRequest, Net.HttpResponseListener httpResponseListener) {
            Connection.addHandler(httpRequest, httpResponseListener);
            super.sendHttpRequest(httpRequest, httpResponseListener);
        }
    }

    /**
     * START and END are the states passed to cupAlert, and ACTIVE doubles as the JSON key read in
     * cup_request_handler.
     */
    private interface CupInfoListener {
        String START = "start";
        String END = "end";
        String ACTIVE = "active";

        void cupAlert(String state);
    }

    /**
     * Stores start and end as absolute Unix seconds, computed from offsets at the moment the
     * setters run.
     */
    private static class CupInfo {
        private boolean active = false;
        private long starts = 0;
        private long ends = 0;
        private CupInfoListener listener;


        // Polls until the cup start time is within five seconds, then alerts the listener
        private TimerTask r = new TimerTask() {
            public void run() {
                long current_time = System.currentTimeMillis() / 1000;
                // Fires within five seconds either side of the start time, or whenever active
                // is set. For starts=1000 that is 996 to 1004. It alerts once, then stops.
                if ((Math.abs(current_time - starts) < (5) || active) && listener != null) {
                    listener.cupAlert(CupInfoListener.START);
                    active = true;
                    cancel();
                }
            }
        };

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean a) {
        }

        /**
         * Turns an offset into epoch seconds: called at time 1000 with sec=30, starts becomes
         * 1030, so the timer fires from 1026 to 1034.
         */
        public void setStarts(int sec) {
            starts = (System.currentTimeMillis() / 1000) + sec;
        }

        /**
         * Narrows the stored epoch seconds to int.
         */
        public int getEnds() {
            return (int) ends;
        }

        public void setEnds(int sec) {
            ends = (System.currentTimeMillis() / 1000) + sec;
        }

        public CupInfo() {
        }

        public void start() {
            // Runs r once a second on a timer thread of its own, so it goes on while the game is
            // paused or gone.
            active = false;
            // Timer(true) is a daemon thread, so it won't keep the process alive. The same
            // TimerTask r can't be scheduled twice, so a second start on one CupInfo throws
            // IllegalStateException.
            new Timer(true).schedule(r, 0, 1000);
        }




        public void setListener(CupInfoListener listener) {
            this.listener = listener;
        }
    }

    private NotificationManager nm;
    private NetJavaImpl client;
    private CupInfo cupInfo;
    public static final int CUP_NOTIFICATION_ID = 190516;
    public static final long NOTIFICATION_COOLDOWN = 43200L;

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        client = new NetJavaImpl();
        cupInfo = new CupInfo();
        cupInfo.setListener(cup_alert_listener);


    }

    /**
     * Expects keys active, starts and ends, with starts and ends as offsets in seconds from now. A
     * missing key or a non-JSON body throws, is printed, and the timer never starts.
     */
    private AsyncJsonHandler cup_request_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String s) {
            try {
                JSONObject jo = new JSONObject(s);
                cupInfo.setActive(jo.getBoolean(CupInfoListener.ACTIVE));
                cupInfo.setStarts(jo.getInt("starts"));
                cupInfo.setEnds(jo.getInt("ends"));
                cupInfo.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only START posts a notification; END takes no action.
     */
    private CupInfoListener cup_alert_listener = new CupInfoListener() {
        @Override
        public void cupAlert(String state) {
            if (state.equals(CupInfoListener.START)) {
                sendNotif();
            }
            if (state.equals(CupInfoListener.END)) {

            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so Connection always holds this service as its
        // ICupNotification.
        Connection.setCupNotification(this);

        try {
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            // Produces SERVER_URL?method=jsCupInfo; the reply arrives asynchronously in
            // cup_request_handler.
            request.setUrl(ApiConfig.SERVER_URL + "?" + "method=jsCupInfo");
            client.sendHttpRequest(request, cup_request_handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    public void sendNotif() {
        Log.d("andy_version", "" + Build.VERSION.SDK_INT);
        // Notification.Builder.build needs API 16. Below that, nothing is posted.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                int icon = R.drawable.ic_launcher;
                CharSequence tickerText = "Notification Text";
                long when = System.currentTimeMillis();

                Notification notification = new Notification(icon, tickerText, when);
                Intent notification_intent = new Intent(this, Main.class);

                notification_intent.putExtra("filename", "somefile");

                // Tapping the notification opens Main, using request code 0 and no flags.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notification_intent, 0);

                Notification.Builder builder = new Notification.Builder(this);

                builder.setAutoCancel(true);
                builder.setTicker("Турнир!");
                builder.setContentTitle("Турнир!");
                builder.setContentText("Сейчас в игре Слоты проходит турнир! Прими участие и ты!");
                builder.setSmallIcon(R.drawable.ic_launcher_small);
                builder.setContentIntent(contentIntent);
                // Ongoing keeps the user from swiping it away; together with auto-cancel, a tap
                // removes it.
                builder.setOngoing(true);
                builder.build();

                Notification my_notification = builder.getNotification();
                // Posting under the fixed CUP_NOTIFICATION_ID replaces any earlier cup
                // notification rather than stacking a new one.
                nm.notify(CUP_NOTIFICATION_ID, my_notification);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setDeviceID(String id) {

    }

    @Override
    public void setTimeToStart(long timeInSeconds) {

    }

    @Override
    public void setTimeToEnd(long timeInSeconds) {

    }

    @Override
    public void setActive(boolean active) {
    }
}
