/*
 * Copies selected fields of an ExoPlayer Format into a Parcelable value, so that format details
 * can pass through an Android Parcel without the Format itself. writeToParcel writes the fields
 * and the Parcel constructor reads them back in the same fixed order, so the two must always
 * change together.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

/**
 * Represents a media format.
 */
public class STRFormat implements Parcelable {
    /**
     * Indicates that a value is not specified.
     */
    public static final int NO_VALUE = -1;


    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Creator<STRFormat> CREATOR = new Creator<STRFormat>() {
        @Override
        public STRFormat createFromParcel(Parcel in) {
            return new STRFormat(in);
        }

        @Override
        public STRFormat[] newArray(int size) {
            return new STRFormat[size];
        }
    };

    public final String id;
    public final String label;

    /**
     * Copied unchanged from Format, so its bits follow ExoPlayer's selection flag constants.
     */
    public final int selectionFlags;

    public final int roleFlags;

    public final String codecs;
    public final int bitrate;

    public final String sampleMimeType;

    public final String language;

    public final int width;
    public final int height;
    public final float frameRate;

    public final int channelCount;
    public final int sampleRate;

    /**
     * Not final, unlike the other fields, although only the constructors assign them.
     */
    private int tileCountHorizontal;
    private int tileCountVertical;

    /**
     * Snapshot of a Format's fields; the source object is not retained. Tile counts have no
     * getters and appear only in toString and the parcel.
     */
    public STRFormat(Format format) {
        this.id = format.id;
        this.label = format.label;
        this.selectionFlags = format.selectionFlags;
        this.roleFlags = format.roleFlags;
        this.codecs = format.codecs;
        this.bitrate = format.bitrate;
        this.sampleMimeType = format.sampleMimeType;
        this.language = format.language;
        this.width = format.width;
        this.height = format.height;
        this.frameRate = format.frameRate;
        this.channelCount = format.channelCount;
        this.sampleRate = format.sampleRate;
        this.tileCountHorizontal = format.tileCountHorizontal;
        this.tileCountVertical = format.tileCountVertical;
    }

    /**
     * @return A short description of the format.
     */
    @Override
    public String toString() {
        return "STRFormat{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", selectionFlags=" + selectionFlags +
                ", roleFlags=" + roleFlags +
                ", sampleMimeType='" + sampleMimeType + '\'' +
                ", codecs='" + codecs + '\'' +
                ", bitrate=" + bitrate +
                ", language='" + language + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                ", channelCount=" + channelCount +
                ", sampleRate=" + sampleRate +
                ", tileCountHorizontal=" + tileCountHorizontal +
                ", tileCountVertical=" + tileCountVertical +
                '}';
    }




    // Parcelable

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor exactly: a Parcel is read in sequence, so
        // inserting or moving one write shifts every later read. Null strings such as id or label
        // are allowed, since writeString accepts null.
        dest.writeString(this.id);
        dest.writeString(this.label);

        dest.writeInt(this.selectionFlags);
        dest.writeInt(this.roleFlags);

        dest.writeString(this.codecs);
        dest.writeInt(this.bitrate);

        dest.writeString(this.sampleMimeType);
        dest.writeString(this.language);

        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // frameRate is the only float and is paired with readFloat on the reading side.
        dest.writeFloat(this.frameRate);

        dest.writeInt(this.channelCount);
        dest.writeInt(this.sampleRate);

        dest.writeInt(this.tileCountHorizontal);
        dest.writeInt(this.tileCountVertical);
    }

    /**
     * Reads in the same sequence that writeToParcel writes; called through CREATOR.
     */
    public STRFormat(Parcel src) {
        this.id = src.readString();
        this.label = src.readString();

        this.selectionFlags = src.readInt();
        this.roleFlags = src.readInt();

        this.codecs = src.readString();
        this.bitrate = src.readInt();

        this.sampleMimeType = src.readString();
        this.language = src.readString();

        this.width = src.readInt();
        this.height = src.readInt();
        this.frameRate = src.readFloat();

        this.channelCount = src.readInt();
        this.sampleRate = src.readInt();

        // The tile counts come last in both methods, so fields appended after them leave the
        // earlier layout intact.
        this.tileCountHorizontal = src.readInt();
        this.tileCountVertical = src.readInt();
    }
}
