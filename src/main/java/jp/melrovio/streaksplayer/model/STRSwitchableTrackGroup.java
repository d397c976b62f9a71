/*
 * Parcelable holder for one renderer's switchable tracks: its renderer type, a disabled flag, its
 * track groups and an optional array of selection overrides. setSelection keeps selectionLength in
 * step with the array. writeToParcel and the Parcel constructor must keep the same field order:
 * renderer type, disabled byte, override count, each override, then the track groups.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class STRSwitchableTrackGroup implements Parcelable {
    public final int rendererType;
    public boolean disable;
    public STRTrackGroupArray trackGroupArray;
    /**
     * Count written to the parcel ahead of the overrides; it stays 0 until a non-null selection is
     * set.
     */
    private int selectionLength;
    private STRSelectionOverride[] selection;

    public STRSwitchableTrackGroup(int rendererType, boolean disable, STRTrackGroupArray trackGroupArray) {
        this.rendererType = rendererType;
        this.disable = disable;
        this.trackGroupArray = trackGroupArray;
    }

    public STRSelectionOverride[] getSelection() {
        return selection;
    }

    public void setSelection(STRSelectionOverride[] selection) {
        this.selection = selection;
        this.selectionLength = selection == null ? 0 : selection.length;
    }

    public static final Creator<STRSwitchableTrackGroup> CREATOR = new Creator<STRSwitchableTrackGroup>() {

        @Override
        public STRSwitchableTrackGroup createFromParcel(Parcel source) {
            return new STRSwitchableTrackGroup(source);
        }

        @Override
        public STRSwitchableTrackGroup[] newArray(int size) {
            return new STRSwitchableTrackGroup[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rendererType);
        // The boolean goes out as one byte, 1 for true, and is read back as true when non-zero.
        dest.writeByte((byte)(this.disable ? 1 : 0));
        dest.writeInt(this.selectionLength);

        for (int i = 0; i < this.selectionLength; ++i) {
            if (this.selection != null) {
                dest.writeParcelable(this.selection[i], 0);
            }
        }
        dest.writeParcelable(this.trackGroupArray, 0);
    }

    STRSwitchableTrackGroup(Parcel in) {
        this.rendererType = in.readInt();
        this.disable = in.readByte() != 0;
        this.selectionLength = in.readInt();
        // A group written with no selection comes back with an empty array rather than null.
        this.selection = new STRSelectionOverride[this.selectionLength];

        for (int i = 0; i < this.selectionLength; ++i) {
            this.selection[i] = (STRSelectionOverride) in.readParcelable(
                STRSelectionOverride.class.getClassLoader());
        }
        this.trackGroupArray = in.readParcelable(STRTrackGroupArray.class.getClassLoader());
    }
}
