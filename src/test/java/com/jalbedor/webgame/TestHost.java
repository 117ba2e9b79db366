package com.jalbedor.webgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** What the tests share: time on the main looper, and the log lines as "tag: message". */
final class TestHost {

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs() {
        return ShadowLog.getLogs().stream().map(item -> item.tag + ": " + item.msg).collect(Collectors.toList());
    }

    static long count(String line) {
        return logs().stream().filter(line::equals).count();
    }

    /** The index of the first log line that contains part, or -1. */
    static int first(String part) {
        List<String> logs = logs();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).contains(part)) return i;
        }
        return -1;
    }
}
