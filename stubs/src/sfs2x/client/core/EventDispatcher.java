/*
 * Stand-in for the game-server client's event dispatcher: hands each event to the listeners added
 * for its type, in the order they were added. A listener's error is logged and the others still run.
 */
package sfs2x.client.core;

import android.util.Log;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private final Map<String, List<IEventListener>> listeners = new HashMap<>();

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    public void removeAll() {
        listeners.clear();
    }

    public void dispatchEvent(BaseEvent event) {
        List<IEventListener> list = listeners.get(event.getType());
        if (list == null)
            return;
        for (IEventListener listener : new ArrayList<>(list)) {
            try {
                listener.dispatch(event);
            } catch (SFSException e) {
                Log.w("EventDispatcher", "Listener failed on " + event.getType(), e);
            }
        }
    }
}
