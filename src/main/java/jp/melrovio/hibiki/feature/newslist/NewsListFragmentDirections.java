/*
 * Builds the navigation action from the news list to an information detail screen, carrying an
 * information id and a non-null title. The nested class keeps both values in a map keyed by
 * argument name and lets callers replace them through chainable setters. It copies the values into
 * a Bundle when navigation asks for the arguments. Equality and hashing use the id, the title and
 * the action id, so two actions with the same values compare equal.
 */
package jp.melrovio.hibiki.feature.newslist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.melrovio.hibiki.R;

/**
 * NewsListFragment用のNavArgument
 */
public class NewsListFragmentDirections {
    private NewsListFragmentDirections() {
    }

    @NonNull
    public static ActionNewListToInformationDetail actionNewListToInformationDetail(int informationId, @NonNull String informationTitle) {
        return new ActionNewListToInformationDetail(informationId, informationTitle);
    }

    public static class ActionNewListToInformationDetail implements NavDirections {
        /**
         * Holds the argument values under the same names that serve as Bundle keys; the
         * constructor always fills both entries.
         */
        private final HashMap arguments = new HashMap();

        private ActionNewListToInformationDetail(int informationId, @NonNull String informationTitle) {
            this.arguments.put("_information_id", informationId);
            // A null title is rejected before anything is stored, so no action with a missing
            // title can be built.
            if (informationTitle == null) {
                throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("_information_title", informationTitle);
                return;
            }
        }

        @NonNull
        public ActionNewListToInformationDetail setInformationId(int informationId) {
            this.arguments.put("_information_id", informationId);
            return this;
        }

        @NonNull
        public ActionNewListToInformationDetail setInformationTitle(@NonNull String informationTitle) {
            // Throwing before the put leaves the previous title in place when null is passed.
            if (informationTitle == null) {
                throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("_information_title", informationTitle);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // Both keys are always present because the constructor sets them, so the Bundle
            // receives both. For example, id 5 with title "Notice" yields an int under
            // _information_id and a String under _information_title.
            if (this.arguments.containsKey("_information_id")) {
                result.putInt("_information_id", (Integer) this.arguments.get("_information_id"));
            }

            if (this.arguments.containsKey("_information_title")) {
                result.putString("_information_title", (String) this.arguments.get("_information_title"));
            }

            return result;
        }

        public int getActionId() {
            return R.id.action_new_list_to_information_detail;
        }

        /**
         * Unboxes the stored Integer; the constructor ensures an entry exists.
         */
        public int getInformationId() {
            return (Integer) this.arguments.get("_information_id");
        }

        @NonNull
        public String getInformationTitle() {
            return (String) this.arguments.get("_information_title");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                NewsListFragmentDirections.ActionNewListToInformationDetail that = (NewsListFragmentDirections.ActionNewListToInformationDetail) object;
                // Compares each key's presence first, then its value. The title is compared with
                // equals(), with null handled on both sides, and the action id is compared last.
                if (this.arguments.containsKey("_information_id") != that.arguments.containsKey("_information_id")) {
                    return false;
                } else if (this.getInformationId() != that.getInformationId()) {
                    return false;
                } else if (this.arguments.containsKey("_information_title") != that.arguments.containsKey("_information_title")) {
                    return false;
                } else {
                    if (this.getInformationTitle() != null) {
                        if (!this.getInformationTitle().equals(that.getInformationTitle())) {
                            return false;
                        }
                    } else if (that.getInformationTitle() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Mixes the fields in the same order that equals() checks them. With id 5 and a title
            // whose hash is h, the steps give 36, then 1116 + h, then 31 * (1116 + h) + actionId.
            result = 31 * result + this.getInformationId();
            result = 31 * result + (this.getInformationTitle() != null ? this.getInformationTitle().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionNewListToInformationDetail(actionId=" + this.getActionId() + "){InformationId=" + this.getInformationId() + ", InformationTitle=" + this.getInformationTitle() + "}";
        }
    }
}
