// Stands in for the event model of the outside client.core event library (not available): an
// event names the topic it is dispatched on and itself.
package client.core.model;

public class BaseEvent {
    private final String topic;
    private final String name;

    public BaseEvent(String topic, String name) {
        this.topic = topic;
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public String getName() {
        return name;
    }
}
