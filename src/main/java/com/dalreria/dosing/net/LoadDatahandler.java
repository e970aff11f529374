/*
 * A callback base class whose five hooks all do nothing, so a subclass overrides only the events
 * it needs.
 */
package com.dalreria.dosing.net;

import org.json.JSONObject;

public class LoadDatahandler {

    public void onStart() {

    }

    public void onLoadCaches(String backdata) {

    }

    public void onSuccess(JSONObject responsebody) {

    }

    public void onFailure(String error, String errorMessage) {

    }

    public void onFinish() {
    }
}
