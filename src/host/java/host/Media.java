/*
 * Makes bundled WAV clips playable under Robolectric, which decodes no audio. register installs a
 * global transform that keys every asset descriptor by its start offset. It then reads each clip's
 * length with millis and records that length as both retriever metadata and player info under that
 * key. Any later data source built from a descriptor of the same asset matches these entries, so
 * register must run before any screen opens a clip.
 */
package host;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for audio: Robolectric decodes none, so each bundled clip is registered with
 * the duration its own WAV header gives, keyed by the clip's offset in the resource package (the
 * file descriptor differs on each openFd, the offset does not).
 */
public final class Media {

    /**
     * Asset folder holding the clips; every asset path and every transform key is built from it.
     */
    public static final String FOLDER = "list_files_media";

    public static void register(Context context) throws Exception {
        // The transform ignores the descriptor and keeps only the offset, so two openFd calls on
        // one clip give equal data sources. It is set statically and stays in force for every
        // later descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> FOLDER + "@" + offset);
        AssetManager assets = context.getAssets();
        for (String name : assets.list(FOLDER)) {
            int millis = millis(assets, name);
            try (AssetFileDescriptor afd = assets.openFd(FOLDER + "/" + name)) {
                // The start offset and length here are the same ones any later toDataSource call
                // on this asset receives, so the registered key lines up with it.
                DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                ShadowMediaMetadataRetriever.addMetadata(source,
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
            }
        }
    }

    /** The clip's length, read from its own WAV header. */
    public static int millis(AssetManager assets, String name) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(
                new BufferedInputStream(assets.open(FOLDER + "/" + name)))) {
            // Frames divided by frames per second gives seconds, and multiplying by 1000 first
            // keeps milliseconds: 44100 frames at 44100 frames per second gives 1000. The cast
            // truncates any fraction.
            return (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
        }
    }

    private Media() {
    }
}
