/*
 * Declares an empty public class in the adapter package, with no state or behaviour.
 */
package com.solnoro.topnew.adapter;

public class DestinationAdapter {
}
