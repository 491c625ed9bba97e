/*
 * Immutable pair of a placement tag and an event detail; the constructor accepts null for either.
 */
package app.preload;

/**
 * The detail of an ad event: the placement tag it belongs to and what happened.
 */
public class TagInfo {

    public final String tag;
    public final String detail;

    public TagInfo(String tag, String detail) {
        this.tag = tag;
        this.detail = detail;
    }
}
