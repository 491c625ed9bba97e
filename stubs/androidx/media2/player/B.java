// Stand-in for the media player that the MoPub SDK drives.
package androidx.media2.player;

public class B {

    private long duration;
    private float volume = 1f;

    public B(long duration) {
        this.duration = duration;
    }

    /** The duration in milliseconds. */
    public long e() {
        return duration;
    }

    /** Sets the volume. */
    public void b(float value) {
        volume = value;
    }

    public float volume() {
        return volume;
    }
}
