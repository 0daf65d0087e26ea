/*
 * Stand-in for Adobe AIR's FlashRuntimeExtensions FREObject: an ActionScript value handed to a
 * native function.
 */
package com.adobe.fre;

public class FREObject {

    private Object value;

    /** An ActionScript String. */
    public static FREObject newObject(String value) {
        FREObject object = new FREObject();
        object.value = value;
        return object;
    }

    public String getAsString() throws b, c, d, IllegalStateException {
        return (String) value;
    }
}
