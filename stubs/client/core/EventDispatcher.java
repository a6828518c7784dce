// Stands in for the outside client.core event dispatcher (not available): observers register per
// topic, and dispatch delivers an event at once, on the calling thread, to the observers of its
// topic.
package client.core;

import client.core.model.BaseEvent;
import client.core.model.EventObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private final Map<String, List<EventObserver>> observers = new HashMap<String, List<EventObserver>>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addObserver(String topic, EventObserver observer) {
        List<EventObserver> list = observers.get(topic);
        if (list == null) {
            list = new ArrayList<EventObserver>();
            observers.put(topic, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String topic, EventObserver observer) {
        List<EventObserver> list = observers.get(topic);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void dispatch(BaseEvent event) {
        List<EventObserver> list;
        synchronized (this) {
            List<EventObserver> registered = observers.get(event.getTopic());
            // A copy, so an observer may unregister while the event is delivered.
            list = registered == null ? new ArrayList<EventObserver>() : new ArrayList<EventObserver>(registered);
        }
        for (EventObserver observer : list) {
            observer.onEvent(event);
        }
    }
}
