/*
 * Checks how RateAppDialog routes a button press by star count: OK at five stars calls onRate, OK
 * at four calls onFeedback, and cancel calls onCancel even at five.
 */
package app.rating;

import static org.junit.Assert.assertEquals;

import android.widget.RatingBar;

import com.verk.touch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogTest {

    private final List<String> outcomes = new ArrayList<>();

    /**
     * Each call builds a fresh dialog, but all of them write into the shared outcomes list, so the
     * order of calls is the order that gets checked.
     */
    private void answer(int stars, int button) {
        RateAppDialog dialog = new RateAppDialog(RuntimeEnvironment.getApplication());
        dialog.setListener(new RateAppDialog.RateDialogListener() {
            @Override
            public void onRate() {
                outcomes.add("rate");
            }

            @Override
            public void onFeedback() {
                outcomes.add("feedback");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        });
        // show must come first, because the dialog's views exist only after onCreate has set its
        // content.
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.ratebar)).setRating(stars);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void okAtFiveStarsRatesBelowGivesFeedbackAndCancelCancels() {
        answer(5, R.id.dlg_ok);
        answer(4, R.id.dlg_ok);
        answer(5, R.id.dlg_cancel);
        assertEquals(List.of("rate", "feedback", "cancel"), outcomes);
    }
}
