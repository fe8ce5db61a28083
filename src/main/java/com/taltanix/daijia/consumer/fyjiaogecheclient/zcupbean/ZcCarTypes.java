/*
 * Wraps a list of ZcCarType entries in a single object.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

import java.util.List;

public class ZcCarTypes {

    public List<ZcCarType> carTypes;

}
