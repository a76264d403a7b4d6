package com.zallania.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays the Dart side for tests and the example: starts MainActivity under Robolectric and talks to
 * it through the engine's messenger, as Dart code would.
 */
public final class Dart {
    public final MainActivity activity;
    public final BinaryMessenger messenger;

    public Dart() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor().getDartSide();
    }

    /** The answer to one method call. */
    public static final class Answer {
        public String kind;
        public Object value;
        public String code;
        public String message;
        public Object details;

        @Override
        public String toString() {
            if ("reply".equals(kind)) return "reply: " + show(value);
            if ("error".equals(kind)) return "error: " + code + " " + message + " " + show(details);
            return kind;
        }
    }

    /** Sends one method call and runs the main looper until it is answered. */
    public Answer call(String channel, String method, Object args) {
        List<Answer> answers = send(channel, method, args);
        long deadline = System.currentTimeMillis() + 120_000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            idle();
        }
        if (answers.isEmpty()) throw new AssertionError("no answer to " + channel + "#" + method);
        return answers.get(0);
    }

    /** Sends one method call without waiting; its answers are added to the list returned as they come. */
    public List<Answer> send(String channel, String method, Object args) {
        List<Answer> answers = Collections.synchronizedList(new ArrayList<>());
        new MethodChannel(messenger, channel).invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                Answer answer = new Answer();
                answer.value = result;
                answer.kind = "reply";
                answers.add(answer);
            }

            @Override
            public void error(String code, String message, Object details) {
                Answer answer = new Answer();
                answer.code = code;
                answer.message = message;
                answer.details = details;
                answer.kind = "error";
                answers.add(answer);
            }

            @Override
            public void notImplemented() {
                Answer answer = new Answer();
                answer.kind = "notImplemented";
                answers.add(answer);
            }
        });
        return answers;
    }

    /** Listens on an event channel; the events received are added to the list returned. */
    public List<Object> listen(String channel, Object args) {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        messenger.setMessageHandler(channel, (message, reply) -> {
            try {
                events.add(message == null ? "endOfStream" : StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            } catch (RuntimeException e) {
                events.add(e);
            }
            reply.reply(null);
        });
        Answer answer = call(channel, "listen", args);
        if (!"reply".equals(answer.kind)) throw new AssertionError("listen on " + channel + ": " + answer);
        return events;
    }

    public Answer cancel(String channel) {
        return call(channel, "cancel", null);
    }

    /** Creates a platform view of the given type, as the Dart side does for a widget. */
    public Answer createView(String viewType, int id, Object params) {
        return call("flutter/platform_views", "create", Map.of("id", id, "viewType", viewType, "params", params));
    }

    /** Runs what is due on the main looper, then lets other threads work a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String show(Object value) {
        if (value instanceof byte[]) return "<" + ((byte[]) value).length + " bytes>";
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) items.add(show(item));
            return items.toString();
        }
        if (value instanceof Map) {
            List<String> items = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) items.add(show(e.getKey()) + "=" + show(e.getValue()));
            return "{" + String.join(", ", items) + "}";
        }
        return String.valueOf(value);
    }
}
