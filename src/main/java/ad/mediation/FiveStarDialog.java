/*
 * Shows a five-star rating prompt. Tapping a star fills that star and all stars before it, reveals
 * the operation area, and switches its buttons depending on whether the top star was chosen. The
 * close, cancel and submit actions run only through listeners the caller attaches; the dialog
 * keeps no record of the chosen rating.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;

import java.util.ArrayList;

public class FiveStarDialog extends Dialog {

    /**
     * Star views in display order; a star's index in this list is also its tag and its rating
     * position.
     */
    private ArrayList<ImageView> stars = new ArrayList<>();
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private View starContent;
    private View operationContent;
    private TextView closeView;
    private TextView cancelView;
    private TextView submitView;
    private Context context;

    public FiveStarDialog(Context context) {
        super(context, R.style.dialog);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        setContentView(R.layout.dialog_five_star);
        this.context = context;
        closeView = findViewById(R.id.tv_close);
        cancelView = findViewById(R.id.tv_cancel);
        submitView = findViewById(R.id.tv_submit);

        starContent = findViewById(R.id.ll_star_content);
        operationContent = findViewById(R.id.rl_operation_content);

        star1 = findViewById(R.id.iv_star_1);
        star2 = findViewById(R.id.iv_star_2);
        star3 = findViewById(R.id.iv_star_3);
        star4 = findViewById(R.id.iv_star_4);
        star5 = findViewById(R.id.iv_star_5);

        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        int index = 0;

        // Tags are boxed Integers 0 to 4, and the click handler reads them back through toString
        // and parseInt.
        for (ImageView imageView : stars) {
            imageView.setTag(index++);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    highlightStars(pos);
                }
            });
        }

        // Outside taps don't close the dialog, so closing depends on the caller's listeners or the
        // back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Example: pos 2 repaints all five stars with five_star_g, then stars 0, 1 and 2 with
     * five_star_y, leaving stars 3 and 4 as five_star_g.
     */
    private void highlightStars(int pos) {
        if (pos >= stars.size()) {
            return;
        }

        for (ImageView imageView : stars) {
            imageView.setBackgroundResource(R.drawable.five_star_g);
        }

        for (int i = 0; i <= pos; ++i) {
            stars.get(i).setBackgroundResource(R.drawable.five_star_y);
        }

        // Stays visible after the first tap, since nothing here hides it again.
        operationContent.setVisibility(View.VISIBLE);

        // Only the fifth star (pos 4) sends the statistics event, hides cancel and labels the
        // button submit; lower ratings show cancel and the feedback label.
        if (pos == stars.size() - 1) {
            StatisticsManager.getInstance().send(
                    "five_star_praise",
                    "five_star_click",
                    false
            );
            cancelView.setVisibility(View.GONE);
            submitView.setText(R.string.submit);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            submitView.setText(R.string.feedback);
        }
    }
    public void setCloseListener(View.OnClickListener closeListener) {
        closeView.setOnClickListener(closeListener);
    }
    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelView.setOnClickListener(cancelListener);
    }

    public void setSubmitListener(View.OnClickListener submitListener) {
        submitView.setOnClickListener(submitListener);
    }
}
