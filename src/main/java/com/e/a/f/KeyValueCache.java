/*
 * Caches one string per widget JS id, taken from the timestamp of a response's request. store
 * keeps the first value seen for an id unless the new request has index 0, which overwrites it.
 * lookup answers only for requests with a non-zero index, and returns null for index 0 or an
 * unknown id.
 */
package com.e.a.f;

import com.fentario.sdk.model.RequestWithResponse;
import com.e.a.widget.WidgetId;

import java.util.HashMap;

public class KeyValueCache {

    private final HashMap<String,String> entries;

    public KeyValueCache(){
        entries = new HashMap<>();
    }

    public String lookup(WidgetId widgetId){

        if(widgetId.getIndex()!=0 && entries.containsKey(widgetId.getJsId())){
            return entries.get(widgetId.getJsId());
        }
        return null;
    }

    public void store(RequestWithResponse requestWithResponse){

        WidgetId widgetId = requestWithResponse.getRequest();
        String payload = requestWithResponse.getResponse().getRequest().getTimestamp();

        // For example, if id w1 is stored from index 2, a later index 3 request for w1 is ignored
        // and an index 0 request replaces the value.
        if(entries.containsKey(widgetId.getJsId())){
            if(widgetId.getIndex()==0){//an index-0 request replaces the stored value
                entries. put(widgetId.getJsId(),payload);
            }
        }
        else{
            entries. put(widgetId.getJsId(),payload);
        }
    }
}
