// Stand-in for Facebook Audience Network 6.x (not served at this API): Ad.
package com.facebook.ads;

public interface Ad {
}
