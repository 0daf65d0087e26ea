/*
 * Stand-in for Adobe AIR's FlashRuntimeExtensions FREExtension: the initializer class of a native
 * extension, which the AIR runtime loads and asks for contexts.
 */
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
