/*
 * Stand-in for the Mobile Ads initialisation status, which no registry serves here.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
