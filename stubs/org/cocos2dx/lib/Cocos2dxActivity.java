// Stand-in for the cocos2d-x engine's activity (engine and renderer are not rebuilt here):
// a plain Activity so that the game's activity can start.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
