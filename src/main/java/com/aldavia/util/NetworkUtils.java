/*
 * An empty utility class with no members.
 */
package com.aldavia.util;

public class NetworkUtils {

}
