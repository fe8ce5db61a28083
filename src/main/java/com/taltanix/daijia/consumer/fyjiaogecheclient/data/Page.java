/*
 * Holds one page of results: its paging flags and counters plus the raw JSON items, which
 * getContent converts into typed objects when asked.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedList;
import java.util.List;

public class Page {


    public boolean last;
    public long totalElements;
    public long totalPages;
    public long number;
    public JsonArray content;

    public boolean first;

    /**
     * Builds a new Gson on each call and converts every element to clazz, keeping their order.
     * Null or JSON-null content gives an empty list, and Gson conversion errors propagate because
     * nothing catches them.
     */
    public <T> List<T> getContent(Class<T> clazz) {
        List<T> data = new LinkedList<T>();
        if (content == null || content.isJsonNull()) {
            return data;
        }
        Gson gson = new Gson();
        for (JsonElement je : content) {
            data.add(gson.fromJson(je, clazz));
        }
        return data;
    }
}
