/*
 * Pairs a jump-to text with a JumpToElementAlignment as an immutable value, and the factory
 * refuses empty text by returning null instead of an object.
 */
package app.storytelling;

import android.text.TextUtils;

import com.raltalor.purple.storytellingengine.android.widget.stage.JumpToElementAlignment;

public class JumpToTarget {

    private final String text;
    private final JumpToElementAlignment alignment;

    private JumpToTarget(String text, JumpToElementAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    /** Returns null when the text is empty. */
    public static JumpToTarget create(String text, JumpToElementAlignment alignment) {
        // TextUtils.isEmpty is true for both null and "", so create(null, a) and create("", a)
        // return null. The alignment is not checked and may be null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        return new JumpToTarget(text, alignment);
    }

    public JumpToElementAlignment getAlignment() {
        return alignment;
    }

    public String getText() {
        return text;
    }
}
