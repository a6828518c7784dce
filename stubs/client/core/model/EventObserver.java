// Stands in for the observer type of the outside client.core event library (not available).
package client.core.model;

public interface EventObserver {
    void onEvent(BaseEvent event);
}
