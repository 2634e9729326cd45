package info.abdolahi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the circular progress bar library's view: an image that keeps its value (0 to
 * 100) and tells its listener of each change.
 */
public class CircularMusicProgressBar extends ImageView {

    private float value;
    private a_2 listener;

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressAnimationState(boolean animated) {
        // no animation in the stand-in
    }

    public void setOnCircularBarChangeListener(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Keeps the value but draws nothing, while the library's view redraws its progress ring around
     * the image.
     */
    public void setValue(float value) {
        this.value = value;
        if (listener != null) {
            listener.a(this, (int) value, false);
        }
    }
}
