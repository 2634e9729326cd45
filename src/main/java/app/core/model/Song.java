/*
 * Holds one track's fixed data together with two mutable flags, favourite and playing.
 */
package app.core.model;

/**
 * One bundled track. "Selected" (the screen's highlight) and "playing" (the row's play state) are
 * the same state, so the highlight follows the track that plays.
 */
public class Song {

    private final int id;
    private final int image;
    private final String name;
    private final String artist;
    private final int duration;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean favorite;
    private boolean playing;

    public Song(int id, int image, String name, String artist, int duration) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.artist = artist;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * There is no separate selected field: deselecting clears playing, and isPlaying is what
     * answers whether a track is selected.
     */
    public void setSelected(boolean selected) {
        setPlaying(selected);
    }
}
