/*
 * Keeps static pools of reusable objects. recycleMap clears a map before it takes mapLock, then
 * keeps the map only while fewer than four are pooled; any extra map is simply not kept.
 */
package app.listeners;

import java.util.ArrayDeque;
import java.util.Map;

public abstract class MapPool {
    public static final ArrayDeque pool = new ArrayDeque(8);
    public static final ArrayDeque mapPool = new ArrayDeque(4);
    public static final Object lock = new Object();
    public static final Object mapLock = new Object();

    public static void recycleMap(Map map) {
        map.clear();
        synchronized (mapLock) {
            if (mapPool.size() < 4) {
                mapPool.offer(map);
            }
        }
    }
}
