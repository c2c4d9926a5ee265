/*
 * Holds one FAQ question and answer, filled in from a JSON object.
 */
package com.belvavo.book;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqItem implements Serializable {
    public String question = null;
    public String answer = null;

    public void parseJson(JSONObject json) {
        // A missing key leaves its field unchanged. A JSONException is caught and printed, so a
        // field that was already set keeps its value.
        try {
            if (json.has("question"))
                question = json.getString("question");
            if (json.has("answer"))
                answer = json.getString("answer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
