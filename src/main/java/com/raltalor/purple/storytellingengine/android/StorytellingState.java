/*
 * Holds nested key-value state in an Android Bundle and moves it either through a Parcel or
 * through a MessagePack byte form. toBytes writes each entry as a key string followed by its
 * value, with nested states packed recursively as extension type 0x42, and fromBytes reads that
 * stream back pair by pair. Only long, float, double, string, boolean, null and nested-state
 * values can be written; the typed put and get methods wrap the bundle directly.
 */
package com.raltalor.purple.storytellingengine.android;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.msgpack.core.ExtensionTypeHeader;
import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.BundleUtils;
import org.msgpack.value.ValueFactory;

public class StorytellingState implements Parcelable {
    private static final Logger logger = LoggerFactory.getLogger(StorytellingState.class);

    public static final Parcelable.Creator<StorytellingState> CREATOR =
            new Parcelable.Creator<StorytellingState>() {
                @Override
                public StorytellingState createFromParcel(Parcel source) {
                    return new StorytellingState(source);
                }

                @Override
                public StorytellingState[] newArray(int size) {
                    return new StorytellingState[size];
                }
            };

    private final Bundle bundle;

    public StorytellingState() {
        bundle = new Bundle();
    }

    /**
     * Reads with this class's loader so nested StorytellingState parcelables stored in the bundle
     * can be rebuilt.
     */
    protected StorytellingState(Parcel source) {
        bundle = source.readBundle(getClass().getClassLoader());
    }

    public static StorytellingState fromBytes(byte[] data) throws IOException {
        StorytellingState result = new StorytellingState();
        // The input has no top-level map header: it is a flat run of key and value pairs that ends
        // when the data ends, matching what writeTo emits.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data)) {
            while (unpacker.hasNext()) {
                String key = unpacker.unpackString();
                // Peeks at the value's format without consuming it, so the switch can choose the
                // matching unpack call.
                MessageFormat format = unpacker.getNextFormat();
                Bundle bundle = result.bundle;
                switch (format.getValueType()) {
                    case BOOLEAN:
                        bundle.putBoolean(key, unpacker.unpackBoolean());
                        break;
                    case FLOAT:
                        // Width decides the type: a value written with putFloat comes back as a
                        // float, and one written as a double comes back as a double.
                        if (format == MessageFormat.FLOAT32) {
                            bundle.putFloat(key, unpacker.unpackFloat());
                        } else if (format == MessageFormat.FLOAT64) {
                            bundle.putDouble(key, unpacker.unpackDouble());
                        }
                        break;
                    case INTEGER:
                        // All integers widen to long, matching writeTo, which writes only long
                        // values; putLong("n", 5) packs compactly but reads back as 5L.
                        bundle.putLong(key, unpacker.unpackLong());
                        break;
                    case STRING:
                        bundle.putString(key, unpacker.unpackString());
                        break;
                    case NIL:
                        // The nil must still be consumed to advance the stream; the key is then
                        // kept with a null value.
                        unpacker.unpackNil();
                        bundle.putString(key, null);
                        break;
                    case EXTENSION:
                        ExtensionTypeHeader h = unpacker.unpackExtensionTypeHeader();
                        byte type = h.getType();
                        // The payload under this tag is itself a complete key-value stream,
                        // decoded by a recursive call and stored as a nested state.
                        if ((byte) 0x42 == type) {
                            StorytellingState nestedState = StorytellingState.fromBytes(unpacker.readPayload(h.getLength()));
                            bundle.putParcelable(key, nestedState);
                        } else {
                            logger.warn("Unknown extension type: {}", Integer.toHexString(type));
                        }
                        break;
                    // Binary, array and map values are not part of the written format and stop
                    // decoding with an exception.
                    default:
                        throw new UnsupportedOperationException("We cannot read this type: " + format);
                }
            }
        }
        return result;
    }

    public void putState(String key, StorytellingState value) {
        bundle.putParcelable(key, value);
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the packer flushes its buffer into the stream, so the bytes are taken only after
        // the try block.
        try (MessagePacker packer = MessagePack.newDefaultPacker(out)) {
            writeTo(packer);
        }
        return out.toByteArray();
    }

    /**
     * Entries are written in the bundle's key-set order, which need not match insertion order.
     */
    protected void writeTo(MessagePacker packer) throws IOException {
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            packer.packString(key);
            boolean isLong = o instanceof Long;
            boolean isFloat = o instanceof Float;
            boolean isDouble = o instanceof Double;
            boolean isString = o instanceof String;
            boolean isBoolean = o instanceof Boolean;
            if (isLong) {
                packer.packLong((Long) o);
            } else if (isFloat) {
                packer.packFloat((Float) o);
            } else if (isDouble) {
                packer.packDouble((Double) o);
            } else if (isString) {
                packer.packString((String) o);
            } else if (isBoolean) {
                packer.packBoolean((Boolean) o);
            } else if (o instanceof StorytellingState) {
                // The nested state is packed to bytes first and wrapped in an extension value with
                // the same tag fromBytes checks for.
                ValueFactory.newExtension((byte) 0x42, ((StorytellingState) o).toBytes()).writeTo(packer);
            } else if (o != null) {
                // Ints, arrays, parcelables other than StorytellingState and similar bundle values
                // cannot be written.
                throw new UnsupportedOperationException("Cannot write unknown value type: " + o);
            } else {
                // Null is written as nil, which fromBytes reads back as a null value.
                packer.packNil();
            }
        }
    }

    public boolean containsKey(String key) {
        return bundle.containsKey(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getFloat(String key, float defaultValue) {
        return bundle.getFloat(key, defaultValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;

        StorytellingState that = (StorytellingState) o;

        Bundle thisBundle = this.bundle;
        Bundle thatBundle = that.bundle;

        // Compares contents through BundleUtils. hashCode is constant, so equal states always
        // hash the same.
        if (thisBundle != null)
            return BundleUtils.areEqual(thisBundle, thatBundle);
        return thatBundle == null;
    }

    public long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    public StorytellingState getState(String key) {
        // Returns null when the key is missing or holds a value that is not a parcelable.
        return bundle.getParcelable(key);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public String getString(String key, String defaultValue) {
        return bundle.getString(key, defaultValue);
    }

    public boolean isEmpty() {
        return bundle.isEmpty();
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void putFloat(String key, float value) {
        bundle.putFloat(key, value);
    }

    /**
     * Writes the whole bundle, which the Parcel constructor reads back through CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public void putLong(String key, long value) {
        bundle.putLong(key, value);
    }
}
