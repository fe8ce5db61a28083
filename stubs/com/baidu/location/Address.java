// Stand-in for Baidu location SDK's com.baidu.location.Address: the address part of a location fix.
package com.baidu.location;

public class Address {
    public final String city, district, street, address;

    Address(String city, String district, String street, String address) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.address = address;
    }
}
