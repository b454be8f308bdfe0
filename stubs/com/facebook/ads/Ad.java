// Stand-in for Facebook Audience Network's Ad (com.facebook.ads): the common type of the ads the app loads.
package com.facebook.ads;

public interface Ad {
}
