// Stand-in for the ad service's ad request; it carries nothing.
package com.google.ads;

public class AdRequest {
}
