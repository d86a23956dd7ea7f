/*
 * Stores storytelling log messages in arrival order and passes each new one to every registered
 * listener; messages are made through LogMessage.Builder, which rejects incomplete input.
 */
package com.raltalor.purple.storytellingengine.android;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Collects log messages.
 */
public class StorytellingLog {

    public interface Listener {
        void onLogMessage(LogMessage message);
    }

    private final List<LogMessage> messages;

    private final Set<Listener> listeners;

    public StorytellingLog() {
        messages = Collections.synchronizedList(new ArrayList<>());
        listeners = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * Iterates while holding the set's lock, as a synchronized set requires for iteration; a
     * listener that blocks also blocks other threads touching the set.
     */
    private void notifyListeners(LogMessage logMessage) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onLogMessage(logMessage);
            }
        }
    }

    /**
     * Returns a read-only view of the live list, not a copy, so later appends appear in it; the
     * lock is held only while the wrapper is created.
     */
    public List<LogMessage> getMessages() {
        synchronized (messages) {
            return Collections.unmodifiableList(messages);
        }
    }

    /**
     * Stores before notifying, so a listener that reads getMessages already sees msg.
     */
    public void append(LogMessage msg) {
        messages.add(msg);
        notifyListeners(msg);
    }

    /**
     * A single log message.
     */
    public static class LogMessage {

        /** A builder for LogMessage */
        public static class Builder {
            private final String source;
            private LogLevel level;
            private String message;

            private Builder(String source) {
                this.source = source;
            }

            /**
             * Create a LogMessage.
             *
             * @throws IllegalStateException if the required params are missing
             */
            public LogMessage build() {
                // All three fields are required; a message that is null or empty fails as a
                // missing level does, so setMessage("") is accepted but build then throws.
                if (source == null || level == null || TextUtils.isEmpty(message)) {
                    throw new IllegalStateException("Missing required params");
                }
                return new LogMessage(source, level, message);
            }

            public Builder setLevel(LogLevel level) {
                this.level = level;
                return this;
            }

            public Builder setMessage(String message) {
                this.message = message;
                return this;
            }

            /**
             * Formats with the default locale when called; a later setMessage overwrites the
             * result.
             */
            public Builder setFormattedMessage(String format, Object... params) {
                this.message = String.format(format, params);
                return this;
            }
        }

        public enum LogLevel {
            DEBUG, INFO, WARN, ERROR
        }

        /**
         * Taken when build creates the message, not when the builder was made.
         */
        private final long timestamp = System.currentTimeMillis();
        private final String source;
        private final LogLevel level;
        private final String message;

        private LogMessage(String source, LogLevel level,
                String message) {
            this.source = source;
            this.level = level;
            this.message = message;
        }

        public static Builder builder(String source) {
            return new Builder(source);
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH,
                    "LogMessage{" +
                    "mTimestamp=%d, mSource='%s', mLogLevel=%s, mMessage='%s'}",
                    timestamp, source, level, message);
        }
    }
}
