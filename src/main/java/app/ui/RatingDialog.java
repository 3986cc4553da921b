/*
 * Shows a five-star rating dialog. Tapping a star fills every star up to it, empties the rest, and
 * sets the title, button text and button style. Only the fifth star sets canGoToStore, which
 * decides what submit does. When it is set, submit opens the app's store listing and records
 * RateAllow as true in the RatingApps preferences. Otherwise submit resets RateAllow_count there
 * to 0 and opens a FeedbackDialog. Either way, the rating dialog then closes.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class RatingDialog extends AlertDialog {
    /**
     * Starts false, so pressing submit before tapping any star takes the feedback path.
     */
    public boolean canGoToStore = false;
    public Context context;
    public Button submitButton;
    public TextView titleText;
    public ImageView closeButton;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    public RatingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first so the findViewById lookups below can find its views.
        setContentView(R.layout.dialog_rate);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.tr)));
        this.titleText = findViewById(R.id.txt_views);
        this.submitButton = findViewById(R.id.btn_yes);
        this.closeButton = findViewById(R.id.close_rate);
        this.star1 = findViewById(R.id.star_1);
        this.star2 = findViewById(R.id.star_2);
        this.star3 = findViewById(R.id.star_3);
        this.star4 = findViewById(R.id.star_4);
        this.star5 = findViewById(R.id.star_5);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reflects only the last star tapped: tapping 5 then 4 leaves it false, while
                // tapping 3 then 5 sets it true.
                if (canGoToStore) {
                    // The market scheme targets an installed store app; if no activity handles it,
                    // the catch below retries with the store's web listing.
                    Uri marketUri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent goToMarket = new Intent("android.intent.action.VIEW", marketUri);
                    // NO_HISTORY keeps the store screen out of the back stack once it is left, and
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task instead of
                    // inside this app's task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        getContext().startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                    }

                    // Sets RateAllow to true in the RatingApps file (private to the app).
                    // apply() and commit() both write this same edit.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("RatingApps", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("RateAllow", true);
                    editor.apply();
                    editor.commit();
                } else {
                    // RateAllow_count returns to 0 whenever submit is pressed with fewer than five
                    // stars selected.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("RatingApps", Context.MODE_PRIVATE).edit();
                    editor.putInt("RateAllow_count", 0);
                    editor.apply();
                    editor.commit();
                    // The feedback dialog is its own window, so the dismiss below closes only the
                    // rating dialog.
                    FeedbackDialog dialog = new FeedbackDialog(getContext());
                    dialog.show();
                }
                // Runs after both branches, once the store has been launched or the feedback
                // dialog shown.
                dismiss();
            }
        });
        // The star listeners differ only in how many stars they fill and in the title, button text
        // and style they set; stars one to three share the disappointed title.
        this.star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canGoToStore = false;
                titleText.setText("Oh no! \n Please leave us some feedback.");
                submitButton.setText("Rate now");
                // Black text on bg_btn marks the non-store style; star five switches to white text
                // on btn_play, and tapping any lower star switches back.
                submitButton.setTextColor(getContext().getResources().getColor(R.color.black));
                submitButton.setBackgroundResource(R.drawable.bg_btn);
                // Every handler sets all five images, so what is shown never depends on which star
                // was tapped before.
                star1.setImageResource(R.drawable.star_fill);
                star2.setImageResource(R.drawable.star_rates);
                star3.setImageResource(R.drawable.star_rates);
                star4.setImageResource(R.drawable.star_rates);
                star5.setImageResource(R.drawable.star_rates);
            }
        });
        this.star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canGoToStore = false;
                titleText.setText("Oh no! \n Please leave us some feedback.");
                submitButton.setText("Rate now");
                submitButton.setTextColor(getContext().getResources().getColor(R.color.black));
                submitButton.setBackgroundResource(R.drawable.bg_btn);
                star1.setImageResource(R.drawable.star_fill);
                star2.setImageResource(R.drawable.star_fill);
                star3.setImageResource(R.drawable.star_rates);
                star4.setImageResource(R.drawable.star_rates);
                star5.setImageResource(R.drawable.star_rates);
            }
        });
        this.star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canGoToStore = false;
                submitButton.setText("Rate now");
                titleText.setText("Oh no! \n Please leave us some feedback.");
                submitButton.setTextColor(getContext().getResources().getColor(R.color.black));
                submitButton.setBackgroundResource(R.drawable.bg_btn);
                star1.setImageResource(R.drawable.star_fill);
                star2.setImageResource(R.drawable.star_fill);
                star3.setImageResource(R.drawable.star_fill);
                star4.setImageResource(R.drawable.star_rates);
                star5.setImageResource(R.drawable.star_rates);
            }
        });
        this.star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitButton.setText("Rate now");
                // Four stars get the positive title but keep canGoToStore false, so submit still
                // leads to feedback.
                titleText.setText("We like you too! \n Thanks for your feddback.");
                submitButton.setTextColor(getContext().getResources().getColor(R.color.black));
                submitButton.setBackgroundResource(R.drawable.bg_btn);
                canGoToStore = false;
                star1.setImageResource(R.drawable.star_fill);
                star2.setImageResource(R.drawable.star_fill);
                star3.setImageResource(R.drawable.star_fill);
                star4.setImageResource(R.drawable.star_fill);
                star5.setImageResource(R.drawable.star_rates);
            }
        });
        this.star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only place that enables the store branch of submit.
                canGoToStore = true;
                titleText.setText("We like you too! \n Thanks for your feddback.");
                submitButton.setText("Go to play store");
                submitButton.setTextColor(getContext().getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(R.drawable.btn_play);
                star1.setImageResource(R.drawable.star_fill);
                star2.setImageResource(R.drawable.star_fill);
                star3.setImageResource(R.drawable.star_fill);
                star4.setImageResource(R.drawable.star_fill);
                star5.setImageResource(R.drawable.star_fill);
            }
        });
    }
}
