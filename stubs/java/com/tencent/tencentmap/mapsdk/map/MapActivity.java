/* Stand-in for the Tencent map SDK (a map renderer, not rebuilt here): the activity a map lives in. */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
