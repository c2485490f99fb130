/*
 * Stand-in for the game's native side (the cocos2d-x C++ game) of CommonFunction's native callbacks.
 * A Robolectric shadow, listed in robolectric.properties: it logs each call and records it in `received`,
 * so that a run or a test sees what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.galridex.gameengine.CommonFunction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(CommonFunction.class)
public class ShadowCommonFunction {
    public static final List<String> received = new ArrayList<>();

    private static void receive(String call) {
        Log.i("Game", "received " + call);
        received.add(call);
    }

    @Implementation
    protected static void onCommonCallback(String callback, String info) {
        receive("onCommonCallback " + callback + " " + info);
    }

    @Implementation
    protected static void onAdsVideoStarted() {
        receive("onAdsVideoStarted");
    }

    @Implementation
    protected static void onAdsVideoClosed() {
        receive("onAdsVideoClosed");
    }

    @Implementation
    protected static void onAdsVideoReward() {
        receive("onAdsVideoReward");
    }

    @Implementation
    protected static void onAdsVideoReady() {
        receive("onAdsVideoReady");
    }

    @Implementation
    protected static void onAdsVideoFailed() {
        receive("onAdsVideoFailed");
    }

    @Implementation
    protected static void onAdsInterstitialStarted() {
        receive("onAdsInterstitialStarted");
    }

    @Implementation
    protected static void onAdsInterstitialClosed() {
        receive("onAdsInterstitialClosed");
    }

    @Implementation
    protected static void onAdsInterstitialReward() {
        receive("onAdsInterstitialReward");
    }

    @Implementation
    protected static void onAdsInterstitialReady() {
        receive("onAdsInterstitialReady");
    }

    @Implementation
    protected static void onAdsInterstitialFailed() {
        receive("onAdsInterstitialFailed");
    }
}
