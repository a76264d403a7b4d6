/*
 * Runs one Robolectric test that plays the Dart side of the app from the command line. System
 * properties choose an optional platform view to create, an optional event channel to listen on,
 * and one or two calls on a method channel, and the answer to each is printed. JSON arguments
 * become plain maps, lists and values, and a string starting with "@file:" becomes the bytes of
 * that file. Host events fire only after every call, so a listener opened earlier receives them.
 */
package com.zallania.app;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The example: plays the Dart side for one method call.
 * mvn -q test -Dtest=DartCall -Dchannel=NAME [-Dfirst=METHOD [-DfirstArgs=JSON]] -Dmethod=METHOD [-Dargs=JSON]
 * [-Dlisten=EVENT_CHANNEL] [-Dview=TYPE -Dparams=JSON]
 */
@RunWith(RobolectricTestRunner.class)
public class DartCall {
    @Test
    public void call() throws Exception {
        // The simulated devices are set up before Dart is constructed.
        Host.prepare();
        Dart dart = new Dart();
        String view = System.getProperty("view");
        if (view != null && !view.isEmpty()) {
            System.out.println("view: " + dart.createView(view, 0, parse(System.getProperty("params"))));
        }
        List<Object> events = null;
        String listen = System.getProperty("listen");
        if (listen != null && !listen.isEmpty()) {
            // Opens the listener before any call, so the list already exists when Host.events
            // fires later.
            events = dart.listen(listen, null);
        }
        String channel = System.getProperty("channel");
        if (channel != null && !channel.isEmpty()) {
            String first = System.getProperty("first");
            if (first != null && !first.isEmpty()) {
                // The optional first call runs before the main one on the same channel, so any
                // state it sets is already in place.
                System.out.println(dart.call(channel, first, parse(System.getProperty("firstArgs"))));
            }
            System.out.println(dart.call(channel, System.getProperty("method"), parse(System.getProperty("args"))));
        }
        if (events != null) {
            // Host events fire only when a listener was opened, and only after the calls.
            Host.events(dart);
            for (Object event : events) {
                System.out.println("event: " + Dart.show(event));
            }
        }
    }

    static Object parse(String json) throws Exception {
        if (json == null || json.isEmpty()) return null;
        // nextValue accepts any JSON value, not only an object, so "5" parses to a number and
        // "\"a\"" to a string.
        return fromJson(new org.json.JSONTokener(json).nextValue());
    }

    static Object fromJson(Object value) throws Exception {
        // JSON null becomes a Java null.
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(fromJson(((JSONArray) value).get(i)));
            return list;
        }
        // "@file:" is six characters long, so for example "@file:/tmp/a.png" reads /tmp/a.png as a
        // byte array.
        if (value instanceof String && ((String) value).startsWith("@file:")) {
            return Files.readAllBytes(Paths.get(((String) value).substring(6)));
        }
        return value;
    }
}
