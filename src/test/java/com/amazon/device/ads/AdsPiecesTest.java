/*
 * Checks separate pieces of the ad SDK one by one under Robolectric: registration and ad
 * parameters, response reading, int parsing, orientation and position JSON, and small helpers.
 * setUp first hands the application context to the InfoStore singleton, since getSha1Udid,
 * SISRequest.getContext and the stored ad id depend on it. Expected values are written out in
 * full, so each assertion pins an exact string or number.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AdsPiecesTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        InfoStore.getInstance().contextReceived(context);
    }

    private static InputStream stream(String body) {
        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void registrationStoresTheAdIdThatTheAdIdParameterAnswers() throws Exception {
        GenerateDidRequest request = new GenerateDidRequest();
        assertEquals("/generate_did", request.getEndpointUrl());

        // Only the first response carries an ad id. The empty, missing and null ones that follow
        // must leave it as it is, which the later assertions check.
        request.handleResponse(new JSONObject("{\"adId\":\"amzn1.ad.42\"}"));
        request.handleResponse(new JSONObject("{\"adId\":\"\"}"));
        request.handleResponse(new JSONObject("{}"));
        request.handleResponse(new JSONObject("{\"adId\":null}"));

        AdIdParameter parameter = new AdIdParameter();
        assertEquals("ad-id", parameter.name);
        assertEquals("amzn1.ad.42", parameter.resolveValue(new AdParameters.ParameterContext()));
        // contextReceived reloads the ad id from SharedPreferences, so this check proves the id
        // was written there and not only kept in memory.
        InfoStore.getInstance().contextReceived(context);
        assertEquals("amzn1.ad.42", InfoStore.getInstance().getRegistrationInfo().getAdId());
    }

    @Test
    public void sha1UdidParameterAnswersTheHashOfTheDeviceId() {
        Sha1UdidParameter parameter = new Sha1UdidParameter();
        // With no device id set yet, the parameter resolves to null, as getSha1Udid does for a
        // null or empty id.
        assertNull(parameter.resolveValue(new AdParameters.ParameterContext()));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        assertEquals("sha1_udid", parameter.name);
        // The expected value is the lower-case SHA-1 hex of the id set above.
        assertEquals("ef9a3303c459399446370c0bd5a326de2d934668", parameter.resolveValue(new AdParameters.ParameterContext()));
    }

    @Test
    public void responseReaderReadsTheBodyAndItsJson() throws Exception {
        HttpResponseReader reader = new HttpResponseReader(stream("{\"adId\":\"x\",\"ok\":true}"));
        reader.setLoggingEnabled(true);
        reader.log("SIS");
        assertEquals("x", reader.readJson().getString("adId"));

        // Each reader gets its own stream. A body that is not JSON, or is empty, makes readJson
        // return null rather than throw.
        assertEquals("plain body", new HttpResponseReader(stream("plain body")).readBody());
        assertNull(new HttpResponseReader(stream("plain body")).readJson());
        assertNull(new HttpResponseReader(stream("")).readJson());
    }

    @Test
    public void intParserFallsBackToItsDefaultAndLogs() {
        IntParser.ParserBuilder parser = new IntParser.ParserBuilder().setDefaultValue(-1)
                .setLogTag("Parser").setErrorMessage("not a number");

        assertEquals(42, parser.parseIntOrDefault("42"));
        // Empty and null input fall back to the default without writing a log line, as the empty
        // log for the tag confirms. Only the malformed "4x2" logs the error message.
        assertEquals(-1, parser.parseIntOrDefault(""));
        assertEquals(-1, parser.parseIntOrDefault(null));
        assertTrue(ShadowLog.getLogsForTag("Parser").isEmpty());
        assertEquals(-1, parser.parseIntOrDefault("4x2"));
        assertEquals("not a number", ShadowLog.getLogsForTag("Parser").get(0).msg);
    }

    @Test
    public void orientationPropertiesRoundTripThroughJson() throws Exception {
        OrientationProperties properties = new OrientationProperties();
        // By default there is no forced orientation, written in lower case by
        // ForceOrientation.toString, and orientation change is allowed.
        assertEquals("{\"forceOrientation\":\"none\",\"allowOrientationChange\":true}", properties.toString());

        properties.fromJson(new JSONObject("{\"forceOrientation\":\"landscape\",\"allowOrientationChange\":false}"));
        assertEquals(ForceOrientation.LANDSCAPE, properties.getForceOrientation());
        assertFalse(properties.getAllowOrientationChange());

        OrientationProperties copy = new OrientationProperties();
        copy.fromJson(properties.toJson());
        assertEquals(properties.toString(), copy.toString());
        // An empty object and an explicit null both leave the earlier LANDSCAPE in place instead
        // of resetting it.
        copy.fromJson(new JSONObject());
        copy.fromJson(new JSONObject("{\"forceOrientation\":null}"));
        assertEquals(ForceOrientation.LANDSCAPE, copy.getForceOrientation());
    }

    @Test
    public void positionWritesItsOriginAndPlaceAndComparesThem() {
        Position position = new Position(new Size(320, 50), 10, 20);
        // toJson writes the size's width and height before x and y, and equals compares both the
        // size and the origin.
        assertEquals("{\"width\":320,\"height\":50,\"x\":10,\"y\":20}", position.toJson().toString());

        assertEquals(position, new Position(new Size(320, 50), 10, 20));
        assertFalse(position.equals(new Position(new Size(300, 250), 10, 20)));
        assertFalse(position.equals(new Position(new Size(320, 50), 10, 21)));
        assertFalse(new Position().equals(null));
    }

    @Test
    public void smallPiecesWorkAsWritten() {
        // fromName takes the hyphenated lower-case form and returns null for an unknown name.
        assertEquals(Alignment.BOTTOM_CENTER, Alignment.fromName("bottom-center"));
        assertNull(Alignment.fromName("middle"));

        BridgeEvent event = new BridgeEvent(BridgeEvent.BridgeEventType.RESIZED).setProperty("width", "320");
        assertEquals(BridgeEvent.BridgeEventType.RESIZED, event.getType());
        assertEquals("320", event.getProperty("width"));
        assertNull(event.getProperty("height"));

        assertTrue(new ClassChecker().isClassAvailable("com.amazon.device.ads.AdLayout"));
        assertFalse(new ClassChecker().isClassAvailable("com.amazon.device.ads.NoSuchAdapter"));

        PermissionChecker permissions = new PermissionChecker();
        // No location permission is granted at first. Granting only the coarse one is enough for
        // hasLocationPermission, and it does not grant write-external-storage.
        assertFalse(permissions.hasLocationPermission(context));
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(permissions.hasLocationPermission(context));
        assertFalse(permissions.hasWriteExternalStoragePermission(context));

        KeyValueStore store = new KeyValueStore();
        store.put("size", new Size(1, 2));
        assertEquals(new Size(1, 2), store.get("size"));

        // TimeUtils converts by factors of one million: 5,000,000 ns is 5 ms, and 3 ms is
        // 3,000,000 ns.
        assertEquals(5, TimeUtils.nanosToMillis(5_000_000L));
        assertEquals(3_000_000, TimeUtils.millisToNanos(3));

        assertNull(new IdentifierProvider.NullIdentifierProvider().getIdentifier(context));
        assertTrue(new DefaultAdapterFactory().createAdapter(new AdLayout(context)) instanceof DefaultAdAdapter);
    }
}
