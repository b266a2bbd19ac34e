/*
 * Declares only a private static InternetConnectionChecker field and no methods.
 */
package com.mellevo.prepjoy.Utils;

public class NetworkConnection {
    private static InternetConnectionChecker internetConnectionChecker;
}
