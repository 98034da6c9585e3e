/*
 * Checks a birth date picked in StarJoinActivity's date dialog. A date of today or earlier is
 * written into the birth field as year-MM-dd, and a later date shows a toast and leaves the field
 * as it was.
 */
package mobi.torlevio;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import mobi.torlevio.util.UiHelper;

class DatePickListener implements DatePickerDialog.OnDateSetListener {
    final StarJoinActivity activity;

    DatePickListener(StarJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        boolean isBefore = true;
        try {
            Calendar calendar = Calendar.getInstance();
            // Both dates become year-MM-dd digit strings with no separators, using two-digit month
            // and day. Parsed as longs, a later date then compares as the larger number. The
            // picker's month is zero-based like Calendar.MONTH, hence the +1 on each side.
            String today = String.valueOf(calendar.get(Calendar.YEAR))
                    + activity.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)
                    + activity.formatTwoDigits(calendar.get(Calendar.DATE));
            String picked = year + activity.formatTwoDigits(monthOfYear + 1)
                    + activity.formatTwoDigits(dayOfMonth);
            long pickedDate = Long.parseLong(picked);
            long todayDate = Long.parseLong(today);
            // The check uses <=, so picking today itself is accepted.
            isBefore = pickedDate <= todayDate;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse failure counts as a future date, so the toast shows and the field is not
            // touched.
            isBefore = false;
        }
        if (isBefore) {
            String birth = year + "-"
                    + activity.formatTwoDigits(monthOfYear + 1) + "-"
                    + activity.formatTwoDigits(dayOfMonth);
            activity.birthText.setText(birth);
        } else {
            UiHelper.showToast(activity, "请选择正确的日期");
        }
    }
}
