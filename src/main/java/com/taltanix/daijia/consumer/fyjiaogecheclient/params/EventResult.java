/*
 * Plain holder for a list of Event objects in the field content.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.params;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;

import java.util.List;

/**
 * 活动查询的结果
 */
public class EventResult {
    public List<Event> content;
}
