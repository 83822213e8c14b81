// Stand-in for the Facebook Audience Network SDK: the ad type passed to listeners.
package com.facebook.ads;

public interface Ad {
}
