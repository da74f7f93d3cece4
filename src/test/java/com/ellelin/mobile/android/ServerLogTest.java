/*
 * Tests the server-log reports. Warnings and errors are posted as a form with the fields "user"
 * and "error". An error whose send fails is kept in "error_log" and sent at the next start. A
 * fatal error kills the process and opens a crash screen that offers to mail the report. The
 * requests reach a local HttpServer because `listen` sets the system property http.proxyPort to
 * its port. `setUp` stores "42" as USER, which each report carries. `tearDown` stops the server
 * and points the proxy port back at 9.
 */
package com.ellelin.mobile.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerLogTest {
    /**
     * Copy-on-write because the handler adds bodies on server threads while the test thread polls
     * and reads them.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Activity a;

    @Before
    public void setUp() {
        a = StartGame.start().get();
        NativeApp.putSharedPrefsString("USER", "42");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Each test thus starts with reports that cannot reach this test's server until it calls
        // `listen`.
        System.setProperty("http.proxyPort", "9");
    }

    // The log server: a local server that the proxy setting sends the requests to.
    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            bodies.add(new String(x.getRequestBody().readAllBytes(), UTF_8));
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("ok".getBytes());
            x.close();
        });
        server.start();
        // Requests sent through the proxy land here whatever host they name.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    /** The decoded fields of a form body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : body.split("&")) {
            // Limit 2 keeps any "=" inside the value, so "error={"a":"b=c"}" gives key "error" and
            // the whole rest as value.
            String[] keyValue = field.split("=", 2);
            // Decoding undoes "+" and %XX escapes, so "a+%26+b%3D1%2B1" becomes "a & b=1+1".
            fields.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
        }
        return fields;
    }

    @Test
    public void reportsReachLogServer() throws IOException {
        listen();
        NativeApp.serverLogWarning("low_memory", "free 3 MB");
        Settle.until(a, () -> !bodies.isEmpty());
        Map<String, String> f = form(bodies.get(0));
        // Exactly these two fields, in this order.
        assertEquals(List.of("user", "error"), List.copyOf(f.keySet()));
        assertEquals("42", f.get("user"));
        // The error field is JSON that starts with the app version and ends with the reason and
        // message.
        assertTrue(f.get("error"), f.get("error").startsWith("{\"version\":\"1.21\""));
        assertTrue(f.get("error"), f.get("error").contains("\"reason\":\"low_memory\",\"message\":\"free 3 MB\"}"));

        // A message holding "&", "=" and "+" must come back unchanged, which shows that the form
        // encoding keeps it inside one field.
        NativeApp.serverLogError("r", "a & b=1+1", "T");
        Settle.until(a, () -> bodies.size() == 2);
        f = form(bodies.get(1));
        assertEquals(List.of("user", "error"), List.copyOf(f.keySet()));
        assertTrue(f.get("error"), f.get("error").contains("\"message\":\"a & b=1+1\""));
    }

    @Test
    public void failedErrorIsKeptAndSentAtNextStart() throws IOException {
        File log = new File(a.getFilesDir(), "error_log");
        // No server is listening yet, so the send fails and the trace is written to error_log.
        NativeApp.serverLogError("io_error:read", "disk full", "java.io.IOException: disk full");
        Settle.until(a, () -> log.length() > 0);
        listen();
        // A second start finds the stored log and sends it with the reason "Sending stored error
        // log.".
        Activity next = StartGame.start().get();
        Settle.until(next, () -> !bodies.isEmpty());
        String b = form(bodies.get(0)).get("error");
        assertTrue(b, b.contains("\"reason\":\"Sending stored error log.\""));
        assertTrue(b, b.contains("java.io.IOException: disk full"));
    }

    @Test
    public void fatalErrorOpensCrashReportThatOffersMail() {
        NativeApp.serverLogFatalError("crash", "boom", "java.lang.Error: boom");
        // The fatal report kills the process, which the shadow records, and starts the crash
        // screen for a result with code 6666.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(6666, r.requestCode);
        assertEquals(CrashReportActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("42", r.intent.getStringExtra("uid"));
        assertEquals("1.21", r.intent.getStringExtra("appVersion"));
        String body = r.intent.getStringExtra("body");
        assertTrue(body, body.contains("\"throwable\":\"java.lang.Error: boom\""));

        Activity c = Robolectric.buildActivity(CrashReportActivity.class, r.intent).setup().get();
        // Pressing the positive button should start a mailto intent whose text is the same report
        // body. The screen then finishes with RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("crash-reports@studio.example", mail.getData().getSchemeSpecificPart());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith("Crash Report (") && subject.endsWith(")-> UID: 42, version:1.21"));
        assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // With no mail app the screen still finishes with its result.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws, as it
        // would on a device with no mail app.
        c = Robolectric.buildActivity(CrashReportActivity.class, r.intent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    }

    @Test
    public void errorLogKeepsOnlyReportsWithTrace() throws IOException {
        File log = new File(a.getFilesDir(), "error_log");
        // A failed report with a null trace writes nothing, so no log file appears.
        new ServerLogErrorRequest(a, null, "42", "r", "no trace", null).onFailure("ERROR");
        // A save used as a marker to wait on before checking that no log was written.
        NativeApp.saveData("flush", new byte[1], true, false);
        Settle.until(a, () -> NativeApp.fileExists("flush", true));
        assertFalse(log.exists());

        // The log holds 3 bytes, so a length other than 3 means something was added.
        Files.write(log.toPath(), "old".getBytes());
        new ServerLogErrorRequest(a, null, "42", "r", "m", "T2").onFailure("ERROR");
        Settle.until(a, () -> log.length() != 3);
        // The new trace is appended after a blank line: "old", then "\n\n", then "T2".
        assertEquals("old\n\nT2", new String(Files.readAllBytes(log.toPath()), UTF_8));
    }
}
