/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.brivira.vod;

public final class PlaceholderUtil {}
