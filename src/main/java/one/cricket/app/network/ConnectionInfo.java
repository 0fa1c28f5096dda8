package one.cricket.app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, started with the application.
 */
public class ConnectionInfo {

    public static ConnectionInfo instance;
    public final RequestQueue requestQueue;

    public ConnectionInfo(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ConnectionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionInfo(context);
        }
        return instance;
    }

    public void start() {
        requestQueue.start();
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
