// Stand-in for Crashlytics (a crash-report service that can't be had here): the kit handed to
// Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
