// Stand-in for Google Mobile Ads (not served here): the state handed on when initialising ends.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
