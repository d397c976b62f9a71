/*
 * Parcelable, immutable group of one or more track formats of one type, with a separate hash value
 * kept in orgHashCode. Equality and the hash code depend only on the formats, while indexOf finds
 * a format by reference. writeToParcel and the Parcel constructor must keep the same order: type,
 * length, each format, then orgHashCode.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

public class STRTrackGroup implements Parcelable {
    public static final int TRACK_TYPE_VIDEO = 1;
    public static final int TRACK_TYPE_AUDIO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    public @interface TrackType{
    }

    public final int type;
    public final int length;
    // original hash code
    public final int orgHashCode;
    private final STRFormat[] formats;

    /**
     * Cached hash, with 0 meaning not yet computed. It is not parcelled, so a group read from a
     * parcel computes it again, and toString shows 0 until hashCode has run.
     */
    private int hashCode;

    public STRTrackGroup(int type, int orgHashCode, STRFormat... formats) {
        // An empty group throws IllegalStateException; the array passed in is kept as is, not
        // copied.
        Assertions.checkState(formats.length > 0);
        this.type = type;
        this.formats = formats;
        this.length = formats.length;
        this.orgHashCode = orgHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        STRTrackGroup other = (STRTrackGroup) obj;

        // type and orgHashCode are left out, so groups with equal formats in the same order are
        // equal even if their types differ, which agrees with hashCode.
        return length == other.length && Arrays.equals(formats, other.formats);
    }

    public STRFormat getFormat(int index) {
        return formats[index];
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            int result = 17;
            result = 31 * result + Arrays.hashCode(formats);
            hashCode = result;
        }
        return hashCode;
    }

    /**
     * @param format
     * @return int 一致しなかった場合は「-1」を返却する。
     */
    public int indexOf(STRFormat format) {
        for (int i = 0; i < formats.length; i++) {
            // Matches by identity, so an equal but separate STRFormat instance gives -1.
            if (format == formats[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "STRTrackGroup{" +
                "length=" + length +
                ", type=" + type +
                ", formats=" + Arrays.toString(formats) +
                ", hashCode=" + hashCode +
                ", orgHashCode=" + orgHashCode +
                '}';
    }

    public static final Creator<STRTrackGroup> CREATOR = new Creator<STRTrackGroup>() {

        @Override
        public STRTrackGroup createFromParcel(Parcel source) {
            return new STRTrackGroup(source);
        }

        @Override
        public STRTrackGroup[] newArray(int size) {
            return new STRTrackGroup[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.length);

        for (int i = 0; i < this.length; ++i) {
            dest.writeParcelable(this.formats[i], 0);
        }

        dest.writeInt(this.orgHashCode);
    }

    STRTrackGroup(Parcel in) {
        this.type = in.readInt();
        this.length = in.readInt();
        this.formats = new STRFormat[this.length];

        for (int i = 0; i < this.length; ++i) {
            this.formats[i] = in.readParcelable(STRFormat.class.getClassLoader());
        }

        this.orgHashCode = in.readInt();
    }
}
