/*
 * Stand-in for cocos2d-x's Java side (the engine's activity). It does what the engine does at start for the
 * Java layer: records the package for Cocos2dxHelper and sets a Cocos2dxGLSurfaceView as the content view.
 * The renderer and the native game are not part of it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private boolean enableVirtualButton = true;
    private Cocos2dxGLSurfaceView glSurfaceView;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(glSurfaceView);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }
}
