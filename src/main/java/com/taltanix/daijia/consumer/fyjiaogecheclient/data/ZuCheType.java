/*
 * Holds a type id and name plus two selection flags, both starting false.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class ZuCheType {
    public long id;
    public String name;
    public boolean isChecked=false;
    public boolean isCheckedTemp=false;
}
