/*
 * Checks that a CustomerProfileModel read from JSON survives a Parcel round trip: Gson builds the
 * model, writeToParcel fills a Parcel, CREATOR reads it back, and Gson writes the copy out again
 * for comparison with the input. Robolectric supplies a working Parcel.
 */
package com.renrato.gosell.ui.modules.barcode.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerProfileModelTest {

    private static void assertRoundTrip(String json) {
        Parcel parcel = Parcel.obtain();
        new Gson().fromJson(json, CustomerProfileModel.class).writeToParcel(parcel, 0);
        // Rewinds the Parcel; without it createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        CustomerProfileModel copy = CustomerProfileModel.CREATOR.createFromParcel(parcel);
        // Compares parsed JSON trees rather than strings, so key order and the unquoted input keys
        // do not matter; Gson leaves out null fields, so a field absent from the input must come
        // back null.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(new Gson().toJson(copy)));
    }

    /** A profile read with Gson passes through a Parcel with every field, nulls included (no "guest" stays null). */
    @Test
    public void parcelKeepsEveryField() {
        assertRoundTrip("{id:9001,fullName:'Lan Tran',userId:'7001',storeId:1001,email:'lan@x.vn',phone:'0901234567',"
                + "saleChannel:'GOSELL',totalOrder:12,totalPurchase:1250000.5,note:'VIP',lastOrder:'2024-04-30',memberSince:'2023-01-02',"
                + "phoneBackup:'0907654321',platform:'ANDROID',guest:false,gender:'FEMALE',birthday:'1990-05-06',currencyCode:'VND'}");
        // A sparse profile: every absent field, guest included, must stay null through the Parcel
        // or an extra key would appear in the output.
        assertRoundTrip("{id:9002,fullName:'Mai',totalOrder:0,platform:'WEB',currencyCode:'USD'}");
    }
}
