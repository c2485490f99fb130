/*
 * Hosts the cocos2d-x game activity and forwards lifecycle, activity-result, permission and
 * back-button events to SDKBox and the CommonFunction singleton. onCreate turns off virtual-button
 * handling first. When the activity is not the task root, onCreate returns right after
 * super.onCreate and skips all SDK setup. An "openurl" extra in the launching intent or in a later
 * delivered intent opens a viewer for that address. Resuming clears the app's notifications, and
 * destroying ends the whole process.
 */
package com.galridex.bentopuzzle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.galridex.gameengine.CommonFunction;
import com.igaworks.IgawCommon;
import com.sdkbox.plugin.SDKBox;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex.install runs once the base context is attached, so classes in secondary dex
        // files can load before onCreate.
        android.support.multidex.MultiDex.install(this);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);

		super.onCreate(savedInstanceState);
		
		// A second instance started into an existing task returns here, so SDKBox, CommonFunction
		// and session tracking are initialised only by the root instance.
		if(!isTaskRoot())
		{
			return;
		}
		
		getGLSurfaceView().setMultipleTouchEnabled(false);
		
		// SDKBox.init and CommonFunction.initInstance run before CommonFunction.onCreate, which
		// receives the saved state.
		SDKBox.init(this);
		CommonFunction.getInstance().initInstance(this);
		CommonFunction.getInstance().onCreate(savedInstanceState);

        // Extras are only logged here; the same bundle is then passed to openUrlFromBundle.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            for(String key : bundle.keySet())
            {
                Log.d("AppActivity", "DBUG onCreate key[" + key + "] value[" + bundle.get(key) + "]");
            }
        }


        openUrlFromBundle(bundle);

        // auto session tracking
        IgawCommon.autoSessionTracking(getApplication());
    }

    @Override
    protected void onNewIntent(Intent newintent)
    {
        super.onNewIntent(newintent);
        // Intents delivered to the already running activity arrive here, not in onCreate, so their
        // "openurl" extra is handled again here.
        openUrlFromBundle(newintent.getExtras());
    }

	@Override
	protected void onStart()
	{
		super.onStart();
		SDKBox.onStart();
		CommonFunction.getInstance().onStart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		SDKBox.onResume();
		CommonFunction.getInstance().onResume();

        // Remove push in notification bar
        NotificationManager nMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only push messages.
        nMgr.cancelAll();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		SDKBox.onPause();
		CommonFunction.getInstance().onPause();
	}
	
	@Override
    protected void onStop()
	{
        super.onStop();
        SDKBox.onStop();
        CommonFunction.getInstance().onStop();
    }
	
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
		CommonFunction.getInstance().onDestroy();
        // Killing the process right after teardown means no static state, such as the singletons,
        // carries over to the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed()
	{
        // SDKBox sees the back press first. If SDKBox does not consume it, a press while the GL
        // view lacks focus only gives focus back, and only a press with focus runs the default
        // handling.
        if(!SDKBox.onBackPressed())
        {
            if(!Cocos2dxGLSurfaceView.getInstance().hasFocus())
            {
                Cocos2dxGLSurfaceView.getInstance().requestFocus();
            }
            else
            {
                super.onBackPressed();
            }
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        // When SDKBox handles the result, neither the superclass nor CommonFunction receives it.
        if(!SDKBox.onActivityResult(requestCode, responseCode, data))
        {
            super.onActivityResult(requestCode, responseCode, data);
            CommonFunction.getInstance().onActivityResult(requestCode, responseCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        CommonFunction.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonFunction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * containsKey has already passed, so the fallback string in getString applies only when the
     * stored value is null or not a string. The flag keeps the opened viewer out of the
     * recent-apps list.
     */
    private void openUrlFromBundle(Bundle bundle)
    {
        if (bundle != null && bundle.containsKey("openurl")) {
            String url = bundle.getString("openurl", "http://page.example/official/");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }
}
