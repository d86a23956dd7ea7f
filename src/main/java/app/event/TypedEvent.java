/*
 * Pairs a payload with its Class token so receivers can check getType(). The Preconditions checks
 * reject a null type or a null payload when the event is constructed.
 */
package app.event;

import com.google.firebase.components.Preconditions;

public class TypedEvent<T> {
    private final Class<T> type;
    private final T payload;

    public TypedEvent(Class<T> type, T payload) {
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    public Class<T> getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
