package info.abdolahi;

/**
 * Stand-in for the circular progress bar library's listener: a(bar) and b(bar) when a drag
 * starts and stops, a(bar, value, fromUser) when the value changes.
 */
public interface a_2 {

    void a(CircularMusicProgressBar bar);

    void a(CircularMusicProgressBar bar, int value, boolean fromUser);

    void b(CircularMusicProgressBar bar);
}
