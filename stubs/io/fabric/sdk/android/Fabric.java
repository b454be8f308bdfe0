// Stand-in for Fabric (io.fabric.sdk.android): starting the kits does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
