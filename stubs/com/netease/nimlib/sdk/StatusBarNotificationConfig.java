// Stand-in for the IM SDK's notification settings (a type the UI kit caches).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
