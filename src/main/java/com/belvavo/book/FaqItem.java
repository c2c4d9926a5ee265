package com.belvavo.book;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqItem implements Serializable {
    public String question = null;
    public String answer = null;

    /**
     * Missing keys leave a field unchanged. On a JSON error the exception is logged and fields
     * already read stay set.
     */
    public void parseJson(JSONObject obj) {
        try {
            if (obj.has("question"))
                question = obj.getString("question");
            if (obj.has("answer"))
                answer = obj.getString("answer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
