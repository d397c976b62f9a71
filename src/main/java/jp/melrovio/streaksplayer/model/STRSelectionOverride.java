/*
 * Describes a choice of tracks within one STRTrackGroup as an immutable list of track indices, and
 * can be sent through an Android Parcel. The public constructor checks every index against the
 * group's length, while the Parcel constructor reads back the group, the count and the int array
 * in exactly the order writeToParcel writes them.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.util.Collections;
import java.util.List;

public class STRSelectionOverride implements Parcelable {
    public static final Parcelable.Creator<STRSelectionOverride> CREATOR =
            new Parcelable.Creator<STRSelectionOverride>() {
                @Override
                public STRSelectionOverride createFromParcel(Parcel in) {
                    return new STRSelectionOverride(in);
                }

                @Override
                public STRSelectionOverride[] newArray(int size) {
                    return new STRSelectionOverride[size];
                }
            };

    /**
     * The track group.
     */
    public final STRTrackGroup trackGroup;
    /**
     * The length of {@link #tracks}.
     */
    public final int length;

    public final ImmutableList<Integer> tracks;

    /**
     * @param trackGroup The track group.
     * @param tracks     The track indices within the track group.
     */
    public STRSelectionOverride(STRTrackGroup trackGroup, List<Integer> tracks) {
        // Valid indices lie in [0, trackGroup.length); an empty list skips the check. For example,
        // a group of length 3 accepts [0, 2] but [3] or [-1] throws.
        if (!tracks.isEmpty() && (Collections.min(tracks) < 0 || Collections.max(tracks) >= trackGroup.length)) {
            throw new IndexOutOfBoundsException();
        }
        this.trackGroup = trackGroup;
        this.tracks = ImmutableList.copyOf(tracks);
        this.length = this.tracks.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(trackGroup, 0);
        parcel.writeInt(length);
        // The count is written before the array because the reading constructor needs it to size
        // the array it reads into.
        parcel.writeIntArray(Ints.toArray(tracks));
    }

    /* package */ STRSelectionOverride(Parcel in) {
        // Reads in the same order as writeToParcel; the indices are not rechecked against the
        // group here.
        trackGroup = in.readParcelable(STRTrackGroup.class.getClassLoader());
        length = in.readInt();
        int[] tracks = new int[length];
        in.readIntArray(tracks);
        this.tracks = ImmutableList.copyOf(Ints.asList(tracks));
    }
}
