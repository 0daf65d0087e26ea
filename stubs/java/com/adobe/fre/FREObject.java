/*
 * Stand-in for Adobe AIR's FlashRuntimeExtensions FREObject: an ActionScript value handed to a
 * native function.
 */
package com.adobe.fre;

public class FREObject {

    private Object value;

    public String getAsString() throws b, c, d, IllegalStateException {
        return (String) value;
    }
}
