/*
 * Holds an array of track groups, each paired with one selection flag per track and a flag for
 * adaptive selection, so that a set of tracks and their selection state can pass between Android
 * components as a Parcel. Writing puts the group count first and then each Group in order. Each
 * Group writes its track count, its STRTrackGroup, one byte per track flag and a final byte for
 * the adaptive flag. The Parcel constructors read the same fields back in exactly that order. The
 * hash code is computed on first use and cached.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.primitives.Booleans;

import java.util.Arrays;

/**
 * A group of {@link STRTrackGroup}s.
 */
public class STRTrackGroupArray implements Parcelable {

    //トラックグループ配列の総数
    public final int length;

    //トラックグループ
    public final Group[] trackGroups;

    //ハッシュコード
    private int hashCode;

    /**
     * コンストラクタ
     * @param trackGroups
     */
    public STRTrackGroupArray(Group[] trackGroups) {
        // The array is kept as given, so later changes to the caller's array show through here.
        this.trackGroups = trackGroups;
        // The count is taken once here and is used as the loop bound when writing to a Parcel.
        this.length = trackGroups.length;
    }

    /* package */ STRTrackGroupArray(Parcel in) {
        // Reads the count written first by writeToParcel, which sizes the array filled below.
        length = in.readInt();
        trackGroups = new Group[length];
        for (int i = 0; i < length; i++) {
            // Each element is read with the STRTrackGroup class loader.
            trackGroups[i] = in.readParcelable(STRTrackGroup.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@link Group}が空かを戻す。
     * @return
     */
    public boolean isEmpty() {
        return length == 0;
    }

    @Override
    public int hashCode() {
        // Zero means "not yet computed"; if the array really hashes to 0, the value is recomputed
        // on every call.
        if (hashCode == 0) {
            hashCode = Arrays.hashCode(trackGroups);
        }
        return hashCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (count, then each group) must match the Parcel constructor above.
        dest.writeInt(length);
        for (int i = 0; i < length; i++) {
            dest.writeParcelable(trackGroups[i], 0);
        }
    }


    public static final Creator<STRTrackGroupArray> CREATOR =
            new Creator<STRTrackGroupArray>() {

                @Override
                public STRTrackGroupArray createFromParcel(Parcel in) {
                    return new STRTrackGroupArray(in);
                }

                @Override
                public STRTrackGroupArray[] newArray(int size) {
                    return new STRTrackGroupArray[size];
                }
            };

    /**
     * {@link STRTrackGroup}のデータクラス
     */
    public static class Group implements Parcelable {

        //トラックグループ
        public final STRTrackGroup trackGroup;

        //トラックグループのトラック数
        public final int length;

        /** 適応選択が有効か */
        public final boolean enableAdaptiveSelections;

        //トラックごとの選択状態
        public final boolean[] trackSelected;

        /**
         * コンストラクタ
         *
         * @param trackGroup
         * @param trackSelected
         * @param enableAdaptiveSelections
         */
        public Group(STRTrackGroup trackGroup, boolean[] trackSelected, boolean enableAdaptiveSelections) {
            // The track count comes from the wrapped group, so trackSelected needs one flag per
            // track.
            length = trackGroup.length;
            // Throws if the flag array and the track group differ in length, for example 3 tracks
            // with 2 flags.
            Assertions.checkArgument(length == trackSelected.length);
            this.trackGroup = trackGroup;
            // Cloned so that later changes to the caller's array cannot change this group's
            // selection state.
            this.trackSelected = trackSelected.clone();
            this.enableAdaptiveSelections = enableAdaptiveSelections;
        }

        /**
         * トラックグループのタイプを戻す。
         * @return
         */
        public int getType() {
			return trackGroup.type;
		}

        /**
         * 選択されているかを戻す。
         * @return
         */
        public boolean isSelected() {
            // True if at least one track flag is set; an empty flag array gives false.
            return Booleans.contains(trackSelected, true);
        }

        public Group(Parcel in) {
            // Unlike the public constructor, this path does not check the flag count against the
            // group.
            length = in.readInt();
            trackGroup = in.readParcelable(STRTrackGroup.class.getClassLoader());
            trackSelected = new boolean[length];
            for (int i = 0; i < length; i++) {
                // Each flag was written as one byte, 1 or 0; any nonzero byte reads back as true.
                trackSelected[i] = in.readByte() != 0;
            }
            // Read last because writeToParcel writes it after all the per-track bytes.
            enableAdaptiveSelections = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here (count, group, per-track bytes, adaptive byte) must match the
            // Group(Parcel) constructor.
            dest.writeInt(length);
            dest.writeParcelable(trackGroup, 0);
            for (int i = 0; i < length; i++) {
                dest.writeByte((byte) (trackSelected[i] ? 1 : 0));
            }
            // Booleans are stored as single bytes because this code writes each one with
            // writeByte.
            dest.writeByte((byte) (enableAdaptiveSelections ? 1 : 0));
        }


        public static Creator<Group> CREATOR =
                new Creator<Group>() {

                    @Override
                    public Group createFromParcel(Parcel in) {
                        return new Group(in);
                    }

                    @Override
                    public Group[] newArray(int size) {
                        return new Group[size];
                    }
                };
    }

}
