package com.calbedor.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/** Stand-in for the host network library's request queue: a started Volley queue without an HTTP cache. */
public class AHRequestQueue {

    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    public AHRequestQueue() {
        queue.start();
    }

    public void add(Request<?> request) {
        queue.add(request);
    }
}
