/*
 * Lazily created process-wide singleton that keeps the application context passed to init.
 * getInstance is synchronized, so concurrent first calls still make one instance.
 */
package com.gpaddy.hungdh.checkvoicechange;

import android.content.Context;

public class Execute {

    private static Execute instance;

    private Context context;

    public static synchronized Execute getInstance() {
        if (instance == null) {
            instance = new Execute();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
