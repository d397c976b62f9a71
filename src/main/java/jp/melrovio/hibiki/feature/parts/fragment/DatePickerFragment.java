/*
 * Shows a date picker inside an AlertDialog, starting from the year, month and day passed to
 * newInstance. Any part given as -1 is taken from the date twenty years before today. Each change
 * on the picker is copied into mYear, mMonth and mDay. The layout's button passes those three
 * values to the listener and closes the dialog.
 */
package jp.melrovio.hibiki.feature.parts.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import jp.melrovio.hibiki.R;

// ユーザー登録ダイアログのパーツ
public class DatePickerFragment extends DialogFragment {
    /**
     * The current selection, first filled from the arguments and then kept in step with the
     * picker; the month is zero-based, as in Calendar and DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Held only in a field and not in the arguments, so a fragment recreated by the system has
     * this as null and the OK click then only closes the dialog.
     */
    public DatePickerOKClickListener listener;

    /**
     * Pass month zero-based (0 for January), and -1 for any part that should fall back to the date
     * twenty years back; the values travel in the arguments Bundle so they survive recreation,
     * unlike the listener.
     */
    public static DatePickerFragment newInstance(int year, int month, int day, DatePickerOKClickListener listener) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);

        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.listener = listener;

        return datePicker;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // Relies on the arguments set by newInstance; each "-1" check below replaces only its own
        // part, so a given year with month -1 keeps that year.
        Bundle bundle = getArguments();
        mYear  = bundle.getInt("year");
        mMonth = bundle.getInt("month");
        mDay   = bundle.getInt("day");
        Calendar calendar = Calendar.getInstance();
        // Only the year is shifted, so the fallback month and day are today's, except on 29
        // February, where Calendar.add moves to 28 February in a non-leap target year.
        calendar.add(Calendar.YEAR, -20);

        if(mYear  == -1) mYear  = calendar.get(Calendar.YEAR);
        if(mMonth == -1) mMonth = calendar.get(Calendar.MONTH);
        if(mDay   == -1) mDay   = calendar.get(Calendar.DAY_OF_MONTH);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because AlertDialog supplies the container through setView,
        // which is why the lint warning is suppressed.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.parts_user_register_datepicker, null, false);

        DatePicker datePicker = view.findViewById(R.id.date_picker);
        // init sets the start date and the change listener together; without the listener the
        // button would report the start date, not the user's choice.
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });

        View button = view.findViewById(R.id.date_picker_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(mYear, mMonth, mDay);
                }
                // Dismisses whether or not a listener is set, so the dialog always closes on
                // click.
                getDialog().dismiss();
            }
        });

        // No buttons are added through the builder; the layout's own button is the only way to
        // confirm.
        return new AlertDialog.Builder(activity).setView(view).create();
    }

    /**
     * Receives the chosen date with the month zero-based, as the picker reports it.
     */
    public interface DatePickerOKClickListener {
        void onClick(int year, int month, int day);
    }
}
