package androidx.datastore.preferences.protobuf;

import java.util.HashMap;

/** Stand-in for two small helpers of the preferences library. */
public final class c_2 {
    public static String o(String a, String b) {
        return a + b;
    }

    public static void w(int a, HashMap map, String keyA, int b, String keyB) {
        map.put(keyA, a);
        map.put(keyB, b);
    }
}
