/*
 * Stand-in for one of the three checked exceptions of Adobe AIR's FREObject.getAsString
 * (FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException), under the short
 * name the SDK's build gave it; which letter is which is not known.
 */
package com.adobe.fre;

public class d extends Exception {
}
