/*
 * Runs MovieInter_6009 and MovieReward_6009 through the mediation flow, using a MovieMediater
 * whose listener records each callback as a string. playThrough inits a worker with api_key and
 * adspot_id options, preloads it, plays it, and dismisses the latest dialog to end the ad. It
 * checks the callback sequence and the prepared flag around each step. The reward test also counts
 * the onRewarded log line. The failure test uses a blank api key and a non-numeric spot id.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NendWorkersTest {
    private Activity activity;
    /**
     * Callback names in arrival order; the start entry includes the network key and name from
     * MovieData.
     */
    private final List<String> heard = new ArrayList<>();
    private MovieMediater mediater;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mediater = new MovieMediater(new AdfurikunMovieListener() {
            public void onPrepareSuccess() { heard.add("prepared"); }
            public void onStartPlaying(MovieData data) { heard.add("start " + data.adnetworkKey + " " + data.adnetworkName); }
            public void onFinishedPlaying(MovieData data) { heard.add("finish"); }
            public void onFailedPlaying(MovieData data) { heard.add("failed"); }
            public void onAdClose(MovieData data) { heard.add("close"); }
        });
    }

    private static Bundle options(String apiKey, String spotId) {
        Bundle options = new Bundle();
        options.putString("api_key", apiKey);
        options.putString("adspot_id", spotId);
        return options;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads, plays to the end and closes the worker's video, as the mediation does. */
    private void playThrough(AdnetworkWorker worker) {
        worker.init(activity, options("nend-key", "802555"), mediater);
        assertTrue(worker.isEnable());
        assertFalse(worker.isPrepared());
        worker.preload();
        // Preloading completes on the main looper, so the worker reports prepared only after idle.
        idle();
        assertTrue(worker.isPrepared());

        worker.play(mediater);
        // Playing uses up the prepared ad.
        assertFalse(worker.isPrepared());
        // Dismissing the dialog ends the ad. After idle, the worker has reported finish and close
        // and is prepared again without another preload call.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        assertEquals(Arrays.asList("start 6009 Nend", "finish", "close"), heard);
        assertTrue(worker.isPrepared());
        // destroy clears the prepared flag.
        worker.destroy();
        assertFalse(worker.isPrepared());
    }

    @Test
    public void interstitialWorkerPlaysNendsVideo() {
        MovieInter_6009 worker = new MovieInter_6009();
        playThrough(worker);
        assertTrue(worker.getMovieData() instanceof MovieInterData);
    }

    @Test
    public void rewardWorkerPlaysNendsVideoAndHearsTheReward() {
        MovieReward_6009 worker = new MovieReward_6009();
        playThrough(worker);
        assertTrue(worker.getMovieData() instanceof MovieRewardData);
        // Exactly one onRewarded log line appears for a single play-through.
        assertEquals(1, ShadowLog.getLogsForTag("adfurikun").stream()
                .filter(log -> log.msg.endsWith("onRewarded")).count());
    }

    @Test
    public void workerWithoutItsOptionsFailsToInit() {
        MovieReward_6009 worker = new MovieReward_6009();
        // A blank api key makes init fail, so the following preload and play produce no callbacks
        // at all.
        worker.init(activity, options(" ", "802555"), mediater);
        worker.preload();
        worker.play(mediater);
        idle();

        assertFalse(worker.isPrepared());
        assertTrue(heard.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("adfurikun").stream().anyMatch(log -> log.msg.contains("init is failed")));

        MovieInter_6009 badSpot = new MovieInter_6009();
        // The spot id here is letters rather than digits, and the check is made right after init,
        // with no preload.
        badSpot.init(activity, options("nend-key", "spot"), mediater);
        assertFalse(badSpot.isPrepared());
    }
}
