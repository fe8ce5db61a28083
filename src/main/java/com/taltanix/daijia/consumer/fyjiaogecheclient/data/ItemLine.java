/*
 * Named route entry holding an id, an address name and its waypoints.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.util.List;

public class ItemLine {
    public long id;
    public String addressName;
    public List<JingInfo> waypoints;
}
