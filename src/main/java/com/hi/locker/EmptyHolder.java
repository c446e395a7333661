/*
 * A public final class with no fields, methods or declared constructors.
 */
package com.hi.locker;

public final class EmptyHolder {}
